package com.zenterix.wms.rf.widget;

import android.os.Handler;
import android.os.Looper;

import com.zenterix.bridge.asyn2.BaseTaskImpl;

public abstract class UpdateBaseAsyncTask<Progress, Result> extends BaseTaskImpl {

    /**
     * Bound to the main looper, so callbacks reach the UI thread whichever thread builds the task.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the calling thread of {@link #execute} before {@link #doInBackground}.
     *
     * @see #onPostExecute
     * @see #doInBackground
     */
    protected void onPreExecute() {
    }

    /**
     * Override this method to perform a computation on a background thread.
     * <p/>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    protected abstract Result doInBackground();

    /**
     * Runs on the UI thread after {@link #doInBackground}. The
     * specified result is the value returned by {@link #doInBackground}.
     * <p/>
     * This method won't be invoked if the task was cancelled.
     *
     * @param result The result of the operation computed by {@link #doInBackground}.
     * @see #onPreExecute
     * @see #doInBackground
     */
    protected void onPostExecute(Result result) {
        // The default marks the task done, after which publishProgress posts nothing. Overrides
        // that skip super leave the flag unset.
        isCancel = true;
    }

    /**
     * Runs on the UI thread after {@link #publishProgress} is invoked.
     * The specified values are the values passed to {@link #publishProgress}.
     *
     * @param values The values indicating progress.
     * @see #publishProgress
     * @see #doInBackground
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * This method can be invoked from {@link #doInBackground} to
     * publish updates on the UI thread while the background computation is
     * still running. Each call to this method will trigger the execution of
     * {@link #onProgressUpdate} on the UI thread.
     *
     * @param values The progress values to update the UI with.
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    protected final void publishProgress(final Progress... values) {
        if (!isCancel) {
            postUI(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });

        }
    }

    /**
     * onPreExecute runs on the calling thread, before the task is queued.
     */
    public final void execute() {
        onPreExecute();
        mThreadPool.addNewTask(this);
    }

    @Override
    public int run() {

        // Returns 1 when doInBackground ran, and 2 when the task was already cancelled before it
        // started.
        if (!isCancel) {
            final Result result = doInBackground();
            postUI(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, since cancellation may happen between the
                    // background work finishing and the post running.
                    if (!isCancel) {
                        onPostExecute(result);
                    }
                }
            });
            return 1;
        }
        return 2;
    }

    private void postUI(Runnable action) {
        // On the main thread the action runs at once instead of being posted, so it completes
        // before the caller returns.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mHandler.post(action);
        } else {
            action.run();
        }
    }
}
