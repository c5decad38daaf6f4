/*
 * Prints lines to Logcat unchanged; its isLoggable drops DEBUG and INFO lines before log is ever
 * called.
 */
package com.priberix.gacommon.log;

import android.util.Log;

/** Release builds: warnings and errors only. */
public class TimberReleaseTree extends GALog.Tree {
    @Override
    protected boolean isLoggable(int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
