package com.priberix.partner.framework.util

import android.content.Context
import android.view.View
import android.widget.EditText
import kotlin.random.Random

// The receiver forms of SysUtil's toast and keyboard helpers, and the login form's checks.

fun String.toast(): Unit = toast(this)

fun String.toastMain(): Unit = toastMain(this)

fun Context.showKeyBoard(et: EditText): Unit = showKeyBoard(this, et)

fun Context.hideKeyBoard(view: View): Unit = hideKeyBoard(this, view)

/** A mainland mobile number: 11 digits starting with 1. */
fun String.isPhoneNum(): Boolean = matches(Regex("^1\\d{10}$"))

/** A password of 8 to 20 characters holding both letters and digits (R.string.pass_tip). */
fun isPassFormat(pass: String): Boolean =
    pass.length in 8..20 && pass.any { it.isDigit() } && pass.any { it in 'a'..'z' || it in 'A'..'Z' }

/** A string of the given number of random decimal digits. */
fun numberRandom(length: Int): String = (1..length).joinToString("") { Random.nextInt(10).toString() }
