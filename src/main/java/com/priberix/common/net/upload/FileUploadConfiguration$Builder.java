/*
 * Stores the given context's application context, plus a default thread count of 3 and a retry
 * count of 4.
 */
package com.priberix.common.net.upload;

import android.content.Context;

public class FileUploadConfiguration$Builder {

    private Context context;
    // 线程池创建
    private int threadCount = 3;
    private int retryCount = 4;


    public FileUploadConfiguration$Builder(Context context) {
        this.context = context.getApplicationContext();
    }
}
