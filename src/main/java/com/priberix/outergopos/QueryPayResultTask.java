/*
 * Polls the cart payment result endpoint for one cart at a time through a process-wide singleton.
 * start replaces any running poll with a new Timer whose task fires first after 10 seconds and
 * then every 5 seconds. Each run sends a GET unless the shared querying flag is already set.
 * Responses and exceptions go to one shared listener built with this instance, and stop cancels
 * the timer and task and clears the flag.
 */
package com.priberix.outergopos;

import com.priberix.burycode.CollectionTryCatchInfo;
import com.priberix.outergopos.bean.pay.PaymentResultVo;
import com.priberix.outergopos.net.listener.ObjectHttpListener;
import com.priberix.outergopos.util.GHttpUtil;
import com.priberix.outergopos.util.L;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 查询支付结果定时任务
 */

public class QueryPayResultTask {
    private static QueryPayResultTask queryPayResultTask = new QueryPayResultTask();
    public static final String RE_LOGIN_CODE = "0001";

    private Timer timer;
    private TimerTask task;

    PayResultListener payResultListener;

    public static QueryPayResultTask getInstance() {
        return queryPayResultTask;
    }

    boolean querying;

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    private QueryPayResultTask() {

    }

    public synchronized void start(final String cartId, PayResultListener payResultListener) {
        setPayResultListener(payResultListener);
        L.d("开始支付反查：" + cartId);
        // Stopping first sets timer and task to null, so both checks below always create fresh
        // ones for the new cart.
        stop();
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new QueryPayResultTimerTask(cartId);
            // The first query waits 1000 * 10 = 10,000 ms, and later queries follow every 5,000
            // ms.
            timer.schedule(task, 1000 * 10, 1000 * 5);
        }
    }

    public void stop() {
        // Clearing the flag keeps the next poll's first run from being skipped.
        querying = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        L.d("支付反查停止");
    }

    public class QueryPayResultTimerTask extends TimerTask {

        private String cartId;

        public QueryPayResultTimerTask(String cartId) {
            this.cartId = cartId;
        }

        @Override
        public void run() {
            // A run is skipped while querying is set, and within this class only stop clears it,
            // so one started request blocks later runs until the flag is reset.
            if (querying) {
                return;
            }
            querying = true;
            try {
                if (cartId != null) {
                    L.d("支付反查中：" + cartId);
                    GHttpUtil.get("cart/pay/result?cartId=" + cartId, innerHttpListener);
                }
            } catch (Exception e) {
                CollectionTryCatchInfo.collectCatchException(e);
                L.d("反查支付查询结果发生异常" + e.getMessage());
                // An exception is reported through the same listener as network errors, with code
                // "-1".
                innerHttpListener.onError("-1", e.getMessage());
            }
        }
    }

    /**
     * Built with this instance and shared by every timer task that start creates.
     */
    private ObjectHttpListener innerHttpListener = new InnerHttpListener(this);

    public interface PayResultListener {
        void onPayResult(PaymentResultVo payResultVo);
    }
}
