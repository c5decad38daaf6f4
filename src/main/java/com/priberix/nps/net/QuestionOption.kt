/*
 * One entry in Question.questionOptions, held as an immutable value type.
 */
package com.priberix.nps.net

data class QuestionOption(
        val frontId: String,
        val id: Int,
        val other: Boolean,
        val quOptionName: String
)
