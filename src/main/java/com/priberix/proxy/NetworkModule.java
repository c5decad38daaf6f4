/*
 * Serves an asynchronous bridge call that turns a page's JSON request into an HTTP GET or POST and
 * replies with a JSON string. The request is parsed on the calling thread and can be replaced by
 * the DataListener's result. It is then sent on a background thread through the shared
 * GAHttpClient. The page receives one reply, carrying either data or error.
 */
package com.priberix.proxy;

import android.view.View;

import com.priberix.bridge.IBridgeCallback;
import com.priberix.bridge.injector.BaseInjectModel;
import com.priberix.bridge.injector.BridgeClass;
import com.priberix.bridge.injector.BridgeMethod;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.ganetwork.GAHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * The page's script requests the network: network.request({url, method, headers, params,
 * useCommonHeaders, withCredentials}); the container's listener completes the request first
 * (headers, cookies), and the body answers {"data": ...}.
 */
@BridgeClass(name = "network")
public class NetworkModule extends BaseInjectModel {
    /**
     * Filled by Gson from the page's JSON; keys the page omits stay null or false.
     */
    public static class RequestData {
        private String url;
        private String method;
        private HashMap<String, String> headers;
        private HashMap<String, String> params;
        private boolean useCommonHeaders;
        private boolean withCredentials;

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public HashMap<String, String> getHeaders() {
            return headers;
        }

        public void setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public boolean getUseCommonHeaders() {
            return useCommonHeaders;
        }

        public boolean getWithCredentials() {
            return withCredentials;
        }
    }

    public interface DataListener {
        /**
         * Runs on the bridge's calling thread before the background work starts; its return value,
         * not the input, is what gets sent.
         */
        RequestData onRequest(RequestData data);
    }

    private final transient View page;
    private final transient String source;
    private transient DataListener dataListener;

    public NetworkModule(View page, String source) {
        this.page = page;
        this.source = source;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    @BridgeMethod(isAsync = true)
    public void request(String value, IBridgeCallback.IResult result) {
        RequestData data = new Gson().fromJson(value, RequestData.class);
        RequestData request = dataListener == null ? data : dataListener.onRequest(data);
        ThreadUtils.postOnBackgroundThread(() -> {
            JsonObject answer = new JsonObject();
            try {
                HashMap<String, String> params = request.params == null ? new HashMap<>() : request.params;
                // Only GET, in any case, selects get; any other or missing method goes through
                // post, and missing params are sent as an empty map.
                String body = "GET".equalsIgnoreCase(request.method)
                        ? GAHttpClient.getHttpClient().get(request.url, request.headers, params)
                        : GAHttpClient.getHttpClient().post(request.url, request.headers, params);
                // A body that parses as JSON is embedded as a tree, so {"a":1} replies
                // {"data":{"a":1}}; otherwise the raw text becomes the data.
                try {
                    answer.add("data", JsonParser.parseString(body));
                } catch (Exception notJson) {
                    answer.addProperty("data", body);
                }
            } catch (Exception e) {
                // Any exception replies with code "-1" and no data; a null exception message
                // becomes the text null.
                JsonObject error = new JsonObject();
                error.addProperty("code", "-1");
                error.addProperty("message", String.valueOf(e.getMessage()));
                answer.add("error", error);
            }
            // Reached in both outcomes, on the background thread.
            result.onResult(answer.toString());
        });
    }
}
