package com.priberix.partner.framework.util

import kotlin.random.Random

// The login forms' checks and the picture code's key.

/** A mainland mobile number: 11 digits starting with 1. */
fun String.isPhoneNum(): Boolean = matches(Regex("^1\\d{10}$"))

/** A password of 8 to 20 characters holding both letters and digits (R.string.pass_tip). */
fun isPassFormat(pass: String): Boolean =
    pass.length in 8..20 && pass.any { it.isDigit() } && pass.any { it in 'a'..'z' || it in 'A'..'Z' }

/** A string of the given number of random decimal digits. */
fun numberRandom(length: Int): String = (1..length).joinToString("") { Random.nextInt(10).toString() }
