/*
 * Tests the module's own entry and one of its receivers. WelcomeActivity shows its splash, then
 * finishes and starts either the signed-in user's menu or LoginActivity, and a user-active
 * broadcast updates the signed-in user's active time. setUp grants storage, camera and phone-state
 * permissions up front, so each test goes past the permission step.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.zenterix.wms.rf.activity.LoginActivity;
import com.zenterix.wms.rf.activity.WelcomeActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The module's own start (splash, permissions, home or sign-in) and its receivers. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseWelcomeTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        BaseApplicationTest.startModule();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE);
    }

    private Intent afterSplash() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().setClassName(app, WelcomeActivity.class.getName())).setup().get();
        // The splash moves on after a delay; advancing the looper clock by one second lets that
        // delayed step run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void splashOpensTheSignedInUsersMenu() {
        WarehouseWebTest.signIn("1001", "wms-token-1001", "WH01");
        Intent home = afterSplash();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The menu receives the stored user's values as the same String extras the platform's
        // route uses.
        assertEquals("1001", home.getStringExtra("uId"));
        assertEquals("WH01", home.getStringExtra("uWarehouse"));
    }

    @Test
    public void splashWithoutUserOpensTheSignIn() {
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void activeBroadcastMarksTheUserActive() {
        WarehouseWebTest.signIn("1001", "wms-token-1001", "WH01");
        // The time is taken before the broadcast is sent, so an update made by the receiver gives
        // an active time at or after it.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent("com.zenterix.max.user.active").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertTrue(BaseApplication.get().getUser_2().getActiveTime() >= before);
    }
}
