/*
 * A comparable, cancellable task whose run method returns an int status code.
 */
package com.zenterix.threadpool;

public interface BaseTask extends Comparable<BaseTask> {
    int SUCCESS = 0x1;
    int FAIL = 0x2;

    int run();

    boolean isCancelled();

    void cancel();
}
