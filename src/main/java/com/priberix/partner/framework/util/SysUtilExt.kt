package com.priberix.partner.framework.util

import android.content.Context
import android.view.View
import android.widget.EditText

// The receiver forms of SysUtil's toast and keyboard helpers.

fun String.toast(): Unit = toast(this)

fun String.toastMain(): Unit = toastMain(this)

fun Context.showKeyBoard(et: EditText): Unit = showKeyBoard(this, et)

fun Context.hideKeyBoard(view: View): Unit = hideKeyBoard(this, view)
