/*
 * Hides the added-ware banner with GONE, so it also gives up its layout space.
 */
package com.priberix.outergopos.page;

import android.view.View;

/** Hides the scan page's added-ware banner. */
class HideAddCartRunnable implements Runnable {
    private final ScanCodePage page;

    HideAddCartRunnable(ScanCodePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.mScanAddCart.setVisibility(View.GONE);
    }
}
