/*
 * Pops the navigator back to the previous page.
 */
package com.priberix.outergopos.page;

import android.view.View;

/** The scan page's close button: back to the page before. */
class CloseButtonClickListener implements View.OnClickListener {
    private final ScanCodePage page;

    CloseButtonClickListener(ScanCodePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.navigator.backward();
    }
}
