/*
 * An SDK WebView that routes everything through a WebViewPage. The constructor turns on JavaScript
 * and DOM storage, creates the page, which adds the bridge interface, and installs a client. That
 * client forwards URL overrides, page start and finish, and request interception to the page.
 * loadUrl is redirected to the page's interceptor chain, and realLoadUrl is the only way to the
 * SDK's own load.
 */
package com.priberix.webview.webviewX5;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.WebViewPage;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** The X5 web view of the web pages: loads go through its WebViewPage (hn:// packages, interceptors, bridge). */
public class DmWebViewX5 extends WebView implements IWebView {
    public final WebViewPage webViewPage;

    public DmWebViewX5(Context context) {
        this(context, null);
    }

    public DmWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // The page is created after the settings and before the client, so the client's callbacks
        // always find it.
        webViewPage = new WebViewPage(this);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webViewPage.shouldOverrideUrlLoading(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webViewPage.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webViewPage.onPageFinished(url);
            }

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse r = webViewPage.shouldInterceptRequest(url);
                // Copies the page's own response into the platform WebResourceResponse the client
                // must return; null lets the view fetch the resource itself.
                return r == null ? null : new android.webkit.WebResourceResponse(r.mimeType, r.encoding, r.data);
            }
        });
    }

    public void addWebViewClientListener(IWebViewBaseClientListener listener) {
        webViewPage.addWebViewClientListener(listener);
    }

    /** Loads through the page's interceptors. */
    public void dLoadUrl(String url) {
        webViewPage.dLoadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        // Any caller of loadUrl, even code that sees only the SDK view, goes through the
        // interceptors.
        webViewPage.dLoadUrl(url);
    }

    @Override
    public void realLoadUrl(String url) {
        // super.loadUrl skips the override above, which would otherwise loop back into the page.
        super.loadUrl(url);
    }

    @Override
    public void evaluateJavascript(String script) {
        // A leading javascript: prefix is stripped, since evaluateJavascript takes bare script;
        // javascript:a() runs a().
        evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
    }

    public void setFileSchemaEnable(boolean enable) {
        getSettings().setAllowFileAccess(enable);
    }
}
