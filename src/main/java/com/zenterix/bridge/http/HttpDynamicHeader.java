/*
 * Declares a source of extra HTTP headers, supplied as key-value pairs.
 */
package com.zenterix.bridge.http;

import com.xue.http.hook.BaseKVP;

import java.util.List;

public interface HttpDynamicHeader {
    List<BaseKVP> getDynamicHeader();
}
