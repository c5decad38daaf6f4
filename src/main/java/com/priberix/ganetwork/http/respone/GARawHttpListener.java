/*
 * Reads the whole response body as text and passes it to onSuccess when the status is 2xx;
 * otherwise it calls onError with the status code as a string.
 */
package com.priberix.ganetwork.http.respone;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * okhttp 回调: hands on the response body as it came, unparsed (the web bridge's http requests).
 */
public abstract class GARawHttpListener extends GAHttpListener<Object> {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        // string() reads the body to its end, so nothing else can read it afterwards.
        String text = body == null ? null : body.string();
        if (response.isSuccessful() && text != null) {
            onSuccess(text);
        } else {
            // A failing status keeps the server's text as the error message; only a missing body
            // gets the fixed text.
            onError(String.valueOf(response.code()), text == null ? "response data is null" : text);
        }
    }
}
