package com.priberix.partner.framework.view.guide

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.priberix.gastorage.GAStorage

/** Where a tip shows: its text and the page view it is laid over. */
data class AnchorStrategy(val tipsRes: Int = 0, val rootView: FrameLayout? = null)

/** One-time tips: a tip is shown below its anchor until tapped; each key is shown once per install. */
object ToolGuides {
    private fun key(tips: String) = "app.guide.tips.$tips"

    fun canTips(tips: String): Boolean = GAStorage.getInstance().get(key(tips)) != "shown"

    fun updateTips(tips: String) = GAStorage.getInstance().set(key(tips), "shown")

    fun showAnchor(strategy: AnchorStrategy?, anchor: View) {
        val root = strategy?.rootView ?: return
        if (strategy.tipsRes == 0) return
        val rootAt = IntArray(2).also { root.getLocationInWindow(it) }
        val anchorAt = IntArray(2).also { anchor.getLocationInWindow(it) }
        val tip = TextView(root.context).apply {
            setText(strategy.tipsRes)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC1A1A1A"))
            setPadding(24, 12, 24, 12)
            setOnClickListener { root.removeView(this) }
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.leftMargin = anchorAt[0] - rootAt[0]
        params.topMargin = anchorAt[1] - rootAt[1] + anchor.height
        root.addView(tip, params)
    }
}
