package com.priberix.dmallos.util.printer.eventmodel

/** A printer call's outcome: state 0 is success, any other state is a failure described by msg. */
data class ResultInfo(val state: Int, val msg: String)
