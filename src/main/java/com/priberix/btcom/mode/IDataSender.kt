/*
 * Contract for senders: each message comes with an optional callback for its outcome.
 */
package com.priberix.btcom.mode

/** Sends messages to a device one at a time, in the order given. */
interface IDataSender {
    fun send(msg: ByteArray, callback: ISenderCallback?)

    fun cancel()
}
