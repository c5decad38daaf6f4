/*
 * Static helpers for the app's files: clearing and measuring the internal and external cache
 * folders, choosing where to write, deleting trees, copying files and writing bitmaps and text.
 * deleteAllFile and deleteDirectory call each other to empty a tree from the bottom up;
 * cleanAppCache uses deleteAllFile, so the cache folders themselves remain. getCacheDir picks
 * external storage when it is mounted and the context returns a folder, otherwise internal, and
 * saveBitmapWithName and writeString2File write there. Most methods catch failures and print or
 * report them instead of throwing; compressPhoto lets IOException out.
 */
package com.priberix.gacommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 功能描述:　文件处理助手类
 */
public class FileUtils {
    /**
     * 清除本应用内部缓存(/data/data/包名/cache)
     * 清除外部cache下的内容(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanAppCache(Context context) {
        // The internal cache is emptied first, then the external one, but only when storage is
        // mounted and the context returns a folder for it.
        File cache = context.getCacheDir();
        if (cache != null) {
            deleteAllFile(cache.getPath());
        }
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            deleteAllFile(context.getExternalCacheDir().getPath());
        }
    }

    //压缩文件
    public static void compressPhoto(Bitmap bitmap, File file) throws IOException {
        // Each pass rewrites the whole file. Integer halving gives qualities of 100, 50, 25, 12,
        // 6, 3, 1, 0 until the file is under 1 MiB (1,048,576 bytes) or quality 0 has been written.
        int quality = 100;
        while (true) {
            FileOutputStream out = new FileOutputStream(file);//这里面的路径是文件的保存路径
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }

            // The file is reopened only to measure it; available() on a fresh stream is taken as
            // the file's size.
            FileInputStream inputStream = new FileInputStream(file);
            int available;
            try {
                available = inputStream.available();
            } finally {
                inputStream.close();
            }
            // Stops at the first pass under 1 MiB, or after the quality-0 pass even if that file
            // is still larger.
            if (available < 1024 * 1024 || quality == 0) {//小于1M时,跳出循环压缩
                break;
            } else {
                //质量压缩到原来的一半
                quality /= 2;
            }
        }
    }

    /**
     * 将获取到的文件大小转换成K、MB、GB为后缀的文件大小
     */
    private static String convertFileSize(long size) {
        // Example: 1,572,864 bytes is not under 1 MiB but is under 1 GiB, so it gives 1.5 and "1.5
        // MB".
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;

        if (size >= gb) {
            float f = (float) size / gb;
            return String.format("%.1f GB", f);
        } else if (size >= mb) {
            float f = (float) size / mb;
            // Above 100 units the decimal is dropped: 157,286,400 bytes gives "150 MB", not "150.0
            // MB".
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f K" : "%.1f K", f);
        } else {
            // Every size under 1024 bytes, including 0, gives the same fixed text.
            return "0.00K";
        }
    }

