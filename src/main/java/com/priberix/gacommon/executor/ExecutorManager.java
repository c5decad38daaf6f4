/*
 * Holds one process-wide fixed thread pool, created eagerly with the class and sized to the
 * processor count but never below two threads.
 */
package com.priberix.gacommon.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's shared background threads. */
public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();
    private final ExecutorService coreExecutor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), r -> {
                Thread t = new Thread(r, "ga-core");
                t.setDaemon(true);
                return t;
            });

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getCoreExecutor() {
        return coreExecutor;
    }
}
