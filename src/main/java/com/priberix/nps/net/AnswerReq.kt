/*
 * Request body that submitAnswer serializes with Gson into the param field.
 */
package com.priberix.nps.net

data class AnswerReq(
    val surveyId: Int,
    val answerId: Int,
    val answerDetailDTO: List<AnswerDetail>,
    val context: PayContext
)
