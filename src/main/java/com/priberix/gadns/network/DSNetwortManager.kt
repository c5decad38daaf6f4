/*
 * Detects the device's connection type and SIM carrier and publishes them into DSCacheManager.
 * init stores the Context and must run before networkType or sP are read, because both query
 * system services through mContext. networkType maps the active network from ConnectivityManager
 * to this object's type constants, and sP maps the SIM operator code to the carrier constants.
 * initNetworkData combines the two: it records the type, sets networkState, writes netStatus and,
 * for cellular only, ISPCode. The two *_TO_STR functions turn those constants into display labels.
 */
package com.priberix.gadns.network

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

import com.priberix.burycode.CollectionTryCatchInfo
import com.priberix.gacommon.log.GALog
import com.priberix.gadns.DSCacheManager

/***
 *   描述: DNS 网络状态检测
 */
object DSNetwortManager {

    /**
     * Logger tagged with this object's class; only initNetworkData writes to it.
     */
    val log = GALog(this.javaClass)

    val NETWORK_TYPE_UNKNOWN = 0 // 未知网络环境
    /**
     * Starts at -1111, which matches none of the type constants, so a value not yet computed can
     * be told apart; after that only initNetworkData writes it.
     */
    var CURRENT_NETWORK_TYPE = -1111
    val NETWORK_TYPE_UNCONNECTED = -1
    val NETWORK_TYPE_WIFI = 1
    val NETWORK_TYPE_2G = 2
    val NETWORK_TYPE_3G = 3
    val NETWORK_TYPE_4G = 4
    /**
     * True for every connected type, including unknown; false only when initNetworkData finds no
     * connection.
     */
    var networkState = false
    /**
     * Null until configDnsHost is called; the setter is private, so that function is the only way
     * to change it.
     */
    var dnsHost:String?=null
        private set

    /**
     * Any value outside the six type constants, including the -1111 start value, gives an empty
     * string.
     */
    fun NETWORK_TYPE_TO_STR(type:Int):String{
        return  when(type){
            NETWORK_TYPE_UNCONNECTED ->{
                "无网络"
            }
            NETWORK_TYPE_UNKNOWN ->{
                "未知网络"
            }
            NETWORK_TYPE_WIFI->{
                "WIFI网络"
            }
            NETWORK_TYPE_2G->{
                "2G网络"
            }
            NETWORK_TYPE_3G->{
                "3G网络"
            }
            NETWORK_TYPE_4G->{
                "4G网络"
            }
            else -> ""
        }
    }


    val MOBILE_UNKNOWN = 0 // 未知运营商
    val MOBILE_TELCOM = 1 // 电信运营商
    val MOBILE_UNICOM = 2// 联通运营商
    val MOBILE_CHINAMOBILE = 3// 移动运营商

    /**
     * Codes outside the four carrier constants give an empty string.
     */
    fun SP_TO_STR(type:Int):String{
        return  when(type){
            MOBILE_UNKNOWN ->{
                "未知运营商"
            }
            MOBILE_TELCOM->{
                "中国电信"
            }
            MOBILE_UNICOM->{
                "中国联通"
            }
            MOBILE_CHINAMOBILE->{
                "中国移动 "
            }
            else -> ""
        }
    }



    fun configDnsHost(host: String?) {
        dnsHost = host
    }

    /**
     * Set only by init, and read by networkType and sP.
     */
    lateinit var mContext: Context

