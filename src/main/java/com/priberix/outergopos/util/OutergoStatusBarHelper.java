/*
 * Reads and changes the status bar of one Activity held by an eagerly created singleton.
 * setActivity must be called first: getConstants uses the held activity directly, and the setters
 * do nothing while it is null. Readers that take an Activity argument fall back to -1 or
 * "light-content" when the activity is null, the API level is too low or the window call throws.
 * Setters check the API level where needed and hand the work to UiThreadUtil.runOnUiThread.
 */
package com.priberix.outergopos.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.priberix.burycode.CollectionTryCatchInfo;

import java.util.Map;

public class OutergoStatusBarHelper {

    private static OutergoStatusBarHelper instance = new OutergoStatusBarHelper();

    private static final String HEIGHT_KEY = "HEIGHT";
    /**
     * Replaced only through setActivity; passing null there turns every setter into a no-op.
     */
    private Activity mActivity;

    private OutergoStatusBarHelper() {
    }

    public static OutergoStatusBarHelper getInstance() {
        return instance;
    }

    public Map<String, Object> getConstants() {
        // get the status bar from resource
        Activity activity = mActivity;
        // Looks up the platform dimen status_bar_height; a result of 0 means it was not found, and
        // the height reported is then 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        float statusBarHeight = (float) (resourceId > 0 ? PixelUtil.toDIPFromPixel(activity.getResources().getDimensionPixelSize(resourceId)) : 0);
        return MapBuilder.of(HEIGHT_KEY, statusBarHeight);
    }

    public int getStatusBarColor(Activity activity) {
        if (activity == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                return activity.getWindow().getStatusBarColor();
            } catch (RuntimeException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                return -1;
            }
        } else {
            return -1;
        }
    }

    public String getStatusBarStyle(Activity activity) {
        if (activity == null) {
            return "light-content";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // The decor view's flags must equal SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exactly; if
                // any other flag is set alongside it, the result is "light-content".
                return activity.getWindow().getDecorView().getSystemUiVisibility()
                        == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR ? "dark-content" : "light-content";
            } catch (RuntimeException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
                return "light-content";
            }
        } else {
            return "light-content";
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setBarDarkStyle() {
        setStyle("dark-content");
    }

    public void setBarLightStyle() {
        setStyle("light-content");
    }

    /**
     * Custom common Status Bar color
     *
     * @param color The Value of color
     */
    public void setColor(final int color, final boolean animated) {
        final Activity activity = mActivity;

        if (activity == null) {
            return;
        }

        // 5.X support setting status bar background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The activity was read into a local before this point, so a later setActivity call
            // does not change which window this request targets.
            UiThreadUtil.runOnUiThread(new f(this, animated, activity, color));
        }
    }

    public void setDefaultColor() {
        // On API 23 and up the color is 0, which as an ARGB int is fully transparent; below that
        // it is gray, and the change is always animated.
        setColor((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? 0 : Color.GRAY, true);
    }

    /**
     * Set the status bar hidden
     */
    public void setHidden(final boolean hidden) {
        final Activity activity = mActivity;
        if (activity == null) {
            return;
        }
        // Unlike setColor and setStyle, no API level check is made before handing off.
        UiThreadUtil.runOnUiThread(new i(this, hidden, activity));
    }

    public void setStyle(String style) {
        final Activity activity = mActivity;

        if (activity == null) {
            return;
        }
        // setStyle only support M and up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            UiThreadUtil.runOnUiThread(new j(this, activity, style));
        }
    }

    /**
     * Configures the state of the status bar.
     *
     * @param translucent true if the status should be transparent, or false
     */
    public void setTranslucent(final boolean translucent) {
        final Activity activity = mActivity;

        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UiThreadUtil.runOnUiThread(new h(this, activity, translucent));
        }
    }
}
