/*
 * Returns the hex MD5 of a string's UTF-8 bytes.
 */
package com.priberix.outergopos.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5enc {

    /** The text's MD5 as 32 lower-case hex digits. */
    public static String MD5_2(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads it, so a digest starting with
            // a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
