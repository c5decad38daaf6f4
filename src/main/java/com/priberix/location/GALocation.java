/*
 * Process-wide holder of one LocationProvider. getLastLocation answers null until init has run and
 * afterwards forwards to the provider. init calls the provider at once with the application
 * context, so the provider must be non-null. A later init replaces it.
 */
package com.priberix.location;

import android.content.Context;
import android.location.Location;

/** The app's location, through the provider that init was given. */
public class GALocation {
    private static final GALocation INSTANCE = new GALocation();
    private LocationProvider provider;

    public interface LocationProvider {
        void init(Context context);

        /** The last known location, or null. */
        Location getLastLocation();
    }

    public static GALocation getInstance() {
        return INSTANCE;
    }

    public void init(Context context, LocationProvider provider) {
        this.provider = provider;
        provider.init(context.getApplicationContext());
    }

    public Location getLastLocation() {
        return provider == null ? null : provider.getLastLocation();
    }
}
