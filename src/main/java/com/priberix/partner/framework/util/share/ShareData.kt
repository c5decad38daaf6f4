package com.priberix.partner.framework.util.share

/** What a page offers to share from its title bar's menu (set by the page, e.g. the web bridge's JSON). */
data class ShareData(
    var shareTitle: String? = null,
    var shareLink: String? = null,
    var shareIcon: String? = null,
    var shareText: String? = null
)
