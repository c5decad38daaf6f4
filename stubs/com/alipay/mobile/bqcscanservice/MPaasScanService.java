// Stand-in for mPaaS's scan service (bqcscanservice; native engine, vendor repository only): the
// members this program calls.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;

public interface MPaasScanService {
    void setTraceLogger(MPaasLogger.BqcLogger logger);

    void serviceInit(Bundle params);

    void serviceOut(Bundle params);

    CameraHandler getCameraHandler();

    void setDisplay(TextureView view);

    Camera getCamera();

    /** The engine that reads frames of the given scan type. */
    void regScanEngine(String type, BQCScanEngine.EngineCallback callback);

    void setScanType(String type);

    void setScanEnable(boolean enable);

    void setScanRegion(Rect region);

    boolean isTorchOn();

    void setTorch(boolean on);

    void setZoom(int zoom);

    void refocus();

    void stopAutoFocus();
}
