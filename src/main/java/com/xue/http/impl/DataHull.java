/*
 * Carries one request's outcome from the worker thread to the main-thread callbacks as a status
 * with a code, a message and the data.
 */
package com.xue.http.impl;

/**
 * What one request gave: the parsed data, or why there is none. The async tasks read it on the
 * main thread and call the matching callback.
 */
public class DataHull<T> {
    /** The request reached no server (no network, refused, timed out). */
    public static final int NET_NULL = 1;
    /** The server answered with an HTTP error, or an answer that could not be read. */
    public static final int NET_ERR = 2;
    /** The envelope carried an error code (ret != 0). */
    public static final int SERVER_ERR = 3;
    /** The envelope said success but its content gave no data. */
    public static final int DATA_NULL = 4;
    /**
     * Also the default of status, so a hull whose status is never set counts as success, and every
     * failure path must set it.
     */
    public static final int OK = 0;

    public int status;
    /** HTTP code, or the envelope's ret for SERVER_ERR. */
    public int code;
    /**
     * For failures, the text the callbacks show; for OK and DATA_NULL, the parser's message.
     */
    public String message;
    /**
     * From OkHttpHandler, non-null only when status is OK.
     */
    public T data;
}
