/*
 * Provides the choice of report endpoint and optional payload compression.
 */
package com.priberix.trackingreport.other;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * 埋点工具: payload compression and the default report addresses (used when none is configured).
 */
public class Util {
    public static boolean logEnable = false;

    private static final String DEFAULT_URL = "https://logman.platform.example/";
    private static final String DEBUG_URL = "https://testlogman.platform.example/";

    public static String getDefaultUrl() {
        return DEFAULT_URL;
    }

    /**
     * debug selects the test endpoint; otherwise the default one is used.
     */
    public static String getRequestUrl(boolean debug) {
        return debug ? DEBUG_URL : DEFAULT_URL;
    }

    /** gzip then Base64 (no line breaks) when compress is true; the data unchanged otherwise. */
    public static String compress(String data, boolean compress) {
        if (!compress || data == null) return data;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The gzip stream is closed before out is read, which writes the gzip trailer; reading out
        // inside the try would give an incomplete stream.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // On failure the data goes out uncompressed; a null input is returned as null.
            return data;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
