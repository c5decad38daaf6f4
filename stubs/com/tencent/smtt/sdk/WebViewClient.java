/*
 * Stand-in for the X5 WebViewClient (see WebView here): the callbacks the X5 view hands on from its
 * browser view, with the X5 view as their argument. Intercepted requests answer with the platform's
 * WebResourceResponse, the type of the browser view underneath.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
