/*
 * Each element must be a no-argument function. Any other element fails the cast, and that failure
 * is caught and reported like a throwing task.
 */
package com.priberix.partner.framework.util

import com.priberix.burycode.CollectionTryCatchInfo

/**
 * Runs a list of start-up or report tasks in order on the calling thread; a task that throws is
 * collected and the rest still run.
 */
object LaunchHelper {
    fun launch(tasks: List<*>) {
        for (task in tasks) {
            try {
                (task as Function0<*>).invoke()
            } catch (e: Throwable) {
                CollectionTryCatchInfo.collectCatchException(e)
            }
        }
    }
}
