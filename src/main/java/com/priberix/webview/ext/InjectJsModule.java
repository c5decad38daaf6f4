/*
 * A client listener that injects scripts. shouldInterceptRequest answers a request whose URL
 * matches the pattern with a JavaScript response built by the config's bridge injector, or falls
 * back to Injector.BRIDGE_JS. onPageStarted and onPageFinished run every InjectItem held for that
 * load point. The config is read from the WebViewManager singleton on each call, so items added
 * later apply to later loads. With no pattern set, no request is intercepted.
 */
package com.priberix.webview.ext;

import android.graphics.Bitmap;

import com.priberix.webview.WebViewConfig;
import com.priberix.webview.WebViewManager;
import com.priberix.webview.injector.IInjector;
import com.priberix.webview.injector.InjectItem;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webview.IWebViewBaseClientListener;
import com.priberix.webview.webview.IWebViewPage;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Puts the scripts into the pages: answers the page's request for the bridge script (URLs that
 * match the pattern) and runs the configured page-start and page-finish scripts.
 */
public class InjectJsModule implements IWebViewBaseClientListener {
    /** Which request URLs get the bridge script. */
    public abstract static class MatchPattern {
        public abstract boolean matches(String url);

        /** URLs that contain the text. */
        public static class Mild extends MatchPattern {
            private final String part;

            public Mild(String part) {
                this.part = part;
            }

            @Override
            public boolean matches(String url) {
                // A null URL never matches; an empty part matches every URL.
                return url != null && url.contains(part);
            }
        }
    }

    private MatchPattern matchPattern;

    public void setMatchPattern(MatchPattern matchPattern) {
        this.matchPattern = matchPattern;
    }

    private static WebViewConfig config() {
        // Null until the manager exists; the injections below then do nothing.
        return WebViewManager.Inst() == null ? null : WebViewManager.Inst().getWebViewConfig();
    }

    private static void run(IWebViewPage view, String url, IInjector.TYPE type) {
        if (config() == null) return;
        for (InjectItem item : config().injectHolder.get(type)) {
            String js = item.js(url);
            // An item whose script for this URL is null is skipped. The others run in the order
            // they were added, each with the javascript: prefix the page strips again.
            if (js != null) view.evaluateJavascript("javascript:" + js);
        }
    }

    @Override
    public void onPageStarted(IWebViewPage view, String url, Bitmap favicon) {
        run(view, url, IInjector.TYPE.PAGE_START);
    }

    @Override
    public void onPageFinished(IWebViewPage view, String url) {
        run(view, url, IInjector.TYPE.PAGE_FINISH);
    }

    @Override
    public void onLoadResource(IWebViewPage view, String url) {
    }

    @Override
    public void onReceivedError(IWebViewPage view, int errorCode, String description, String failingUrl, Map<String, String> headers) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(IWebViewPage view, String url, WebResourceRequest request) {
        // Never takes over navigation; this listener's other client callbacks are left empty.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebViewPage view, String url, WebResourceRequest request) {
        if (matchPattern == null || !matchPattern.matches(url)) {
            return null;
        }
        IInjector injector = config() == null ? null : config().mResInjectorList.get(WebViewConfig.BRIDGE_RES);
        // The config's bridge injector may tailor the script to the URL. Without the manager or
        // without that entry, the built-in script is served.
        String js = injector == null ? Injector.BRIDGE_JS : injector.obtainJs(url);
        return new WebResourceResponse("application/javascript", "utf-8",
                new ByteArrayInputStream(js.getBytes(StandardCharsets.UTF_8)));
    }
}
