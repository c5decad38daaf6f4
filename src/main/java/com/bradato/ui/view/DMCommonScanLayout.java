/*
 * Combines two camera paths in one layout. On the scan/preview path, a DMCameraManager drives the
 * texture view. On the additional-surface path, CameraHelper takes photos and RecordHelper records
 * video on a separate SurfaceView. The init methods choose which surface is visible and create
 * their helper on first call. Camera results come back through the ICameraResult methods and are
 * forwarded unchanged to the handler given to setHandleScanResult, while visibility changes,
 * switchIn and switchOut pause or resume the manager and keep mIsSwitchIn in step.
 */
package com.bradato.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.priberix.gacommon.log.GALog;
import com.bradato.ui.R;
import com.bradato.ui.camera.DMCameraManager;
import com.bradato.ui.control.callback.ICameraResult;
import com.bradato.ui.extra.CameraHelper;
import com.bradato.ui.extra.RecordHelper;
import com.bradato.ui.tool.bitmaputils.BitmapUtil;
import com.bradato.ui.widget.APTextureView;
import com.bradato.ui.widget.ScanModeView;

public class DMCommonScanLayout extends RelativeLayout implements ICameraResult {
    GALog                log               = new GALog(DMCommonScanLayout.class);
    private Activity     mActivity;
    private APTextureView mAPTextureView;
    //增加额外层surface
    private SurfaceView extraSurface;
    public  ScanModeView mToolScanTopView;
    private View         rootView;
    public  DMCameraManager        mScanManager;
    private ICameraResult          mHandleCameraResult;
    /**
     * True while the layout counts as being in the foreground; setVisibility, switchIn and
     * switchOut update it, and isSwithIn reports it.
     */
    private boolean      mIsSwitchIn       = false;
    private FrameLayout  flScanCustomLayout;
    private CameraHelper cameraHelper;
    private RecordHelper recordHelper;

    public DMCommonScanLayout(Context context)                                                      {
        super(context);
        initViews(context);
    }

