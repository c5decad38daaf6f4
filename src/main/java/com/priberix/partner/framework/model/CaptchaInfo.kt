package com.priberix.partner.framework.model

/**
 * A captcha's answer, sent along with a login or a code request.
 */
data class CaptchaInfo(var ticket: String, var randstr: String)
