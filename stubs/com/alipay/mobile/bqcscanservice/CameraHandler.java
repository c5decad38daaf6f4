// Stand-in for mPaaS's scan service (bqcscanservice): opens, shows and closes the camera for its service.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

public interface CameraHandler {
    void init(Context context, BQCScanCallback callback);

    void openCamera();

    void onSurfaceViewAvailable();

    void closeCamera();

    void release(long postcode);
}
