/*
 * A device without Bluetooth has no default adapter, so the check returns false.
 */
package com.priberix.dmallos.util.printer.bluetooth

import android.bluetooth.BluetoothAdapter

object BluetoothHelper {
    /** True when the device has Bluetooth and it is switched on. */
    fun checkBluetoothOpen(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
}
