package com.priberix.outergopos.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.outergopos.OuterGoApp;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.net.request.BaseRequest;

import java.io.File;
import java.util.HashMap;

public class GHttpUtil {

    private static final a.a.a.a.f gaHttpClient = a.a.a.a.f.d().a();
    private static HashMap<String, String> mHeaders = new HashMap<>();
    private static DisplayMetrics displayMetrics = OuterGoApp.getInstance().getContext().getResources().getDisplayMetrics();
    private static String userAgent = a.a.a.b.a_2.a(OuterGoApp.getInstance().getContext());
    private static String HTTP_FLAG = "http://";
    private static final long httpsTimeLimit = 2 * 24 * 60 * 60 * 1000;
    public static String TRACE_ID;

    public static void get(String path, GAHttpListener listener) {
        gaHttpClient.a(getSGFullUrl(path), getmHeaders(), null, listener);
    }

    public static void get(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.a(getSGFullUrl(url), request.getParameters(), null, listener);
    }

    public static void getForUrl(String url, GAHttpListener listener) {
        gaHttpClient.a(url, getmHeaders(), null, listener);
    }

    public static void post(String url, a.a.a.a.b.a_2 params, a.a.a.a.g listener) {
        gaHttpClient.b(getSGFullUrl(url), getmHeaders(), params.a(), listener);
    }

    public static void post(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.b(getSGFullUrl(url), getmHeaders(), request.getParameters(), listener);
    }

    public static void postForUrl(String url, a.a.a.a.b.a_2 params, GAHttpListener listener) {
        gaHttpClient.b(url, getmHeaders(), params.a(), listener);
    }

    public static void postForUrl(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.b(url, getmHeaders(), request.getParameters(), listener);
    }


    public static void uploadFileForm(String url, HashMap<String, String> mHeaders, HashMap<String, String> mParams, String formFileParam, File file, GAHttpListener listener) {
        gaHttpClient.a(url, mHeaders, mParams, formFileParam, file, listener);
    }

    public static void uploadFileForm(String url, HashMap<String, String> mHeaders, HashMap<String, String> mParams, a.a.a.a.a.a_2[] files, GAHttpListener listener) {
        gaHttpClient.a(url, mHeaders, mParams, files, listener);
    }

    private static HashMap<String, String> getmHeaders() {
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.put("deviceId", AppInfo.getInstance().getDeviceId());
        mHeaders.put("deviceSerial", Build.SERIAL);
        mHeaders.put("storeId", AppInfo.getInstance().getStoreId());
        mHeaders.put("venderId", AppInfo.getInstance().getVenderId());
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        float density = displayMetrics.density;
        mHeaders.put("screenWidth", screenWidth + "");
        mHeaders.put("screenHeight", screenHeight + "");
        mHeaders.put("screenDensity", density + "");
        mHeaders.put("versionName", OuterGoApp.VERSION_NAME);
        mHeaders.put("versionCode", OuterGoApp.VERSION_CODE + "");
        mHeaders.put("user-agent", userAgent);
        mHeaders.put("ts", System.currentTimeMillis() + "");
        if (!TextUtils.isEmpty(TRACE_ID)) {
            mHeaders.put("traceId", TRACE_ID);
        }

        mHeaders.put("sourceTag", "smartpad");
        mHeaders.put("token", AppInfo.getInstance().getToken());
        if (!TextUtils.isEmpty(AppInfo.getInstance().getOsAppUserId())) {
            mHeaders.put("cashierId", AppInfo.getInstance().getOsAppUserId());
        }
        return mHeaders;
    }

    public static void initHttpOrHttps(Long timestamp) {
        if (timestamp != null) {
            long currentTimestamp = System.currentTimeMillis();
            if (Math.abs(currentTimestamp - timestamp) < httpsTimeLimit) {
                HTTP_FLAG = "https://";
            }
        }
    }

    public static String getSGFullUrl(String url) {
        return HTTP_FLAG + Constants.Urls.ServerDomain + "/" + url;
    }

    public static String getGFullUrl(String url) {
        return HTTP_FLAG + Constants.Urls.galaxyDomain + "/" + url;
    }
}
