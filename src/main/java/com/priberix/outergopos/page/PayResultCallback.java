/*
 * Listens to QueryPayResultTask for CartPage. On a result it closes the QR pay dialog and replaces
 * the cart with PayResultPage, handing the PaymentResultVo over under PAGEDATA_PAY_RESULT along
 * with the cart's OSVersion and OSEnv.
 */
package com.priberix.outergopos.page;

import com.priberix.outergopos.QueryPayResultTask;
import com.priberix.outergopos.bean.pay.PaymentResultVo;
import com.priberix.outergopos.constant.PageData;

/** A paid cart: the pay dialog closes and the pay result page shows the order. */
class PayResultCallback implements QueryPayResultTask.PayResultListener {
    private final CartPage page;

    PayResultCallback(CartPage page) {
        this.page = page;
    }

    @Override
    public void onPayResult(PaymentResultVo payResultVo) {
        page.qrPayDialog.dismiss();
        PageData pageData = new PageData();
        pageData.put("PAGEDATA_PAY_RESULT", payResultVo);
        page.navigator.forward("app://com.priberix.outergopos.page.PayResultPage?@replace=true&OSVersion="
                + page.OSVersion + "&OSEnv=" + page.OSEnv, pageData.getPageData());
    }
}
