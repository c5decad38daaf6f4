/*
 * Launches the app under Robolectric and follows the start through the launch page and consent
 * dialog into login, home or exit. Each test starts from reset statics and from permissions it
 * chooses to grant. Dialog buttons are found by their text in the dialog that is in front, and
 * each click is followed by a second of looper time so that the next screen or dialog is up before
 * the assertions.
 */
package com.priberix.partner.platform.page;

import static robo.AppLaunch.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.platform.page.home.OSHomePage;
import com.priberix.partner.platform.page.login.OSLoginPage;
import com.priberix.partner.platform.utils.privacy.Privacy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import robo.AppLaunch;
import robo.StandIn;

/** The start: launcher, launch page, consent dialog, permissions, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class OSLaunchPageTest {

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        // statics outlive a test: the last test's dialog and user would carry over
        Privacy.INSTANCE.setPrivacyDialog(null);
        // Without a stored user, the start is not sent on to the home.
        BizInfoManager.Companion.getInstance().setUserInfo(null);
    }

    private static Activity start() throws Exception {
        Activity activity = AppLaunch.launch();
        // Three seconds of looper time lets the launch page show the consent dialog.
        AppLaunch.idleFor(3000);
        return activity;
    }

    /**
     * Granting these lets agreeing go straight on to login; tests that skip it take the other
     * path.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clicks the button (view with that text) of the dialog in front. */
    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails early if no dialog is in front, rather than clicking a hidden one.
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        // A second of looper time for the next screen or dialog.
        AppLaunch.idleFor(1000);
    }

    @Test
    public void theStartShowsTheLaunchPageAndTheConsentDialog() throws Exception {
        start();
        assertTrue(AppLaunch.topPage() instanceof OSLaunchPage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(find(dialog.getWindow().getDecorView(), "同意") != null);
    }

    @Test
    public void agreeingWithThePermissionsGrantedLandsOnTheLoginPage() throws Exception {
        grantPermissions();
        start();
        click("同意");
        assertTrue(AppLaunch.topPage() instanceof OSLoginPage);
        // Agreeing stores its status under this key, so later starts can read it.
        assertEquals("agree", GAStorage.getInstance().get("app.privacy.agree.status"));
    }

    @Test
    public void aStoredUserGoesOnToTheHomePage() throws Exception {
        // Waits for the home, so the page on top can be checked at once.
        AppLaunch.launchSignedIn(); // a stored user whose session the server knows
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSHomePage);
        Thread.sleep(2000); // the home's requests answer here, not into the next test's app
        AppLaunch.idleFor(1000);
    }

    @Test
    public void refusingTwiceLeavesTheApp() throws Exception {
        Activity activity = start();
        click("不同意");
        // The first refusal opens a second dialog and keeps the app running.
        assertFalse(activity.isFinishing());
        click("退出应用");
        // Choosing the exit button of the second dialog finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thinkingAgainGoesOnToTheLoginPage() throws Exception {
        grantPermissions();
        Activity activity = start();
        click("不同意");
        // Declining to exit from the second dialog resumes the start, which goes on to login.
        click("再想想");
        assertFalse(activity.isFinishing());
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSLoginPage);
    }
}
