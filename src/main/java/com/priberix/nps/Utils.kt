/*
 * Static helpers for the survey views: dp and sp conversion to pixels, screen size, HTML tag
 * stripping, an identifier built from device build fields, and a centred custom toast.
 */
package com.priberix.nps

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import java.util.UUID

class Utils {
    companion object {
        /**
         * dp转换成px
         */
        fun dp2px(dpValue: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                Resources.getSystem().displayMetrics
            )
        }

        fun getScreenHeight(): Int {
            return Resources.getSystem().displayMetrics.heightPixels
        }

        fun getScreenWith(): Int {
            return Resources.getSystem().displayMetrics.widthPixels
        }

        /**
         * `scaledDensity` includes the user's font scale, and the +0.5f rounds to nearest; for
         * example, 11sp at 1.5 gives 16.5 + 0.5 = 17.
         */
        fun sp2px(context: Context, spValue: Float): Int {
            val fontScale: Float = context.resources.displayMetrics.scaledDensity
            return (spValue * fontScale + 0.5f).toInt()
        }

        fun getTextByHtml(html: String?): String {
            html    ?: return ""
            // A non-greedy tag match, so "<b>hi</b>" gives "hi". Only &nbsp; is turned into a
            // space; other entities remain.
            return html.replace(Regex("<\\/?.+?\\/?>"), "").replace(Regex("&nbsp;"), " ") ?: ""
        }

        /**
         * The hash codes of two concatenated strings become the high and low halves of the UUID.
         * The current time is part of the second string, so calls made in different milliseconds
         * usually give different results.
         */
        fun getUUID(context: Context): String {
            val SYS = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY + Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL
            val INT = Build.PRODUCT + Build.TAGS + Build.TYPE + Build.USER + System.currentTimeMillis()
            return UUID(SYS.hashCode().toLong(), INT.hashCode().toLong()).toString()
        }

        /**
         * Replaces the toast's default view with an inflated layout whose `toastText` holds the
         * message, then centres it on screen.
         */
        fun showToast(context: Context, text: String) {
            val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
            val inflate = LayoutInflater.from(context).inflate(R.layout.priberix_nps_toast_view, null)
            inflate.findViewById<TextView>(R.id.toastText).text = text
            toast.view = inflate
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            toast.show()
        }
    }
}
