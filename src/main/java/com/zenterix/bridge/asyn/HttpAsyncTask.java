/*
 * Runs a request on SimpleAsyncTask's shared pool with an optional loading dialog and hands the
 * DataHull to one callback on the main thread. start queues showLoading on the main Handler before
 * submitting the work, and the worker posts deliver to the same Handler later, so showLoading
 * always runs before deliver. The default failure callbacks toast only when showError is set. A
 * task keeps one loading dialog and one cancelled flag across its life.
 */
package com.zenterix.bridge.asyn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xue.http.hook.BaseBean;
import com.xue.http.impl.DataHull;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;

/**
 * One server request: doInBackground runs on a worker thread (a provider's synchronous call),
 * then on the main thread exactly one of onPostExecute (data), dataNull (success without data),
 * catchErr (the envelope's error code), netErr (HTTP error or unreadable answer, which is also how
 * a success without content arrives, e.g. "success.") or netNull (no answer) runs.
 * start() may be called from any thread.
 */
public abstract class HttpAsyncTask<T extends BaseBean> {
    protected Context context;
    private final boolean showLoading;
    private final boolean showError;
    private final boolean cancelable;
    private Dialog loading;
    /**
     * Set by the dialog's cancel listener on the main thread and read in deliver; once set, the
     * answer is dropped without any callback.
     */
    private volatile boolean cancelled;

    /**
     * @param showLoading a loading dialog while the request runs
     * @param showError   the default callbacks toast the error message
     * @param cancelable  the back key closes the loading dialog and drops the answer
     */
    public HttpAsyncTask(Context context, boolean showLoading, boolean showError, boolean cancelable) {
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
        this.cancelable = cancelable;
    }

    public HttpAsyncTask(Context context, boolean showLoading, boolean showError, boolean cancelable, boolean unused) {
        this(context, showLoading, showError, cancelable);
    }

    /**
     * Runs on a pool thread; a RuntimeException it throws becomes NET_ERR with the exception's
     * text, and a null return reaches netNull.
     */
    public abstract DataHull<T> doInBackground();

    public abstract void onPostExecute(T result);

    public void dataNull(String msg) {
        toast(msg);
    }

    public void netErr(String msg) {
        toast(msg);
    }

    public void netNull() {
        toast("网络连接失败，请检查网络");
    }

    /**
     * code is the envelope's ret, since this runs only for SERVER_ERR.
     */
    protected void catchErr(int code, String msg) {
        toast(msg);
    }

    public void start() {
        SimpleAsyncTask.MAIN.post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        SimpleAsyncTask.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DataHull<T> hull;
                try {
                    hull = doInBackground();
                } catch (RuntimeException e) {
                    hull = new DataHull<>();
                    hull.status = DataHull.NET_ERR;
                    hull.message = e.toString();
                }
                final DataHull<T> result = hull;
                SimpleAsyncTask.MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        });
    }

    private void showLoading() {
        // No dialog for a non-Activity context or a finishing Activity; the request still runs and
        // a callback still fires.
        if (!showLoading || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loading = DialogTools.showLoadingDialog(context);
        // showLoadingDialog makes the dialog non-cancelable, so the back key is enabled again only
        // when cancelable is set.
        if (loading != null && cancelable) {
            loading.setCancelable(true);
            loading.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelled = true;
                }
            });
        }
    }

    private void deliver(DataHull<T> hull) {
        // The dialog is closed first so it goes away on every path, dropped answers included.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        if (cancelled) {
            return;
        }
        if (hull == null) {
            netNull();
            return;
        }
        // Any other status, NET_NULL included, goes to netNull.
        switch (hull.status) {
            case DataHull.OK:
                onPostExecute(hull.data);
                break;
            case DataHull.DATA_NULL:
                dataNull(hull.message);
                break;
            case DataHull.SERVER_ERR:
                catchErr(hull.code, hull.message);
                break;
            case DataHull.NET_ERR:
                netErr(hull.message);
                break;
            default:
                netNull();
        }
    }

    private void toast(String msg) {
        // Null or empty messages show nothing, so a DATA_NULL without a message is silent.
        if (showError && !TextUtils.isEmpty(msg) && context != null) {
            ToastTool.show(context, msg);
        }
    }
}
