/*
 * Carries a scanned code to the page that built it. Each constructor sets one page field, and
 * run() opens that page's cart through goCart.
 */
package com.priberix.outergopos.page;

/** A scanned code on the home or pay result page: the cart with that code. */
class ScanCodeRunnable implements Runnable {
    private HomePage homePage;
    private PayResultPage payResultPage;
    private final String code;

    ScanCodeRunnable(HomePage page, String code) {
        this.homePage = page;
        this.code = code;
    }

    ScanCodeRunnable(PayResultPage page, String code) {
        this.payResultPage = page;
        this.code = code;
    }

    @Override
    public void run() {
        // homePage is null only when the PayResultPage constructor was used.
        if (homePage != null) {
            homePage.goCart(code);
        } else {
            payResultPage.goCart(code);
        }
    }
}
