/*
 * Resolves a root folder for app files once, when the class is first loaded, and derives subfolder
 * paths from it. The external cache directory is used when external storage is mounted, otherwise
 * the internal files directory, each followed by a fixed two-level subfolder that is created if
 * missing. If anything throws, the error is reported and ROOT may stay null, and the getters then
 * concatenate it as text.
 */
package com.priberix.outergopos.util;

import android.os.Environment;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.outergopos.OuterGoApp;

import java.io.File;

public class PathUtil {
    private static String ROOT;

    static {
        try {
            String sdState = Environment.getExternalStorageState();
            if (sdState.equals(android.os.Environment.MEDIA_MOUNTED)) {
                ROOT = OuterGoApp.getInstance().getContext().getExternalCacheDir().getPath();
            } else {
                ROOT = OuterGoApp.getInstance().getContext().getFilesDir().getAbsolutePath();
            }
            ROOT = ROOT + "/priberix/outergo/";
            File rootFile = new File(ROOT);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    public static String getLogPath() {
        // The returned path ends with a slash, and the log folder itself is not created here.
        return ROOT + "log/";
    }

    public static String getApkPath() {
        return ROOT + "log/";
    }

}
