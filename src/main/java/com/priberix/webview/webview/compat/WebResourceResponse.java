/*
 * An immutable response that a listener returns to serve a request itself. DmWebViewX5 copies its
 * MIME type, encoding and stream into the platform response.
 */
package com.priberix.webview.webview.compat;

import java.io.InputStream;

public class WebResourceResponse {
    public final String mimeType;
    public final String encoding;
    public final InputStream data;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }
}
