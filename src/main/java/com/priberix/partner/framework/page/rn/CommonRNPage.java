/*
 * Hosts a React Native module inside a native page and switches it between three views: a loading
 * panel, a failure panel and the React root view. onPageInit sets up the title bar, the loading
 * animation, the progress bar and the watermark. It then registers this page as the bundle-check
 * callback and starts checkOrLoadJsBundle. The base class then reports back through the call* and
 * onDownload* callbacks, which lead to showLoading, showError or loadJsBundle. startModulePage
 * mounts the module and sets the inherited isLoad flag, and showError reads that flag to choose
 * between the failure panel and reloading the cached bundle.
 */
package com.priberix.partner.framework.page.rn;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.partner.framework.R;
import com.priberix.partner.framework.business.databury.BuryPointApi;
import com.priberix.partner.framework.model.OSPageConfig;
import com.priberix.partner.framework.model.UserInfo;
import com.priberix.partner.framework.page.BaseRNPage;
import com.priberix.partner.framework.page.BundleCheckCallback;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.StringUtil;
import com.priberix.partner.framework.util.share.ShareData;
import com.priberix.partner.framework.util.unReadInfo.PullUnReadInfoMessage;
import com.priberix.partner.framework.view.WatermarkView;
import com.priberix.partner.framework.view.common.IndicatorProgressbar;
import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.partner.framework.view.dialog.CommonDialog;
import com.priberix.partner.framework.view.navigation.OSTitle;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;

import kotlin.Unit;

public class CommonRNPage extends BaseRNPage implements BundleCheckCallback {

    private static final String TAG = CommonRNPage.class.getSimpleName();
    /**
     * Shared by all instances; its debug lines end with moduleName so each module's messages can
     * be told apart.
     */
    static GALog logger = new GALog(CommonRNPage.class);

    public ReactContext mReactContext;
    private NetImageView gif_view;
    private RelativeLayout loading_layout;
    private RelativeLayout load_failed_layout;
    private TextView load_failed_jumpover_btn;
    private TextView load_failed_reload_btn;
    private TextView load_failed_error_info;
    private IndicatorProgressbar mIndicatorProgressBar;
    private OSTitle osTitle;
    private LinearLayout mPageRootView;// 页面根控件
    private ReactRootView mReactRootView;
    private TextView update_tv;
    /**
     * Set to true in onPageInit just before setWaterMark; while false, setWaterMark draws nothing.
     */
    private boolean isShowWatermark;//是否显示水印
    /**
     * setWaterMark acts only when this is a WatermarkView instance.
     */
    private View waterMarkView;//水印控件
    private String watermarkText;//水印文字
    /**
     * Held as text and parsed with Float.parseFloat in setWaterMark, so a non-numeric value throws
     * NumberFormatException there; defaults to "0.07" when empty.
     */
    private String watermarkAlpha;//水印透明度
    /**
     * Parsed like watermarkAlpha; defaults to "40" when empty.
     */
    private String watermarkFontOfSize;//水印文字大小
    private String watermarkFontOfColor;// 水印颜色
    private boolean isBackIntercept = false;//RN页面是否可以拦截返回事件
    /**
     * Created on first use and reused; its text and buttons are set again on every onclickGifview
     * call.
     */
    private CommonDialog gifviewDialog = null;
    private String dmShowTitleBar;
    /**
     * Passed to osTitle.osTitleConfig together with dmShowTitleBar.
     */
    private String dmOSPageConfig = null;
    /**
     * Read back from osTitle after osTitleConfig has run, so it is null until titleConfig is
     * called.
     */
    private OSPageConfig osPageConfig = null;

    public CommonRNPage(Context context) {
        super(context);
    }


    /**
     * 设置水印
     * watermarkText     水印文字
     * watermarkAlpha    水印透明度
     * watermarkFontOfSize   水印文字大小
     */
    private void setWaterMark() {
        if (waterMarkView instanceof WatermarkView && isShowWatermark) {
            // Builds the text from stored user info: "Priberix" when there is none, otherwise the
            // user name, three spaces and the last four phone digits. For example, name "Li" and
            // phone "13800001234" give "Li   1234"; a phone of four or fewer characters is used
            // whole.
            if (TextUtils.isEmpty(watermarkText)) {
                String name = "Priberix";
                UserInfo userInfo = GAStorage.getInstance().get("user", UserInfo.class);
                if (userInfo != null && userInfo.userInfo != null) {
                    name = watermarkText = userInfo.userInfo.userName;
                    String phoneNo = userInfo.userInfo.phoneNo;
                    if (StringUtil.isEmpty(phoneNo)) {
                        // With no phone number the method returns before drawing, yet
                        // watermarkText already holds the user name from the line above.
                        return;
                    }
                    if (phoneNo.length() > 4) {
                        phoneNo = phoneNo.substring(phoneNo.length() - 4);
                    }
                    name = name + "   " + phoneNo;
                }
                watermarkText = name;
            }
            if (TextUtils.isEmpty(watermarkAlpha)) {
                watermarkAlpha = "0.07";
            }
            if (TextUtils.isEmpty(watermarkFontOfSize)) {
                watermarkFontOfSize = "40";
            }
            ((WatermarkView) waterMarkView).setWatermark(watermarkText,
                    Float.parseFloat(watermarkAlpha),
                    Float.parseFloat(watermarkFontOfSize),
                    watermarkFontOfColor);
        }
    }

