/*
 * Handles the answer to checking out: on success it swaps the spinner for the QR dialog and starts
 * polling the cart's payment; on failure it drops the spinner and shows the message as a toast.
 */
package com.priberix.outergopos.page;

import com.priberix.outergopos.QueryPayResultTask;
import com.priberix.outergopos.bean.pay.Cart;
import com.priberix.outergopos.net.listener.ObjectHttpListener;
import com.priberix.outergopos.util.ToastUitls;

/** The checked-out cart: its pay code is shown as a QR code and its payment is polled. */
class CheckOutToPayCallback extends ObjectHttpListener<Cart> {
    private final CartPage page;

    CheckOutToPayCallback(CartPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Cart cart) {
        // Dismissed first so the spinner does not stay over the QR dialog.
        page.loadingDialog.dismiss();
        page.qrPayDialog.show(cart);
        // The poll is keyed by the cart id from this answer and reports to the page's
        // payResultListener.
        QueryPayResultTask.getInstance().start(cart.getCartId(), page.payResultListener);
    }

    @Override
    public void onFail(String code, String message) {
        onError(code, message);
    }

    @Override
    public void onError(String code, String message) {
        page.loadingDialog.dismiss();
        ToastUitls.showShortToast(message);
    }
}
