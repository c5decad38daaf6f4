/*
 * What listeners and interceptors can do with a page: read its URL and title, load a URL through
 * its interceptors, and run script.
 */
package com.priberix.webview.webview;

/** A web page as its client listeners see it. */
public interface IWebViewPage {
    String getUrl();

    String getTitle();

    void dLoadUrl(String url);

    void evaluateJavascript(String script);
}
