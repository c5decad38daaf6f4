/*
 * Holds the cached thread pool and main-thread Handler that both task classes of this package
 * share; the pool starts threads as needed and reuses idle ones, so tasks do not wait behind each
 * other.
 */
package com.zenterix.bridge.asyn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main
 * thread; when doInBackground throws, onCancelled runs there instead.
 */
public abstract class SimpleAsyncTask<T> {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void onCancelled() {
    }

    /**
     * Only RuntimeException is caught; an Error on the worker posts nothing, so neither callback
     * runs. A null result is passed to onPostExecute unchanged.
     */
    public void start() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = doInBackground();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                } catch (RuntimeException e) {
                    Log.w("SimpleAsyncTask", e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            onCancelled();
                        }
                    });
                }
            }
        });
    }
}
