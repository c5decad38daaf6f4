/*
 * Off the main thread, it posts to a handler bound to the main looper.
 */
package com.zenterix.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows a toast from any thread. */
public class ToastTool {
    /**
     * Created when the class loads, on the main looper, so posting works no matter which thread
     * first uses the class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final String msg, final int duration) {
        // A null context or message is ignored without notice.
        if (context == null || msg == null) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it shows later, after
        // the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
