package com.priberix.partner.framework.util.extensionkit

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/** Shows text with each occurrence of key in color (e.g. "#4165FC"). */
fun TextView.fillColorIndex(color: String, key: String?, text: String?) {
    val content = text ?: ""
    val span = SpannableString(content)
    if (!key.isNullOrEmpty()) {
        var start = content.indexOf(key)
        while (start >= 0) {
            span.setSpan(ForegroundColorSpan(Color.parseColor(color)), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = content.indexOf(key, start + key.length)
        }
    }
    this.text = span
}

/** An ID number with all but its first 4 and last 4 characters masked. */
fun String.hideIdCard(): String =
    if (length <= 8) this else take(4) + "*".repeat(length - 8) + takeLast(4)

/** A tap calls single; a second tap within 300 ms calls double instead. */
fun View.setDoubleClickListener(single: () -> Boolean, double: () -> Boolean) {
    var last = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - last < 300) {
            last = 0L
            double()
        } else {
            last = now
            single()
        }
    }
}

/** Slides the view down by `to` of its height while fading it out, then runs completion. */
fun View.yUpToDownDisappear(duration: Long, completion: (() -> Unit)? = null, to: Float = 1f) {
    animate().translationY(height * to).alpha(0f).setDuration(duration).withEndAction {
        translationY = 0f
        alpha = 1f
        completion?.invoke()
    }.start()
}
