/*
 * Drives the APM log page against a server whose recorded uploads sit under "logs" in its "tools"
 * state. setUp resets that list, points at the recorder's log directory (creating one and starting
 * the recorder if none is configured), and empties it, so each test writes only the day files it
 * needs. uploadSecond lays out the list, checks that two rows show the newer day first, picks the
 * older one, submits, and returns the dialog text once its OK button is enabled.
 */
package com.priberix.apmlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priberix.PriberixHolmesKit;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.sdk.holmes.LoganConfig;
import com.priberix.sdk.holmes.biz.APMBizConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** The APM log page: the recorder's day files listed newest first, chosen, uploaded to the log collector. */
@RunWith(RobolectricTestRunner.class)
public class ApmLogPageTest {
    private Activity activity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        synchronized (StandInServer.class) {
            // Emptied so that each test counts only its own uploads.
            StandInServer.state("tools").add("logs", new JsonArray());
        }
        activity = AppLaunch.launch();
        // The recorder's config outlives a single test, so later tests reuse its directory, and
        // only the first creates a temp directory.
        dir = PriberixHolmesKit.INSTANCE.getConfig() == null
            ? Files.createTempDirectory("osLog").toFile() : new File(PriberixHolmesKit.INSTANCE.getConfig().path);
        if (PriberixHolmesKit.INSTANCE.getConfig() == null) {
            PriberixHolmesKit.INSTANCE.startShow(new LoganConfig.Builder().setPath(dir.getPath())
                .setCachePath(activity.getCacheDir().getPath()).setEncryptKey16(new byte[16]).setEncryptIV16(new byte[16]).build(activity));
        }
        // Removes files left by an earlier test.
        for (File f : dir.listFiles()) f.delete();
    }

    private View open() {
        GANavigator.rootNavigator.forward(com.priberix.partner.platform.page.NavigationURL.INSTANCE.getApmLogPage()); // app://ApmLogPage
        return AppLaunch.topPage();
    }

    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of 25 ms, about five seconds, running main-looper tasks each
        // round. The final check decides the result.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    private String uploadSecond(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.apmRvContent);
        // A raw 1000 is an UNSPECIFIED measure spec of size 1000. Measuring and laying out makes
        // the RecyclerView create the row views that getChildAt reads.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2026-12-15", ((TextView) list.getChildAt(0).findViewById(R.id.apmItemName)).getText().toString());
        // Row 1 is the older file, since rows run newest first.
        list.getChildAt(1).performClick();
        page.findViewById(R.id.apmSubmit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        // The enabled OK button is taken as the sign that the upload has ended and the message
        // holds its outcome.
        assertTrue(waitFor(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()));
        return message.getText().toString();
    }

    @Test
    public void chosenLogIsUploaded() throws Exception {
        Files.writeString(new File(dir, "2026-12-14.log").toPath(), "line one\nline two\n");
        Files.writeString(new File(dir, "2026-12-15.log").toPath(), "today\n");
        APMBizConfig.updateInfo("20001", "Ann", "13800000000");

        assertEquals("上传成功 1 个文件", uploadSecond(open()));
        JsonArray logs = StandInServer.state("tools").getAsJsonArray("logs");
        assertEquals(1, logs.size());
        JsonObject log = logs.get(0).getAsJsonObject();
        // The upload is named after the chosen file with ".copy" appended.
        assertEquals("2026-12-14.log.copy", log.get("file").getAsString());
        // Two nine-byte lines make 18 bytes.
        assertEquals(18, log.get("size").getAsInt());
        assertEquals("20001", log.get("userId").getAsString());
    }

    @Test
    public void refusedUploadIsShownAndNoFilesShowTheEmptyView() throws Exception {
        View page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.apmEmptyLayout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.apmSubmitLayout).getVisibility());

        Files.writeString(new File(dir, "2026-12-14.log").toPath(), "line\n");
        Files.writeString(new File(dir, "2026-12-15.log").toPath(), "today\n");
        APMBizConfig.updateInfo("", null, null); // the collector refuses an upload without a user
        // The empty view's button reloads the list, which now finds the two files.
        page.findViewById(R.id.apmEmptyBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("上传失败: 2026-12-14", uploadSecond(page));
        // A refused upload leaves nothing recorded.
        assertEquals(0, StandInServer.state("tools").getAsJsonArray("logs").size());
    }
}
