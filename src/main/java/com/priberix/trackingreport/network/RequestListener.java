/*
 * Callbacks for one report request: onLoading before it is sent, then one of onSuccess or onError.
 */
package com.priberix.trackingreport.network;

/**
 * 上报请求回调. onError codes: {@link RequestManager#ERROR_NETWORK}, {@link RequestManager#ERROR_HTTP}, or the
 * server's own numeric code when it refuses the data.
 */
public interface RequestListener<T> {
    void onLoading();

    void onSuccess(T response);

    void onError(int errorCode, String errorMsg);
}
