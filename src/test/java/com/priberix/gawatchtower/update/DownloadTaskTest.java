package com.priberix.gawatchtower.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priberix.gacommon.base.ResourcePath;
import com.priberix.gacommon.base.SdUtil;
import com.priberix.ganetwork.GAHttpClient;
import com.priberix.gawatchtower.event.GAWatchTowerBaseEvent;
import com.priberix.gawatchtower.event.RnPageUpdatingEvent;
import com.priberix.gawatchtower.event.RnpageUpdatedEvent;
import com.priberix.gawatchtower.model.SourceModel;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.model.UpdateInfoModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import robo.StandIn;
import standin.StandInServer;

/** The bundle updater against the stand-in lighthouse: charts, zip download with progress, unzip. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private static final String TOWER = "https://lighthouseapi2.platform.example";
    private static final String URL = "personalcenter/personalcenter.jsbundle";
    private final LinkedBlockingQueue<GAWatchTowerBaseEvent> events = new LinkedBlockingQueue<>();
    private Context context;

    public void onEvent(GAWatchTowerBaseEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        context = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private SourceModel chartsFor(String url) throws Exception {
        HashMap<String, String> form = new HashMap<>();
        form.put("param", new Gson().toJson(new TowerChartsRequestParams("d1", "1", new HashMap(), null, null, null, "1.0", url, 0)));
        String json = GAHttpClient.getHttpClient().post(TOWER + "/lighthouse/charts", new HashMap<>(), form);
        UpdateInfoModel charts = new Gson().fromJson(json, UpdateInfoModel.class);
        assertEquals(1, charts.getSources().getList().size());
        SdUtil.writeJsonToSD2(ResourcePath.getChartsPath(context), json);
        return charts.getSources().getList().get(0);
    }

    private final List<GAWatchTowerBaseEvent> seen = new java.util.ArrayList<>();

    private RnpageUpdatedEvent download(SourceModel model) throws Exception {
        DownloadTask.getInstance(context, new HashMap<>(), null,
                new TowerPostRequestParams("d1", "1", new HashMap(), "1.0", null), TOWER, false, new GAUpdateEvent() {
                    public void refreshJs() {
                    }

                    public void goHomepage(boolean goHome) {
                    }
                }).downloadSingleModel(model, true);
        while (true) {
            GAWatchTowerBaseEvent e = events.poll(20, TimeUnit.SECONDS);
            if (e == null) throw new AssertionError("no result");
            seen.add(e);
            if (e instanceof RnpageUpdatedEvent) return (RnpageUpdatedEvent) e;
        }
    }

    private static JsonObject source(String url) {
        for (JsonElement s : StandInServer.state("rn").getAsJsonArray("sources")) {
            if (url.equals(((JsonObject) s).get("url").getAsString())) return (JsonObject) s;
        }
        throw new AssertionError(url);
    }

    @Test
    public void bundleIsDownloadedWithProgressUnzippedAndReported() throws Exception {
        SourceModel model = chartsFor(URL);
        RnpageUpdatedEvent done = download(model);

        assertTrue(String.valueOf(done.message), done.isDownloadSuccessAndUnzip);
        assertEquals(URL, done.url);
        RnPageUpdatingEvent last = (RnPageUpdatingEvent) seen.get(seen.size() - 2);
        assertEquals(URL, last.url);
        assertEquals(last.totalSize, last.downloadSize);
        String js = SdUtil.getFileFromSd(ResourcePath.getSourceDirPath(context) + URL);
        assertTrue(js, js.contains("registerComponent('PCHome'"));
        SourceModel saved = new Gson().fromJson(SdUtil.getFileFromSd(ResourcePath.getChartsPath(context)),
                UpdateInfoModel.class).getSources().getList().get(0);
        assertTrue(saved.getIsDownload() && saved.getSetting().getUnzip().isUnzip());
        JsonObject report = StandInServer.state("rn").getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(URL, report.getAsJsonArray("sources").get(0).getAsJsonObject().get("url").getAsString());

        // the same version again is already done: no second download (the server has no zip now)
        // the handler thread lets go of the model just after the event: wait, or the call is dropped as a duplicate
        for (int i = 0; i < 500 && !DownloadTask.mDealingSourceModel.isEmpty(); i++) Thread.sleep(10);
        JsonElement files = source(URL).remove("files");
        try {
            assertTrue(download(model).isDownloadSuccessAndUnzip);
        } finally {
            source(URL).add("files", files);
        }
    }

    @Test
    public void failedDownloadIsReportedAndNothingUnzipped() throws Exception {
        String url = "messageCenter/messageCenter.jsbundle";
        SourceModel model = chartsFor(url);
        JsonElement files = source(url).remove("files");
        try {
            RnpageUpdatedEvent done = download(model);
            assertFalse(done.isDownloadSuccessAndUnzip);
            assertEquals("Network Request Error", done.message);
            assertFalse(new java.io.File(ResourcePath.getSourceDirPath(context) + url).exists());
        } finally {
            source(url).add("files", files);
        }
    }
}
