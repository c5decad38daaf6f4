/*
 * Immutable value type for one question; only maxWords has a default, 100, so every other property
 * must be supplied when constructing it.
 */
package com.priberix.nps.net

/**
 * Generated equals, hashCode and copy span all twenty-one properties, including the nested
 * questionOptions list.
 */
data class Question(
        val assShow: Boolean,
        val id: Int,
        val isRequired: Int,
        val isVerifyQuestionId: Int,
        val jumpShow: Boolean,
        val maxWords : Int = 100,
        val npsScoreShow: String,
        val quName: String,
        val quPageNum: Int,
        val quRemarks: String,
        val quSortNum: Int,
        val quType: Int,
        val npsType :String,
        val questionOptions: List<QuestionOption>,
        val random: Boolean,
        val rangeBegin: Int,
        val rangeBeginNote: String,
        val rangeEnd: Int,
        val rangeEndNote: String,
        val rows: Int,
        val textTopic: Boolean,
)
