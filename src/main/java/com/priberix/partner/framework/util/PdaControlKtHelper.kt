/*
 * Only a volatile flag: true at start and flipped by open and close, so a write on one thread is
 * seen by readers on others.
 */
package com.priberix.partner.framework.util

/**
 * Switch of a PDA's built-in scanner: camera scan pages turn it off while they show and back on
 * when they close. No PDA scanner is present here, so only the switch's state is kept.
 */
object PdaControlKtHelper {
    @Volatile
    var isScannerOpen = true
        private set

    fun openPdaScanner() {
        isScannerOpen = true
    }

    fun closePdaScanner() {
        isScannerOpen = false
    }
}
