/*
 * Base layout for the camera and scan views: subclasses create a BaseController during
 * construction and store it in mController, and callers reach it through getController and adjust
 * views through validate, which does nothing here.
 */
package com.bradato.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.priberix.gacommon.log.GALog;
import com.bradato.ui.control.BaseController;

public abstract class IView extends RelativeLayout {
    GALog log = new GALog(IView.class);

    protected BaseController mController = null;

    public IView(Context context)                                                                { super(context); }

    public IView(Context context, AttributeSet attrs) { super(context, attrs); }

    public BaseController getController() { return mController; }

    public void validate(boolean useExtra) {
    }
}
