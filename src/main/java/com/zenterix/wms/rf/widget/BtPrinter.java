/*
 * Adds a check to the parent's printText that turns any nonzero result into a RuntimeException, so
 * a normal return is always 0. The constructors only pass their arguments to the parent.
 */
package com.zenterix.wms.rf.widget;

import android.bluetooth.BluetoothDevice;

import com.cymeza.a.a_2;

/**
 * 蓝牙打印类
 */
public class BtPrinter extends a_2 {

    public BtPrinter(BluetoothDevice bluetoothDevice) {
        super(bluetoothDevice);
    }

    public BtPrinter(String string, int i) {
        super(string, i);
    }

    public int printText(String txt) {
        int result = super.printText(txt);
        if (result != 0) {
            throw new RuntimeException("打印异常中断");
        }
        return result;
    }
}
