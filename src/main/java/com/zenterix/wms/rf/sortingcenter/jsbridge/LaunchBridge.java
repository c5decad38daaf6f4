/*
 * Registers two JavaScript bridge handlers on the web view. One asks the user to confirm and then
 * opens the phone dialer with a number sent by the page. The other starts a native activity whose
 * class name and intent extras arrive as JSON. Both use the context held by the base bridge, which
 * is cast to Activity, or to BridgeWebViewActivity for dialling, before use. Neither handler ever
 * invokes the JavaScript callback, so the page gets no reply, and registerHandler must run before
 * the page calls these names.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.sortingcenter.activity.BridgeWebViewActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchBridge extends BaseBridge {

    public LaunchBridge(BridgeWebView bridgeWebView, BridgeRegister register) {
        super(bridgeWebView, register);
    }

    /**
     * Builds an explicit intent from a fully qualified class name and copies each JSON key into an
     * extra. Numeric values go through optInt, so 3.7 arrives as int 3, and anything else becomes
     * its string form, so {"id":5,"flag":true} yields int id=5 and string flag="true". Any
     * failure, such as an unknown class or a context that is not an Activity, is printed and
     * nothing starts.
     */
    private void launch(Context context, String className, JSONObject extrasJson) {
        try {
            Class cls = Class.forName(className);
            Intent intent = new Intent(context, cls);
            if (extrasJson != null) {
                Iterator<String> it = extrasJson.keys();
                String key = null;
                while (it.hasNext()) {
                    key = it.next();
                    if (extrasJson.opt(key) instanceof Number) {
                        intent.putExtra(key, extrasJson.optInt(key));
                    } else {
                        intent.putExtra(key, extrasJson.optString(key));
                    }
                }
            }
            Activity activity = (Activity) context;
            // The result comes back to the hosting activity's onActivityResult with request code
            // 100.
            activity.startActivityForResult(intent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerHandler() {
        bridgeWebView.registerHandler("callPhone_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty or null data ends the call silently. A body that is not JSON leaves phone
                // null and is stopped by the next check.
                if(TextUtils.isEmpty(data)){
                    return;
                }
                String phone = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    phone = jsonObject.optString("tel");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(TextUtils.isEmpty(phone)){
                    return;
                }

                // The anonymous click listener below can only capture an effectively final
                // variable, hence this copy.
                final String finalPhone = phone;

                DialogTools.showTwoButtonDialog(
                        (BridgeWebViewActivity) context,
                        "确认需要拨打客服电话(" + phone + ")",
                        "取消",
                        "确认",
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // and the user still presses call. If no app can handle it,
                                    // the toast shows the number so it can be dialled by hand.
                                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + finalPhone));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    ToastTool.show(BaseApplication.get(), "调起电话功能失败,请您进入拨号界面拨打(" + finalPhone + ")");
                                }
                            }
                        },
                        true
                );

            }
        });

        bridgeWebView.registerHandler("webviewJumpToNative_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "cls" gives an empty string, which Class.forName rejects inside
                    // launch. A missing or non-object "extras" gives null, so no extras are added.
                    String cls = jsonObject.optString("cls");
                    JSONObject extras = jsonObject.optJSONObject("extras");
                    launch(context, cls, extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
