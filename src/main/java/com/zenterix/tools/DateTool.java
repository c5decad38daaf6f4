/*
 * Static helpers for the local clock and for formatting milliseconds.
 */
package com.zenterix.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTool {
    /** The local clock in ms. */
    public static long getDateLong() {
        return System.currentTimeMillis();
    }

    public static String longToString(long time, String pattern) {
        // Builds a new SimpleDateFormat on each call, so callers share no formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
