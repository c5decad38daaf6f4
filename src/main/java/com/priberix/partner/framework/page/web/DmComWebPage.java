/*
 * Hosts a web page, either an offline "hn" resource package or a plain http page, inside the app's
 * page framework, using an X5 WebView driven by a Blanquilla page runtime. onPageInit builds the
 * runtime first, then sets up the title bar, keyboard listener and watermark, and then
 * webViewSetting chooses preview, release or debug loading. In release mode the page URL is loaded
 * only after the page bundle and then each SDK bundle it needs have been checked one by one. Every
 * framework lifecycle callback is forwarded to blanPage's lifecycle, so blanPage must exist before
 * any later callback runs. Login, logout and token-out only set needReload; the reload itself
 * happens when JS answers checkGalleonAnchorReload or the runtime calls requestReload.
 */
package com.priberix.partner.framework.page.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.util.AppUtils;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.event.GAWatchTowerBaseEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.partner.framework.MainActivity;
import com.priberix.partner.framework.R;
import com.priberix.partner.framework.business.event.TokenOutEvent;
import com.priberix.partner.framework.business.user.UserListener;
import com.priberix.partner.framework.model.HomeModule;
import com.priberix.partner.framework.model.OSPageConfig;
import com.priberix.partner.framework.model.Stores;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.partner.framework.page.BundleCheckCallback;
import com.priberix.partner.framework.page.HNParseUrlTmp;
import com.priberix.partner.framework.page.rn.GlobalMessageUtils;
import com.priberix.partner.framework.page.web.dmweb.model.DefaultModel;
import com.priberix.partner.framework.page.web.dmweb.model.DMWebBridge;
import com.priberix.partner.framework.page.web.dmweb.model.HttpRequestModel;
import com.priberix.partner.framework.page.web.dmweb.model.ImagePickerModel;
import com.priberix.partner.framework.page.web.dmweb.model.RouterModel;
import com.priberix.partner.framework.page.web.dmweb.model.StorageModel;
import com.priberix.partner.framework.page.web.utils.BaseStatusBarPage;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.StatusBarHelper;
import com.priberix.partner.framework.util.StringUtil;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.partner.framework.util.share.ShareData;
import com.priberix.partner.framework.view.WatermarkView;
import com.priberix.partner.framework.view.common.LoadingView;
import com.priberix.partner.framework.view.navigation.MultiNvUtilKt;
import com.priberix.partner.framework.view.navigation.OSTitle;
import com.priberix.proxy.AnchorNotificationModule;
import com.priberix.proxy.NetworkModule;
import com.priberix.proxy.RouterModule;
import com.priberix.v8.logic.LogicEngine;
import com.priberix.web.blanquilla.Blanquilla;
import com.priberix.web.blanquilla.IBlanquillaReq;
import com.priberix.web.blanquilla.common.PageImpl;
import com.priberix.web.blanquilla.loader.BlanLoader;
import com.priberix.web.blanquilla.loader.PreviewLoader;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.IBlaner;
import com.priberix.web.blanquilla.loader.utils.IPreviewer;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;
import com.priberix.web.blanquilla.module.ModuleManagerExtKt;
import com.priberix.webview.ext.InjectJsModule;
import com.priberix.webview.ext.NotificationCenter;
import com.priberix.webview.injector.Injector;
import com.priberix.webview.webviewX5.DmWebViewX5;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import de.greenrobot.event.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:    Web 容器
 */

public class DmComWebPage extends BaseStatusBarPage implements UserListener {
    private static final String TAG = "DmComWebPage";

    /**
     * Used only when it is a WatermarkView; otherwise setWaterMark does nothing.
     */
    private View waterMarkView;

    /**
     * Configured in initTitleBar; onPageInit also reads its page config into config.
     */
    public OSTitle osTitle;

    /**
     * Name and icon shown on the loading and retry views. Release mode fills them from the home
     * module lookup, and a preview download start takes moduleName from the page URL's authority.
     */
    String moduleIcon;
    String moduleName;

    private String dmTitle;
    /**
     * dmShowTitleBar and dmOSPageConfig are handed to osTitle.osTitleConfig; initTitleBar may
     * force dmShowTitleBar to "true" for http pages.
     */
    private String dmShowTitleBar;
    private String dmOSPageConfig;
    private String dmShowShare;

    /**
     * Copy of the page URL taken in initWebData and used only to attach cookies; pageUrl itself
     * can be rewritten later, so the two may differ.
     */
    public String mUrl;

    private String setStatusBar;

    /**
     * With two or more entries, onPageWillBeHidden reports a page view for the last URL instead of
     * running the normal hide handling.
     */
    private List<String> loadUrls = new ArrayList<>();

    // sdk依赖
    private List<String> sdkUrl = null;
    /**
     * Position in sdkUrl of the SDK bundle currently awaited; it moves forward one step per
     * finished SDK in onDownloadSuccessAndUnzipSuccess.
     */
    private int sdkIndex = 0;

    private boolean isWebControlLoading = false;

    private boolean mLoadPagerError = false;

    public boolean _isSecondPage = false;

    private DmWebViewX5 mWebView;

    private LoadingView loadingView;

    /**
     * Last keyboard state sent to JS, so appKeyboardShow fires only when the state flips.
     */
    private boolean isKeyboardShown = false;

