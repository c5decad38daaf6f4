/*
 * Generic response wrapper of code, message and success flag, with data allowed to be null.
 */
package com.priberix.partner.framework.model

data class Result<T>(
    var code: String, var message: String, var success: Boolean, var data: T?
)
