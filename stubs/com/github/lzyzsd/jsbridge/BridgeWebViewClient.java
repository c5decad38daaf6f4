// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central): the page
// client that installs the page side of the bridge (window.WebViewJavascriptBridge over the
// "bridgeNative" interface of BridgeWebView) when a page has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var h={},c={},n=0;"
            + "window.WebViewJavascriptBridge={registerHandler:function(a,f){h[a]=f;},"
            + "callHandler:function(a,d,f){var id='';if(f){id='cb_'+(++n);c[id]=f;}bridgeNative.send(a,d==null?'':String(d),id);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);if(m.responseId){var f=c[m.responseId];delete c[m.responseId];if(f)f(m.responseData);return;}"
            + "var f=h[m.handlerName];if(f)f(m.data,function(r){if(m.callbackId)bridgeNative.response(m.callbackId,r==null?'':String(r));});}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only installs the bridge; the library's client also sends the calls that were queued
        // before the page finished loading.
        webView.evaluateJavascript(BRIDGE_JS, null);
    }
}
