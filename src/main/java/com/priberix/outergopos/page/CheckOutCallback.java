/*
 * Handles the cart service's answer in one of two modes, chosen by which constructor ran. With a
 * scan page it hands the groups and the scanned code to that page and marks the scan handled. With
 * a cart page it clears the cart's rows, rebuilds them from every ware of every group, refreshes
 * the list and writes the totals. On any failure the rows are left untouched and the message is
 * shown in the owning page's dialog.
 */
package com.priberix.outergopos.page;

import com.priberix.outergopos.bean.pay.PriberixWareGroupVo;
import com.priberix.outergopos.bean.pay.PriberixWareVo;
import com.priberix.outergopos.bean.pay.Ware;
import com.priberix.outergopos.net.listener.ObjectHttpListener;
import com.priberix.outergopos.view.MoneyView;

import java.util.List;

/**
 * The cart service's answer to cart/minigo/wares/get. For the cart page it becomes the cart with
 * its totals; for the scan page the count and the added-ware banner for the code. A refused
 * request (e.g. an unknown code) leaves the cart as it was and shows the reason.
 */
class CheckOutCallback extends ObjectHttpListener<List<PriberixWareGroupVo>> {
    /**
     * Only one of the two pages is set; scanPage being non-null is what selects the scan mode in
     * both callbacks.
     */
    private CartPage cartPage;
    private ScanCodePage scanPage;
    private String code;

    CheckOutCallback(CartPage page) {
        this.cartPage = page;
    }

    CheckOutCallback(ScanCodePage page, String code) {
        this.scanPage = page;
        this.code = code;
    }

    @Override
    public void onSuccess(List<PriberixWareGroupVo> groups) {
        if (scanPage != null) {
            scanPage.initWareDate(groups, code);
            // Set after initWareDate here and also on error, so the flag ends true whichever way
            // the answer goes.
            scanPage.isScanHandleDone = true;
            return;
        }
        List<Ware> wares = cartPage.cart.getWares();
        // The answer replaces the cart wholesale, so a row stays removed only if the service
        // leaves it out too.
        wares.clear();
        long priceSum = 0;
        int countSum = 0;
        for (PriberixWareGroupVo group : groups) {
            if (group == null || group.getWareList() == null) continue;
            for (PriberixWareVo vo : group.getWareList()) {
                Ware ware = cartPage.priberixCartVo2Wares(vo);
                wares.add(ware);
                // E.g. rows priced 1200 and 350 with counts 2 and 1 give priceSum 1550 and
                // countSum 3; a null price adds 0.
                priceSum += ware.getPrice() == null ? 0 : ware.getPrice();
                countSum += ware.getCount();
            }
        }
        // The list is refreshed even when empty, so an emptied cart shows no rows.
        cartPage.cartAdapterNotify();
        // With no wares the totals are left as they were, not reset.
        if (!wares.isEmpty()) {
            // Drops the first character of the formatted text before showing it.
            cartPage.tvWarePriceSum.setText(MoneyView.format(priceSum).substring(1));
            cartPage.tvWareCountSum.setText(String.valueOf(countSum));
        }
    }

    @Override
    public void onFail(String code, String message) {
        // Routes refusals through onError so both end the same way.
        onError(code, message);
    }

    @Override
    public void onError(String code, String message) {
        // The scan flag is reset before the dialog opens so it is not left false after a refused
        // code.
        if (scanPage != null) {
            scanPage.isScanHandleDone = true;
            scanPage.abnormalCommodityDialog.show(message);
        } else {
            cartPage.abnormalCommodityDialog.show(message);
        }
    }
}
