// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central): a WebView
// that calls named handlers of its page. A call goes to the page's WebViewJavascriptBridge as a
// JSON message {handlerName, data, callbackId}; the page answers through the "bridgeNative"
// interface's response(callbackId, data), which runs the call's callback on the main thread.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {
    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId;
    private String curPageUrl;

    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "bridgeNative");
    }

    @Override
    public void loadUrl(String url) {
        curPageUrl = url;
        super.loadUrl(url);
    }

    /** The address last loaded into this view. */
    public String getCurPageUrl() {
        return curPageUrl;
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callBack != null) {
                String id = "native_cb_" + (++nextId);
                callbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");", null);
    }

    @JavascriptInterface
    public void response(final String callbackId, final String data) {
        final CallBackFunction callBack = callbacks.remove(callbackId);
        if (callBack != null) {
            main.post(() -> callBack.onCallBack(data));
        }
    }
}
