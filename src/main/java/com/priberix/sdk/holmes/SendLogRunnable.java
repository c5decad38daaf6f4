/*
 * Subclasses upload in sendLog; the default success, finish and cancel only log, and only while
 * Logan.sDebug is set. Logan.s calls cancel itself for days it cannot copy.
 */
package com.priberix.sdk.holmes;

import android.util.Log;

import java.io.File;

/** Sends one log file a call (sendLog) and reports each file's outcome by its date. */
public abstract class SendLogRunnable {

    public abstract void sendLog(File logFile, String date);

    protected void success(String date) {
        if (Logan.sDebug) Log.d("SendLogRunnable", "success " + date);
    }

    protected void finish(String date) {
        if (Logan.sDebug) Log.d("SendLogRunnable", "finish " + date);
    }

    protected void cancel(String date) {
        if (Logan.sDebug) Log.d("SendLogRunnable", "cancel " + date);
    }
}
