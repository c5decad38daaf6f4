/*
 * Holds a nullable BackwordX and ForwordX pair, used as the ios entry of ThirdPartyConf.
 */
package com.priberix.partner.framework.model

data class Ios(
    var backword: BackwordX?, var forword: ForwordX?
)
