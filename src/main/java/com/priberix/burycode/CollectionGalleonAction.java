package com.priberix.burycode;

import android.util.Log;

/** Collects page lifecycle events (page class, lifecycle step) into the log, with their time. */
public class CollectionGalleonAction {
    private static final String TAG = "GalleonAction";

    public static void collectionPageLifecycle(String page, String lifecycle) {
        Log.i(TAG, System.currentTimeMillis() + " " + page + " " + lifecycle);
    }
}
