package com.priberix.partner.framework.util.extensionkit

import android.view.View

/** Fades the view in over duration ms (shown first), then runs completion. */
fun View.alphaAppear(duration: Long, completion: (() -> Unit)? = null) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).withEndAction { completion?.invoke() }.start()
}

/** Fades the view out over duration ms, hides it, then runs completion. */
fun View.alphaDisappear(duration: Long, completion: (() -> Unit)? = null) {
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        completion?.invoke()
    }.start()
}
