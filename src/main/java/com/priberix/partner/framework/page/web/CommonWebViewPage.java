/*
 * Adds nothing to DmComWebPage: it only passes the context to the parent constructor, so all
 * behaviour is the parent's.
 */
package com.priberix.partner.framework.page.web;

import android.content.Context;

/**
 * The http(s):// and file:// pages: the web container, loading the URL from its server (no offline
 * package names it) with the container's title bar, bridges, headers and cookies.
 */
public class CommonWebViewPage extends DmComWebPage {
    public CommonWebViewPage(Context context) {
        super(context);
    }
}
