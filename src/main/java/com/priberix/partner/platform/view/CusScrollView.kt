/*
 * A NestedScrollView that records where each touch goes down, then on each move compares
 * horizontal and vertical distance from that point. Mostly horizontal moves return false without
 * scrolling; other moves go to the normal scroll handling. An optional listener receives the down
 * coordinates.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.priberix.partner.framework.util.DMLog

/**
 * Scroll view that leaves mostly horizontal moves unhandled so they can reach other views.
 */
class CusScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Updated only on ACTION_DOWN, so moves measure from the down point, not from the previous
     * move.
     */
    var lastX: Float? = 0.0f
    var lastY: Float? = 0.0f

    /**
     * Holds the last move's result and is only written in this class.
     */
    var touchIntercept: Boolean = false

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val x: Float? = ev?.x
        val y: Float? = ev?.y
        val action: Int? = ev?.action
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                // The down event falls through to super.onTouchEvent below after this call.
                listener?.intercept(x, y)
            }
            MotionEvent.ACTION_MOVE -> {

                // For example, down at (100,100) and a move to (160,130) give |dx|=60 > |dy|=30,
                // so the move is not handled.
                val dx = x!! - lastX!!
                val dy = y!! - lastY!!
                DMLog.d("dx = ${Math.abs(dx)} dy = ${Math.abs(dy)}")
                // Equal distances go to the scroll branch.
                touchIntercept = if (Math.abs(dx) > Math.abs(dy)) {
                    false
                } else {
                    super.onTouchEvent(ev)
                }
                return touchIntercept
            }
        }
        return  super.onTouchEvent(ev)
    }

    var listener: TouchInterceptListener? = null
    interface TouchInterceptListener {
        fun intercept(x: Float?, y: Float?)
    }
}
