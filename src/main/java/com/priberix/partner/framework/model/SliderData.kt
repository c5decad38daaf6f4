package com.priberix.partner.framework.model

/**
 * The slider captcha page's verdict, posted as JSON through SliderJSBridge.postSlideMessage.
 */
class SliderData(
    var ticket: String? = null,
    var randstr: String? = null,
    var errorCode: String? = null,
    var ret: Int = -1,
    var success: Boolean = false
)
