/*
 * Hosts the app's root page container: it extends XMLView, acts as the GANavigator's listener, and
 * keeps a static reference to the last constructed instance. Once the XML view loads, it wires
 * itself to the navigator, maps URL schemes to page classes and posts the launch navigation. Each
 * navigation passes through shouldForwardTo, which can start an Activity, redirect login or scan
 * URLs, or block the navigation. It also passes through shouldOverridePageClass, which can swap in
 * a web page class. Navigator callbacks are relayed to registered listeners, and a global layout
 * listener attached while in a window turns visible-frame changes into keyboard show and hide
 * events.
 */
package com.priberix.partner.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gabridge.page.Page;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.base.UrlInfo;
import com.priberix.gacommon.util.SizeUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.priberix.partner.framework.page.BasePage;
import com.priberix.partner.framework.page.rn.CommonRNPage;
import com.priberix.partner.framework.page.scan.CommonRNScanPage;
import com.priberix.partner.framework.page.scan.CommonZBarScanPage;
import com.priberix.partner.framework.page.web.CommonWebViewPage;
import com.priberix.partner.framework.page.web.DMExtraWebPage;
import com.priberix.partner.framework.page.web.DmComWebPage;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.MapExtKt;
import com.priberix.partner.framework.util.StringUtil;
import com.priberix.partner.framework.util.js.DMJsEnginePageRedirect;
import com.priberix.partner.framework.view.navigation.MultiNvUtilKt;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.priberix.web.blanquilla.loader.utils.LoadHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 系列注册说明
 * 3.rn、web协议配置
 */
public class Main extends XMLView implements GANavigator.NavigatorListener {
    private static final String TAG = "Main";
    /**
     * Set by every constructor call, so getInstance returns the most recently built Main, or null
     * before the first one.
     */
    private static Main mInstance;
    private UpdateInfoModel chartModel;
    /**
     * Listeners that receive each navigator callback this class gets, in the order added;
     * addNavigatorListener skips duplicates.
     */
    private List<GANavigator.NavigatorListener> gaListeners;
    private FrameLayout OSNotifyGroup;
    private Intent mIntnet;
    /**
     * Keyboard observers; unlike gaListeners, duplicates are allowed, so a listener added twice is
     * notified twice.
     */
    private List<KeyboardListener> mKeyboardListeners = new ArrayList<>();
    private CustomGlobalLayoutListener mCustomGlobalLayoutListener;
    private GANavigator navigator;
    private FrameLayout OSNotifyItem;

    public Main(Context context) {
        super(context);
        mInstance = this;
        gaListeners = new ArrayList<>();
    }

    static {
        registAppPages();
    }

    /**
     * Lazily creates one shared instance so onDetachedFromWindow removes the same object
     * onAttachedToWindow added; a fresh instance would not match and would stay registered.
     */
    private CustomGlobalLayoutListener getCustomGlobalLayoutListener() {
        if (mCustomGlobalLayoutListener == null) {
            mCustomGlobalLayoutListener = new CustomGlobalLayoutListener();
        }
        return mCustomGlobalLayoutListener;
    }

    public static Main getInstance() {
        return mInstance;
    }

    private static void registAppPages() {
    }



    /**
     * Handles URLs beginning with "en" by starting an Activity whose class name is
     * urlInfo.pageName. The Activity gets an int extra OSEnv from Config.getEnvConfig() plus every
     * query param as a string extra. Returns true only when the Activity was started. An empty
     * URL, another prefix, a null urlInfo or an unknown class name returns false, so
     * shouldForwardTo goes on with its other checks.
     */
    private boolean interceptExternalJump(String url, UrlInfo urlInfo) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        if (url.startsWith("en")) {
            DMLog.d("【en】protocol checked...");

            if (urlInfo == null) {
                return false;
            }
            DMLog.d("【en urlInfo】:\n" + urlInfo.toString());
            Bundle bundle = new Bundle();
            bundle.putInt("OSEnv", Integer.parseInt(Config.getEnvConfig()));
            if (urlInfo.params.size() > 0) {

                Iterator<Map.Entry<String, String>> iter = urlInfo.params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            try {
                Class clazz = Class.forName(urlInfo.pageName);
                Intent intent = new Intent(getContext(), clazz);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                return true;
            } catch (ClassNotFoundException e) {
                // The missing class is reported and swallowed, falling through to return false.
                CollectionTryCatchInfo.collectCatchException(e);
                e.printStackTrace();
            }
        }

        return false;
    }

