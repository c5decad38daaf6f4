package com.priberix.apmlog.pages

/** A day's log file as the page lists it: its date and size in bytes. */
data class ApmLogModel(val name: String, val size: Long)
