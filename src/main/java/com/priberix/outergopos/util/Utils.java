/*
 * Looks up the platform's status_bar_height dimen by name at run time, so no compile-time resource
 * id is needed.
 */
package com.priberix.outergopos.util;

import android.content.Context;

public class Utils {

    /** The system status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
