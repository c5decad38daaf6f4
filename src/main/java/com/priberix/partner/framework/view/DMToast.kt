package com.priberix.partner.framework.view

import android.content.Context
import android.view.Gravity
import android.widget.Toast

/**
 * The app's short toasts: the message at the top, centre or bottom; a failed or successful state is
 * marked before the text.
 */
object DMToast {
    enum class TState { NORMAL, SUCCESS, FAILED }

    fun show(context: Context, message: String, gravity: Int, state: TState = TState.NORMAL) {
        val text = when (state) {
            TState.SUCCESS -> "✓ $message"
            TState.FAILED -> "✗ $message"
            TState.NORMAL -> message
        }
        Toast.makeText(context.applicationContext ?: context, text, Toast.LENGTH_SHORT).apply {
            if (gravity != Gravity.BOTTOM) setGravity(gravity, 0, 0)
        }.show()
    }
}
