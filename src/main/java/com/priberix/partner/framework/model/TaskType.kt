package com.priberix.partner.framework.model

/**
 * A task template with the number of tasks not done.
 */
data class TaskType(var templateName: String? = null, var count: Int = 0)
