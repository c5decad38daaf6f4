/*
 * Wraps a fixed-size executor whose priority queue orders waiting work by BaseTask.compareTo. Each
 * task is wrapped in a Job that passes ordering on to the task and checks for cancellation only
 * when a worker takes it, so cancelling a queued task skips it.
 */
package com.zenterix.threadpool;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs BaseTasks on worker threads, queued in their compareTo order; a cancelled task is skipped. */
public class BaseThreadPool {
    private final ThreadPoolExecutor executor;

    public BaseThreadPool(ThreadPoolOptions options) {
        // Core equals max and the queue is unbounded, so extra tasks queue rather than start
        // threads; idle threads end after 30 s.
        executor = new ThreadPoolExecutor(options.poolSize, options.poolSize, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void addNewTask(final BaseTask task) {
        executor.execute(new Job(task));
    }

    /**
     * Must be Comparable, or PriorityBlockingQueue throws ClassCastException on insert.
     */
    private static class Job implements Runnable, Comparable<Job> {
        final BaseTask task;

        Job(BaseTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (!task.isCancelled()) {
                task.run();
            }
        }

        @Override
        public int compareTo(Job other) {
            return task.compareTo(other.task);
        }
    }
}
