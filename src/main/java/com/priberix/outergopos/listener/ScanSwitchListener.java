/*
 * Lets the typed-code panel switch its page's scan source, show a tip, or submit a typed code with
 * its type.
 */
package com.priberix.outergopos.listener;

/** What the typed-code panel tells its page. */
public interface ScanSwitchListener {
    void switchScan(int camera);

    void switchScanTip(String msg);

    void onInputSure(String code, int type);
}
