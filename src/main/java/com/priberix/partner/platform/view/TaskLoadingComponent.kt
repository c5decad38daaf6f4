/*
 * Overlays a loading, failure or empty-result state on a content area, with a retry button and a
 * retry icon that forward taps to a caller-supplied callback. Callers switch states through
 * setType, which is skipped when the requested type matches the current mType. Each state shows or
 * hides the gif, the static icon, the retry button and the message text, and the success and
 * dismiss states hide the whole view. A view that is already visible when constructed starts in
 * the loading state and never shows the retry button, because that initial visibility is stored in
 * noBtn and checked after every state change.
 */
package com.priberix.partner.platform.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.priberix.image.glide.GlideApp
import com.priberix.partner.platform.R

class TaskLoadingComponent : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val inflate = LayoutInflater.from(context)
        inflate.inflate(R.layout.task_loading_layout, this, true)
        // The superclass constructor has already applied the visibility from the layout
        // attributes, so this check reads the visibility set in XML. setType runs before noBtn is
        // assigned, but the loading state hides the button anyway.
        if (visibility == View.VISIBLE) {
            setType(STATUS_LOADING)
        }
        noBtn = visibility == View.VISIBLE
    }

    companion object {
        const val STATUS_LOADING = 1
        const val STATUS_LOADING_SUCCESS = 2
        const val STATUS_LOADING_FAILED = 3
        const val STATUS_LOADING_EMPTY = 4

        const val STATUS_DISMISS = 5
        const val STATUS_LOADING_EMPTY_MSG = 6
    }

    @SuppressLint("ResourceAsColor")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * mType starts at 0, which matches no status, so the first setType call always applies.
     */
    var mType = 0
    /**
     * Click listeners read this field when tapped, so a callback set through setReload after
     * setType still takes effect.
     */
    var clickReload: ((view: View) -> Unit)? = null
    var noBtn: Boolean = false

    fun setReload( function: ((view: View) -> Unit)) {
        clickReload = function
    }

    fun setType(type: Int, msgRes: Int = 0) {
        // A repeat call with the same type is skipped even when msgRes differs, so the text cannot
        // be changed without first switching to another type.
        if (mType == type) {
            return
        }
        mType = type

        when(type) {
            // An unrecognised type still updates mType but changes no view apart from the noBtn
            // rule below.
            STATUS_LOADING_SUCCESS, STATUS_DISMISS -> {
                visibility = View.GONE
            }
            STATUS_LOADING -> {
                visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIv).visibility = View.GONE
                findViewById<ImageView>(R.id.taskLoadingIvGif).visibility = View.VISIBLE
                // The animated loading image is loaded through Glide into the gif view, while the
                // static icon, the button and the text are hidden.
                GlideApp.with(this).asGif().load(R.drawable.loading).into(findViewById<ImageView>(R.id.taskLoadingIvGif))
                findViewById<FrameLayout>(R.id.taskLoadingBtn).visibility = View.GONE
                findViewById<TextView>(R.id.taskLoadingText).visibility = View.GONE
            }
            STATUS_LOADING_EMPTY_MSG -> {
                visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIvGif).visibility = View.GONE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIv).setImageResource(R.drawable.icon_task_empty)
                findViewById<TextView>(R.id.taskLoadingText).visibility = View.VISIBLE
                // A msgRes of 0 or less selects the default string. For example,
                // setType(STATUS_LOADING_EMPTY_MSG) shows str_task_loading_msg_empty, while
                // passing a positive string resource id shows that string instead.
                findViewById<TextView>(R.id.taskLoadingText).setText(if (msgRes > 0) msgRes else R.string.str_task_loading_msg_empty)
            }
            STATUS_LOADING_FAILED -> {
                visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIvGif).visibility = View.GONE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).visibility = View.VISIBLE
                // The failed state differs from the two empty states only in its network-error
                // icon and its default failure string.
                findViewById<ImageView>(R.id.taskLoadingIv).setImageResource(R.drawable.icon_task_error_net)
                findViewById<TextView>(R.id.taskLoadingText).visibility = View.VISIBLE
                findViewById<TextView>(R.id.taskLoadingText).setText(if (msgRes > 0) msgRes else R.string.str_task_loading_failed)
            }
            STATUS_LOADING_EMPTY -> {
                visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIvGif).visibility = View.GONE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.taskLoadingBtn).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).setOnClickListener {
                    clickReload?.invoke(it)
                }
                findViewById<ImageView>(R.id.taskLoadingIv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.taskLoadingText).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.taskLoadingIv).setImageResource(R.drawable.icon_task_empty)
                findViewById<TextView>(R.id.taskLoadingText).setText(if (msgRes > 0) msgRes else R.string.str_task_loading_empty)
            }
        }

        // This runs after every state change, so the retry button stays hidden for views that were
        // visible at construction. The retry icon still responds to taps.
        if (noBtn) {
            findViewById<FrameLayout>(R.id.taskLoadingBtn).visibility = View.GONE
        }
    }
}
