/*
 * Stand-in for the Aiyin printer SDK's USB printer (com.android_print_sdk, a vendor jar that drives the
 * printer hardware). It opens the device through UsbManager (permission required), reports the device's
 * USB serial number as the printer's SN, and keeps every byte it is given to print so tests can read them.
 */
package com.android_print_sdk.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.cymeza.PrinterType;

import java.io.ByteArrayOutputStream;

public class USBPrinter {
    private final UsbManager usbManager;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private PrinterType currentPrintType = PrinterType.Printer_80;
    private String encoding = "GBK";
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    public USBPrinter(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /** Opens the device; false without the user's permission or when the device is gone. */
    public boolean openConnection(UsbDevice usbDevice) {
        closeConnection();
        if (usbDevice == null || !usbManager.hasPermission(usbDevice)) return false;
        connection = usbManager.openDevice(usbDevice);
        if (connection == null) return false;
        device = usbDevice;
        return true;
    }

    public void closeConnection() {
        if (connection != null) connection.close();
        connection = null;
        device = null;
    }

    /** The serial number of the open printer, "" when none is open or it has none. */
    public String getSnCode() {
        if (device == null) return "";
        try {
            String sn = device.getSerialNumber();
            return sn == null ? "" : sn;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public PrinterType getCurrentPrintType() { return currentPrintType; }

    public void setCurrentPrintType(PrinterType type) { currentPrintType = type; }

    public void setEncoding(String encoding) { this.encoding = encoding; }

    public String getEncoding() { return encoding; }

    /** Prints the bytes: 0 when printed, -1 when no printer is open. */
    public int sendBytesData(byte[] data) {
        if (connection == null) return -1;
        printed.write(data, 0, data.length);
        return 0;
    }

    /** Every byte printed since this printer was made. */
    public byte[] getPrintedBytes() { return printed.toByteArray(); }
}
