/*
 * Holds a nullable action string and a nullable parameter key.
 */
package com.priberix.partner.framework.model

data class Forword(
    var action: String?,
    var paramKey: String?
)
