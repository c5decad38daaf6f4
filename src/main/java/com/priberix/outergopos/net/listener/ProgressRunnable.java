/*
 * Carries one progress value, fixed at construction, to the download listener's onProgress on
 * whatever thread runs it.
 */
package com.priberix.outergopos.net.listener;

/** A download's progress in percent, told on the UI thread. */
class ProgressRunnable implements Runnable {
    private final FileDownloadHttpListener listener;
    private final int progress;

    ProgressRunnable(FileDownloadHttpListener listener, int progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(progress);
    }
}
