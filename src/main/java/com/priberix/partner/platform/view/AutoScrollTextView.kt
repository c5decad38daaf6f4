/*
 * All the behaviour is set once in the constructor, so the marquee works in layouts with no extra
 * attributes.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line text that scrolls round when it is longer than its view (the home carousel message). */
class AutoScrollTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 makes the marquee repeat without end.
        marqueeRepeatLimit = -1
        // A marquee only runs on a selected view, so selecting it here starts the scroll without
        // needing focus.
        isSelected = true
    }
}
