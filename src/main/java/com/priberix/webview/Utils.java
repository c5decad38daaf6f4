/*
 * Builds the default resource-injector map: one entry under WebViewConfig.BRIDGE_RES whose
 * injector returns the built-in bridge script for any URL. addResInjectAll merges it without
 * replacing injectors already set.
 */
package com.priberix.webview;

import android.app.Application;

import com.priberix.webview.injector.IInjector;
import com.priberix.webview.injector.Injector;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    /** The resource injectors every web view has: "bridge", the script that joins the page to the bridge. */
    public static Map<String, IInjector> WEB_DEFAULT_RES_INJECT_LIST(WebViewManager manager, Application application) {
        Map<String, IInjector> list = new HashMap<>();
        list.put(WebViewConfig.BRIDGE_RES, url -> Injector.BRIDGE_JS);
        return list;
    }
}
