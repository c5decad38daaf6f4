/*
 * Drives a camera for code scanning, photo capture and video recording on top of an
 * MPaasScanService, an APTextureView preview and an optional ScanModeView overlay. The host calls
 * onCreat first, then onResume and onPause with the activity lifecycle, and onDestroy last.
 * onResume opens the camera through the service's CameraHandler, and the service answers through
 * bqcCallback, whose onParametersSetted marks the service ready and wires the display and
 * recognition engine. Scan results arrive through makeScanResultCallback, go to the overlay and,
 * on the UI thread, to the IScanResult listener, and can re-arm scanning. Photos and videos report
 * through ICameraResult, while pauseOrResume, scanSuccess, postcode and bqcServiceSetup are shared
 * state read by the callbacks.
 */
package com.bradato.ui.camera;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.bradato.ui.R;
import com.bradato.ui.ScanType;
import com.bradato.ui.control.callback.ICameraResult;
import com.bradato.ui.control.callback.IScanResult;
import com.bradato.ui.tool.bitmaputils.BitmapUtil;
import com.bradato.ui.widget.APTextureView;
import com.bradato.ui.widget.ScanModeView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements the producer contract through which ScanHandler asks this manager for an engine
 * callback per ScanType.
 */
public class DMCameraManager implements ScanHandler.ScanResultCallbackProducer {
    /**
     * Null until onCreat; getCamera, initZoom, autoFocus, stopAutoFocus and setIsOpenFlashMode
     * call it directly, so they need onCreat to have run first.
     */
    public MPaasScanService bqcScanService;
    private CameraHandler cameraScanHandler;
    private ScanHandler scanHandler;

    /**
     * Passed to setScanEnable each time startPreview opens the camera.
     */
    private boolean isScanEnable = false;// 是否是扫码模式
    /**
     * Static and bound to the main looper, so the auto-zoom steps posted by invalidate run on the
     * UI thread, and all instances share this one handler.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private final int MaxIndex = 10;
    // 是否正在连续变焦
    private volatile boolean disableConitueZoom;
    /**
     * Cached camera used by zoomIn and zoomOut; set in onCreat, where it is null if the service
     * has not opened a camera yet, and refreshed on every pinch step.
     */
    private Camera camera;
    private Activity mActivity;
    private static final String TAG = "AAAA";

    private APTextureView mSurfaceView;// 视图上显示的surfaceview
    private Rect scanRect;// 识别区域
    private ScanModeView mScanTopView;// 设置顶视图的接口控制器
    /**
     * Set only on the UI thread in onParametersSetted; until then
     * configPreviewAndRecognitionEngine does nothing.
     */
    private boolean bqcServiceSetup;// 相机是否初始化摄像头成功的标志
    /**
     * Stays -1 until onParametersSetted stores the value the service hands back; onPause passes it
     * to CameraHandler.release.
     */
    private long postcode = -1;// 释放资源的凭证
    private ICameraResult mICameraResult;// 拍照或录视频回调结果监听
    private IScanResult mIScanResult;// 扫描结果回调结果监听

    /**
     * Set by takeRecordVideo to the new output file and read by stopRecordVideo to build the
     * result Uri.
     */
    File mRecAudioFile = null; // 录像文件
    /**
     * Feeds pinch events from setTouch to ScaleGestureListener; it is created in onCreat, so
     * setTouch needs onCreat first.
     */
    private ScaleGestureDetector gestureDetector;
    /**
     * 这是构造方法
     *
     * @param isScanEnable 是否开启摄像头扫描功能
     */
    public DMCameraManager(boolean isScanEnable) {
        this.isScanEnable = isScanEnable;
    }

    /**
     * 启动扫码组件 关于主线程的工作写到这里，并且不可阻塞
     */
    public void onCreat(APTextureView mSurfaceView, ScanModeView mScanTopView, Activity mActivity) {
        // Builds a new scan service on every call and routes its trace log to android.util.Log,
        // then initializes it and takes its camera handler, which the lifecycle methods and
        // callbacks below use.
        this.mActivity = mActivity;
        bqcScanService = new MPaasScanServiceImpl();
        bqcScanService.setTraceLogger(new MPaasLogger.BqcLogger() {
            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void e(String tag, String msg, Throwable throwable) {
                Log.e(tag, msg);
            }
        });

        bqcScanService.serviceInit(null);

        cameraScanHandler = bqcScanService.getCameraHandler();

        // The ScanHandler is bound to the same service, so the enable and disable calls made
        // through it act on that service.
        scanHandler = new ScanHandler();
        //获取扫描服务
        scanHandler.setBqcScanService(bqcScanService);

        this.mSurfaceView = mSurfaceView;
        this.mScanTopView = mScanTopView;

        // On a first onCreat this does nothing, since bqcServiceSetup is still false; the real
        // wiring runs again from onParametersSetted.
        configPreviewAndRecognitionEngine();

        // The overlay is optional, but without a ScanModeView onResume never starts the camera,
        // because autoStartScan runs only when mScanTopView is set.
        if (this.mScanTopView != null) {
            this.mScanTopView.setTopViewCallback(topViewCallback);
            this.mScanTopView.setScanManager(this);
            this.mScanTopView.attachActivity(this.mActivity);
        }

        gestureDetector = new ScaleGestureDetector(mActivity, new ScaleGestureListener());
        // If the service has not opened a camera yet this is null; setListener returns on null,
        // and ScaleGestureListener fetches the camera again on each pinch step.
        camera = getCamera();
        setListener(camera);
    }

