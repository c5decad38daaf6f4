/*
 * Builds the update dialog in code. forced decides whether a cancel button exists and whether back
 * can close the dialog; touches outside never close it. Each button dismisses the dialog first,
 * then calls the callback set through the chained setters, which may be absent. A custom title,
 * background and image come from ApkVersionManager.resIDs when it is set.
 */
package com.priberix.gaappupdate.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.gaappupdate.ApkVersionManager

/**
 * The update dialog: tip, content and "立即更新"; a suggested update (forced = false) can also be put off with
 * "以后再说" or back, a forced one can't. The images and title set by ApkVersionManager.setResIDs are used
 * when given.
 */
class AppUpdateDialog(context: Context, private val forced: Boolean) : Dialog(context) {
    private val title = TextView(context)
    private val tip = TextView(context)
    private val content = TextView(context)
    private var confirmCallback: OnConfirmClickLisenter? = null
    private var cancelCallback: OnCancelClickLisenter? = null

    interface OnConfirmClickLisenter {
        fun update()
    }

    interface OnCancelClickLisenter {
        fun cancle()
    }

    init {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(pad, pad, pad, pad)
        root.setBackgroundColor(Color.WHITE)
        title.text = "发现新版本"
        title.textSize = 18f
        title.setTextColor(Color.BLACK)
        title.gravity = Gravity.CENTER
        tip.setTextColor(Color.BLACK)
        content.setTextColor(Color.DKGRAY)
        // resIDs needs at least three entries: 0 is the title string (kept as the default when 0
        // or empty), 1 is the window background, and 2 is an image placed above the title.
        ApkVersionManager.resIDs?.let { ids ->
            if (ids[0] != 0 && context.getString(ids[0]).isNotEmpty()) title.text = context.getString(ids[0])
            window?.setBackgroundDrawableResource(ids[1])
            root.addView(ImageView(context).apply { setImageResource(ids[2]) })
        }
        root.addView(title)
        root.addView(tip)
        root.addView(content)
        val confirm = Button(context)
        confirm.text = "立即更新"
        confirm.setOnClickListener {
            // Dismissing first means a dialog opened by update does not stack on this one.
            dismiss()
            confirmCallback?.update()
        }
        root.addView(confirm)
        if (!forced) {
            val cancel = Button(context)
            cancel.text = "以后再说"
            cancel.setOnClickListener {
                dismiss()
                cancelCallback?.cancle()
            }
            root.addView(cancel)
        }
        setContentView(root)
        // A forced dialog ignores back, so only its confirm button closes it.
        setCancelable(!forced)
        setCanceledOnTouchOutside(false)
    }

    /**
     * A null text shows as empty; each setter returns the dialog so calls can be chained.
     */
    fun setUpdateTip(text: String?): AppUpdateDialog {
        tip.text = text ?: ""
        return this
    }

    fun setUpdateContent(text: String?): AppUpdateDialog {
        content.text = text ?: ""
        return this
    }

    fun setConfirmCallback(callback: OnConfirmClickLisenter): AppUpdateDialog {
        confirmCallback = callback
        return this
    }

    fun setCancleCallback(callback: OnCancelClickLisenter): AppUpdateDialog {
        cancelCallback = callback
        return this
    }
}
