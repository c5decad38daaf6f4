/*
 * Declares the pair of calls a host uses to swap scan panels; each subclass decides what starting
 * and stopping mean.
 */
package com.priberix.partner.framework.page.scan.scanview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A scan panel that can be switched in (shown and working) and out. */
public abstract class BaseScanView extends FrameLayout {

    public BaseScanView(Context context) {
        super(context);
    }

    public BaseScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void switchIn();

    public abstract void switchOut();
}
