package com.priberix.dmallos.util.printer.eventmodel

/** Posted on EventBus when the Aiyin USB printer is plugged in or out: connected, and its serial number ("" when not). */
data class AiyinUSBPrinterEvent(val isConnected: Boolean, val sn: String)
