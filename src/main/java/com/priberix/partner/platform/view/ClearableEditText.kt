/*
 * An edit text that puts a 21dp clear icon in its end compound-drawable slot and clears the text
 * when that area is tapped. In init, the view registers itself as its own touch, focus and text
 * listener. Focus changes and edits then call addClearButton or removeClearButton, and onTouch
 * tests the tap's x against the icon width. After each edit, an optional OnTextChangedListener
 * gets the new text. If a caller sets another touch or focus listener, it replaces these and the
 * clear behavior stops.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.priberix.gacommon.util.SizeUtils
import com.priberix.partner.platform.R

/**
 * Edit text that shows a clear button at its end while it has focus and text.
 */
class ClearableEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) :
    AppCompatEditText(context, attrs, defStyleAttr), View.OnTouchListener, View.OnFocusChangeListener,
    TextWatcher {
    private var onTextChangedListener: OnTextChangedListener? = null

    private var with = 1

    /**
     * Created once during construction, as a scaled copy of ic_clear.
     */
    private val clearButtonImage: Drawable = getDrawable()

    init {
        setOnTouchListener(this)
        onFocusChangeListener = this
        addTextChangedListener(this)
    }

    interface OnTextChangedListener {
        fun afterTextChanged(s: Editable?)
    }

    private fun addClearButton() {
        // This checks only the text, not focus, so an edit made while unfocused (such as setText)
        // also shows the icon.
        if ((this.text?.length ?: 0) <= 0) {
            return
        }
        // The array is ordered start, top, end, bottom. Only index 2 is replaced, so the other
        // drawables are kept.
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawables[0],
            drawables[1],
            clearButtonImage,
            drawables[3]
        )
    }

    /**
     * Clears only the end drawable, keeping the start, top and bottom drawables.
     */
    private fun removeClearButton() {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3])
    }

    override fun afterTextChanged(s: Editable?) {
        // Also runs after the clear() in onTouch, which empties the text and so removes the icon.
        if ((text?.length ?: 0) > 0){
            addClearButton()
        } else {
            removeClearButton()
        }
        // The listener runs after the icon update, for every change, including text that became
        // empty.
        onTextChangedListener?.afterTextChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    fun getDrawable(): BitmapDrawable {
        // The cast requires ic_clear to resolve to a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        val bd = ContextCompat.getDrawable(context, R.mipmap.ic_clear) as BitmapDrawable
        val scaleBitmap = Bitmap.createScaledBitmap(bd.bitmap, SizeUtils.dp2px(context, 21), SizeUtils.dp2px(context, 21), true)
        // Wrapping with resources makes the intrinsic size equal the scaled bitmap's pixel size,
        // which the touch test relies on.
        return BitmapDrawable(resources, scaleBitmap)
    }

    fun getOnTextChangedListener(): OnTextChangedListener? {
        return onTextChangedListener
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus){
            addClearButton()
        } else {
            removeClearButton()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        var isConsumed = false
        val x = event?.x
        if (clearButtonImage.isVisible) {
            if (x != null) {
                // x is measured from the view's left edge. The hit strip is intrinsicWidth pixels
                // wide, ending at the right padding. For example, width 600, paddingRight 20 and
                // icon 63 give x > 517.
                if (x > width - paddingRight - clearButtonImage.intrinsicWidth) {
                    // Only UP clears, but DOWN and MOVE inside the strip are also consumed, so the
                    // edit text does not handle them.
                    if (event?.action == MotionEvent.ACTION_UP) {
                        error = null
                        text?.clear()
                    }
                    isConsumed = true
                }
            }
        }
        // Touches outside the strip return false, so normal editing continues.
        return isConsumed
    }

    fun setOnTextChangedListener(onTextChangedListener: OnTextChangedListener?) {
        this.onTextChangedListener = onTextChangedListener
    }
}
