/*
 * Page base that owns the PDA scanner binding. When shown it registers itself as the scanner's
 * listener and resumes the scanner; when hidden it pauses it. Each result goes to onScanCode,
 * which does nothing unless a subclass overrides it.
 */
package com.priberix.outergopos.page;

import android.content.Context;

import com.priberix.gabridge.page.Page;
import com.priberix.outergopos.util.PDAScanHelper;

/**
 * The module's page: while it is shown it gets the PDA scanner's codes (onScanCode); the host's
 * resume (MainPageView) binds the scanner again.
 */
public class BasePage extends Page implements PDAScanHelper.OnScanListener {

    public BasePage(Context context) {
        super(context);
    }

    public void onScanCode(String code) {
    }

    @Override
    public void onScanResult(String result) {
        onScanCode(result);
    }

    public void onResume() {
        // The scanner is a singleton with one listener, so the page shown last receives its
        // results.
        PDAScanHelper.getInstance().setOnScanListener(this);
        PDAScanHelper.getInstance().onResume(getContext());
    }

    @Override
    public void onPageDidShown() {
        // The super call runs first so the page is fully shown before the scanner is bound.
        super.onPageDidShown();
        onResume();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        PDAScanHelper.getInstance().onPause(getContext());
    }
}
