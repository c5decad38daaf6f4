/*
 * Reports how sending one message ended, handing back its bytes.
 */
package com.priberix.btcom.mode

interface ISenderCallback {
    fun onSendSuccess(msg: ByteArray)

    fun onSendFailed(msg: ByteArray)
}
