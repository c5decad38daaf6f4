// Stand-in for React Native's Arguments (no JS engine here): makes the maps and arrays sent to JS.
package com.facebook.react.bridge;

public class Arguments {
    /**
     * React Native gives a native-backed WritableNativeMap here, but this gives a JavaOnlyMap.
     */
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
