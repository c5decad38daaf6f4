/*
 * Sends byte messages over BLE one at a time, splitting each into chunks no larger than
 * BtCom.bleBufferSize. Callers queue messages through send, and doSend starts at most one IO
 * coroutine to drain the queue. That coroutine waits until the device is ready, then sends a chunk
 * and blocks on the semaphore until sendFinish releases it. It pauses 500 ms after each message,
 * then calls doSend again for the next one.
 */
package com.priberix.btcom.mode.ble

import android.os.Build
import androidx.annotation.RequiresApi
import com.priberix.btcom.BtCom
import com.priberix.btcom.Log
import com.priberix.btcom.mode.DataPackage
import com.priberix.btcom.mode.ISenderCallback
import java.util.LinkedList
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ble发送数据类
 */
class BleSender(val device: BleDevice) {
    /**
     * Holds the package whose callback the next sendFinish fires. It is set only before the last
     * chunk or on a failed chunk, so earlier sendFinish calls just release the semaphore.
     */
    @Volatile
    var current: DataPackage? = null
    private var job: Job? = null

    private val dataQueue: LinkedList<DataPackage> = LinkedList()

    /**
     * Starts with zero permits, so the worker blocks after each chunk until sendFinish releases
     * it; it is replaced at the start of each package.
     */
    private var semaphore = Semaphore(0)

    /**
     * Guards against starting a second worker while one is already draining the queue.
     */
    private val isRunning = AtomicBoolean(false)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun send(msg: ByteArray, callback: ISenderCallback?) {
        // A disconnected device fails the message at once, and nothing is queued.
        if (!device.isConnected()) {
            callback?.onSendFailed(msg)
            return
        }
        synchronized(dataQueue) {
            dataQueue.offer(DataPackage(msg, callback))
        }
        doSend()
    }

    /**
     * 将数据分包发送，
     * 直到数据发送完，或者发送失败后，再处理下一个数据包
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun doSend() {
        if (dataQueue.isEmpty()) {
            Log.d("BleSender-doSend-isEmpty,return")
            return
        }
        if (isRunning.get()) {
            Log.d("BleSender-doSend-isRunning,return")
            return
        }
        if (isRunning.compareAndSet(false, true)) {
            job = GlobalScope.launch(Dispatchers.IO) {
                try {
                // Checks readiness every 100 ms with no upper limit on the wait.
                while (!device.isReadyForSend()) {
                    Log.d("BleSender-isReadyForSend:false,delay")
                    delay(100)
                }
                val data = synchronized(dataQueue) { dataQueue.poll() }

                data?.let { dataPackage ->
                    var sendSize = 0
                    val bufferSize = BtCom.bleBufferSize
                    semaphore = Semaphore(0)
                    while (sendSize < dataPackage.msg.size) {
                        // Example: a 50-byte message with a buffer size of 20 is sent as chunks of
                        // 20, 20 and 10 bytes.
                        val size = if (bufferSize > (dataPackage.msg.size - sendSize))
                            (dataPackage.msg.size - sendSize)
                        else
                            bufferSize
                        val byteToSend = dataPackage.msg.copyOfRange(sendSize, sendSize + size)
                        sendSize += size
                        // Marks the package before its final chunk is sent, so the completion of
                        // that chunk fires its callback.
                        if (sendSize >= dataPackage.msg.size) {
                            current = dataPackage
                        }
                        val success = device.sendData(byteToSend)
                        if (success) {
                            semaphore.acquire()
                        } else {
                            current = dataPackage
                            sendFinish(success)
                            break
                        }
                    }
                    delay(500)
                }
                } finally {
                // Cleared in finally, so a thrown exception or a cancelled job does not stop later
                // sends from starting.
                isRunning.set(false)
                }

                doSend()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun sendFinish(success: Boolean) {
        // Releases the waiting worker first, even when there is no package to report.
        semaphore.release()
        current?.let {
            if (success) {
                it.callback?.onSendSuccess(it.msg)
            } else {
                it.callback?.onSendFailed(it.msg)
            }
        }
        current = null
    }

    fun cancel() {
        job?.cancel()
    }
}
