/*
 * Both buttons only dismiss the home page's confirm dialog, so either answer changes nothing else;
 * the dialog is not cancelable, so these are its only ways to close.
 */
package com.priberix.outergopos.page;

import com.priberix.outergopos.dialog.ConfirmDialog;

/** The store question on the home page: either answer closes it. */
class ConfirmButtonListener implements ConfirmDialog.OnButtonClickListener {
    private final HomePage page;

    ConfirmButtonListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        page.confirmDialog.dismiss();
    }

    @Override
    public void onCancel() {
        page.confirmDialog.dismiss();
    }
}
