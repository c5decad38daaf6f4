// Stand-in for the Sunmi printer SDK's SunmiPrinterService (a Sunmi device's built-in printer service,
// absent here: the app never gets one bound, so its field stays null).
package com.sunmi.peripheral.printer;

public interface SunmiPrinterService {
    void sendRAWData(byte[] data, InnerResultCallback callback);
}
