package com.priberix.webview.webview;

import android.graphics.Bitmap;

import com.priberix.bridge.IValueCallback;
import com.priberix.webview.WebViewManager;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webview.compat.IWebView;
import com.priberix.webview.webview.compat.WebResourceRequest;
import com.priberix.webview.webview.compat.WebResourceResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One web page: loads pass its interceptors (JsNative, which turns hn:// into the local package, comes
 * first), client callbacks reach its listeners, and its injector answers the page's bridge calls.
 */
public class WebViewPage implements IWebViewPage {
    public final IWebView webView;
    public final Injector injector;
    public final Debuger debuger = new Debuger();
    public final LifeCycle lifeCycle = new LifeCycle();
    /**
     * Copy-on-write, so interceptors or listeners added during a load leave the loop in progress
     * unchanged.
     */
    private final List<IWebViewExport> interceptors = new CopyOnWriteArrayList<>();
    private final List<IWebViewBaseClientListener> listeners = new CopyOnWriteArrayList<>();

    public WebViewPage(IWebView webView) {
        this.webView = webView;
        this.injector = new Injector(this);
        webView.addJavascriptInterface(injector, Injector.NAME);
        new JsNative(this);
    }

    public void addInterceptor(IWebViewExport interceptor) {
        interceptors.add(interceptor);
    }

    public void addWebViewClientListener(IWebViewBaseClientListener listener) {
        listeners.add(listener);
    }

    @Override
    public void dLoadUrl(String url) {
        // Only loads check the state; evaluateJavascript below runs whatever the state.
        if (lifeCycle.getState() == LifeCycle.DESTROYED) {
            return;
        }
        for (IWebViewExport interceptor : interceptors) {
            if (interceptor.dLoadUrl(url)) {
                return;
            }
        }
        // No interceptor took the URL, so the view loads it as given.
        webView.realLoadUrl(url);
    }

    @Override
    public void evaluateJavascript(String script) {
        for (IWebViewExport interceptor : interceptors) {
            // Interceptors get no result callback here, since this evaluateJavascript returns
            // nothing.
            if (interceptor.dEvaluateJavascript(script, (IValueCallback) null)) {
                return;
            }
        }
        webView.evaluateJavascript(script);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public String getTitle() {
        return webView.getTitle();
    }

    public void onPageStarted(String url, Bitmap favicon) {
        for (IWebViewBaseClientListener l : listeners) l.onPageStarted(this, url, favicon);
    }

    public void onPageFinished(String url) {
        for (IWebViewBaseClientListener l : listeners) l.onPageFinished(this, url);
    }

    public boolean shouldOverrideUrlLoading(String url) {
        // Built from the URL alone: the method is always GET and the headers are null.
        WebResourceRequest request = new WebResourceRequest(url, "GET", null);
        for (IWebViewBaseClientListener l : listeners) {
            // The first listener that takes the URL wins; later listeners are not asked.
            if (l.shouldOverrideUrlLoading(this, url, request)) return true;
        }
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(String url) {
        WebResourceRequest request = new WebResourceRequest(url, "GET", null);
        for (IWebViewBaseClientListener l : listeners) {
            WebResourceResponse r = l.shouldInterceptRequest(this, url, request);
            // The first non-null response wins, so the order in which listeners were added decides
            // what is served.
            if (r != null) return r;
        }
        return null;
    }

    /** Which offline packages load from a developer's server (WebViewManager's DebugConfig). */
    public static class Debuger {
        private boolean debugJs;

        public void debugJs(boolean debug) {
            debugJs = debug;
        }

        public boolean isDebugJs() {
            return debugJs;
        }

        public boolean isDebugIntercept(String url) {
            if (url == null || !url.startsWith("hn://") || WebViewManager.Inst() == null) {
                return false;
            }
            String rest = url.substring("hn://".length());
            int slash = rest.indexOf('/');
            return WebViewManager.Inst().getDebugConfig().isDebug(slash < 0 ? rest : rest.substring(0, slash));
        }
    }

    /** The page's state; once DESTROYED it loads nothing more. */
    public static class LifeCycle {
        /**
         * state starts at 0, so a new page is not destroyed; only setting this value blocks loads.
         */
        public static final int DESTROYED = 0xFF03;
        private int state;

        public void setState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }
}
