/*
 * Opens camera 0 as soon as it is built, sizes a SurfaceView to the preview's aspect ratio and
 * shows the live preview in it. Picture and preview sizes are chosen each time the camera opens:
 * first a picture size inside a pixel-count window, then the preview size whose aspect ratio best
 * matches it. The surface callbacks tie the camera to the view: destroying the surface releases
 * the camera, and creating it reopens the camera if needed and restarts the preview. takePicture
 * captures a JPEG still and either hands the bytes to BitmapUtil or reports through ICameraResult.
 */
package com.bradato.ui.extra;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bradato.ui.control.callback.ICameraResult;
import com.bradato.ui.tool.bitmaputils.BitmapUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设备摄像头相关操作的帮助类
 */
public class CameraHelper implements Camera.PreviewCallback {

    private static final String TAG = CameraHelper.class.getSimpleName();

    //Activity页面
    private Activity activity;
    //Camera相关操作类
    private Camera camera;
    //SurfaceView控件
    private SurfaceView surfaceView;
    //SurfaceHolder
    private SurfaceHolder surfaceHolder;
    //回调
    private ICameraResult handleCameraResult;
    /**
     * Lower pixel-count bound (width times height) for the picture size; if this or maxPixel is
     * zero, no camera parameters are changed at all.
     */
    private int minPixel;
    /**
     * Upper pixel-count bound of the preferred picture size range.
     */
    private int maxPixel;

