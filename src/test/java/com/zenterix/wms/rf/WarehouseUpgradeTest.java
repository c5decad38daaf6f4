/*
 * Tests the module's upgrade offer and download. setUp raises the server's upgrade version to
 * 2.28, so the menu, opened in WH02, shows a dialog titled 发现新版本2.28. tearDown puts 2.27 back and
 * clears the Upgrade singleton's url and flag, because that singleton outlives each test. A
 * successful download must store the package in the public Download folder and start an install
 * intent for its content URI. A failed download must show a toast and offer the upgrade again.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.zenterix.wms.rf.bean.Upgrade;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import robo.StandIn;
import standin.StandInServer;

/** The module's upgrade: offered when the menu opens and the update service knows a newer version, downloaded, installed. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseUpgradeTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        // This changes the shared server state, which is why tearDown has to restore it.
        StandInServer.state("warehouse").getAsJsonObject("upgrade").addProperty("versionId", "2.28");
    }

    @After
    public void tearDown() {
        StandInServer.state("warehouse").getAsJsonObject("upgrade").addProperty("versionId", "2.27");
        // Upgrade is a singleton; without this reset, a later test would start with this test's
        // url and upgrade flag.
        Upgrade.getInstance().setUrl(null);
        Upgrade.getInstance().setIsUpgrade(false);
    }

    private static AlertDialog offer(MainActivity menu) throws InterruptedException {
        // Other dialogs may show first, so the test waits for the one whose title names version
        // 2.28 rather than for any dialog.
        WarehouseMenuTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发现新版本2.28".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** In a warehouse where the user has no unfinished sowing task (whose dialog would come on top). */
    private static MainActivity menu() {
        return Robolectric.buildActivity(MainActivity.class,
                WarehouseMenuTest.route(MainActivity.class, "1001", "wms-token-1001", "WH02")).setup().visible().get();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // a device's shared storage: its Download folder lies in the external storage
        Path storage = RuntimeEnvironment.getTempDirectory().create("storage");
        // The storage root and the public directory both point at the same temp folder, so the
        // test can read the downloaded file back from there.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        MainActivity menu = menu();
        offer(menu).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install is started for result, so the test polls peekNextStartedActivityForResult.
        WarehouseMenuTest.await(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The data is a content URI from the file provider, and the read-permission flag grants
        // the installer access to it.
        assertEquals("content://com.priberix.partner.platform.dev.fileprovider/download/Lsh_Shop.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Lsh_Shop.apk");
        byte[] expected = new byte[30000];
        // Builds the expected download of 30000 bytes where byte i is i mod 251, so byte 250 is
        // 250, byte 251 is 0 and byte 252 is 1; the file on disk must match it exactly.
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) (i % 251);
        }
        assertArrayEquals(expected, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadIsReportedAndOfferedAgain() throws Exception {
        MainActivity menu = menu();
        AlertDialog first = offer(menu);
        // Changes the server's upgrade version after the first offer has been shown and before it
        // is accepted.
        StandInServer.state("warehouse").getAsJsonObject("upgrade").addProperty("versionId", "2.29");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WarehouseMenuTest.await(() -> "升级包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The second offer must be a new dialog, still titled with 2.28, and no install may have
        // been started.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first && offer(menu).isShowing());
        assertEquals(null, shadowOf(menu).getNextStartedActivityForResult());
    }
}