    public DMCommonScanLayout(Context context, AttributeSet attrs)                                  {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.common_camera, this);
        // The cast requires an Activity context, which the camera manager and helpers later
        // receive.
        mActivity = (Activity) context;
        if (view != null) {
            mAPTextureView = view.findViewById(R.id.surfaceView);
            mToolScanTopView = view.findViewById(R.id.top_view);
            extraSurface = view.findViewById(R.id.extra_surfaceView);
            flScanCustomLayout = view.findViewById(R.id.fl_bottom_custom);
        }
    }

    /**
     * Shows the texture view and top overlay and hides the extra surface; the manager is created
     * and wired once, so repeated calls only change visibility.
     */
    public void initScan() {
        extraSurface.setVisibility(GONE);
        mAPTextureView.setVisibility(VISIBLE);
        mToolScanTopView.setVisibility(VISIBLE);
        if (mScanManager == null) {
            mScanManager = new DMCameraManager(true);
            mScanManager.setICameraResult(this);
            // The manager reports to this layout rather than to the outside handler, so its
            // results pass through the forwarding methods below.
            mScanManager.onCreat(mAPTextureView, mToolScanTopView, mActivity);
        }
    }

    /**
     * Same as initScan except that the top overlay stays hidden; both methods share one
     * mScanManager, so whichever runs first creates it.
     */
    public void initOldCamera() {
        extraSurface.setVisibility(GONE);
        mAPTextureView.setVisibility(VISIBLE);

        mToolScanTopView.setVisibility(GONE);

        if (mScanManager == null) {
            mScanManager = new DMCameraManager(true);
            mScanManager.setICameraResult(this);
            mScanManager.onCreat(mAPTextureView, mToolScanTopView, mActivity);
        }

    }

    /**
     * Leaves only the extra SurfaceView visible and creates no camera object by itself.
     */
    public void initBaseExtra() {
        mAPTextureView.setVisibility(View.GONE);
        mToolScanTopView.setVisibility(View.GONE);
        extraSurface.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化基础拍照相关
     */
    public void initExtraCamera(int width, int height) {
        initBaseExtra();
        // Width and height matter only when the helper is first created; later calls with other
        // sizes keep the existing helper.
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper(mActivity, extraSurface, width, height);
        }
    }

    /**
     * 初始化录制相关view
     */
    public void initExtraRecord() {
        initBaseExtra();
        if (recordHelper == null) {
            // The camera is read from cameraHelper, so initExtraCamera has to have run before
            // this, and the orientation is taken from BitmapUtil.mphoneOritation at creation time.
            recordHelper = new RecordHelper(mActivity, cameraHelper.getCamera(), BitmapUtil.mphoneOritation, extraSurface);
        }
    }

    //用于接收处理扫描结果
    public void setHandleScanResult(ICameraResult tModeCallBack) {
        this.mHandleCameraResult = tModeCallBack;
    }

    /**
     * 额外层拍照方法
     */
    public void takePicture(int width, int height, String uploadId, String path, ICameraResult tCallback) {
        // Does nothing until initExtraCamera has created the helper; the result is delivered to
        // tCallback, not to the handler set by setHandleScanResult.
        if (cameraHelper != null) {
            Log.d("DMCommonScanLayout", "takePicture");
            cameraHelper.takePicture(width, height, uploadId, path, tCallback);
        }
    }

    /**
     * 开始录制
     *
     * @param maxDuration 录制最大时长
     */
    public void startRecord(int maxDuration, String path, ICameraResult tCallback) {
        // Skipped until initExtraRecord has created the recorder; the helper takes the path before
        // the maximum duration.
        if (recordHelper != null) {
            Log.d("DMCommonScanLayout", "startRecord");
            recordHelper.startRecord(path, maxDuration, tCallback);
        }
    }

    /**
     * 结束录制
     */
    public void stopVideo(ICameraResult tCallback) {
        // Like startRecord, this does nothing until initExtraRecord has run.
        if (recordHelper != null) {
            Log.d("DMCommonScanLayout", "stopVideo");
            recordHelper.stopRecord(tCallback);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Anything other than VISIBLE pauses the manager and clears the flag; on VISIBLE the flag
        // is set only if a manager exists, so before initScan or initOldCamera the layout keeps
        // reporting false.
        if (visibility != VISIBLE) {
            mIsSwitchIn = false;
            //此view被切到后台 暂停相机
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
    public void handleResultPictureUrl(String url) {
        // This and the following result methods pass their arguments unchanged to the handler
        // registered through setHandleScanResult.
        mHandleCameraResult.handleResultPictureUrl(url);
    }

    @Override
    public void handleResultPictureError(String msg) {
        mHandleCameraResult.handleResultPictureError(msg);
    }

    @Override
    public void handleResultBase64(String data) {
        mHandleCameraResult.handleResultBase64(data);
    }

    @Override
    public void handleResultPictureUrlAndCode(String url, String picBase64) {
        mHandleCameraResult.handleResultPictureUrlAndCode(url, picBase64);
    }

    @Override
    public void takeVideoSuccess(String path) {
        mHandleCameraResult.takeVideoSuccess(path);
    }

    @Override
    public void takeVideoError(String error_code) {
        mHandleCameraResult.takeVideoError(error_code);
    }

    /**
     * View切入前台时调用
     */
    public void switchIn() {
        log.debug("switchIn CommonScan start" + mScanManager);
        // Unlike setVisibility, this sets the flag even when no manager has been created yet.
        mIsSwitchIn = true;
        //此view切换到前台，恢复扫描
        if (mScanManager != null) {
            mScanManager.onResume();
        }
    }

    /**
     * View切出前台时调用
     */
    public void switchOut() {
        //此view被切到后台 暂停相机
        log.debug("switchOut CommonScan stop;");
        mIsSwitchIn = false;
        if (mScanManager != null) {
            mScanManager.onPause();
        }
    }

    /**
     * 重置相机 重启扫描
     *
     * @param immediately true 立即执行  false 延时执行
     */
    private void restartScan(boolean immediately) {
        if (mScanManager != null) {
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

    //页面销毁
    public void onDestroy() {
        // Passes destruction on to the camera manager if initScan or initOldCamera created one.
        if (mScanManager != null) {
            mScanManager.onDestroy();
        }
    }

    public FrameLayout getFlScanCustomLayout() {
        return flScanCustomLayout;
    }

}
