/*
 * Sends the module's debug messages to Android's log under one tag.
 */
package com.priberix.btcom

/** The Bluetooth module's log, tagged "btcom". */
object Log {
    @JvmStatic
    fun d(msg: String?) {
        android.util.Log.d("btcom", msg ?: "null")
    }
}
