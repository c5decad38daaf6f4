// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central): a WebView
// that calls named handlers of its page. A call goes to the page's WebViewJavascriptBridge as a
// JSON message {handlerName, data, callbackId}; the page answers through the "bridgeNative"
// interface's response(callbackId, data), which runs the call's callback on the main thread.
// The page calls a registered native handler through send(handlerName, data, callbackId); the
// handler runs on the main thread and its answer goes back as {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BridgeWebView extends WebView {
    private final Map<String, CallBackFunction> callbacks = new ConcurrentHashMap<>();
    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId;
    private String curPageUrl;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** The page's call of a native handler; an unknown name gets no answer. */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        final BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        // With no callback id the handler gets a null function, where the library passes one that
        // does nothing, so a handler that always answers throws NullPointerException here.
        main.post(() -> handler.handler(data, callbackId == null || callbackId.isEmpty() ? null : answer -> {
            JSONObject message = new JSONObject();
            try {
                message.put("responseId", callbackId);
                message.put("responseData", answer);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");", null);
        }));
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
        // Messages go out at once, so a call made before BridgeWebViewClient has installed the
        // page's bridge is lost; the library queues such calls until the page has loaded.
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
