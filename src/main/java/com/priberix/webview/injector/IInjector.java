/*
 * Makes the script text for a page URL; TYPE names the two load points, start and finish, at which
 * InjectJsModule runs scripts.
 */
package com.priberix.webview.injector;

/** A script for the page at url. */
public interface IInjector {
    enum TYPE {
        PAGE_START, PAGE_FINISH
    }

    String obtainJs(String url);
}
