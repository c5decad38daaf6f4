/*
 * Holds one shared Gson instance, so callers need not build their own.
 */
package com.priberix.bridge.utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson g = new Gson();
}
