package com.priberix.btcom

/** Settings of the Bluetooth module. */
object BtCom {
    /** Bytes a BLE write carries: the default ATT payload (MTU 23 less 3). */
    var bleBufferSize = 20
}
