/*
 * Registers page-facing handlers for changing the title, closing, going back and clearing web
 * data. They forward the UI actions to a BridgeCallBack supplied by the hosting screen and answer
 * the page with the default JSON from the base bridge. The callback field is read when each call
 * arrives, not when the handlers are registered, so it may be set before or after registerHandler.
 * While it is null the UI actions are skipped, but the page still gets its reply.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import android.text.TextUtils;

import com.zenterix.wms.rf.sortingcenter.tool.WebViewTool;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONObject;

public class SettingBridge extends BaseBridge {

    /**
     * Implemented by the hosting screen. While it is null, title, close and back requests do
     * nothing natively.
     */
    private BridgeCallBack bridgeCallBack;

    public SettingBridge(BridgeWebView bridgeWebView, BridgeRegister register) {
        super(bridgeWebView, register);
    }

    public BridgeCallBack getBridgeCallBack() {
        return bridgeCallBack;
    }

    public void setBridgeCallBack(BridgeCallBack bridgeCallBack) {
        this.bridgeCallBack = bridgeCallBack;
    }

    @Override
    public void registerHandler() {

        bridgeWebView.registerHandler("webviewChangeTitle_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String title = jsonObject.optString("title");
                    // An empty or missing title is ignored, yet the page still receives the
                    // default reply. Only a body that fails to parse skips the reply.
                    if (!TextUtils.isEmpty(title) && bridgeCallBack != null) {
                        bridgeCallBack.setTile(title);
                    }
                    if (function != null) {
                        function.onCallBack(getDefaultJson().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("webviewClose_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (bridgeCallBack != null) {
                    bridgeCallBack.close();
                }
                if (function != null) {
                    function.onCallBack(getDefaultJson().toString());
                }
            }
        });

        bridgeWebView.registerHandler("clearCookie_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Web data is cleared only when the page passes a callback; without one this
                // handler does nothing at all.
                if (function != null) {
                    WebViewTool.clear();
                    function.onCallBack(getDefaultJson().toString());
                }
            }
        });

        bridgeWebView.registerHandler("webview_back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only replies, with no native action, unlike webview_back_bridge below.
                if (function != null) {
                    function.onCallBack(getDefaultJson().toString());
                }
            }
        });

        bridgeWebView.registerHandler("webview_back_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (bridgeCallBack != null) {
                    bridgeCallBack.goBack();
                }
                if (function != null) {
                    function.onCallBack(getDefaultJson().toString());
                }
            }
        });

    }

    /**
     * The contract the host implements so that bridge calls can reach its title, closing and back
     * handling.
     */
    public interface BridgeCallBack {
        void setTile(String title);

        void close();

        void goBack();
    }
}