    private boolean isOuterSystem(String url) {
        return (url.startsWith("http") || url.startsWith("file"))
                && url.contains("dmNeedAuth=true");
    }

    /**
     * Maps URL schemes to the page classes the navigator builds for them. It runs in
     * onXMLViewLoaded before the launch forward is posted, so the first page can already resolve.
     * The http, https and file schemes share CommonWebViewPage, though shouldOverridePageClass may
     * return another class per URL.
     */
    private void registCommonProtocol() {
        GANavigator.registAppProtocol("rn", CommonRNPage.class);
        GANavigator.registAppProtocol("file", CommonWebViewPage.class);
        GANavigator.registAppProtocol("http", CommonWebViewPage.class);
        GANavigator.registAppProtocol("https", CommonWebViewPage.class);
        GANavigator.registAppProtocol("hn", DmComWebPage.class);
        GANavigator.registAppProtocol("scan", CommonRNScanPage.class);
        //本地扫码
        GANavigator.registAppProtocol("scanzbar", CommonZBarScanPage.class);
    }

    //注册键盘监听器
    public void addKeyBoardListener(KeyboardListener keyBoardListener) {
        mKeyboardListeners.add(keyBoardListener);
    }

    //添加导航监听器
    public void addNavigatorListener(GANavigator.NavigatorListener listener) {
        // The contains check keeps a listener from receiving each callback twice.
        if (!gaListeners.contains(listener)) {
            gaListeners.add(listener);
        }
    }

    /**
     * Called when forward fails
     * 当forward失败时候被调用
     *
     * @param pageUrl global page protocol 全局页面链接
     */
    @Override
    public void canNotForward(String pageUrl) {
        // Relays the failure to every registered listener in insertion order; this class takes no
        // action of its own, and the other navigator callbacks below work the same way.
        for (GANavigator.NavigatorListener listener : gaListeners) {
            listener.canNotForward(pageUrl);
        }
    }

    @Override
    public void canNotOpenContainer(String pageUrl) {
        for (GANavigator.NavigatorListener listener : gaListeners) {
            listener.canNotOpenContainer(pageUrl);
        }
    }

    /**
     * Only navigator listeners are dropped; keyboard listeners stay registered.
     */
    public void clearAll() {
        gaListeners.clear();
    }

    /**
     * With no argument, the URL of the navigator's top page holder is tested; otherwise only the
     * first page passed is tested, and any further pages are ignored. The result is true when that
     * URL is non-empty and starts with Config.PC_NATIVE_HOME.
     */
    public boolean currentIsHomePage(BasePage... targetPage) {
        String currentUrl = null;
        if (targetPage == null || targetPage.length == 0) {
            currentUrl = GANavigator.getInstance().getTopPageHolder().pageUrl;
        } else {
            currentUrl = targetPage[0].getPageUrl();
        }

        return !TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(Config.PC_NATIVE_HOME);
    }

    /**
     * Same lookup as currentIsHomePage, matched against the Config.PC_NATIVE_LOGIN prefix.
     */
    public boolean currentIsLoginPage(BasePage... targetPage) {
        String currentUrl = null;
        if (targetPage == null || targetPage.length == 0) {
            currentUrl = GANavigator.getInstance().getTopPageHolder().pageUrl;
        } else {
            currentUrl = targetPage[0].getPageUrl();
        }

        return !TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(Config.PC_NATIVE_LOGIN);
    }

    public GANavigator getNavigator() {
        return navigator;
    }

    public FrameLayout getOSNotifyGroup() {
        return OSNotifyGroup;
    }

