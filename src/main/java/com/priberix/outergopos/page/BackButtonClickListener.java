/*
 * Sends the pay result page's back button to the home page with @replace=true, so the result page
 * is replaced rather than left beneath, and passes on its OSVersion and OSEnv.
 */
package com.priberix.outergopos.page;

import android.view.View;

/** The pay result page's back button: the home page, in place of this one. */
class BackButtonClickListener implements View.OnClickListener {
    private final PayResultPage page;

    BackButtonClickListener(PayResultPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.navigator.forward("app://com.priberix.outergopos.page.HomePage?@replace=true&pageSource=true&OSVersion="
                + page.OSVersion + "&OSEnv=" + page.OSEnv);
    }
}
