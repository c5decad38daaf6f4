/*
 * Keeps build values in static fields that init fills from a provider; until then they hold empty,
 * false and zero defaults.
 */
package com.priberix.partner.framework;

public class BuildInfo {
    public static String APPLICATION_ID = "";
    public static boolean DEBUG = false;
    public static String VERSION_NAME = "";
    public static int VERSION_CODE = 0;

    /**
     * Overwrites all four fields, so call it before anything reads them.
     */
    public static void init(BuildInfoProvider buildInfoProvider) {
        APPLICATION_ID = buildInfoProvider.getApplicationId();
        VERSION_NAME = buildInfoProvider.getVersionName();
        VERSION_CODE = buildInfoProvider.getVersionCode();
        DEBUG = buildInfoProvider.getDebug();
    }

    public interface BuildInfoProvider {
        String getVersionName();

        int getVersionCode();

        String getApplicationId();

        boolean getDebug();
    }
}
