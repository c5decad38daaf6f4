/*
 * Provides one debug call under a fixed tag; d("a", "b") logs "a b".
 */
package com.priberix.outergopos.util;

import android.text.TextUtils;
import android.util.Log;

/** The module's debug log: the parts of a message joined by spaces. */
public class L {
    private static final String TAG = "outergopos";

    public static void d(String... msg) {
        Log.d(TAG, TextUtils.join(" ", msg));
    }
}
