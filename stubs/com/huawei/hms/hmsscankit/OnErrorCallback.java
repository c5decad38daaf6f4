// Stand-in for HMS ScanKit: receives the camera's errors.
package com.huawei.hms.hmsscankit;

public interface OnErrorCallback {
    void onError(int error);
}
