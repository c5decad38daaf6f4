/*
 * Converts between dp, sp and pixel sizes and reads screen and status bar dimensions. The
 * conversion and screen-size methods go through getDisplayMetrics. For a null context,
 * getDisplayMetrics uses the system resources, but several public methods return -1, 0 or an empty
 * string for null before reaching it. The dp/sp-to-pixel conversions round by adding 0.5 before
 * the int cast, while the as-dp screen sizes truncate. The status bar height is read as a
 * dimension resource first, and by reflection only when that gives 0.
 */
package com.priberix.gacommon.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.priberix.burycode.CollectionTryCatchInfo;

/**
 * 尺寸换算: density, scaledDensity, px, sp，dp
 */
public class SizeUtils {

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * 单位像素: px
     */
    public static int dp2px(Context context, int dp) {
        // Unlike the float overload this has no null check, so a null context converts with the
        // system display metrics. Example: 10dp at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int px2dp(Context context, float pxSize) {
        if (context == null) {
            return -1;
        }
        // Rounds half up for positive sizes: 100px at density 3 gives 33.33 + 0.5, cast to 33.
        return (int) (pxSize / getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, int dp) {
        // Uses scaledDensity, which includes the user's font scale, so the same value can give
        // more pixels than dp2px.
        return (int) (dp * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, int dp) {
        return (int) (dp / getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static int getDensityDpi(Context context) {
        return getDisplayMetrics(context).densityDpi;
    }

    /**
     * A null context falls back to Resources.getSystem() instead of failing.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res;
        if (context != null) {
            res = context.getResources();
        } else {
            res = Resources.getSystem();
        }
        return res.getDisplayMetrics();
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return -1;
        }
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * 获取屏幕的宽度 as DP
     */
    public static int getScreenWidthAsDp(Context context) {
        if (context == null) {
            return -1;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Truncates without rounding: 1080px at density 2.75 is 392.7, returned as 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return -1;
        }
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取屏幕的高度 as DP
     */
    public static int getScreenHeightAsDp(Context context) {
        if (context == null) {
            return -1;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        return (int) (metrics.heightPixels / metrics.density);
    }

    /**
     * 获取屏幕高度包括状态栏和虚拟按钮，再减去状态栏高度即可获取真实的手机屏幕高度
     */
    public static int getRealScreenHeight(Context context) {
        if (context == null) {
            return -1;
        }
        int dpi;
        // getRealMetrics is only called from API 17 on, and its height counts the system bars. A
        // missing WindowManager falls through to getScreenHeight, as older versions do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                dpi = displayMetrics.heightPixels;
                return dpi;
            }
        }
        return getScreenHeight(context);
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // A null context throws inside the try and is caught, and the reflective fallback catches
        // it again, so the result is 0.
        int statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }

        //如果用上述方法无法获取到状态栏高度，则使用另外一个方法
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeightByReflect(context);
        }
        return statusBarHeight;
    }

    /**
     * 获取状态栏的高度 as DP
     */
    public static int getStatusBarHeightAsDp(Context context) {
        return px2dp(context, getStatusBarHeight(context));
    }

    /**
     * 通过反射的方式来获取状态栏高度
     */
    public static int getStatusBarHeightByReflect(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height field of the platform's internal dimension class to get
            // a resource id, then resolves it as getStatusBarHeight does; any failure is reported
            // and leaves 0.
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            String statusBarSpace = cls.getField("status_bar_height").get(obj).toString();
            int id = Integer.parseInt(statusBarSpace);
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String getScreenSize(Context mContext) {
        if (mContext == null) {
            return "";
        }
        DisplayMetrics metrics = getDisplayMetrics(mContext);
        // Height comes first: a 1080x2400 portrait screen gives "2400*1080".
        String size = metrics.heightPixels + "*" + metrics.widthPixels;
        return size;
    }

    public static int getCalculateViewHeight(int width, int height, int setWidth) {
        double b = Integer.valueOf(height).doubleValue();
        double rate = b * setWidth;
        // Keeps the aspect ratio: the new height is height * setWidth / width, truncated. Example:
        // 1080x600 shown 360 wide gives 600*360/1080 = 200. A zero width divides to Infinity,
        // which intValue turns into Integer.MAX_VALUE.
        double heightScale = rate / width;
        return Double.valueOf(heightScale).intValue();
    }

    public static int getCalculateViewWidth(int width, int height, int setHeight) {
        double b = Integer.valueOf(width).doubleValue();
        double rate = b * setHeight;
        // Mirror of getCalculateViewHeight: width * setHeight / height, truncated, so 1080x600
        // shown 200 high gives 360.
        double heightScale = rate / height;
        return Double.valueOf(heightScale).intValue();
    }
}
