/*
 * Wipes what WebView pages leave behind: clear() removes every cookie and all web storage, while
 * clearCache() drops only session cookies and keeps the persistent ones.
 */
package com.zenterix.wms.rf.sortingcenter.tool;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

/** Clears what the module's web pages leave behind. */
public class WebViewTool {

    /** Drops the pages' cookies and web storage (the page's sign-in). */
    public static void clear() {
        CookieManager.getInstance().removeAllCookies(null);
        // Flushing writes the cookie store out at once, so the removal is kept even if the process
        // ends soon after.
        CookieManager.getInstance().flush();
        WebStorage.getInstance().deleteAllData();
    }

    /** Drops the session cookies left by a closed page. */
    public static void clearCache() {
        CookieManager.getInstance().removeSessionCookies(null);
    }
}
