package com.priberix.partner.framework.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

/** A short toast at the top, centre or bottom, coloured by its state. */
object DMToast {
    enum class TState(val color: Int) { NORMAL(0xCC333333.toInt()), SUCCESS(0xCC2E7D32.toInt()), FAILED(0xCCC62828.toInt()) }

    @JvmStatic
    fun show(context: Context, message: String, gravity: Int, state: TState = TState.NORMAL): Toast {
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            this.text = message
            setTextColor(Color.WHITE)
            val pad = (12 * density).toInt()
            setPadding(pad, pad / 2, pad, pad / 2)
            background = GradientDrawable().apply { setColor(state.color); cornerRadius = 6 * density }
        }
        @Suppress("DEPRECATION")
        return Toast(context.applicationContext).apply {
            view = text
            duration = Toast.LENGTH_SHORT
            setGravity(gravity, 0, if (gravity == Gravity.CENTER) 0 else (64 * density).toInt())
            show()
        }
    }
}
