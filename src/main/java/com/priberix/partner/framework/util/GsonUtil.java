/*
 * One default Gson, built at class load and shared by every caller; Gson instances are
 * thread-safe.
 */
package com.priberix.partner.framework.util;

import com.google.gson.Gson;

/** The platform's shared Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }
}
