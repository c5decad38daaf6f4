// Stand-in for mPaaS's scan service (bqcscanservice; native engine, vendor repository only): the
// camera events the service reports to its user.
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onParametersSetted(long postcode);

    void onSurfaceAvaliable();

    void onCameraOpened();

    void onPreviewFrameShow();

    void onCameraAutoFocus(boolean success);

    void onCameraReady();

    void onOuterEnvDetected(boolean outer);

    void onCameraFrameRecognized(boolean recognized, long frameTime);

    void onCameraClose();

    void onError(BQCScanError error);
}
