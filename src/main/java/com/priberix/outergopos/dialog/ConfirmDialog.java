/*
 * Alert whose two buttons forward to an optional listener; with no listener set, pressing either
 * only closes the dialog, as AlertDialog buttons do.
 */
package com.priberix.outergopos.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with 确定 and 取消; the listener hears which one was pressed. */
public class ConfirmDialog extends AlertDialog {
    private OnButtonClickListener listener;

    public interface OnButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String message) {
        super(context);
        setMessage(message);
        // Not cancelable, so back and outside taps do nothing and the dialog ends only through one
        // of its buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "确定", (DialogInterface d, int which) -> {
            // The listener is read when the button is pressed, so it may be set or replaced after
            // construction.
            if (listener != null) listener.onConfirm();
        });
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface d, int which) -> {
            if (listener != null) listener.onCancel();
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }
}
