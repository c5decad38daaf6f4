/*
 * Base for native handlers that a web page reaches through a BridgeWebView. The constructor keeps
 * the view and its context and adds the bridge to a BridgeRegister, and handlers are attached only
 * later, when the register calls registerHandler. Replies share an errorcode/errorinfo JSON shape.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBridge implements BridgeObserver {

    protected BridgeWebView bridgeWebView;

    protected Context context;

    protected BaseBridge(BridgeWebView bridgeWebView, BridgeRegister register) {
        this.bridgeWebView = bridgeWebView;
        this.context = bridgeWebView.getContext();
        // This runs before the subclass constructor body, so subclass fields are still unset at
        // this point. Handlers are attached only when the register notifies its observers later.
        register.registerObserver(this);
    }

    /**
     * Success shape is errorcode 0. Callers add their own keys, such as base64, to this object.
     */
    protected JSONObject getDefaultJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorcode", 0);
            jsonObject.put("errorinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Every failure reply uses this shape, for example errorcode -1 with a message.
     */
    protected JSONObject getErrorJson(int errorCode, String errorInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorcode", errorCode);
            jsonObject.put("errorinfo", errorInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
