/*
 * Bridges React Native calls to the camera/scan screen, to permission checks and to image
 * compression and saving. Most methods fetch the current top page from GANavigator and act only
 * when it is a CommonRNScanPage. Otherwise they return without touching the promise or callback;
 * getCameraType is the one exception and rejects. Results go back to JavaScript in error-first
 * form: slot 0 holds an error message or null, and the later slots hold the data. Permission
 * methods report "1" for granted and "0" for not granted. The only state the methods share is the
 * stored context, used for saving images, and the logger.
 */
package com.priberix.partner.framework.page.scan;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.compress.image.config.impl.SimpleCompressConfig;
import com.priberix.compress.image.config.impl.SimpleCompressOption;
import com.priberix.compress.image.extend.MultiTypeCompressExtendKt;
import com.priberix.compress.image.model.impl.CompressResult;
import com.priberix.gacommon.log.GALog;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.partner.framework.SuperApplication;
import com.priberix.partner.framework.permission.PagePermissionInterceptor;
import com.priberix.partner.framework.permission.PermissionGroup;
import com.priberix.partner.framework.util.DMLog;
import com.priberix.partner.framework.util.DownLoadImgToAlbum;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.bradato.ui.control.callback.ICameraResult;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * React Native module whose methods are invoked from JavaScript. Each one looks up the page it
 * needs at call time instead of holding a reference to it.
 */
public class ScanCameraRNModule extends ReactContextBaseJavaModule {

    /**
     * Kept so saveImageByURL can hand a context to the Glide download helper.
     */
    private final ReactApplicationContext reactContext;

