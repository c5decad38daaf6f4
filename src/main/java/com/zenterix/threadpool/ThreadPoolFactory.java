/*
 * Builds a BaseThreadPool and puts default ThreadPoolOptions in place of a null argument, so the
 * pool constructor never receives null options from create.
 */
package com.zenterix.threadpool;

public class ThreadPoolFactory {
    public static BaseThreadPool create(ThreadPoolOptions options) {
        return initialize(options);
    }

    private static BaseThreadPool initialize(ThreadPoolOptions options) {
        ThreadPoolOptions rstOptions;
        if (options == null) {
            rstOptions = new ThreadPoolOptions();
        } else {
            rstOptions = options;
        }
        BaseThreadPool threadPool = new BaseThreadPool(rstOptions);
        return threadPool;
    }
}
