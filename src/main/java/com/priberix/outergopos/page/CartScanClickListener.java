/*
 * Sends the cart's scan button to the scan page with the cart's rows, converted by the cart page,
 * under PAGEDATA_SKU_LIST; @replace=true makes the scan page take the cart page's place.
 */
package com.priberix.outergopos.page;

import android.view.View;

import com.priberix.outergopos.constant.PageData;

/** The cart's scan button: the scan page, with the cart's rows. */
class CartScanClickListener implements View.OnClickListener {
    private final CartPage page;

    CartScanClickListener(CartPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PageData pageData = new PageData();
        pageData.put("PAGEDATA_SKU_LIST", page.wareToWareInput());
        page.navigator.forward("app://com.priberix.outergopos.page.ScanCodePage?@replace=true&OSVersion="
                + page.OSVersion + "&OSEnv=" + page.OSEnv, pageData.getPageData());
    }
}
