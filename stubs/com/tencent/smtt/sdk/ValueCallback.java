/*
 * Stand-in for the X5 ValueCallback (see WebView here): the platform's callback under the X5 name.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
