/*
 * A FrameLayout that starts hidden and switches between GONE and VISIBLE through posted runnables.
 * Each change runs on the UI thread, in the order the calls were posted.
 */
package com.priberix.partner.framework.view.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.priberix.btcom.Log

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var netImageView: NetImageView? = null

    init {
        dismissLoading()
    }

    fun dismissLoading() {
        post {
            Log.d("dismisssView>>>>>> $this")
            visibility = View.GONE
        }
    }

    fun showLoading(touchDismiss: Boolean) {
        post {
            visibility = View.VISIBLE
            // Passing null clears any tap-to-dismiss listener left over from an earlier call.
            setOnClickListener(if (touchDismiss) OnClickListener { dismissLoading() } else null)
        }
    }

}
