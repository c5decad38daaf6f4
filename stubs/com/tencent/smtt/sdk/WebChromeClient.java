/*
 * Stand-in for the X5 WebChromeClient (see WebView here): the platform's chrome client under the X5 name.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
