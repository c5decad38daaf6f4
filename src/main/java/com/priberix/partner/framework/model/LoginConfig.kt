/*
 * Holds nullable login options, third-party settings and identifiers; any field may be absent.
 */
package com.priberix.partner.framework.model

data class LoginConfig(
    var advanced: Boolean?, var thirdParty: Boolean?, var thirdPartyConf: ThirdPartyConf?,var domain: String?,var companyId: String?,var captchaAppId: String?
)