    /**
     * 这个方法在每次设置新的xml之后调用
     *
     * @param oldPage
     * @param newPage
     */
    @Override
    public void initPageArguments(View oldPage, View newPage) {
        for (GANavigator.NavigatorListener listener : gaListeners) {
            listener.initPageArguments(oldPage, newPage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keyboard detection runs on each global layout pass, but only while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(getCustomGlobalLayoutListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases only offer
        // the deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(getCustomGlobalLayoutListener());
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(getCustomGlobalLayoutListener());
        }
    }

    //这个方法在转换页面成功后被调用
    @Override
    public void onPageDidChangedTo(String toPageUrl) {
        for (GANavigator.NavigatorListener listener : gaListeners) {
            listener.onPageDidChangedTo(toPageUrl);
        }
    }

    /**
     * 这个方法在页面将要发生转换的时候被调用
     *
     * @param toPageUrl
     */
    @Override
    public void onPageWillChangeTo(String toPageUrl) {
        for (GANavigator.NavigatorListener listener : gaListeners) {
            listener.onPageWillChangeTo(toPageUrl);
        }
    }

    public void onPause() {
        // The lifecycle call goes only to the navigator's top page, and only if it is a BasePage;
        // pages below it get nothing.
        View currentPage = GANavigator.getInstance().getTopPage();
        if (currentPage instanceof BasePage) {
            ((BasePage) currentPage).onPause();
        }
    }

    public void onResume() {
        View currentPage = GANavigator.getInstance().getTopPage();
        if (currentPage instanceof BasePage) {
            ((BasePage) currentPage).onResume();
        }
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();
        // Order matters: the listener and protocols are set before the launch forward, so the
        // first navigation already goes through shouldForwardTo and shouldOverridePageClass and
        // can resolve the registered schemes.
        navigator.setNavigatorListener(this);
        registCommonProtocol();
        MultiNvUtilKt.initConfigCacheApps(getContext());
        MultiNvUtilKt.registMultiHistoryId();
        // Posting defers the launch navigation until the current UI work returns; the redirect
        // manager is registered after that forward call, within the same runnable.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                navigator.forward(Config.LAUNCH_WITH_ANIMATE_FADEIN);
                GANavigator.registRedirectManager(new DMJsEnginePageRedirect(getContext()));
            }
        });
    }

    public void removeKeyBoardListener(KeyboardListener keyBoardListener) {
        mKeyboardListeners.remove(keyBoardListener);
    }

    //移除监听器
    public boolean removeNavigatorListener(GANavigator.NavigatorListener listener) {
        return gaListeners.remove(listener);
    }

    public void setIntent(Intent intnet) {
        this.mIntnet = intnet;
    }

    @Override//写死不支持缓存
    public boolean shouldCacheAppPage(String url) {
        return false;
    }

    /**
     * Runs the navigation filters in a fixed order and returns true only if none applies. The
     * filters catch an "en" URL that started an Activity and a URL containing Config.PC_RN_LOGIN,
     * rerouted to the native login page on the root navigator when one exists. They also catch a
     * login URL requested while a login page is on top, and a scan URL flagged for local scanning.
     * Each of these returns false after its own handling.
     */
    @Override
    public boolean shouldForwardTo(String pageUrl, UrlInfo urlInfo) {

        if (interceptExternalJump(pageUrl, urlInfo)) {
            DMLog.d("OutJmp");
            return false;
        }

        if (pageUrl.contains(Config.PC_RN_LOGIN)) {
            DMLog.w("RNLogin Redirect!");
            if(GANavigator.rootNavigator != null){
                GANavigator.rootNavigator.forward(Config.PC_LOGIN_WITH_JUMP_NULL_ANIMATE);
            }
            return false;
        }

        //过滤 登录页跳登录页
        if (GANavigator.getInstance().getTopPage() != null && ((Page) GANavigator.getInstance().getTopPage()).getPageUrl() != null
                && ((Page) GANavigator.getInstance().getTopPage()).getPageUrl().contains(Config.PC_NATIVE_LOGIN)) {
            if (pageUrl != null && pageUrl.contains(Config.PC_NATIVE_LOGIN)) {
                return false;
            }
        }

        //判断是否url里是否包含case的type值
        String getParams = urlInfo.params.get(Config.Z_BAR_SCAN_URL_REPLACE_ANDROID_SCAN);
        boolean isContain = TextUtils.equals(getParams, Config.Z_BAR_SCAN_URL_REPLACE_ANDROID_SCAN_VALUE);

        //当scan协议重定向的时候,本地扫码代替
        if (TextUtils.equals(urlInfo.protocol, "scan")
                && isContain) {
            // The original params are carried onto Config.Z_BAR_SCAN_URL through
            // MapExtKt.appendUrlParam, so the replacement scan page gets the same arguments.
            GANavigator.getInstance().forward(MapExtKt.appendUrlParam(urlInfo.params, Config.Z_BAR_SCAN_URL));
            return false;
        }

        return true;
    }

    @Nullable
    @Override
    public Class shouldOverridePageClass(String url) {
        if (isOuterSystem(url)) {
            return DMExtraWebPage.class;
        } else if (HNUtil.isHnRes(url)) {
            return DmComWebPage.class;
        } else {
            String extraName = HNUtil.getHttpUrlHnResName(url);
            // A null project name is passed on as an empty string.
            LoadHelper.Mode mode = LoadHelper.obtainModeByProjectName(extraName == null ? "" : extraName);
            if (mode != LoadHelper.Mode.Unknown) {
                Log.d(TAG, "HN mode: " + mode.name() + " proName: " + extraName);
                return DmComWebPage.class;
            } else {
                if (HNUtil.extraJumpIsHNWithProName(getContext(), extraName)) {
                    Log.d(TAG, "HN extra: " + extraName);
                    return DmComWebPage.class;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Monitor the visibility of the keyboard
     */
    private class CustomGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int mKeyboardHeight = 0;
        private int mDeviceRotation = 0;
        private DisplayMetrics mWindowMetrics = new DisplayMetrics();
        private DisplayMetrics mScreenMetrics = new DisplayMetrics();
        private final Rect mVisibleViewArea = new Rect();
        /**
         * Threshold of 60 dp, converted to pixels once when the listener is created; gaps at or
         * below it count as no keyboard.
         */
        private final int mMinKeyboardHeightDetected = SizeUtils.dp2px(getContext(), 60.0F);

        CustomGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            checkForKeyboardEvents();
        }

        private void checkForKeyboardEvents() {
            Main.this.getRootView().getWindowVisibleDisplayFrame(mVisibleViewArea);

            // Worked example: a real height of 2400 px with a visible bottom of 1500 px gives 900
            // px. At density 3 the threshold is 180 px, so with a stored height of 0 a show event
            // fires and the reported height is 900 px converted by px2dp.
            final int heightDiff = SizeUtils.getRealScreenHeight(getContext()) - mVisibleViewArea.bottom;

            String topKey = "";

            HashMap<String, Object> topValue = null;

            // A new height above the threshold fires a show, including when the keyboard resizes
            // while open. A gap at or below the threshold fires a hide only if a keyboard was last
            // reported, and every other case returns without an event.
            if (mKeyboardHeight != heightDiff && heightDiff > mMinKeyboardHeightDetected) {
                // Keyboard is now showing, or the keyboard height has changed
                mKeyboardHeight = heightDiff;
                topKey = "keyboardDidShow";
                topValue = new HashMap<>();
                HashMap eventValue = new HashMap<>();
                // All four payload values under endCoordinates are converted from pixels with
                // px2dp.
                eventValue.put("screenY", SizeUtils.px2dp(getContext(), mVisibleViewArea.bottom));
                eventValue.put("screenX", SizeUtils.px2dp(getContext(), mVisibleViewArea.left));
                eventValue.put("width", SizeUtils.px2dp(getContext(), mVisibleViewArea.width()));
                eventValue.put("height", SizeUtils.px2dp(getContext(), mKeyboardHeight));
                topValue.put("endCoordinates", eventValue);
            } else if (mKeyboardHeight != 0 && heightDiff <= mMinKeyboardHeightDetected) {
                // Keyboard is now hidden
                mKeyboardHeight = 0;
                // Hide events carry a null payload, since topValue stays null on this branch.
                topKey = "keyboardDidHide";
            } else {
                return;
            }
            sendEvent(topKey, topValue);
        }

        private void sendEvent(String key, @Nullable HashMap<String, Object> topValue) {
            // Each listener gets the method matching the key, in insertion order; a key other than
            // the two constants calls nothing.
            for (KeyboardListener l : mKeyboardListeners) {
                switch (key) {
                    case "keyboardDidShow":
                        l.keyboardDidShow(topValue);
                        break;
                    case "keyboardDidHide":
                        l.keyboardDidHide(topValue);
                        break;
                }
            }
        }
    }
}
