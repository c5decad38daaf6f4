/*
 * Printer contract: the checks and prints answer with a ResultInfo, and getSN names the device.
 */
package com.priberix.dmallos.util.printer.bluetooth

import com.priberix.dmallos.util.printer.eventmodel.ResultInfo

/** A printer: its connection state, printing raw bytes, and its serial number. */
interface PrinterInterface {
    fun checkConnectState(): ResultInfo

    fun print(byteArray: ByteArray): ResultInfo

    fun getSN(): String
}
