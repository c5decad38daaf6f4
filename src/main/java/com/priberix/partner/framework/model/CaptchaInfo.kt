package com.priberix.partner.framework.model

/**
 * A captcha's answer, sent along with a login or a code request: the slider captcha's ticket and
 * randstr, or the picture code typed and the key of its image (isPic).
 */
data class CaptchaInfo(
    var ticket: String = "",
    var randstr: String = "",
    var code: String? = null,
    var key: String? = null,
    var isPic: Boolean = false
)
