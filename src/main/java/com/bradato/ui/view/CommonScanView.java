/*
 * Hosts a ScanView for code scanning, with a top mode view and a custom bottom container, and
 * binds the ScanView to a ScanController during construction. The controller reports scan start
 * and stop through an IScanModer callback. This view turns those reports into onStartScan and
 * onStopScan on the top view, so the overlay follows the scanning state.
 */
package com.bradato.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.gacommon.log.GALog;
import com.bradato.ui.R;
import com.bradato.ui.control.ScanController;
import com.bradato.ui.view.callback.IScanModer;
import com.bradato.ui.widget.ScanModeView;
import com.bradato.ui.widget.ScanView;

public class CommonScanView extends IView {
    GALog log = new GALog(CommonScanView.class);

    private Activity     mActivity;
    public ScanView mScanLayout;
    public ScanModeView  mTopView = null;
    private View         rootView;
    private FrameLayout  flScanCustomLayout;

    public CommonScanView(Context context)                         {
        super(context);
        init(context);
    }

    public CommonScanView(Context context, AttributeSet attrs)     {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // initViews has to run first, because the lines below dereference mTopView and pass
        // mScanLayout, and both are filled by the layout lookup.
        initViews(context);
        mTopView.setVisibility(VISIBLE);
        mTopView.init();
        mController = new ScanController(mScanLayout, new IScanModer() {
            @Override
            public void start() {
                mTopView.onStartScan();
            }

            @Override
            public void stop() {
                mTopView.onStopScan();
            }
        });
        // The controller is initialised last, after the scan layout and the start/stop callback
        // have been handed to it.
        mController.init(0, 0);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.dm_common_scan_layout, this);
        // The cast requires an Activity context; any other Context type makes construction throw.
        mActivity = (Activity) context;
        Log.e("AAAA", "initViews执行了");
        Log.e("AAAA", "view=" + view);
        try {
            rootView = view;
            if (rootView != null) {
                mTopView = rootView.findViewById(R.id.top_view);
                mScanLayout = rootView.findViewById(R.id.scan_layout);
                flScanCustomLayout = rootView.findViewById(R.id.fl_bottom_custom);
            }
        } catch (Exception e) {
        }
    }

    //校验相关view状态
    public void validate(boolean useExtra) {
        // The useExtra argument is ignored and the base validate is not invoked; the top view is
        // just made visible.
        mTopView.setVisibility(VISIBLE);
    }

    /**
     * Exposes the bottom container so callers can place their own views below the scanner.
     */
    public FrameLayout getFlScanCustomLayout() {
        return flScanCustomLayout;
    }
}