    /**
     * 获取当前网络类型
     */
    val networkType: Int
        get() {
            // Any exception here, including reading mContext before init, is reported to
            // CollectionTryCatchInfo and then falls through to the unconnected result at the end.
            try {
                if (mContext != null) {
                    val manager = mContext
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // 检查网络连接的设备
                    val networkinfo = manager.activeNetworkInfo
                    // 判断当前网络是否已经连接
                    var netWorkType: Int
                    // No active network is treated the same as a network that exists but is not
                    // both available and connected.
                    if (networkinfo == null) {
                        // 无网络
                        return NETWORK_TYPE_UNCONNECTED
                    }
                    return if (networkinfo.isAvailable() && networkinfo.isConnected()) {
                        // Starts as unknown, so transports other than wifi or mobile, and mobile
                        // subtypes missing from the lists below (such as NETWORK_TYPE_NR), are
                        // reported as NETWORK_TYPE_UNKNOWN.
                        netWorkType = NETWORK_TYPE_UNKNOWN
                        if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            netWorkType = NETWORK_TYPE_WIFI
                        } else if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // Each listed subtype maps to a generation, and LTE is the only
                            // subtype that maps to 4G.
                            when (networkinfo.getSubtype()) {
                                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> netWorkType = NETWORK_TYPE_2G
                                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP -> netWorkType = NETWORK_TYPE_3G
                                TelephonyManager.NETWORK_TYPE_LTE -> netWorkType = NETWORK_TYPE_4G
                            }
                        }
                        netWorkType
                    } else {
                        NETWORK_TYPE_UNCONNECTED
                    }
                }
            } catch (e: Exception) {
                CollectionTryCatchInfo.collectCatchException(e)
                e.printStackTrace()
            }

            // This is reached when the block above throws.
            return NETWORK_TYPE_UNCONNECTED
        }


    /**
     * 获取sp卡，运营商
     */
    val sP: Int
        get() {
            // Stays unknown when there is no operator string or the code matches none of the three
            // lists.
            var mobileType = MOBILE_UNKNOWN // 未知运营商

            if (mContext != null) {
                try {
                    val tm = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    // getSimOperator returns the SIM's MCC+MNC as digits, and the code compares
                    // that string exactly against fixed codes.
                    val operator = tm.getSimOperator()
                    if (operator != null) {
                        if (operator == "46000" || operator == "46002" //中国移动
                            || operator == "46004"
                            || operator == "46007"
                            || operator == "46008"
                            || operator == "46020"
                        ) {
                            mobileType = MOBILE_CHINAMOBILE
                        } else if (operator == "46001" || operator == "46006" ||
                            operator == "46009") {//中国联通
                            mobileType = MOBILE_UNICOM
                        } else if ( operator == "46003" ||
                                operator == "46005" || operator == "46011") {//中国电信
                                mobileType = MOBILE_TELCOM
                        }
                    }
                } catch (e: Exception) {
                    // A failure such as a missing telephony service leaves the result unknown.
                    CollectionTryCatchInfo.collectCatchException(e)
                    e.printStackTrace()
                }

            }
            return mobileType
        }

    /**
     * 库内部初始化网络，联网，sp信息
     */
    fun init(context: Context) {
        // The context must be stored first, because initNetworkData reads networkType, which uses
        // mContext.
        mContext = context
        initNetworkData()
    }


     /**
      * It is public so it can be called again to refresh. Each call overwrites
      * CURRENT_NETWORK_TYPE, networkState and DSCacheManager.netStatus.
      */
     fun initNetworkData() {
        CURRENT_NETWORK_TYPE = networkType
        // When unconnected, netStatus becomes "disable" and ISPCode keeps whatever value it had.
        if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_UNCONNECTED) {
            log.debug("无网络")
            networkState  = false
            DSCacheManager.netStatus = "disable"
            return
        }
        // The unknown and wifi branches return early without querying the carrier.
        if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_UNKNOWN) {
            log.debug("未知网络")
            networkState = true
            DSCacheManager.netStatus = "other"
            return
        }
        if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_WIFI) {
            log.debug("wifi 环境")
            networkState = true
            DSCacheManager.netStatus = "wifi"
            return
        }
        // Cellular branches store the carrier constant as a decimal string. For example, LTE with
        // a SIM code in the MOBILE_UNICOM list gives ISPCode "2", netStatus "4g" and the log line
        // "2 运营商环境 4g".
        if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_2G) {
            networkState = true
            DSCacheManager.ISPCode = sP.toString()

            //库存储运营商初始化
            DSCacheManager.netStatus = "2g"
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_3G) {
            networkState = true
            DSCacheManager.ISPCode = sP.toString()

            //库存储运营商初始化
            DSCacheManager.netStatus = "3g"
        } else if (CURRENT_NETWORK_TYPE == NETWORK_TYPE_4G) {
            networkState = true
            DSCacheManager.ISPCode =sP.toString()

            //库存储运营商初始化
            DSCacheManager.netStatus = "4g"
        } else {
            // Any other value leaves the state untouched and skips the log.
            return
        }
        // Only the cellular branches reach this log line.
        log.debug(DSCacheManager.ISPCode + " 运营商环境 " + DSCacheManager.netStatus )
    }
}
