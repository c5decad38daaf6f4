/*
 * Behaves exactly as ScanModeView and adds no state or drawing; the two constructors let it be
 * built in code or inflated from layout XML.
 */
package com.bradato.ui.widget.ma;

import android.content.Context;
import android.util.AttributeSet;

import com.bradato.ui.widget.ScanModeView;

/** The scan window layer of the framework's scan layout; the scan manager drives it as a ScanModeView. */
public class ToolScanTopView extends ScanModeView {
    public ToolScanTopView(Context context) {
        super(context);
    }

    public ToolScanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
