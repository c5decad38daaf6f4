/*
 * Static helpers for device, screen and package facts, mostly read through the application context
 * from AndroidUtils. Package lookups report their exception and give "" or 0 instead of failing.
 * getUUID uses an OAID passed in through setOAID, falls back to a random UUID, and stores the
 * choice so every later call returns the same id.
 */
package com.priberix.partner.framework.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.AndroidUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Device, screen and app facts for the platform. */
public class AndroidUtil {
    /**
     * Read only when getUUID first creates the id; a later setOAID never changes an id already
     * stored.
     */
    private static String oaid = "";

    private static Context app() {
        return AndroidUtils.getApplication();
    }

    private static PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            // Reported to the exception collector; the version getters turn null into "" or 0.
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** A device id kept once made: the OAID when the device gave one, else a random UUID. */
    public static String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_uuid", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        // Created once and saved in the "device_uuid" preferences, so it survives restarts.
        if (uuid == null) {
            // The OAID is used only if setOAID ran before this first call. Otherwise a random UUID
            // is stored and kept even after an OAID arrives.
            uuid = oaid != null && !oaid.isEmpty() ? oaid : UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static void setOAID(String ids) {
        oaid = ids;
    }

    /** ssid and bssid of the connected Wi-Fi, empty when there is none. */
    @SuppressLint("MissingPermission")
    public static Map<String, String> getWifiInfo() {
        Map<String, String> map = new HashMap<>();
        try {
            WifiManager wm = (WifiManager) app().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // A network id of -1 means no configured network is connected, which leaves the map
            // empty.
            if (info != null && info.getNetworkId() != -1) {
                // The system wraps the SSID in double quotes, which are stripped here: "\"shop\""
                // becomes shop.
                map.put("ssid", info.getSSID().replace("\"", ""));
                map.put("bssid", info.getBSSID());
            }
        } catch (Exception e) {
            // Any failure, such as a missing permission, is reported, and the map returns with
            // whatever was already put.
            CollectionTryCatchInfo.collectCatchException(e);
        }
        return map;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /** Screens narrower than 720 px. */
    public static boolean isLowResolution(Context context) {
        // Uses the width in the current orientation: a 720x1280 portrait screen is not low
        // resolution, and in landscape it reads 1280.
        return getScreenWidth(context) < 720;
    }

    @SuppressLint({"DiscouragedApi", "InternalInsetsAnimationCallback"})
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimension is looked up by name. Without it, 24 dp is converted instead, for
        // example 72 px at density 3.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int px2dip(Context context, float px) {
        // Inverse with the same rounding: 100 px at density 3 is 33.33 + 0.5, giving 33 dp.
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    /** The window's brightness, 0-255; the system's when the window keeps the default. */
    public static int getScreenBright(Activity activity) {
        float b = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means the window follows the system setting. Otherwise 0.5 maps
        // to 127.
        if (b >= 0) {
            return (int) (b * 255);
        }
        // The system value, or 125 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamped to 0-255 and scaled to the window's 0-1 range: 300 becomes 1.0, and 128 about
        // 0.502.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Gives null when the service is missing or no listed process has this pid.
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Manufacturer and model, then "Android" and the release number, joined by spaces.
     */
    public static String getDeviceInfoSimple() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
