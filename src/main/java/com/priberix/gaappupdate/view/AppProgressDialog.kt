/*
 * Builds in code a download dialog that cannot be cancelled: a label, a horizontal bar of range
 * 0..100 and a hidden retry button. updateProgressNumber moves both the bar and the label.
 * showError replaces the label and reveals the button, whose click goes to the listener given to
 * setTryAginClickLisenter, if there is one.
 */
package com.priberix.gaappupdate.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** The APK download's progress; on an error it says so and offers "重试". */
class AppProgressDialog(context: Context) : Dialog(context) {
    private val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val text = TextView(context)
    private val retry = Button(context)
    private var tryAgain: OnTryAaginClickLisenter? = null

    interface OnTryAaginClickLisenter {
        fun tryAgain()
    }

    init {
        // Converts 16 dp to pixels; at density 2 that is 32 px.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.setBackgroundColor(Color.WHITE)
        bar.max = 100
        text.setTextColor(Color.BLACK)
        text.text = "正在下载 0%"
        retry.text = "重试"
        retry.visibility = View.GONE
        retry.setOnClickListener { tryAgain?.tryAgain() }
        root.addView(text)
        root.addView(bar)
        root.addView(retry)
        setContentView(root)
        // Back cannot close it, so it stays until the code dismisses it.
        setCancelable(false)
    }

    fun updateProgressNumber(progress: Int) {
        bar.progress = progress
        text.text = "正在下载 $progress%"
    }

    fun showError() {
        text.text = "下载失败，请检查网络后重试"
        retry.visibility = View.VISIBLE
    }

    fun setTryAginClickLisenter(listener: OnTryAaginClickLisenter) {
        tryAgain = listener
    }
}
