/*
 * Base page for a container that loads JS bundle pages, and it also manages status bar, screen
 * brightness and page-view reporting around the page lifecycle. The constructor saves the host
 * activity's status bar color and style and applies defaults, and onPageDestroy puts them back.
 * checkJsBundleLoad compares the server chart list and the local chart list, both read as JSON
 * from SD files. It then either tells bundleCheckCallback to load a bundle, or shows loading and
 * starts a DownloadTask, or first fetches a single source JSON over HTTP on a background thread.
 * Download progress and completion events passed to onEventMainThread are matched against this
 * page's resource name or pending entries in resDownloadInfoMap, then forwarded to protected hooks
 * that subclasses override.
 */
package com.priberix.partner.framework.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gabridge.page.Page;
import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.event.GAWatchTowerBaseEvent;
import com.priberix.gawatchtower.event.RnPageUpdatingEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.priberix.gawatchtower.update.DownloadTask;
import com.priberix.gawatchtower.update.GAUpdateEvent;
import com.priberix.partner.framework.Config;
import com.priberix.partner.framework.MainActivity;
import com.priberix.partner.framework.business.databury.BuryPointApi;
import com.priberix.partner.framework.model.Stores;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.partner.framework.network.NetMethod;
import com.priberix.partner.framework.page.debug.DebugUtil;
import com.priberix.partner.framework.util.AndroidUtil;
import com.priberix.partner.framework.util.Constants;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.LaunchHelper;
import com.priberix.partner.framework.util.StatusBarHelper;
import com.priberix.partner.framework.util.StringUtil;
import com.priberix.partner.framework.util.SysUtilKt;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.util.share.ShareData;
import com.priberix.partner.framework.util.unReadInfo.PullUnReadInfoMessage;
import com.priberix.partner.framework.view.navigation.MultiNvUtilKt;
import com.priberix.web.blanquilla.loader.utils.HNUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BasePage extends Page {
    /**
     * Prefix marking a module name that carries an explicit resource url: for
     * "SourceModelUrl:abc", checkJsBundleLoad matches local entries against "abc" instead of the
     * page's own resource name.
     */
    public static final String SOURCE_MODEL_URL = "SourceModelUrl:";
    private static final String TAG = "BasePage";
    public static String bundleInUrl = "";
    public static String debugName;
    public static boolean isCabinDemo;
    public static String localDebugUrl = "";

    /**
     * Status bar color captured in the constructor and restored in onPageDestroy; -1 leaves the
     * color unchanged on destroy.
     */
    protected int oldColor = -1;
    protected String oldStyle = "light-content";
    /**
     * Read on the UI thread in onPageInit and applied again in onPageWillBackwardToMe.
     */
    public int screenBright = 0;
    /**
     * Assigned in checkJsBundleLoad before downloadSourceModelJson writes the merged chart list to
     * it, so that method depends on checkJsBundleLoad having run first.
     */
    protected String availableChartsSdPath;
    /**
     * Cached result of getDownLoadResName. findModel recomputes it on every loop pass, while
     * checkJsBundleLoad fills it only when it is still empty.
     */
    protected String projectUrlFromPageUrl = "";
    /**
     * Maps an explicit resource url to whether its completion event has been handled.
     * checkJsBundleLoad adds false entries so that events for that url pass the match in
     * onEventMainThread, and the entry is set to true once handled.
     */
    protected Map<String, Boolean> resDownloadInfoMap = new HashMap<String, Boolean>();
    /**
     * Used by checkJsBundleLoad with no null check, so it must be assigned before that method
     * runs.
     */
    protected BundleCheckCallback bundleCheckCallback;
    /**
     * Previous sample time and downloaded byte count, used to turn successive progress events into
     * a speed in KB/s.
     */
    protected long lastTimeStamp = System.currentTimeMillis();
    protected long downloadSizeStamp = 0;
    protected long downloadSpeed = 0;
    /**
     * Becomes true once the completion event for this page's own resource has been handled; after
     * that, events for that name pass the match only through resDownloadInfoMap.
     */
    protected boolean isLoad = false;
    /**
     * 停留时长
     */
    public long dwellTime;
    /**
     * 页面显示时间
     */
    public long dmStartTime;
    /**
     * 页面来源tpc
     */
    public String tpc;
    /**
     * 待上报的referer地址
     */
    public String pageReferer;
    /**
     * 待上报的referer的TabId
     */
    public String refTabId;
    /**
     * 待上报的referer的Tab标题
     */
    public String refTabTitle;

    /**
     * 跳转对象设置的参数
     */
    public HashMap<String, String> extraParams = new HashMap<String, String>();

    /**
     * 页面离开上报需要的数据
     */
    public String pageStoreId;
    public String pageTabId;
    public String pageVenderId;
    public String pageTabTitle;
    /**
     * 是否返回到本页面
     */
    public boolean backToMe;

    /**
     * useOld flag of the model last passed to downloadSourceModel, forwarded to
     * onDownloadSuccessAndUnzipFailed; the log text treats 0 as showing the error screen and other
     * values as loading the old bundle.
     */
    protected int finishIsUseOld;

    /**
     * Assigned only when the context is a MainActivity.
     */
    protected StatusBarHelper mStatusBarHelper;


    public BasePage(Context context) {
        super(context);
        // Status bar state is saved before the defaults (translucent, dark style) are applied, so
        // that onPageDestroy can restore what the previous page showed.
        if (context instanceof MainActivity) {
            mStatusBarHelper = ((MainActivity) context).getStatusBarHelper();
            oldColor = mStatusBarHelper.getStatusBarColor((Activity) context);
            oldStyle = mStatusBarHelper.getStatusBarStyle((Activity) context);
            mStatusBarHelper.setDefaultColor();
            mStatusBarHelper.setTranslucent(true);
            mStatusBarHelper.setBarDarkStyle();
        }
    }


    /**
     * 下载SourceModel
     */
    private void downloadSourceModel(final SourceModel sourceModel, final BundleCheckCallback bundleCheckCallback, GAUpdateEvent event) {
        // A model with no name, link or url cannot be downloaded, so the callback gets error code
        // 0 instead. The bundleCheckCallback parameter shadows the field.
        if (sourceModel == null || (sourceModel.getName() == null && sourceModel.getLink() == null && sourceModel.getUrl() == null)) {
            bundleCheckCallback.callShowError(0, "需要下载sourceModel信息为null");
            return;
        }
        // The lighthouse value is sent here as its raw string, whereas downloadSourceModelJson
        // parses it into a map first.
        String lighthouse = GAStorage.getInstance().get("lighthouse");
        HashMap head = new HashMap();
        if (!TextUtils.isEmpty(lighthouse)) {
            head.put("lighthouse", lighthouse);
        }
        // User and store come from JSON in GAStorage; any id stays null when its object is absent.
        UserInfo userInfo = new Gson().fromJson(GAStorage.getInstance().get("user.userInfo"), UserInfo.class);
        Stores store = new Gson().fromJson(GAStorage.getInstance().get("com.priberix.sss.storeInfo"), Stores.class);
        String VenderId = null;
        String userId = null;
        String storeId = null;
        if (userInfo != null) {
            if (userInfo.userInfo != null) {
                userId = String.valueOf(userInfo.userInfo.userId);
                VenderId = String.valueOf(userInfo.userInfo.venderId);
            }
        }
        if (store != null) {
            storeId = String.valueOf(store.id);
        }

        // A null appId is passed here, unlike downloadSourceModelJson. The last argument is 1 for
        // release builds and 0 otherwise.
        TowerChartsRequestParams param = new TowerChartsRequestParams(AndroidUtil.getUUID(getContext()), Constants.OS_APP_ID, head, userId, VenderId, storeId, AndroidUtil.getAppVersionName(), null, Config.isRelease() ? 1 : 0);
        TowerPostRequestParams perfParam = new TowerPostRequestParams(AndroidUtil.getUUID(getContext()), Constants.OS_APP_ID, head, AndroidUtil.getAppVersionName(), null);
        // Stored before the download starts so the completion handler in onEventMainThread can
        // pass it to the failure hook.
        finishIsUseOld = sourceModel.getUseOld();//保存是否使用旧bundle的标识

        DownloadTask task = DownloadTask.getInstance(getContext(), MainActivity.buildHeader(), param, perfParam, NetMethod.getLightHouseApi(), false, event);
        task.downloadSingleModel(sourceModel, true);
    }

    /**
     * 下载SourceModelJson
     */
    private SourceModel downloadSourceModelJson(final UpdateInfoModel updateInfoModel, String sourceUrl) {
        String lighthouse = GAStorage.getInstance().get("lighthouse");
        HashMap head = new HashMap();
        if (!TextUtils.isEmpty(lighthouse)) {
            // lighthouse以对象类型传入
            head.put("lighthouse", new Gson().fromJson(lighthouse, HashMap.class));
        }

        // An explicit sourceUrl wins; HN resources use the name of their converted url; otherwise
        // pageName is cut after ".jsbundle", e.g. "order/order.jsbundle/List" gives
        // "order/order.jsbundle", and getDownLoadResName is used when it has no ".jsbundle".
        String appId;
        if (!TextUtils.isEmpty(sourceUrl)) {
            appId = sourceUrl;
        } else if (HNUtil.isHnRes(pageUrl)) {
            Log.d(TAG, "donwLoadLogic1: " + pageUrl);
            String hnurl = HNUtil.convert2HNurl(pageUrl);
            if (!StringUtil.isEmpty(hnurl)) {
                appId = HNUtil.getResName(hnurl);
            } else {
                appId = null;
            }
            Log.d(TAG, "donwLoadLogic2: " + appId);
        } else {
            int getPosition = pageName.indexOf(".jsbundle");
            appId = getPosition != -1 ? pageName.substring(0, getPosition + ".jsbundle".length()) : getDownLoadResName();
        }
        Log.d(TAG, "pageNameParams: " + appId);

        UserInfo userInfo = new Gson().fromJson(GAStorage.getInstance().get("user.userInfo"), UserInfo.class);
        Stores store = new Gson().fromJson(GAStorage.getInstance().get("com.priberix.sss.storeInfo"), Stores.class);
        String VenderId = null;
        String userId = null;
        String storeId = null;
        if (userInfo != null) {
            if (userInfo.userInfo != null) {
                userId = String.valueOf(userInfo.userInfo.userId);
                VenderId = String.valueOf(userInfo.userInfo.venderId);
            }
        }
        if (store != null) {
            storeId = String.valueOf(store.id);
        }

        TowerChartsRequestParams reqParams = new TowerChartsRequestParams(AndroidUtil.getUUID(getContext()), Constants.OS_APP_ID, head, userId, VenderId, storeId, AndroidUtil.getAppVersionName(), appId, Config.isRelease() ? 1 : 0);

        try {
            // The whole request object is sent as one form field named "param", posted to the
            // lighthouse api plus "/lighthouse/charts".
            FormBody formBody = new FormBody.Builder().add("param", new Gson().toJson(reqParams)).build();
            Request request = new Request.Builder().url(NetMethod.getLightHouseApi() + "/lighthouse/charts").post(formBody).build();
            OkHttpClient client = GAHttpClient.getHttpClient().getOkhttp3Client();
            Call call = client.newCall(request);
            Response response = call.execute();
            // A failed HTTP status returns null after closing the response.
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.close();
                }
                return null;
            }
            UpdateInfoModel singleInfoModel = null;
            // A parse error is only logged, which leaves singleInfoModel null so the method
            // returns null.
            try {
                singleInfoModel = new Gson().fromJson(response.body().charStream(), UpdateInfoModel.class);
            } catch (Exception e) {
                logger.debug("解析单个下载JSON出错，不写入SD卡");
            }
            if (singleInfoModel != null) {
                // The reply is accepted only if its source list holds exactly one entry.
                if (singleInfoModel.getSources() == null || singleInfoModel.getSources().getList() == null || singleInfoModel.getSources().getList().size() != 1) {
                    return null;
                }
                SourceModel sourceModel = singleInfoModel.getSources().getList().get(0);
                // When a local chart list exists, the new entry is appended to it and the whole
                // list is rewritten; otherwise the single reply becomes the chart file.
                if (updateInfoModel != null && updateInfoModel.getSources() != null) {
                    updateInfoModel.getSources().getList().add(sourceModel);
                    SdUtil.writeJsonToSD2(availableChartsSdPath, new Gson().toJson(updateInfoModel));
                } else {
                    SdUtil.writeJsonToSD2(availableChartsSdPath, new Gson().toJson(singleInfoModel));
                }
                return sourceModel;
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            logger.debug("RN容器下载单个Json出错:" + e.getMessage());
        }
        return null;
    }


    /**
     * 计算下载的文件容量并设置文案
     *
     * @param size 总大小
     * @return 大小文案
     */
    protected static String formatPercentSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0)
            return "0B";
        else if (size < 1024)
            return df.format((double) size) + "B";
        else if (size < 1048576)
            return df.format((double) size / 1024) + "KB";
        else if (size < 1073741824)
            return df.format((double) size / 1048576) + "MB";
        else
            return df.format((double) size / 1073741824) + "GB";
    }

    private String getDownLoadResName() {
        // The "scan" prefix already covers "scanzbar". For these urls with a ".jsbundle" pageName,
        // the name is cut right after ".jsbundle".
        if ((pageUrl.startsWith("rn") || pageUrl.startsWith("scanzbar") || pageUrl.startsWith("scan")) && !TextUtils.isEmpty(pageName)) {
            int getPosition = pageName.indexOf(".jsbundle");
            if (getPosition != -1) {
                return pageName.substring(0, getPosition + ".jsbundle".length());
            }
        }
        // "app" urls are used whole as the resource name; anything else is resolved by HNUtil.
        if (pageUrl.startsWith("app")) {
            return pageUrl;
        }
        return HNUtil.getResNameByUrl(pageUrl);
    }

    private boolean isHomePage() {
        // True only when pageName is non-empty and ends with "/PCHome".
        return !(TextUtils.isEmpty(pageName) || !pageName.endsWith("/PCHome"));
    }

    public void PDAscan(String scanCode) {
        Log.d(TAG, "PDAscan_BasePage");
    }

    //判断是否已经下载到SD卡
    protected void checkJsBundleLoad(String moduleName) {
        // Uses the shared update event held by MainActivity.
        GAUpdateEvent updateEvent = MainActivity.updateEvent;
        checkJsBundleLoad(moduleName, updateEvent);
    }

    //判断是否已经下载到SD卡
    protected void checkJsBundleLoad(String moduleName, GAUpdateEvent updateEvent) {
        Log.d(TAG, "checkJsBundleLoad_mouduleName_1: " + moduleName + "  ");

        String sourceModelUrl = null;
        // Strips the SOURCE_MODEL_URL prefix; without the prefix, sourceModelUrl stays null and
        // matching uses the page's resource name.
        if (!TextUtils.isEmpty(moduleName) && moduleName.startsWith(SOURCE_MODEL_URL)) {
            sourceModelUrl = moduleName.substring(SOURCE_MODEL_URL.length());
        }

        Log.d(TAG, "checkJsBundleLoad_sourceModelUrl_1: " + sourceModelUrl + "  ");

        SourceModel netSourceModel = findModel(TextUtils.isEmpty(sourceModelUrl) ? pageUrl : moduleName);
        boolean hasNetworkModel = netSourceModel != null;
        SourceModel localSourceModel = null;
        boolean hasLocalModel = false;
        // Also stored in the field because the background fetch below writes the merged list to
        // this path.
        availableChartsSdPath = ResourcePath.getChartsPath(getContext());
        UpdateInfoModel localModelInfo = new Gson().fromJson(SdUtil.getFileFromSd(availableChartsSdPath), UpdateInfoModel.class);
        // Local matching needs a non-empty pageName. The first non-null entry whose url equals the
        // match name wins.
        if (localModelInfo != null && localModelInfo.getSources() != null && localModelInfo.getSources().getList() != null && !TextUtils.isEmpty(pageName)) {
            for (SourceModel sm : localModelInfo.getSources().getList()) {
                if (sm == null) {
                    continue;
                }
                String projectUrl = sm.getUrl();
                if (StringUtil.isEmpty(projectUrlFromPageUrl)) {
                    projectUrlFromPageUrl = getDownLoadResName();
                }

                String matchResName = !TextUtils.isEmpty(sourceModelUrl) ? sourceModelUrl : projectUrlFromPageUrl;
                if (!TextUtils.isEmpty(projectUrl) && matchResName.equals(projectUrl)) {
                    hasLocalModel = true;
                    localSourceModel = sm;
                    break;
                }
            }
        }

        // Registers the explicit url once as pending; an existing entry, including one already
        // marked true, is kept.
        if (!TextUtils.isEmpty(sourceModelUrl) && !resDownloadInfoMap.containsKey(sourceModelUrl)) {
            resDownloadInfoMap.put(sourceModelUrl, false);
        }

        //如果是非阻塞的，直接加载
        if (localSourceModel != null && localSourceModel.getInnerBlock() == 0) {
            bundleCheckCallback.callLoadJsBundle("非阻塞加载，直接加载:", localSourceModel);
            logger.debug("非阻塞加载，直接加载:");
            return;
        }

        // A blocking local entry whose recorded unzip time is not earlier than now is also loaded
        // directly; the time string must parse as a long.
        if (localSourceModel != null && localSourceModel.getInnerBlock() == 1) {
            long unzipTime = Long.parseLong(localSourceModel.getSetting().getUnzip().getTime());
            if (unzipTime >= System.currentTimeMillis()) {
                bundleCheckCallback.callLoadJsBundle(null, localSourceModel);
                return;
            }
        }

        // Same version, downloaded and unzipped: load it. Same version and downloaded but not
        // unzipped: run the local model again. Otherwise: download the server model.
        if (hasNetworkModel && hasLocalModel) {//网络和本地都有
            if (netSourceModel.getVersion().equals(localSourceModel.getVersion()) && localSourceModel.getIsDownload() && localSourceModel.getSetting().getUnzip().isUnzip()) {
                logger.debug("网络和本地都有,版本号相同" + bundleCheckCallback);
                bundleCheckCallback.callLoadJsBundle("网络和本地都有,版本号相同 且下载解压,直接加载,版本号：" + localSourceModel.getVersion(), localSourceModel);
                logger.debug("网络和本地都有,版本号相同 且下载解压,直接加载,版本号：" + localSourceModel.getVersion());
            } else {
                logger.debug("网络和本地都有,版本号不相同 或者 没下载 或者 没解压 下载zip");
                if (netSourceModel.getVersion().equals(localSourceModel.getVersion()) && localSourceModel.getIsDownload()) {
                    bundleCheckCallback.callShowLoading(localSourceModel, "网络和本地都有,版本号相同且下载，解压:");
                    downloadSourceModel(localSourceModel, bundleCheckCallback, updateEvent);
                } else {
                    bundleCheckCallback.callShowLoading(netSourceModel, "网络和本地都有,版本号不相同 或者 没下载:");
                    downloadSourceModel(netSourceModel, bundleCheckCallback, updateEvent);
                }
            }
        } else {
            if (hasNetworkModel) {//网络有且本地没有
                bundleCheckCallback.callShowLoading(netSourceModel, "网络有且本地没有:");
                downloadSourceModel(netSourceModel, bundleCheckCallback, updateEvent);
            } else if (hasLocalModel) {//网络没有，本地有，直接加载
                logger.debug("网络没有，本地有，直接加载");
                bundleCheckCallback.callLoadJsBundle("网络没有，本地有，直接加载:", localSourceModel);
            } else {//网络没，本地没，下载json
                // With no entry in either list, loading is shown with a null model. A background
                // thread then fetches the single JSON and downloads it, and reports error -1 if
                // the fetch returns null.
                logger.debug("网络没，本地没，下载json");
                bundleCheckCallback.callShowLoading(null, "网络没，本地没，下载json:");
                final String fsourceModeUrl = sourceModelUrl;
                ThreadUtils.postOnBackgroundThread(() -> {
                    SourceModel singleSourceModel = downloadSourceModelJson(localModelInfo, fsourceModeUrl);
                    if (singleSourceModel == null) {
                        bundleCheckCallback.callShowError(-1, "下载失败");
                        return;
                    }
                    // downloadSourceModelJson may already have appended this model to the same
                    // list; removing the first equal entry and appending again leaves the
                    // in-memory list ending with it.
                    if (localModelInfo != null && localModelInfo.getSources() != null && localModelInfo.getSources().getList() != null) {
                        localModelInfo.getSources().getList().remove(singleSourceModel);
                        localModelInfo.getSources().getList().add(singleSourceModel);
                    }
                    downloadSourceModel(singleSourceModel, bundleCheckCallback, updateEvent);
                });
            }
        }
    }

    /**
     * Both debug checks return false outside debug builds and never call DebugUtil there.
     */
    protected boolean isLocalUrlDebug(String url) {
        return Config.isDebug() && DebugUtil.updateUrlDebugHostByName(getContext(), url);
    }

    protected boolean isDebugModule(String moduleName) {
        return Config.isDebug() && DebugUtil.updateModuleDebugHostByName(getContext(), moduleName);
    }

    /**
     * The parameter shadows the pageUrl field; when it is empty, matching falls back to the page's
     * resource name. Returns null when the server chart file is missing or unparsable, or when
     * pageName is empty.
     */
    protected SourceModel findModel(String pageUrl) {
        String netChartsSdPath = ResourcePath.getNetChartsPath(getContext());
        UpdateInfoModel netUpdateInfo = new Gson().fromJson(SdUtil.getFileFromSd(netChartsSdPath), UpdateInfoModel.class);
        if (netUpdateInfo == null || netUpdateInfo.getSources() == null || netUpdateInfo.getSources().getList() == null || TextUtils.isEmpty(pageName)) {
            return null;
        }
        for (SourceModel sm : netUpdateInfo.getSources().getList()) {
            String projectUrl = sm.getUrl();
            projectUrlFromPageUrl = getDownLoadResName();

            String matchResName = !TextUtils.isEmpty(pageUrl) ? pageUrl : projectUrlFromPageUrl;
            Log.d(TAG, "matchResName1: " + matchResName + " " + projectUrl);
            if (!TextUtils.isEmpty(projectUrl) && matchResName.equals(projectUrl)) {
                return sm;
            }
        }
        return null;
    }


    @Override
    public void containerCloseAction() {
        super.containerCloseAction();
        DMLog.d(TAG,"containerCloseAction");
        if(MultiNvUtilKt.isRootNavigator(navigator)){
            //返回上一页
            navigator.backward();
        }else {
            //返回root页面关闭导航下弹
            GANavigator.rootNavigator.backward("@animate=popbottom");
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("page_title", "通用导航栏");
        BuryPointApi.onElementClick("", "os_app_navbar_close", "关闭", paramMap, null);
    }

    /**
     * Default lifecycle, key, touch, share, message and push hooks do nothing; onPageKeyDown
     * returns false by default.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean onPageKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public boolean onEnableBackPressed() {
        // Returns true by default.
        return true;
    }

    public void touch(MotionEvent event) {
    }

    public void updateShareContent(ShareData shareData) {
        DMLog.d(TAG, "updateShareContent");
    }

    public void sendMessages(WritableArray folders, WritableMap command, String resolve, final String reject) {
        Log.d(TAG, "sendMessage");
    }

    public void onReceivePushMsg(HashMap receivedMap) {

    }

    @Override
    public void onPageDestroy() {
        // The default oldStyle is "light-content", so the light style is restored unless
        // "dark-content" was captured.
        mStatusBarHelper.setTranslucent(true);
        if (oldColor != -1)
            mStatusBarHelper.setColor(oldColor, true);
        if (TextUtils.equals(oldStyle, "dark-content"))
            mStatusBarHelper.setBarDarkStyle();
        else
            mStatusBarHelper.setBarLightStyle();
        super.onPageDestroy();
    }

    /**
     * 页面内容准备被显示，记录显示时间并上报进入页面。
     */
    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        // Start time for the dwell time computed in onReportPagePV; reporting only happens when
        // BizInfoManager reports agreement.
        dmStartTime = System.currentTimeMillis();
        logger.debug("Page properties----> pageName=" + getPageName() + ",pageUrl=" + getPageUrl() + ",pageStoreId=" + pageStoreId + ",pageVenderId=" + pageVenderId + ",pageReferer=" + pageReferer);
        if (BizInfoManager.Companion.getInstance().isAgree()) {
            onReportPageEnterPV();
        }
    }

    /**
     * 页面初始化时记录当前屏幕亮度。
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        // The brightness is read later on the UI thread; the context is cast to MainActivity.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                screenBright = AndroidUtil.getScreenBright((MainActivity) getContext());
                DMLog.d("onPageInit bright: " + screenBright);
            }
        });
    }

    /**
     * 返回到本页面前恢复屏幕亮度。
     */
    @Override
    public void onPageWillBackwardToMe() {
        super.onPageWillBackwardToMe();
        DMLog.d("onPageWillBackwardToMe bright: " + screenBright);
        AndroidUtil.setScreenBrightness((MainActivity) getContext(), screenBright);
    }

    /**
     * 页面内容将被隐藏，上报页面PV并收起键盘。
     */
    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
        if (BizInfoManager.Companion.getInstance().isAgree()) {
            onReportPagePV(false);
        }
        SysUtilKt.hideKeyBoard(getContext(), this);
    }

    @Override
    public void onPageDidBackwardToMe() {
        super.onPageDidBackwardToMe();
        // Set after the page is returned to and passed to both page reports; nothing here resets
        // it.
        backToMe = true;
    }

    public void onReportPageEnterPV() {
        List<Function0<Unit>> funcList;
        funcList = new ArrayList<>();
        // The report runs as a function list handed to LaunchHelper, so it reads dmStartTime and
        // backToMe when it executes.
        funcList.add(() -> {
            BuryPointApi.onPageEnter(String.valueOf(dmStartTime), backToMe, BasePage.this);
            return null;
        });
        LaunchHelper.INSTANCE.launch(funcList);
    }

    public void onReportPagePV(boolean isShutDown) {
        List<Function0<Unit>> funcList = new ArrayList<>();
        funcList.add(() -> {
            long dmEndTime = System.currentTimeMillis();
            // Dwell time is end minus start, e.g. shown at 10000 ms and hidden at 25000 ms reports
            // 15000.
            dwellTime = dmEndTime - dmStartTime;
            BuryPointApi.onPagePV(String.valueOf(dmStartTime), String.valueOf(dwellTime), backToMe, BasePage.this);
            dwellTime = System.currentTimeMillis();
            // onPageWillBeHidden passes false. With true, this page's tab id, tab title and url
            // are copied into the referer fields.
            if (isShutDown) {
                refTabId = pageTabId;
                refTabTitle = pageTabTitle;
                pageReferer = BasePage.this.getPageUrl();
            }
            return null;
        });
        LaunchHelper.INSTANCE.launch(funcList);
    }

    public void onEventMainThread(GAWatchTowerBaseEvent event) {

        if (event instanceof RnPageUpdatingEvent) {
            Log.d("RnPageUpdatingEvent", "正在下载1");
            String url = ((RnPageUpdatingEvent) event).url;
            String pageResName = getDownLoadResName();
            Log.d(TAG, "pageResName1: " + pageResName + "<--->" + url + "----" + isLoad);
            // Because && binds tighter than ||, an event matches when it is for this page's own
            // resource not yet loaded, or for a url still marked false in resDownloadInfoMap.
            if (pageResName.equals(url) && !isLoad || (resDownloadInfoMap.get(url) != null && !resDownloadInfoMap.get(url))) {
                Log.d("RnPageUpdatingEvent", "正在下载2");
                long downLoadsize = ((RnPageUpdatingEvent) event).downloadSize;
                long totalSize = ((RnPageUpdatingEvent) event).totalSize;
                // Integer percent, e.g. 300 of 1200 bytes gives 25.
                long pagePrecent = downLoadsize * 100 / totalSize;
                //计算速度
                long currentTime = System.currentTimeMillis();
                long time = currentTime - lastTimeStamp;
                if (time != 0) {
                    // Byte delta / 1024 * 1000 / ms gives KB/s, e.g. 512000 more bytes over 500 ms
                    // gives 500 * 1000 / 500 = 1000. A zero interval keeps the previous speed.
                    downloadSpeed = (downLoadsize - downloadSizeStamp) / 1024 * 1000 / time;
                }
                lastTimeStamp = currentTime;
                downloadSizeStamp = downLoadsize;
                Log.d(TAG, "pagePrecent: " + pagePrecent);
                try {
                    // Below 100 percent, speed, total size and progress are shown; at 100, only
                    // the unzipping text.
                    if (pagePrecent < 100) {
                        resInfoUpdate("更新中" + downloadSpeed + " kb/s (" + formatPercentSize(totalSize) + ")");
                        resProgressUpdate(pagePrecent);
                    } else {
                        resInfoUpdate("下载完成，解压中......");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (event instanceof RnpageUpdatedEvent) {
            boolean isDownloadSuccessAndUnzip = ((RnpageUpdatedEvent) event).isDownloadSuccessAndUnzip;
            Log.d(TAG, "isDownloadSuccessAndUnzip: " + isDownloadSuccessAndUnzip);
            Object message = ((RnpageUpdatedEvent) event).message;
            Log.d(TAG, "message: " + message);
            String url = ((RnpageUpdatedEvent) event).url;
            Log.d(TAG, "url: " + url);
            Log.d(TAG, "isLoadBundle: " + isLoad);

            String pageResName = getDownLoadResName();
            Log.d(TAG, "pageResName2: " + pageResName + "<--->" + url);
            if (pageResName.equals(url) && !isLoad || (resDownloadInfoMap.get(url) != null && !resDownloadInfoMap.get(url))) {//当前页面和加载页面匹配
                try {
                    // Success and failure go to the subclass hooks, and the event is then marked
                    // handled: the page's own resource sets isLoad, while other urls are marked
                    // true in the map.
                    if (isDownloadSuccessAndUnzip) {
                        // 下载且解压成功直接加载新的bundle（包括首次加载到本地的）
                        logger.debug("下载且解压成功直接加载新的bundle");
                        onDownloadSuccessAndUnzipSuccess((RnpageUpdatedEvent) event);

                    } else {
                        // 下载或者解压失败加载旧的bundle （如果1代表旧的bundle）或者 显示错误
                        logger.debug("下载或者解压失败加载" + (finishIsUseOld == 0 ? "错误界面" : "旧的bundle"));
                        onDownloadSuccessAndUnzipFailed((RnpageUpdatedEvent) event, finishIsUseOld, message);

                    }
                    if (pageResName.equals(url)) {
                        isLoad = true;
                    } else {
                        resDownloadInfoMap.put(url, true);
                    }
                } catch (Exception e) {
                    // An exception from a hook is reported and the failure hook runs with the
                    // exception as its message.
                    CollectionTryCatchInfo.collectCatchException(e);
                    logger.debug("下载处理错处，加载" + (finishIsUseOld == 0 ? "错误界面" : "旧的bundle") + ",出错原因：" + e.getMessage());

                    onDownloadSuccessAndUnzipFailed((RnpageUpdatedEvent) event, finishIsUseOld, e);
                }

            }


        }

    }

    /**
     * 下载且解压成功直接加载新的bundle
     */
    protected void onDownloadSuccessAndUnzipSuccess(RnpageUpdatedEvent event) {
    }

    /**
     * Receives the saved useOld flag and the event message, or the exception thrown while handling
     * the event.
     */
    protected void onDownloadSuccessAndUnzipFailed(RnpageUpdatedEvent event, int finishIsUseOld, Object message) {
    }

    protected void onShow(RnpageUpdatedEvent event) {
    }


    /**
     * Receives the status text built in onEventMainThread, either speed with total size or the
     * unzipping notice.
     */
    protected void resInfoUpdate(String infoText) {
    }

    /**
     * Receives the integer percent of an event that is still below 100.
     */
    protected void resProgressUpdate(long precentSize) {
    }

    /**
     * Refreshes the unread count only when the previous page url contains one of the two listed
     * routes. An empty prePageUrl is logged and ignored.
     */
    protected void reloadUpdateMsgInfo() {
        DMLog.d(TAG, "UnreadMsgUpdate: " + prePageUrl);
        if (StringUtil.isEmpty(prePageUrl)) {
            DMLog.e("pagePreUrlIsNull!");
            return;
        }

        if (prePageUrl.contains("rn://personalcenter/personalcenter.jsbundle/PCBusiness") || prePageUrl.contains("rn://messageCenter/messageCenter.jsbundle/HomePage")) {
            PullUnReadInfoMessage.INSTANCE.loadUnReadNum();
        }
    }


}
