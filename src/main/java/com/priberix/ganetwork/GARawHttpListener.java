package com.priberix.ganetwork;

import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A listener that gets the response body as it came (a String), whatever its code field says; HTTP errors and
 * network failures go to onError.
 */
public abstract class GARawHttpListener extends GAHttpListener<Object> {

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        String text = body == null ? null : body.string();
        if (response.isSuccessful() && text != null) {
            onSuccess(text);
        } else {
            onError(String.valueOf(response.code()), text == null ? "response data is null" : text);
        }
        GAHttpClient.log(call.request(), text);
    }
}
