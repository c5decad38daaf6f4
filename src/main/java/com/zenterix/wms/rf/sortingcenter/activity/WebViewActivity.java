/*
 * Hosts a BridgeWebView taken from WebViewPool by index and attaches it to this screen's
 * container. SettingBridge and UserBridge are registered on it, with this activity as the settings
 * callback. On each resume, session and device data are pushed to the page through the
 * "refresh_data" handler. The back key is routed by the current URL, and a loading dialog is shown
 * while pages load. On destroy, the view is handed back to the pool.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.sortingcenter.jsbridge.BridgeRegister;
import com.zenterix.wms.rf.sortingcenter.jsbridge.SettingBridge;
import com.zenterix.wms.rf.sortingcenter.jsbridge.UserBridge;
import com.zenterix.wms.rf.sortingcenter.tool.BridgetWebChromeClient;
import com.zenterix.wms.rf.sortingcenter.tool.WebViewPool;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements SettingBridge.BridgeCallBack {

    protected BridgeWebView mWebView;
    protected FrameLayout mWebviewRoot;

    private String url;
    /**
     * Slot in WebViewPool that this screen borrows; it defaults to 0 when the extra is absent.
     */
    private int index;
    private String result;
    /**
     * Loading dialog for the page that is currently loading; at most one is referenced at a time.
     */
    private Dialog dialog;

    private void initUrl() {
        result = getIntent().getStringExtra("result");
        Log.d("sortlog", url);
        mWebView.loadUrl(url);
    }

    public static void launch(Context context, String url, String result, int index) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("result", result);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    public void goBack() {
    }

    @Override
    public void close() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Log.d("sortlog", "onCreate");
        mWebviewRoot = (FrameLayout) findViewById(R.id.webview_root_fl);
        index = getIntent().getIntExtra("index", 0);
        url = getIntent().getStringExtra("url");
        Log.d("sortlogWebView",url);
        // The pooled view may already hold a page, which is why its URLs are logged before
        // anything is attached.
        mWebView = WebViewPool.getInstance().getWebView(index);
        BridgeRegister bridgeRegister = new BridgeRegister();
        SettingBridge settingBridge = new SettingBridge(mWebView, bridgeRegister);
        UserBridge userBridge = new UserBridge(mWebView, bridgeRegister);
        settingBridge.setBridgeCallBack(this);
        // Handlers are registered only after both bridges have been built on the same
        // BridgeRegister.
        bridgeRegister.registerHandlers();
        Log.d("sortlogWebView",mWebView.getUrl() + "--" + mWebView.getCurPageUrl() + "---" + mWebView.getOriginalUrl());

        // The pooled view is attached to this activity's container; onDestroy passes the same
        // container back to the pool.
        mWebviewRoot.addView(mWebView);

        mWebView.setWebViewClient(new MyResourceClient());
        WebChromeClient webChromeClient = new BridgetWebChromeClient(null, null) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(webChromeClient);
    }

    protected JSONObject getDefaultJson() {
        // Base reply with errorcode 0 and an empty errorinfo; onResume adds its fields on top of
        // it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorcode", 0);
            jsonObject.put("errorinfo", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it does not outlive the
        // activity's window.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        super.onDestroy();
        WebViewPool.getInstance().removeWebView(mWebviewRoot, mWebView, index);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null) {
                // List-style pages close the activity, the doTask page receives a "back_task" call
                // so its own script handles going back, and other pages step back through history
                // when they can.
                if (mWebView.getUrl().contains("fsd/getTask") || mWebView.getUrl().contains("fsd/sowList")) {
                    finish();
                } else if (mWebView.getUrl().contains("fsd/doTask")) {
                    mWebView.callHandler("back_task", null, null);
                } else if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        }
        // False leaves every key event, including back, unconsumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("sortlog", "onResume");
        JSONObject jsonObject = getDefaultJson();
        try {
            Log.d("sortlog", "uid=" + BaseApplication.get().getUserId_2() + ",warehouseCode=" + BaseApplication.get().getWarehouse());

            jsonObject.put("app-key", DeviceTool.getIMEI(this));
            jsonObject.put("platform", "2");
            jsonObject.put("app-version", DeviceTool.getClientVersionName(this));
            jsonObject.put("api-version", "2.27");
            jsonObject.put("uid", BaseApplication.get().getUserId_2());
            jsonObject.put("utoken", BaseApplication.get().getUserToken());
            jsonObject.put("warehouseCode", BaseApplication.get().getWarehouse());
            // A fresh random UUID is generated on each resume, so repeated refreshes never send
            // the same value.
            jsonObject.put("uuuid", UUID.randomUUID().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every resume, so returning from another screen also makes the page reload its
        // data with the current session.
        mWebView.callHandler("refresh_data", jsonObject.toString(), null);
    }

    @Override
    public void setTile(String tile) {
    }

    private class MyResourceClient extends BridgeWebViewClient {
        MyResourceClient() {
            // The bridge client is bound to the same pooled view so that bridge messages are
            // processed while pages load.
            super(mWebView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Any earlier dialog is dismissed before a new one is shown, so a redirect chain does
            // not stack dialogs.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            dialog = DialogTools.showLoadingDialog(WebViewActivity.this);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older onReceivedError overload serves earlier API levels and the request-based
            // one serves API 23 and above, so both dismiss the dialog.
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }
}
