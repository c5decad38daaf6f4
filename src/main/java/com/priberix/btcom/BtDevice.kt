/*
 * Wraps an already connected RFCOMM socket: it reports the socket's state and writes whole
 * messages, logging an IOException and returning false instead of throwing.
 */
package com.priberix.btcom

import android.bluetooth.BluetoothSocket
import java.io.IOException

/** A classic (SPP) Bluetooth device reached through a connected RFCOMM socket. */
class BtDevice(private val socket: BluetoothSocket) {
    fun isConnected(): Boolean = socket.isConnected

    /** Writes the whole message to the socket; false when the link fails. */
    fun sendData(data: ByteArray): Boolean = try {
        socket.outputStream.write(data)
        // Flush pushes out any buffered bytes before success is reported.
        socket.outputStream.flush()
        true
    } catch (e: IOException) {
        Log.d("BtDevice-sendData failed: ${e.message}")
        false
    }
}
