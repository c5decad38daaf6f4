/*
 * Hooks that WebViewPage asks in turn before it loads a URL or runs a script; the first hook to
 * return true ends the chain, and the browser view never gets the call.
 */
package com.priberix.webview.webview;

import com.priberix.bridge.IValueCallback;

/** Takes over loads and scripts before the browser view gets them; true when handled. */
public interface IWebViewExport {
    boolean dLoadUrl(String url);

    boolean dEvaluateJavascript(String javascript, IValueCallback resultCallback);
}
