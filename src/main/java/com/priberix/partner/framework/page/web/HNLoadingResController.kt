/*
 * Shows a full-screen loading or error overlay for a module inside a parent view supplied by the
 * caller. The overlay layout holds a circular progress, an app icon, a name and a load text block.
 * showHNLoadingView shows the progress, loadingError swaps it for the load text and makes the
 * whole overlay clickable to run a callback, and hide detaches the overlay. The layout is inflated
 * once and reused across calls. Showing and hiding are posted to the UI thread, while progress
 * updates run on the caller's thread.
 */
package com.priberix.partner.framework.page.web

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.image.main.GAImageView
import com.priberix.partner.framework.R
import com.priberix.partner.framework.view.common.CircleProgress

class HNLoadingResController {
    private var root: View? = null
    private var roundProgress: CircleProgress? = null
    private var appIcon: GAImageView? = null
    private var appText: TextView? = null
    private var loadText: LinearLayout? = null

    private fun initView(context: Context) {
        // The layout is inflated without a parent, so its size comes from the MATCH_PARENT params
        // given to addView later.
        val view = LayoutInflater.from(context).inflate(R.layout.hn_res_loading_layout, null)
        root = view
        roundProgress = root?.findViewById(R.id.roundProgress)
        appIcon = root?.findViewById(R.id.appIcon)
        appText = root?.findViewById(R.id.appText)
        loadText = root?.findViewById(R.id.load_text)
    }

    fun loadingError(moduleName: String?, moduleIcon: String?, parent: ViewGroup, call: () -> Unit) {
        ThreadUtils.postOnUIThread {
            // The view is inflated lazily from the first parent's context, and later calls reuse
            // it even when a different parent is passed.
            if (root == null) {
                initView(parent.context)
            }
            root!!.also {
                // The indexOfChild check keeps repeated calls from adding the overlay to this
                // parent twice.
                if (parent.indexOfChild(it) == -1) {
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    parent.addView(it, params)
                }
                it.visibility = View.VISIBLE
                roundProgress?.visibility = View.GONE
                // The progress is hidden and reset, so a later showHNLoadingView does not show a
                // stale value.
                roundProgress?.reset()
                loadText?.visibility = View.VISIBLE
                // A null or empty name leaves the previous text in place rather than clearing it.
                if (!moduleName.isNullOrEmpty()) {
                    appText?.text = moduleName
                }
                // Without an icon URL, the default drawable is set as the background instead of
                // loading an image.
                if (!TextUtils.isEmpty(moduleIcon)) {
                    appIcon?.setCircleImageUrl(moduleIcon, 0, 0, R.drawable.os_inner_default_app_icon)
                } else {
                    appIcon?.setBackgroundResource(R.drawable.os_inner_default_app_icon)
                }
                // The whole overlay acts as the retry target, and the listener stays on the reused
                // view after this call.
                it.setOnClickListener { call.invoke() }
            }
        }
    }

    fun showHNLoadingView(moduleName: String?, moduleIcon: String?, parent: ViewGroup) {
        Log.d("HNLoadingResController", "showHNLoadingView")
        ThreadUtils.postOnUIThread {
            if (root == null) {
                initView(parent.context)
            }
            root!!.also {
                if (parent.indexOfChild(it) == -1) {
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    parent.addView(it, params)
                }
                it.visibility = View.VISIBLE
                roundProgress?.visibility = View.VISIBLE
                loadText?.visibility = View.GONE
                if (!moduleName.isNullOrEmpty()) {
                    appText?.text = moduleName
                }
                if (!TextUtils.isEmpty(moduleIcon)) {
                    appIcon?.setCircleImageUrl(moduleIcon, 0, 0, R.drawable.os_inner_default_app_icon)
                } else {
                    appIcon?.setBackgroundResource(R.drawable.os_inner_default_app_icon)
                }
            }
        }
    }

    /**
     * This does nothing before the first show and runs on the caller's thread, unlike the posted
     * methods.
     */
    fun updateLoadingProgress(percent: Int) {
        root?.also {
            roundProgress?.setValue(percent)
        }
    }

    fun hide(parent: ViewGroup) {
        ThreadUtils.postOnUIThread {
            root?.also {
                // The overlay is removed only if it is a child of this parent. root is kept, so
                // the next show reattaches the same view.
                if (parent.indexOfChild(it) != -1) {
                    it.visibility = View.GONE
                    parent.removeView(root)
                }
            }
        }
    }
}
