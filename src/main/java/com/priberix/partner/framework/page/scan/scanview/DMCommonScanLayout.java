/*
 * Hosts a scanner preview and a separate surface for photos and video, and switches which one is
 * shown. Construction inflates the layout and its stub and looks up the child views. initScan and
 * initOldCamera show the texture preview and create a single shared ScanManager. initExtraCamera
 * and initExtraRecord show the extra surface and create CameraHelper and RecordHelper. The class
 * is itself the HandleCameraResult given to ScanManager and forwards results to the callback from
 * setHandleScanResult. The mIsSwitchIn flag, set by switchIn, switchOut and setVisibility, decides
 * whether scan results are delivered and whether a failed scan restarts.
 */
package com.priberix.partner.framework.page.scan.scanview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gacommon.log.GALog;
import com.priberix.partner.framework.MainActivity;
import com.priberix.partner.framework.R;
import com.bradato.ui.as.tool.HandleCameraResult;
import com.bradato.ui.as.tool.ScanManager;
import com.bradato.ui.tool.bitmaputils.BitmapUtil;
import com.bradato.ui.extra.CameraHelper;
import com.bradato.ui.extra.RecordHelper;
import com.bradato.ui.widget.APTextureView;
import com.bradato.ui.widget.ma.ToolScanTopView;

public class DMCommonScanLayout extends BaseScanView implements HandleCameraResult {

    GALog log = new GALog(DMCommonScanLayout.class);
    private View rootView;
    public ToolScanTopView mToolScanTopView;
    private APTextureView mAPTextureView;

    private MainActivity mActivity;
    private HandleCameraResult mHandleCameraResult;

    private SurfaceView extraSurface;
    public ScanManager mScanManager;
    private boolean mIsSwitchIn;


    /* 第三方相机 */
    private CameraHelper cameraHelper;
    private RecordHelper recordHelper;


    private FrameLayout flScanCustomLayout;

    public DMCommonScanLayout(Context context) {
        super(context);
        initViews(context);
    }

