package com.priberix.partner.framework.model

/**
 * A message of the user's message list; actionUrl opens it in the app, pcUrl only on the PC.
 */
data class MessageTaskType(
    var msgDataId: Long? = null, var title: String? = null, var content: String? = null, var createdTime: Long? = null,
    var importantStatus: Int? = null, var actionUrl: String? = null, var pcUrl: String? = null,
    var venderId: Long? = null, var storeId: Long? = null
)
