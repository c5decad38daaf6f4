/*
 * Subclasses the platform dialog without changes, so it behaves exactly like
 * android.app.ProgressDialog.
 */
package com.xue.support.view;

import android.content.Context;

/** The maker's progress dialog: the platform's ProgressDialog (bar or spinner, message, buttons). */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}
