package com.priberix.partner.platform.page;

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

import com.google.gson.JsonParser;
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
import standin.StandInServer;

/** The start: launcher, launch page, consent dialog, permissions, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class OSLaunchPageTest {

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        // statics outlive a test: the last test's dialog and user would carry over
        Privacy.INSTANCE.setPrivacyDialog(null);
        BizInfoManager.Companion.getInstance().setUserInfo(null);
    }

    private static Activity start() throws Exception {
        Activity activity = AppLaunch.launch();
        AppLaunch.idleFor(3000);
        return activity;
    }

    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Clicks the button (view with that text) of the dialog in front. */
    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), text);
        button.performClick();
        AppLaunch.idleFor(1000);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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
        assertEquals("agree", GAStorage.getInstance().get("app.privacy.agree.status"));
    }

    @Test
    public void aStoredUserGoesOnToTheHomePage() throws Exception {
        grantPermissions();
        GAStorage.getInstance().set("app.privacy.agree.status", "agree");
        GAStorage.getInstance().set("user", "{\"token\":\"t1\",\"userInfo\":{\"userId\":\"10001\",\"userName\":\"tester\",\"venderId\":\"1\"}}");
        // a session the server knows: else the home page's account check sends the user to login
        StandInServer.state("account").add("sessions", JsonParser.parseString("{\"t1\":{\"userId\":10001,\"venderId\":1}}"));
        start();
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSHomePage);
    }

    @Test
    public void refusingTwiceLeavesTheApp() throws Exception {
        Activity activity = start();
        click("不同意");
        assertFalse(activity.isFinishing());
        click("退出应用");
        assertTrue(activity.isFinishing());
    }
}
