// Stand-in for React Native's JavaOnlyMap (no JS engine here): a JS object held in Java. Numbers
// arriving from JS are doubles; getString on a number throws, as React Native's maps do.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** A JS object from JSON-like Java values (maps, lists, numbers as doubles, strings, booleans). */
    public static JavaOnlyMap from(Map<String, ?> map) {
        JavaOnlyMap m = new JavaOnlyMap();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            m.values.put(e.getKey(), jsValue(e.getValue()));
        }
        return m;
    }

    static Object jsValue(Object v) {
        if (v instanceof Map) return from((Map<String, ?>) v);
        if (v instanceof List) return JavaOnlyArray.from((List<?>) v);
        if (v instanceof Number) return ((Number) v).doubleValue();
        ReadableType.of(v);
        return v;
    }

    static Object plain(Object v) {
        if (v instanceof ReadableMap) return ((ReadableMap) v).toHashMap();
        if (v instanceof ReadableArray) return ((ReadableArray) v).toArrayList();
        return v;
    }

    @Override
    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    @Override
    public boolean isNull(String name) {
        return values.get(name) == null;
    }

    @Override
    public boolean getBoolean(String name) {
        return (Boolean) values.get(name);
    }

    @Override
    public double getDouble(String name) {
        return ((Number) values.get(name)).doubleValue();
    }

    @Override
    public int getInt(String name) {
        return ((Number) values.get(name)).intValue();
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) values.get(name);
    }

    @Override
    public ReadableType getType(String name) {
        return ReadableType.of(values.get(name));
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        // Nested maps and arrays are turned into HashMap and ArrayList here. React Native's
        // JavaOnlyMap copies its entries unchanged, so nested values keep their ReadableMap and
        // ReadableArray types.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            map.put(e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    @Override
    public void putNull(String key) {
        values.put(key, null);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    @Override
    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    @Override
    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        values.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
