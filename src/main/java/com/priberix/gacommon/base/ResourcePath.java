/*
 * Builds paths under the app's files directory. Each directory getter creates its directory,
 * ignoring the result of mkdirs, and returns it with a trailing separator, so callers can append
 * file names directly, as the charts paths do.
 */
package com.priberix.gacommon.base;

import android.content.Context;

import java.io.File;

/** Where downloaded resources live: all under the app's files directory. */
public class ResourcePath {
    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getSourceDirPath(Context context) {
        return dir(context, "source");
    }

    public static String getH5DirPath(Context context) {
        // h5 sits inside source, so this single call creates both directories.
        return dir(context, "source" + File.separator + "h5");
    }

    public static String getDownloadZipPath(Context context) {
        return dir(context, "download");
    }

    /** The local charts: which resources are on this device. */
    public static String getChartsPath(Context context) {
        return getSourceDirPath(context) + "charts.json";
    }

    /** The charts last fetched from the server. */
    public static String getNetChartsPath(Context context) {
        return getSourceDirPath(context) + "netCharts.json";
    }
}
