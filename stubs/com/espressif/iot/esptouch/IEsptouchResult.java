// Stand-in for Espressif's ESPTouch SDK IEsptouchResult (SmartConfig Wi-Fi provisioning of ESP devices).
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
