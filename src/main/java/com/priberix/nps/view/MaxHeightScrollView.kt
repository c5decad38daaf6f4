package com.priberix.nps.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.priberix.nps.Utils

/**
 * 滚动视图，限制最大高度
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : NestedScrollView(context, attrs) {
    /**
     * This is 85% of the screen height: a 2000px screen gives 1700.
     */
    var maxHeight = (Utils.getScreenHeight() * 0.85).toInt()
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height limit is capped at maxHeight. AT_MOST lets shorter content wrap, but it never
        // grows past maxHeight.
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight
        else minOf(maxHeight, parentHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
