package com.zenterix.wms.rf.printer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The printers' worker threads: print jobs run off the main thread. */
public class ThreadPool {
    private static ThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadPool getInstantiation() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
