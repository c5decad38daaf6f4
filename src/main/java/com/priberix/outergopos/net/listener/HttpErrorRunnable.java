/*
 * Reports an HTTP error status; the code is read from the response at construction, so the
 * runnable keeps only the int, and e.g. 502 gives code "502" and the server text followed by 502.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.ganetwork.http.respone.GAHttpListener;

import okhttp3.Response;

/** An HTTP error status, told on the UI thread with the status as the code. */
class HttpErrorRunnable implements Runnable {
    private final GAHttpListener<?> listener;
    private final int status;

    HttpErrorRunnable(GAHttpListener<?> listener, Response response) {
        this.listener = listener;
        this.status = response.code();
    }

    @Override
    public void run() {
        listener.onError(String.valueOf(status), "服务器异常" + status);
    }
}
