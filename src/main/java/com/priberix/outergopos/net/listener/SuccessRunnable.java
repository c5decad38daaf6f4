/*
 * Delivers a successful answer; the file constructor stores only the absolute path, so file and
 * text answers travel as the same String value.
 */
package com.priberix.outergopos.net.listener;

import com.google.gson.Gson;
import com.priberix.ganetwork.http.respone.GAHttpListener;

import java.io.File;

/**
 * An answer with code "0000", told on the UI thread: ObjectHttpListener gets data parsed into its
 * type, SimpleHttpListener the data's text, FileDownloadHttpListener the saved file's path.
 */
class SuccessRunnable implements Runnable {
    /**
     * Raw type, so onSuccess accepts the Object built in run without a cast.
     */
    private final GAHttpListener listener;
    private final Object value;

    SuccessRunnable(GAHttpListener<?> listener, String data) {
        this.listener = listener;
        this.value = data;
    }

    SuccessRunnable(GAHttpListener<?> listener, File file) {
        this.listener = listener;
        this.value = file.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (listener instanceof ObjectHttpListener) {
            ObjectHttpListener<?> l = (ObjectHttpListener<?>) listener;
            Object data;
            try {
                // A String type gets the raw text; any other type is parsed by Gson, whose syntax
                // errors are RuntimeExceptions and become error -2 instead of reaching onSuccess.
                data = l.genericityType == String.class ? value : new Gson().fromJson((String) value, l.genericityType);
            } catch (RuntimeException e) {
                l.onError("-2", "数据解析异常");
                return;
            }
            // Outside the try, so an exception thrown by the listener itself is not reported as a
            // parse error.
            listener.onSuccess(data);
        } else {
            listener.onSuccess(value);
        }
    }
}
