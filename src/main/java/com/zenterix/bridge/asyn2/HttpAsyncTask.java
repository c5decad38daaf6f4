/*
 * The pool-based request task: start posts the loading dialog to the main Handler and adds this
 * task to the shared pool. run performs the request on a pool thread, posts delivery to the same
 * Handler and returns SUCCESS or FAIL to the pool. Apart from OK, every status ends in netErr, so
 * DATA_NULL, SERVER_ERR and NET_ERR are told apart only by code and message.
 */
package com.zenterix.bridge.asyn2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xue.http.hook.BaseBean;
import com.xue.http.impl.DataHull;
import com.zenterix.bridge.tool.DialogTools;
import com.zenterix.tools.ToastTool;

/**
 * The second generation's request task, run on the shared pool: onPostExecute(code, data) when
 * data came, else netErr(code, message) with the HTTP code or the envelope's ret (a success
 * without content arrives here with the envelope's message, e.g. "success").
 */
public abstract class HttpAsyncTask<T extends BaseBean> extends BaseTaskImpl {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected Context context;
    private final boolean showLoading;
    private final boolean showError;
    private final boolean cancelable;
    private Dialog loading;

    public HttpAsyncTask(Context context, boolean showLoading, boolean showError) {
        this(context, showLoading, showError, false);
    }

    /** @param cancelable the back key closes the loading dialog and cancels the task */
    public HttpAsyncTask(Context context, boolean showLoading, boolean showError, boolean cancelable) {
        this.context = context;
        this.showLoading = showLoading;
        this.showError = showError;
        this.cancelable = cancelable;
    }

    public abstract DataHull<T> doInBackground();

    public abstract void onPostExecute(int code, T data);

    public void netErr(int code, String msg) {
        if (showError && !TextUtils.isEmpty(msg) && context != null) {
            ToastTool.show(context, msg);
        }
    }

    public void start() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The dialog post is queued before the task is added, so it always runs before the
                // delivery post on the same Handler.
                if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
                    loading = DialogTools.showLoadingDialog(context);
                    if (loading != null && cancelable) {
                        loading.setCancelable(true);
                        // The cancel listener calls cancel(), which sets isCancel; a request
                        // already running is not interrupted, and its answer is dropped on
                        // delivery.
                        loading.setOnCancelListener(d -> cancel());
                    }
                }
            }
        });
        mThreadPool.addNewTask(this);
    }

    @Override
    public int run() {
        DataHull<T> hull;
        try {
            // A RuntimeException becomes NET_ERR with the exception's text.
            hull = doInBackground();
        } catch (RuntimeException e) {
            hull = new DataHull<>();
            hull.status = DataHull.NET_ERR;
            hull.message = e.toString();
        }
        final DataHull<T> result = hull;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (isCancel) {
                    return;
                }
                if (result != null && result.status == DataHull.OK) {
                    onPostExecute(result.code, result.data);
                } else if (result == null || result.status == DataHull.NET_NULL) {
                    netErr(0, "网络连接失败，请检查网络");
                } else {
                    // code is the HTTP code, or for SERVER_ERR the envelope's ret; a DATA_NULL
                    // after a successful answer arrives with the HTTP code, e.g. 200.
                    netErr(result.code, result.message);
                }
            }
        });
        // Computed on the pool thread regardless of cancellation, so a cancelled task that got
        // data still returns SUCCESS.
        return result != null && result.status == DataHull.OK ? SUCCESS : FAIL;
    }
}
