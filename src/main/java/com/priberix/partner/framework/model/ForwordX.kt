/*
 * Holds only a nullable action string, with no parameter key.
 */
package com.priberix.partner.framework.model

data class ForwordX(
    var action: String?
)
