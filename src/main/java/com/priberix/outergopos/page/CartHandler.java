/*
 * Handler on the main looper, so handleMessage always runs on the UI thread.
 */
package com.priberix.outergopos.page;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0: the cart stayed empty for its time, so the cart page gives way to the home page. */
class CartHandler extends Handler {
    private final CartPage page;

    CartHandler(CartPage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        // Ignores every other message, and skips the forward when the page has no navigator.
        if (msg.what == 0 && page.navigator != null) {
            page.navigator.forward("app://com.priberix.outergopos.page.HomePage?@replace=true&pageSource=true&OSVersion="
                    + page.OSVersion + "&OSEnv=" + page.OSEnv);
        }
    }
}
