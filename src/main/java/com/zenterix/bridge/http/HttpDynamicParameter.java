/*
 * Immutable description of one request, read field by field by OkHttpHandler.build; the public
 * constructors fill the private one and leave either params or jsonBody null. Any method value
 * other than GET is sent as POST.
 */
package com.zenterix.bridge.http;

import com.xue.http.parse.MainParser;

import java.util.List;

/**
 * One request as the providers describe it: url, header pairs, body pairs (or a JSON text), the
 * method (1 = POST, 2 = GET with the pairs in the query), the parser of the answer, and whether
 * the body goes as JSON instead of a form.
 */
public class HttpDynamicParameter<T> {
    public static final int POST = 1;
    public static final int GET = 2;

    public final String url;
    /**
     * Raw lists whose elements must be BaseKVP, since build casts each one.
     */
    public final List headers;
    public final List params;
    public final String jsonBody;
    public final int method;
    public final MainParser<?, ?> parser;
    public final int flag;
    public final boolean json;

    public HttpDynamicParameter(String url, List headers, List params, int method, MainParser<?, ?> parser, int flag) {
        this(url, headers, params, method, parser, flag, false);
    }

    public HttpDynamicParameter(String url, List headers, List params, int method, MainParser<?, ?> parser, int flag, boolean json) {
        this(url, headers, params, null, method, parser, flag, json);
    }

    /**
     * For POST, a non-null jsonBody becomes the whole body with the JSON media type; a null one
     * falls back to the pairs path and, with params null, sends "{}" because json is set true. For
     * GET, jsonBody is not sent.
     */
    public HttpDynamicParameter(String url, List headers, String jsonBody, int method, MainParser<?, ?> parser, int flag, boolean json) {
        this(url, headers, null, jsonBody, method, parser, flag, true);
    }

    private HttpDynamicParameter(String url, List headers, List params, String jsonBody, int method, MainParser<?, ?> parser, int flag, boolean json) {
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.jsonBody = jsonBody;
        this.method = method;
        this.parser = parser;
        this.flag = flag;
        this.json = json;
    }
}
