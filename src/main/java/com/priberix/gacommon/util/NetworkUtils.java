/*
 * Answers questions about connectivity: the active network and its kind, Wi-Fi state, SIM presence
 * and operator, and local IP and MAC addresses. The active network info, the derived type code and
 * the Wi-Fi enabled flag are kept in static fields shared by all callers; the overloads without a
 * refresh flag return these cached values once set, while isNetworkAvailable, isMobileConnected
 * and isWifiConnected always query afresh and so also replace the cached network info. The type is
 * reported as a short numeric string code rather than an enum. System service failures are
 * reported through CollectionTryCatchInfo and turned into a default result.
 */
package com.priberix.gacommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:　　网络工具类
 */
public class NetworkUtils {

    private static final String NETWORK_NONE = "0";
    private static final String NETWORK_WIFI = "1";
    private static final String NETWORK_2G = "2";
    private static final String NETWORK_3G = "3";
    private static final String NETWORK_4G = "4";
    private static final String NETWORK_5G = "5";
    private static final String NETWORK_UNKNOWN = "99";

    /**
     * Cached active network info; a null result from the system is stored too, so the next call
     * without refresh queries again.
     */
    private static NetworkInfo sNetworkInfo;
    /**
     * Null until the first check; afterwards isWifiEnabled(ctx) returns it until a refresh.
     */
    private static Boolean bWifiEnabled;
    /**
     * Empty until the first classification; afterwards getNetWorkType(ctx) keeps returning it
     * until a refresh.
     */
    private static String sNetWorkType = "";

    /**
     * 获取当前网络信息
     *
     * @param ctx 上下文
     * @return 当前网络信息
     */
    public static NetworkInfo getActiveNetworkInfo(Context ctx) {
        return getActiveNetworkInfo(ctx, false);
    }

    /**
     * 获取当前网络信息
     *
     * @param ctx     上下文
     * @param refresh 刷新
     * @return 当前网络信息
     */
    public static NetworkInfo getActiveNetworkInfo(Context ctx, boolean refresh) {

        // A non-null cached value wins unless refresh is set.
        if ((sNetworkInfo != null) && !refresh) {
            return sNetworkInfo;
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                sNetworkInfo = connManager.getActiveNetworkInfo();
                return sNetworkInfo;
            }
        } catch (Exception ex) {
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        // Reached when there is no ConnectivityManager or the query threw; the cached value is
        // then left as it was.
        return null;
    }

    /**
     * 获取本机ip
     *
     * @return 当前网络
     */
    public static String getHostIPAddress() {
        String address = "";
        try {
            // 遍历返回一个 网络连接 枚举
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (interfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = interfaceEnumeration.nextElement();
                // 返回别NetworkInterface绑定的所有的InetAddress,每一个InetAddress对应的是一个网络接口的地址
                // 每个InterfaceAddress对应一个网络接口地址
                Enumeration<InetAddress> inetAddressEnumeration = networkInterface.getInetAddresses();
                while (inetAddressEnumeration.hasMoreElements()) {
                    InetAddress inetAddress = inetAddressEnumeration.nextElement();
                    // 获取一个网络接口的InetAddress对象，一个网络接口上可能有多个InetAddress对象但最多只有一个IPV4类型的自身IP地址。
                    if (inetAddress instanceof Inet6Address || "127.0.0.1".equals(inetAddress.getHostAddress())) {
                        continue;
                    }
                    address = inetAddress.getHostAddress();
                    // This break leaves only the address loop, so later interfaces are still
                    // scanned and a later match overwrites the earlier one; the result is the
                    // first eligible address of the last interface that has one, or "" if none.
                    break;
                }
            }
        } catch (SocketException e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return address;
    }

    /**
     * 获取Macmac地址
     *
     * @return address
     */
    public static String getMacAddress() {
        StringBuffer macAddressBuffer = new StringBuffer();
        try {
            // eth1 is tried before wlan0; if neither exists the result is "".
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) {
                return "";
            }
            byte[] mMacAddress = nif.getHardwareAddress();
            for (byte b : mMacAddress) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. 0x0A, 0xFF gives
                // "0A:FF:" before the last colon is removed.
                macAddressBuffer.append(String.format("%02X:", b));
            }
            if (macAddressBuffer.length() > 0) {
                macAddressBuffer.deleteCharAt(macAddressBuffer.length() - 1);
            }
            return macAddressBuffer.toString();
        } catch (Exception ex) {
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前网络类型
     *
     * @param ctx 上下文
     * @return 当前网络类型
     */
    public static String getNetWorkType(Context ctx) {
        return getNetWorkType(ctx, false);
    }

    /**
     * 获取当前网络类型
     *
     * @param ctx     上下文
     * @param refresh 刷新
     * @return 当前网络类型
     */
    public static String getNetWorkType(Context ctx, boolean refresh) {
        // Once a non-empty code is stored it is returned without querying, unless refresh is set.
        if (!StringUtils.isEmpty(sNetWorkType) && !refresh) {
            return sNetWorkType;
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(ctx, refresh);
        // Checked in order: no info gives "99", disconnected gives "0", then Wi-Fi and mobile are
        // matched.
        if (networkInfo == null) {
            sNetWorkType = NETWORK_UNKNOWN;
        } else if (!networkInfo.isConnected()) {
            sNetWorkType = NETWORK_NONE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            sNetWorkType = NETWORK_WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            // A connected network of another type, such as Ethernet, matches no branch, so the
            // previous stored value (at first empty) is returned.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA: // Approx 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_IDEN: // ~ 25 kbps
                case TelephonyManager.NETWORK_TYPE_GSM:
                case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
                    sNetWorkType = NETWORK_2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    /* >= 3G*/
                    sNetWorkType = NETWORK_3G;
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
                // IWLAN is grouped with LTE under the 4G code.
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    sNetWorkType = NETWORK_4G;
                    break;
                case TelephonyManager.NETWORK_TYPE_NR:
                    sNetWorkType = NETWORK_5G;
                    break;
                default:
                    sNetWorkType = NETWORK_UNKNOWN;
                    break;
            }
        }
        return sNetWorkType;
    }

    /**
     * 获取当前sim卡运营商
     *
     * @param ctx 上下文
     * @return 当前sim卡运营商
     */
    public static String getSimOperatorName(Context ctx) {

        // Stays at this default when the manager is missing, the code matches none of the three
        // groups, or the call throws.
        String simOperator = "其他";
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String iMsi = manager.getSimOperator();
                /* 中国移动:46000,46002,46004,46007
                 * 中国联通:46001,46006,46009
                 * 中国电信:46003,46005,46011*/
                if ("46001".equals(iMsi) || "46006".equals(iMsi) || "46009".equals(iMsi)) {
                    simOperator = "中国联通";
                } else if ("46000".equals(iMsi) || "46002".equals(iMsi) || "46004".equals(iMsi) || "46007".equals(iMsi)) {
                    simOperator = "中国移动";
                } else if ("46003".equals(iMsi) || "46005".equals(iMsi) || "46011".equals(iMsi)) {
                    simOperator = "中国电信";
                }
            }
        } catch (Exception ex) {
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        return simOperator;
    }

