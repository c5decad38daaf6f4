/*
 * Runs keyed tasks on one daemon thread and keeps at most one scheduled future per key. Every
 * change to the map holds this object's lock.
 */
package com.priberix.handle.task

import com.priberix.handle.task.tob.GATaskModel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/** Runs timed tasks on a background thread; a task added under a key that runs already replaces it. */
object GATask {
    private val scheduler = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "GATask").apply { isDaemon = true }
    }
    private val tasks = HashMap<String?, ScheduledFuture<*>>()

    @Synchronized
    fun addTask(model: GATaskModel) {
        // An earlier task under the same key is cancelled, and false lets a run already in
        // progress finish.
        tasks.remove(model.key)?.cancel(false)
        var runs = 0
        lateinit var future: ScheduledFuture<*>
        val body = Runnable {
            model.taskMainBlock()
            // Runs are counted so the task stops after repeatCnt + 1 of them. With a positive
            // repeatInterval, repeatCnt 2 runs three times; repeatCnt 0 runs once.
            if (++runs > model.repeatCnt) {
                // This is the lock addTask holds, so future is assigned before it is read, even at
                // delay 0. The identity check leaves a newer task under the same key in the map.
                synchronized(this) {
                    future.cancel(false)
                    if (tasks[model.key] === future) tasks.remove(model.key)
                }
            }
        }
        future = if (model.repeatCnt > 0 && model.repeatInterval > 0) {
            scheduler.scheduleAtFixedRate(body, model.delayInterval.toLong(), model.repeatInterval.toLong(), TimeUnit.MILLISECONDS)
        } else {
            scheduler.schedule(body, model.delayInterval.toLong(), TimeUnit.MILLISECONDS)
        }
        tasks[model.key] = future
    }

    @Synchronized
    fun cancelTask(key: String) {
        tasks.remove(key)?.cancel(false)
    }

    @Synchronized
    fun cancelAll() {
        tasks.values.forEach { it.cancel(false) }
        tasks.clear()
    }
}
