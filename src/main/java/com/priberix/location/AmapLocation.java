/*
 * Reads the cached fix from the platform LocationManager and never requests updates. Before init,
 * with no enabled provider, or without permission, it returns null.
 */
package com.priberix.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location for GALocation. The AMap location SDK is not built in; the device's own location
 * service gives the last known fix (none without location permission).
 */
public class AmapLocation implements GALocation.LocationProvider {
    private LocationManager manager;

    @Override
    public void init(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastLocation() {
        if (manager == null) {
            return null;
        }
        try {
            // Only enabled providers are asked, in the manager's order. The first non-null fix is
            // returned even if a later provider holds a newer one.
            for (String p : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null) {
                    return l;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return null;
    }
}
