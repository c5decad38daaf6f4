// Stand-in for MPAndroidChart (not on Maven Central): the members the data board calls.
package com.github.mikephil.charting.utils;

public final class Utils {
    public static int getSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
