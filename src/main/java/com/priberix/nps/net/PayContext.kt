/*
 * Holds the system source that submitAnswer puts into each AnswerReq.
 */
package com.priberix.nps.net

data class PayContext(
    val sysSource: String
)
