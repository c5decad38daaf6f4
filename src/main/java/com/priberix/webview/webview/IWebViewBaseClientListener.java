/*
 * Listener for the browser view's client events. WebViewPage passes page start and page finish to
 * every listener. For shouldOverrideUrlLoading it stops at the first listener that returns true,
 * and for shouldInterceptRequest it serves the first non-null response. So a listener returns
 * false or null to let the others decide.
 */
package com.priberix.webview.webview;

import android.graphics.Bitmap;

import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.util.Map;

/** The browser view's client callbacks, handed to every listener of the page. */
public interface IWebViewBaseClientListener {
    void onPageStarted(IWebViewPage view, String url, Bitmap favicon);

    void onPageFinished(IWebViewPage view, String url);

    void onLoadResource(IWebViewPage view, String url);

    void onReceivedError(IWebViewPage view, int errorCode, String description, String failingUrl, Map<String, String> headers);

    boolean shouldOverrideUrlLoading(IWebViewPage view, String url, WebResourceRequest request);

    WebResourceResponse shouldInterceptRequest(IWebViewPage view, String url, WebResourceRequest request);
}
