/*
 * An immutable request description handed to client listeners. WebViewPage fills it with the URL,
 * GET and null headers, so listeners must allow for null headers.
 */
package com.priberix.webview.webview.compat;

import java.util.Map;

public class WebResourceRequest {
    public final String url;
    public final String method;
    public final Map<String, String> headers;

    public WebResourceRequest(String url, String method, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.headers = headers;
    }
}
