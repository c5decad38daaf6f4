package com.priberix.partner.framework.util.unReadInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Runs only the last action posted within delayTime ms, delayTime ms after it, in scope. */
class TimerDebounceQueue(private val scope: CoroutineScope, private val delayTime: Long) {
    private var job: Job? = null

    fun post(action: () -> Unit) {
        job?.cancel()
        job = scope.launch {
            delay(delayTime)
            action()
        }
    }
}
