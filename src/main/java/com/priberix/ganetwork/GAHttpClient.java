/*
 * Wraps a single okhttp3 client with fixed timeouts and builds each request from a URL, a header
 * map and a body: a form from a map, JSON from a string, a query string for GETs, or a multipart
 * upload. Sync calls return the body text and throw on a non-2xx status. Async calls report
 * through a GAHttpListener: onLoading on the caller's thread, then onResponse or onFailure on
 * okhttp's thread. Async calls whose headers carry PAGE_TAG stay in a static map from tag to
 * calls, guarded by the class monitor, from enqueue until their callback runs.
 */
package com.priberix.ganetwork;

import android.util.Log;

import com.priberix.ganetwork.http.Constant;
import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client over one okhttp3 client: form posts (a map) or raw JSON posts (a string), GETs with
 * query parameters, multipart uploads, each sync (the body as a String) or async (a GAHttpListener). A request
 * whose headers carry PAGE_TAG is kept under that tag until it ends, so a page can cancel its calls.
 */
public class GAHttpClient {

    public static final String TAG = "GAHttpClient";
    /** Header naming the page a request belongs to; it is not sent. */
    public static final String PAGE_TAG = "GA_PAGE_TAG";
    /**
     * Read on every log call; setting it false silences request logging.
     */
    public static boolean LogAble = true;

    /**
     * volatile so the double-checked getHttpClient never hands out a partly built instance.
     */
    private static volatile GAHttpClient instance;
    /**
     * Guarded by the GAHttpClient class monitor; a list emptied by untag stays in the map, so
     * getCallsByPageTag then returns an empty list instead of null.
     */
    private static final Map<String, ArrayList<Call>> CALLS_BY_TAG = new HashMap<>();

    /**
     * The timeout values come from Constant and are read as seconds.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(Constant.CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static GAHttpClient getHttpClient() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (GAHttpClient.class) {
                if (instance == null) instance = new GAHttpClient();
            }
        }
        return instance;
    }

    public OkHttpClient getOkhttp3Client() {
        return okHttpClient;
    }

    /** The calls still running for a page tag, or null. */
    public static synchronized ArrayList<Call> getCallsByPageTag(String pageTag) {
        ArrayList<Call> calls = CALLS_BY_TAG.get(pageTag);
        // A copy, so the caller can iterate it or cancel calls while callbacks remove finished
        // calls from the original.
        return calls == null ? null : new ArrayList<>(calls);
    }

    public static void log(Request request, String response) {
        // Logs the method, the URL and the full response text at debug level.
        if (LogAble) Log.d(TAG, request.method() + " " + request.url() + " -> " + response);
    }

    // ---- sync

    public String post(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        return execute(request(url, headers).post(form(params)));
    }

    public String post(String url, Map<String, String> headers, String json) throws IOException {
        // The JSON string is sent as it is under Constant.MEDIA_TYPE_JSON, without any validation.
        return execute(request(url, headers).post(RequestBody.create(Constant.MEDIA_TYPE_JSON, json)));
    }

    public String get(String url, Map<String, String> headers, Map<String, String> params) throws IOException {
        return execute(request(query(url, params), headers).get());
    }

    // ---- async

    public void post(String url, Map<String, String> headers, Map<String, String> params, GAHttpListener<?> listener) {
        // The same header map goes to both steps: request() leaves PAGE_TAG out of what is sent,
        // while enqueue reads it to tag the call.
        enqueue(request(url, headers).post(form(params)), headers, listener);
    }

    public void post(String url, Map<String, String> headers, String json, GAHttpListener<?> listener) {
        enqueue(request(url, headers).post(RequestBody.create(Constant.MEDIA_TYPE_JSON, json)), headers, listener);
    }

    public void get(String url, Map<String, String> headers, Map<String, String> params, GAHttpListener<?> listener) {
        enqueue(request(query(url, params), headers).get(), headers, listener);
    }

    /** A multipart post: the form fields, then each file under fileName with the given type. */
    public void uploadFiles(String url, Map<String, String> headers, Map<String, String> params, String mimeType,
                            String fileName, File[] files, GAHttpListener<?> listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            // Every field is sent; String.valueOf turns a null value into the text "null".
            for (Map.Entry<String, String> e : params.entrySet()) body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        // Without a type the parts go as application/octet-stream, and all files share one type.
        MediaType type = MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
        // Each file becomes its own part under the same field name, keeping its own file name;
        // e.g. two files give two parts both named "file".
        for (File f : files) body.addFormDataPart(fileName == null ? "file" : fileName, f.getName(), RequestBody.create(type, f));
        enqueue(request(url, headers).post(body.build()), headers, listener);
    }

    // ----

    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                // PAGE_TAG is bookkeeping only and stays off the wire; null keys or values are
                // skipped, and header() keeps the last value for a name.
                if (e.getKey() != null && e.getValue() != null && !PAGE_TAG.equals(e.getKey())) b.header(e.getKey(), e.getValue());
            }
        }
        return b;
    }

    private static RequestBody form(Map<String, String> params) {
        FormBody.Builder b = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Null entries are skipped; a null or empty map gives an empty form body.
                if (e.getKey() != null && e.getValue() != null) b.add(e.getKey(), e.getValue());
            }
        }
        return b.build();
    }

    private static String query(String url, Map<String, String> params) {
        // A null or empty map leaves the URL untouched, so it is never parsed.
        if (params == null || params.isEmpty()) return url;
        // HttpUrl.get throws IllegalArgumentException on a URL okhttp cannot parse; new parameters
        // come after any query the URL already has.
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        // The builder percent-encodes each name and value.
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        return b.build().toString();
    }

    private String execute(Request.Builder builder) throws IOException {
        Request request = builder.build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            ResponseBody body = response.body();
            // The body is read in full before the status check, so error responses are logged with
            // their text too.
            String text = body == null ? "" : body.string();
            log(request, text);
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url());
            return text;
        }
    }

    private void enqueue(Request.Builder builder, Map<String, String> headers, GAHttpListener<?> listener) {
        // Read from the caller's unfiltered map, because request() has already dropped it from the
        // outgoing headers.
        final String tag = headers == null ? null : headers.get(PAGE_TAG);
        Call call = okHttpClient.newCall(builder.build());
        // The call is registered before it is enqueued, so a page that cancels right after this
        // method still finds it.
        if (tag != null) {
            synchronized (GAHttpClient.class) {
                ArrayList<Call> calls = CALLS_BY_TAG.get(tag);
                if (calls == null) CALLS_BY_TAG.put(tag, calls = new ArrayList<>());
                calls.add(call);
            }
        }
        // Runs synchronously on the caller's thread, before any network work starts.
        listener.onLoading();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Untagging comes first, so the tag list holds only calls still in flight while
                // the listener runs.
                untag(tag, c);
                // A cancelled call ends silently; only other failures reach the listener.
                if (!c.isCanceled()) listener.onFailure(c, e);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                // The response is closed once onResponse returns, so the listener must read the
                // body inside that callback.
                untag(tag, c);
                try (Response r = response) {
                    listener.onResponse(c, r);
                }
            }
        });
    }

    private static synchronized void untag(String tag, Call call) {
        // A call without a tag was never registered, so there is nothing to remove.
        ArrayList<Call> calls = tag == null ? null : CALLS_BY_TAG.get(tag);
        if (calls != null) calls.remove(call);
    }
}
