/*
 * Carries one upload job's settings to OkHttpSendLogRunnable. The common headers are copied at
 * construction, so later edits to the caller's map do not show. The getters hand back the live
 * internal map and lists, so callers fill dynamicHeaders and edit the headers in place.
 */
package com.priberix.sdk.holmes.protocol;

import com.priberix.sdk.holmes.LoganModel;
import com.priberix.sdk.holmes.OkHttpSendLogRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Where and how OkHttpSendLogRunnable uploads: URL, headers (common, and per file in order), files, listener. */
public class SendRunnableConfig {
    private final String mUploadLogUrl;
    private final Map<String, String> commonHeaders = new HashMap<>();
    private final List<Map<String, String>> dynamicHeaders = new ArrayList<>();
    private final OkHttpSendLogRunnable.MutiFileUpLoadListener progressListener;
    private List<LoganModel> loganModels = new ArrayList<>();

    /**
     * commonHeaders must not be null, since its entries are copied with putAll.
     */
    public SendRunnableConfig(String uploadLogUrl, Map<String, String> commonHeaders,
            OkHttpSendLogRunnable.MutiFileUpLoadListener progressListener) {
        this.mUploadLogUrl = uploadLogUrl;
        this.commonHeaders.putAll(commonHeaders);
        this.progressListener = progressListener;
    }

    public String getMUploadLogUrl() {
        return mUploadLogUrl;
    }

    public Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public List<Map<String, String>> getDynamicHeaders() {
        return dynamicHeaders;
    }

    public OkHttpSendLogRunnable.MutiFileUpLoadListener getProgressListener() {
        return progressListener;
    }

    public List<LoganModel> getLoganModels() {
        return loganModels;
    }

    /**
     * Stores the given list itself, replacing the initial empty one.
     */
    public void setLoganModels(List<LoganModel> loganModels) {
        this.loganModels = loganModels;
    }
}
