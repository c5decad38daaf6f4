/*
 * Wraps a Data payload together with a code, message and success flag.
 */
package com.priberix.nps.net

data class SurveyResult(
        val code: String,
        val data: Data,
        val message: String,
        val success: Boolean
)
