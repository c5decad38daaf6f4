/*
 * Collects barcode results that scanner devices send as broadcasts, reduces each one to a single
 * string and hands it to one listener. onResume registers a receiver for five scan actions and
 * onPause unregisters it, so the two should be called in pairs from the host screen's lifecycle.
 * Each broadcast goes through handleIntent, which reads the barcode from the extras that belong to
 * its action.
 */
package com.priberix.outergopos.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.priberix.burycode.CollectionTryCatchInfo;

public final class PDAScanHelper {
    /**
     * Created eagerly, but the constructor is public, so other instances with their own receiver
     * and listener can also exist.
     */
    private static PDAScanHelper instance = new PDAScanHelper();

    private final String TAG = "PDAScanHelper";

    //pda扫码广播
    private final String ACTION_SCAN_CONTEXT = "com.android.scanservice.scancontext";
    private final String ACTION_SCANNER_BROADCAST = "com.android.server.scannerservice.broadcast";
    private final String ACTION_SCAN_RESULT = "android.intent.action.SCANRESULT";
    private final String ACTION_SCANNER_RESULT = "nlscan.action.SCANNER_RESULT";
    private final String ACTION_SCAN_REV_MESSAGE = "scan.rcv.message";
    private IntentFilter scanDataIntentFilter;

    private OnScanListener mOnScanListener;

    public PDAScanHelper() {
        scanDataIntentFilter = new IntentFilter();
        scanDataIntentFilter.addAction(ACTION_SCAN_CONTEXT);
        scanDataIntentFilter.addAction(ACTION_SCANNER_BROADCAST);
        scanDataIntentFilter.addAction(ACTION_SCAN_RESULT);
        scanDataIntentFilter.addAction(ACTION_SCANNER_RESULT);
        scanDataIntentFilter.addAction(ACTION_SCAN_REV_MESSAGE);
    }

    /**
     * Passes every intent that matches the filter to handleIntent, on the thread that delivers the
     * broadcast.
     */
    private final BroadcastReceiver mScanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    public static PDAScanHelper getInstance() {
        return instance;
    }

    final void handleIntent(Intent intent) {
        String data = null;
        String action = intent.getAction();
        Log.d(TAG, "handleIntent-action:" + action);
        // The listener is called even when no barcode was found, such as after a failed scan state
        // or a missing byte array, and then receives null.
        if (TextUtils.equals(action, ACTION_SCAN_RESULT)) {
            data = intent.getStringExtra("value");
        } else if (TextUtils.equals(action, ACTION_SCANNER_RESULT)) {
            //newland
            if (TextUtils.equals("ok", intent.getStringExtra("SCAN_STATE"))) {
                data = intent.getStringExtra("SCAN_BARCODE1");
                if (TextUtils.isEmpty(data)) {
                    data = intent.getStringExtra("SCAN_BARCODE2");
                }
            } else {
                Log.d(TAG, "handleIntent-NewLand-scan-failed");
            }
        } else if (TextUtils.equals(action, ACTION_SCAN_REV_MESSAGE)) {
            // The extra names "barocode" and "length" must match the sender exactly as spelled.
            byte[] barocode = intent.getByteArrayExtra("barocode");
            int barocodelen = intent.getIntExtra("length", 0);
            if (barocode == null) {
                Log.d(TAG, "handleIntent-barocode-missing");
            } else if (barocodelen > 0 && barocodelen <= barocode.length) {
                data = new String(barocode, 0, barocodelen);
            } else {
                data = new String(barocode);
            }

        } else {
            // Reached for the scancontext and scannerservice actions and for any other action;
            // scannerdata is read only when Scan_context is empty.
            data = intent.getStringExtra("Scan_context");
            if (TextUtils.isEmpty(data)) {
                data = intent.getStringExtra("scannerdata");
            }
        }
        Log.d(TAG, "handleIntent-data:" + data);
        if (null != mOnScanListener) {
            mOnScanListener.onScanResult(data);
        }
    }

    /**
     * 调用该方法解绑扫码
     */
    public void onPause(Context context) {
        try {
            context.unregisterReceiver(mScanDataReceiver);
        } catch (Throwable e) {
            CollectionTryCatchInfo.collectCatchException(e);
            Log.e(TAG, "onPause", e);
        }
    }

    /**
     * 调用该方法绑定扫码
     */
    public void onResume(Context context) {
        try {
            context.registerReceiver(mScanDataReceiver, scanDataIntentFilter);
        } catch (Throwable e) {
            CollectionTryCatchInfo.collectCatchException(e);
            Log.e(TAG, "onResume", e);
        }
    }

    public void setOnScanListener(OnScanListener onScanListener) {
        mOnScanListener = onScanListener;
    }

    public interface OnScanListener {
        void onScanResult(String result);
    }
}
