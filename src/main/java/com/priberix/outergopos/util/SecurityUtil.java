/*
 * Encrypts strings with one fixed key. Each call builds a fresh Cipher, so callers share no cipher
 * state.
 */
package com.priberix.outergopos.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the login data for the point-of-sale server: AES (ECB, PKCS5 padding), then Base64. */
public class SecurityUtil {
    /**
     * These 16 bytes give AES a 128-bit key; any length AES does not accept would make init throw.
     */
    private static final byte[] KEY = "outergopos-login".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        // NO_WRAP keeps the output on one line with no inserted newlines.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
