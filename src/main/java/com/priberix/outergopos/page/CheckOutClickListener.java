/*
 * Ignores 结算 on an empty cart; otherwise shows the spinner before the request, and
 * CheckOutToPayCallback dismisses it on either outcome.
 */
package com.priberix.outergopos.page;

import android.view.View;

/** 结算: checks out a cart that holds wares. */
class CheckOutClickListener implements View.OnClickListener {
    private final CartPage page;

    CheckOutClickListener(CartPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.cart.getWares().isEmpty()) {
            return;
        }
        page.loadingDialog.show();
        page.checkOutToPayPage();
    }
}
