/*
 * Identity is the uuid alone, so entries with the same address but other names or bond states
 * count as one.
 */
package com.priberix.partner.framework.rn.bluetooth

/** A saved Bluetooth printer: name, address (uuid), device type and bond state; one device per address. */
class RNBtCommonDevice(val name: String?, val uuid: String, val type: Int, val bondState: Int) {
    override fun equals(other: Any?): Boolean = other is RNBtCommonDevice && other.uuid == uuid

    override fun hashCode(): Int = uuid.hashCode()
}
