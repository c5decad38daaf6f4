/*
 * Percent-encodes text as UTF-8 and decodes it back; null maps to an empty string, and the input
 * comes back unchanged when encoding fails.
 */
package com.priberix.gacommon.base;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** Percent-encoding (UTF-8) of URL keys and values for UrlDecoder. */
public class UrlEncoder {
    public static String escape(String s) {
        if (s == null) {
            return "";
        }
        try {
            // URLEncoder writes a space as '+', so it is turned into %20; e.g. "a b" gives
            // "a%20b".
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Text that is not valid percent-encoding is returned as it is. */
    public static String unescape(String s) {
        if (s == null) {
            return "";
        }
        try {
            // A literal '+' first becomes %2B, so URLDecoder keeps it as '+' instead of reading it
            // as a space.
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
