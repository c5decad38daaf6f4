// Stand-in for React Native's NativeModule (no JS engine here): a Java module JS reaches by name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
