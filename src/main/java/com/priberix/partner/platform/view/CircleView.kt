/*
 * Draws a filled circle in a color given as a color string, parsing the string on each draw. Every
 * constructor creates the paint; the color-string constructor then replaces the default black.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * description:
 * 圆点
 */
class CircleView : View {
    private var mPaint: Paint? = null
    /**
     * Must be parseable by Color.parseColor (for example #RRGGBB); null or malformed values throw
     * in onDraw. Assigning it does not call invalidate.
     */
    var mColor: String? = "#000000"

    constructor(context: Context) : super(context) {
        initCircleView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initCircleView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initCircleView()
    }

    constructor(context: Context?, color: String?) : super(context) {
        initCircleView()
        this.mColor = color
    }

    private fun initCircleView() {
        mPaint = Paint(1)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Takes a local copy so the nullable field can be used directly; drawing is skipped if
        // there is no paint.
        val mPaint = this.mPaint ?: return
        mPaint.color = Color.parseColor(mColor)
        // Center and radius all come from width, so the circle fits only when the height is at
        // least the width. For example, width 24 gives center (12,12) and radius 12.
        canvas?.drawCircle(
            width / 2.0f,
            width / 2.0f,
            width / 2.0f,
            mPaint
        )
    }
}
