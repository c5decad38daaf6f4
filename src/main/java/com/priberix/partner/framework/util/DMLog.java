/*
 * Thin wrappers over android.util.Log at debug, warn and error level. The one-argument forms use
 * the fixed tag "DMLog". String.valueOf turns a null message into "null", so Log never receives
 * null.
 */
package com.priberix.partner.framework.util;

import android.util.Log;

/** The platform's log: one message, or a tag and a message. */
public class DMLog {
    private static final String TAG = "DMLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
