/*
 * Hosts a JavaScript-bridge web page as the activity's whole screen. The launch overloads pack the
 * URL and display flags into intent extras and readExtras unpacks them. onCreate then builds the
 * toolbar, configures the WebView, registers native handlers the page can call, and loads the URL.
 * The page reaches native code through named handlers for the printer, restore data, camera,
 * settings, launch and user. Native code pushes events back through callHandler: scan codes,
 * printer status and back requests. Camera and location permission flows share one
 * requestPermissionType field, which checkPermission, the permission callbacks and
 * onActivityResult all read to decide what to resume.
 */
package com.zenterix.wms.rf.sortingcenter.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.cymeza.a.a_2;
import com.priberix.burycode.CollectionGalleonAction;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.EasyPermissions;
import com.zenterix.wms.rf.R;
import com.zenterix.wms.rf.printer.GprinterStrategy;
import com.zenterix.wms.rf.printer.IprtStrategy;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.printer.bean.BluetoothBean;
import com.zenterix.wms.rf.sortingcenter.bean.PrintResult;
import com.zenterix.wms.rf.sortingcenter.jsbridge.BridgeRegister;
import com.zenterix.wms.rf.sortingcenter.jsbridge.CameraBridge;
import com.zenterix.wms.rf.sortingcenter.jsbridge.LaunchBridge;
import com.zenterix.wms.rf.sortingcenter.jsbridge.SettingBridge;
import com.zenterix.wms.rf.sortingcenter.jsbridge.UserBridge;
import com.zenterix.wms.rf.sortingcenter.parser.PrintResultParser;
import com.zenterix.wms.rf.sortingcenter.tool.BridgetWebChromeClient;
import com.zenterix.wms.rf.sortingcenter.tool.WebViewTool;
import com.zenterix.wms.rf.sortingcenter.widget.PreferencesManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewActivity extends BasePrinterActivity implements EasyPermissions.PermissionCallbacks, CameraBridge.CameraPermission, SettingBridge.BridgeCallBack, BridgetWebChromeClient.CameraPermission {

    private BridgeWebView mWebView;
    private BridgeRegister bridgeRegister;
    private String url;
    private String title;
    private ProgressBar mProgressBar;
    private Toolbar mToolbar;
    /**
     * Boxed, but readExtras fills it from getBooleanExtra with a default of false, so it is
     * non-null by the time initToolbar unboxes it.
     */
    private Boolean isHiddenNavBar;
    private TextView tvToolUserName;

    /**
     * Last value reported by the chrome client's onProgressChanged; the back handlers treat
     * anything other than 100 as a page still loading and simply finish.
     */
    private int progress;
    /**
     * When true, back never walks WebView history; it either finishes or asks the page via
     * "webview_back".
     */
    private boolean singlePage;
    private String uName;
    /**
     * Defaults to true in readExtras; true lets back use native history or finish, while false
     * hands a loaded page's back press to the page.
     */
    private Boolean isCanback;
    /**
     * Opaque string from the "result" extra, returned unchanged to the page by the "getRestore"
     * handler.
     */
    private String result;
    private Boolean isShowLine;
    private View lineView;
    /**
     * Selects which flow checkPermission serves: 1 is the chrome client's camera, 2 is the
     * CameraBridge camera, 3 is location; -1 makes checkPermission return at once.
     */
    private int requestPermissionType=-1;

    private BridgetWebChromeClient bridgetWebChromeClient;

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // This overload always opens in single-page mode, so back finishes or defers to the page
        // instead of walking history.
        intent.putExtra("singlePage", true);
        context.startActivity(intent);
    }

    /**
     * @param isHiddenNavBar true则隐藏 tool和progressbar
     */
    public static void launch(Context context, String url, String title,Boolean isHiddenNavBar) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Forces multi-page mode; leaving out "isHiddenNavBar" in the other overloads makes
        // readExtras default it to false.
        intent.putExtra("singlePage", false);
        intent.putExtra("isHiddenNavBar", isHiddenNavBar);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title, String name,Boolean singlePage) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("singlePage", singlePage);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    public static void launch(Context context, String url, String title, String name, Boolean singlePage,Boolean isCanBack,String result,Boolean isShowLine) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("singlePage", singlePage);
        intent.putExtra("name", name);
        intent.putExtra("isCanBack", isCanBack);
        intent.putExtra("result", result);
        intent.putExtra("isShowLine", isShowLine);
        context.startActivity(intent);
    }

    @Override
    public void requestPermission() {
        // Marks the chrome client's camera flow so that checkPermission, and any later permission
        // or settings callback, launches that camera once access is granted.
        requestPermissionType = 1;
        checkPermission();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setTile(String title) {
        // The title goes through mHandler so that mToolbar.setTitle runs on the looper of the
        // thread that built the activity, whatever thread calls setTile.
        Message msg = new Message();
        msg.what=1;
        msg.obj = title;
        mHandler.sendMessage(msg);
    }

    @Override
    public void goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity; only
     * what == 1, a title update, is handled and other messages are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1) {
                if (mToolbar != null) {
                    String title = (String) msg.obj;
                    mToolbar.setTitle(title);
                }
            }
        }
    };


    @Override
    public void requestPermission2() {
        // Same as requestPermission, but once granted the camera is launched through the
        // CameraBridge obtained from bridgeRegister.
        requestPermissionType = 2;
        checkPermission();
    }

    /**
     * Re-entry point for every permission path: it is called on first request, after grants in
     * onPermissionsGranted, and after returning from system settings with request code 11.
     */
    private void checkPermission(){
        String[] permission = null;
        if (requestPermissionType == 1||requestPermissionType == 2) {
            permission = new String[]{Manifest.permission.CAMERA};
        }else if (requestPermissionType == 3) {
            permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        }
        // Any type other than 1, 2 or 3 has no permission set and does nothing.
        if (permission == null) {
            return;
        }
        if (EasyPermissions.hasPermissions(this, permission)) {
            if (requestPermissionType == 1) {
                if (bridgetWebChromeClient!=null) {
                    bridgetWebChromeClient.launchCamera(this);
                }
            }else if (requestPermissionType == 2) {
                if (bridgeRegister == null) {
                    return;
                }
                CameraBridge cameraBridge = bridgeRegister.getCameraBridge();
                if (cameraBridge!=null) {
                    cameraBridge.launchCamera(this);
                }
            }else if (requestPermissionType == 3) {
                if (bridgeRegister == null) {
                    return;
                }
            }
        }else {
            String permissionRationale = null;
            if (requestPermissionType == 1||requestPermissionType == 2) {
                permissionRationale = "拍照功能需要申请相机权限";
            }else if (requestPermissionType == 3) {
                permissionRationale = "获取位置功能需要申请位置权限";
            }

            if (!TextUtils.isEmpty(permissionRationale)) {
                // Requests with code 1 and a non-cancelable rationale dialog whose exit button
                // closes the activity; the outcome arrives in onPermissionsGranted or
                // onPermissionsDenied.
                EasyPermissions.requestPermissions(this, permissionRationale, R.string.confirm, R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },1, false, permission);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, extras and view lookups are all in place before super.onCreate runs.
        setContentView(R.layout.activity_bridge_webview);
        readExtras();
        findView();
        super.onCreate(savedInstanceState);
        // initToolbar dereferences the extras and views set up just above, so it has to follow
        // readExtras and findView.
        initToolbar();
        setUpXWalkView();
        // Handlers are registered before loadUrl so that they are in place when the page starts
        // calling into the bridge.
        registerJsHandler();
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.zenterix.wms.rf.sortingcenter.activity.BridgeWebViewActivity", "onActivityResult");

        // Code 11 is the return from app settings opened by gotoSetting; the permission is checked
        // again, so a granted camera now launches and a missing one asks again.
        if (requestCode == 11) {
            checkPermission();
        }else if (requestCode == 1||requestCode == 2) {
            if (bridgeRegister == null) {
                return;
            }
            CameraBridge cameraBridge = bridgeRegister.getCameraBridge();
            if (cameraBridge!=null) {
                cameraBridge.handleActivityResult(requestCode, resultCode, data);
            }
        }else {
            if (bridgetWebChromeClient!=null) {
                // Code 100 with RESULT_OK carries a scanner's "SCAN_RESULT" extra, which is
                // wrapped as {"scanCode": ...} and pushed to the page's "getScanCode" handler.
                if (requestCode == 100 && resultCode == RESULT_OK) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("scanCode",  data.getStringExtra("SCAN_RESULT"));
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mWebView.callHandler("getScanCode", jsonObject.toString(), null);
                }else {
                    // When the chrome client consumes the result, the method returns here and
                    // super.onActivityResult is skipped.
                    if (bridgetWebChromeClient.onActivityResult(requestCode, resultCode, data)) {
                        return;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before clearing and destroy; the try block
        // ensures a failure in any step cannot escape onDestroy.
        super.onDestroy();
        if (mWebView != null) {
            try {
                ViewGroup parent = (ViewGroup) mWebView.getParent();
                if (parent != null) {
                    parent.removeView(mWebView);
                }
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.removeAllViews();
                mWebView.destroy();
                WebViewTool.clearCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void findView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (BridgeWebView) findViewById(R.id.webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvToolUserName = (TextView) findViewById(R.id.menu_item);
        lineView = findViewById(R.id.view_line);
    }

    /**
     * super.onKeyDown is never called and every path returns false, so all key handling here is
     * custom and the default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键

            // Example: with singlePage true, isCanback false and progress 100, back sends
            // "webview_back" to the page; at progress 60 the activity finishes instead.
            if (singlePage) {
                if (isCanback || progress != 100) {
                    finish();
                } else if (mWebView != null) {
                    mWebView.callHandler("webview_back", "", null);
                }
                return false;
            }

            if (mWebView != null) {
                try {
                    // Multi-page trace: with history present and isCanback true, the WebView goes
                    // back; with no history and isCanback true, the activity finishes; with
                    // isCanback false, a loaded page gets "webview_back" and a loading page
                    // finishes.
                    if (mWebView.canGoBack()) {
                        if (isCanback) {
                            mWebView.goBack();
                        } else {
                            if (progress != 100) {
                                finish();
                            } else {
                                mWebView.callHandler("webview_back", "", null);
                            }
                        }
                        return false;
                    } else {
                        if (isCanback) {
                            finish();
                        } else {
                            if (progress != 100) {
                                finish();
                            } else {
                                mWebView.callHandler("webview_back", "", null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    private void initToolbar() {

        // Hiding the nav bar removes the toolbar, progress bar, user-name label and divider, but
        // the listeners and text are still set below.
        if (isHiddenNavBar) {
            mToolbar.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            tvToolUserName.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            mToolbar.setTitle(title);
        }
        mToolbar.setNavigationIcon(R.drawable.toolbar_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same decision table as the back key in onKeyDown, except that in single-page
                // mode a null WebView with isCanback false does nothing.
                if (singlePage) {
                    if (isCanback) {
                        finish();
                    } else if (mWebView == null) {
                        return;
                    } else if (progress != 100) {
                        finish();
                    } else {
                        mWebView.callHandler("webview_back", "", null);
                    }
                } else {
                    if (mWebView != null) {
                        try {
                            if (mWebView.canGoBack()) {
                                if (isCanback) {
                                    mWebView.goBack();
                                } else {
                                    if (progress != 100) {
                                        finish();
                                    } else {
                                        mWebView.callHandler("webview_back", "", null);
                                    }
                                }
                            } else {
                                if (isCanback) {
                                    finish();
                                } else {
                                    if (progress != 100) {
                                        finish();
                                    } else {
                                        mWebView.callHandler("webview_back", "", null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        tvToolUserName.setText(uName);
        // isShowLine is applied after the hide block, so a true value makes the divider visible
        // again even when isHiddenNavBar hid it.
        lineView.setVisibility(isShowLine ? View.VISIBLE : View.GONE);

    }

    private void setUpXWalkView() {
        mWebView.setWebViewClient(new MyResourceClient());
        // The anonymous subclass keeps the parent's progress handling and also records the value
        // in progress, which drives every back decision.
        bridgetWebChromeClient = new BridgetWebChromeClient(mProgressBar,BridgeWebViewActivity.this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress = newProgress;
            }
        };
        mWebView.setWebChromeClient(bridgetWebChromeClient);
        // JavaScript must be on for the bridge handlers to run; file and content access are
        // enabled as well.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAllowContentAccess(true);
    }

    private void readExtras() {
        // A VIEW intent, such as a deep link, supplies the URL as the "url" query parameter of its
        // data URI, and no title is read in that case.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            url = getIntent().getData().getQueryParameter("url");
        } else {
            url = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
        singlePage = getIntent().getBooleanExtra("singlePage", false);
        uName = getIntent().getStringExtra("name");
        // Missing extras fall back to: singlePage false, isCanBack true, isShowLine true,
        // isHiddenNavBar false.
        isCanback = getIntent().getBooleanExtra("isCanBack", true);
        result = getIntent().getStringExtra("result");
        isShowLine = getIntent().getBooleanExtra("isShowLine",true);
        isHiddenNavBar = getIntent().getBooleanExtra("isHiddenNavBar",false);
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        // checkPermission runs again only when the whole set was granted: two entries for
        // location, one for camera; a partial grant leaves the flow waiting.
        if (!(requestPermissionType ==1||requestPermissionType ==2) && perms.size() == 2) {
            checkPermission();
        }
        if ((requestPermissionType ==1||requestPermissionType ==2) && perms.size() == 1) {
            checkPermission();
        }
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Any denial sends the user to the settings prompt; nothing retries until the activity
        // comes back with request code 11.
        gotoSetting();
    }

    private void gotoSetting() {
        String settingRationale = null;
        if (requestPermissionType ==1||requestPermissionType ==2) {
            settingRationale = "去设置-应用-多点极致-权限中开启相机的权限,以正常使用应用";
        }else if (requestPermissionType ==3) {
            settingRationale = "去设置-应用-多点极致-权限中开启位置的权限,以正常使用应用";
        }
        if (!TextUtils.isEmpty(settingRationale)) {
            // The first button opens app settings with request code 11, which onActivityResult
            // turns into a fresh checkPermission; the second button finishes the activity; the
            // dialog cannot be canceled.
            DialogTools.showTwoButtonDialog(this,"去设置-应用-多点极致-权限中开启相机的权限,以正常使用应用", "去设置", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent appIntent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivityForResult(appIntent,11);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            },false);
        }
    }

    private void registerJsHandler() {
        // Each bridge takes the WebView and the shared register in its constructor;
        // registerHandlers is called last, after every bridge has been constructed.
        bridgeRegister = new BridgeRegister();
        new LaunchBridge(mWebView, bridgeRegister);
        new UserBridge(mWebView, bridgeRegister);
        new CameraBridge(mWebView, bridgeRegister,this);
        // The activity becomes SettingBridge's callback, which is how the page reaches close,
        // setTile and goBack.
        new SettingBridge(mWebView, bridgeRegister).setBridgeCallBack(this);
        registerPrinterHandler();
        registerRestoreHandler();
        bridgeRegister.registerHandlers();
    }

    private void registerPrinterHandler(){

        mWebView.registerHandler("popPrinterDialog", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                showPrinterDialog(mWebView);
            }
        });

        // Replies with {"errorcode":0,"errorinfo":"","printDevName":...}, where the name is empty
        // when no supported printer is connected.
        mWebView.registerHandler("printer_name", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (callBackFunction == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = getDefaultJson();
                    jsonObject.put("printDevName", getConnectionDevName());
                    callBackFunction.onCallBack(jsonObject.toString());
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.registerHandler("setPrinterInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {

                // A call without a callback is ignored entirely, so nothing is printed in that
                // case.
                if (callBackFunction == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    PrintResult printResult = new PrintResultParser().parse(jsonObject);

                    // Printing happens only while PrintHolder reports a connection, yet the page
                    // still gets a success reply when it does not; a parse or print exception is
                    // caught and no reply is sent.
                    if (PrintHolder.get().isConnection()) {
                        PrintHolder.get().multPrint(printResult);
                    }
                    callBackFunction.onCallBack(getDefaultJson().toString());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerRestoreHandler(){
        mWebView.registerHandler("getRestore", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (callBackFunction == null) {
                    return;
                }

                try {
                    JSONObject defaultJson = getDefaultJson();
                    // The page gets back the "result" launch extra unchanged, under "restore", or
                    // no "restore" key at all when the extra was absent.
                    defaultJson.put("restore", result);
                    callBackFunction.onCallBack(defaultJson.toString());
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Base reply shape shared by the handlers: {"errorcode":0,"errorinfo":""}; callers add their
     * own keys on top of it.
     */
    protected JSONObject getDefaultJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorcode", 0);
            jsonObject.put("errorinfo", "");
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    protected void refreshStatus(String status) {
        // Printer status updates from the base class are pushed to the page's "getPrinterTitle"
        // handler; empty status strings are dropped.
        if (!TextUtils.isEmpty(status) && mWebView!=null) {
            mWebView.callHandler("getPrinterTitle", status, null);
        }
    }

    private String getConnectionDevName(){

        String devName = "";
        PreferencesManager preferencesManager = new PreferencesManager(getApplicationContext());
        a_2 printerDevice = null;

        // The printer maker stored in preferences picks which strategy to ask: 1 uses
        // GprinterStrategy, 2 uses IprtStrategy, and any other value leaves the name empty.
        if(preferencesManager.getPrinterCreator() == 1){ //佳博
            BluetoothBean bluetoothDevice = GprinterStrategy.get().getConnectionDev();
            if (bluetoothDevice !=null){
                // The device name is returned with a fixed label prefix, for example "打印设备："
                // followed by the Bluetooth name.
                devName = "打印设备："+bluetoothDevice.getName();
            }
        }
        if(preferencesManager.getPrinterCreator() == 2) {
            printerDevice = IprtStrategy.get().getConnectionDev();
            if (printerDevice != null) {
                devName = "打印设备："+printerDevice.getPrinterName();
            }
        }
        return devName;
    }


    private class MyResourceClient extends BridgeWebViewClient {

        MyResourceClient() {
            // BridgeWebViewClient needs the WebView, so this is an inner class reading the
            // activity's mWebView, which is already assigned by findView when setUpXWalkView
            // creates it.
            super(mWebView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Before API 23 only this older overload reports errors, so it shows the dialog there;
            // from API 23 onward the request-based overload below does it instead, which avoids
            // showing it twice.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                error();
            }
        }

        private void error() {

            // The dialog cannot be canceled: "取消" finishes the activity and "重试" reloads the
            // current page.
            DialogTools.showTwoButtonDialog(BridgeWebViewActivity.this,"网页加载失败！", "取消", "重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mWebView.reload();
                }
            },false);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("dmallmax", (String) error.getDescription());
            // Only main-frame failures show the dialog; a failed image or script inside the page
            // is only logged.
            if (request.isForMainFrame()) {
                error();
            }
        }
    }
}
