/*
 * Forwards page-finished events to the owning page's title bar and leaves every other client
 * decision to the web view's defaults.
 */
package com.priberix.partner.framework.page.web;

import android.graphics.Bitmap;

import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.util.Map;

/** The web container's client: a loaded page's title goes to the title bar. */
public class DmWebViewClient implements IWebViewBaseClientListener {
    private final DmComWebPage page;

    public DmWebViewClient(DmComWebPage page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(IWebViewPage view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(IWebViewPage view, String url) {
        // Runs on every finished load, so after a redirect or an in-page navigation the bar shows
        // the latest document title.
        page.setActionBarTitle(view.getTitle());
    }

    @Override
    public void onLoadResource(IWebViewPage view, String url) {
    }

    @Override
    public void onReceivedError(IWebViewPage view, int errorCode, String description, String failingUrl, Map<String, String> headers) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebViewPage view, String url, WebResourceRequest request) {
        // False leaves every URL, links to other hosts included, to be loaded inside the same web
        // view.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebViewPage view, String url, WebResourceRequest request) {
        // Null means no response is substituted, so each resource loads normally.
        return null;
    }
}
