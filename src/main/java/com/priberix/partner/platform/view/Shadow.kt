/*
 * A FrameLayout that draws a white rounded rectangle with a blurred shadow behind its children.
 * initView reads styled attributes for blur, color, per-side shadow space, offsets and corner
 * radius, using defaults when they are missing. It then pads the layout by the side spaces, so
 * children sit inside the rectangle. dispatchDraw paints that rectangle, inset by the same side
 * values, before drawing the children.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.priberix.partner.platform.R

/**
 * Frame layout that draws a rounded white background with a shadow around its content.
 */
class Shadow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var shadowBottomHeight = 0

    /**
     * Holds a resolved ARGB color, not a resource id.
     */
    private var shadowColor = 0

    private var shadowLeftHeight = 0

    /**
     * Shadow shift in px, passed to setShadowLayer; positive values move it right.
     */
    private var shadowOffsetX = 0

    /**
     * Shadow shift in px; positive values move it down.
     */
    private var shadowOffsetY = 0

    /**
     * Corner radius in px; the default 0 gives square corners.
     */
    private var shadowRadius = 0

    private var shadowRightHeight = 0

    /**
     * Blur radius for setShadowLayer, read with getInt, so it is a raw number and not
     * density-scaled. The setter redraws but does not change the padding.
     */
    var shadowRound = 0
        set(value) {
            field = value
            invalidate()
        }

    private var shadowTopHeight = 0


    companion object {
        /**
         * 像素单位转换
         */
        fun dp2px(context: Context, dipValue: Float): Int {
            // Rounds to the nearest pixel. For example, 5dp at density 2.75 gives 13.75+0.5=14.25,
            // which becomes 14.
            val density = context.resources.displayMetrics.density
            return (dipValue * density + 0.5f).toInt()
        }

        // 默认阴影范围宽高
        private const val DEFAULT_VALUE_SHADOW_LEFT_HEIGHT = 5
        private const val DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT = 5
        private const val DEFAULT_VALUE_SHADOW_TOP_HEIGHT = 5
        private const val DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT = 5
        // 默认阴影颜色
        private val DEFAULT_VALUE_SHADOW_COLOR = R.color.shadow_default_color
        // 默认偏移量
        private const val DEFAULT_VALUE_SHADOW_OFFSET_X = 1
        private const val DEFAULT_VALUE_SHADOW_OFFSET_Y = 0
        // 默认阴影虚化度，越大越浅(模糊)，建议小于10
        private const val DEFAULT_VALUE_SHADOW_ROUND = 10
        // 默认阴影倒角
        private const val DEFAULT_VALUE_SHADOW_RADIUS = 0
    }

    init {
        initView(context, attrs)
    }


    private fun initView(context: Context, attrs: AttributeSet?) {
        // The typed array must be recycled after all reads, which happens below.
        val a = context.obtainStyledAttributes(attrs, com.priberix.wm.os.R.styleable.Shadow)
        //设置默认值
        shadowRound =
                a.getInt(com.priberix.wm.os.R.styleable.Shadow_shadow_round, DEFAULT_VALUE_SHADOW_ROUND)
        shadowColor = a.getColor(
            com.priberix.wm.os.R.styleable.Shadow_shadow_color,
            resources.getColor(DEFAULT_VALUE_SHADOW_COLOR)
        )
        shadowTopHeight = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_top_height,
            dp2px(context, DEFAULT_VALUE_SHADOW_TOP_HEIGHT.toFloat())
        )
        shadowRightHeight = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_right_height,
            dp2px(context, DEFAULT_VALUE_SHADOW_RIGHT_HEIGHT.toFloat())
        )
        shadowLeftHeight = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_left_height,
            dp2px(context, DEFAULT_VALUE_SHADOW_LEFT_HEIGHT.toFloat())
        )
        shadowBottomHeight = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_bottom_height,
            dp2px(context, DEFAULT_VALUE_SHADOW_BOTTOM_HEIGHT.toFloat())
        )
        shadowOffsetY = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_offset_y,
            dp2px(context, DEFAULT_VALUE_SHADOW_OFFSET_Y.toFloat())
        )
        shadowOffsetX = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_offset_x,
            dp2px(context, DEFAULT_VALUE_SHADOW_OFFSET_X.toFloat())
        )
        // This default is used as raw px, while the side and offset defaults go through dp2px.
        // Here it is 0 either way.
        shadowRadius = a.getDimensionPixelSize(
            com.priberix.wm.os.R.styleable.Shadow_shadow_radius,
            DEFAULT_VALUE_SHADOW_RADIUS
        )
        a.recycle()
        // The padding equals the shadow space, so children lay out inside the drawn rectangle. It
        // replaces any padding set in XML.
        setPadding(
            shadowLeftHeight,
            shadowTopHeight,
            shadowRightHeight,
            shadowBottomHeight
        )

        // setShadowLayer on shapes is rendered only in software before API 28, so this view uses a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        //绘制背景
        val paint = Paint()
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        // The rectangle is inset by the side spaces. For example, a 300x200 view with 14px sides
        // gives (14,14)-(286,186), and the shadow shows in the padding around it.
        val startX = shadowLeftHeight.toFloat()
        val startY = shadowTopHeight.toFloat()
        val endX = width.toFloat() - shadowRightHeight
        val endY = height.toFloat() - shadowBottomHeight
        paint.setShadowLayer(
            shadowRound.toFloat(),
            shadowOffsetX.toFloat(),
            shadowOffsetY.toFloat(),
            shadowColor
        )
        canvas.drawRoundRect(
            RectF(startX, startY, endX, endY),
            shadowRadius.toFloat(),
            shadowRadius.toFloat(),
            paint
        )
        canvas.save()
        // Children draw after the background, so they appear on top of it.
        super.dispatchDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
