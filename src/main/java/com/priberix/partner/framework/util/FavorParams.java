/*
 * Reads build-time values from the com.priberix.wm.os.BuildConfig class by reflection, naming the
 * class and each field as strings so nothing here refers to that class at compile time. Each
 * getter looks up one public static field through getField, logs it and returns it. Any exception,
 * such as a missing class or field or a wrong type, is reported to CollectionTryCatchInfo and
 * replaced by a fallback of false, "" or -1. Constants calls getOsAPPid while it initializes.
 */
package com.priberix.partner.framework.util;

import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.lang.reflect.Field;

/**
 * 动态参数设置(从BuildConfig取值)
 */
public class FavorParams {

    /**
     * 确定环境
     */
    public static boolean getDebug() {
        try {
            Field field = getField("DEBUG");
            // get(null) works because the field is static. The cast unboxes a Boolean, so a field
            // of another type throws ClassCastException and the method returns false.
            boolean DEBUG = (boolean) field.get(null);
            Log.d("getDebug","=="+DEBUG);
            return DEBUG;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 域名
     */
    public static String getDomain() {
        try {
            Field field = getField("DOMAIN");
            // A field that exists but holds null is returned as null; only an exception leads to
            // the "" fallback.
            String DOMAIN = (String) field.get(null);
            Log.d("getDomain","=="+DOMAIN);
            return DOMAIN;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 微信id
     */
    public static String getWxAppId() {
        try {
            Field field = getField("WX_APP_ID");
            String WX_APP_ID = (String) field.get(null);
            Log.d("getWxAppId","=="+WX_APP_ID);
            return WX_APP_ID;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * OS应用id
     */
    public static String getOsAPPid() {
        try {
            Field field = getField("OS_APP_ID");
            String OS_APP_ID = (String) field.get(null);
            Log.d("getOSAPPid","=="+OS_APP_ID);
            return OS_APP_ID;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 环境
     */
    public static int getApiConfig() {
        try {
            Field field = getField("API_CONFIG");
            int API_CONFIG = (int) field.get(null);
            Log.d("getApiConfig","=="+API_CONFIG);
            return API_CONFIG;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * bugly id
     */
    public static String getBugAppId() {
        try {
            Field field = getField("BUGLY_APP_ID");
            String BUGLY_APP_ID = (String) field.get(null);
            Log.d("getBugAppId","=="+BUGLY_APP_ID);
            return BUGLY_APP_ID;
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return "";
    }

    private static Field getField(String name) throws ClassNotFoundException, NoSuchFieldException {
        // The class is looked up again on every call; nothing is cached.
        Class c = Class.forName("com.priberix.wm.os.BuildConfig");
        // getField finds only public fields, including inherited ones; a non-public or missing
        // name throws NoSuchFieldException.
        Field field = c.getField(name);
        return field;
    }


}
