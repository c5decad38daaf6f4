/*
 * Logs caught exceptions as warnings and keeps their toString texts in one bounded list shared by
 * all threads; a null exception is ignored.
 */
package com.priberix.burycode;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects exceptions that the code catches and goes on from: each is logged and kept (the last
 * MAX) for the burying report.
 */
public class CollectionTryCatchInfo {
    private static final int MAX = 50;
    private static final List<String> collected = new ArrayList<>();

    public static void collectCatchException(Throwable e) {
        if (e == null) {
            return;
        }
        Log.w("TryCatchInfo", e.toString(), e);
        synchronized (collected) {
            // At MAX entries the oldest text is dropped first, so the list never holds more than
            // 50.
            if (collected.size() >= MAX) {
                collected.remove(0);
            }
            collected.add(e.toString());
        }
    }

    public static List<String> getCollected() {
        synchronized (collected) {
            // Returns a copy, so callers can iterate it while other threads keep collecting.
            return new ArrayList<>(collected);
        }
    }
}
