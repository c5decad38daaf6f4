/*
 * Shows a draggable floating icon over the host activity by adding an inflated layout to that
 * activity's WindowManager, and reports taps on it to one registered listener. getInstance stores
 * the activity in a shared static and returns a single lazily created controller; createFloatView
 * reads that activity, so getInstance must run first. The touch listener moves the window with the
 * finger and, on release, treats the gesture as a tap when the window ended within 50 px of where
 * it started.
 */
package com.priberix.partner.framework.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.priberix.partner.framework.R

class FloatingViewController {
    companion object{
        @Volatile
        var fvc: FloatingViewController? = null
        var contextActivity: Activity? = null
        val TAG:String = "FloatingViewController"
        /**
         * Overwrites contextActivity on every call, even when the instance already exists, so the
         * next createFloatView uses the latest activity; fvc is checked twice around the lock so
         * only one controller is ever built.
         */
        fun getInstance(context: Activity): FloatingViewController {
            FloatingViewController.contextActivity = context
            if (fvc == null) {
                synchronized(FloatingViewController::class) {
                    if (fvc == null) {
                        fvc = FloatingViewController()
                    }
                }
            }
            return fvc!!
        }
    }


    private var mWindowManager: WindowManager? = null
    private var mFloatLayout:LinearLayout? = null
    private var wmParams:WindowManager.LayoutParams? = null
    private var mFloatView:ImageView? = null
    private var onClickAciton: OnClickAciton? = null

    private constructor(){}

    @SuppressLint("ClickableViewAccessibility")
    fun createFloatView() {

        // Removes the layout added by an earlier call before making a new one, so repeated calls
        // leave only one overlay on screen.
        if (mFloatLayout != null && mFloatLayout!!.parent != null) {
            mWindowManager!!.removeView(mFloatLayout)
        }
        wmParams = WindowManager.LayoutParams()

        mWindowManager = contextActivity!!.windowManager
        Log.i(TAG, "mWindowManager1--->" + contextActivity!!.windowManager)
        Log.i(TAG, "mWindowManager2--->" + contextActivity!!.window.windowManager)
        Log.i(TAG, "mWindowManager3--->" + mWindowManager!!)
        wmParams!!.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        wmParams!!.format = PixelFormat.RGBA_8888
        wmParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        // Left/top gravity makes x and y pixel offsets from the top-left corner, so the icon
        // starts at (0, 100).
        wmParams!!.gravity = Gravity.LEFT or Gravity.TOP
        wmParams!!.x = 0
        wmParams!!.y = 100
        wmParams!!.width = WindowManager.LayoutParams.WRAP_CONTENT
        wmParams!!.height = WindowManager.LayoutParams.WRAP_CONTENT


        val inflater = contextActivity!!.layoutInflater
        mFloatLayout = inflater.inflate(R.layout.home_easy_touch_view, null) as LinearLayout


        //添加mFloatLayout
        mWindowManager!!.addView(mFloatLayout, wmParams)
        mFloatView = mFloatLayout!!.findViewById<View>(R.id.easy_touch_view_imageview) as ImageView
        Log.i(TAG, "mFloatView" + mFloatView!!)
        Log.i(TAG, "mFloatView--parent-->" + mFloatView!!.parent)
        Log.i(TAG, "mFloatView--parent--parent-->" + mFloatView!!.parent.parent)
        // The listener goes on the image only, so drags and taps start from the icon itself.
        mFloatView!!.setOnTouchListener(mTouchListener)
    }



    private val mTouchListener = object : View.OnTouchListener {
        internal var lastX: Float = 0.toFloat()
        internal var lastY: Float = 0.toFloat()
        internal var paramX: Int = 0
        internal var paramY: Int = 0

        private var mOldOffsetX: Int = 0
        private var mOldOffsetY: Int = 0
        private var mTag: Int = 0

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val action = event.action
            val x = event.rawX
            val y = event.rawY
            // The start offset is recorded only while mTag is 0; it becomes 1 on the first move
            // and returns to 0 only after a release beyond the tap range.
            if (mTag == 0) {//tag=0时记录初始偏移，拖动后tag=1
                mOldOffsetX = wmParams!!.x//获取初始偏移
                mOldOffsetY = wmParams!!.y//获取初始偏移
            }

            when (action) {
                MotionEvent.ACTION_DOWN -> {

                }
                MotionEvent.ACTION_UP ->
                    motionActionUpEvent(x, y)
                MotionEvent.ACTION_MOVE -> {
                    // Centers the layout on the finger and raises it 40 px: rawX 500, rawY 800 and
                    // a 100x100 layout give x 450, y 710.
                    wmParams!!.x = event.rawX.toInt() - mFloatLayout!!.width / 2
                    wmParams!!.y = event.rawY.toInt() - mFloatLayout!!.height / 2 - 40
                    mWindowManager!!.updateViewLayout(mFloatLayout, wmParams)
                    mTag = 1
                }
            }
            // Consuming every event keeps this gesture's MOVE and UP events coming to this
            // listener.
            return true
        }


        /**
         * 手指离开屏幕时，判断是否为单击
         *
         */
        private fun motionActionUpEvent(lastX: Float, lastY: Float) {

            val newOffsetX = wmParams!!.x
            val newOffsetY = wmParams!!.y
            // Start (0,100) and end (30,140) differ by 30 and 40, so it counts as a tap; an end of
            // (0,200) differs by 100 and is a drag.
            if (Math.abs(mOldOffsetX - newOffsetX) <= 50 && Math.abs(mOldOffsetY - newOffsetY) <= 50) {
                ////如果手指离开屏幕时，xDiff和yDiff偏差值较小，则认为无效移动
                ////这里做无效移动的处理，单击事件处理
                try {
                    // Any exception from the listener is caught and dropped here.
                    action()
                } catch (ex: Exception) {
                    val exception = ex.toString()
                }

            } else {
                mTag = 0
            }
        }

    }

    /**
     * Does nothing until setOnActionListener has been called.
     */
    fun action() {
        if (onClickAciton != null) {
            onClickAciton!!.onAction()
        }
    }

    interface OnClickAciton {
        fun onAction()
    }

    fun setOnActionListener(l: OnClickAciton) {
        onClickAciton = l
    }

    /**
     * Has no effect before createFloatView has built the layout.
     */
    fun setVisibility(v: Int) {
        if (mFloatLayout != null)
            mFloatLayout!!.visibility = v
    }
}
