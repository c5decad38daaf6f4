/*
 * Turns an HttpDynamicParameter into an OkHttp request, runs it on the calling thread and maps the
 * outcome to one DataHull status. The five outcomes are: no server reached, HTTP error, unreadable
 * content, envelope error, or success with or without data. build assembles headers, url and body.
 * requestData sends the request, reads the whole body and closes the response, and only then hands
 * the text to the request's parser, whose status and message it reads back to pick the status.
 */
package com.xue.http.okhttp;

import android.util.Log;

import com.xue.http.hook.BaseKVP;
import com.xue.http.impl.DataHull;
import com.xue.http.parse.MainParser;
import com.zenterix.bridge.http.HttpDynamicParameter;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request synchronously (callers run it off the main thread) and reads the answer with
 * the request's parser into a DataHull.
 */
public class OkHttpHandler<T> {
    private static final String TAG = "OkHttpHandler";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client shared by every handler, so connections are pooled; a request fails after 15
     * seconds without connecting or 30 seconds without data on a read.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    @SuppressWarnings("unchecked")
    public DataHull<T> requestData(HttpDynamicParameter<T> p) {
        DataHull<T> hull = new DataHull<>();
        String text;
        // build runs inside this try, so a JSONException wrapped as IOException, or a malformed
        // url rejected with IllegalArgumentException, also ends as NET_NULL.
        try (Response response = CLIENT.newCall(build(p)).execute()) {
            hull.code = response.code();
            // The body is read in full before the response is closed; a response without a body
            // reads as empty text.
            text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                hull.status = DataHull.NET_ERR;
                hull.message = "HTTP " + response.code();
                return hull;
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, p.url + ": " + e);
            hull.status = DataHull.NET_NULL;
            hull.message = e.getMessage();
            return hull;
        }
        MainParser<?, ?> parser = p.parser;
        try {
            // Unchecked cast: the parser's bean type must be T, or a mismatch shows up only where
            // the data is used.
            hull.data = (T) parser.parseResponse(text);
            if (hull.data != null) {
                hull.status = DataHull.OK;
            } else if (parser.getStatus() != 0) {
                hull.status = DataHull.SERVER_ERR;
                hull.code = parser.getStatus();
            } else {
                hull.status = DataHull.DATA_NULL;
            }
            hull.message = parser.getMessage();
        } catch (Exception e) {
            // Also the way a success without content arrives: the envelope's message, e.g. "success."
            hull.status = DataHull.NET_ERR;
            // message is non-null on this path: the parser's message when set, else the
            // exception's, which String.valueOf turns into the text "null" when absent.
            hull.message = parser.getMessage() != null ? parser.getMessage() : String.valueOf(e.getMessage());
        }
        return hull;
    }

    /**
     * Headers with a null value are skipped. GET puts the pairs in the query. Otherwise jsonBody
     * wins, then json selects a JSON object of the pairs, else a form where null values go as
     * empty strings.
     */
    private static Request build(HttpDynamicParameter<?> p) throws IOException {
        Request.Builder builder = new Request.Builder();
        if (p.headers != null) {
            for (Object o : p.headers) {
                BaseKVP kvp = (BaseKVP) o;
                if (kvp.getValue() != null) {
                    builder.addHeader(kvp.getKey(), kvp.getValue());
                }
            }
        }
        List params = p.params;
        if (p.method == HttpDynamicParameter.GET) {
            HttpUrl.Builder url = HttpUrl.get(p.url).newBuilder();
            if (params != null) {
                for (Object o : params) {
                    BaseKVP kvp = (BaseKVP) o;
                    url.addQueryParameter(kvp.getKey(), kvp.getValue());
                }
            }
            return builder.url(url.build()).get().build();
        }
        RequestBody body;
        if (p.jsonBody != null) {
            body = RequestBody.create(JSON, p.jsonBody);
        } else if (p.json) {
            JSONObject jo = new JSONObject();
            if (params != null) {
                for (Object o : params) {
                    BaseKVP kvp = (BaseKVP) o;
                    try {
                        // org.json removes a key whose value is null, so such pairs are left out
                        // of the object.
                        jo.put(kvp.getKey(), kvp.getValue());
                    } catch (org.json.JSONException e) {
                        throw new IOException(e);
                    }
                }
            }
            body = RequestBody.create(JSON, jo.toString());
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Object o : params) {
                    BaseKVP kvp = (BaseKVP) o;
                    form.add(kvp.getKey(), kvp.getValue() == null ? "" : kvp.getValue());
                }
            }
            body = form.build();
        }
        return builder.url(p.url).post(body).build();
    }
}
