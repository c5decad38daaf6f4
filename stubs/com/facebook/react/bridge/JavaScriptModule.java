// Stand-in for React Native's JavaScriptModule (no JS engine here): a JS module native code calls.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
