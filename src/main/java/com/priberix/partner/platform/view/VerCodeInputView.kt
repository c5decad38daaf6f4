/*
 * The visible boxes never take input. A transparent EditText laid over them receives every tap and
 * keystroke, and its text watcher copies each character into its box. A caller registers
 * setOnCompleteListener, can reach the EditText through editText (for example to focus it), and
 * resets it with clean.
 */
package com.priberix.partner.platform.view

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A 6-digit code field: one box a digit over a hidden EditText; the listener gets the code once all
 * 6 digits are in.
 */
class VerCodeInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val count = 6
    private val boxes = ArrayList<TextView>()
    private var onComplete: ((String) -> Unit)? = null

    /**
     * Text, background and cursor are all made invisible, so only the boxes below show the digits.
     */
    val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Caps the text at count characters, so the code never grows past the six boxes.
        filters = arrayOf(InputFilter.LengthFilter(count))
        setTextColor(Color.TRANSPARENT)
        setBackgroundColor(Color.TRANSPARENT)
        isCursorVisible = false
    }

    init {
        val row = LinearLayout(context)
        for (i in 0 until count) {
            val box = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                setTextColor(Color.parseColor("#1A1A1A"))
                setBackgroundColor(Color.parseColor("#F2F2F2"))
            }
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            row.addView(box, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f).apply { setMargins(6, 0, 6, 0) })
            boxes.add(box)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the row, so it lies on top and receives the touches.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // Every box is redrawn on each change: "123" fills boxes 0 to 2 and clears boxes 3
                // to 5, so deleting a digit empties its box.
                boxes.forEachIndexed { i, box -> box.text = if (i < code.length) code[i].toString() else "" }
                // Fires each time the length reaches six, so deleting one digit and typing it
                // again fires a second time.
                if (code.length == count) onComplete?.invoke(code)
            }
        })
    }

    fun setOnCompleteListener(listener: (String) -> Unit) {
        onComplete = listener
    }

    fun clean() {
        // The watcher then runs with an empty text and clears all six boxes.
        editText.setText("")
    }
}
