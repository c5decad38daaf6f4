package com.priberix.partner.framework.model

/**
 * The college's learning URL; whitelisted users open it as it is.
 */
data class DMCollegeURLV1(var learnUrl: String? = null, var whitelistStatus: Boolean? = null)
