// Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central): the
// callback that receives the page's answer to a native call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
