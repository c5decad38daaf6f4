/*
 * Stand-in for LitePal's SaveExecutor (LitePal is not on Maven Central): runs a save off the main thread and
 * hands its result to the listener on the main thread.
 */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "litepal-save");
        t.setDaemon(true);
        return t;
    });

    private final Callable<Boolean> save;

    public SaveExecutor(Callable<Boolean> save) {
        this.save = save;
    }

    public void listen(SaveCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            boolean success;
            try {
                success = save.call();
            } catch (Exception e) {
                success = false;
            }
            final boolean result = success;
            if (callback != null) main.post(() -> callback.onFinish(result));
        });
    }
}
