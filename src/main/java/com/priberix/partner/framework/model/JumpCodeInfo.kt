package com.priberix.partner.framework.model

/**
 * A code countdown check: the time left of the last code's minute, and whether to go straight to
 * the code page.
 */
data class JumpCodeInfo(var duration: Long = 0L, var directTo: Boolean = false)
