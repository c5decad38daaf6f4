/*
 * Every task takes the next number from a shared counter at construction, and compareTo orders
 * tasks by it; all subclasses submit to the one static pool. cancel only sets isCancel, which the
 * code running the task has to check.
 */
package com.zenterix.bridge.asyn2;

import com.zenterix.threadpool.BaseTask;
import com.zenterix.threadpool.BaseThreadPool;
import com.zenterix.threadpool.ThreadPoolFactory;

import java.util.concurrent.atomic.AtomicLong;

/** A task for the shared pool; tasks run in the order they were made. */
public abstract class BaseTaskImpl implements BaseTask {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    protected static final BaseThreadPool mThreadPool = ThreadPoolFactory.create(null);

    private final long sequence = SEQUENCE.incrementAndGet();
    protected volatile boolean isCancel;

    @Override
    public boolean isCancelled() {
        return isCancel;
    }

    @Override
    public void cancel() {
        isCancel = true;
    }

    @Override
    public int compareTo(BaseTask other) {
        // Tasks of other kinds compare equal, leaving their order relative to these to the pool.
        return other instanceof BaseTaskImpl ? Long.compare(sequence, ((BaseTaskImpl) other).sequence) : 0;
    }
}
