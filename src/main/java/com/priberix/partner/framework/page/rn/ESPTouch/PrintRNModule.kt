/*
 * Bridges React Native calls to receipt printers and to ESPTouch Wi-Fi provisioning. For network
 * printers, a JS method validates its params and turns them into a byte array, either by
 * decompressing a command list or by building an image command. sendToSocket then writes those
 * bytes over TCP on an IO coroutine and reports back through a PrintStateListener, which calls the
 * JS callback as (error, result). The Sunmi path decodes the command list into space-separated hex
 * text, parses it into raw bytes and sends them to MainActivity's printer service, settling a
 * Promise. espNetTouch checks the current Wi-Fi and queues an EspNetTouchTask on a single-thread
 * executor, so provisioning runs off the bridge thread and one request at a time.
 */
package com.priberix.partner.framework.page.rn.ESPTouch

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.log.GALog
import com.priberix.gaprinter.socket.SocketPrinter
import com.priberix.partner.framework.MainActivity
import com.priberix.partner.framework.page.rn.ESPTouch.gprinter.Utils
import com.priberix.partner.framework.rn.bluetooth.resolveResult
import com.priberix.partner.framework.util.AndroidUtil
import com.priberix.partner.framework.util.AppLog
import com.priberix.partner.framework.util.BytesUtils
import com.priberix.partner.framework.util.GsonUtil
import com.priberix.partner.framework.util.getIntSafely
import com.priberix.partner.framework.util.getStringArraySafely
import com.priberix.partner.framework.util.getStringSafely
import com.espressif.iot.esptouch.EsptouchTask
import com.espressif.iot.esptouch.util.ByteUtil
import com.espressif.iot.esptouch.util.TouchNetUtil
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.sunmi.peripheral.printer.InnerResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.InetSocketAddress
import java.net.Socket
import java.util.HashMap
import java.util.Vector
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.text.Charsets