    public SourceModel model;
    HomeModule module;
    RouterModule routerModule;

    /**
     * Built once in initUserAgent; the network data listener reads it for every request, so it
     * stays null until that method has run.
     */
    private String userAgent;

    private String statusBarColor;

    private TextView update_tv;

    // 水印
    private boolean isShowWatermark;
    private String watermarkText;
    private String watermarkAlpha;
    private String watermarkFontOfSize;
    private String watermarkFontOfColor;

    /**
     * Set by login, logout and TokenOutEvent; cleared only after a reload in requestReload or
     * checkGalleonAnchorReload.
     */
    private boolean needReload = false;

    /**
     * Created in blanPageInit; every lifecycle forwarder and the back handling dereference it.
     */
    private PageImpl blanPage;
    private StatusBarHelper mStatusBarHelper;
    private HNLoadingResController hnLoadingResController;
    /**
     * Registered at the end of blanPageInit, and removed and nulled in onPageDestroy so the
     * notification center stops calling this page.
     */
    private NotificationCenter.NotificationCenterDelegate anchorObserver;

    /**
     * Sets a default chrome client, creates the loading view controller and paints a white
     * background; inside MainActivity it also switches the shared status bar to the dark style.
     */
    public DmComWebPage(Context context) {
        super(context);

        mWebView.setWebChromeClient(new WebChromeClient());

        hnLoadingResController = new HNLoadingResController();

        setBackgroundColor(getResources().getColor(R.color.white));
        if (context instanceof MainActivity) {
            mStatusBarHelper = ((MainActivity) context).getStatusBarHelper();
            mStatusBarHelper.setBarDarkStyle();
        }
        // Routes bundle check results: errors show the retry view, loading shows the module
        // loading view, and a bundle loaded for a model is handled like a finished download so the
        // SDK chain continues.
        bundleCheckCallback = new BundleCheckCallback() {
            @Override
            public void callShowError(int blockCode, String info) {
                Log.d(TAG, "callShowError: " + info);
                blockLoadingError();
            }

            @Override
            public void callShowLoading(SourceModel jsModelModel, String downUrl) {
                Log.d(TAG, "callShowLoading");
                hnLoadingResController.showHNLoadingView(moduleName, moduleIcon, mWebView);
            }

            @Override
            public void callLoadJsBundle(String downUrl) {
                Log.d(TAG, "previewCallLoadJsBundle: " + downUrl);
            }

            @Override
            public void callLoadJsBundle(String downUrl, SourceModel model) {
                // The model's URL becomes the event URL, which onDownloadSuccessAndUnzipSuccess
                // compares with the page authority and with the awaited SDK name.
                RnpageUpdatedEvent rnpageUpdatedEvent = new RnpageUpdatedEvent(model.getUrl(), "callLoadJsBundle", true);
                onDownloadSuccessAndUnzipSuccess(rnpageUpdatedEvent);
            }
        };
    }

    /**
     * 判断 Url 是不是 OS Page
     *
     * @param pageUrl Url
     * @return 是否接受这个 Url
     */
    public static boolean accept(String pageUrl) {
        return pageUrl.startsWith("hn");
    }

    // 文件操作
    public static final int REQUEST_SELECT_FILE = 100;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    public ValueCallback<Uri[]> uploadMessage;

    /**
     * Sends a scan result to the page's global onOSMessage as
     * {"action":"scan","result":{"scanMessage":...},"code":0,"message":"success"}.
     */
    @Override
    public void PDAscan(String scanMessage) {
        super.PDAscan(scanMessage);

        Map<String, Object> data = new HashMap<>();
        data.put("action", "scan");
        Map<String, Object> reslut = new HashMap<>(1);
        reslut.put("scanMessage", scanMessage);
        data.put("result", reslut);
        data.put("code", 0);
        data.put("message", "success");
        // The map is serialized once here and serialized again below, so JS receives a quoted JSON
        // string that it must parse itself, not an object literal.
        String json = new Gson().toJson(data);
        Log.d(TAG, "PDAscan:   " + new Gson().toJson(json));
        String script = "onOSMessage(" + new Gson().toJson(json) + ")";
        // A javascript: URL is percent-decoded before it runs, so each "%" becomes "%25";
        // otherwise a scan such as "50%off" would be read as an escape sequence.
        mWebView.dLoadUrl("javascript:" + script.replace("%", "%25"));
    }


    /**
     * initWebData must run before envConfigInit, because the load started there uses mUrl to add
     * cookies.
     */
    private void webViewSetting() {
        mWebView.addWebViewClientListener(new DmWebViewClient(this));
        mWebView.getSettings().setAppCacheEnabled(true);
        initWebData();
        envConfigInit();
    }

