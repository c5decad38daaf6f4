/*
 * Reports an answer whose code is not the success code. An ObjectHttpListener gets onFail, which
 * the listeners here forward to onError; any other listener gets onError directly.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.ganetwork.http.respone.GAHttpListener;

/** An answer with another code than "0000", told on the UI thread (onFail where the listener has it). */
class FailRunnable implements Runnable {
    private final GAHttpListener<?> listener;
    private final String code;
    private final String message;

    FailRunnable(GAHttpListener<?> listener, String code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        if (listener instanceof ObjectHttpListener) {
            ((ObjectHttpListener<?>) listener).onFail(code, message);
        } else {
            listener.onError(code, message);
        }
    }
}
