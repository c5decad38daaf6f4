/*
 * Reaches the current Application by reflection through the framework's
 * ActivityThread.currentApplication; any failure returns null, so callers must check for it.
 */
package com.priberix.gacommon.base;

import android.annotation.SuppressLint;
import android.app.Application;

/** The running Application, for code that has no Context at hand. */
public class AndroidUtils {
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static Application getApplication() {
        try {
            // The target is null because currentApplication is static.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