    /**
     * 这是顶视图可以调用的方法,这些回调方法其中某些是介于顶视图初始化之后，设置给顶视图的，这样保证在顶视图收到回调时，可以安全执行
     */
    private ScanModeView.TopViewCallback topViewCallback = new ScanModeView.TopViewCallback() {
        @Override
        public boolean turnTorch() {
            // Flips the torch and returns the state read back from the service after the flip, not
            // the requested one.
            if (bqcScanService != null) {
                boolean lastFlashStatus = bqcScanService.isTorchOn();
                bqcScanService.setTorch(!lastFlashStatus);
                return bqcScanService.isTorchOn();
            }
            return false;
        }

        @Override
        public void turnEnvDetection(boolean on) {
        }

        @Override
        public void startPreview() {
            // Recreates the ScanHandler if it was dropped, then starts the camera only when the
            // service holds none, so repeated calls while previewing do nothing.
            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                //获取扫描服务
                scanHandler.setBqcScanService(bqcScanService);
            }
            if (bqcScanService != null && bqcScanService.getCamera() == null) {
                autoStartScan();
            }
        }

        @Override
        public void stopPreview(boolean isMergeLayer) {
            realStopPreview();
        }

        @Override
        public void clearSurface() {
        }

        @Override
        public void scanSuccess() {
            // Records a success reported by the overlay; restartScan and colosedScan clear the
            // flag again.
            scanSuccess = true;
        }
    };

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };


    /**
     * 配置预览和扫描引擎
     */
    private void configPreviewAndRecognitionEngine() {
        // Runs only once the surface view exists and the service has reported its parameters;
        // called from onCreat and again on the UI thread from onParametersSetted.
        if (mSurfaceView != null && bqcServiceSetup) {
            bqcScanService.setDisplay(mSurfaceView);

            cameraScanHandler.onSurfaceViewAvailable();

            if (scanHandler == null) {
                scanHandler = new ScanHandler();
                //获取扫描服务
                scanHandler.setBqcScanService(bqcScanService);
            }
            scanHandler.registerAllEngine(false);
            if (bqcScanService != null) {
                // The scan type is switched between disableScan and enableScan, so scanning
                // resumes with SCAN_MA selected.
                scanHandler.disableScan();
                //启动扫码服务
                scanHandler.setScanType(ScanType.SCAN_MA);
                scanHandler.enableScan();
            }
        }
    }

    /**
     * 设置相机-回调
     */
    private void setListener(Camera camera) {
        // Attaches preview, error and one-shot preview callbacks that only log; a null camera, as
        // before the camera opens, is skipped.
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                Log.e(TAG, "Camera.onPreviewFrame+" + camera);
            }
        });

        camera.setErrorCallback(new Camera.ErrorCallback() {
            @Override
            public void onError(int i, Camera camera) {
                Log.e(TAG, "Camera.onError:" + camera + "  error:" + i);
            }
        });

        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] bytes, Camera camera) {
                Log.e(TAG, "Camera.onPreviewFrame:" + camera);
            }
        });
    }

    /**
     * 这里执行自动扫描作业
     */
    private void autoStartScan() {
        // The camera handler gets bqcCallback and the ScanHandler gets this producer before
        // startPreview opens the camera, so the session's callbacks arrive on this instance.
        cameraScanHandler.init(mActivity, bqcCallback);
        scanHandler.setContext(mActivity, this);
        //启动camera
        startPreview();
    }

    /**
     * 抽象ScanType和scanCallback的关联
     */
    @Override
    public BQCScanEngine.EngineCallback makeScanResultCallback(final ScanType type) {
        // Only SCAN_MA yields a callback; any other type gets null.
        if (type == ScanType.SCAN_MA) {
            // 条码扫描引擎
            return new MaScanCallbackWithDecodeInfoSupport() {
                @Override
                public void onResultMa(final MultiMaScanResult result) {
                    // Scanning is disabled first, so no further frame produces a second result
                    // while this one is handled.
                    scanSuccess = true;
                    if (scanHandler != null) {
                        scanHandler.disableScan();
                        scanHandler.shootSound();
                    }

                    // 处理扫描成功后的工作
                    if (mScanTopView != null) {
                        mScanTopView.onResultMa(result);
                    }

                    // Listeners are involved only if at least one result exists and either
                    // ICameraResult or IScanResult is set; otherwise scanning stays disabled until
                    // restartScan is called.
                    if (result != null && result.maScanResults != null && result.maScanResults.length > 0) {
                        // 主程序开始定义的工作在这里
                        if (mICameraResult != null || mIScanResult != null) {
                            // Text is delivered only when mIScanResult is set and
                            // isHandleScanResult is true. Only the first result is passed,
                            // and empty text is dropped.
                            final String str = result.maScanResults[0].text;
                            // 主动在UI线程执行回调
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (!TextUtils.isEmpty(str) && isHandleScanResult && mIScanResult != null)
                                        mIScanResult.scanResult(str);
                                }
                            });
                            // 做完了各种处理之后，最后来一遍连续扫描,以及相应的渲染工作
                            if (isContinueScan) {
                                // Scanning is re-armed right after the delivery is queued, so the
                                // listener may run after the next scan is already enabled.
                                restartScan();
                            }
                        }
                    }
                }

                @Override
                public void onGetMaProportion(float v) {
                    // Proportion and average gray values are only forwarded to the overlay.
                    if (mScanTopView != null) {
                        mScanTopView.onGetMaProportion(v);
                    }
                }

                @Override
                public void onGetAvgGray(int v) {
                    if (mScanTopView != null) {
                        mScanTopView.onGetAvgGray(v);
                    }
                }
            };
        }
        return null;
    }

    /**
     * 获取相机摄像头
     */
    public Camera getCamera() {
        // Returns null if the service has not opened a camera.
        return bqcScanService.getCamera();
    }

    /**
     * 初始化视频放大缩小-功能
     */
    public void initZoom(int type) {
        // Steps the zoom down one unit per setParameters call until it reaches 0; a current zoom
        // of 3 is set to 2, 1 and then 0. With no camera the loop is skipped, and setListener
        // still runs and returns on null.
        Camera camera = bqcScanService.getCamera();
        if (null != camera) {
            int maxZoom = camera.getParameters().getMaxZoom();
            int curZoom = camera.getParameters().getZoom();
            Log.d(TAG, "MAX: " + maxZoom + "  CUR: " + curZoom);
            while (curZoom > 0) {
                curZoom--;
                Camera.Parameters params = camera.getParameters();
                params.setZoom(curZoom);
                camera.setParameters(params);
            }
        }
        // 设置相机回调
        setListener(camera);
    }

    // 扫码服务回调
    private BQCScanCallback bqcCallback = new BQCScanCallback() {

        @Override
        public void onParametersSetted(final long postcode) {

            // Called on the service's thread, so the state changes are posted to the UI thread; a
            // finishing or absent activity drops the notification and leaves bqcServiceSetup
            // false.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            mActivity.runOnUiThread(new Runnable() {
                public void run() {

                    // The postcode is the release token that onPause later hands to
                    // CameraHandler.release.
                    DMCameraManager.this.postcode = postcode;
                    bqcServiceSetup = true;

                    configPreviewAndRecognitionEngine();
                }
            });
        }

        @Override
        public void onSurfaceAvaliable() {

            // pauseOrResume is -1 only after onPause, so surface and frame events arriving after a
            // pause are ignored.
            if (pauseOrResume == -1) {
                return;
            }

            if (bqcScanService != null) {

                cameraScanHandler.onSurfaceViewAvailable();

            }
        }

        @Override
        public void onCameraOpened() {

            if (pauseOrResume == -1) {
            }
        }

        @Override
        public void onPreviewFrameShow() {

            if (pauseOrResume == -1) {
                return;
            }

            // The scan rectangle needs the preview's measured size, so it is built on the UI
            // thread once frames are showing.
            if (mActivity != null && !mActivity.isFinishing()) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {

                        initScanRect();

                    }

                });
            }
        }

        @Override
        public void onCameraAutoFocus(boolean arg0) {
        }

        @Override
        public void onCameraReady() {
            // 相机就绪后重置缩放
            initZoom(0);
        }

        @Override
        public void onOuterEnvDetected(boolean arg0) {
        }

        @Override
        public void onCameraFrameRecognized(boolean arg0, long arg1) {
        }

        @Override
        public void onCameraClose() {
            // Tells the overlay on the UI thread that scanning stopped; this runs even after
            // onPause.
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mScanTopView != null) {
                            mScanTopView.onStopScan();
                        }
                    }
                });
            }


        }

        @Override
        public void onError(BQCScanError arg0) {
            Log.d(TAG, "onError()");
            // Errors after a pause are dropped; otherwise the IScanResult listener gets
            // handleCameraError, called directly rather than posted to the UI thread.
            if (pauseOrResume == -1) {
                return;
            }

            if (mActivity != null && !mActivity.isFinishing() && mIScanResult != null) {
                mIScanResult.handleCameraError();
            }
        }

    };

    private void startPreview() {
        // Opens the camera and signals the surface, then applies the scan-enable flag given to the
        // constructor; it relies on autoStartScan having passed bqcCallback to init first.
        cameraScanHandler.openCamera();
        cameraScanHandler.onSurfaceViewAvailable();
        // 设置扫描模式开启??
        bqcScanService.setScanEnable(isScanEnable);

    }

    public void realStopPreview() {
        // Also used by onPause; it needs a ScanHandler, which exists after onCreat.
        cameraScanHandler.closeCamera();
        scanHandler.disableScan();
    }

    /**
     * 重启扫码服务
     */
    public void restartScan() {
        if (scanHandler != null) {
            Log.d(TAG, android.os.Build.MODEL);
            // On devices whose model name starts with Redmi, starts with vivo in any letter case,
            // or equals Mi Note 3, the whole camera session is torn down and reopened through
            // onPause and onResume before scanning is re-enabled.
            if (Build.MODEL.startsWith("Redmi") || Build.MODEL.toLowerCase().startsWith("vivo") || android.os.Build.MODEL.equals("Mi Note 3")) {
                onPause();
                onResume();
            }
            scanHandler.enableScan();
            // Clearing scanSuccess marks the manager as ready for the next result.
            scanSuccess = false;
        }
    }

    /**
     * 初始化扫码框
     */
    private void initScanRect() {
        // Needs the overlay; without one, no scan region is ever set.
        if (this.mScanTopView != null) {
            mScanTopView.init();
            mScanTopView.onStartScan();
            // The rectangle is computed once from the camera and the preview size and then cached,
            // so later frames reuse it even if the view size changes.
            if (scanRect == null) {
                scanRect = mScanTopView.getScanRect(bqcScanService.getCamera(), mSurfaceView.getWidth(), mSurfaceView.getHeight());
                bqcScanService.setScanRegion(scanRect);

                float cropWidth = this.mScanTopView.getCropWidth();
                Log.d(TAG, "cropWidth: " + cropWidth);
                if (cropWidth > 0) {
                    WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                    float screen_width = wm.getDefaultDisplay().getWidth();
                    float screen_height = wm.getDefaultDisplay().getHeight();
                    // The preview zoom is screen width over crop width, clamped to 1 to 1.5. On a
                    // 1080-wide screen a crop of 810 gives 1.33, a crop of 600 gives 1.8, clamped
                    // to 1.5, and a crop of 1200 gives 0.9, raised to 1.
                    float previewscale = screen_width / cropWidth;
                    if (previewscale < 1.0f) {
                        previewscale = 1;
                    } else if (previewscale > 1.5f) {
                        previewscale = 1.5f;
                    }
                    Log.d(TAG, "previewScale: " + previewscale);
                    //android.graphics.Matrix.setScale(sx,sy,px,py)
                    //sx,sy,分别为scale x和y轴的缩放比例;px,py是指缩放中心的坐标
                    Matrix matrix = new Matrix();
                    // Scales both axes equally about the screen centre so the crop area stays
                    // centred; the region is then set again after the transform.
                    matrix.setScale(previewscale, previewscale, screen_width/2f, screen_height/2f);
                    mSurfaceView.setTransform(matrix);
                    bqcScanService.setScanRegion(scanRect);
                }
            } else {
                bqcScanService.setScanRegion(scanRect);
            }
        }
    }

    /**
     * 拍照（只拍适量大小的图片）
     */
    public synchronized void takePicture(final int maxPixels, final int returnType, final String string, final String pictureName, final ICameraResult handlePictureResult) {
        // Passes 0 for both sizes, which keeps the camera's current picture resolution.
        takePicture(maxPixels, 0, 0, returnType, string, pictureName, handlePictureResult);
    }

    /**
     * 拍照（指定一定数量的的图片）
     */
    public synchronized void takePicture(final int maxPixels, final int minSize, final int maxSize, final int returnType, final String string, final String pictureName, final ICameraResult handlePictureResult) {
        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // The preview is restarted after each capture to keep the live view running,
                // because the camera stops its preview when it takes a picture.
                camera.stopPreview();
                camera.startPreview();
                // Encoding runs off the main thread on AsyncTask's serial executor, and every
                // outcome, including exceptions, goes to handlePictureResult from that worker
                // thread.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            switch (returnType) {
                                // Return type 3 yields Base64 text, types 1 and 2 go through
                                // BitmapUtil.processImage with the type passed along, and any
                                // other value reports a return type error.
                                case 3:
                                    handlePictureResult.handleResultBase64(BitmapUtil.toBase64(data, maxPixels));
                                    break;
                                case 2:
                                    BitmapUtil.processImage(mActivity, data, maxPixels, string, returnType, pictureName, handlePictureResult);
                                    break;
                                case 1:
                                    BitmapUtil.processImage(mActivity, data, maxPixels, string, returnType, pictureName, handlePictureResult);
                                    break;
                                default:
                                    handlePictureResult.handleResultPictureError("return type error");
                                    break;
                            }

                        } catch (Exception e) {
                            handlePictureResult.handleResultPictureError(e.getMessage());
                        }
                    }
                });

            }
        };
        if (null != bqcScanService) {
            // The resolution is changed only when both bounds are non-zero; if either is 0 the
            // current size is kept.
            if (minSize != 0 && maxSize != 0) {
                Log.d(TAG, "reset-resolution: [" + minSize + "  " + maxSize + "]");
                settingPicResolution(bqcScanService.getCamera(), minSize, maxSize);
            }
            bqcScanService.getCamera().takePicture(null, null,
                    pictureCallback);
        } else {
            Log.d(TAG, "take picture fail , bqcScanService = null");
            handlePictureResult.handleResultPictureError("take picture fail , bqcScanService = null");
        }
    }

    // 视频录制的最大像素数
    private static final int VIDEO_REC_SIZE = 3840 * 2160;
    // 视频录制组件 强制引用
    private MediaRecorder mMediaRecorder;
    private boolean isRecording = false;

    /**
     * 录制视频所需要的分辨率, 视频帧率，分辨率过高的
     */
    private void settingVideoResolution(List<Camera.Size> rf, MediaRecorder mRecorder) {
        // With no supported sizes reported, 1920x1080 is requested; otherwise the widest size
        // whose area is at most VIDEO_REC_SIZE, 8,294,400 pixels, is used. For example 4096x2160
        // (8,847,360) is skipped and 3840x2160 is taken. If no size fits, the recorder's default
        // stays; 30 fps is requested either way, and any exception is only printed.
        try {
            if (rf == null || rf.size() == 0) {
                // 设置录像分辨率
                Log.w(TAG, "default-video-resolution");
                mRecorder.setVideoSize(1920, 1080);
            } else {
                // Sorts the caller's list in place, widest first; equal widths keep their order
                // because Collections.sort is stable.
                Collections.sort(rf, new Comparator<Camera.Size>() {

                    public int compare(Camera.Size lhs, Camera.Size rhs) {

                        return lhs.width > rhs.width ? -1 : lhs.width == rhs.width ? 0 : 1;
                    }
                });
                Camera.Size actualSize = null;
                for (Camera.Size z : rf) {
                    if (z.width * z.height <= VIDEO_REC_SIZE) {
                        actualSize = z;
                        break;
                    }
                }

                if (actualSize != null) {
                    Log.d(TAG, "actual-video-resolution: " + actualSize.width + "*" + actualSize.height);
                    // 设置录像分辨率
                    mRecorder.setVideoSize(actualSize.width, actualSize.height);
                }
            }

            int frameRate = 30;
            // 每秒帧数
            mRecorder.setVideoFrameRate(frameRate);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 将摄像头拍照的图片大小限定到，配置项期望的范围
     */
    private Camera.Size resetResolution(List<Camera.Size> rf, int tarPS, int maxPS) {
        try {
            // Picks from two candidates: ftSize, the widest size whose pixel count lies between
            // tarPS and maxPS inclusive, and outSize, the widest size at or below tarPS. Width,
            // not area, decides within each group, and ftSize wins over outSize, which wins over
            // null.
            Camera.Size actualSize = null;//
            Camera.Size ftSize = null;// 第一优先级，不超过期望值，尽量贴近期望值
            Camera.Size outSize = null;// 第二优先级，尽量往期望值逼近，如果没有，按照最大分辨率原则拍照
            if (rf != null) {
                for (Camera.Size z : rf) {
                    long ps = z.width * z.height;
                    Log.d(TAG, "Resolution: " + ps);
                    // outSize is updated only while no in-range size has been seen, so sizes
                    // listed after the first in-range one do not affect it.
                    if (ps <= tarPS) {
                        if (ftSize == null) {
                            if (outSize != null) {
                                if (outSize.width < z.width) {
                                    outSize = z;
                                }
                            }
                            if (outSize == null) {
                                outSize = z;
                            }
                        }
                    }
                    if (ps <= maxPS && ps >= tarPS) {
                        if (ftSize != null) {
                            if (ftSize.width < z.width) {
                                ftSize = z;
                            }
                        }
                        if (ftSize == null) {
                            ftSize = z;
                        }
                    }
                }
            }

            // With bounds 5,000,000 and 10,000,000 and sizes listed as 1920x1080, 3264x2448,
            // 4000x3000: 1920x1080 (2,073,600) becomes outSize, 3264x2448 (7,990,272) becomes
            // ftSize, and 4000x3000 (12,000,000) fits neither, so 3264x2448 is returned.
            if (ftSize != null) {
                Log.d(TAG, "recSize: " + ftSize.width + "*" + ftSize.height);
                actualSize = ftSize;
            } else if (outSize != null) {
                Log.d(TAG, "outRecSize: " + outSize.width + "*" + outSize.height);
                actualSize = outSize;
            } else {
                Log.d(TAG, "defSize");
            }
            return actualSize;
        } catch (Exception e) {
            // Any exception is printed and null is returned, which leaves the picture size
            // unchanged.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 寻找等比的预览选项
     */
    public static Camera.Size sameRatioSize(List<Camera.Size> ps, int tarHeight, int tarWidth) {
        // Sorts the given list in place by ascending width and returns an exact width and height
        // match at once; otherwise it returns the size whose width/height ratio is closest to the
        // target. A candidate must differ by less than the target ratio itself, and ties keep the
        // narrower size. For a 4000x3000 target (ratio 1.333), 1920x1080 differs by 0.444 and
        // 1440x1080 by 0, so 1440x1080 is returned; null or empty input gives null.
        Camera.Size mid = null;
        if (ps != null && ps.size() != 0) {
            // 按照宽尺寸由小到大排序
            Collections.sort(ps, new Comparator<Camera.Size>() {
                @Override
                public int compare(Camera.Size size1, Camera.Size size2) {
                    if (size1.width > size2.width) {
                        return 1;
                    } else if (size1.width == size2.width) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });

            final double TAR_RATIO = (tarWidth * 1.0) / (tarHeight * 1.0);
            double curMin = TAR_RATIO;
            for (Camera.Size e : ps) {
                if (e.height == tarHeight && e.width == tarWidth) {
                    mid = e;
                    break;
                } else {
                    double curRatio = (e.width * 1.0) / (e.height * 1.0);
                    double curMerge = Math.abs(curRatio - TAR_RATIO);
                    // 找到和目标分辨率的宽屏比最接近的
                    if (curMerge < curMin) {
                        Log.d(TAG, "curMerge: " + curMerge + "----" + curMin);
                        mid = e;
                        curMin = curMerge;
                    }

                }
            }
        }
        return mid;
    }

    /**
     * 关闭扫码
     */
    public void colosedScan() {
        // Disables scanning and clears scanSuccess but leaves the camera open; before a
        // ScanHandler exists it does nothing.
        if (scanHandler != null) {
            Log.d(TAG, "关闭扫码");
            scanHandler.disableScan();
            scanSuccess = false;
        }
    }

    /**
     * 录制视频
     *
     * @param dirName     保存目录名，为空时保存到图片目录
     * @param maxDuration 最长录制时间（毫秒），小于1000时不限制
     */
    public void takeRecordVideo(String dirName, int maxDuration) {
        // One recorder is reused across recordings: an existing one is reset to its initial state,
        // otherwise a new one is created.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();
        } else {
            mMediaRecorder.reset();
        }
        // Without a service nothing is recorded and no callback fires.
        if (null != bqcScanService) {
            Camera camera = bqcScanService.getCamera();
            setListener(camera);
            // The camera is locked while its parameters change, then unlocked so MediaRecorder can
            // take it over in setCamera.
            camera.lock();
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> rf = parameters.getSupportedVideoSizes();
            camera.enableShutterSound(true);
            parameters.setPreviewFrameRate(25);
            camera.setParameters(parameters);
            camera.unlock();
            mMediaRecorder.setCamera(camera);
            // Uses the static orientation from setOritation, so the same value applies to every
            // instance.
            mMediaRecorder.setOrientationHint(mphoneOritation);
            // Sources, output format, encoders, output file, prepare and start follow the order
            // MediaRecorder's state machine requires; changing the order makes the recorder throw.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // A maxDuration below 1000 ms leaves the length unlimited; at or above it, the info
            // listener below stops the recording once the limit is reached.
            if (maxDuration >= 1000) {
                mMediaRecorder.setMaxDuration(maxDuration);
            }

            // 根据相机支持的录像大小设置分辨率
            settingVideoResolution(rf, mMediaRecorder);
            // 设置视频比特率-8M
            mMediaRecorder.setVideoEncodingBitRate(8 * 1024 * 1024);
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Reaching the limit finishes the file normally through stopRecordVideo, which
                    // also reports success.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        Log.d(TAG, "已经达到最长录制时间");
                        Toast.makeText(mActivity,"已经达到最长录制时间",Toast.LENGTH_LONG).show();
                        stopRecordVideo();
                    }
                }
            });

            mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {

                    // On a recorder error the recorder is stopped and released, and the listener
                    // gets the what and extra codes.
                    releaseRecorder();

                    Toast.makeText(mActivity, "录制出错", Toast.LENGTH_LONG).show();
                    if (mICameraResult != null) {
                        mICameraResult.takeVideoError("code : " + what + ",extra : " + extra);
                    }

                }
            });
            Log.d(TAG, "mediaRecorder set sucess");
            try {
                // Files go to the public Pictures directory or to a subdirectory named dirName,
                // created if absent. createTempFile adds a unique suffix after the timestamped
                // prefix, so two recordings in the same second still get different names.
                if (TextUtils.isEmpty(dirName)) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    mRecAudioFile = File.createTempFile("video" + format.format(new Date()), ".mp4",
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()));
                } else {
                    String name = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + dirName;
                    File dir = new File(name);
                    if (!dir.exists())
                        dir.mkdirs();
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    mRecAudioFile = File.createTempFile("video" + format.format(new Date()), ".mp4",
                            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + dirName));
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A file or start failure releases the recorder, relocks the camera and reports
                // the message; isRecording is left unchanged.
                onRecordVideoFailed(camera, e.getMessage());
                return;
            }
            Log.d(TAG, "..." + mRecAudioFile.getAbsolutePath());
            mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                Toast.makeText(mActivity, "开始录像", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                onRecordVideoFailed(camera, e.getMessage());
                return;
            }

            // Toggled rather than set, so it flips on each successful start.
            isRecording = !isRecording;
            Log.i(TAG, "开始录制视频");
        }
    }

    /** Stops the recorder (stop throws in its error state; that is only logged), then releases and drops it. */
    private void releaseRecorder() {
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }

    private void onRecordVideoFailed(Camera camera, String message) {
        // Relocking returns the camera to this process after the unlock done for MediaRecorder, so
        // the app can set parameters on it again.
        mMediaRecorder.release();
        mMediaRecorder = null;
        camera.lock();
        if (mICameraResult != null) {
            mICameraResult.takeVideoError(message);
        }
    }

    /**
     * 停止录制视频
     */
    public void stopRecordVideo() {
        // Does nothing without a recorder (none started, or it failed). The recorder is stopped,
        // reset, detached from its error listener and released, in that order, then dropped.
        Log.d(TAG, "XXXXXXXXXXXXXXXXX: " + mMediaRecorder);
        if (mMediaRecorder == null) {
            return;
        }
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.release();
        mMediaRecorder = null;

        // 通知媒体库扫描新文件
        Uri uri = Uri.fromFile(new File(mRecAudioFile.getPath()));
        // The scan broadcast lets the media store index the new file, and the listener gets its
        // file Uri as a string.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        mActivity.sendBroadcast(intent);
        if (mICameraResult != null) {
            mICameraResult.takeVideoSuccess(uri.toString());
        }
        Log.d(TAG, "录制完成，已保存: " + uri.toString());
    }

    private boolean scanSuccess = false;// 标志是否扫码成功
    /**
     * 1 after onResume, -1 after onPause and 0 before either; callbacks in bqcCallback skip their
     * work when it is -1.
     */
    private int pauseOrResume = 0;
    /**
     * Read in onResultMa to decide whether scanning is re-armed after each delivered result.
     */
    private boolean isContinueScan = true; // 是否连续扫码
    private boolean isVibrator = false; // 是否震动
    /**
     * When false, results still stop scanning and reach the overlay, but the IScanResult listener
     * is not called.
     */
    private boolean isHandleScanResult = true; // 是否回调扫码结果

    public void onResume() {
        // The resumed state is set before starting, so callbacks from the new session are not
        // dropped; start errors are only logged.
        pauseOrResume = 1;
        if (null == scanHandler) {
            scanHandler = new ScanHandler();
            scanHandler.setBqcScanService(bqcScanService);
        }

        if (this.mScanTopView != null) {
            try {
                autoStartScan();
            } catch (Exception e) {
                Log.e(TAG, "autoStartScan: Exception " + e.getMessage());
            }
        }

    }

    public void onPause() {
        // Set before stopping so that callbacks raised by the shutdown are ignored; the release
        // then uses the postcode from onParametersSetted, or -1 if none arrived.
        pauseOrResume = -1;
        realStopPreview();
        if (bqcScanService != null && cameraScanHandler != null)
            cameraScanHandler.release(postcode);
        if (scanHandler != null)
            scanHandler.reset();
    }

    public void onDestroy() {
        // An active recording is stopped and released first, then the service and scan handler are
        // shut down; clearing mActivity makes callbacks that check for a null activity skip their
        // work.
        if (mMediaRecorder != null) {
            releaseRecorder();
        }
        if (bqcScanService != null) {
            bqcScanService.serviceOut(null);
        }

        if (scanHandler != null) {
            scanHandler.removeContext();
            scanHandler.destroy();
        }

        if (mScanTopView != null) {
            mScanTopView.detachActivity();
        }

        mActivity = null;
    }

    private void showAlertDialog(String message) {
        // Builds a message dialog whose OK button, labelled from R.string.ok, finishes the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(message).setPositiveButton(mActivity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mActivity.finish();
            }
        });
    }

    /**
     * 闪光灯是否已经打开
     */
    public boolean isTorchOn() {
        return bqcScanService != null ? bqcScanService.isTorchOn() : false;
    }

    /**
     * 设置是否开启闪光灯
     */
    public void setTorchOn(boolean on) {
        if (bqcScanService != null)
            bqcScanService.setTorch(on);
    }

    /**
     * 设置自动拉伸镜头
     */
    public void startAutoZoom(float rate, int curIndex) {
        Log.d(TAG, "startAutoZoom : rate is " + rate + ", curIndex is " + curIndex);
        // Refuses a negative rate, a curIndex of 10 or more, and any call while a run is in
        // progress; each refusal also clears disableConitueZoom, so the next call can start a run.
        if (rate < 0 || disableConitueZoom || curIndex >= 10) {
            disableConitueZoom = false;
            return;
        }
        disableConitueZoom = true;
        // The rate is truncated to int and used as the final zoom value, and the run always starts
        // from step 0 whatever curIndex was passed.
        invalidate(0, (int) rate);
    }

    /**
     * 每次移动1/10调用递归
     */
    private void setZoom(int nowZoom, int curIndex, int maxZoom) {
        // Applies one step and then schedules the next, so the steps chain through the main-thread
        // handler rather than by direct recursion.
        if (null != bqcScanService)
            bqcScanService.setZoom(nowZoom);
        invalidate(curIndex + 1, maxZoom);
    }

    /**
     * 镜头拉伸最好不连续设置，我们这里延迟20毫秒调用
     *
     * @param curIndex 最多变化10次
     */
    private void invalidate(final int curIndex, final int maxZoom) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (curIndex < 10) {
                    // Step curIndex sets the zoom to (int)(maxZoom/10) times curIndex+1. For
                    // maxZoom 30 that gives 3, 6 ... 30 over ten steps 20 ms apart; for 15 the
                    // step is 1, ending at 10. After step 9, curIndex reaches 10 and the flag is
                    // cleared.
                    setZoom((int) (maxZoom * 1.0f / 10) * (curIndex + 1), curIndex, maxZoom);
                } else {
                    disableConitueZoom = false;
                }
            }
        }, 20);
    }

    public void setICameraResult(ICameraResult mICameraResult) {
        this.mICameraResult = mICameraResult;
    }

    public void setScanResult(IScanResult mIScanResult) {
        this.mIScanResult = mIScanResult;
    }

    /**
     * 设置闪光灯是否打开
     *
     * @param i 0 关闭闪光灯 1 打开闪光灯 其他 自动
     */
    public void setflashMode(int i) {
        String mode;
        switch (i) {
            case 0:
                mode = Camera.Parameters.FLASH_MODE_OFF;
                break;
            case 1:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
        }
        if (null != bqcScanService) {
            Camera.Parameters p = bqcScanService.getCamera().getParameters();
            // A mode missing from the supported flash modes, or a null list, leaves the camera
            // unchanged without reporting anything.
            if (p.getSupportedFlashModes() == null || !p.getSupportedFlashModes().contains(mode)) {
                return;
            }
            p.setFlashMode(mode);
            bqcScanService.getCamera().setParameters(p);
        }
    }

    /**
     * 当前摄像头位置
     */
    private int currentCameraPosition = 1;

    /**
     * 切换前后摄像头
     */
    public void switchFrontOrBackCamera() {
        if (null == bqcScanService) {
            return;
        }
        // Checks cameras in id order: from position 1 it looks for a front-facing camera (facing
        // 1) and switches to 0, and from 0 for a back-facing one (facing 0) and switches to 1. If
        // no camera matches, the position stays.
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        //循环去检测期望信息
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (currentCameraPosition == 1) {
                if (cameraInfo.facing == 1) {
                    currentCameraPosition = 0;
                    break;
                }
            } else {
                if (cameraInfo.facing == 0) {
                    currentCameraPosition = 1;
                    break;
                }
            }
        }
    }

    public void setIsOpenFlashMode(String mode) {
        Camera.Parameters p = bqcScanService.getCamera().getParameters();
        // Sets auto flash only when the camera lists it among its supported modes.
        if (p.getSupportedFlashModes() == null || !p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_AUTO)) {
            return;
        }
        p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        bqcScanService.getCamera().setParameters(p);
    }


    // 主动对焦
    public void autoFocus() {
        // Both focus calls go straight to the service and need onCreat to have run first.
        bqcScanService.refocus();
    }

    // 停止对焦
    public void stopAutoFocus() {
        bqcScanService.stopAutoFocus();
    }

    // 是否连续扫码
    public void setIsContinueScan(boolean isContinueScan) {
        this.isContinueScan = isContinueScan;
    }

    // 是否开启震动
    public void setIsVibrator(boolean isVibrator) {
        this.isVibrator = isVibrator;
    }

    // 是否回调扫码结果
    public void setIsHandleScanResult(boolean isHandleScanResult) {
        this.isHandleScanResult = isHandleScanResult;
    }

    /**
     * 根据当前情况，设置照片的质量
     * 超出限制的先考虑，后面会被压缩，我们尽量往 tarSize，maxSize 靠近
     */
    private void settingPicResolution(Camera camera, int tarSize, int maxSize) {
        try {
            // Chooses the picture size through resetResolution, then a preview size of the same
            // aspect ratio through sameRatioSize, passing height before width as that method
            // expects.
            Camera.Parameters mArgsSp = camera.getParameters();
            List<Camera.Size> rfs = mArgsSp.getSupportedPictureSizes();
            Camera.Size actualSize = resetResolution(rfs, tarSize, maxSize);
            if (actualSize != null) {
                Log.d(TAG, "ptSize: " + actualSize.height + "*" + actualSize.width + " ratio: " + (actualSize.width * 1.0) / (actualSize.height * 1.0));
                mArgsSp.setPictureSize(actualSize.width, actualSize.height);
                // 查找与照片等比的预览分辨率
                List<Camera.Size> pvs = mArgsSp.getSupportedPreviewSizes();
                Camera.Size ftCsSize = sameRatioSize(pvs, actualSize.height, actualSize.width);
                if (ftCsSize != null) {
                    Log.d(TAG, "pvSize: " + ftCsSize.height + "*" + ftCsSize.width + " ratio: " + (ftCsSize.width * 1.0) / (ftCsSize.height * 1.0));
                    mArgsSp.setPreviewSize(ftCsSize.width, ftCsSize.height);
                }
                // Preview is stopped around setParameters and restarted in the finally block, so
                // it comes back even if the camera rejects the new sizes; that rejection is then
                // printed by the outer catch.
                camera.stopPreview();
                try {
                    camera.setParameters(mArgsSp);
                } finally {
                    camera.startPreview();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTouch(MotionEvent event) {
        // Needs onCreat to have created the detector.
        gestureDetector.onTouchEvent(event);
    }

    public void zoomOut() {
        int curZoomValue;
        // Raises the zoom by one unit but applies it only while it stays below getMaxZoom(), so
        // with a maximum of 30 the highest value set is 29; it works on the cached camera field.
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported())
            return;
        curZoomValue = params.getZoom();
        curZoomValue++;
        if (curZoomValue < params.getMaxZoom()) {
            params.setZoom(curZoomValue);
            camera.setParameters(params);
        }
    }

    public void zoomIn() {
        int curZoomValue;
        // Lowers the zoom by one unit and stops at 0; it works on the cached camera field.
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported())
            return;
        curZoomValue = params.getZoom();
        curZoomValue--;
        if (curZoomValue >= 0) {
            params.setZoom(curZoomValue);
            camera.setParameters(params);
        }
    }

    /**
     * Turns a pinch into one zoom unit per scale event: a span wider than at the previous event
     * calls zoomOut, otherwise zoomIn. mScaleFactor holds the previous span, not a scale factor,
     * and is reset at the start and end of each gesture.
     */
    class ScaleGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        float mScaleFactor;

        public boolean onScale(ScaleGestureDetector detector) {
            // The camera is fetched again on each step because the cached field may still be null
            // from onCreat.
            camera = getCamera();
            setListener(camera);
            if (detector.getCurrentSpan() > mScaleFactor) {
                zoomOut();
            } else { // scale down
                zoomIn();
            }
            mScaleFactor = detector.getCurrentSpan();
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mScaleFactor = detector.getCurrentSpan();
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
            mScaleFactor = detector.getCurrentSpan();
        }

    }

    //范型萃取
    interface MaScanCallbackWithDecodeInfoSupport extends MaScanCallback, IOnMaSDKDecodeInfo {

    }

    /**
     * 相机旋转方向
     */
    static int mphoneOritation = 0;

    /**
     * Stores (orientation + 90) mod 360 in a static field that takeRecordVideo reads: 0 gives 90,
     * 90 gives 180 and 270 gives 0.
     */
    public static void setOritation(int orientation) {
        mphoneOritation = (orientation + 90) % 360;
    }

}
