/*
 * Holds a nullable Backword and a nullable Forword together.
 */
package com.priberix.partner.framework.model

data class Android(
    var backword: Backword?,
    var forword: Forword?
)
