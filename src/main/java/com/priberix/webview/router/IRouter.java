/*
 * Navigation handlers; clone is made public so a router can be copied, and init binds a router to
 * one browser view.
 */
package com.priberix.webview.router;

import com.priberix.webview.webview.compat.IWebView;

/** Navigation the pages ask for; each web view gets its own copy. */
public interface IRouter extends Cloneable {
    Object clone() throws CloneNotSupportedException;

    void init(IWebView webView);
}
