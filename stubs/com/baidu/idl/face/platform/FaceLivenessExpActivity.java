// Stand-in for Baidu face SDK's liveness camera screen (see FaceSDKManager). The SDK's licence check
// stays in force: without a licence no camera session starts, the failure goes to the caller's
// callback and the screen closes.
package com.baidu.idl.face.platform;

import android.app.Activity;
import android.os.Bundle;

public class FaceLivenessExpActivity extends Activity {
    public static final String LICENCE_REFUSED = "face SDK licence refused";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FaceCheckSDK.FaceCheckCallback callback = FaceCheckSDK.INSTANCE.getFaceCheckCallback();
        if (!FaceSDKManager.getInstance().isLicensed() && callback != null) {
            callback.fail(LICENCE_REFUSED);
        }
        finish();
    }
}
