package com.priberix.partner.framework.page.web;

import android.content.Context;
import android.net.Uri;

import com.priberix.partner.framework.util.FavorParams;
import com.tencent.smtt.sdk.CookieManager;

import java.util.Map;

/** Cookies that the app's web pages get, set on the app's domain in the X5 pages' cookie store. */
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

    /** The partner cookies the login answer carries: a name-to-value map, or a list of {name, value}. */
    public static void setPartnerCookies(Object cookieInfos) {
        if (cookieInfos instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) cookieInfos).entrySet()) {
                setCookie(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
            }
        } else if (cookieInfos instanceof Iterable) {
            for (Object item : (Iterable<?>) cookieInfos) {
                if (item instanceof Map && ((Map<?, ?>) item).get("name") != null) {
                    Object value = ((Map<?, ?>) item).get("value");
                    setCookie(String.valueOf(((Map<?, ?>) item).get("name")), value == null ? null : String.valueOf(value));
                }
            }
        }
    }

    /** Sets the app's cookies on the page's own host too, for pages outside the app's domain. */
    public static void addCookie(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String cookies = getCookieValue();
        if (host == null || cookies == null) return;
        CookieManager cm = CookieManager.getInstance();
        for (String pair : cookies.split(";\\s*")) {
            cm.setCookie(host, pair + "; path=/");
        }
        cm.flush();
    }

    /** The Cookie header value for the app's domain, or null when none is set. */
    public static String getCookieValue() {
        return CookieManager.getInstance().getCookie("https://" + FavorParams.getDomain());
    }

    public static void removeCookie(Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
