package com.priberix.partner.framework.model

/**
 * A notice shown in the home banner: reserve holds the banner's picture and link as JSON.
 */
data class NoticeMsgInfo(
    var title: String? = null, var content: String? = null, var url: String? = null,
    var actionUrl: String? = null, var reserve: String? = null
)
