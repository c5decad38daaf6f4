// Stand-in for React Native's ReadableType (no JS engine here): the JS type of a map or array value.
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array;

    static ReadableType of(Object v) {
        if (v == null) return Null;
        if (v instanceof java.lang.Boolean) return Boolean;
        if (v instanceof java.lang.Number) return Number;
        if (v instanceof java.lang.String) return String;
        if (v instanceof ReadableMap) return Map;
        if (v instanceof ReadableArray) return Array;
        throw new IllegalArgumentException("not a JS value: " + v.getClass());
    }
}
