package com.priberix.partner.framework.model

/**
 * One page of the user's messages.
 */
data class PageMessage(var pageNum: Int, var data: ArrayList<MessageTaskType>?, var pageSize: Int, var total: Int)
