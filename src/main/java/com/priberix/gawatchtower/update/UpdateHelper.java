/*
 * Carries out the resource updater's file steps: reading the charts from the sd card or a bundled
 * asset, streaming a download to disk while posting progress, unzipping into the source directory
 * after clearing a resource's delPath, checksumming, dedupe, and reporting unzipped resources with
 * a form POST. All methods are static and share only the logger and the charts flag. Failures are
 * caught, logged through collectCatchException and the logger, and turned into false or null
 * instead of being thrown.
 */
package com.priberix.gawatchtower.update;

import android.content.Context;
import android.text.TextUtils;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.log.GALog;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.gawatchtower.event.RnPageUpdatingEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;

/** Files of the resource updater: the charts, the downloaded zips and the unzipped resources. */
public class UpdateHelper {
    /** 1: the charts came from the lighthouse, -1: the last request failed, 0: not asked yet. */
    public static final AtomicInteger controlDownloadChartsFlag = new AtomicInteger(0);
    static GALog logger = new GALog(UpdateHelper.class);

    /** The charts kept at path, else the app's asset of that name, else null. */
    public static String readLocalJson(Context context, String path, String jsonName) {
        String json = SdUtil.getFileFromSd(path);
        // An empty sd copy counts as missing, so an empty or absent file falls back to the bundled
        // asset.
        if (!TextUtils.isEmpty(json)) {
            return json;
        }
        try (InputStream in = context.getAssets().open(jsonName)) {
            // The asset is read whole and decoded as UTF-8; any failure, a missing asset included,
            // yields null.
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String getZipName(SourceModel model) {
        // Example: id "12" and version "3" give "12_3.zip"; a null id or version shows up as
        // "null".
        return model.getId() + "_" + model.getVersion() + ".zip";
    }

    /** Writes the download to path, posting its progress for the resource url. */
    public static boolean writeResponseBodyToDisk(ResponseBody body, String path, String url) {
        File file = new File(path);
        // The parent directories must exist before FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        long total = body.contentLength();
        long done = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                // One event goes out per chunk of up to 8192 bytes; when contentLength is unknown
                // (-1), total is reported as done, so after 16384 bytes the event reads 16384 of
                // 16384.
                EventBus.getDefault().post(new RnPageUpdatingEvent(url, done, total > 0 ? total : done));
            }
            return true;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            logger.error("write " + path + " failed: " + e.getMessage());
            return false;
        }
    }

    /** Unzips the resource's zip into the source directory, first emptying its delPath there. */
    public static boolean handleZipFile(Context context, String zipPath, SourceModel model, GAUpdateEvent event) {
        String sourceDir = ResourcePath.getSourceDirPath(context);
        String delPath = getDeleteDirPath(context, model.getType(), model.getDelPath());
        // The delete runs only for a non-empty delPath, since an empty one names the whole source
        // directory; it happens before unzipping, whether or not the unzip then succeeds.
        if (!TextUtils.isEmpty(model.getDelPath()) && isDirExist(delPath)) {
            SdUtil.delete(new File(delPath));
        }
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            boolean any = false;
            // The trailing separator keeps a sibling such as "source2" from passing the prefix
            // test.
            String root = new File(sourceDir).getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(sourceDir, entry.getName());
                // An entry that resolves outside the source directory aborts the whole unzip and
                // returns false; files already written stay.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside " + sourceDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    // readAll stops at the current entry's end, because ZipInputStream returns -1
                    // there.
                    os.write(readAll(zip));
                }
                any = true;
            }
            // False when the zip held no files, only directories or nothing at all.
            return any;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            logger.error("unzip " + zipPath + " failed: " + e.getMessage());
            return false;
        }
    }

    /** Tells the lighthouse which resources this device has unzipped now. */
    public static void towerPost(TowerPostRequestParams params, String towerHostApi, Context context, HashMap<String, String> headers) {
        try {
            // The local charts file decides the reported sources whenever it parses with a sources
            // block.
            UpdateInfoModel local = new Gson().fromJson(SdUtil.getFileFromSd(ResourcePath.getChartsPath(context)), UpdateInfoModel.class);
            if (local != null && local.getSources() != null) {
                params.sources = local.getSources().getList();
            }
            HashMap<String, String> form = new HashMap<>();
            // All parameters travel as one JSON string in the form field "param".
            form.put("param", new Gson().toJson(params));
            // The response is not read; any exception is only logged.
            GAHttpClient.getHttpClient().post(towerHostApi + "/lighthouse/post", headers, form);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            logger.error("towerPost failed: " + e.getMessage());
        }
    }

    /** The directory, under the source directory, that a resource's delPath names. */
    public static String getDeleteDirPath(Context context, int type, String delPath) {
        // The parts are joined with no separator added, and a null delPath yields the source
        // directory itself.
        return ResourcePath.getSourceDirPath(context) + (delPath == null ? "" : delPath);
    }

    public static boolean isDirExist(String path) {
        // Null, a missing path or a plain file all give false.
        return path != null && new File(path).isDirectory();
    }

    /** Keeps the first resource of each id. */
    public static void removeDuplicate(List<SourceModel> list) {
        Set<String> ids = new HashSet<>();
        for (SourceModel model : list) {
            // add returns false for an id already seen, a repeated null id included.
            if (!ids.add(model.getId())) {
                list.remove(model);
            }
        }
    }

    public static String md5sum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            StringBuilder sb = new StringBuilder();
            // The whole file is read into memory; its 16 digest bytes become 32 lower-case hex
            // digits.
            for (byte b : MessageDigest.getInstance("MD5").digest(readAll(in))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unreadable or missing file yields null.
            return null;
        }
    }

    /** Drops every downloaded and unzipped resource with the charts (a new app version starts over). */
    public static void deleteSourceDir(Context context) {
        SdUtil.delete(new File(ResourcePath.getSourceDirPath(context)));
        SdUtil.delete(new File(ResourcePath.getDownloadZipPath(context)));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Copies in 8192-byte chunks until read returns -1.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
