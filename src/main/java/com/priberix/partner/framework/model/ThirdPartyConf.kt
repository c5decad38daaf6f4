/*
 * Holds optional settings per platform, one Android and one Ios object.
 */
package com.priberix.partner.framework.model

data class ThirdPartyConf(
    var android: Android?, var ios: Ios?
)
