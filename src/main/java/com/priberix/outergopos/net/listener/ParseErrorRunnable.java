/*
 * Reports an unparsable answer as code -2 with the exception's message appended; e must not be
 * null, since run reads its message.
 */
package com.priberix.outergopos.net.listener;

import com.priberix.ganetwork.http.respone.GAHttpListener;

/** An answer that is no JSON object, told on the UI thread as error "-2". */
class ParseErrorRunnable implements Runnable {
    private final GAHttpListener<?> listener;
    private final Exception e;

    ParseErrorRunnable(GAHttpListener<?> listener, Exception e) {
        this.listener = listener;
        this.e = e;
    }

    @Override
    public void run() {
        listener.onError("-2", "数据解析异常" + e.getMessage());
    }
}
