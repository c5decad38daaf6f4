/*
 * Hosts a React Native screen on top of a camera panel that runs in one of three modes: barcode
 * scanning, photo capture or video recording. onPageInit configures the title bar and asks for
 * permissions. Once they are granted, it inflates the scan or camera layout into the stub frame,
 * takes the controller from that panel and registers this page for its callbacks. It then starts
 * the bundle check, whose callbacks switch the screen between loading, failure and RN views. Scan
 * results go to JS as an event, and video results go back to the ICameraResult that RN passed in.
 * Because mPanel and controller are only set inside the permission callback, most methods check
 * mPanel before touching the controller.
 */
package com.priberix.partner.framework.page.scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.burycode.CollectionGalleonAction;
import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.partner.framework.R;
import com.priberix.partner.framework.business.databury.BuryPointApi;
import com.priberix.partner.framework.model.OSPageConfig;
import com.priberix.partner.framework.model.event.BaseEvent;
import com.priberix.partner.framework.model.event.ScanRnEvent;
import com.priberix.partner.framework.page.BaseRNPage;
import com.priberix.partner.framework.page.BundleCheckCallback;
import com.priberix.partner.framework.page.web.dmweb.model.ToastUtil;
import com.priberix.partner.framework.permission.PagePermissionInterceptor;
import com.priberix.partner.framework.permission.PermissionGroup;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.PdaControlKtHelper;
import com.priberix.partner.framework.util.share.ShareData;
import com.priberix.partner.framework.util.unReadInfo.PullUnReadInfoMessage;
import com.priberix.partner.framework.view.common.IndicatorProgressbar;
import com.priberix.partner.framework.view.common.NetImageView;
import com.priberix.partner.framework.view.dialog.CommonDialog;
import com.priberix.partner.framework.view.dialog.ShowErrorDialog2;
import com.priberix.partner.framework.view.navigation.OSTitle;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.bradato.ui.control.BaseController;
import com.bradato.ui.control.CameraController;
import com.bradato.ui.control.abs.ICamerar;
import com.bradato.ui.control.abs.IScanner;
import com.bradato.ui.control.callback.ICameraResult;
import com.bradato.ui.control.callback.IScanResult;
import com.bradato.ui.view.CommonCameraView;
import com.bradato.ui.view.CommonScanView;
import com.bradato.ui.view.IView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import kotlin.Unit;

/**
 * Implements the back-button handler, the camera and scan callbacks and BundleCheckCallback.
 * onPageInit registers it through setRnBundleCheckCallback, so bundle check results come back
 * through the call* methods below.
 */
