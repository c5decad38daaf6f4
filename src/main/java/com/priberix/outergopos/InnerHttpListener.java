/*
 * Bound to one QueryPayResultTask, and reads and writes that task's querying flag and
 * payResultListener directly.
 */
package com.priberix.outergopos;

import com.priberix.outergopos.bean.pay.PaymentResultVo;
import com.priberix.outergopos.net.listener.ObjectHttpListener;

/**
 * One payment query's answer: a paid cart (payStatus 1) stops the polling and goes to the
 * listener; unpaid or a failed query lets the next tick ask again; RE_LOGIN_CODE stops it.
 */
class InnerHttpListener extends ObjectHttpListener<PaymentResultVo> {
    private final QueryPayResultTask task;

    InnerHttpListener(QueryPayResultTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(PaymentResultVo result) {
        // A null result counts as unpaid. The task is stopped before the listener hears of the
        // payment.
        if (result != null && result.getPayStatus() == 1) {
            task.stop();
            if (task.payResultListener != null) {
                task.payResultListener.onPayResult(result);
            }
        } else {
            task.querying = false;
        }
    }

    @Override
    public void onFail(String code, String message) {
        // Any other failure code is handled as an error and clears the flag just as onError does.
        if (QueryPayResultTask.RE_LOGIN_CODE.equals(code)) {
            task.stop();
        } else {
            onError(code, message);
        }
    }

    @Override
    public void onError(String code, String message) {
        task.querying = false;
    }
}
