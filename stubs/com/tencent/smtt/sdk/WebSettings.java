/*
 * Stand-in for the X5 WebSettings (see WebView here): its cache-mode constants, the platform's values.
 */
package com.tencent.smtt.sdk;

public abstract class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
}
