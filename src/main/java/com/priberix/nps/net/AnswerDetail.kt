/*
 * One answered survey question; the chosen option id and the answer text may each be null.
 */
package com.priberix.nps.net

data class AnswerDetail(
    val surveyId: Int,
    val surveyAnswerId: Int,
    val isVerifyQuestionId: Int,
    val surveyQuestionId: Int,
    val answerChooseOptionId: Int?,
    val answerOptionContent:String?
)
