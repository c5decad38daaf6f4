/*
 * Lists the day log files under the configured path and uploads chosen days through a
 * SendLogRunnable. Both methods read PriberixHolmesKit's current config on each call, so they find
 * nothing until a config exists. Uploads run on one shared background thread, so batches from
 * successive calls never overlap and keep their order.
 */
package com.priberix.sdk.holmes;

import com.priberix.PriberixHolmesKit;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The log files PriberixHolmesKit writes (one a day, yyyy-MM-dd.log), listed and sent. */
public final class Logan {
    /**
     * Read by SendLogRunnable to decide whether outcome callbacks are logged.
     */
    public static boolean sDebug = false;
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private Logan() {
    }

    /** Each day's file: date → size in bytes, oldest first; empty before the recorder is started. */
    public static Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new TreeMap<>();
        LoganConfig config = PriberixHolmesKit.INSTANCE.getConfig();
        File[] files = config == null ? null : new File(config.path).listFiles();
        if (files == null) return info;
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".log")) {
                // Drops the four characters of .log, so a file named d.log is listed under d; the
                // TreeMap keeps the keys in string order.
                info.put(f.getName().substring(0, f.getName().length() - 4), f.length());
            }
        }
        return info;
    }

    /**
     * Sends the days' files one after another on a background thread, each as a copy (the day's
     * file may still grow); a day without a file is cancelled.
     */
    public static void s(List<LoganModel> models, SendLogRunnable runnable) {
        SENDER.execute(() -> {
            LoganConfig config = PriberixHolmesKit.INSTANCE.getConfig();
            for (LoganModel model : models) {
                File file = config == null ? null : new File(config.path, model.date + ".log");
                if (file == null || !file.isFile()) {
                    runnable.cancel(model.date);
                    continue;
                }
                // The copy goes in cachePath as the file name plus .copy and replaces any earlier
                // copy for that day; a failed copy cancels the day instead of sending it.
                File copy = new File(config.cachePath, file.getName() + ".copy");
                try {
                    Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    runnable.cancel(model.date);
                    continue;
                }
                runnable.sendLog(copy, model.date);
            }
        });
    }
}