    public DMCommonScanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.dm_common_scan_layout, this);
        // The cast requires the hosting context to be a MainActivity; any other context throws
        // ClassCastException here.
        mActivity = (MainActivity) context;
        try {
            ViewStub stub = findViewById(R.id.dm_common_scan_ali_view_stub);
            rootView = stub.inflate();
        } catch (Exception e) {
            // ignored: the views are looked up below whenever a root view exists
        } finally {
            // If the stub could not be inflated, all four view fields stay null, and the init
            // methods that use them need a non-null root view.
            if (rootView != null) {
                mAPTextureView = rootView.findViewById(R.id.surfaceView);
                mToolScanTopView = rootView.findViewById(R.id.top_view);
                extraSurface = rootView.findViewById(R.id.extra_surfaceView);
                flScanCustomLayout = rootView.findViewById(R.id.fl_bottom_custom);
            }
        }
    }

    /**
     * 初始化扫码
     */
    public void initScan() {
        extraSurface.setVisibility(GONE);
        mAPTextureView.setVisibility(VISIBLE);
        mToolScanTopView.setVisibility(VISIBLE);
        // One ScanManager serves both initScan and initOldCamera. After the first call, a later
        // call only changes which views are visible.
        if (mScanManager == null) {
            mScanManager = new ScanManager();
            mScanManager.setHandleCameraResult(this);
            mScanManager.onCreat(mAPTextureView, mToolScanTopView, mActivity);
        }
    }

    /**
     * 初始化原始相机
     */
    public void initOldCamera() {
        extraSurface.setVisibility(GONE);
        mAPTextureView.setVisibility(VISIBLE);
        // Differs from initScan only in hiding the top overlay view.
        mToolScanTopView.setVisibility(GONE);
        if (mScanManager == null) {
            mScanManager = new ScanManager();
            mScanManager.setHandleCameraResult(this);
            mScanManager.onCreat(mAPTextureView, mToolScanTopView, mActivity);
        }
    }

    /**
     * 初始化拍照或摄像
     */
    public void initBaseExtra() {
        mAPTextureView.setVisibility(GONE);
        mToolScanTopView.setVisibility(GONE);
        extraSurface.setVisibility(VISIBLE);

    }

    /**
     * 初始化拍照
     *
     * @param minValue
     * @param maxValue
     */
    public void initExtraCamera(int minValue, int maxValue) {
        initBaseExtra();
        // Created once, so the minimum and maximum from the first call are kept and later values
        // are ignored.
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper(mActivity, extraSurface, minValue, maxValue);
        }
    }


    public void initExtraRecord() {
        initBaseExtra();
        // Takes its camera from cameraHelper, so initExtraCamera must have run first. The
        // orientation is read from BitmapUtil at the moment the helper is created.
        if (recordHelper == null) {
            recordHelper = new RecordHelper(mActivity
                    , cameraHelper.getCamera()
                    , BitmapUtil.mphoneOritation
                    , extraSurface);
        }

    }

    /**
     * 设置拍照回调抽象方法
     *
     * @param call
     */
    public void setHandleScanResult(HandleCameraResult call) {
        mHandleCameraResult = call;
    }


    /**
     * 拍照
     *
     * @param maxSize
     * @param returnType          返回给前端的类型
     * @param dir
     * @param pictureName
     * @param handleCameraResult  接口
     */
    public void takePicture(int maxSize
            , int returnType
            , String dir
            , String pictureName
            , HandleCameraResult handleCameraResult) {
        // Does nothing until initExtraCamera has created the helper. The callback passed here goes
        // straight to CameraHelper instead of the one set through setHandleScanResult.
        if (cameraHelper != null) {
            Log.d("DMCommonScanLayout", "takePicture");
            cameraHelper.takePicture(maxSize, returnType, dir, pictureName, handleCameraResult);
        }
    }


    /**
     * 开始录制视频
     *
     * @param duration
     * @param dir
     * @param handleCameraResult
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startRecord(int duration, String dir, HandleCameraResult handleCameraResult
    ) {
        // Does nothing until initExtraRecord has run. Note that RecordHelper takes the directory
        // before the duration.
        if (recordHelper != null) {
            Log.d("DMCommonScanLayout", "startRecord");
            recordHelper.startRecord(dir, duration, handleCameraResult);
        }
    }


    /**
     * 停止录制视频
     *
     * @param handleCameraResult
     */
    public void stopVideo(HandleCameraResult handleCameraResult) {
        if (recordHelper != null) {
            Log.d("DMCommonScanLayout", "stopVideo");
            recordHelper.stopRecord(handleCameraResult);
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view clears the flag and pauses scanning. Showing it resumes scanning and
        // sets the flag only when a ScanManager exists, so the flag stays false before initScan or
        // initOldCamera.
        if (visibility != View.VISIBLE) {
            mIsSwitchIn = false;
            if (mScanManager != null) {
                mScanManager.onPause();
            }
        } else {
            if (mScanManager != null) {
                mScanManager.onResume();
                mIsSwitchIn = true;
            }
        }
    }

    @Override
    public void handleResult(final String result) {
        // The flag is checked inside the posted runnable, so a switchOut between posting and
        // running drops the result. Null or empty results are also dropped.
        ThreadUtils.postOnUIThread(new Runnable() {
            @Override
            public void run() {
                log.debug("scan result : " + result);
                if (!mIsSwitchIn) {
                    return;
                }
                if (!TextUtils.isEmpty(result) && mHandleCameraResult != null) {
                    mHandleCameraResult.handleResult(result);
                }
            }
        });
    }

    @Override
    public void handleResultError() {
        log.debug("handle result error");
        // A failed decode restarts scanning right away, but only while switched in.
        if (!mIsSwitchIn) {
            return;
        }
        restartScan(true);
    }

    @Override
    public void handleCameraError() {
        log.debug("打开相机出错");
    }

    /**
     * This and the other forwarders below pass results to the callback from setHandleScanResult,
     * so that callback must be set before any result arrives.
     */
    @Override
    public void handleResultPictureUrl(String resultUrl) {
        mHandleCameraResult.handleResultPictureUrl(resultUrl);
    }

    @Override
    public void handleResultPictureError(String errorMsg) {
        mHandleCameraResult.handleResultPictureError(errorMsg);
    }

    @Override
    public void handleResultBase64(String base64) {
        mHandleCameraResult.handleResultBase64(base64);
    }

    @Override
    public void handleResultPictureUrlAndCode(String url, String code) {
        mHandleCameraResult.handleResultPictureUrlAndCode(url, code);
    }

    @Override
    public void takeVideoSuccess(String url) {
        mHandleCameraResult.takeVideoSuccess(url);
    }

    @Override
    public void takeVideoError(String msg) {
        mHandleCameraResult.takeVideoError(msg);
    }


    @Override
    public void switchIn() {
        log.debug("switchIn CommonScan start");
        mIsSwitchIn = true;
        if (mScanManager != null) {
            mScanManager.onResume();
        }
    }

    @Override
    public void switchOut() {
        log.debug("switchOut CommonScan stop;");
        mIsSwitchIn = false;
        if (mScanManager != null) {
            mScanManager.onPause();
        }
    }

    /**
     * 重新开始扫码
     */
    private void restartScan(boolean immediately) {
        if (mScanManager != null) {
            // True restarts at once; false waits 3500 ms on the view's handler. handleResultError,
            // the only caller, passes true.
            if (immediately) {
                mScanManager.restartScan();
            } else {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScanManager.restartScan();
                    }
                }, 3500);
            }
        }
    }

    public boolean isSwithIn() {
        return mIsSwitchIn;
    }

    /**
     * Releases only the ScanManager, and only if initScan or initOldCamera created it.
     */
    public void onDestroy() {
        if (mScanManager != null) {
            mScanManager.onDestroy();
        }
    }

    /**
     * Returns null when the stub could not be inflated in initViews.
     */
    public FrameLayout getFlScanCustomLayout() {
        return flScanCustomLayout;
    }
}
