/*
 * Upper-cases only the first character; null and "" come back unchanged, and "name" becomes
 * "Name".
 */
package com.priberix.gacommon.base;

/** String helpers of the SDK's reflection. */
public class GAStringUtils {
    public static String firstToUpper(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
