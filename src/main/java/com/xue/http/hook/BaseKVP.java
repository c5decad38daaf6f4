/*
 * OkHttpHandler reads these pairs into headers, query parameters, form fields or JSON.
 */
package com.xue.http.hook;

/** One name/value pair of a request: a header or a form parameter. */
public interface BaseKVP {
    String getKey();

    String getValue();
}
