/*
 * Prints every priority to Logcat, prefixing each message with the current thread's name, e.g.
 * "[main] loaded".
 */
package com.priberix.gacommon.log;

import android.util.Log;

/** Debug builds: every line, with the thread it was logged on. */
public class ThreadAwareDebugTree extends GALog.Tree {
    @Override
    protected void log(int priority, String tag, String message) {
        Log.println(priority, tag, "[" + Thread.currentThread().getName() + "] " + message);
    }
}
