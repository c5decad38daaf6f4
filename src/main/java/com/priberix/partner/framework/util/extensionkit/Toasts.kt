package com.priberix.partner.framework.util.extensionkit

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.widget.TextView
import com.priberix.gacommon.util.NetworkUtils
import com.priberix.partner.framework.view.DMToast

fun Context.toastCenter(message: String, state: DMToast.TState = DMToast.TState.NORMAL) =
    DMToast.show(this, message, Gravity.CENTER, state)

fun Context.toastTop(message: String) = DMToast.show(this, message, Gravity.TOP)

fun Context.toastBottom(message: String) = DMToast.show(this, message, Gravity.BOTTOM)

fun Context.toast(message: String) = toastCenter(message)

fun Context.isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(this)

/** Shows text with the first occurrence of key in the given colour ("#RRGGBB"). */
fun TextView.fillColorIndex(color: String, key: String, text: String) {
    val span = SpannableString(text)
    val start = if (key.isEmpty()) -1 else text.indexOf(key)
    if (start >= 0) {
        span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(span)
}
