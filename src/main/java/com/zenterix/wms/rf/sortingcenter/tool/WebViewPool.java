/*
 * Keeps up to maxSize pre-built BridgeWebView instances so pages are loaded before they are shown.
 * init builds the views, gives each the same settings and loads a page into the first three by
 * position; getWebView hands out the view at an index, or a fresh unloaded one past the end; the
 * removeWebView methods detach and reset a view. The lists are static but the private constructor
 * replaces both, so init must run after the first getInstance call or its views are lost. Views
 * never leave available, so the same index returns the same instance every time.
 */
package com.zenterix.wms.rf.sortingcenter.tool;

import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.zenterix.wms.rf.BaseApplication;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewPool {
    private static List<BridgeWebView> available = new ArrayList<>();
    private static List<BridgeWebView> inUse = new ArrayList<>();
    /**
     * Read only by init, so a new value matters only for a later init; indexes from 3 up get a
     * view with no page loaded.
     */
    private static int maxSize = 3;
    /**
     * Guards only writes to maxSize; the lists are not synchronized, and WebView instances must be
     * used on their UI thread anyway.
     */
    private static final byte[] lock = new byte[0];

    private volatile static WebViewPool instance = null;
    private int currentSize = 0;

    /**
     * Double-checked lazy creation; volatile keeps another thread from seeing a half-built
     * instance.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null)
                    instance = new WebViewPool();
            }
        }
        return instance;
    }

    private WebViewPool() {
        available = new ArrayList<>();
        inUse = new ArrayList<>();
    }

    private static final String SOW_URL = "http://wms-rf-fe.example/#/fsd/sowList";
    private static final String TASK_URL = "http://wms-rf-fe.example/#/fsd/getTask";
    private static final String DO_TASK_URL = "http://wms-rf-fe.example/#/fsd/doTask";
    public static void init(){
        for(int i=0;i<maxSize;i++){
            // Built with the application context, not an Activity, so the views can outlive any
            // screen.
            BridgeWebView t = new BridgeWebView(BaseApplication.get());
            t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            t.getSettings().setJavaScriptEnabled(true);
            t.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            t.getSettings().setSupportZoom(false);
            t.getSettings().setUseWideViewPort(true);
            t.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            t.getSettings().setDomStorageEnabled(true);
            // The index picks the page: 0 loads SOW_URL, 1 TASK_URL, 2 DO_TASK_URL, so init with
            // maxSize 3 preloads one of each.
            if(i==0){
                t.loadUrl(SOW_URL);
            }else if(i==1){
                t.loadUrl(TASK_URL);
            }else if(i==2){
                t.loadUrl(DO_TASK_URL);
            }

            available.add(t);
        }
    }


    /**
     * Returns available.get(index) without removing it; with three pooled views, index 1 gives the
     * TASK_URL view and index 5 a new blank view. The settings are applied again in both cases.
     */
    public BridgeWebView getWebView(int index) {
        BridgeWebView t = null;
        // remains some webviews
        if (available.size() >index) {
            t = available.get(index);
            Log.d("sampleco","index="+index+"url="+t.getUrl());
        }
        if(t==null)
        {
            // create new instance
            t = new BridgeWebView(BaseApplication.get());
        }
        t.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        t.getSettings().setJavaScriptEnabled(true);
        t.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        t.getSettings().setSupportZoom(false);
        t.getSettings().setUseWideViewPort(true);
        t.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        t.getSettings().setDomStorageEnabled(true);
        return t;
    }

    /**
     * Detaches t, asks the page through the bridge handler "refresh_page" to reload its route for
     * indexes 1 and 2 (index 0 gets no call), then drops both clients, cache and history but keeps
     * the loaded page, so the pooled view is ready for the next getWebView.
     */
    public void removeWebView(ViewGroup parent, final BridgeWebView t,int index) {
        parent.removeView(t);
        if(index==2){
            // The null callback means no reply from the page is awaited.
            t.callHandler("refresh_page", "/fsd/doTask",null);
        }else if(index==1){
            t.callHandler("refresh_page", "/fsd/getTask",null);
        }
        t.setWebChromeClient(null);
        t.setWebViewClient(null);
        t.clearCache(true);
        t.clearHistory();
        t.getSettings().setJavaScriptEnabled(true);
        t.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        t.getSettings().setSupportZoom(false);
        t.getSettings().setUseWideViewPort(true);
        t.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        t.getSettings().setDomStorageEnabled(true);
        t.getSettings().setBuiltInZoomControls(false);
        t.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        t.getSettings().setLoadWithOverviewMode(false);
        // 设置客户端标志 AppFlag
        t.getSettings().setUserAgentString("android_client");
        // 设置UTF-8编码
        t.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置字体大小
        t.getSettings().setDefaultFontSize(16);

        Log.d("samplecoWebView, index=",index+"webview="+t.getUrl()+"--"+t.getCurPageUrl()+"---"+t.getOriginalUrl());
    }


    /**
     * Unlike the three-argument form, this blanks the page with an empty load and stops loading,
     * and it does not detach the view from any parent.
     */
    public void removeWebView(final BridgeWebView t) {
        t.loadUrl("");
        t.stopLoading();
        t.setWebChromeClient(null);
        t.setWebViewClient(null);
        t.clearCache(true);
        t.clearHistory();
        t.getSettings().setJavaScriptEnabled(true);
        t.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        t.getSettings().setSupportZoom(false);
        t.getSettings().setUseWideViewPort(true);
        t.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        t.getSettings().setDomStorageEnabled(true);
        t.getSettings().setBuiltInZoomControls(false);
        t.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        t.getSettings().setLoadWithOverviewMode(false);
        // 设置客户端标志 AppFlag
        t.getSettings().setUserAgentString("android_client");
        // 设置UTF-8编码
        t.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置字体大小
        t.getSettings().setDefaultFontSize(16);
    }



    /**
     * Takes effect only on a later init; views already pooled are neither added nor dropped.
     */
    public void setMaxPoolSize(int val) {
        synchronized (lock) {
            maxSize = val;
        }

    }
}
