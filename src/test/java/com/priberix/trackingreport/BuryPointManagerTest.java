package com.priberix.trackingreport;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonArray;
import com.priberix.trackingreport.bean.BuryPointHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import robo.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BuryPointManagerTest {

    /**
     * getInstance hands every test the same manager, so settings from one test carry into the next
     * unless configure overrides them.
     */
    private final BuryPointManager manager = BuryPointManager.getInstance();

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        StandInServer.state("tools").add("bury", new JsonArray());
    }

    /** The app's start has queued its own "app_start" event: dropped, so that only these events count. */
    private static void dropTheStartEvent() throws InterruptedException {
        // Waits until the start event has actually been written; otherwise deleteAll could run
        // first, and the late row would be counted.
        waitFor(() -> LitePal.count(BuryPointHistory.class) > 0);
        LitePal.deleteAll(BuryPointHistory.class);
    }

    private void configure(String url) throws InterruptedException {
        // As SuperApplication sets it up.
        Context context = RuntimeEnvironment.getApplication();
        manager.init(context);
        manager.setParseClazzMode(Map.class);
        manager.openDebugMode(false);
        // With three per batch and a 60 s timer, only the count can trigger an upload inside the
        // roughly 5 s wait.
        manager.configReportOnceMaxCount(3);
        manager.configReportOnceMaxMillisecond(60 * 1000);
        manager.configReportUrl(url);
        HashMap<String, String> header = new HashMap<>();
        header.put("platform", "ANDROID");
        manager.configCustomReqHeader(header);
        dropTheStartEvent();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    @Test
    public void eventsReachTheCollectorInBatchesAndLeaveTheCache() throws Exception {
        configure("https://logman.platform.example");
        for (int i = 1; i <= 4; i++) {
            manager.saveTrackJSONToCache("{\"event\":\"click\",\"seq\":" + i + "}");
            Thread.sleep(3);  // rows are cut off by time: keep them apart
        }
        JsonArray batches = StandInServer.state("tools").getAsJsonArray("bury");
        // Four rows were saved: three go out as one batch, and one stays in the cache.
        waitFor(() -> batches.size() == 1 && LitePal.count(BuryPointHistory.class) == 1);
        assertEquals(1, batches.size());
        JsonArray first = batches.get(0).getAsJsonArray();
        assertEquals(3, first.size());
        // The batch starts with seq 1, so the oldest rows are sent first.
        assertEquals(1, first.get(0).getAsJsonObject().get("seq").getAsInt());
        // the fourth waits in the cache for the next batch
        assertEquals(1, LitePal.count(BuryPointHistory.class));
    }

    @Test
    public void aFailedUploadKeepsTheEventsForTheRetry() throws Exception {
        configure("https://logman.platform.example:1/");  // nothing listens there
        for (int i = 1; i <= 3; i++) manager.saveTrackJSONToCache("{\"seq\":" + i + "}");
        // The condition is never met, so the poll always runs its full 200 × 25 ms, about 5 s,
        // giving the upload time to fail. The result is ignored.
        waitFor(() -> false);
        // After the failed upload all three rows remain cached.
        assertEquals(3, LitePal.count(BuryPointHistory.class));
        assertEquals(0, StandInServer.state("tools").getAsJsonArray("bury").size());
    }
}
