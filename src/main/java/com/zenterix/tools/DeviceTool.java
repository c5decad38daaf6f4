/*
 * Static lookups of the device's identity and the app's own version name.
 */
package com.zenterix.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceTool {
    /** The device's IMEI where the app may read it, else its Android id. */
    public static String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission, getImei throws SecurityException, a
            // RuntimeException; the catch leaves id null.
            id = tm == null ? null : tm.getImei();
        } catch (RuntimeException e) {
            // no permission: fall back below
        }
        // A missing IMEI and an empty one both fall back to ANDROID_ID.
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    public static String getClientVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, never null, when the package lookup fails.
            return "";
        }
    }
}
