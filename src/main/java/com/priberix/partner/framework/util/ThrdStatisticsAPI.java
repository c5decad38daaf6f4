package com.priberix.partner.framework.util;

import android.content.Context;

/**
 * Third-party statistics. No statistics SDK is built in: initialization only keeps the
 * application context so that later reports have one.
 */
public class ThrdStatisticsAPI {
    private static Context appContext;

    public static void initialization(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
