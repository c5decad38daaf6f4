// Stand-in for Tencent Bugly's crash reporting (native handlers and an upload service that can't be
// had here): initCrashReport chains an uncaught-exception handler that writes the crash to
// files/bugly/ in the processes allowed to upload, then hands on to the previous handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {

    public static class UserStrategy {
        private boolean uploadProcess = true;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public boolean isUploadProcess() {
            return uploadProcess;
        }
    }

    /**
     * Crashes only go to local files here and the debug flag is ignored; Bugly itself uploads
     * reports to its service and also catches native crashes.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        if (strategy != null && !strategy.isUploadProcess()) {
            return;
        }
        final File dir = new File(context.getFilesDir(), "bugly");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                out.println("app " + appId + ", thread " + thread.getName());
                e.printStackTrace(out);
            } catch (Exception ignored) {
                Log.e("CrashReport", "crash not written", ignored);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
