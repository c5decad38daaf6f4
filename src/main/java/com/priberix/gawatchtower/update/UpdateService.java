/*
 * Polls for updates on the main looper. Each start cancels any pending tick and schedules the
 * first one. Every tick hands a download task to ThreadUtils.postOnBackgroundThread, then
 * schedules the next tick from the stored "UpdateRollTimeKey" seconds. Destroying the service
 * removes the pending tick.
 */
package com.priberix.gawatchtower.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;

import java.util.HashMap;

/** Runs the update task every "UpdateRollTimeKey" seconds while it is started. */
public class UpdateService extends Service {
    static TowerChartsRequestParams chartsParams;
    static TowerPostRequestParams postParams;
    static String towerHostApi;
    static GAUpdateEvent updateEvent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            ThreadUtils.postOnBackgroundThread(() -> DownloadTask.getInstance(UpdateService.this, new HashMap<>(),
                    chartsParams, postParams, towerHostApi, true, updateEvent).run());
            // The value is read again on every tick, so a changed interval applies from the next
            // one. A non-numeric value fails to parse and counts as 0, which ends the chain after
            // this tick.
            long seconds = 0;
            try {
                seconds = Long.parseLong(GAStorage.getInstance().get("UpdateRollTimeKey"));
            } catch (NumberFormatException ignored) {
            }
            if (seconds > 0) {
                // The next tick is timed from when this one posted the download, not from when the
                // download ends.
                handler.postDelayed(this, seconds * 1000);
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first keeps repeated starts from running two chains at once.
        handler.removeCallbacks(poll);
        long seconds = 0;
        try {
            seconds = Long.parseLong(GAStorage.getInstance().get("UpdateRollTimeKey"));
        } catch (NumberFormatException ignored) {
        }
        // Example: an unparseable or "0" value gives the first tick after 1 s, and "30" gives it
        // after 30 s.
        handler.postDelayed(poll, Math.max(seconds, 1) * 1000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
