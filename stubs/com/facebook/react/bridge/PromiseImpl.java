// Stand-in for React Native's PromiseImpl (no JS engine here): keeps how the native side settled the
// promise, for the JS side (CatalystInstance.invoke's caller) to read once it is settled.
package com.facebook.react.bridge;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PromiseImpl implements Promise {
    private final CountDownLatch settled = new CountDownLatch(1);
    private volatile Object value;
    private volatile String rejectCode;
    private volatile String rejectMessage;

    @Override
    public void resolve(Object value) {
        // A later resolve or reject overwrites the stored outcome, so resolving and then rejecting
        // reads as rejected; React Native's PromiseImpl ignores every settle after the first.
        this.value = value;
        settled.countDown();
    }

    @Override
    public void reject(String code, String message) {
        rejectCode = code;
        rejectMessage = message;
        settled.countDown();
    }

    @Override
    public void reject(String code, Throwable e) {
        reject(code, e.getMessage());
    }

    @Override
    public void reject(String message) {
        reject("EUNSPECIFIED", message);
    }

    /** Waits for the native side to settle the promise; false if it did not in time. */
    public boolean await(long millis) throws InterruptedException {
        return settled.await(millis, TimeUnit.MILLISECONDS);
    }

    public boolean isRejected() {
        return rejectMessage != null || rejectCode != null;
    }

    public Object getValue() {
        return value;
    }

    public String getRejectCode() {
        return rejectCode;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }
}
