/*
 * Hands a code typed on the scan page to ScanCodePage.addWare when run, on whatever thread runs
 * it.
 */
package com.priberix.outergopos.page;

/** A typed code on the scan page: the ware goes to the cart. */
class InputCodeRunnable implements Runnable {
    private final ScanCodePage page;
    private final String code;

    InputCodeRunnable(ScanCodePage page, String code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void run() {
        page.addWare(code);
    }
}
