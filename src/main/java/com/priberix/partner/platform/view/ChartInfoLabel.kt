/*
 * Builds one legend entry as a horizontal, vertically centered row: an 8dp colored dot from
 * CircleView, then a 12dp text label. The color string goes straight to CircleView, so it must be
 * one that Color.parseColor accepts.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.partner.framework.util.DensityUtils
import com.priberix.partner.platform.R

/**
 * Chart legend item: a colored dot followed by its label text.
 */
class ChartInfoLabel(context: Context?, var value: String?, color: String?) : LinearLayout(context) {
    var tv: TextView? = null
    var v: CircleView? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // context must be non-null here. The 8dp right padding leaves space after the label.
        setPadding(0, 0, DensityUtils.dp2px(context!!, 8.0f), 0)
        tv = TextView(context)
        v = CircleView(context, color)
        tv?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        tv?.setTextColor(resources.getColor(R.color.text_1a1a1a))
        // The text is set only here, so later changes to value do not reach the label.
        tv?.text = value
        // The dot gets a fixed 8x8dp square box. CircleView draws from its width alone, so the
        // equal height keeps the circle whole.
        val viewParams =
            LayoutParams(
                DensityUtils.dp2px(context, 8.0f),
                DensityUtils.dp2px(context, 8.0f)
            )
        viewParams.rightMargin = DensityUtils.dp2px(context, 4.0f)
        addView(v, viewParams)
        addView(
            tv,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        )
    }
}
