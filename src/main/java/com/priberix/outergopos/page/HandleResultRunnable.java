/*
 * Adds a scanned code to the scan page's cart when run; the code is fixed at construction, so
 * later scans do not change it.
 */
package com.priberix.outergopos.page;

/** A scanned code on the scan page: the ware goes to the cart. */
class HandleResultRunnable implements Runnable {
    private final ScanCodePage page;
    private final String code;

    HandleResultRunnable(ScanCodePage page, String code) {
        this.page = page;
        this.code = code;
    }

    @Override
    public void run() {
        page.addWare(code);
    }
}