    /**
     * 获取wifi相关信息
     *
     * @param ctx 上下文
     * @return 相关信息
     */
    public static Map<String, String> getWifiInfo(Context ctx) {

        Context mContext = ctx.getApplicationContext();
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        Map<String, String> map = new HashMap<>();
        // With Wi-Fi off the map is empty; otherwise it holds the keys "ssid", "ssidMac" and
        // "localMac", the last from getMacAddress.
        if (wifi.isWifiEnabled()) {
            WifiInfo info = wifi.getConnectionInfo();
            String ssid = info.getSSID();
            String ssidmac = info.getBSSID();
            String localmac = getMacAddress();
            map.put("ssid", ssid);
            map.put("ssidMac", ssidmac);
            map.put("localMac", localmac);
        }
        return map;
    }

    /**
     * 判断是否有sim卡
     *
     * @param ctx 上下文
     * @return 是true-,否false-
     */
    public static boolean hasSimCard(Context ctx) {
        boolean hasCard;
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String iMsi = manager.getSimOperator();
                // A SIM is assumed when the operator code is non-empty.
                hasCard = !StringUtils.isEmpty(iMsi);
            } else {
                hasCard = false;
            }
        } catch (Exception ex) {
            hasCard = false;
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        return hasCard;
    }

    /**
     * 判断3G网络是否已经连接，比如3G上网
     *
     * @param ctx 上下文
     * @return 是true-,否false-
     */
    public static boolean isMobileConnected(Context ctx) {
        boolean isMobile = false;
        NetworkInfo info = getActiveNetworkInfo(ctx, true);
        if (info != null && (info.getType() == ConnectivityManager.TYPE_MOBILE)) {
            // Queried afresh, not from the cache. isAvailable is used here, not isConnected.
            isMobile = info.isAvailable();
        }
        return isMobile;
    }

    /**
     * 检查设备中3G网络是否有效
     */
    public static boolean isMobileEnabled(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Calls the hidden getMobileDataEnabled method through reflection, since it is not
            // part of the public API.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            // make the method callable
            method.setAccessible(true);
            return (Boolean) method.invoke(cm);
        } catch (Exception ex) {
            CollectionTryCatchInfo.collectCatchException(ex);
            ex.printStackTrace();
        }
        // Any failure, including a missing method, is treated as mobile data being enabled.
        return true;
    }

    /**
     * 判断网络是否已经连接
     *
     * @param ctx 上下文
     * @return 是true-,否false-
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean available = false;
        // Queries afresh and counts only a connected network; an available but unconnected one
        // gives false.
        NetworkInfo info = getActiveNetworkInfo(ctx, true);
        if (info != null) {
            available = info.isConnected();
        }
        return available;
    }

    /**
     * 判断wifi网络是否已经连接
     *
     * @param ctx 上下文
     * @return 是true-,否false-
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean isWifi = false;
        NetworkInfo info = getActiveNetworkInfo(ctx, true);
        if ((info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI)) {
            // Uses isAvailable as isMobileConnected does, so a Wi-Fi network that is available but
            // not yet connected gives true.
            isWifi = info.isAvailable();
        }
        return isWifi;
    }

    /**
     * 判断Wifi是否可以被启用
     *
     * @param ctx 上下文
     * @return 是true-,否false-
     */
    public static boolean isWifiEnabled(Context ctx) {
        return isWifiEnabled(ctx, false);
    }

    /**
     * 判断Wifi是否可以被启用
     *
     * @param ctx     上下文
     * @param refresh 是否刷新
     * @return 是true-,否false-
     */
    public static boolean isWifiEnabled(Context ctx, boolean refresh) {
        if (bWifiEnabled != null && !refresh) {
            return bWifiEnabled;
        }
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager gives false, and that false is cached like a real answer.
        bWifiEnabled = (wifiManager != null) && wifiManager.isWifiEnabled();
        return bWifiEnabled;
    }

}
