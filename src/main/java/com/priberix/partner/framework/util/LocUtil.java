/*
 * Singleton that answers a listener with the newest last-known fix among the enabled providers,
 * without asking for fresh updates. Every answer, error or result, is posted to the UI thread, so
 * callers may start it from any thread.
 */
package com.priberix.partner.framework.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.partner.framework.SuperApplication;

/**
 * The device's position for the web bridge: the last fix the location service holds.
 * onError(12, ...) when location is off or not allowed, onError(0, ...) when there is no fix yet.
 */
public class LocUtil {
    private static final LocUtil INSTANCE = new LocUtil();

    public static LocUtil getInstance() {
        return INSTANCE;
    }

    public interface OnLocListener {
        void onResult(double longitude, double latitude, String address, AMapLocation aMapLocation);

        void onError(int errorInt, String errorMsg);
    }

    public void invokeLocation(OnLocListener listener) {
        LocationManager manager = (LocationManager) SuperApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // A switched-off location service ends early with code 12, the same code as a missing
            // permission.
            if (!manager.isLocationEnabled()) {
                ThreadUtils.postOnUIThread(() -> listener.onError(12, "location is off"));
                return;
            }
            // Only enabled providers are asked. The newest fix by time wins regardless of
            // accuracy: a network fix at time 2000 beats a gps fix at 1000.
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            ThreadUtils.postOnUIThread(() -> listener.onError(12, "location not allowed"));
            return;
        }
        if (best == null) {
            ThreadUtils.postOnUIThread(() -> listener.onError(0, "no location yet"));
            return;
        }
        // The listener takes an AMapLocation, so the platform fix is wrapped. The address is
        // always passed empty.
        AMapLocation fix = new AMapLocation(best);
        ThreadUtils.postOnUIThread(() -> listener.onResult(fix.getLongitude(), fix.getLatitude(), "", fix));
    }
}