    /**
     * 获取文件大小
     *
     * @param file 指定文件
     * @return 文件大小
     */
    private static long countTotalFilesize(File file) {

        long size = 0;
        try {
            // An unreadable file or folder counts as 0, and so does its whole subtree.
            if (file.canRead()) {
                if (file.isDirectory()) {
                    File[] fileList = file.listFiles();
                    if (fileList != null) {
                        for (File childFile : fileList) {
                            // Recurses into each child and sums the totals; an exception partway
                            // leaves the sum of the children already counted.
                            size += countTotalFilesize(childFile);
                        }
                    }
                } else {
                    size = file.length();
                }
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 创建或检查目录是否存在
     *
     * @param dir 需要创建的目录
     * @return 创建完成后，如果目录存在返回true，否则返回false
     */
    public static boolean createOrExistDir(File dir) {
        // An existing path that is a plain file gives false; a missing one is created together
        // with any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 删除全部文件
     *
     * @param filePath 文件夹路径
     */
    public static void deleteAllFile(String filePath) {

        try {
            File file = new File(filePath);
            // A missing path or a plain file is left alone; only a folder's contents are removed,
            // never the folder itself.
            if (!file.exists()) {
                return;
            }
            if (!file.isDirectory()) {
                return;
            }
            String[] tempList = file.list();
            File temp;
            for (String temp1 : tempList) {
                // Avoids a doubled separator when the given path already ends with one.
                if (filePath.endsWith(File.separator)) {
                    temp = new File(filePath + temp1);
                } else {
                    temp = new File(filePath + File.separator + temp1);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    // Subfolders go to deleteDirectory, which empties them through this method and
                    // then removes them, so the tree is cleared from the bottom up.
                    deleteDirectory(filePath + "/" + temp1);//先删除文件夹里面的文件
                }
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     *
     * @param filePath 文件夹路径
     */
    public static void deleteDirectory(String filePath) {

        try {
            // Contents must go first because File.delete does not remove a folder that still holds
            // entries.
            deleteAllFile(filePath);
            File myFilePath = new File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    /**
     * 删除文件
     *
     * @param filePath 文件路径
     */
    public static void deleteFile(String filePath) {

        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            // Folders are skipped; use deleteDirectory for them.
            if (file.isDirectory()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    /**
     * 获取本应用缓存的大小
     */
    public static String getAppCacheSize(Context context) {
        long fileSize = 0;
        File cacheDir = context.getCacheDir();
        // Sums the internal cache, plus the external cache when it is mounted and present, then
        // formats the total through convertFileSize.
        fileSize += countTotalFilesize(cacheDir);
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            cacheDir = context.getExternalCacheDir();
            fileSize += countTotalFilesize(cacheDir);
        }
        return convertFileSize(fileSize);
    }

    /**
     * 获取Cache目录
     */
    public static File getCacheDir(Context context) {
        // Used by saveBitmapWithName and writeString2File, so their output moves between external
        // and internal storage depending on the mount state.
        if (isExternalStorageAvailable() && context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir();
        }
        return context.getCacheDir();
    }

    /**
     * 获取Files目录
     */
    public static File getFilesDir(Context context) {
        // Passing null asks for the root of the app's external files folder rather than a typed
        // subfolder.
        if (isExternalStorageAvailable() && context.getExternalFilesDir(null) != null) {
            return context.getExternalFilesDir(null);
        }
        return context.getFilesDir();
    }

    /**
     * 判断外部空间是否可用
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String saveBitmap(Context ctx, Bitmap bitmap) {
        // Each call overwrites the same file in the cache folder.
        return saveBitmapWithName(ctx, bitmap, "screenshot.jpg");
    }

    public static String saveBitmapWithName(Context ctx, Bitmap bitmap, String fileName) {

        File file = new File(getCacheDir(ctx), fileName);
        // Any earlier file of that name is removed, so the result holds only this bitmap.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // JPEG at quality 90; unlike compressPhoto there is no size limit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            CollectionTryCatchInfo.collectCatchException(t);
            throw t;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception fex) {
                    fex.printStackTrace();
                }
            }
        }
        // The path is returned whether or not the write succeeded; ordinary exceptions are only
        // printed.
        return file.getAbsolutePath();
    }

    /**
     * 保存文件
     *
     * @param dirPath  保存文件路径
     * @param fileName 保存文件名称
     * @param src      保存文件对象
     */
    public static void saveFile(String dirPath, String fileName, File src) {

        // Empty folder or file names make this return without copying or reporting anything.
        if (StringUtils.isEmpty(dirPath) || StringUtils.isEmpty(fileName)) {
            return;
        }
        final File dir = new File(dirPath);
        if (!createOrExistDir(dir)) {
            return;
        }
        final File file = new File(dir, fileName);
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            // The target is opened before the source, so it is created or emptied even when the
            // source can't be opened.
            out = new FileOutputStream(file);
            in = new BufferedInputStream(new FileInputStream(src));
            // Copies in 4096-byte blocks, writing only the bytes each read filled.
            byte[] buffer = new byte[4096];
            int realLength;
            while ((realLength = in.read(buffer)) != -1) {
                out.write(buffer, 0, realLength);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            CollectionTryCatchInfo.collectCatchException(t);
            throw t;
        } finally {
            IOUtils.close(out, in);
        }
    }

    /**
     * 将string写入到文本文件中
     */
    public static String writeString2File(Context ctx, String content, String fileName, boolean isAppend) {

        String path = null;
        try {
            // Empty content returns null and touches no file.
            if (!StringUtils.isEmpty(content)) {
                File file = new File(getCacheDir(ctx), fileName);
                // Without append an existing file is removed; with append its content is kept and
                // the new text added after it.
                if (!isAppend && file.exists()) {
                    file.delete();
                }
                file.getParentFile().mkdirs();
                file.createNewFile();
                OutputStream os = new FileOutputStream(file, isAppend);
                // Encodes with the platform's default charset.
                os.write(content.getBytes());
                os.close();
                path = file.getAbsolutePath();
            }
        } catch (Exception ex) {
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        // Holds the absolute path only when every step succeeded, otherwise null.
        return path;
    }
}
