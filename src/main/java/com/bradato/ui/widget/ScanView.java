/*
 * Embeds a Scan Kit RemoteView that fills this FrameLayout, scans all supported code formats
 * inside a centred square and passes decoded text or error codes to an IScanResult listener. The
 * RemoteView is created and given onCreate during construction. The ScanLifeCycle methods forward
 * the host's start, resume, pause and stop calls to it, and onDestroy tears it down and drops both
 * references.
 */
package com.bradato.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.OnErrorCallback;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.bradato.ui.control.callback.IScanResult;
import com.bradato.ui.control.callback.ScanLifeCycle;

public class ScanView extends FrameLayout implements ScanLifeCycle {

    int mScreenWidth;
    int mScreenHeight;
    /**
     * Side of the square scan area in dp, which is multiplied by the display density to get
     * pixels.
     */
    final int SCAN_FRAME_SIZE = 300;
    private RemoteView mScanner;
    private AppCompatActivity mActivity;
    private ScaleGestureDetector  gestureDetector;
    private IScanResult dmScanResult;

    public ScanView(Context context)                                                {
        super(context);
        initViews(context);
    }

    public ScanView(Context context, AttributeSet attrs)                            {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // The context must be an AppCompatActivity, otherwise construction throws on this cast.
        mActivity = (AppCompatActivity) context;
        float density = getResources().getDisplayMetrics().density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        // On a 1080x1920 screen at density 3, 300 dp is 900 px and half is 450, giving left 90,
        // right 990, top 510 and bottom 1410; the size is truncated to int before halving, so at
        // density 2.625 it is 787 px with halves of 393.
        rect.left = mScreenWidth / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.right = mScreenWidth / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.top = mScreenHeight / 2 - (int) (SCAN_FRAME_SIZE * density) / 2;
        rect.bottom = mScreenHeight / 2 + (int) (SCAN_FRAME_SIZE * density) / 2;

        // The bounding box limits recognition to the centred square, and HmsScan.ALL_SCAN_TYPE
        // enables every format the scanner supports.
        mScanner = new RemoteView.Builder().setContext(mActivity).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build();
        // 加载扫码的生命周期
        mScanner.onCreate(new Bundle());
        mScanner.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Check statuses
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    // Reports only the first result, and only when its original value is
                    // non-empty; with no listener set the result is dropped.
                    if (dmScanResult != null) {
                        dmScanResult.scanResult(result[0].originalValue);
                    }
                }
            }
        });
        mScanner.setOnErrorCallback(new OnErrorCallback() {
            @Override
            public void onError(int error) {
                // Errors reach the listener as the scanner's raw int code.
                if (dmScanResult != null) {
                    dmScanResult.scanError(error);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mScanner, params);
    }

    /**
     * The listener can be set or replaced at any time, because both callbacks read this field when
     * they fire.
     */
    public void setScanResult(IScanResult scanResult) {
        dmScanResult = scanResult;
    }

    public RemoteView getScanner() {
        return mScanner;
    }

    @Override
    public void onStart() {
        if (mScanner != null) {
            mScanner.onStart();
        }
    }

    @Override
    public void onResume() {
        if (mScanner != null) {
            mScanner.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mScanner != null) {
            mScanner.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mScanner != null) {
            // The scanner is paused and stopped before it is destroyed, so this order holds even
            // if the host never called onPause or onStop.
            mScanner.onPause();
            mScanner.onStop();
            mScanner.onDestroy();
            mScanner.removeCallbacks(null);
        }
        // Once both references are null, the other lifecycle methods and both callbacks pass their
        // null checks without acting, and getScanner returns null.
        mScanner = null;
        dmScanResult = null;
    }

    @Override
    public void onStop() {
        if (mScanner != null) {
            mScanner.onStop();
        }
    }

}