/*
* 打印机 bridge
* */
class PrintRNModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Created in init as a single-thread executor, so queued EspNetTouchTask runs never overlap.
     */
    private val mExecutorService: ExecutorService
    private var mEsptouchTask: EspNetTouchTask? = null

    /**
     * JS looks the module up by this name; MOUDULE_NAME is also the log tag for the socket
     * methods.
     */
    override fun getName(): String {
        return MOUDULE_NAME
    }

    /**
     * No constants are exposed to JS; the map is always empty.
     */
    override fun getConstants(): Map<String, Any>? {
        val constants: MutableMap<String, Any> = HashMap()
        return constants
    }

    /**
     * Reads "cmd", decompresses it according to decompressionType (default 0) and hands the bytes
     * to callback only on success. If cmd is missing or empty, or decompression throws, the
     * promise is resolved with false and a message and callback is not called, so callers handle
     * only the happy path. "type" is read only for logging.
     */
    private fun checkCmd(param: ReadableMap, promise: Promise, callback: (cmd: ByteArray) -> Unit) {
        val cmd = param.getStringSafely("cmd")
        if (cmd.isNullOrEmpty()) {
            AppLog.d("DMBluetoothBackScanModule") { "checkCmd,has no cmd,return" }
            resolveResult(promise, false, "no cmd")
            return
        }
        val type = param.getIntSafely("type", 0)
        val decompressionType = param.getIntSafely("decompressionType", 0)
        AppLog.d("DMBluetoothBackScanModule") { "checkCmd:$cmd,type:$type,decompressionType:$decompressionType" }
        val printCmd: ByteArray
        try {
            printCmd = BytesUtils.decompressPrintCmd(cmd, decompressionType)
        } catch (t: Throwable) {
            CollectionTryCatchInfo.collectCatchException(t)
            resolveResult(promise, false, "指令解析出错")
            t.printStackTrace()
            return
        }
        callback(printCmd)
    }

    /**
     * Same contract as checkCmd, but decompresses the "cmdList" string array into one byte array.
     * A null or empty list resolves the promise with false and "no cmd". sunMiPrint relies on this
     * to settle the promise on bad input.
     */
    private fun checkCmdList(param: ReadableMap, promise: Promise, callback: (cmd: ByteArray) -> Unit) {
        val cmdList = param.getStringArraySafely("cmdList")
        Log.d("cmd1", "checkCmdList:$cmdList");
        if (cmdList.isNullOrEmpty()) {
            AppLog.d("DMBluetoothBackScanModule") { "checkCmdList,has no cmd,return" }
            resolveResult(promise, false, "no cmd")
            return
        }
        val type = param.getIntSafely("type", 0)
        val decompressionType = param.getIntSafely("decompressionType", 0)
        AppLog.d("DMBluetoothBackScanModule") { "checkCmdList:type:$type,decompressionType:$decompressionType,cmd-size:${cmdList.size}" }
        val printCmd: ByteArray
        try {
            printCmd = BytesUtils.decompressPrintCmdList(cmdList, decompressionType)
        } catch (t: Throwable) {
            CollectionTryCatchInfo.collectCatchException(t)
            resolveResult(promise, false, "指令解析出错")
            AppLog.e("DMBluetoothBackScanModule") { t }
            return
        }
        callback(printCmd)
    }

    /*
    *    @DELEGATE(ip)string 网络IP
    *    @DELEGATE(port)int 端口号
    *    @DELEGATE(timeout)int 超时时间
    *    @DELEGATE(cmdList)array 解压缩前的指令
    *    @DELEGATE(decompressionType)int 解压缩类型
    *    @DELEGATE(callback)function 回调参数
    *    @DELEGATE(return)null
    * */
    @ReactMethod
    fun socketDecompressPrint(params: ReadableMap, callback: Callback?) {
        // Catches exceptions thrown while reading params or starting the send. Socket failures
        // happen later inside the coroutine and reach printFail instead.
        try {
            Log.d("socketDecompressPrint", GsonUtil.gson().toJson(params.toHashMap()));
            val ip: String? = params.getStringSafely("ip");
            if (ip.isNullOrEmpty()) {
                callback?.invoke("IP不能为空", null)
                return
            }
            // The default port is 9100. The timeout is in seconds (default 30); sendToSocket
            // multiplies it by 1000.
            val port: Int = params.getIntSafely("port", 9100);
            val timeout: Int = params.getIntSafely("timeout", 30);
            val cmdList: List<String>? = params.getStringArraySafely("cmdList");
            if (cmdList.isNullOrEmpty()) {
                callback?.invoke("指令不能为空", null)
                return
            }
            // When the key is absent, the value falls back to 0, matching the default used by
            // checkCmd and checkCmdList.
            val decompressionType: Int = if (params.hasKey("decompressionType")) params.getInt("decompressionType") else 0
            AppLog.d(MOUDULE_NAME) {
                "socketDecompressPrint:ip:$ip,port:$port,timeout:$timeout,decompressionType:$decompressionType,cmd-size:${cmdList.size}"
            }
            val printCmd: ByteArray
            try {
                printCmd = BytesUtils.decompressPrintCmdList(cmdList, decompressionType)
            } catch (e: Exception) {
                AppLog.e(MOUDULE_NAME) { e }
                callback?.invoke("打印指令解析出错", null)
                return
            }
            // The listener runs on an IO thread. It follows the callback convention used
            // throughout: the error message first, then "success" as the result.
            sendToSocket(ip, port, timeout, printCmd, object : SocketPrinter.PrintStateListener {
                override fun printFail(msg: String?) {
                    AppLog.d(MOUDULE_NAME) {
                        "socketDecompressPrint:ip:$ip,port:$port,timeout:$timeout,decompressionType:$decompressionType,printFail"
                    }
                    callback?.invoke(msg, null)
                }

                override fun printSucc() {
                    AppLog.d(MOUDULE_NAME) {
                        "socketDecompressPrint:ip:$ip,port:$port,timeout:$timeout,decompressionType:$decompressionType,printSuccess"
                    }
                    callback?.invoke(null, "success")
                }
            });
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace()
            callback?.invoke("未知错误" + e.message, null)
        }
    }

    @ReactMethod
    fun socketDecompressPrintImage(params: ReadableMap, callback: Callback?) {
        // The IP is validated before params are logged, so an empty IP returns without logging.
        val ip: String? = params.getStringSafely("ip");
        if (ip.isNullOrEmpty()) {
            callback?.invoke("IP不能为空", null)
            return
        }
        Log.d("PrintImage", GsonUtil.gson().toJson(params.toHashMap()));
        val port: Int = params.getIntSafely("port", 9100);
        val timeout: Int = params.getIntSafely("timeout", 30);
        val imgString: String? = params.getStringSafely("imgString");
        val sizeWidth: Int = params.getIntSafely("sizeWidth", 100);
        val sizeHeight: Int = params.getIntSafely("sizeHeight", 100);
        // Only null is rejected here, so an empty imgString still goes to
        // Utils.getImagePrintCommand.
        if (imgString == null) {
            callback?.invoke("指令不能为空", null)
            return
        }
        // In this method decompressionType is used only in log text; the image bytes are not
        // decompressed.
        val decompressionType: Int = if (params.hasKey("decompressionType")) params.getInt("decompressionType") else 0

        val cmdByte: ByteArray
        try {
            // The command comes back as a Vector<Byte>, which is unboxed into a ByteArray for the
            // socket write.
            val cmdVector: Vector<Byte> = Utils.getImagePrintCommand(imgString, sizeWidth, sizeHeight);
            cmdByte = cmdVector.toByteArray();
        } catch (e: Exception) {
            e.printStackTrace();
            callback?.invoke("打印指令解析出错", null)
            return;

        }
        try {
            sendToSocket(ip, port, timeout, cmdByte, object : SocketPrinter.PrintStateListener {
                override fun printFail(msg: String?) {
                    AppLog.d(MOUDULE_NAME) {
                        "socketDecompressPrintImage:ip:$ip,port:$port,timeout:$timeout,decompressionType:$decompressionType,printFail"
                    }
                    callback?.invoke(msg, null)
                }

                override fun printSucc() {
                    AppLog.d(MOUDULE_NAME) {
                        "socketDecompressPrintImage:ip:$ip,port:$port,timeout:$timeout,decompressionType:$decompressionType,printSuccess"
                    }
                    callback?.invoke(null, "success")
                }
            });
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace()
            callback?.invoke("未知错误" + e.message, null)
        }
    }

    /**
     * Returns at once: the connect and write run in a GlobalScope coroutine on Dispatchers.IO, and
     * the outcome is reported only through printStateListener.
     */
    private fun sendToSocket(ip: String, port: Int, timeout: Int, cmdByte: ByteArray?, printStateListener: SocketPrinter.PrintStateListener) {
        GlobalScope.launch(Dispatchers.IO) {
            // 超时时间以秒为单位
            try {
                // use closes the socket after the flush, and printSucc fires only after that
                // close. Any exception from connect, write, flush or close goes to printFail with
                // the exception's message, which may be null.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(ip, port), timeout * 1000)
                    // The same seconds value sets both limits: timeout 30 gives a 30000 ms connect
                    // timeout and a 30000 ms read timeout.
                    socket.soTimeout = timeout * 1000
                    val output = socket.getOutputStream()
                    // A null command still opens the connection and writes zero bytes, which is
                    // then reported as success.
                    output.write(cmdByte ?: ByteArray(0))
                    output.flush()
                }
                printStateListener.printSucc()
            } catch (e: Exception) {
                printStateListener.printFail(e.message)
            }
        }
    }

    /**
     * 向Socket打印机打印
     */
    @ReactMethod
    fun socketPrint(params: ReadableMap, callback: Callback?) {
        try {
            // Absent ip or data become empty strings. The data is passed to
            // SocketPrinter.doLocalPrint as given, without decompression.
            val ip = if (params.hasKey("ip")) params.getString("ip") else ""
            val port: Int = params.getIntSafely("port", 9100);
            val data = if (params.hasKey("data")) params.getString("data") else ""
            AppLog.d(MOUDULE_NAME) {
                "socketPrint:ip:$ip,port:$port,data:$data"
            }
            SocketPrinter.doLocalPrint(ip, port, data, object : SocketPrinter.PrintStateListener {
                override fun printFail(msg: String?) {
                    callback?.invoke(msg, null)
                }

                override fun printSucc() {
                    callback?.invoke(null, "success")
                }
            });
        } catch (e: Exception) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace()
            callback?.invoke("未知错误" + e.message, null)
        }
    }

    /**
     * sunMiPrint
     */
    @ReactMethod
    fun sunMiPrint(param: ReadableMap, promise: Promise) {
        // The lambda runs only once checkCmdList has produced bytes; missing or undecodable lists
        // have already settled the promise.
        checkCmdList(param, promise) {
            // The promise is rejected with an empty code when MainActivity has no Sunmi printer
            // service.
            if (MainActivity.mSunmiPrinterService == null) {
                promise.reject("", "未连接")
                return@checkCmdList
            }
            try {
            // The decompressed bytes are read as UTF-8 text of hex tokens, for example "1B 40",
            // and then parsed into the actual printer bytes.
            val cmd = String(it, Charsets.UTF_8)
            val byteData = convertHexStringToByteArray(cmd)
            MainActivity.mSunmiPrinterService.sendRAWData(byteData, object : InnerResultCallback() {
                override fun onRunResult(isSuccess: Boolean) {
                    resolveResult(promise, true, "成功")
                }

                override fun onReturnString(result: String?) {
                }

                // A service exception rejects the promise with the numeric code turned into a
                // string as the reject code.
                override fun onRaiseException(code: Int, msg: String?) {
                    promise.reject(code.toString(), msg);
                }

                override fun onPrintResult(code: Int, msg: String?) {
                }
            });
            } catch (e: Exception) {
                // Catches parse failures from convertHexStringToByteArray, such as
                // NumberFormatException, and resolves the promise with false.
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
                resolveResult(promise, false, "未知错误" + e.message)
            }
        }
    }

    /**
     * Splits on single spaces and parses each token in base 16, keeping the low 8 bits. For
     * example, "1B 40 FF" gives bytes 0x1B, 0x40 and -1, and "1FF" also becomes -1. An empty
     * string or a double space produces an empty token, and toInt throws on it.
     */
    fun convertHexStringToByteArray(hexString: String): ByteArray {
        val hexstr = hexString.split(" ".toRegex()).toTypedArray()
        val b = ByteArray(hexstr.size)
        for (i in hexstr.indices) {
            val data = hexstr[i].toInt(16).toByte()
            b[i] = data
        }
        return b
    }


    /**
     * A Runnable for the executor. It builds an EsptouchTask, chooses broadcast or multicast
     * packets, and blocks in executeForResults until up to deviceCount devices answer. It then
     * sends every result to JS as an array of maps. broadcast and deviceCount must be non-null
     * because of the !! calls.
     */
    class EspNetTouchTask(
            private val apSsid: ByteArray?,
            private val apBssid: ByteArray?,
            private val apPassword: ByteArray?, private val broadcast: Boolean?, private val deviceCount: Int?, private val context: Context?,
            private val callback: Callback?
    ) : Runnable {
        private lateinit var mEsptouchTask: EsptouchTask
        override fun run() {
            GALog.Forest.d("apSsid=" + apSsid.contentToString())
            GALog.Forest.d("apBssid=" + apBssid.contentToString())
            // Only the password's length is logged, not its bytes.
            GALog.Forest.d("apPassword length=" + (apPassword?.size ?: 0))
            mEsptouchTask = EsptouchTask(apSsid, apBssid, apPassword, context)
            mEsptouchTask.setPackageBroadcast(broadcast!!)
            val resultList = mEsptouchTask.executeForResults(deviceCount!!)
            GALog.Forest.e("${resultList.size}33333333333")
            GALog.Forest.d("EspNetTouchTask run $resultList")
            // An empty result list is reported as an error asking the user to retry, rather than
            // as an empty success array.
            if (resultList.isEmpty()) {
                callback?.invoke("配网结果数据为空，请重试", null)
            } else {
                val listResult = Arguments.createArray()
                for (data in resultList) {
                    GALog.Forest.d("EspNetTouchTask run1111 $data.toString()")
                    val temp = Arguments.createMap()
                    temp.putBoolean("isSuc", data.isSuc)
                    temp.putString("bssid", data.bssid)
                    temp.putBoolean("isCancelled", data.isCancelled)
                    // ipAddrStr is set only when the result carries an address, so JS must treat
                    // that key as optional.
                    if (data.inetAddress != null) {
                        temp.putString("ipAddrStr", data.inetAddress.hostAddress)
                    }
                    listResult.pushMap(temp)
                }
                callback?.invoke(null, listResult)
            }
        }
    }

    /**
     * Checks run in order: ssid and bssid must be non-empty, the phone must report Wi-Fi info, and
     * its current SSID must equal ssid. The first failing check invokes callback with a message
     * and returns.
     */
    @ReactMethod
    fun espNetTouch(ssid: String?, password: String?, bssid: String?, deviceCount: Int?, broadcast: Boolean, callback: Callback?) {
        GALog.Forest.d("espNetTouch$ssid$bssid$broadcast$deviceCount")
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(bssid)) {
            callback?.invoke("Wifi数据为空", null)
            return
        }
        if (AndroidUtil.getWifiInfo().isEmpty()) {
            callback?.invoke("Wifi未连接", null)
            return
        }
        val wifiName = AndroidUtil.getWifiInfo()["ssid"]
        // Quote characters are stripped from the reported SSID before it is compared with the ssid
        // argument, so a quoted name still matches.
        if (wifiName?.replace("\"", "") != ssid) {
            callback?.invoke("当前连接的Wifi名字错误，请返回重试", null)
            return
        }
        // The SSID and password become byte arrays, and the textual BSSID is parsed into bytes,
        // which is the form the EsptouchTask constructor takes.
        val SsidBytes = ByteUtil.getBytesByString(ssid)
        val bssidBytes = TouchNetUtil.parseBssid2bytes(bssid)
        val passwordBytes = ByteUtil.getBytesByString(password)
        // submit returns immediately; the callback is later invoked from the executor thread once
        // provisioning finishes.
        mExecutorService.submit(EspNetTouchTask(SsidBytes, bssidBytes, passwordBytes, broadcast, deviceCount, reactContext,
                callback))
    }

    companion object {
        const val MOUDULE_NAME = "PrintRNModule";
    }

    init {
        mExecutorService = Executors.newSingleThreadExecutor()
    }
}
