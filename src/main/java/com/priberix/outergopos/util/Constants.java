/*
 * Holds process-wide connection settings as mutable statics: initBuildType fills ServerDomain and
 * galaxyDomain from an OS version string and an environment code, and the nested MQTT class copies
 * the product key when it is first loaded. The other fields are public holders that start as null,
 * zero or false.
 */
package com.priberix.outergopos.util;

import android.os.Build;
import android.util.Log;

public interface Constants {
    class Urls {

        public static String ServerDomain;
        public static String SocketDomain;
        public static String mqttDomain;
        public static String galaxyDomain;
        public static String StatisticsDomain;
        public static String productKey;
        public static String productSecret;
        public static String deviceSecret;

        public static int SocketPort;
        public static boolean debug;
        public static int orderLength;

        /**
         * Must run before any URL is built from ServerDomain or galaxyDomain, which are null until
         * then, and osVersion must not be null because a string switch on null throws
         * NullPointerException. For each known OS version, codes 1001 and 1004 pick the sg host,
         * 1002 the testsg host, 1003 the devsg host, and any other code, null included, the same
         * host as 1001. An unknown OS version gets the first retail host whatever the environment
         * code.
         */
        public static void initBuildType(String osVersion, String osEnv) {
            Log.i("initBuildType", "初始化环境：OSVersion = " + osVersion + "， OSEnv = " + osEnv);
            // Picks the server domain from the OS version and environment code
            switch (osVersion) {
                case "com-priberix-wm-os":
                    if ("1001".equals(osEnv) || "1004".equals(osEnv)) {
                        ServerDomain = "sg.retail-cloud.example";
                    } else if ("1002".equals(osEnv)) {
                        ServerDomain = "testsg.retail-cloud.example";
                    } else if ("1003".equals(osEnv)) {
                        ServerDomain = "devsg.retail-cloud.example";
                    } else {
                        ServerDomain = "sg.retail-cloud.example";
                    }
                    break;
                case "advanced":
                    if ("1001".equals(osEnv) || "1004".equals(osEnv)) {
                        ServerDomain = "sg.advanced-cloud.example";
                    } else if ("1002".equals(osEnv)) {
                        ServerDomain = "testsg.advanced-cloud.example";
                    } else if ("1003".equals(osEnv)) {
                        ServerDomain = "devsg.advanced-cloud.example";
                    } else {
                        ServerDomain = "sg.advanced-cloud.example";
                    }
                    break;
                case "com-priberix-partner-platform":
                    if ("1001".equals(osEnv) || "1004".equals(osEnv)) {
                        ServerDomain = "sg.partner-os.example";
                    } else if ("1002".equals(osEnv)) {
                        ServerDomain = "testsg.partner-os.example";
                    } else if ("1003".equals(osEnv)) {
                        ServerDomain = "devsg.partner-os.example";
                    } else {
                        ServerDomain = "sg.partner-os.example";
                    }
                    break;
                default:
                    ServerDomain = "sg.retail-cloud.example";
            }
            // After this call galaxyDomain always mirrors ServerDomain, so text-to-speech requests
            // go to the same host as the API.
            galaxyDomain = ServerDomain;
        }

    }

    class MQTT {
        /**
         * Copied once, when MQTT is first loaded, so productKey must be assigned before then;
         * later changes to Urls.productKey are not seen here.
         */
        public static String PRODUCT_KEY = Urls.productKey;
        public static final String CLIENT_ID = Build.SERIAL;
    }
}
