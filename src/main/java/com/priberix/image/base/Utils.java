/*
 * Static helpers shared by the image loader: they turn a color string into a border color, test
 * whether a view's Activity is going away, detect GIF data by its header, build scheme-prefixed
 * URL strings, and log the caller's stack when debugging is on. No state is kept here; only
 * printStackTrace reads the loader's global configuration.
 */
package com.priberix.image.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.priberix.burycode.CollectionTryCatchInfo;

public class Utils {

    /**
     * 检查颜色是否可用，不可用为Color.TRANSPARENT
     */
    public static int checkBorderColor(String borderColor) {
        // A null or empty string skips parsing and yields a transparent border, so nothing visible
        // is drawn.
        if (TextUtils.isEmpty(borderColor)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(borderColor);
        } catch (Exception e) {
            // Color.parseColor throws on unknown names or malformed hex; the failure is reported
            // and printed, then execution falls through to the transparent result.
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return Color.TRANSPARENT;
    }

    /**
     * 检查Activity或者FragmentActivity是否销毁
     */
    public static boolean isActivityDestory(View view) {
        if (view.getContext() == null) {
            return true;
        }
        // The view itself must not be null; a context that is not an Activity is treated as still
        // alive.
        if (view.getContext() instanceof Activity) {
            Activity curActivity = (Activity) view.getContext();
            // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
            return curActivity == null || curActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && curActivity.isDestroyed());
        }
        return false;
    }

    /**
     * 判断是否为gif
     */
    public static boolean isGif(byte[] data) {
        // GIF data starts with the ASCII bytes G, I, F; null or shorter arrays are never reported
        // as GIF.
        return data != null && data.length >= 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
    }

    /**
     * 生成File Url
     */
    public static String fileToUrl(String path) {
        return "file://" + path;
    }

    /**
     * 生成Asset Url
     */
    public static String assetToUrl(String path) {
        return "file:///android_asset" + path;
    }

    /**
     * 生成Res Url
     */
    public static String resToUrl(String packageName, int resId) {
        return "res://" + packageName + "/" + resId;
    }

    /**
     * 生成Raw Url
     */
    public static String rawToUrl(String packageName, int resId) {
        return "res://raw/" + packageName + "/" + resId;
    }

    /**
     * Loader错误调试
     */
    public static void printStackTrace(String tag) {
        boolean openDebug = ImageLoaderManager.getInstance().getImageLoaderConfig().isOpenDebug();
        if (openDebug) {
            // A fresh Throwable captures the current call stack, so the log shows how this point
            // was reached rather than an actual error.
            String errorString = Log.getStackTraceString(new Throwable());
            Log.e(tag, errorString);
        }
    }

}
