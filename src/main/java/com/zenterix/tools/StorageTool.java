/*
 * Returns the absolute path of Android's primary external storage directory.
 */
package com.zenterix.tools;

import android.os.Environment;

public class StorageTool {
    /** The root of the shared storage. */
    public static String getMemoryRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
