/*
 * Inherits everything from CommonWebViewPage and changes no behaviour; the cookie handling happens
 * in the web page classes above it.
 */
package com.priberix.partner.framework.page.web;

import android.content.Context;

/**
 * Pages of outside systems that need the user's sign-in (dmNeedAuth=true): the plain web page, with
 * the user's cookies set for the page's host when it loads (DmComWebPage.loadWebUrl).
 */
public class DMExtraWebPage extends CommonWebViewPage {
    public DMExtraWebPage(Context context) {
        super(context);
    }
}
