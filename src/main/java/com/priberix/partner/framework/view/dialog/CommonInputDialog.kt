package com.priberix.partner.framework.view.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

/** Asks for a code by hand: the typed text goes to the listener when confirmed (empty text is ignored). */
class CommonInputDialog(context: Context) : Dialog(context) {
    private var listener: ((String) -> Unit)? = null
    val input = EditText(context).apply { hint = "请输入条码" }

    init {
        setTitle("手动输入")
        val confirm = Button(context).apply { text = "确定" }
        confirm.setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                dismiss()
                listener?.invoke(text)
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(confirm)
        })
    }

    fun setListener(listener: (String) -> Unit) {
        this.listener = listener
    }
}
