/*
 * Keeps the set of debug package names as a string set under the key res, in private shared
 * preferences.
 */
package com.priberix.webview.webview.debug;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The offline packages served from a developer's server instead of the device (hn://name/... loads
 * http://name/...), kept across starts.
 */
public class DebugConfig {
    private final SharedPreferences prefs;

    public DebugConfig(Application application) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = application.getSharedPreferences("webview_debug", 0);
    }

    public boolean isDebug(String resName) {
        // A null name is never in debug, and a name is in debug only while setDebug has it in the
        // set.
        return resName != null && prefs.getStringSet("res", new HashSet<>()).contains(resName);
    }

    public void setDebug(String resName, boolean debug) {
        // Copies the stored set before changing it, because the set that SharedPreferences returns
        // must not be modified; apply writes it in the background.
        Set<String> set = new HashSet<>(prefs.getStringSet("res", new HashSet<>()));
        if (debug) set.add(resName); else set.remove(resName);
        prefs.edit().putStringSet("res", set).apply();
    }
}
