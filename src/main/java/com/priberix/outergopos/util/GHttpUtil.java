/*
 * Wraps a shared GAHttpClient for GET, POST and multipart upload calls, and gives each GET and
 * POST a fresh set of device, store, screen and session headers. Path-based methods build the URL
 * from the current scheme and Constants.Urls.ServerDomain, while the ForUrl variants send a
 * complete URL as given. The scheme starts as plain http and switches to https once
 * initHttpOrHttps accepts a server timestamp. That call and Constants.Urls.initBuildType should
 * come before path-based requests.
 */
package com.priberix.outergopos.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.priberix.ganetwork.GAHttpClient;
import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.outergopos.OuterGoApp;
import com.priberix.outergopos.bean.device.AppInfo;
import com.priberix.outergopos.net.request.BaseRequest;

import java.io.File;
import java.util.HashMap;

public class GHttpUtil {

    private static final GAHttpClient gaHttpClient = GAHttpClient.getHttpClient();
    private static HashMap<String, String> mHeaders = new HashMap<>();
    /**
     * Read once at class load, like userAgent below, so OuterGoApp's context must exist before
     * GHttpUtil is first used.
     */
    private static DisplayMetrics displayMetrics = OuterGoApp.getInstance().getContext().getResources().getDisplayMetrics();
    private static String userAgent = WebSettings.getDefaultUserAgent(OuterGoApp.getInstance().getContext());
    private static String HTTP_FLAG = "http://";
    /**
     * Two days in milliseconds: 2 × 24 × 60 × 60 × 1000 = 172,800,000, which fits in int range, so
     * the product cannot overflow before it is widened to long.
     */
    private static final long httpsTimeLimit = 2 * 24 * 60 * 60 * 1000;
    public static String TRACE_ID;

    public static void get(String path, GAHttpListener listener) {
        gaHttpClient.get(getSGFullUrl(path), getmHeaders(), null, listener);
    }

    public static void get(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.get(getSGFullUrl(url), getmHeaders(), request.getParameters(), listener);
    }

    public static void getForUrl(String url, GAHttpListener listener) {
        gaHttpClient.get(url, getmHeaders(), null, listener);
    }

    public static void post(String url, HashMap<String, String> params, GAHttpListener listener) {
        gaHttpClient.post(getSGFullUrl(url), getmHeaders(), params, listener);
    }

    public static void post(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.post(getSGFullUrl(url), getmHeaders(), request.getParameters(), listener);
    }

    public static void postForUrl(String url, HashMap<String, String> params, GAHttpListener listener) {
        gaHttpClient.post(url, getmHeaders(), params, listener);
    }

    public static void postForUrl(String url, BaseRequest request, GAHttpListener listener) {
        gaHttpClient.post(url, getmHeaders(), request.getParameters(), listener);
    }


    /**
     * Uploads send only the headers the caller passes, not those from getmHeaders; this overload
     * wraps the single file under the given form field name.
     */
    public static void uploadFileForm(String url, HashMap<String, String> mHeaders, HashMap<String, String> mParams, String formFileParam, File file, GAHttpListener listener) {
        gaHttpClient.uploadFiles(url, mHeaders, mParams, null, formFileParam, new File[]{file}, listener);
    }

    public static void uploadFileForm(String url, HashMap<String, String> mHeaders, HashMap<String, String> mParams, File[] files, GAHttpListener listener) {
        gaHttpClient.uploadFiles(url, mHeaders, mParams, null, null, files, listener);
    }

    /**
     * Builds a new map on every call so that ts carries the current time in milliseconds for each
     * request. traceId and cashierId are added only when non-empty, while token is put
     * unconditionally.
     */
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

    /**
     * Switches to https only when the server timestamp is within two days of the device clock in
     * either direction; a timestamp one day behind gives a difference of 86,400,000 ms, below the
     * limit, so https is chosen. A null timestamp or a larger skew leaves the scheme as it was,
     * and nothing here switches back to http.
     */
    public static void initHttpOrHttps(Long timestamp) {
        if (timestamp != null) {
            long currentTimestamp = System.currentTimeMillis();
            if (Math.abs(currentTimestamp - timestamp) < httpsTimeLimit) {
                HTTP_FLAG = "https://";
            }
        }
    }

    /**
     * Joins scheme, host and path with one slash, so a path that already starts with a slash
     * yields a double slash.
     */
    public static String getSGFullUrl(String url) {
        return HTTP_FLAG + Constants.Urls.ServerDomain + "/" + url;
    }

    public static String getGFullUrl(String url) {
        return HTTP_FLAG + Constants.Urls.galaxyDomain + "/" + url;
    }
}
