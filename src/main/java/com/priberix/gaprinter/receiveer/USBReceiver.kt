/*
 * Receives USB broadcasts, takes the UsbDevice from the intent's "device" extra, and forwards it
 * to the AYUSBPrinter singleton with a USBOperation matching the action. The three handled actions
 * are a permission result, a detach and an attach. A broadcast without a device is logged and
 * dropped before the printer is fetched. A denied permission is only logged, and any other action
 * does nothing.
 */
package com.priberix.gaprinter.receiveer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED
import android.hardware.usb.UsbManager.ACTION_USB_DEVICE_DETACHED
import android.hardware.usb.UsbManager.EXTRA_PERMISSION_GRANTED
import android.os.Parcelable
import com.priberix.dmallos.util.printer.usb.AYUSBPrinter
import com.priberix.gacommon.log.GALog

/**
 * usb广播接收器
 */
class USBReceiver : BroadcastReceiver() {
    val log = GALog(USBReceiver::class.java)
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        log.debug("收到USB广播:" + action)
        val device = intent.getParcelableExtra<Parcelable>("device") as UsbDevice?
        if (device == null) {
            log.debug("收到广播获取device 为null")
            return
        }
        //拿到USB的单例或者初始化
        val printer = AYUSBPrinter.getInstance(context)
        // Each branch uses a safe call, so a null printer instance drops the event without error.
        when (action) {
            "com.android.usb.USB_PERMISSION" ->
                // USB权限请求的结果
                synchronized(this) {
                    // A missing extra defaults to false, so it counts as denied.
                    if (intent.getBooleanExtra(EXTRA_PERMISSION_GRANTED, false)) {
                        log.debug("获取USB权限成功 " + device.getDeviceName())
                        printer?.broadcastUSB(device, AYUSBPrinter.USBOperation.PERMISSION)
                    } else {
                        log.debug("permission denied for device " + device.getDeviceName())
                    }
                }
            ACTION_USB_DEVICE_DETACHED ->
                // 设备被移除
                printer?.broadcastUSB(device, AYUSBPrinter.USBOperation.DETACHED)
            ACTION_USB_DEVICE_ATTACHED ->
                // 设备连接
                printer?.broadcastUSB(device, AYUSBPrinter.USBOperation.ATTACHED)
        }
    }
}
