/*
 * The session id lives only in memory, so each process start gets a new one. The sequence is
 * stored as text in GAStorage, so it survives restarts.
 */
package com.priberix.partner.framework.business.databury;

import android.text.TextUtils;

import com.priberix.gastorage.GAStorage;

import java.util.UUID;

/** The tracking session (one a process) and the events' sequence number, kept across starts. */
public class BuryPointUtil {
    private static final String KEY_SEQUENCE = "com.priberix.sss.bury_sequence";
    /**
     * 32 hex characters: a random UUID with its dashes removed.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString().replaceAll("-", "");

    public static String getLatestSessionId() {
        return SESSION_ID;
    }

    public static long getLastBuryPointSequence() {
        String value = GAStorage.getInstance().get(KEY_SEQUENCE);
        try {
            // A missing, empty or non-numeric stored value reads as 0.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setLastBuryPointSequence(long sequence) {
        GAStorage.getInstance().set(KEY_SEQUENCE, String.valueOf(sequence));
    }
}