    /**
     * Returns null while the camera is released or if opening it failed.
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 构造方法
     * @param activity 当前操作的Activity
     * @param surfaceView 相机预览显示的控件
     */
    public CameraHelper(final Activity activity, SurfaceView surfaceView,int minPixel,int maxPixel) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.minPixel=minPixel;
        this.maxPixel=maxPixel;
        // The camera is opened here, before the surface exists, so that resetSurfaceParams can
        // read its preview size.
        initSurfaceHolder();
    }

    /**
     * 初始化SurfaceHolder
     */
    private void initSurfaceHolder() {
        //打开相机
        if (camera == null)
            openCamera();
        // The view is resized only once, here in the constructor, and not at all if opening the
        // camera failed.
        resetSurfaceParams();
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG,"surfaceCreated!!!!!");
                // After surfaceDestroyed has released the camera, a recreated surface reopens it,
                // which reapplies the chosen sizes before the preview starts.
                if (camera == null)
                    openCamera();
                startPreview();
            }
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG,"releaseCamera");
                // Release sets the field to null, so the next surfaceCreated opens the camera
                // again.
                releaseCamera();
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera(){
            try {
                // A failure here is only printed and leaves camera null; the other methods check
                // for null before using it.
                camera = Camera.open(0);
                initCameraParameters();
                // Registers this object for every preview frame; onPreviewFrame does nothing with
                // them.
                camera.setPreviewCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 开始预览
     */
    private void startPreview(){
        try {
            if (camera != null) {
                // The preview has to be bound to the holder before startPreview; if that throws an
                // IOException, the preview is not started.
                camera.setPreviewDisplay(surfaceHolder);
                //设置手机和图片旋转角度
                setOrientation();
                camera.startPreview();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * 设置手机和图片旋转角度
     */
    private void setOrientation() {
        Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        // getOrientation yields a Surface rotation constant, which the switch turns into degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        // Adding 360 keeps the value non-negative before the modulo; for example, sensor 90 with
        // screen rotation 270 gives (90 - 270 + 360) % 360 = 180, and with rotation 0 it gives 90.
        int result = (info.orientation - degrees + 360) % 360;
        Log.d(TAG, "屏幕的旋转角度 :" + rotation);
        Log.d(TAG,"setDisplayOrientation(result): " + result);
        camera.setDisplayOrientation(result);
    }
    /**
     * 拍照
     * @param returnType 返回数据类型  1、2:压缩后保存到本地，返回本地路径;3:base64 字符串;其他:返回错误
     */
    public void takePicture(final int maxSize, final int returnType, final String dir, final String picName, final ICameraResult cameraResult) {
        Camera.PictureCallback captureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // When image is captured, resume the preview.
                camera.startPreview();
                try {
                    // Types 1 and 2 both save a compressed file and pass returnType on to
                    // BitmapUtil; type 3 returns a base64 string built with maxSize; any other
                    // value is reported as an error.
                    switch (returnType) {
                        case 1:
                        case 2:
                            Log.d(TAG, "captureCallback_result");
                            BitmapUtil.saveAndCompressImg(activity, data, maxSize, dir, returnType, picName, null, cameraResult);
                            break;
                        case 3:
                            cameraResult.handleResultBase64(BitmapUtil.toBase64(data, maxSize));
                            break;
                        default:
                            cameraResult.handleResultPictureError("return type error");
                            break;
                    }
                } catch (Exception e) {
                    // Any exception from saving or encoding goes to the same callback instead of
                    // propagating out of onPictureTaken.
                    cameraResult.handleResultPictureError(e.getMessage());
                }
            }
        };
        // With no open camera nothing is captured and cameraResult is never called.
        if (camera != null) {
            Log.d(TAG, "takePicture>>>>>>>>>>>>>>>");
            camera.takePicture(null, null, captureCallback);
        }
    }


    /**
     * 释放相机
     */
    private void releaseCamera() {
        //若相机存在，停止预览，释放相机
        if (camera != null) {
            // The order is stop the preview, detach the frame callback, then release; nulling the
            // field afterwards lets surfaceCreated reopen the camera.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 设置SurfaceView的尺寸
     */
    private void resetSurfaceParams() {
        // The preview size is needed, so an open camera is required; the view must sit in a
        // RelativeLayout or the cast below fails.
        if (surfaceView != null && camera != null) {
            //获取屏幕的尺寸
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int windowWidth = dm.widthPixels; //宽度
            int windowHeight = dm.heightPixels;//高度
            //获取相机预览分辨率尺寸
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Preview width over preview height; the view's height becomes the screen width times
            // this ratio.
            double ratio = (double)size.width/size.height;
            //更改控件的尺寸大小
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width=windowWidth;
            // With a 1080-pixel-wide screen and a 1920*1080 preview, the ratio is about 1.778 and
            // the height becomes 1920.
            params.height= (int) (windowWidth*ratio);
            // Centers the view vertically: a 2340-pixel-tall screen gives (2340 - 1920) / 2 = 210,
            // and a view taller than the screen gets a negative margin.
            params.topMargin = (windowHeight - params.height) / 2;
            surfaceView.setLayoutParams(params);
        }
    }

    /**
     * 初始化Camera参数
     */
    private void initCameraParameters(){
        if(camera == null) return;
        // With either bound zero the method returns before setParameters, so the camera keeps its
        // default sizes, format and focus mode.
        if(minPixel==0||maxPixel==0){
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        //设置图片格式
        parameters.setPreviewFormat(ImageFormat.NV21);
        Camera.Size preSize = null;
        Camera.Size picSize = null;
        //设置图片尺寸
        picSize=getPictureSize(parameters.getSupportedPictureSizes());
        // Each early return skips setParameters, so the changes already made on this Parameters
        // object are never applied.
        if(picSize==null){
            return;
        }

        Log.d(TAG, "setPicSize: " + picSize.width + "*" + picSize.height
                + "  ratio: " + (double)picSize.width/picSize.height);
        parameters.setPictureSize(picSize.width, picSize.height);

        //设置预览尺寸
        List<Camera.Size> destPreSizes = parameters.getSupportedPreviewSizes();
        // The preview size is matched to the picture's aspect ratio; see getPreviewSize.
        preSize=getPreviewSize(picSize,destPreSizes);
        if(preSize==null){
            return;
        }
        Log.d(TAG,"setPreSize: " + preSize.width + "*" + preSize.height
                + "  ratio: " + (double)preSize.width/preSize.height);
        parameters.setPreviewSize(preSize.width, preSize.height);
        //设置自动聚焦
        if (isSupportAutoFocus(parameters)) parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        // The only point where the chosen format, sizes and focus mode reach the camera.
        camera.setParameters(parameters);
    }

    /**
     * 是否自动聚焦
     * @param parameters
     * @return
     */
    private boolean isSupportAutoFocus(Camera.Parameters parameters){
        List<String> modes = parameters.getSupportedFocusModes();
        if(modes != null && modes.size() > 0) {
            for (String mode : modes){
                if(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mode)) return true;
            }
        }
        return false;
    }

    /**
     * 由拍照尺寸获取预览尺寸
     * @param picSize
     * @param destPreSizes
     * @return
     */
    private Camera.Size getPreviewSize(Camera.Size picSize,List<Camera.Size> destPreSizes){
        Camera.Size theSize = null;
        Camera.Size backupSize=null;
        // A null or empty list yields null, which makes initCameraParameters stop before
        // setParameters.
        if(destPreSizes == null || destPreSizes.size()==0) return theSize;
        double allowDiffInRatio=0.1;
        int picWidth = picSize.width;
        int picHeight = picSize.height;
        double picRatio = (double)picWidth/picHeight;
        // Because minDiff starts at picRatio, a size is a candidate only if its ratio differs by
        // less than the picture's own ratio.
        double minDiff = picRatio;
        Log.d(TAG, "picRatio: " + picRatio);
        // Sorts the given list in place, widest first; sizes of equal width keep their order
        // because Collections.sort is stable.
        Collections.sort(destPreSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                if(o1.width > o2.width) {
                    return -1;
                }
                if(o1.width == o2.width) {
                    return 0;
                }
                return 1;
            }
        });
        for (Camera.Size size : destPreSizes){
            Log.d(TAG, "PreSize: " + size.width + "*" + size.height);
            int width = size.width;
            int height = size.height;
            // A size identical to the picture size is returned at once.
            if(width==picWidth&&height==picHeight){
                return size;
            }
            double preRatio = (double)width/height;
            Log.d(TAG,"preRatio: " + preRatio);
            double difference = Math.abs(preRatio - picRatio);
            // Example with a 4000*3000 picture (ratio 1.333): 1920*1080 (1.778) differs by 0.444
            // and becomes the backup; 1440*1080 (1.333) then differs by 0 and, being within 0.1,
            // is returned.
            if(difference < minDiff){
                minDiff = difference;
                backupSize=size;
                // The result is therefore the first size, in widest-first order, that both lowers
                // the best difference so far and is within 0.1 of the picture ratio.
                if(minDiff <=allowDiffInRatio){
                    theSize = size;
                    Log.d(TAG,"allowDiffIn: " + theSize.width + "*" + theSize.height);
                    return theSize;
                }
            }
        }
        //没有足够接近的比例时，返回比例差最小的尺寸
        return backupSize;
    }

    /**
     * 由系统支持的尺寸获取拍照分辨率：优先选取minPixel-maxPixel区间内宽度最大的尺寸，否则选取不大于minPixel的宽度最大的尺寸
     * @param destSizes
     * @return
     */
    private Camera.Size getPictureSize(List<Camera.Size> destSizes){
        Camera.Size theSize = null;
        Camera.Size backupSize=null;
        try {
            if (destSizes != null) {
                for (Camera.Size size : destSizes) {
                    long resolution = size.height * size.width;
                    Log.d(TAG, "Resolution: " + resolution);
                    // A size of exactly minPixel counts both as a backup candidate and as inside
                    // the range.
                    if (resolution <= minPixel) {
                        if (theSize == null) {
                            // The backup tracks the widest size at or below minPixel, but only
                            // while no in-range size has been found, because an in-range size is
                            // always preferred.
                            if(backupSize!=null&&backupSize.width<size.width){
                                backupSize=size;
                            }
                            if(backupSize==null) backupSize=size;
                        }
                    }
                    // Example with minPixel 2,000,000 and maxPixel 9,000,000: 4000*3000
                    // (12,000,000) is skipped, 3264*2448 (7,990,272) and 1920*1080 (2,073,600) are
                    // both in range, and the wider 3264*2448 is kept.
                    if (resolution <= maxPixel && resolution >= minPixel) {
                        // The strict comparison keeps the earlier size when two in-range sizes
                        // have the same width.
                        if (theSize != null && theSize.width < size.width) {
                            theSize = size;
                        }
                        if (theSize == null) {
                            theSize = size;
                        }
                    }
                }
            }
            if(theSize!=null) {
                Log.d(TAG, "recSize: " + theSize.width + "*" + theSize.height);
            }else{
                if(backupSize!=null){
                    Log.d(TAG, "outRecSize: " + backupSize.width + "*" + backupSize.height);
                    theSize=backupSize;
                }else {
                    // With neither kind of size found, null is returned and initCameraParameters
                    // stops before applying anything.
                    Log.d(TAG, "defSize");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception while scanning the list also yields null.
            return null;
        }

        return theSize;
    }

    /**
     * 预览所取得的原始数据
     * @param data
     * @param camera
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
    }

}
