// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central): a native
// handler the page calls by name; it answers through the call's callback.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
