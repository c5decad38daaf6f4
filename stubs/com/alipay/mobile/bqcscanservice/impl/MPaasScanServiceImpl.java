// Stand-in for mPaaS's scan service (bqcscanservice; native engine, vendor repository only): runs the
// camera (android.hardware.Camera) and hands each preview frame, while scanning is on, to the served
// zxing decoder; a code found goes to the engine callback registered for the current scan type.
package com.alipay.mobile.bqcscanservice.impl;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MultiMaScanResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MPaasScanServiceImpl implements MPaasScanService, CameraHandler, Camera.PreviewCallback {
    private final Map<String, BQCScanEngine.EngineCallback> engines = new HashMap<>();
    private final MultiFormatReader reader = new MultiFormatReader();
    private MPaasLogger.BqcLogger logger;
    private BQCScanCallback callback;
    private Camera camera;
    private TextureView display;
    private String scanType;
    private boolean scanEnable;
    private boolean torchOn;
    private Rect region;
    private long postcode;

    @Override public void setTraceLogger(MPaasLogger.BqcLogger logger) { this.logger = logger; }

    @Override public void serviceInit(Bundle params) { log("serviceInit"); }

    @Override public void serviceOut(Bundle params) { closeCamera(); engines.clear(); }

    @Override public CameraHandler getCameraHandler() { return this; }

    @Override public void setDisplay(TextureView view) { display = view; }

    @Override public Camera getCamera() { return camera; }

    @Override public void regScanEngine(String type, BQCScanEngine.EngineCallback engineCallback) {
        engines.put(type, engineCallback);
    }

    @Override public void setScanType(String type) { scanType = type; }

    @Override public void setScanEnable(boolean enable) {
        scanEnable = enable;
        if (enable && camera != null) camera.setPreviewCallback(this);
    }

    @Override public void setScanRegion(Rect region) { this.region = region; }

    @Override public boolean isTorchOn() { return torchOn; }

    @Override public void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
        torchOn = on;
    }

    @Override public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        p.setZoom(zoom);
        camera.setParameters(p);
    }

    @Override public void refocus() {
        if (camera != null) camera.autoFocus((ok, c) -> { if (callback != null) callback.onCameraAutoFocus(ok); });
    }

    @Override public void stopAutoFocus() { if (camera != null) camera.cancelAutoFocus(); }

    // CameraHandler
    @Override public void init(Context context, BQCScanCallback callback) { this.callback = callback; }

    @Override public void openCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            if (callback != null) callback.onError(new BQCScanError(-1, "camera open failed"));
            return;
        }
        if (callback != null) {
            callback.onCameraOpened();
            callback.onParametersSetted(++postcode);
            callback.onCameraReady();
        }
    }

    @Override public void onSurfaceViewAvailable() {
        if (camera == null) return;
        try {
            if (display != null && display.getSurfaceTexture() != null) camera.setPreviewTexture(display.getSurfaceTexture());
        } catch (Exception e) {
            log("preview texture: " + e);
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
        if (callback != null) callback.onPreviewFrameShow();
    }

    @Override public void closeCamera() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        torchOn = false;
        if (callback != null) callback.onCameraClose();
    }

    @Override public void release(long postcode) { closeCamera(); }

    /** Decodes an NV21 frame within the scan region (the whole frame when the region does not fit). */
    @Override public void onPreviewFrame(byte[] data, Camera cam) {
        BQCScanEngine.EngineCallback engine = scanType == null ? null : engines.get(scanType);
        if (!scanEnable || engine == null || data == null || cam == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        if (data.length < w * h) return;
        Rect r = region != null && region.left >= 0 && region.top >= 0 && region.right <= w && region.bottom <= h
                && !region.isEmpty() ? region : new Rect(0, 0, w, h);
        String text;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, w, h, r.left, r.top, r.width(), r.height(), false);
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            text = null;
        } finally {
            reader.reset();
        }
        if (callback != null) callback.onCameraFrameRecognized(text != null, System.currentTimeMillis());
        if (text != null && engine instanceof MaScanCallback) {
            ((MaScanCallback) engine).onResultMa(new MultiMaScanResult(new MaScanResult(text)));
        } else if (text == null && engine instanceof IOnMaSDKDecodeInfo) {
            long sum = 0;
            for (int i = 0; i < w * h; i++) sum += data[i] & 0xff;
            ((IOnMaSDKDecodeInfo) engine).onGetAvgGray((int) (sum / (w * h)));
        }
    }

    private void log(String msg) {
        if (logger != null) logger.d("MPaasScanService", msg);
    }
}
