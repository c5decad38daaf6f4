/*
 * Finds a USB printer by its vendor and product id, opens it through the SDK's USBPrinter, reads
 * its serial number and sends raw bytes to it, all through one shared instance. broadcastUSB
 * handles attach, detach and permission events. When the operation differs from the last one, it
 * connects again and then posts an AiyinUSBPrinterEvent on EventBus carrying the SN, or it closes
 * the connection and posts a disconnected event if no SN came back. connectAiyinUSBPrinter sets
 * the shared state in aiyinUsbDevice and isConnected, and closeConnection clears it. print never
 * checks isConnected; it relies on a connection opened earlier.
 */
package com.priberix.dmallos.util.printer.usb

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.text.TextUtils

import com.cymeza.PrinterType
import com.android_print_sdk.usb.USBPrinter
import com.priberix.dmallos.util.printer.eventmodel.AiyinUSBPrinterEvent
import com.priberix.dmallos.util.printer.eventmodel.ResultInfo
import com.priberix.gacommon.base.ThreadUtils
import com.priberix.gacommon.log.GALog

import de.greenrobot.event.EventBus

/**
 * 爱印USB 打印类
 */
class AYUSBPrinter private constructor(val context: Context) {

    enum class EncodingType {
        GBK, BIG5, GB18030, GB2312
    }

    companion object {
        /**
         * 使用单例模式 懒加载
         */
        @Volatile
        var instance: AYUSBPrinter? = null

        fun getInstance(context: Context): AYUSBPrinter {

            // The null check and the creation sit inside one lock so only one instance is built;
            // later calls ignore the context they pass.
            synchronized(AYUSBPrinter::class) {
                if (instance == null) {
                    instance = AYUSBPrinter(context)
                }
            }

            return instance!!
        }

        /**
         * 用于aiyin usb权限
         */
        const val ACTION_USB_PERMISSION = "com.android.usb.USB_PERMISSION"
    }

    enum class USBOperation {
        PERMISSION, ATTACHED, DETACHED
    }

    val log = GALog(AYUSBPrinter::class.java)
    val printer = USBPrinter(context)
    /**
     * This broadcast PendingIntent is handed to requestPermission, so the user's answer arrives
     * later as an ACTION_USB_PERMISSION broadcast.
     */
    var pendingIntent: PendingIntent = PendingIntent.getBroadcast(context, 0,

        Intent(ACTION_USB_PERMISSION), 0)

    var aiyinUsbDevice: UsbDevice? = null
    var isConnected = false
    var is_58mm = false

    /**
     * Null until the first event, so broadcastUSB acts on a first event of any kind.
     */
    private var lastOperation: USBOperation? = null

    /**
     * 返回爱印打印机的sn，如果失败，则返回空串
     */
    fun connectAiyinUSBPrinter(): String {
        log.debug("调用设备获取信息")
        val usbManager: UsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        //获取USB设备
        val deviceHashMap = usbManager.deviceList

        val deviceIterator = deviceHashMap.values.iterator()

        //找到爱印设备
        while (deviceIterator.hasNext()) {
            val usbDevice = deviceIterator.next()
            // The first device that matches both ids is taken, and the search stops there.
            if (usbDevice.vendorId == 1155 && usbDevice.productId == 22304) {
                aiyinUsbDevice = usbDevice
                break
            }
        }

        // An empty string means no device was found; broadcastUSB treats an empty SN as
        // disconnected.
        if (aiyinUsbDevice == null) {
            log.debug("没有发现爱印设备")
            return ""
        }

        // Exceptions from the permission check or the open are only logged, and isConnected then
        // keeps its earlier value.
        try {
            if (usbManager.hasPermission(aiyinUsbDevice)) {
                isConnected = printer.openConnection(aiyinUsbDevice)
            } else {
                // Without permission it asks for it and still tries to open the device at once,
                // because the answer only arrives later as a broadcast.
                usbManager.requestPermission(aiyinUsbDevice, pendingIntent)
                isConnected = printer.openConnection(aiyinUsbDevice)
            }
        } catch (e: Exception) {
            log.debug("连接异常:${e.message}")
        }

        log.debug("爱印设备是否connected:$isConnected")
        ThreadUtils.postOnUIThread({ }, 2000)

        var sn = ""

        // The SN is read only while connected; otherwise the method returns the empty string.
        if (isConnected) {
            //Get SN code
            sn = printer.snCode
            log.debug("获取设备的 sn :$sn")
        }

        return sn
    }

    fun print(is58mm: Boolean, byteArray: ByteArray): ResultInfo {

        // The paper width is set on every call, so the width from an earlier call does not carry
        // over.
        if (is58mm) {
            //Set the type of print to 58mm
            printer.currentPrintType = PrinterType.Printer_58
        } else {
            printer.currentPrintType = PrinterType.Printer_80
        }

        printer.setEncoding("18030")
        val result = printer.sendBytesData(byteArray)
        var resultInfo: ResultInfo

        // The SDK status keeps its number in the ResultInfo. For example, a return of 3 gives
        // ResultInfo(3) for paper out with the cover open, and any value outside 0 to 5 keeps its
        // number with an unknown-error message.
        when (result) {
            0 -> {
                resultInfo = ResultInfo(0, "打印成功")
            }
            1 -> {
                resultInfo = ResultInfo(1, "打印机缺纸")
            }
            2 -> {
                resultInfo = ResultInfo(2, "打印机开上盖")
            }
            3 -> {
                resultInfo = ResultInfo(3, "缺纸和上盖开")
            }
            4 -> {
                resultInfo = ResultInfo(4, "缺纸和切刀错误")
            }
            5 -> {
                resultInfo = ResultInfo(5, "缺纸和过温")
            }
            else -> {
                resultInfo = ResultInfo(result, "未知错误")
            }
        }

        return resultInfo
    }


    /**
     * Clearing the device and the flag makes the next connect search the device list again.
     */
    fun closeConnection() {
        printer.closeConnection()
        isConnected = false
        aiyinUsbDevice = null
    }

    /**
     * 广播USB插拔事件，SN和是否connect
     */
    fun broadcastUSB(device: UsbDevice, operation: USBOperation) {
        if (device.productId == 22304 && device.vendorId == 1155) {
            // An event of the same kind as the last one is dropped. For example, ATTACHED followed
            // by PERMISSION connects twice, but a second ATTACHED in a row does nothing.
            if (lastOperation != operation) {//与上一个操作比较，状态不同则发送广播
                var sn = ""
                // On DETACHED no connect is tried, so sn stays empty and the branch below closes
                // the connection and posts a disconnected event.
                if (operation != USBOperation.DETACHED) {
                    sn = connectAiyinUSBPrinter()
                }

                log.debug("发送插拔事件 sn :$sn, operation : $operation")

                if (TextUtils.isEmpty(sn)) {
                    closeConnection()
                    EventBus.getDefault().post(AiyinUSBPrinterEvent(false, ""))
                } else {
                    EventBus.getDefault().post(AiyinUSBPrinterEvent(true, sn))
                }

                // The operation is recorded even when the connect failed, so a retry needs an
                // event of a different kind first.
                lastOperation = operation
            }
        }
    }

}
