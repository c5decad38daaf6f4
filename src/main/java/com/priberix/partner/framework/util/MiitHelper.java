/*
 * Only stores the listener. getDeviceIds returns without doing anything, so OnIdsAvalid is never
 * invoked, and callers must not wait on it.
 */
package com.priberix.partner.framework.util;

import android.content.Context;

/**
 * Asks the device for its OAID (the advertising id that Huawei, Xiaomi, OPPO... phones give
 * through the MSA device-id SDK) and hands it to the listener. Without that SDK on the device no id
 * comes and the listener is not called.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        // no device-id SDK in this build: no id to report
    }
}
