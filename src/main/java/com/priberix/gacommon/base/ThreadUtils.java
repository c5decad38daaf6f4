/*
 * Small thread helpers: a main-thread check, one new plain Thread per background task, and a
 * Handler bound to the main Looper whose messages carry a Runnable in obj and run it there.
 */
package com.priberix.gacommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 线程相关的工具类，如判断是不是在Main线程上。
 */
public class ThreadUtils {

    /**
     * 当前线程是不是在main线程
     * @return 是main线程返回true
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void postOnBackgroundThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * Created when the class is initialized and bound to the main Looper, so every posted Runnable
     * runs on the main thread, even when posted from it, after the messages already queued there.
     */
    private static final Handler sHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Runnable r = (Runnable) msg.obj;
            r.run();
        }
    };

    /**
     * 用Handler切到Main线程来执行
     * @param runnable 要执行的任务
     */
    public static void postOnUIThread(Runnable runnable) {
        Message msg = sHander.obtainMessage();
        msg.obj = runnable;
        sHander.sendMessage(msg);
    }

    public static void postOnUIThread(Runnable runnable, long delayMillis) {
        Message msg = sHander.obtainMessage();
        msg.obj = runnable;
        sHander.sendMessageDelayed(msg, delayMillis);
    }
}
