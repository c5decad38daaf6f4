/*
 * e logs a Throwable with its stack trace and anything else as text; a null message prints as
 * "null".
 */
package com.priberix.partner.framework.util

import android.util.Log

/** Logcat lines whose text is made only when logged. */
object AppLog {
    fun d(tag: String, msg: () -> Any?) {
        Log.d(tag, msg().toString())
    }

    fun e(tag: String, msg: () -> Any?) {
        val m = msg()
        if (m is Throwable) Log.e(tag, m.message, m) else Log.e(tag, m.toString())
    }
}
