/*
 * Drives one BLE peripheral through the platform's GATT callbacks. The constructor connects at
 * once, a connection starts service discovery, and discovery looks up the write characteristic,
 * after which sendData can write. Writes finish asynchronously, and onCharacteristicWrite passes
 * each outcome to BleSender. connected and writable are set in callbacks and read by callers on
 * other threads, so they are volatile.
 */
package com.priberix.btcom.mode.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.content.Context
import java.util.UUID

/**
 * A BLE peripheral written through one characteristic of one service. Connecting discovers its
 * services; each write's result goes to [sender], which sends the next chunk.
 */
class BleDevice(context: Context, device: BluetoothDevice, private val serviceUuid: UUID, private val writeUuid: UUID) :
    BluetoothGattCallback() {
    val sender = BleSender(this)
    /**
     * connectGatt runs during construction with this object as its callback, and sender is created
     * first so that it already exists when a callback arrives.
     */
    private val gatt: BluetoothGatt = device.connectGatt(context, false, this)

    @Volatile
    private var connected = false

    @Volatile
    private var writable: BluetoothGattCharacteristic? = null

    fun isConnected(): Boolean = connected

    fun isReadyForSend(): Boolean = connected && writable != null

    @Suppress("DEPRECATION")
    fun sendData(data: ByteArray): Boolean {
        // No characteristic exists before discovery or after a disconnect, so nothing is written
        // then.
        val characteristic = writable ?: return false
        characteristic.value = data
        return gatt.writeCharacteristic(characteristic)
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        connected = newState == BluetoothProfile.STATE_CONNECTED
        if (connected) {
            gatt.discoverServices()
        } else {
            // Any state other than connected counts as lost; writable stays null until a new
            // discovery.
            writable = null
            gatt.close()
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        writable = gatt.getService(serviceUuid)?.getCharacteristic(writeUuid)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        sender.sendFinish(status == BluetoothGatt.GATT_SUCCESS)
    }
}
