// Stand-in for React Native's JavaOnlyArray (no JS engine here): a JS array held in Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> values = new ArrayList<>();

    /** A JS array from JSON-like Java values. */
    public static JavaOnlyArray from(List<?> list) {
        JavaOnlyArray a = new JavaOnlyArray();
        // Each element is converted as it is added: nested maps and lists become JavaOnlyMap and
        // JavaOnlyArray, and every number becomes a Double. React Native's own from only wraps the
        // list's elements as they are.
        for (Object v : list) {
            a.values.add(JavaOnlyMap.jsValue(v));
        }
        return a;
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public boolean isNull(int index) {
        return values.get(index) == null;
    }

    @Override
    public boolean getBoolean(int index) {
        return (Boolean) values.get(index);
    }

    @Override
    public double getDouble(int index) {
        return ((Number) values.get(index)).doubleValue();
    }

    @Override
    public int getInt(int index) {
        return ((Number) values.get(index)).intValue();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public ReadableArray getArray(int index) {
        return (ReadableArray) values.get(index);
    }

    @Override
    public ReadableMap getMap(int index) {
        return (ReadableMap) values.get(index);
    }

    @Override
    public ReadableType getType(int index) {
        return ReadableType.of(values.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        // Nested arrays and maps come back as plain ArrayList and HashMap in this stub. React
        // Native's JavaOnlyArray copies its elements unchanged, so nested ones stay ReadableArray
        // and ReadableMap objects.
        for (Object v : values) {
            list.add(JavaOnlyMap.plain(v));
        }
        return list;
    }

    @Override
    public void pushNull() {
        values.add(null);
    }

    @Override
    public void pushBoolean(boolean value) {
        values.add(value);
    }

    @Override
    public void pushDouble(double value) {
        values.add(value);
    }

    @Override
    public void pushInt(int value) {
        values.add((double) value);
    }

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public void pushArray(ReadableArray array) {
        values.add(array);
    }

    @Override
    public void pushMap(ReadableMap map) {
        values.add(map);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
