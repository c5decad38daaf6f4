/*
 * A plain options holder, read once when a pool is built.
 */
package com.zenterix.threadpool;

/** How many worker threads a BaseThreadPool runs. */
public class ThreadPoolOptions {
    public int poolSize = 4;
}
