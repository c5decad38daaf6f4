package com.priberix.partner.framework.model

/**
 * A tenant route of the user: the vendor and the domain its services are under.
 */
data class UserVersionData(var venderId: Long? = null, var venderName: String? = null, var editionDomain: String? = null)
