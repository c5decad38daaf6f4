/*
 * Logs each reported page step and keeps only the latest one, formatted as "page#action".
 */
package com.priberix.burycode;

import android.util.Log;

/**
 * Collects the page lifecycle steps ("onPageInit", "onPageDestroy", ...) that pages report, so
 * that a log shows which page did what last.
 */
public class CollectionGalleonAction {
    /**
     * Stays empty until the first report.
     */
    private static String lastAction = "";

    public static void collectionPageLifecycle(String pageName, String action) {
        lastAction = pageName + "#" + action;
        Log.d("GalleonAction", lastAction);
    }

    public static String getLastAction() {
        return lastAction;
    }
}
