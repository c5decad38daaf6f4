/*
 * Saves an image from a URL into the device's photo album. Glide downloads it into a cache file,
 * then saveToAlbum copies that file into the external DCIM directory under a timestamp name, asks
 * the media scanner to index it and reports through a DownLoadCallBack. On success the callback
 * gets success(path) and then, when decoding worked, toBitmap; otherwise it gets failed(). The
 * IDownLoadResultCallback overload wraps that callback and drops the bitmap.
 */
package com.priberix.partner.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.bradato.ui.tool.bitmaputils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class DownLoadImgToAlbum{

    /**
     * Glide downloads into its own cache file, which is then copied to DCIM. failed() is called
     * when Glide's load or the copy fails.
     */
    public static void downLoadAlbumByGlide(final Context context, String url, final DownLoadCallBack callBack) {
        // downloadOnly() makes the resource a File rather than a decoded image, and preload()
        // starts the request without any view target. Returning false from the listener leaves
        // Glide's own handling of the result in place.
        Glide.with(context).downloadOnly().load(url).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                callBack.failed();
                return false;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                // The copy, read and compression in saveToAlbum all run inside this callback
                // before it returns.
                saveToAlbum(context, resource.getAbsolutePath(), callBack);
                return false;
            }
        }).preload();
    }

    // 读取流
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }


    public static void saveToAlbum(Context context, String filePath, DownLoadCallBack back) {
        Bitmap bitmap = null;
        File dir = new File(PathUtils.getExternalDcimPath());
        // Names come from the current millisecond, so two saves in the same millisecond get the
        // same destination path.
        String fileName = System.currentTimeMillis() + ".jpg";
        File destFile = new File(dir, fileName);
        // Only this copy result decides between success and failed(); a failing read or
        // compression below only leaves bitmap null.
        boolean isSuccess = FileUtils.copy(filePath, destFile.getAbsolutePath());

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(destFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options(); options.inSampleSize = 10;

        try {
            bitmap = BitmapUtil.compressByteImageByLuban(readStream(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } if (isSuccess) {
            // 在相册中显示
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destFile.getAbsolutePath())));
            Log.d("DownLoadImgToAlbum", "saveToAlbum 下载成功");
            try {
                // An exception from the caller's success handler is collected and swallowed here,
                // so toBitmap is still called afterward.
                back.success(destFile.getAbsolutePath());
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
            } if (null != bitmap) {
                back.toBitmap(bitmap);
            }
        } else {
            // failed() is called when the copy fails.
            Log.d("DownLoadImgToAlbum", "saveToAlbum 下载失败");
            back.failed();
        }
    }

    /** Downloads url into the album; the RN side's callback hears the saved path or the failure. */
    public static void downLoadAlbumByGlide(Context context, String url, final IDownLoadResultCallback callBack) {
        // Adapts the two-method result callback to DownLoadCallBack; toBitmap is left empty, so
        // the decoded bitmap is dropped.
        downLoadAlbumByGlide(context, url, new DownLoadCallBack() {
            @Override
            public void failed() {
                callBack.onFailed();
            }

            @Override
            public void success(String path) {
                callBack.onSuccess(path);
            }

            @Override
            public void toBitmap(Bitmap bitmap) {
            }
        });
    }

    public interface IDownLoadResultCallback {
        void onSuccess(String localPath);

        void onFailed();
    }

    public interface DownLoadCallBack {
        void failed();

        void success(String path);

        void toBitmap(Bitmap bitmap);
    }

}
