/*
 * Sends report data as a form POST through GAHttpClient's OkHttp client and turns the reply into a
 * typed object or an error code. The call runs asynchronously and reports to a RequestListener.
 * Failures are sorted in layers: transport first, then HTTP status or unreadable body, then the
 * server's own code.
 */
package com.priberix.trackingreport.network;

import android.content.Context;

import com.priberix.ganetwork.GAHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 上报请求: posts form parameters and parses the answer into the given class. The answer is a success when
 * its "code" is absent or "0000"; other codes come back through onError. onLoading is called before the
 * request goes out; the other callbacks on the network thread.
 */
public class RequestManager {
    /** The request did not reach the server or its answer was cut off. */
    public static final int ERROR_NETWORK = -1000;
    /** The server answered with an HTTP error or a body that is no JSON. */
    public static final int ERROR_HTTP = -2000;
    /** The server refused the data with a code that is not a number. */
    public static final int ERROR_REFUSED = -3000;

    /**
     * One shared instance; init stores the application context rather than the given one, so no
     * activity is kept alive.
     */
    private static final RequestManager INSTANCE = new RequestManager();
    private Context context;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public <T> void post(String url, Map<String, String> headers, Map<String, String> params, final Class<T> clazz,
                         final RequestListener<T> listener) {
        // params must not be null; entries with null values are left out of the form, as are
        // headers with a null key or value.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) form.add(e.getKey(), e.getValue());
        }
        Request.Builder b = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) b.header(e.getKey(), e.getValue());
            }
        }
        // Called synchronously on the caller's thread, before the call is queued.
        listener.onLoading();
        GAHttpClient.getHttpClient().getOkhttp3Client().newCall(b.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // try-with-resources closes the response on every path, including the early HTTP
                // error return.
                try (Response r = response) {
                    ResponseBody rb = r.body();
                    if (!r.isSuccessful() || rb == null) {
                        listener.onError(ERROR_HTTP, "HTTP " + r.code());
                        return;
                    }
                    // Read inside the try because reading can fail mid-stream; that IOException
                    // reports ERROR_NETWORK, the same as a call that never connected.
                    body = rb.string();
                } catch (IOException e) {
                    listener.onError(ERROR_NETWORK, String.valueOf(e.getMessage()));
                    return;
                }
                JsonObject json;
                try {
                    JsonElement e = JsonParser.parseString(body);
                    // A reply that parses but is not an object, such as [1], is treated like
                    // unparseable text.
                    json = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    json = null;
                }
                if (json == null) {
                    listener.onError(ERROR_HTTP, "not JSON: " + body);
                    return;
                }
                // A missing or JSON null code counts as success, the same as "0000".
                String code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsString() : "0000";
                if (!"0000".equals(code)) {
                    int n;
                    try {
                        // For example {"code":"1002","message":"denied"} gives onError(1002,
                        // "denied"). {"code":"E1"} gives ERROR_REFUSED with message E1, since
                        // neither message nor result is present.
                        n = Integer.parseInt(code);
                    } catch (NumberFormatException ignored) {
                        n = ERROR_REFUSED;
                    }
                    String msg = json.has("message") && json.get("message").isJsonPrimitive() ? json.get("message").getAsString()
                        : json.has("result") && json.get("result").isJsonPrimitive() ? json.get("result").getAsString() : code;
                    listener.onError(n, msg);
                    return;
                }
                listener.onSuccess(new Gson().fromJson(json, clazz));
            }
        });
    }
}
