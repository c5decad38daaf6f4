// Stand-in for Facebook SoLoader (loads an app's native .so libraries; there are none on this JVM):
// init only records that it ran and where libraries would be unpacked.
package com.facebook.soloader;

import android.content.Context;

import java.io.File;

public class SoLoader {
    private static File soDir;

    public static synchronized void init(Context context, boolean nativeExopackage) {
        soDir = new File(context.getApplicationInfo().dataDir, "lib-main");
    }

    public static synchronized boolean isInitialized() {
        return soDir != null;
    }
}
