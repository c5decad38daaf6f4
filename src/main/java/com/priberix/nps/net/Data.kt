/*
 * Survey payload with its id, answer id, titles, reward and completion flags, and question list.
 */
package com.priberix.nps.net

data class Data(
    val id: Int,
    val isComplete: Int,
    val isReward: Int,
    val label: String,
    val questions: List<Question>,
    val receiveAward: Boolean,
    val surveyAnswerId: Int,
    val surveySubTitle: String,
    val surveyTextTitle: String,
    val surveyTitle: String,
    val userOrder: String,
    val userSource: String
)
