/*
 * Reports size changes of the layout to one listener, without saying the new size or whether the
 * keyboard opened or closed.
 */
package com.priberix.partner.framework.page.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout that tells its listener each time its size changes, as when the soft keyboard shows or hides. */
public class KeyboardRelativeLayout extends RelativeLayout {
    public interface OnSoftKeyboardListener {
        void onSoftKeyboardChange();
    }

    private OnSoftKeyboardListener listener;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout grows from height 0 and is skipped; any later change of width or
        // height, a rotation included, fires the listener.
        if (listener != null && oldh != 0) {
            listener.onSoftKeyboardChange();
        }
    }
}