public class CommonRNScanPage extends BaseRNPage
        implements DefaultHardwareBackBtnHandler, ICameraResult, IScanResult, BundleCheckCallback {
    private static boolean IS_DEBUG = true;

    /**
     * Null until the permission callback in onPageInit assigns it from mPanel.getController(). The
     * casts to IScanner, ICamerar or CameraController elsewhere depend on which layout was
     * inflated.
     */
    BaseController controller; // 通用扫码
    private static final String TAG = CommonRNScanPage.class.getSimpleName();
    static GALog logger = new GALog(CommonRNScanPage.class);

    private TextView load_failed_reload_btn;
    private TextView load_failed_jumpover_btn;
    private IndicatorProgressbar mIndicatorProgressBar;
    private NetImageView gif_view;
    private RelativeLayout loading_layout;
    private TextView load_failed_error_info;
    private RelativeLayout load_failed_layout;
    private TextView update_tv;

    /**
     * Holds the callback last passed to takeVideo or stopVideo. takeVideoError and
     * takeVideoSuccess forward to it, and it is never cleared afterwards.
     */
    private ICameraResult handleCameraResultFromRN = null;

    private ReactRootView mReactRootView;
    private CommonDialog gifviewDialog = null;

    private IView mPanel;
    private FrameLayout mScaAndRNLayout;

    /**
     * Starts true so that the first onPageDidShown resumes the controller once a panel exists.
     * onPageDidHidden sets it back to true after pausing, and it is cleared after each resume.
     */
    private boolean mIsNeedSwithIn = true;

    /**
     * Read in onPageInit to choose the layout and the permissions. Later changeCameraToType only
     * updates this value, calling validate or reStart at most; the inflated layout stays as it is.
     */
    private int scanCameraType = 0;//0是扫描  1是照相   3是录像

    private boolean isBackIntercept=false;
    /**
     * A value of 1 turns on extra-camera mode through isExtraCamera. That mode sets the default
     * pixel range and makes ScanRnEvent and the hide/backward hooks leave the panel alone.
     */
    private int camera=0;

    /**
     * Code 3 (video) needs both camera and microphone; every other code, including 0 and 1, asks
     * for camera only.
     */
    private String[] getPermissions(int code) {
        if (code == 3) {
            return PermissionGroup.INSTANCE.getCAMERA_AND_MICROPHONE();
        } else {
            return PermissionGroup.INSTANCE.getCAMERA();
        }
    }

    private boolean isExtraCamera() {
        return camera == 1;
    }

    private boolean isScanMode(int code) {
        return code == 0;
    }

    /**
     * Used only in extra-camera, non-scan mode, and only when both are non-zero and maxPixel >=
     * minPixel. For example, min 8000000 and max 4000000 fall back to the defaults of 12000000 to
     * 24000000.
     */
    private int minPixel = 0;
    private int maxPixel = 0;

    private String dmOSPageConfig = null;
    private OSPageConfig osPageConfig = null;

    private OSTitle osTitle;

    private ShowErrorDialog2 dialog;

    /**
     * Set in onPageDidLoad; scanResult logs the elapsed time since then.
     */
    long startTime = 0;

    /**
     * The failure layout appears only for errorCode 0 while nothing has loaded yet. Any other
     * code, or an error after a successful start, falls through to loadJsBundle. For example, code
     * 0 before startReactApplication succeeds shows the failure view, and code 2 just loads the
     * bundle.
     */
    private void showError(int errorCode, Object errorMessage) {
        if (errorCode == 0 && !isLoad) {
            isLoad = false;
            mScaAndRNLayout.setVisibility(GONE);
            if (mPanel != null) {
                mPanel.setVisibility(GONE);
                // Pausing keeps the camera from running behind the failure view.
                controller.pause();
            }
            mReactRootView.setVisibility(INVISIBLE);

            loading_layout.setVisibility(INVISIBLE);
            load_failed_layout.setVisibility(VISIBLE);
            load_failed_error_info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            load_failed_error_info.getPaint().setAntiAlias(true);
            load_failed_error_info.setText("错误信息");
            // errorMessage may be a String from the bundle callbacks or the Exception caught in
            // startModulePage; it is passed as is to showDialog.
            load_failed_error_info.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(errorMessage);
                }
            });
        } else {
            loadJsBundle();
        }
    }

    /**
     * The loading view replaces everything only when model is null, or when getInnerBlock() is 1
     * and the unzip time, parsed as epoch milliseconds, is already in the past. For example,
     * innerBlock 0 leaves the screen unchanged.
     */
    private void showLoading(SourceModel model) {
        if (model == null || (model.getInnerBlock() == 1 && Long.parseLong(model.getSetting().getUnzip().getTime()) < System.currentTimeMillis())) {
            isLoad = false;
            if (mPanel != null) {
                mPanel.setVisibility(GONE);
                controller.pause();
            }
            mScaAndRNLayout.setVisibility(GONE);
            mReactRootView.setVisibility(INVISIBLE);

            loading_layout.setVisibility(VISIBLE);
            load_failed_layout.setVisibility(INVISIBLE);
            load_failed_layout.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reverses showLoading and showError: shows the RN view and the panel, and resumes the
     * controller.
     */
    private void showRn() {
        mReactRootView.setVisibility(VISIBLE);
        if (mPanel != null) {
            mPanel.setVisibility(VISIBLE);
            controller.resume();
        }
        mScaAndRNLayout.setVisibility(VISIBLE);

        loading_layout.setVisibility(INVISIBLE);
        load_failed_layout.setVisibility(INVISIBLE);
    }

    private String dmShowTitleBar;
    private String sysBgColor;

    /**
     * Passes the title-bar flag and the page-config string to osTitle. The first lambda routes the
     * title's back action to onEnableBackPressed; the second does nothing. The parsed config is
     * then read back into osPageConfig.
     */
    private void titleConfig() {
        osTitle.osTitleConfig(this, dmShowTitleBar, dmOSPageConfig, () -> {
            onEnableBackPressed();
            return Unit.INSTANCE;
        }, () -> {
            return Unit.INSTANCE;
        });
        osPageConfig = osTitle.getOSPageConfig();
    }

    /**
     * rn加载bundle包前调用
     */
    @Override
    public void callLoadJsBundle(String msg) {
        Log.d(TAG, "callJsBundle: " + msg);
        if (msg != null) {
            logger.debug(msg + moduleName);
        }
        loadJsBundle();
    }

    @Override
    public void callLoadJsBundle(String msg, SourceModel model) {
        callLoadJsBundle(msg);
    }

    @Override
    public void callShowError(int errorCode, String errorMessage) {
        // Funnels into showError, so code 0 before loading shows the failure view and any other
        // code loads the bundle.
        Log.d(moduleName, "callShowError: " + errorMessage + " code: " + errorCode);
        showError(errorCode, errorMessage);

    }

    @Override
    public void callShowLoading(SourceModel model, String msg) {
        Log.d(TAG, "callShowLoading: " + msg);
        if (msg != null) {
            logger.debug(msg + moduleName);
        }
        showLoading(model);


    }

    public CommonRNScanPage(Context context) {
        super(context);
    }

    /**
     * 切换相机
     *
     * @param type 0 扫描 ；1相机 ；3录像；
     */

    public void changeCameraToType(int type) {
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mPanel == null) {
                    return;
                }
                PagePermissionInterceptor.checkPermissions(getPermissions(type), () -> {
                    if (isExtraCamera() && !isScanMode(type)) {//切换不是扫描 都是照相 并且 是只可以照相
                        if (type == 3) {
                            scanCameraType = 3;
                        } else if (type == 1) {
                            scanCameraType = 1;
                            mPanel.validate(isExtraCamera());
                        }
                    } else {
                        if (!isScanMode(type)) {
                            scanCameraType = 1;
                        } else {
                            ((IScanner) controller).reStart();
                            scanCameraType = 0;
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
        });

    }

    @Override
    public void containerMoreAction() {
        super.containerMoreAction();
        DMLog.d(TAG, "containerMoreAction");
        osTitle.showBottomMenu();
        PullUnReadInfoMessage.INSTANCE.loadUnReadNum();
        // 顶部的更多点击
        HashMap<String, String> params = new HashMap<>();
        params.put("page_title", "通用导航栏");
        BuryPointApi.onElementClick("", "os_app_navbar_more", "更多", params, null);
    }

    /**
     * 控制闪光灯开关
     *
     * @param flashTag true:打开 false:关闭
     */

    public void flashMode(boolean flashTag) {
        if (flashTag) {
            controller.openFlash();
        } else {
            controller.closeFlash();
        }
    }

    /**
     * Derived from the class of the inflated panel, not from scanCameraType. With no panel yet it
     * returns 0, so scan() and stopScan() still post work that then finds mPanel null and does
     * nothing.
     */
    public int getCameraType() {
        if (mPanel != null && mPanel instanceof CommonScanView) {
            return 0;
        } else if (mPanel != null && mPanel instanceof CommonCameraView) {
            return 1;
        }
        return 0;
    }

    /**
     * ICameraResult 回调 start
     **/
    @Override
    public void handleCameraError() {
        // Only logged; no error reaches JS from here.
        logger.error("scan hanlde camera error");
    }

    /**
     * These page-level picture callbacks are left empty, so nothing is forwarded from them.
     */
    @Override
    public void handleResultBase64(String s) {
    }


    @Override
    public void handleResultPictureError(String message) {
    }

    @Override
    public void handleResultPictureUrl(String url) {
    }


    @Override
    public void handleResultPictureUrlAndCode(String s, String s2) {
    }

    /**
     * ICameraResult 回调 end
     *
     * */

    public void lightOn(boolean turnOn) {
        // controller must implement IScanner, or this cast throws. It is set with the panel.
        if (mPanel == null) {
            return;
        }
        // Turning the light on or off goes through the scanner interface; flashMode uses the
        // BaseController methods instead.
        if (turnOn) {
            ((IScanner) controller).lightOn();
        } else {
            ((IScanner) controller).lightOff();
        }

    }

    @Override
    public void loadView() {
        super.loadView();
    }

    @Override
    protected void onDownloadSuccessAndUnzipFailed(RnpageUpdatedEvent event, int errorCode, Object errorMessage) {
        showError(errorCode, errorMessage);
    }

    @Override
    protected void onDownloadSuccessAndUnzipSuccess(RnpageUpdatedEvent event) {
        loadJsBundle();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        if (event instanceof ScanRnEvent && equals(navigator.getTopPage())) {
            ScanRnEvent scanRnEvent = (ScanRnEvent) event;
            if (!isExtraCamera()) {
                if (mPanel == null) {
                    return;
                }
                if (scanRnEvent.isOpenScan) {
                    mPanel.setVisibility(View.VISIBLE);
                    controller.resume();
                } else {
                    mPanel.setVisibility(View.GONE);
                    controller.pause();
                }
            }
        }
    }

    @Override
    public void onPageDestroy() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageDestroy");
        super.onPageDestroy();
        if (controller != null && controller instanceof IScanner) {
            ((IScanner) controller).destroy();
        }
        PdaControlKtHelper.INSTANCE.openPdaScanner();
        load_failed_reload_btn = null;
        load_failed_jumpover_btn = null;
        mIndicatorProgressBar = null;
        gif_view = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidHidden() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageDidHidden");
        super.onPageDidHidden();
        if (!isExtraCamera()) {
            if (mPanel != null && controller.isFocus()) {
                mIsNeedSwithIn = true;
                controller.pause();
            }
        }


    }

    @Override
    public void onPageDidLoad() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageDidLoad");
        super.onPageDidLoad();
        Log.d(TAG, "onPageDidLoad");
        startTime = System.currentTimeMillis();
        Log.d(TAG, "scan>start");
    }


    @Override
    public void onPageDidShown() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageDidShown");
        super.onPageDidShown();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume((Activity) getContext(), this);
        }
        if (mIsNeedSwithIn) {
            if (mPanel != null) {
                controller.resume();
                mIsNeedSwithIn = false;
            }
        }
    }

    @Override
    public void onPageInit() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageInit");
        super.onPageInit();
        titleConfig();

        Log.d(TAG, "onPageInit: " + moduleName);
        if (!TextUtils.isEmpty(sysBgColor)) {
            // sysBgColor is given without the hash; for example "FFFFFF" becomes "#FFFFFF", and a
            // value Color.parseColor cannot read throws.
            mScaAndRNLayout.setBackgroundColor(Color.parseColor("#" + sysBgColor));
        }


        // Checked first so that a repeated init does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PagePermissionInterceptor.checkPermissions(getPermissions(scanCameraType), () -> {
            FrameLayout frameLayout = findViewById(R.id.stub_common_scan);
            // Only 0 gets the scan layout; both 1 and 3 inflate the camera layout.
            int layout = scanCameraType == 0 ? R.layout.common_scan : R.layout.common_camera;
            View view = LayoutInflater.from(getContext()).inflate(layout, frameLayout);
            mPanel = view.findViewById(R.id.layout_dm_common_view);
            controller = mPanel.getController();
            controller.setCameraCallBack(CommonRNScanPage.this);
            controller.setScanCallBack(CommonRNScanPage.this);

            // Outside extra-camera mode the camera is started with 0 and 0 as its range; in
            // extra-camera mode it gets either the configured range or the defaults.
            if (!isScanMode(scanCameraType)) {
                int sMinPixel = 0;
                int sMaxPixel = 0;
                if (isExtraCamera()) {
                    if (minPixel != 0 && maxPixel != 0 && maxPixel >= minPixel) {
                        sMinPixel = minPixel;
                        sMaxPixel = maxPixel;
                    } else {
                        sMinPixel = 12000000;
                        sMaxPixel = 24000000;
                    }
                }
                controller.init(sMinPixel, sMaxPixel);
                mPanel.validate(isExtraCamera());
            } else {
                // Scan mode also initialises with 0 and 0, then starts scanning right away.
                Log.d(TAG, "initScan");
                controller.init(0, 0);
                ((IScanner) controller).start();
            }
            return Unit.INSTANCE;
        });

        gif_view.setImageUrl(true, R.raw.update_loading2);
        mIndicatorProgressBar.updateProgress(0);
        // The hardware scanner stays closed while this page lives and is reopened in
        // onPageDestroy.
        PdaControlKtHelper.INSTANCE.closePdaScanner();
        setRnBundleCheckCallback(this);
        checkOrLoadJsBundle();
    }

    @Override
    public void onPageWillBackwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageWillBackwardToMe");
        // Resumes a focused controller outside extra-camera mode and clears the flag, so the next
        // onPageDidShown does not resume it again.
        super.onPageWillBackwardToMe();
        if (!isExtraCamera()) {
            if (mPanel != null && controller.isFocus()) {
                controller.resume();
                mIsNeedSwithIn = false;
            }
        }
        // Scanning is restarted whenever the page comes back in scan mode with a panel, even when
        // the focus check above did not resume the controller.
        if (isScanMode(scanCameraType) && mPanel != null) {
            ((IScanner) controller).reStart();
        }
    }

    @Override
    public void onPageWillForwardToMe() {
        CollectionGalleonAction.collectionPageLifecycle("com.priberix.partner.framework.page.scan.CommonRNScanPage", "onPageWillForwardToMe");
        super.onPageWillForwardToMe();
        Log.d(TAG, "onPageWillForwardToMe");
    }

    @Override
    protected void onShow(RnpageUpdatedEvent event) {
        showRn();
    }

    /**
     * The dialog object is reused, but its texts and buttons are set again on each call. Skipping
     * loads whatever bundle is currently present.
     */
    public void onclickGifview() {
        logger.debug("点击了弹框");
        if (gifviewDialog == null) {
            gifviewDialog = new CommonDialog(getContext());
        }
        gifviewDialog.setContent("是否跳过此次更新");
        gifviewDialog.setLeftButton("等待更新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifviewDialog.dismiss();
            }
        });
        gifviewDialog.setRightButton("跳过更新", new OnClickListener() {
            @Override
            public void onClick(View v) {
                gifviewDialog.dismiss();
                loadJsBundle();
            }
        });
        gifviewDialog.show();
    }

    /* ************* 公共方法 ***************/
    public void onclickLoadFailedJumpoverBtn() {
        loadJsBundle();
    }

    public void onclickLoadFailedReloadBtn() {
        checkOrLoadJsBundle();
    }

    @Override
    protected void resInfoUpdate(String title) {
        // Shows the base class's status title in the update text.
        super.resInfoUpdate(title);
        update_tv.setText(title);
    }

    @Override
    protected void rnRootViewRelease() {
        super.rnRootViewRelease();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
    }

    /************ 二维码扫码相关 ***************/
    public void scan() {
        if (getCameraType() == 0) {//扫码UI界面
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanel != null) {
                        ((IScanner) controller).reStart();
                    }
                }
            });
        }
    }

    @Override
    public void scanError(int error) {
        logger.debug("scan result error: " + error);
    }


    @Override
    public void scanResult(String result) {
        // The duration is measured from onPageDidLoad. The result reaches JS as a "galleon" event
        // named priberix.scan.message.
        Log.d(TAG, "scan>end:" + result + "  duration: " + (System.currentTimeMillis() - startTime));
        WritableMap params = Arguments.createMap();
        params.putString("name", "priberix.scan.message");
        params.putString("content", result);
        managerContextSendEvent("galleon", params);
    }

    @Override
    public void sendMessages(WritableArray taskCount, WritableMap dmData, String dmTypeId, String dmTypeName) {
        super.sendMessages(taskCount, dmData, dmTypeId, dmTypeName);
        DMLog.d(TAG, "sendMessages: name: " + dmTypeName);
        if ("taskMsgRefresh".equals(dmTypeName)) {
            osTitle.updateMsg();
        }
    }

    @Override
    protected void startModulePage() {
        super.startModulePage();
        Log.d(TAG, "startModulePage>>>>: " + moduleName + ">>>>>>>>>>>>>>>>>" + mReactRootView + "  id:" + mReactRootView.getId());

        if (mReactInstanceManager != null) {
            showRn();
            try {
                mReactRootView.startReactApplication(mReactInstanceManager, moduleName, buildRnPropertyParams());
                isLoad = true;
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                logger.debug(e.getMessage());
                showError(0, e);
            }
        }
    }

    /**
     * Same as scan().
     */
    public void startScan() {
        scan();
    }


    /**
     * Pauses and then stops the scanner on the UI thread; scan() or reStart starts it again.
     */
    public void stopScan() {
        if (getCameraType() == 0) {
            ThreadUtils.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanel != null) {
                        controller.pause();
                        ((IScanner) controller).stop();
                    }
                }
            });
        }
    }

    /**
     * Returns silently without the needed permissions (camera, plus microphone when scanCameraType
     * is 3). It stores the callback so that video results go back to this caller.
     */
    public void stopVideo(ICameraResult iCameraResult) {
        if (!PagePermissionInterceptor.hasAllPermission(getPermissions(scanCameraType))) {
            return;
        }
        if (controller != null && controller instanceof ICamerar) {
            Log.d("stopVideo", "收到rn停止录像事件");
            handleCameraResultFromRN = iCameraResult;
            ((ICamerar) controller).stopVideo(iCameraResult);
        }
    }

    /**
     * The camera check shows a toast and stops; otherwise storage permission is requested and the
     * shot is taken with the old-camera path, only on a CameraView panel. Exceptions are reported
     * to the collector and printed.
     */
    public void takePicture(int maxPicSize, int photoSize, int flashMode, int type, String path, final String name, ICameraResult iCameraResult) {
        if (!PagePermissionInterceptor.hasAllPermission(getPermissions(scanCameraType))) {
            ToastUtil.showAlertToast(getContext(), "请开启相机权限", 1);
            return;
        }
        PagePermissionInterceptor.checkPermissions(PermissionGroup.INSTANCE.getSTORAGE(), () -> {
            if (mPanel != null && mPanel instanceof CommonCameraView) {
                logger.debug("收到rn拍照事件");
                try {
                    ((CameraController) controller).takePictureOldCamera(maxPicSize, photoSize, flashMode, type, path, name, iCameraResult);
                } catch (Exception e) {
                    CollectionTryCatchInfo.collectCatchException(e);
                    e.printStackTrace();
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Same flow as the other overload, but it uses the new-camera capture without flash or type
     * arguments.
     */
    public void takePicture(int maxPicSize, int photoSize, String path, String name, ICameraResult iCameraResult) {
        if (!PagePermissionInterceptor.hasAllPermission(getPermissions(scanCameraType))) {
            ToastUtil.showAlertToast(getContext(), "请开启相机权限", 1);
            return;
        }
        PagePermissionInterceptor.checkPermissions(PermissionGroup.INSTANCE.getSTORAGE(), () -> {
                    if (mPanel != null && mPanel instanceof CommonCameraView) {
                        logger.debug("【新】收到rn拍照事件");
                        try {
                            ((CameraController) controller).takePictureNewCamera(maxPicSize, photoSize, path, name, iCameraResult);

                        } catch (Exception e) {
                            CollectionTryCatchInfo.collectCatchException(e);
                            e.printStackTrace();
                        }
                    }
                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * maxTime must be digits; for example "30" gives 30 and an empty value gives 0. A non-numeric
     * value such as "abc" calls takeVideoError and then still starts recording with 0.
     */
    public void takeVideo(String maxTime, String path, ICameraResult iCameraResult) {
        if (!PagePermissionInterceptor.hasAllPermission(getPermissions(scanCameraType))) {
            ToastUtil.showAlertToast(getContext(), "请开启相机权限", 1);
            return;
        }

        PagePermissionInterceptor.checkPermissions(PermissionGroup.INSTANCE.getSTORAGE(), () -> {
            int recordTime = 0;
            try {
                if (!TextUtils.isEmpty(maxTime)) {
                    recordTime = Integer.valueOf(maxTime);
                }
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                iCameraResult.takeVideoError("传递的录像时间必须为纯数字");
            }
            if (controller != null && controller instanceof ICamerar) {
                logger.debug("收到rn开始录像事件");
                this.handleCameraResultFromRN = iCameraResult;
                ((ICamerar) controller).startRecord(recordTime, path, iCameraResult);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void takeVideoError(String s) {
        if (handleCameraResultFromRN != null) {
            handleCameraResultFromRN.takeVideoError(s);
        }
    }

    @Override
    public void takeVideoSuccess(String s) {
        if (handleCameraResultFromRN != null) {
            handleCameraResultFromRN.takeVideoSuccess(s);
        }
    }

    /******************************/

    @Override
    public void touch(MotionEvent event) {
        try {
            if (controller != null) {
                controller.onTouch(event);
            }
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void updateShareContent(ShareData content) {
        super.updateShareContent(content);
        if (osTitle != null) {
            osTitle.updateShareContent(content);
        }
    }

    /**
     * Only true calls the controller's front/back switch, and only for an ICamerar; false does
     * nothing, so two calls with true switch twice.
     */
    public void useBackDevice(boolean isBackDevice) {
        if (isBackDevice) {
            if (controller instanceof ICamerar) {
                ((ICamerar) controller).switchCameraFrontOrBackground();
            }
        }
    }

}
