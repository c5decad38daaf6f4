package com.priberix.partner.framework.util

import java.security.MessageDigest

/**
 * The MD5 of a text's UTF-8 bytes as 32 lower-case hex digits (how passwords are sent).
 */
fun getMD5(text: String): String =
    MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
