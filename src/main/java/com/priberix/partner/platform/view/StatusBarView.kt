/*
 * A View whose measured height always equals the status bar height from AndroidUtil, while its
 * width is taken from the parent's measure spec.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.priberix.partner.framework.util.AndroidUtil

class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private fun getStatusBarHeight(): Int {
        return AndroidUtil.getStatusBarHeight(context)
    }

    /**
     * heightMeasureSpec is ignored, so a layout_height given in XML has no effect on this view.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val height = getStatusBarHeight()
        setMeasuredDimension(widthSize, height)
    }

}