    private void blanPageInit() {
        // Builds the page runtime around this page and the WebView, with a reload hook, the common
        // DefaultModel, offline package listeners and preview listeners; outer download is
        // switched on.
        blanPage = (new Blanquilla.Builder(this, mWebView))
                .setWebNativeReq(new IBlanquillaReq() {
                    @Override
                    public void onModuleLoadStart(Injector injector) {

                    }

                    @Override
                    public void onModuleLoaded(Injector injector) {

                    }

                    // The isCache argument is ignored; a reload happens only when a login state
                    // change has flagged one since the last reload.
                    @Override
                    public void requestReload(boolean isCache) {
                        if (needReload) {
                            reloadWebView(true);
                            needReload = false;
                        }
                    }
                })
                // 公共调用注入
                .obtainCommonMoudule(new DefaultModel(this))
                // 离线包下载事件监听
                .setOnBlaner(new IBlaner() {
                    @Override
                    public void onDownloadStart(BlanLoader loader) {

                    }

                    @Override
                    public void onDownloading(BlanLoader loader, int progress) {

                    }

                    @Override
                    public void onDownloadFinish(BlanLoader loader) {

                    }

                    @Override
                    public void onDownloadFailure(BlanLoader loader) {

                    }

                    // A failed hn URL load shows the retry view, whose retry reruns the bundle
                    // check; true is returned after that.
                    @Override
                    public boolean onLoadHNUrlFail(String loadUrl, BlanLoader loader) {
                        Log.d("DmComWebPage", "onLoadHNUrlFail:" + loadUrl);
                        blockLoadingError();
                        return true;
                    }
                })
                // preview 下载事件监听
                .setOnPreviewer(new IPreviewer() {
                    @Override
                    public void onDownloadFinish(PreviewLoader loader) {
                        hnLoadingResController.hide(mWebView);
                    }

                    @Override
                    public void onDownloadStart(PreviewLoader loader) {
                        moduleName = Uri.parse(pageUrl).getAuthority();
                        hnLoadingResController.showHNLoadingView(moduleName, moduleIcon, mWebView);
                    }

                    @Override
                    public void onDownloading(PreviewLoader loader, int progress) {

                    }
                })
                .setOuterDownload(true)
                .build();

        // Limits bridge script injection to requests that match the "/bridge/bridge_load" pattern.
        if (blanPage.getWebInjector() != null) {
            blanPage.getWebInjector().setMatchPattern(new InjectJsModule.MatchPattern.Mild("/bridge/bridge_load"));
        }

        // js 引擎公共方法回调
        ModuleManagerExtKt.injectAllBaseJsEngineCallbacksListener(LogicEngine.INSTANCE, this, blanPage.getLifecycle().jsCompatBridge);
        // 公共方法能力的 js 回调注册
        LogicEngine.INSTANCE.addJsEngineCallbacksListener(blanPage.getLifecycle().jsCompatBridge, new DefaultModel(this));
        // Registers the common model and a network module tagged "hn" against the page's JS compat
        // bridge; onPageDestroy removes them through the same bridge.
        LogicEngine.INSTANCE.addJsEngineCallbacksListener(blanPage.getLifecycle().jsCompatBridge, new NetworkModule(this, "hn"));

        // The user agent is set before the request listener is attached, because that listener
        // reads the userAgent field on every request.
        initUserAgent();

        // 添加平台通用参数
        netModuleAddPlatModule();

        // Runs the runtime's page init only after its listeners and request hooks exist.
        blanPage.getLifecycle().onPageInit();

        // Relays anchor notifications to the app-wide message bus. args[0] is cast to Map, so any
        // other type throws.
        anchorObserver = new NotificationCenter.NotificationCenterDelegate() {
            @Override
            public void didReceivedNotification(int id, Object... args) {
                if (args.length > 0) {
                    Map objects = (Map) args[0];

                    WritableArray writableArray = Arguments.createArray();
                    WritableMap eventParams = Arguments.createMap();

                    // Only an ArrayList under "urls" and a HashMap under "content" are converted;
                    // other types are silently dropped and leave the empty array or map.
                    if (objects.containsKey("urls") && objects.get("urls") instanceof ArrayList) {
                        writableArray = GlobalMessageUtils.switchListToWritableArray((ArrayList) objects.get("urls"));
                        Log.d(TAG, "receive urls : " + objects.get("urls"));
                    }
                    if (objects.containsKey("content") && objects.get("content") instanceof HashMap) {
                        Log.d(TAG, "receive content : " + objects.get("content"));
                        eventParams = GlobalMessageUtils.switchMapToWriteable((HashMap) objects.get("content"));
                    }

                    // A missing name is sent as an empty string.
                    String name = "";
                    if (objects.containsKey("name")) {
                        name = (String) objects.get("name");
                        Log.d(TAG, "receive name : " + objects.get("name"));
                    }
                    GlobalMessageUtils.globalSendMessage(writableArray, eventParams, name);
                }
            }
        };
        NotificationCenter.INSTANCE.addObserver(anchorObserver, AnchorNotificationModule.Companion.getANCHOR_NOTIFICATION());
    }

    /**
     * 网络请求补充公共 header、Cookie 与 User-Agent
     */
    private void netModuleAddPlatModule() {
        // Without a network module there is nothing to hook, so requests are left untouched.
        if (blanPage.getNetworkModule() == null) {
            return;
        }
        // Runs for each outgoing request and returns the same data object after editing its
        // headers.
        blanPage.getNetworkModule().setDataListener(data -> {
            // Common headers form the base and the request's own headers overwrite them: common
            // {a:1,b:2} plus request {b:3} gives {a:1,b:3}.
            if (data.getUseCommonHeaders()) {
                HashMap header = BizUtils.INSTANCE.getHeader();
                HashMap<String, String> headers = data.getHeaders();
                if (headers != null) {
                    header.putAll(headers);
                }
                data.setHeaders(header);
            }
            // Credentialed requests get the current web cookie string; a map is created first
            // because the request may have no headers yet.
            if (data.getWithCredentials()) {
                if (data.getHeaders() == null) {
                    data.setHeaders(new HashMap<>());
                }
                data.getHeaders().put("Cookie", WebCookieUtil.getCookieValue());
            }
            if (data.getHeaders() == null) {
                data.setHeaders(new HashMap<>());
            }
            // User-Agent is always set last, overriding any value the page supplied, and the gray
            // header config then edits the final map.
            data.getHeaders().put("User-Agent", userAgent);
            BizUtils.releaseGrayHeaderKeyConfig(data.getHeaders());
            return data;
        });
    }


