package com.priberix.partner.framework.model

/**
 * A server answer as a whole: code "0000" is success; data is the answer's payload, any shape.
 */
data class BaseData(var code: String, var message: String, var success: Boolean, var data: Any?)
