/*
 * Sends queued byte messages over an SPP BtDevice, writing each whole message with one sendData
 * call. One IO coroutine at a time, guarded by isRunning, takes the next package, sends it and
 * reports the result to its callback. It then clears the flag and calls doSend again, so the queue
 * drains until it is empty.
 */
package com.priberix.btcom.mode.spp

import android.os.Build
import androidx.annotation.RequiresApi
import com.priberix.btcom.BtDevice
import com.priberix.btcom.Log
import com.priberix.btcom.mode.DataPackage
import com.priberix.btcom.mode.IDataSender
import com.priberix.btcom.mode.ISenderCallback
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * spp发送数据类
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
class SppSender(private val btDevice: BtDevice) : IDataSender {
    /**
     * Only the most recently launched worker is kept here, and that is what cancel stops.
     */
    private var job: Job? = null

    private val dataQueue: LinkedList<DataPackage> = LinkedList()

    private val isRunning = AtomicBoolean(false)

    override fun send(msg: ByteArray, callback: ISenderCallback?) {
        // A disconnected device fails the message immediately, without queueing it.
        if (!btDevice.isConnected()) {
            callback?.onSendFailed(msg)
            return
        }
        synchronized(dataQueue) {
            dataQueue.offer(DataPackage(msg, callback))
        }
        doSend()
    }

    private fun doSend() {
        if (dataQueue.isEmpty()) {
            Log.d("BleSender-doSend-isEmpty,return")
            return
        }
        if (isRunning.get()) {
            Log.d("BleSender-doSend-isRunning,return")
            return
        }
        // compareAndSet lets only one of two racing callers launch the worker.
        if (isRunning.compareAndSet(false, true)) {
            job = GlobalScope.launch(Dispatchers.IO) {
                try {
                    val dataPackage = synchronized(dataQueue) { dataQueue.poll() }

                    dataPackage?.let { data ->
                        val result = btDevice.sendData(data.msg)
                        sendFinish(data, result)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    isRunning.set(false)
                }

                // Runs after the flag is cleared, so it can start the next worker, and it returns
                // once the queue is empty.
                doSend()
            }
        }
    }

    /**
     * Routes the boolean result to the matching callback method, and does nothing when the
     * callback is null.
     */
    private fun sendFinish(dataPackage: DataPackage, success: Boolean) {
        if (success) {
            dataPackage.callback?.onSendSuccess(dataPackage.msg)
        } else {
            dataPackage.callback?.onSendFailed(dataPackage.msg)
        }
    }

    override fun cancel() {
        job?.cancel()
    }
}
