// Stand-in for Espressif's ESPTouch SDK EsptouchTask: SmartConfig sends the Wi-Fi credentials to ESP
// devices over the air and waits for their answers; no such device or radio exists here, so every run
// ends as the SDK's does when no device answers: one result that did not succeed.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public class EsptouchTask {
    private final byte[] apBssid;

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this.apBssid = apBssid;
    }

    public void setPackageBroadcast(boolean broadcast) {
    }

    /**
     * Unlike the SDK, which broadcasts the credentials and waits for devices, this sends nothing,
     * ignores the count and returns one failed result at once.
     */
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        return Collections.singletonList(new IEsptouchResult() {
            public boolean isSuc() {
                return false;
            }

            public String getBssid() {
                return null;
            }

            public boolean isCancelled() {
                return false;
            }

            public InetAddress getInetAddress() {
                return null;
            }
        });
    }
}
