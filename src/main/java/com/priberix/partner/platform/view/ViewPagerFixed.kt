/*
 * Both touch entry points pass the event on to ViewPager unchanged. Only an
 * IllegalArgumentException is caught, and any other error still propagates.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The home pager; a multi-touch event whose pointer index is gone ("pointerIndex out of range"
 * from ViewPager) is dropped instead of crashing.
 */
class ViewPagerFixed @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onTouchEvent(ev: MotionEvent): Boolean = try {
        super.onTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // false reports the event as not handled, so this gesture step is lost.
        false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = try {
        super.onInterceptTouchEvent(ev)
    } catch (e: IllegalArgumentException) {
        // false means the pager does not intercept, and the child keeps the event.
        false
    }
}
