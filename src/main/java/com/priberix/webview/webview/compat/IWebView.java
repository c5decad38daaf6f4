/*
 * The surface of a browser view that the page layer uses, so WebViewPage can wrap any
 * implementation; a load through realLoadUrl skips the interceptors.
 */
package com.priberix.webview.webview.compat;

import android.content.Context;

/** The browser view under a web page. */
public interface IWebView {
    Context getContext();

    /** Loads url as it is, with no interceptor. */
    void realLoadUrl(String url);

    void evaluateJavascript(String script);

    void addJavascriptInterface(Object object, String name);

    String getUrl();

    String getTitle();
}
