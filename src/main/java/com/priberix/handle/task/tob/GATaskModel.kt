package com.priberix.handle.task.tob

/**
 * A task for GATask, known by its key: taskMainBlock runs delayInterval ms after it is added, then
 * repeatCnt more times, repeatInterval ms apart.
 */
data class GATaskModel(
    val key: String?,
    val type: GATakType = GATakType.Timing,
    val delayInterval: Int = 0,
    val repeatCnt: Int = 0,
    val repeatInterval: Int = 0,
    val taskMainBlock: () -> Unit
)
