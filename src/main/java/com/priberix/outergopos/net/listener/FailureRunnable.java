/*
 * Reports a request that got no answer as code -1; the one-argument constructor passes a null
 * exception, so the message is then the plain text alone.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.IOException;

/** A request that got no answer (network failure), told on the UI thread as error "-1". */
class FailureRunnable implements Runnable {
    private final GAHttpListener<?> listener;
    private final IOException e;

    FailureRunnable(GAHttpListener<?> listener) {
        this(listener, null);
    }

    FailureRunnable(GAHttpListener<?> listener, IOException e) {
        this.listener = listener;
        this.e = e;
    }

    @Override
    public void run() {
        // With an exception its message is appended with no separator, e.g. "timeout" becomes the
        // network text followed by timeout.
        listener.onError("-1", e == null ? "网络异常" : "网络异常" + e.getMessage());
    }
}
