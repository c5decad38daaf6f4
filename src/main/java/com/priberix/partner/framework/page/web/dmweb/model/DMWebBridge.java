/*
 * Serves a web page's JavaScript calls into native code. Each @JavascriptInterface method takes
 * string arguments, often JSON parsed with Gson or org.json, and either returns a value directly
 * or starts native work that finishes later. Later results go back by building a
 * "javascript:name(args)" URL and posting it to the WebView of the hosting page. That happens only
 * when the page is a DmComWebPage and the callback name passes the CALLBACK_NAME check. Bad input
 * is mostly logged or shown as a toast instead of being reported to the page.
 */
package com.priberix.partner.framework.page.web.dmweb.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.baidu.idl.face.platform.FaceCheckSDK;
import com.baidu.idl.face.platform.network.CheckType;
import com.baidu.idl.face.platform.network.Evn;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.Config;
import com.priberix.partner.framework.business.databury.BuryPointData;
import com.priberix.partner.framework.model.BridgeModel.DownLoadImgParams;
import com.priberix.partner.framework.model.BridgeModel.FaceCheckParams;
import com.priberix.partner.framework.model.BridgeModel.H5ReturnData;
import com.priberix.partner.framework.model.OSPageConfig;
import com.priberix.partner.framework.page.BasePage;
import com.priberix.partner.framework.page.web.DmComWebPage;
import com.priberix.partner.framework.page.web.WebViewUtils;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.DownLoadImgToAlbum;
import com.priberix.partner.framework.util.GsonUtil;
import com.priberix.partner.framework.util.LocUtil;
import com.priberix.partner.framework.util.StringUtil;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.partner.framework.util.share.ShareData;
import com.priberix.partner.framework.view.navigation.LeftMenu;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DMWebBridge {
    public static final String NAME = "webBridge";
    private static final String TAG = "DMWebBridge";
    /**
     * Accepts one JavaScript-style identifier or a dotted chain of them, e.g. "app.onLoc" or
     * "$cb_1". It rejects anything with parentheses, quotes, semicolons or spaces, so only a plain
     * function reference is spliced into a javascript: URL.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private GALog logger = new GALog(DMWebBridge.class);
    /**
     * Host page. Every asynchronous reply is sent only when it is a DmComWebPage, because the
     * WebView is reached through that type.
     */
    private BasePage mPage;

    private Context mContext;

    public DMWebBridge(Context context, BasePage page) {
        this.mPage = page;
        this.mContext = context;
    }

    /**
     * Null-safe. matches() requires the whole string to fit the pattern, so "cb" passes while
     * "cb();x" fails.
     */
    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    @JavascriptInterface
    public String getWifiInfo() {
        logger.debug("getWifiInfo");
        Gson gson = new Gson();
        // The JSON text of whatever AndroidUtil.getWifiInfo returns is the synchronous return
        // value JS receives.
        return gson.toJson(AndroidUtil.getWifiInfo());
    }

    @JavascriptInterface
    public void getLocation(String callback) {
        logger.debug("getLocation");
        // A parse failure is only logged. callbackName stays null, the location request still
        // runs, and isCallbackName then blocks every reply.
        String callbackName = null;
        try {
            JSONObject obj = new JSONObject(callback);
            callbackName = obj.getString("callBackName");
        } catch (JSONException e) {
            logger.error("param is error :" + callback);
            e.printStackTrace();
        }

        // An effectively final copy is needed so the anonymous listener can capture it.
        String finalCallbackName = callbackName;
        LocUtil.getInstance().invokeLocation(new LocUtil.OnLocListener() {
            @Override
            public void onResult(double longitude, double latitude, String address, AMapLocation aMapLocation) {
                logger.debug("onResult");
                // Coordinates are sent as strings, e.g. "lat":"31.2". The page then receives
                // status 3 with this object as the second argument.
                JSONObject json = new JSONObject();
                try {
                    json.put("lat", "" + latitude);
                    json.put("lng", "" + longitude);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the page or the name fails this guard, the result is dropped with nothing
                // logged.
                if(mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)){
                    WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView() ,"javascript:"+finalCallbackName+"(3,"+json.toString()+")");
                }
            }

            @Override
            public void onError(int errorInt, String errorMsg) {
                // Error code 12 maps to status 1 and every other code to status 2, both with null
                // data. The page therefore sees 1, 2, or 3 for success.
                if (errorInt == 12) {//情况1：没开
                    if(mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)){
                        WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView() ,"javascript:"+finalCallbackName+"(1,null)");
                    }
                } else {//情况2：其他失败
                    if(mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)){
                        WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView() ,"javascript:"+finalCallbackName+"(2,null)");
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void setTextToClipboard(final String copyText, final String showToast) {
        StringUtil.setTextToClipboard(mContext, "WebViewLabel", copyText);
        if (!StringUtil.isEmpty(showToast)) {
        }
    }

    @JavascriptInterface
    public String getPageConfig() {
        try {
            // Returns null when the page is not a DmComWebPage or anything inside throws.
            if (mPage instanceof DmComWebPage) {
                OSPageConfig config = ((DmComWebPage) mPage).getConfig();
                if (config != null) {
                    // Replaces the title bar's left menu with a LeftMenu built from null before
                    // serialization. If getTitleBar() returns null, the exception is caught and
                    // the method returns null.
                    LeftMenu leftMenu = new LeftMenu(null);
                    config.getTitleBar().setLeftMenu(leftMenu);
                }
                // A null config serializes to the text "null", which differs from the Java null
                // returned below.
                String jsonString = new Gson().toJson(config);
                Log.d(TAG, "JS getPageConfig original string -->" + jsonString);
                return jsonString;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @JavascriptInterface
    public void setPageConfig(String webConfig) {
        Log.d(TAG, "JS setPageConfig original string -->" + webConfig);
        OSPageConfig config = null;
        // Malformed JSON leaves the page config unchanged. Empty input makes Gson return null, and
        // that null is what gets passed to setConfig.
        try {
            config = new Gson().fromJson(webConfig, OSPageConfig.class);
        } catch (Exception ex) {
            return;
        }

        if (mPage instanceof DmComWebPage) {
            ((DmComWebPage) mPage).setConfig(config);
        }

        if (mPage instanceof DmComWebPage) {
            ((DmComWebPage) mPage).setConfig(config);
        }
    }

    @JavascriptInterface
    public void hideLoading() {
        logger.debug("hideLoading");
        // Does nothing unless the page is a DmComWebPage that has a loading view; showLoading
        // follows the same rule.
        if (mPage instanceof DmComWebPage) {
            DmComWebPage page = (DmComWebPage) mPage;
            if (page.getLoadingView() != null) {
                page.getLoadingView().dismissLoading();
            }
        }
    }

    @JavascriptInterface
    public void showLoading(boolean isPayLoading) {
        logger.debug("showLoading");
        if (mPage instanceof DmComWebPage) {
            DmComWebPage page = (DmComWebPage) mPage;
            if (page.getLoadingView() != null) {
                page.getLoadingView().showLoading(isPayLoading);
            }
        }
    }

    /**
     * 保存网络图片到相册，参数类型：DownLoadImgParams
     *
     * @param imgStr
     */
    @JavascriptInterface
    public void saveImageByURL(String imgStr) {
        Log.d(TAG, "DownLoadImgPath: " + imgStr);
        // Empty input ends the call here with a toast.
        if (StringUtil.isEmpty(imgStr)) {
            Toast.makeText(mContext, "参数异常", Toast.LENGTH_LONG).show();
            return;
        }
        DownLoadImgParams modelImg = null;
        try {
            modelImg = new Gson().fromJson(imgStr, DownLoadImgParams.class);
        } catch (Exception e) {
            e.printStackTrace();
            ThreadUtils.postOnUIThread(() -> {
                Toast.makeText(mContext, "获取参数异常", Toast.LENGTH_LONG).show();
            });
        }
        String callbackName = null;
        String path = null;
        if (modelImg != null) {
            // An empty or invalid callBackName is dropped, not rejected. The image still downloads
            // and the result falls back to a toast.
            if (!StringUtil.isEmpty(modelImg.callBackName) && isCallbackName(modelImg.callBackName)) {
                callbackName = modelImg.callBackName;
            }
            path = modelImg.path;
        }
        if (path == null) {
            ThreadUtils.postOnUIThread(() -> {
                Toast.makeText(mContext, "下载路径错误", Toast.LENGTH_LONG).show();
            });
            return;
        }

        Log.d(TAG, "callbackName: " + callbackName);
        String finalCallbackName = callbackName;
        // modelImg and its path are non-null here. With a callback name, JS gets status 2 when the
        // image is saved and 1 when it fails; without one, a toast is shown instead.
        DownLoadImgToAlbum.downLoadAlbumByGlide(mContext, modelImg.path, new DownLoadImgToAlbum.DownLoadCallBack() {

            @Override
            public void success(String mFilePath) {
                if (finalCallbackName != null) {
                    if (mPage != null && (mPage instanceof DmComWebPage)) {
                        WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView(), "javascript:" + finalCallbackName + "(2)");
                    }
                } else {
                    ThreadUtils.postOnUIThread(() -> {
                        Toast.makeText(mContext, "图片已保存到相册：" + mFilePath, Toast.LENGTH_LONG).show();
                    });
                }
            }

            @Override
            public void failed() {
                if (finalCallbackName != null) {
                    if (mPage != null && (mPage instanceof DmComWebPage)) {
                        WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView(), "javascript:" + finalCallbackName + "(1)");
                    }
                } else {
                    ThreadUtils.postOnUIThread(() -> {
                        Toast.makeText(mContext, "图片下载失败", Toast.LENGTH_LONG).show();
                    });
                }
            }

            @Override
            public void toBitmap(Bitmap bitmap) {

            }
        });
    }

    /**
     * 通用数据埋点
     *
     * @param eventId
     */
    @JavascriptInterface
    public void requestNativeStatistics(String eventId, String json) {
        JSONObject jsonObj = null;
        try {
            // Invalid JSON is logged and no event is submitted.
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObj != null) {
            // One event is named by eventId. page_url and ref are added first, and only for
            // DmComWebPage hosts; then each JSON pair is added.
            BuryPointData buryPointData = new BuryPointData(eventId);
            if (mPage != null && (mPage instanceof DmComWebPage)) {
                buryPointData.put("page_url", mPage.getPageUrl());
                buryPointData.put("ref", mPage.pageReferer);
            }
            Iterator<String> iterator = jsonObj.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = "";
                try {
                    value = jsonObj.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Pairs with an empty key or value are skipped, including values that failed to
                // read and stayed "".
                if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
                    continue;
                }
                buryPointData.put(key, value);
            }
            // Submitted once, after all pairs have been added.
            buryPointData.submit();
        }
    }

    @JavascriptInterface
    public void faceCheck(String faceCheckParams) {
        GALog.d("faceCheckParams: " + faceCheckParams);
        // Empty params stop the call with a toast. A parse failure also shows a toast and then
        // returns at the null check.
        if (StringUtil.isEmpty(faceCheckParams)) {
            ThreadUtils.postOnUIThread(() -> {
                Toast.makeText(mContext, "人脸识别参数异常", Toast.LENGTH_LONG).show();
            });
            return;
        }
        FaceCheckParams modelImg = null;
        try {
            modelImg = new Gson().fromJson(faceCheckParams, FaceCheckParams.class);
        } catch (Exception e) {
            e.printStackTrace();
            ThreadUtils.postOnUIThread(() -> {
                Toast.makeText(mContext, "人脸识别转化参数异常", Toast.LENGTH_LONG).show();
            });
        }
        if (modelImg == null) {
            return;
        }
        // The default is CREATE, so a missing or unknown value such as "7" gives CREATE, the same
        // as "0".
        CheckType checkType = CheckType.CREATE;
        String checkType2 = modelImg.getCheckType();
        int index = -1;
        // Null is switched as "" because a switch on a null String throws. "0" to "4" become
        // indices 0 to 4, which the next switch maps to CREATE, UPDATE, CHECK, SEARCH and
        // CHECK_ONLY.
        switch (checkType2 == null ? "" : checkType2) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            case "4":
                index = 4;
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                checkType = CheckType.CREATE;
                break;
            case 1:
                checkType = CheckType.UPDATE;
                break;
            case 2:
                checkType = CheckType.CHECK;
                break;
            case 3:
                checkType = CheckType.SEARCH;
                break;
            case 4:
                checkType = CheckType.CHECK_ONLY;
                break;
            default:
                break;
        }
        // Not validated here; each SDK callback checks it with isCallbackName before replying.
        String finalCallbackName = modelImg.getCallback();
        // The SDK runs in the TEST environment when Config.isTstDev() is true and in RELEASE
        // otherwise. The caller's ids, keys and person fields are passed through unchanged along
        // with the shared header.
        FaceCheckSDK.INSTANCE.startFaceCheck(
                mContext,
                Config.isTstDev() ? Evn.TEST : Evn.RELEASE,
                checkType,
                modelImg.getAppKey(),
                modelImg.getSceneKey(),
                modelImg.getVendorId(),
                modelImg.getStoreId(),
                modelImg.getBizUserId(),
                modelImg.getPersonType(),
                modelImg.getPersonId(),
                BizUtils.INSTANCE.getHeader(),
                new FaceCheckSDK.FaceCheckCallback() {
                    // Every outcome sends one H5ReturnData as JSON, built as cancel (true, false,
                    // null, null), success (false, true, result, null) or fail (false, false,
                    // null, message).
                    @Override
                    public void cancel() {
                        GALog.d("face check cancel ");
                        if (mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)) {
                            H5ReturnData returnData = new H5ReturnData(true, false, null, null);
                            WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView(), "javascript:" + finalCallbackName + "(" + new Gson().toJson(returnData) + ")");
                        }
                    }

                    @Override
                    public void success(Object s) {
                        GALog.d("success:" + s);
                        if (mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)) {
                            H5ReturnData returnData = new H5ReturnData(false, true, s, null);
                            WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView(), "javascript:" + finalCallbackName + "(" + new Gson().toJson(returnData) + ")");
                        }
                    }

                    @Override
                    public void fail(@Nullable String s) {
                        GALog.d("error:" + s);
                        if (mPage != null && (mPage instanceof DmComWebPage) && isCallbackName(finalCallbackName)) {
                            H5ReturnData returnData = new H5ReturnData(false, false, null, s);
                            WebViewUtils.postCallJSByLoadUrl(((DmComWebPage) mPage).getmWebView(), "javascript:" + finalCallbackName + "(" + new Gson().toJson(returnData) + ")");
                        }
                    }
                }
        );
    }

    @JavascriptInterface
    public void share(String shareStr) {
        WebViewUtils.webActionShare(shareStr, mPage);
    }

    /**
     * 更新分享内容
     *
     * @param shareDataJsonString ("shareTitle"="", "shareLink"="", "shareIcon"="","shareText"="")
     */
    @JavascriptInterface
    public void updateShareContent(String shareDataJsonString) {
        // Returns early when there is no navigator instance or the input is empty.
        if (GANavigator.getInstance() == null || StringUtil.isEmpty(shareDataJsonString))
            return;

        try {
            // Targets the navigator's top page, not mPage, and only when that page is a
            // DmComWebPage. JSON that fails to parse is caught and logged.
            View dmcomPage = GANavigator.getInstance().getTopPage();
            if (dmcomPage instanceof DmComWebPage) {
                ((DmComWebPage) dmcomPage).updateShareContent(GsonUtil.gson().fromJson(shareDataJsonString, ShareData.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
