/*
 * Callbacks for a finished or a submitted survey.
 */
package com.priberix.nps

interface SurveySubmitListener {
    fun onFinish()

    fun onSubmit()
}
