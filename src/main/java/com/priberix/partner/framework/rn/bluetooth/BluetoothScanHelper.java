/*
 * Holds one static adapter for the process. init must run before getAdapter or startScan; until
 * then both see null.
 */
package com.priberix.partner.framework.rn.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/** Keeps the device's Bluetooth adapter for the printer and scanner pages (null without one). */
public class BluetoothScanHelper {
    private static BluetoothAdapter adapter;

    public static void init(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Stays null when the device has no Bluetooth service, so callers must check getAdapter
        // for null.
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static BluetoothAdapter getAdapter() {
        return adapter;
    }

    /** Starts a new discovery (a running one is restarted); false without an enabled adapter. */
    @SuppressWarnings("MissingPermission")
    public static boolean startScan() {
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        // A discovery already in progress is cancelled so the new one starts fresh.
        // startDiscovery's own answer is returned.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        return adapter.startDiscovery();
    }
}
