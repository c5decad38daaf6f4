package com.priberix.partner.framework.page.web;

import android.content.Context;
import android.webkit.CookieManager;

import com.priberix.partner.framework.util.FavorParams;

/** Cookies that the app's web pages get, set on the app's domain. */
public class WebCookieUtil {

    private static String domain() {
        return "." + FavorParams.getDomain();
    }

    public static void setCookie(String name, String value) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(domain(), name + "=" + (value == null ? "" : value) + "; domain=" + domain() + "; path=/");
        cm.flush();
    }

    public static void setCookieTicketTokenCookie(String token) {
        setCookie("ticketToken", token);
    }

    public static void removeCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
