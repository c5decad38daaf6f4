/*
 * Exposes application-level session and device data to the web page. Most handlers read the token,
 * user, phone-mode flag, printer state or request header values from BaseApplication and related
 * singletons, and one writes a user object sent by the page back into BaseApplication. Every
 * handler returns at once when the page passes no callback, so nothing is read or changed for
 * calls that expect no reply. Replies start from the base bridge's default JSON with fields added,
 * and JSON errors are printed without replying.
 */
package com.zenterix.wms.rf.sortingcenter.jsbridge;

import android.util.Log;

import com.zenterix.tools.DeviceTool;
import com.zenterix.wms.rf.BaseApplication;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.parser.UserParser;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.sortingcenter.widget.PreferencesManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBridge extends BaseBridge {

    public UserBridge(BridgeWebView bridgeWebView, BridgeRegister register) {
        super(bridgeWebView, register);
    }

    @Override
    public void registerHandler() {

        //获取用户token
        bridgeWebView.registerHandler("getUserToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (function == null) return;
                try {
                    // With org.json, putting a null value removes the key, so a missing token
                    // yields the default reply with no "token" field.
                    JSONObject jsonObject = getDefaultJson();
                    jsonObject.put("token", BaseApplication.get().getUserToken());
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //获取用户信息
        bridgeWebView.registerHandler("getUserInfo_bridge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (function == null) return;
                try {
                    JSONObject jsonObject = getDefaultJson();
                    // Whatever getUser_2 returns is placed as it is; a null value leaves the
                    // "userInfo" field out of the reply.
                    jsonObject.put("userInfo", BaseApplication.get().getUser_2());
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //设置用户信息
        bridgeWebView.registerHandler("setUserInfo_bridge", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Because of this early return, a page that sends a user without a callback never
                // has it stored.
                if (function == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONObject throws when "userInfo" is missing or not an object. The catch
                    // below then prints it, and the page gets no reply.
                    User user = new UserParser().parse(jsonObject.getJSONObject("userInfo"));
                    String result;
                    // A null from UserParser is answered with code -1 and the required-fields
                    // message, and the stored user is left untouched.
                    if (user != null) {
                        BaseApplication.get().setUser(user);
                        result = getDefaultJson().toString();
                    } else {
                        result = getErrorJson(-1, "user中必要字段为空").toString();
                    }
                    function.onCallBack(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("getZoneId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (function == null) return;
                try {
                    // Replies with the default JSON alone; no zone field is added.
                    JSONObject jsonObject = getDefaultJson();
                    function.onCallBack(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("getIsPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (function == null) return;
                try {
                    JSONObject jsonObject = getDefaultJson();
                    // A new PreferencesManager is built on each call, so the reply reflects the
                    // value stored at that moment.
                    jsonObject.put("isPhone", new PreferencesManager(BaseApplication.get().getApplicationContext()).isPhone());
                    function.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("http_header", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                if (callback == null) return;
                try {
                    // Only uid and warehouse go to the log; the token and device key do not.
                    Log.d("httpheader", "uid=" + BaseApplication.get().getUserId_2()
                            + ",warehouseCode=" + BaseApplication.get().getWarehouse());
                    JSONObject jsonObject = getDefaultJson();
                    // Each put of a null value drops that key, so a page may receive the header
                    // set with some fields absent.
                    jsonObject.put("app-key", DeviceTool.getIMEI(context));
                    jsonObject.put("platform", "2");
                    jsonObject.put("app-version", DeviceTool.getClientVersionName(context));
                    jsonObject.put("api-version", "2.27");
                    jsonObject.put("uid", BaseApplication.get().getUserId_2());
                    jsonObject.put("utoken", BaseApplication.get().getUserToken());
                    jsonObject.put("warehouseCode", BaseApplication.get().getWarehouse());
                    // A fresh random UUID is made per call, so two calls return different values.
                    jsonObject.put("uuuid", UUID.randomUUID().toString());
                    callback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("printer_is_connection", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callback) {
                if (callback == null) return;
                try {
                    JSONObject jsonObject = getDefaultJson();
                    // Reports the state of the shared PrintHolder at the moment of the call.
                    jsonObject.put("isConnect", PrintHolder.get().isConnection());
                    callback.onCallBack(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
