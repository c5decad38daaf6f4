package com.priberix.partner.framework.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** A message with a left and a right button; each button runs the listener set for it. */
class CommonDialog(context: Context) : Dialog(context) {
    val content = TextView(context).apply { setPadding(48, 48, 48, 48); gravity = Gravity.CENTER }
    val leftButton = Button(context)
    val rightButton = Button(context)

    init {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(content)
            addView(LinearLayout(context).apply {
                addView(leftButton, LinearLayout.LayoutParams(0, -2, 1f))
                addView(rightButton, LinearLayout.LayoutParams(0, -2, 1f))
            })
        })
    }

    fun setContent(text: String) {
        content.text = text
    }

    fun setLeftButton(text: String, listener: View.OnClickListener) {
        leftButton.text = text
        leftButton.setOnClickListener(listener)
    }

    fun setRightButton(text: String, listener: View.OnClickListener) {
        rightButton.text = text
        rightButton.setOnClickListener(listener)
    }
}
