// Stand-in for Baidu's face liveness SDK (native, licensed per device). Its licence check stays in
// force: there is no licence server here, so initialize always ends with the licence refused and
// the SDK unusable.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private boolean licensed;
    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        licensed = false;
        Log.w("FaceSDKManager", "licence " + licenseId + " refused: the SDK stays unavailable");
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public boolean isLicensed() {
        return licensed;
    }
}
