/*
 * Wraps a Bluetooth receipt printer that is driven through the static Print SDK behind
 * PrinterInterface, and keeps one shared instance of it. Callers must set printerName first,
 * because checkConnectState builds the port string "Bluetooth,<name>" from it. Both print and
 * getSN call checkConnectState first, so every call closes the port and opens it again. print
 * turns each failure into a ResultInfo code: 1 when Bluetooth is off, 2 when the port fails to
 * open, 11 when the port is not open, 7 when the write returns -1, and 0 on success.
 */
package com.priberix.dmallos.util.printer.bluetooth

import android.content.Context

import com.priberix.dmallos.util.printer.eventmodel.ResultInfo

import com.priberix.gacommon.log.GALog
import print.Print

/**
 * 汉印 蓝牙 TP585
 */
class HYBTTP585Printer private constructor(val context: Context) : PrinterInterface {

    companion object {

        /**
         * 使用单例模式 懒加载
         */
        @Volatile
        var instance: HYBTTP585Printer? = null

        fun getInstance(context: Context): HYBTTP585Printer {

            // The null check and the creation sit inside one lock, so two threads cannot build two
            // instances; the context from the first call is kept for good.
            synchronized(HYBTTP585Printer::class) {
                if (instance == null) {
                    instance = HYBTTP585Printer(context)
                }
            }

            return instance!!
        }
    }

    /**
     * 蓝牙连接蓝牙名称
     */
    var printerName: String = ""

    val log = GALog(HYBTTP585Printer::class.java)

    /**
     * 先关后开
     */
    override fun checkConnectState(): ResultInfo {
        // The port is closed before the open call so the open starts from a released port, and a
        // changed printerName takes effect on the next check.
        Print.PortClose()
        val openResult = Print.PortOpen(context, "Bluetooth,$printerName")
        log.debug("蓝牙Open端口号：$openResult")
        // Only a return of 0 counts as open; any other value becomes state 2, which print tests
        // for.
        return if (openResult == 0) {
            ResultInfo(0, "状态正常")
        } else {
            ResultInfo(2, "打印机状态 打开端口错误")
        }

    }

    /**
     * 打印方法
     */
    override fun print(byteArray: ByteArray): ResultInfo {
        if (!BluetoothHelper.checkBluetoothOpen()) {
            return ResultInfo(1, "设备不支持蓝牙或者蓝牙没打开")
        }
        //检查打印机状态
        val stateData = checkConnectState()
        // Only state 2 stops the print here; the success state 0 falls through.
        if (stateData.state == 2) {
            return stateData
        }

        if (!Print.IsOpened()) {
            log.debug("请连接打印机")
            return ResultInfo(11, "未知异常,请连接打印机")
        }

        val writeDataResult = Print.WriteData(byteArray)
        // Every return except -1 is treated as success.
        if (writeDataResult != -1) {
            log.debug("打印成功")
            return ResultInfo(0, "打印完成")
        }

        log.debug("打印失败")
        return ResultInfo(7, "打印返回失败")
    }

    /**
     * 获取打印机SN
     */
    override fun getSN(): String {
        //检查打印机状态
        checkConnectState()
        // This only logs, so the SN is read even when the port did not open.
        if (!Print.IsOpened()) {
            log.debug("请连接打印机")
        }

        val printerSN = Print.getPrintSN()

        log.debug("汉印 打印机SN:$printerSN")

        return printerSN

    }

}
