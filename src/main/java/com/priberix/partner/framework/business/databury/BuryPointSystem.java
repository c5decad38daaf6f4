/*
 * Snapshots the device when constructed. Build fields are read at creation, while the screen size
 * is read only when a context is given and otherwise stays 0 by 0.
 */
package com.priberix.partner.framework.business.databury;

import android.content.Context;
import android.os.Build;

import com.priberix.partner.framework.util.AndroidUtil;

/** The device and app an event comes from. */
public class BuryPointSystem {
    public String os = "android";
    public String os_version = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String app_version = AndroidUtil.getAppVersionName();
    public int screen_width;
    public int screen_height;

    public BuryPointSystem(Context context) {
        if (context != null) {
            screen_width = AndroidUtil.getScreenWidth(context);
            screen_height = AndroidUtil.getScreenHeight(context);
        }
    }

    @Override
    public String toString() {
        // Leaves out os, brand and the screen size.
        return "BuryPointSystem{os_version='" + os_version + "', model='" + model + "', app_version='" + app_version + "'}";
    }
}
