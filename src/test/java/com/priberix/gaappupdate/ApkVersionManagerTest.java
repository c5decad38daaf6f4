/*
 * Drives ApkVersionManager's update flow under Robolectric against the update record in
 * StandInServer's "tools" state, which each test rewrites before the app asks for it. setUp resets
 * that record, FileProvider's root cache, the manager and the external storage root, so every test
 * starts from the same place. init then configures the manager the way the app does. The tests
 * poll the main looper with waitFor or installed until a dialog or an install intent appears, and
 * press buttons located by the text they start with.
 */
package com.priberix.gaappupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priberix.gaappupdate.model.UpdateType;
import com.priberix.gaappupdate.view.AppProgressDialog;
import com.priberix.gaappupdate.view.AppUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import robo.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ApkVersionManagerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Every edit to the server's state in these tests is made while holding the
        // StandInServer.class monitor.
        StandIn.ensureStarted();
        synchronized (StandInServer.class) {
            // Defaults are latest 2.6.0 with minimum 2.0.0, so an app at 2.5.1 gets an update it
            // may put off and one at 2.6.0 gets none, as the second test checks.
            JsonObject latest = StandInServer.state("tools").getAsJsonObject("update");
            latest.addProperty("versionName", "2.6.0");
            latest.addProperty("minVersion", "2.0.0");
            latest.addProperty("downloadPath", "https://static.platform.example/apk/partner-2.6.0.apk");
        }
        // FileProvider caches its roots per authority; each test has its own storage directory
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it must be made accessible before it can be read.
        // Clearing it makes FileProvider build its roots again against this test's directories.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ApkVersionManager.Companion.releaseObj();
        // as on a device, the public Downloads lie under the external storage root
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(android.os.Environment
            .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // A bare Activity hosts the dialogs in the init-based test; the forced-update test
        // replaces it with the launched app's activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** As VersionConfirm.initUpdateConfig sets it up, with the given version sent. */
    private void init(String version) {
        // The version argument goes both into HeaderParams and into the body's versionCode, so
        // header and body always report the same version.
        ApkVersionManager.Companion.init(activity, APPType.GALIKE, new ParamsConfig("https://nessau.platform.example",
            "/appInfo/isNeedUpdate", activity.getPackageName(),
            new HeaderParams("1161", version, "ANDROID", HashMap::new), () -> {
                Map<String, Object> p = new HashMap<>();
                p.put("appId", "1161");
                p.put("platform", 0);
                p.put("versionCode", version);
                return p;
            }));
    }

    /**
     * Makes up to 200 passes of main-looper idle plus a 25 ms sleep, about 5 seconds in all. It
     * returns the final check so callers can assert on it, and waitFor(() -> false) serves as a
     * fixed 5-second settle.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first search that returns the first TextView whose text starts with the prefix, so
     * "正在下载 100%" also matches a longer label. Buttons match too, since Button extends TextView.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(Dialog d, String text) {
        return find(d.getWindow().getDecorView(), text);
    }

    /** The last dialog of that type shown. */
    private static Dialog last(Class<?> type) {
        // Walks every dialog shown so far in order and keeps the last match; null if none was
        // shown.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) found = d;
        return found;
    }

    /**
     * Polls like waitFor, but stops once the shadow activity reports a started activity.
     * getNextStartedActivity hands each intent out once, so it is read only here. Returns null
     * after about 5 seconds.
     */
    private static Intent installed(Activity activity) throws InterruptedException {
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            ShadowLooper.idleMainLooper();
            install = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            Thread.sleep(25);
        }
        return install;
    }

    /** At the start the app's version (3.1.0) is below the latest's minimum: forced; its download fails once and is retried. */
    @Test
    public void theStartForcesAnUpdateWhoseFailedDownloadIsRetriedAndInstalled() throws Exception {
        // The minimum equals the latest, 3.2.0, above the launched app's version, and that makes
        // the update forced.
        String apk = "https://static.platform.example/apk/partner-3.2.0.apk";
        synchronized (StandInServer.class) {
            JsonObject latest = StandInServer.state("tools").getAsJsonObject("update");
            latest.addProperty("versionName", "3.2.0");
            latest.addProperty("minVersion", "3.2.0");
            latest.addProperty("downloadPath", apk);
        }
        activity = robo.AppLaunch.launchSignedIn();
        assertTrue(waitFor(() -> last(AppUpdateDialog.class) != null)); // the home page's loading dialog may come after it
        // last() is used rather than the latest dialog because a loading dialog may be the most
        // recent one.
        Dialog update = last(AppUpdateDialog.class);
        assertNotNull(find(update, "3.2.0 更新内容"));
        assertNull("a forced update can't be put off", find(update, "以后再说"));
        synchronized (StandInServer.class) { // the file is not on the server yet
            StandInServer.state("tools").getAsJsonObject("update").addProperty("downloadPath", apk + ".part");
        }
        // The download now uses the ".part" path, so the progress dialog is expected to switch to
        // its failure text and show the retry button.
        find(update, "立即更新").performClick();
        assertTrue(waitFor(() -> last(AppProgressDialog.class) != null && find(last(AppProgressDialog.class), "下载失败") != null));
        Dialog progress = last(AppProgressDialog.class);
        Button retry = (Button) find(progress, "重试");
        assertEquals(View.VISIBLE, retry.getVisibility());

        synchronized (StandInServer.class) {
            // The retried download is expected to use the restored path and succeed.
            StandInServer.state("tools").getAsJsonObject("update").addProperty("downloadPath", apk);
        }
        retry.performClick();
        // Retry closes the failed dialog at once; progress is checked later through last(), not
        // through this reference.
        assertFalse(progress.isShowing());
        Intent install = installed(activity);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI is built from the "<package>.fileprovider" authority, the "download" root and
        // the file name at the end of downloadPath.
        assertEquals("content://" + activity.getPackageName() + ".fileprovider/download/partner-3.2.0.apk",
            install.getData().toString());
        assertNotNull(find(last(AppProgressDialog.class), "正在下载 100%"));
        // Kotlin internal members are seen from Java with the module suffix in their name, hence
        // getDownloadApkDir$platform.
        File file = new File(ApkVersionManager.Companion.getInstance().getDownloadApkDir$platform(), "partner-3.2.0.apk");
        assertTrue(file.length() > 0);
    }

    @Test
    public void aSuggestedUpdateCanBePutOffAndTheLatestVersionGetsNone() throws Exception {
        // 2.5.1 is below the latest 2.6.0 but not below the minimum 2.0.0, so the dialog offers
        // "以后再说".
        init("2.5.1");
        ApkVersionManager.Companion.getInstance().getAppVersionV2(UpdateType.Update_Install, null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog));
        Dialog update = ShadowDialog.getLatestDialog();
        find(update, "以后再说").performClick();
        assertFalse(update.isShowing());

        // reset clears the record of shown dialogs, so the null check below only sees dialogs from
        // the second request.
        ShadowDialog.reset();
        init("2.6.0");
        ApkVersionManager.Companion.getInstance().getAppVersionV2(UpdateType.Update_Install, null);
        // Nothing to wait for: this gives the request its full 5-second window before the test
        // asserts that no dialog appeared.
        waitFor(() -> false);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
