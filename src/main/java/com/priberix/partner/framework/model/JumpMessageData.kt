package com.priberix.partner.framework.model

/**
 * The data of a login answer that asks for SMS-code login instead (code 3510021).
 */
data class JumpMessageData(var loginNo: String = "", var userName: String = "", var mobile: String = "")