    /**
     * Posts to the UI thread because it changes views. A code of 0 while nothing has loaded
     * (isLoad false) shows the failure panel. Any other case falls back to loading the cached
     * bundle.
     */
    private void showError(final int isShowOldBundle, final Object errorMessage) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (0 == isShowOldBundle && !isLoad) {
                    isLoad = false;
                    mReactRootView.setVisibility(View.INVISIBLE);
                    loading_layout.setVisibility(View.INVISIBLE);
                    load_failed_layout.setVisibility(View.VISIBLE);
                    //文字下划线设置
                    load_failed_error_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    //抗锯齿
                    load_failed_error_info.getPaint().setAntiAlias(true);
                    load_failed_error_info.setText("错误信息");
                    // errorMessage may be a String from the callbacks or an Exception from
                    // startModulePage; it is passed unchanged to showDialog.
                    load_failed_error_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(errorMessage);
                        }
                    });
                    return;
                }
                //加载上一次缓存的Bundle
                loadJsBundle();
            }
        });
    }

    private void showLoading(final SourceModel pageModel) {
        // Parsed as a: model null, or (inner block 1 and unzip time already past). For example,
        // inner block 0 leaves the views as they are. Long.parseLong throws if the time string is
        // not numeric.
        if (pageModel == null || (pageModel.getInnerBlock() == 1) && Long.parseLong(pageModel.getSetting().getUnzip().getTime()) < System.currentTimeMillis()) {
            isLoad = false;
            mReactRootView.setVisibility(View.INVISIBLE);
            loading_layout.setVisibility(View.VISIBLE);
            load_failed_layout.setVisibility(View.INVISIBLE);
            load_failed_layout.setVisibility(View.INVISIBLE);
        }
    }

    private void showRn() {
        mReactRootView.setVisibility(View.VISIBLE);
        loading_layout.setVisibility(View.INVISIBLE);
        load_failed_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * The Kotlin function types expect Unit, hence the Unit.INSTANCE returns. Back runs
     * onEnableBackPressed, and refresh calls navigator.refreshPage.
     */
    private void titleConfig() {
        osTitle.osTitleConfig(this, dmShowTitleBar, dmOSPageConfig, () -> {
            onEnableBackPressed();
            return Unit.INSTANCE;
        }, () -> {
            navigator.refreshPage();
            return Unit.INSTANCE;
        });
        osPageConfig = osTitle.getOSPageConfig();
    }

    @Override
    public void callLoadJsBundle(String message) {
        Log.d(TAG, "callJsBundle: " + message);
        if (message != null) {
            logger.debug(message + moduleName);
        }
        //加载上一次缓存的Bundle
        loadJsBundle();
    }

    @Override
    public void callLoadJsBundle(String message, SourceModel model) {
        callLoadJsBundle(message);
    }

    @Override
    public void callShowError(int isShowOldBundle, String message) {
        Log.d(moduleName, "callShowError: " + message + " code: " + isShowOldBundle);
        showError(isShowOldBundle, message);
    }

    @Override
    public void callShowLoading(SourceModel pageModel, String message) {
        Log.d(TAG, "callShowLoading: " + message);
        if (message != null) {
            logger.debug(message + moduleName);
        }
        showLoading(pageModel);
    }

    @Override
    public void containerMoreAction() {
        super.containerMoreAction();
        DMLog.d(TAG, "containerMoreAction");
        osTitle.showBottomMenu();
        //拉取未读数量
        PullUnReadInfoMessage.INSTANCE.loadUnReadNum();
        HashMap<String, String> param = new HashMap<>();
        param.put("page_title", "通用导航栏");
        BuryPointApi.onElementClick("", "os_app_navbar_more", "更多", param, null);
    }

    @Override
    protected SourceModel findModel(String moduleName) {
        return super.findModel(null);
    }

    @Override
    public void loadView() {
        super.loadView();
    }

    @Override
    protected void onDownloadSuccessAndUnzipFailed(RnpageUpdatedEvent rnpageUpdatedEvent, int code, Object message) {
        //显示错误信息
        showError(code, message);
    }

    @Override
    protected void onDownloadSuccessAndUnzipSuccess(RnpageUpdatedEvent event) {
        //下载成功 解压成功 加载Bundle
        loadJsBundle();
    }

    @Override
    public void onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.rn.CommonRNPage", "onPageDestroy");
        super.onPageDestroy();
        gif_view = null;
        load_failed_jumpover_btn = null;
        load_failed_reload_btn = null;
        mIndicatorProgressBar = null;
    }

    @Override
    public void onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.rn.CommonRNPage", "onPageDidLoad");
        super.onPageDidLoad();
        if (osTitle != null) {
            osTitle.showTitleAboutGuide();
        }
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.rn.CommonRNPage", "onPageInit");
        super.onPageInit();
        Log.d(TAG, "onPageInit");
        titleConfig();
        gif_view.setImageUrl(true, R.raw.update_loading2);
        isShowWatermark = true;
        mIndicatorProgressBar.updateProgress(0);
        //判断是否显示水印
        setWaterMark();
        setRnBundleCheckCallback(this);
        checkOrLoadJsBundle();
    }

    @Override
    public void onPageWillForwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.rn.CommonRNPage", "onPageWillForwardToMe");
        super.onPageWillForwardToMe();
    }

    @Override
    protected void onShow(RnpageUpdatedEvent rnpageUpdatedEvent) {
        showRn();
    }

    /**
     * Asks whether to skip the pending update. "Wait" only closes the dialog, while "skip" loads
     * the previously kept bundle.
     */
    public void onclickGifview() {
        logger.debug("点击了弹框");
        if (gifviewDialog == null) {
            gifviewDialog = new CommonDialog(getContext());
        }
        gifviewDialog.setContent("是否跳过此次更新");
        gifviewDialog.setLeftButton("等待更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifviewDialog.dismiss();
                //用户取消跳过更新
            }
        });
        gifviewDialog.setRightButton("跳过更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gifviewDialog.dismiss();
                //加载上一次保留的Bundle包
                loadJsBundle();
            }
        });
        gifviewDialog.show();
    }

    public void onclickLoadFailedJumpoverBtn() {
        //加载上一次保留的Bundle包
        loadJsBundle();
    }

    /**
     * Runs the whole check-and-load again, unlike the jump-over button, which loads the kept
     * bundle directly.
     */
    public void onclickLoadFailedReloadBtn() {
        checkOrLoadJsBundle();
    }

    @Override
    protected void resInfoUpdate(String resInfo) {
        super.resInfoUpdate(resInfo);
        update_tv.setText(resInfo);
    }

    @Override
    protected void resProgressUpdate(long progress) {
        super.resProgressUpdate(progress);
        // Narrowed to int for the progress bar.
        mIndicatorProgressBar.updateProgress((int) progress);
    }

    @Override
    protected void rnBundleInitComplete() {
        super.rnBundleInitComplete();
    }

    @Override
    protected void rnRootViewRelease() {
        super.rnRootViewRelease();
        if (mReactRootView != null) {
            Log.e(TAG, "rnRootViewRelease: " + moduleName + " ReactRootView: " + mReactRootView);
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }


    @Override
    public void sendMessages(WritableArray writableArray, WritableMap writableMap, String coverId, String eventName) {
        super.sendMessages(writableArray, writableMap, coverId, eventName);
        DMLog.d(TAG, "sendMessages: name: " + eventName);
        // Only this event name refreshes the message indicator in the title bar; the base class
        // handles all other events.
        if ("taskMsgRefresh".equals(eventName)) {
            osTitle.updateMsg();
        }
    }

    /**
     * start page  on react-native
     */
    @Override
    protected void startModulePage() {
        super.startModulePage();
        Log.d(TAG, "startModulePage: " + moduleName);

        // Without an instance manager nothing is mounted and the views stay as they are.
        if (mReactInstanceManager != null) {
            showRn();
            try {
                mReactRootView.startReactApplication(mReactInstanceManager, moduleName, buildRnPropertyParams());
                // Set only after a successful start, so any later showError with code 0 reloads
                // the bundle instead of showing the failure panel.
                isLoad = true;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                logger.debug(e.getMessage());
                // Code 0 shows the failure panel unless an earlier start had already set isLoad.
                showError(0, e);
            }

        }
    }

    @Override
    public void updateShareContent(ShareData shareData) {
        super.updateShareContent(shareData);
        // The title may be absent, so share data is forwarded only when it exists.
        if (osTitle != null) {
            osTitle.updateShareContent(shareData);
        }
    }
}
