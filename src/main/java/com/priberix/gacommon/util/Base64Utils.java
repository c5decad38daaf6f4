/*
 * Encodes a string's UTF-8 bytes as Base64 with no line breaks; null gives an empty string, just
 * as "" does.
 */
package com.priberix.gacommon.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 of a string's UTF-8 bytes, on one line. */
public class Base64Utils {
    public static String encodeToString(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
