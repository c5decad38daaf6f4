/*
 * Opens the scan page from home without @replace, so home stays beneath and the scan page's close
 * button can return to it.
 */
package com.priberix.outergopos.page;

import android.view.View;

/** The home page's scan button: the scan page (camera or typed code). */
class HomeScanClickListener implements View.OnClickListener {
    private final HomePage page;

    HomeScanClickListener(HomePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.navigator.forward("app://com.priberix.outergopos.page.ScanCodePage?OSVersion="
                + page.OSVersion + "&OSEnv=" + page.OSEnv);
    }
}
