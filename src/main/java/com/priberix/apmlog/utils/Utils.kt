/*
 * Thin wrappers the page calls from Java as statics: the status bar height from SizeUtils and a
 * short toast.
 */
package com.priberix.apmlog.utils

import android.content.Context
import android.widget.Toast
import com.priberix.gacommon.util.SizeUtils

/** Small helpers of the APM log page. */
object Utils {
    @JvmStatic
    fun getStatusHeight(context: Context): Int = SizeUtils.getStatusBarHeight(context)

    @JvmStatic
    fun showNotify(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