    /**
     * Function:    双向调用回调
     */
    @JavascriptInterface
    public void checkGalleonAnchorReload(final boolean flag) {
        Log.d(TAG, "js check reload 返回：" + flag);
        // JavascriptInterface methods are called on a background thread, so WebView work is posted
        // to the UI thread. true lets the page's own anchor reload run after the current JS task
        // (setTimeout 0); false falls back to a full native reload, but only if one is pending.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run js check reload 返回：" + flag);
                if (flag) {
                    mWebView.dLoadUrl("javascript:setTimeout(function(){ _dm.anchor&&_dm.anchor.reload && _dm.anchor.reload()},0);");
                } else {
                    if (needReload) {
                        reloadWebView(true);
                        needReload = false;
                    }
                }
            }
        });
    }

    @Override
    public void anchorBack() {
        super.anchorBack();
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run anchorBack");
                // Web history is consumed first; the framework page is left only when the WebView
                // has nothing to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    navigator.backward();
                }
            }
        });
    }

    /**
     * The "more" action opens the title bar's bottom menu when a title bar exists.
     */
    @Override
    public void containerMoreAction() {
        super.containerMoreAction();
        DMLog.d(TAG, "containerMoreAction");
        if (osTitle != null) {
            osTitle.showBottomMenu();
        }
    }

    /**
     * Back handling is delegated to the runtime's anchor module, which decides between page
     * history and closing.
     */
    public void back() {
        Log.d(TAG, "js check back");
        blanPage.getGalleonAnchorModule().back();
    }


    /**
     * Goes through loadWebUrl so the cookie for mUrl is added again before pageUrl loads.
     */
    private void reloadWebView(boolean isCache) {
        loadWebUrl();

        if (isCache) {
            loadWebUrl();
        }
    }

    /**
     * The retry action reruns the bundle check with a null name.
     */
    public void blockLoadingError() {
        hnLoadingResController.loadingError(moduleName, moduleIcon, mWebView, () -> {
            checkJsBundleLoad(null);
            return null;
        });
    }

    /**
     * Cookies are keyed on mUrl but the load uses pageUrl, which findModel, debug mode or
     * initTitleBar may have rewritten.
     */
    private void loadWebUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            WebCookieUtil.addCookie(mUrl);
        }
        Log.d(TAG, "WebView.loadUrl: " + pageUrl);
        // Every page load in this class passes through here.
        mWebView.loadUrl(pageUrl);
    }

    /**
     * 按 preview / release / debug 模式处理加载
     */
    private void envConfigInit() {

        // Preview mode hands loading to the preview loader and its download listeners, then falls
        // through to loadWebUrl.
        if (blanPage.getPreviewLoader().isPreview()) {
            Log.d(TAG, "preview 模式");
            blanPage.getPreviewLoader().init();
        } else if (!blanPage.getDebugLoader().isDebug()) {
            Log.d(TAG, "release 模式");

            // 环境设置
            String projectUrlFromPageUrl = HNUtil.getHttpUrlHnResName(pageUrl);
            // Release mode is recorded per project only when a resource name can be derived from
            // the page URL.
            if (!TextUtils.isEmpty(projectUrlFromPageUrl))
                LoadHelper.INSTANCE.putModeByProjectName(projectUrlFromPageUrl, LoadHelper.Mode.Release);

            // init
            blanPage.getLoader().init();

            // 获取 moduleInfo
            HomeModule moduleInfo = MultiNvUtilKt.findModuleWithIdentifierId(navigator.identifier);

            // The module is looked up by the navigator identifier to get its display name and
            // icon.
            Log.d(TAG, "homeModule: " + moduleInfo);
            // When the module is not in the home list, the icon is cleared and a fixed "app
            // updating" name is shown instead.
            if (moduleInfo != null) {
                moduleIcon = moduleInfo.getModuleIcon();
                moduleName = moduleInfo.getModuleName();
            } else {
                moduleIcon = null;
                moduleName = "应用更新中";
            }

            hnLoadingResController.showHNLoadingView(moduleName, moduleIcon, mWebView);

            // Release mode returns without loading; the URL is loaded later from onShow or at the
            // end of the SDK chain in onDownloadSuccessAndUnzipSuccess.
            checkJsBundleLoad(moduleName);
            return;
        } else {
            blanPage.getDebugLoader().init();
            Log.d(TAG, "debug 模式");

            // Debug mode rebuilds pageUrl with the five-argument java.net.URI constructor, which
            // quotes illegal characters, for example a space in the path becomes %20.
            Uri pageUri = Uri.parse(pageUrl);
            // On URISyntaxException the exception is reported and pageUrl keeps its original
            // value.
            try {
                pageUrl = new URI(
                        pageUri.getScheme(), pageUri.getAuthority(), pageUri.getPath(), pageUri.getQuery(), pageUri.getFragment()
                ).toString();
            } catch (URISyntaxException e) {
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
            Log.d(TAG, "loadWebUrl  ->debug");
        }

        loadWebUrl();
    }

    /**
     * Keyboard height is the root view's bottom edge minus the visible frame's bottom: a root at
     * y=0 with height 2000 and a visible bottom of 1200 gives 800 px, and with no keyboard it is
     * about 0.
     */
    private int getKeyboardHeight(View rootView) {
        int[] location = new int[2];
        rootView.getLocationInWindow(location);
        // 计算出可见屏幕的高度
        int displayHight = rootView.getHeight() + location[1];
        // 获得屏幕整体的高度
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.bottom;
        // 获得键盘高度
        int keyboardHeight = displayHight - height;
        return keyboardHeight;
    }

    private void keyboardConfig() {
        final KeyboardRelativeLayout mRootLayout = (KeyboardRelativeLayout) findViewById(R.id.rootLayout);
        mRootLayout.setSoftKeyboardListener(new KeyboardRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onSoftKeyboardChange() {
                // The keyboard counts as shown only above a third of the screen height: with a
                // 2400 px screen the threshold is 800, so 900 px counts as shown and 100 px does
                // not.
                int threshold = AndroidUtil.getScreenHeight(getContext()) / 3;
                int keybordHeight = getKeyboardHeight(mRootLayout);
                boolean isShown = keybordHeight > threshold;
                float density = AndroidUtil.getDisplayMetrics(getContext()).density;
                Log.d(TAG, "keybordHeight=" + keybordHeight + ",threshold=" + threshold);
                // JS gets the height in dp plus the density, for example 900 px at density 3
                // arrives as 300.
                if (isShown != isKeyboardShown) {
                    mWebView.dLoadUrl("javascript:appKeyboardShow(" + isShown + "," + AndroidUtil.px2dip(getContext(), (float) keybordHeight) + "," + density + ")");
                    Log.d(TAG, "keyboard show -->" + isShown + ", height=" + AndroidUtil.px2dip(getContext(), (float) keybordHeight) + ",density=" + density);
                }

                isKeyboardShown = isShown;
            }
        });
    }

    /**
     * Draws the watermark only when the view is a WatermarkView and the flag is on; empty settings
     * fall back to user data and defaults.
     */
    private void setWaterMark() {
        if (waterMarkView instanceof WatermarkView) {
            if (isShowWatermark) {
                // With no text set, it is the stored user's name, three spaces and at most the
                // last four phone digits, for example a phone ending in "4567"; with no stored
                // user a fixed text is used.
                if (TextUtils.isEmpty(watermarkText)) {
                    UserInfo userInfo = GAStorage.getInstance().get("user", UserInfo.class);
                    if (userInfo != null && userInfo.userInfo != null) {
                        watermarkText = userInfo.userInfo.userName;
                        String phoneNo = userInfo.userInfo.phoneNo;
                        if (StringUtil.isEmpty(phoneNo)) {
                            return;
                        }
                        // Numbers of four digits or fewer are used whole.
                        if (phoneNo.length() > 4) {
                            phoneNo = phoneNo.substring(phoneNo.length() - 4);
                        }
                        watermarkText = watermarkText + "   " + phoneNo;
                    } else {
                        watermarkText = "Priberix";
                    }
                }

                // Alpha and size are parsed with Float.parseFloat, so a non-numeric value throws
                // NumberFormatException; the color is passed through unchanged, possibly null.
                if (TextUtils.isEmpty(watermarkAlpha)) {
                    watermarkAlpha = "0.07";
                }
                if (TextUtils.isEmpty(watermarkFontOfSize)) {
                    watermarkFontOfSize = "40";
                }

                ((WatermarkView) waterMarkView).setWatermark(watermarkText, Float.parseFloat(watermarkAlpha), Float.parseFloat(watermarkFontOfSize), watermarkFontOfColor);
            }
        }
    }

    /**
     * Forwards the reload to the runtime and refreshes the cookie when a login change is pending;
     * needReload is left set here.
     */
    @Override
    public void pageReload() {
        super.pageReload();
        Log.d(TAG, "pageReload");
        blanPage.getLifecycle().pageReload();

        if(needReload && !TextUtils.isEmpty(mUrl)) {
            WebCookieUtil.addCookie(mUrl);
        }
        reloadUpdateMsgInfo();
    }

    /**
     * 页面初始化
     *
     */
    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageInit");
        super.onPageInit();
        long startTime = System.currentTimeMillis();

        // blanPageInit must run first, because the title bar callbacks, the config read and
        // webViewSetting all use blanPage.
        blanPageInit();

        // 设置标题栏
        initTitleBar();

        // Seeds config from the title bar's page config; setConfig can replace it later.
        config = osTitle.getOSPageConfig();

        // Registration is paired with the unregister in onPageDestroy and feeds onEventMainThread.
        EventBus.getDefault().register(this);

        keyboardConfig();

        // The watermark is always enabled on this page, so setWaterMark only depends on the view
        // type.
        isShowWatermark = true;
        setWaterMark();

        int sdkInt = Build.VERSION.SDK_INT;

        // Started last because it may begin loading the page immediately.
        webViewSetting();
    }

    @Override
    public void onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidLoad");
        super.onPageDidLoad();

        blanPage.getLifecycle().onPageDidLoad();
    }

    /**
     * 页面即将展示
     *
     */
    @Override
    public void onPageWillBeShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillBeShown");
        super.onPageWillBeShown();
        blanPage.getLifecycle().onPageWillBeShown();
        mWebView.onResume();
    }

    /**
     * 页面已经展示
     *
     */
    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidShown");
        super.onPageDidShown();
        blanPage.getLifecycle().onPageDidShown();
    }

    /**
     * 页面即将隐藏
     *
     */
    @Override
    public void onPageWillBeHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillBeHidden");
        blanPage.getLifecycle().onPageWillBeHidden();
        // With two or more loaded URLs, hiding is reported as a page view of the last URL with
        // backToMe set, instead of the superclass hide handling.
        int size = loadUrls.size();
        if (size >= 2) {
            backToMe = true;
            pageUrl = loadUrls.get(size - 1);
            onReportPagePV(false);
        } else {
            super.onPageWillBeHidden();
        }
        mWebView.onPause();
    }

    /**
     * 页面已经隐藏
     *
     */
    @Override
    public void onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidHidden");
        super.onPageDidHidden();
        blanPage.getLifecycle().onPageDidHidden();
    }

    /**
     * 页面即将前进到当前页面
     *
     */
    @Override
    public void onPageWillForwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillForwardToMe");
        super.onPageWillForwardToMe();
        blanPage.getLifecycle().onPageWillForwardToMe();
    }

    /**
     * 页面已经前进到当前页面
     *
     */
    @Override
    public void onPageDidForwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidForwardToMe");
        super.onPageDidForwardToMe();
        blanPage.getLifecycle().onPageDidForwardToMe();
    }

    /**
     * 页面即将回退到当前页面
     */
    @Override
    public void onPageWillBackwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillBackwardToMe");
        super.onPageWillBackwardToMe();
        blanPage.getLifecycle().onPageWillBackwardToMe();
    }

    /**
     * 页面已经回退到当前页面
     */
    @Override
    public void onPageDidBackwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidBackwardToMe");
        super.onPageDidBackwardToMe();
        blanPage.getLifecycle().onPageDidBackwardToMe();
    }

    /**
     * 页面即将往前跳出当前页面
     *
     */
    @Override
    public void onPageWillForwardFromMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillForwardFromMe");
        super.onPageWillForwardFromMe();
        blanPage.getLifecycle().onPageWillForwardFromMe();
    }

    /**
     * 页面已经往前跳出当前页面
     *
     */
    @Override
    public void onPageDidForwardFromMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidForwardFromMe");
        super.onPageDidForwardFromMe();
        blanPage.getLifecycle().onPageDidForwardFromMe();
    }

    /**
     * 页面即将往后跳出当前页面
     *
     */
    @Override
    public void onPageWillBackwardFromMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageWillBackwardFromMe");
        super.onPageWillBackwardFromMe();
        blanPage.getLifecycle().onPageWillBackwardFromMe();
    }

    /**
     * 页面已经往后跳出当前页面
     *
     */
    @Override
    public void onPageDidBackwardFromMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDidBackwardFromMe");
        super.onPageDidBackwardFromMe();
        blanPage.getLifecycle().onPageDidBackwardFromMe();

    }

    /**
     * 页面销毁
     *
     */
    @Override
    public void onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onPageDestroy");
        super.onPageDestroy();
        blanPage.getLifecycle().onPageDestroy();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        mWebView.webViewPage.lifeCycle.setState(65283);
        // Removes the JS engine listeners and the anchor observer so the shared engine and
        // notification center stop calling into this destroyed page.
        LogicEngine.INSTANCE.removeJsEngineCallbacksListener(blanPage.getLifecycle().jsCompatBridge);
        if (anchorObserver != null) {
            NotificationCenter.INSTANCE.removeObserver(anchorObserver, AnchorNotificationModule.Companion.getANCHOR_NOTIFICATION());
            anchorObserver = null;
        }
    }

    /**
     * 监听物理返回键按下
     *
     * @return true 已经处理点击事件, false未处理点击事件
     */
    @Override
    public boolean onEnableBackPressed() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onEnableBackPressed");
        // Back presses go to the anchor module, and false is returned regardless.
        back();
        return false;
    }

    /**
     * dmWebview 初始化完结后 调用
     */
    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // Injects the image picker, HTTP, storage and router models and exposes DMWebBridge to JS
        // under DMWebBridge.NAME.
        mWebView.webViewPage.injector.injectObject(new ImagePickerModel(getContext()));
        mWebView.webViewPage.injector.injectObject(new HttpRequestModel());
        mWebView.webViewPage.injector.injectObject(new StorageModel());
        mWebView.webViewPage.injector.injectObject(new RouterModel());
        mWebView.addJavascriptInterface(new DMWebBridge(getContext(), this), DMWebBridge.NAME);
        mWebView.webViewPage.debuger.debugJs(false);
        boolean debuggable = AppUtils.isDebuggable(getContext());
        DmWebViewX5.setWebContentsDebuggingEnabled(debuggable);
        // Web content debugging follows the app's debuggable flag on both the X5 and the system
        // WebView; mixed content compatibility mode allows some http resources on https pages, and
        // file URLs are enabled.
        mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebView.setFileSchemaEnable(true);
        android.webkit.WebView.setWebContentsDebuggingEnabled(debuggable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    private OSPageConfig config;

    /**
     * A null config is ignored and keeps the previous one; the style update is posted because
     * callers may not be on the UI thread.
     */
    public void setConfig(OSPageConfig config) {
        if (config == null) {
            Log.e(TAG, "setConfig is null!");
            return;
        }
        this.config = config;
        ThreadUtils.postOnUIThread(() -> {

            DMLog.d("setPageConfigData: " + config.toString());
            osTitle.styleUpdate(config);
        });
    }

    public OSPageConfig getConfig() {
        return this.config;
    }

    @Override
    public void onUserLoginInProgress() {

    }

    /**
     * Login and logout only flag a reload; the page is reloaded later on a JS callback or a
     * runtime reload request.
     */
    @Override
    public void onUserLogin(Object userInfo) {
        needReload = true;
    }

    @Override
    public void onUserLoginFailed(int status, final String msg) {
    }

    @Override
    public void onUserLogout() {
        needReload = true;
    }

    @Override
    public void onEventMainThread(GAWatchTowerBaseEvent event) {
        Log.i(TAG, "onEventMainThread, event=" + event.toString());
        super.onEventMainThread(event);
        // An expired token also flags a reload for the next reload opportunity.
        if (event instanceof TokenOutEvent) {
            needReload = true;
        }

    }

    //双向通信接口
    @Override
    public void sendMessages(WritableArray array, WritableMap bundle, String topPageUrl, String name) {
        super.sendMessages(array, bundle, topPageUrl, name);
        DMLog.d(TAG, "sendMessages: name: " + name);

        // "taskMsgRefresh" refreshes the title bar's message count; "messageStoreChange" in debug
        // mode copies the stored store and user into BizInfoManager, refreshing vendor storage
        // before and after.
        if ("taskMsgRefresh".equals(name)){
            if (osTitle!=null){
                osTitle.updateMsg();
            }
        } else if ("messageStoreChange".equals(name) && blanPage.getDebugLoader().isDebug()) {
            DMLog.d(TAG, "updateStores>>>HN MODE");
            Stores store = BizUtils.INSTANCE.getStoreInfo();
            BizInfoManager.Companion.getInstance().updateVenderStorage();
            if (store != null) {
                BizInfoManager.Companion.getInstance().setStoreInfo(store);
            }
            UserInfo userInfo = BizUtils.INSTANCE.getUserInfo("user");
            if (userInfo != null) {
                BizInfoManager.Companion.getInstance().setUserInfo(userInfo);
            }
            BizInfoManager.Companion.getInstance().updateVenderStorage();
        }
        try {
            // Every message, special or not, is then forwarded to the page's JS as {urls, content,
            // topPageUrl, name, pageClassStack}.
            JSONObject eventParams = new JSONObject();

            if (array != null) {
                Log.d(TAG, "send urls : " + array.toString());
                eventParams.put("urls", array.toArrayList());
            }
            if (bundle != null) {
                Log.d(TAG, "send content : " + bundle.toString());
                eventParams.put("content", bundle.toHashMap());
            }
            if (name != null) {
                Log.d(TAG, "send name : " + name);
            }
            eventParams.put("topPageUrl", topPageUrl);
            eventParams.put("name", name);
            // pageClassStack carries this page's hash code as a string, so receivers can tell
            // which page instance sent it.
            eventParams.put("pageClassStack", String.valueOf(this.hashCode()));

            blanPage.getAnchorNotificationModule().callNotificationFunction(eventParams);

            Log.d(TAG, "原生发送HN事件callNotificationFunction : " + eventParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            Log.e(TAG, "callNotificationFunction error: ", e);
        }
    }

    /**
     * Empty titles are ignored; titles containing "?", "html", the project URL name or
     * "dmOSPageConfig" look like URLs, so the current title is kept, for example "index.html?x=1"
     * is rejected.
     */
    public void setActionBarTitle(String title) {
        DMLog.d(TAG, "setActionBarTitle: " + title);
        if (StringUtil.isEmpty(title))
            return;
        if (!title.contains("?") && !title.contains("html") && !title.contains(projectUrlFromPageUrl) && !title.contains("dmOSPageConfig")) {
            osTitle.setTitleText(title);
        } else {
            Log.w(TAG, "HNTitle Exception,Use Def title: ");
        }
    }

    private void initTitleBar() {
        // Plain http pages always get a title bar: "dmShowTitleBar=false" is rewritten to true in
        // both pageUrl and the field before the title bar is configured.
        boolean isHn = HNUtil.isHnRes(pageUrl);

        // 如果是http且dmShowTitleBar=false，改成true
        if (!isHn && pageUrl.startsWith("http") && pageUrl.contains("dmShowTitleBar=false")) {
            DMLog.w(TAG, "titleBarState set True");
            pageUrl = pageUrl.replace("dmShowTitleBar=false", "dmShowTitleBar=true");
            dmShowTitleBar = "true";
        }

        // The first callback is the title bar's back action; the second refreshes, reloading the
        // WebView outside debug mode and refreshing the whole page through the navigator in debug
        // mode.
        osTitle.osTitleConfig(this, dmShowTitleBar, dmOSPageConfig, () -> {
            back();
            return Unit.INSTANCE;
        }, () -> {
            // Web Page, 根据 Debug 状态 重载
            if (!blanPage.getDebugLoader().isDebug()) mWebView.reload();
            else navigator.refreshPage();

            return Unit.INSTANCE;
        });
    }

    /**
     * 分享
     *
     */
    @Override
    public void updateShareContent(ShareData shareData) {
        super.updateShareContent(shareData);
        if (osTitle != null) {
            osTitle.updateShareContent(shareData);
        }
    }

    /**
     * 初始化 UserAgent
     */
    private void initUserAgent() {
        // Appends "/OSApp-Android/" and the app version name to the WebView's existing user agent
        // string, and stores the result for request headers.
        if (blanPage != null){
            String oldAgent = blanPage.getWebViewX5().getSettings().getUserAgentString();
            userAgent = oldAgent + "/OSApp-Android/" + AndroidUtil.getAppVersionName();
            Log.d(TAG, "HN userAgent: " + userAgent);
            blanPage.getWebViewX5().getSettings().setUserAgentString(userAgent);
        }
    }

    /**
     * 从页面 Url 初始化 mUrl
     */
    private void initWebData() {
        // A null page URL keeps the previous mUrl.
        final String url = getPageUrl();
        if (url != null)
            mUrl = url;
        Log.i(TAG, "url:" + mUrl);
    }

    /**
     * "SourceModelUrl:" URLs name a bundle directly, for example "SourceModelUrl:SDK" looks up
     * "SDK"; other URLs are converted to an hn URL, stored as pageUrl and looked up by authority.
     */
    @Override
    protected SourceModel findModel(String url) {
        String name = null;
        String sourceModelPrefix = "SourceModelUrl:";
        if (!TextUtils.isEmpty(url) && url.startsWith(sourceModelPrefix)) {
            name = url.substring(sourceModelPrefix.length());
        }
        if (!TextUtils.isEmpty(name)) {
            return super.findModel(name);
        }
        // This rewrite of pageUrl is what later loads and authority comparisons use.
        pageUrl = HNParseUrlTmp.convert2HNurl(url);
        Uri uri = Uri.parse(pageUrl);
        return super.findModel(uri.getAuthority());
    }

    @Override
    protected void onShow(RnpageUpdatedEvent event) {
        // Hides the loading view and loads the page, with cookies added first.
        hnLoadingResController.hide(mWebView);
        loadWebUrl();
    }

    @Override
    protected void resProgressUpdate(long progress) {
        super.resProgressUpdate(progress);

        // Progress is narrowed to int for the loading view.
        hnLoadingResController.updateLoadingProgress((int) progress);
    }

    @Override
    protected void resInfoUpdate(String info) {
        super.resInfoUpdate(info);
    }

    /**
     * Loads SDK bundles in order after the page bundle. With authority "orders" and SDKs [base,
     * ui]: event "orders" checks "base"; event "base" (index 0, not last) moves to index 1 and
     * checks "ui"; event "ui" (last index) loads the page.
     */
    @Override
    protected void onDownloadSuccessAndUnzipSuccess(RnpageUpdatedEvent event) {
        hnLoadingResController.hide(mWebView);

        String message = "";
        boolean flag = event != null && !TextUtils.isEmpty(event.url);
        if (!flag) {
            message = pageUrl + ": 未收到正确的 RnpageUpdatedEvent";
        } else {
            if (event.url.equals(Uri.parse(pageUrl).getAuthority())) {
                sdkUrl = HNUtil.INSTANCE.findSdkName(getContext(), pageUrl);
                // With no SDK names found, a single "SDK" entry is added so the chain still runs
                // one step before loading.
                if (sdkUrl.size() == 0) {
                    sdkUrl.add("SDK");
                }
                // Event URLs that match neither the page authority nor the awaited SDK are only
                // logged.
                checkJsBundleLoad("SourceModelUrl:" + sdkUrl.get(sdkIndex));
            } else if (sdkUrl != null && event.url.equals(sdkUrl.get(sdkIndex))) {
                if (sdkIndex == sdkUrl.size() - 1) {
                    loadWebUrl();
                } else {
                    checkJsBundleLoad("SourceModelUrl:" + sdkUrl.get(++sdkIndex));
                }
            } else {
                message = pageUrl + ": 不需要 " + event.url;
            }
        }
        if (!TextUtils.isEmpty(message)) {
            DMLog.w(TAG, message);
        }
    }

    @Override
    protected void onDownloadSuccessAndUnzipFailed(RnpageUpdatedEvent event, final int resultCode, Object error) {
        Log.d(TAG, "onDownloadSuccessAndUnzipFailed");
        blockLoadingError();
    }


    public String getDmShowTitleBar() {
        return dmShowTitleBar;
    }

    /**
     * Replaces pageUrl directly; mUrl is refreshed only by initWebData.
     */
    @Override
    public void setPageUrl(String url) {
        pageUrl = url;
    }
    
    public LoadingView getLoadingView() {
        return loadingView;
    }

    public WebView getmWebView() {
        return mWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.web.DmComWebPage", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the runtime lifecycle, which delivers them to the injected
        // modules that started the request.
        blanPage.getLifecycle().onActivityResult(requestCode, resultCode, data);
    }
}