    public ScanCameraRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // React Native registers the module under this string, so the JavaScript side must use
        // exactly this name.
        return "ScanCameraRNModule";
    }

    /**
     * Instance logger; per-class output here goes through GALog, while some methods also use
     * android.util.Log or DMLog directly.
     */
    GALog log = new GALog(ScanCameraRNModule.class);

    /**
     * rn 获取扫描（照相）权限
     *
     * @param type    1：照相机权限（弹窗） 0：单纯判断权限，不弹窗
     * @param resolve 返回 '1' ："已经获取权限" '0' : "未获取权限"
     */
    @ReactMethod
    public void getUseCameraDetermined(int type, Callback resolve) {
        // Only type 1 prompts, asking for camera and microphone together. The first lambda runs on
        // grant and the second on denial, so the callback receives (null, "1") or (null, "0"). Any
        // other type, including 0, checks the same group without prompting.
        if (type == 1) {
            PagePermissionInterceptor.requestPermission(PermissionGroup.INSTANCE.getCAMERA_AND_MICROPHONE(), false, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    resolve.invoke(null, "1");
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    resolve.invoke(null, "0");
                    return null;
                }
            });
        } else {
            //已经拥有权限
            boolean hasAllPermission = PagePermissionInterceptor.hasAllPermission(PermissionGroup.INSTANCE.getCAMERA_AND_MICROPHONE());
            resolve.invoke(null, hasAllPermission ? "1" : "0");
        }
    }

    /**
     * 获取相机权限
     *
     * @param type    1：照相机权限（弹窗） 0：单纯判断权限（相机和麦克风），不弹窗
     * @param resolve 返回 '1' ："已经获取权限" '0' : "未获取权限"
     */
    @ReactMethod
    public void getCanUseCamera(int type, Callback resolve) {
        // For type 1 only the camera group is requested. The non-prompting branch checks the
        // camera-and-microphone group, the same group getUseCameraDetermined uses, so a granted
        // camera alone can still report "0" there.
        if (type == 1) {
            PagePermissionInterceptor.requestPermission(PermissionGroup.INSTANCE.getCAMERA(), false, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    resolve.invoke(null, "1");
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    resolve.invoke(null, "0");
                    return null;
                }
            });
        } else {
            //已经拥有权限
            boolean hasAllPermission = PagePermissionInterceptor.hasAllPermission(PermissionGroup.INSTANCE.getCAMERA_AND_MICROPHONE());
            resolve.invoke(null, hasAllPermission ? "1" : "0");
        }
    }


    /**
     * 调用拍照，仅拍照，并返回图片地址或 base64。
     *
     * @param time  倒计时
     * @param isB64 是否返回 base64
     */
    @ReactMethod
    public synchronized void scanPicture(int time, int isB64, String fileName, String fileType, Promise promise) {
        // Synchronized on the module instance, so two concurrent calls cannot both enter the page
        // lookup and takePicture call at once. Passing 0 for both aspect bounds is what separates
        // this method from scanPictureForResRange.
        Log.d("scanPicture", "拍照");
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            // A fresh array per call is captured by the callback below. Error-first layout:
            // failure gives [msg, null]; a URL with code gives [null, code, url]; a plain URL or
            // base64 gives [null, value].
            WritableArray array = Arguments.createArray();
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            // Only the picture handlers resolve the promise. The two video handlers are empty
            // because this path never records video.
            commonRNScanPage.takePicture(time, 0, 0, isB64, fileName, fileType, new ICameraResult() {
                @Override
                public void handleResultPictureUrlAndCode(String code, String url) {
                    array.pushString(null);
                    array.pushString(code);
                    array.pushString(url);
                    promise.resolve(array);
                }

                @Override
                public void handleResultPictureError(String msg) {
                    array.pushString(msg);
                    array.pushString(null);
                    promise.resolve(array);
                }

                @Override
                public void handleResultPictureUrl(String fileName) {
                    array.pushString(null);
                    array.pushString(fileName);
                    promise.resolve(array);
                }

                @Override
                public void handleResultBase64(String base64) {
                    array.pushString(null);
                    array.pushString(base64);
                    promise.resolve(array);
                }

                @Override
                public void takeVideoSuccess(String path) {

                }

                @Override
                public void takeVideoError(String msg) {

                }
            });

        }
    }


    /**
     * 调用拍照，仅拍照，并返回图片地址或 base64。
     *
     * @param time  倒计时
     * @param isB64 是否返回 base64
     */
    @ReactMethod
    public synchronized void scanPictureForResRange(int time, int minAspect, int maxAspect, int isB64, String fileName, String fileType, Promise promise) {
        // Behaves like scanPicture but forwards the caller's minAspect and maxAspect. The
        // instanceof test on its own covers a null top page, because instanceof is false for null.
        log.debug("scanPictureForResRange " + fileName);

        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage instanceof CommonRNScanPage) {
            WritableArray array = Arguments.createArray();
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            // The array has the same shape as in scanPicture. minAspect and maxAspect are
            // passed to takePicture here.
            commonRNScanPage.takePicture(time, minAspect, maxAspect, isB64, fileName, fileType, new ICameraResult() {
                @Override
                public void handleResultPictureUrlAndCode(String code, String url) {
                    array.pushString(null);
                    array.pushString(code);
                    array.pushString(url);
                    promise.resolve(array);
                }

                @Override
                public void handleResultPictureError(String msg) {
                    array.pushString(msg);
                    array.pushString(null);
                    promise.resolve(array);
                }

                @Override
                public void handleResultPictureUrl(String fileName) {
                    array.pushString(null);
                    array.pushString(fileName);
                    promise.resolve(array);
                }

                @Override
                public void handleResultBase64(String base64) {
                    array.pushString(null);
                    array.pushString(base64);
                    promise.resolve(array);
                }

                @Override
                public void takeVideoSuccess(String path) {

                }

                @Override
                public void takeVideoError(String msg) {

                }
            });

        }
    }


    @ReactMethod
    public void scanChangeCameraType(int type) {
        // type 1 is logged as picture mode and anything else as scan mode. The raw int is passed
        // to changeCameraToType unchanged.
        log.debug("change type to " + (type == 1 ? "take picture " : "scan"));
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.changeCameraToType(type);
        }
    }

    /**
     * 开始扫码
     */
    @ReactMethod
    public void scanStart() {
        log.debug("扫描开始");
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.startScan();
        }
    }


    @ReactMethod
    public void scanImageCompression(int type, String filePath, String fileName, int outPutType, Promise promise) {
        DMLog.d("scanImageCompression getfilePath = " + filePath);
        String realFilePath = Uri.parse(filePath).getPath();
        Log.d("xxxx", "F0EXISTS: " + realFilePath);
        File file = new File(realFilePath);
        File file1 = new File(filePath);
        Log.d("xxxx", "F1EXISTS: " + file.exists());
        Log.d("xxxx", "F2EXISTS: " + file1.exists());
        // type is the size limit: 0 leaves it at -1, and any other value is used as is. For
        // example, type 200 makes the last SimpleCompressOption argument 200.
        long size = -1;
        if (type != 0) {
            size = type;
        }
        SimpleCompressConfig.Builder builder = new SimpleCompressConfig.Builder();
        // RGB_565 decodes at two bytes per pixel with no alpha channel, so transparency in the
        // source is not kept.
        builder.setCompressOption(new SimpleCompressOption(100, Bitmap.Config.RGB_565, -1, size));
        try {
            // The result arrives through the Function1 callback and resolves the promise from
            // there.
            MultiTypeCompressExtendKt.compressImage(Uri.parse(filePath), SuperApplication.getContext().getContentResolver(), builder.build(), new Function1<CompressResult, Unit>() {
                @Override
                public Unit invoke(CompressResult compressResult) {
                    DMLog.d("compressResult " + compressResult.toString());
                    WritableArray writableNativeArray = Arguments.createArray();
                    // The output is [null, value, null]. outPutType 2 puts the compressed file
                    // path in the middle, and 3 puts base64 there. Any other value pushes nothing
                    // in the middle, leaving [null, null].
                    writableNativeArray.pushString(null);
                    if (outPutType == 2) {
                        String cpPath = compressResult.getPath();
                        writableNativeArray.pushString(cpPath);
                    } else if (outPutType == 3) {
                        String base64 = compressResult.getBase64();
                        writableNativeArray.pushString(base64);
                    }
                    writableNativeArray.pushString(null);
                    promise.resolve(writableNativeArray);
                    return null;
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting compressImage reach here. They resolve rather
            // than reject, with a one-element array holding the message in the error slot.
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
            WritableArray writableNativeArray = Arguments.createArray();
            writableNativeArray.pushString("图片压缩失败");
            promise.resolve(writableNativeArray);
        }
    }

    /**
     * 终止扫码，不再扫码
     */
    @ReactMethod
    public void scanStop() {
        log.debug("扫描停止");
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.stopScan();
        }
    }

    /**
     * 开启闪光灯 ：0 关， 1：开
     */
    @ReactMethod
    public void scanFlashOn(int on) {
        // Any positive value turns the light on; 0 or a negative value turns it off.
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.lightOn(on > 0);
        }
    }

    /**
     * 灯光 ：0 关， 1：开
     */
    @ReactMethod
    public void scanUseBackDevice(int on) {
        // Despite the name, this does exactly what scanFlashOn and scanLightOn do: on > 0 switches
        // the page light.
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.lightOn(on > 0);
        }
    }

    /**
     * 闪光灯 ：0 关， 1：开
     */
    @ReactMethod
    public void scanLightOn(int on) {
        // Same mapping as scanFlashOn: a positive value means on.
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            commonRNScanPage.lightOn(on > 0);
        }
    }

    @ReactMethod
    public void checkPhotoExist(String path, Promise promise) {
        log.debug("检测图片是否存在,path:" + path);
        // Null or empty input resolves false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            promise.resolve(false);
            return;
        }
        if (path.startsWith("file:///")) {
            path = path.substring(7);
        }
        log.debug("path:" + path);
        File file = new File(path);
        if (file.exists()) {
            log.debug("图片存在");
            promise.resolve(true);
        } else {
            log.debug("图片不存在");
            promise.resolve(false);
        }
    }

    /**
     * Starts recording on the scan page. The page's takeVideo gets an empty string as its first
     * argument and fileName as its second; fileType appears only in the log.
     */
    @ReactMethod
    /**
     *开始拍摄视频
     */
    public void takeVideo(String fileName, String fileType, Callback callback) {
        log.debug("take video time: " + fileName + ",dir : " + fileType);
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            // Only the two video handlers forward anything: success gives callback(null, path) and
            // failure gives callback(msg, null). The picture handlers are left empty.
            commonRNScanPage.takeVideo("", fileName, new ICameraResult() {

                @Override
                public void handleResultBase64(String base64) {

                }

                @Override
                public void handleResultPictureError(String msg) {

                }

                @Override
                public void handleResultPictureUrl(String url) {

                }

                @Override
                public void handleResultPictureUrlAndCode(String code, String url) {

                }

                @Override
                public void takeVideoSuccess(String path) {
                    callback.invoke(null, path);
                }

                @Override
                public void takeVideoError(String msg) {
                    callback.invoke(msg, null);
                }
            });
        }
    }

    /**
     * Stops recording on the scan page. The path or error comes back through the same video
     * handlers, with the same argument order as takeVideo.
     */
    @ReactMethod
    /**
     *停止拍摄视频
     */
    public void stopVideo(Callback callback) {
        WritableArray array = Arguments.createArray();
        log.debug("stop video " );
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            Log.d("stopVideo","stopVideo");

            // The callback fires only from takeVideoSuccess or takeVideoError. Any picture result
            // from the page is ignored here.
            commonRNScanPage.stopVideo(new ICameraResult() {
                @Override
                public void handleResultPictureUrlAndCode(String code, String url) {

                }

                @Override
                public void handleResultPictureError(String msg) {

                }

                @Override
                public void handleResultPictureUrl(String url) {

                }

                @Override
                public void handleResultBase64(String base64) {

                }

                @Override
                public void takeVideoSuccess(String path) {
                    callback.invoke(null, path);
                }

                @Override
                public void takeVideoError(String msg) {
                    callback.invoke(msg, null);
                }
            });
        }
    }

    @ReactMethod
    public void saveImageByURL(String url, Callback callBack) {
        // Storage permission is requested first, and the download only starts after a grant. The
        // callback shapes differ by outcome: success passes only localPath and download failure
        // passes only a message, both in position 0. A missing URL gives (null, "1") and a denial
        // gives (null, "0"), so JavaScript must tell them apart by argument position.
        PagePermissionInterceptor.requestPermission(PermissionGroup.INSTANCE.getSTORAGE(), false, () -> {
            //保存图片到本地图库
            if (!TextUtils.isEmpty(url)) {
                DownLoadImgToAlbum.downLoadAlbumByGlide(reactContext, url, new DownLoadImgToAlbum.IDownLoadResultCallback() {
                    @Override
                    public void onSuccess(String localPath) {
                        callBack.invoke(localPath);
                    }

                    @Override
                    public void onFailed() {
                        callBack.invoke("非下载失败");
                    }
                });
            } else {
                callBack.invoke(null, "1"); //未接到图片地址
            }
            return null;
        }, () -> {
            callBack.invoke(null, "0"); //未授权
            return null;
        });
    }

    /**
     * 获取相册（存储）权限
     *
     * @param resolve 返回 '1' ："已经获取权限" '0' : "未获取权限"
     */
    @ReactMethod
    public void getPhotoAlbumDetermined(Callback resolve) {
        // Checks the storage group without prompting and reports (null, "1") or (null, "0").
        boolean hasPermission = PagePermissionInterceptor.hasAllPermission(PermissionGroup.INSTANCE.getSTORAGE());
        resolve.invoke(null, hasPermission ? "1" : "0");
    }

    /**
     * 获取当前拍照的方式
     *
     * @param promise
     */
    @ReactMethod
    public void getCameraType(final Promise promise) {
        // Unlike the other page lookups, this one rejects the promise when the top page is not a
        // CommonRNScanPage. Otherwise it resolves with whatever value the page reports.
        log.debug("get camera type ");
        View topPage = GANavigator.getInstance().getTopPage();
        if (topPage != null && topPage instanceof CommonRNScanPage) {
            CommonRNScanPage commonRNScanPage = (CommonRNScanPage) topPage;
            promise.resolve(commonRNScanPage.getCameraType());
        } else {
            promise.reject("get getCameraType error");
        }
    }

}
