/*
 * Converts between JSON and objects with Gson, creating a new Gson per call unless one is
 * supplied. Failures never propagate: they are reported through CollectionTryCatchInfo and
 * printed, and the caller receives null instead.
 */
package com.priberix.outergopos.util;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GsonUtils {
    protected static final String TAG = "[Tmp]GsonUtils";

    /**
     * Returns null both for a parse failure and for JSON that Gson maps to null, such as an empty
     * string, so the result alone cannot tell these apart.
     */
    public static <T> T fromJson(String json, Gson gson, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, getGson(), type);
    }

    private static Gson getGson() {
        return new Gson();
    }

    public static <T> String toJson(T t) {
        return toJson(t, getGson());
    }

    public static <T> String toJson(T t, Gson gson) {
        if (gson == null) {
            gson = getGson();
        }
        String json = null;
        try {
            json = gson.toJson(t, new TypeToken<T>() {
            }.getType());
        } catch (Exception e) {
            CollectionTryCatchInfo.collectCatchException(e);
            e.printStackTrace();
        }
        return json;
    }
}
