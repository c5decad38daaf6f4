/*
 * Exercises PriberixEnvActivity with the group list StandIn serves, and the personal center that
 * opens it. open launches the activity through its own start method and waits until the list fills
 * or a toast appears. It then lays out the RecyclerView so that row and click can reach its rows
 * as child views. The choice is read back from PriberixEnvStore and from the header map BizUtils
 * builds, whose priberix_envgroup entry also depends on SuperApplication.ENV.
 */
package com.priberix.galleon.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberix.partner.framework.Config;
import com.priberix.partner.framework.SuperApplication;
import com.priberix.partner.framework.util.biz.BizUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import robo.StandIn;

/** The environment switcher: the server's groups listed, one environment picked, saved and sent as a header. */
@RunWith(RobolectricTestRunner.class)
public class PriberixEnvActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.ensureStarted();
        // Clears any custom list URL a previous test left, so each test starts from the same list.
        PriberixEnvUrls.INSTANCE.setCustomUrl(null);
    }

    /**
     * Up to 200 passes of main-looper idle plus a 25 ms sleep; returns the last result of the
     * check.
     */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        return done.getAsBoolean();
    }

    /** Opens the switcher as the personal center does and waits for the list. */
    private PriberixEnvActivity open() throws InterruptedException {
        PriberixEnvActivity.start(app);
        // start launches from the application context, so the intent is taken from the
        // application's shadow and passed to a controller that builds the real activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        PriberixEnvActivity activity = Robolectric.buildActivity(PriberixEnvActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.getLatestToast() != null);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt in row and click would return null.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return activity;
    }

    /**
     * Indexes are of laid-out child views, and match adapter positions only while every row fits
     * in the 2000-pixel height.
     */
    private static String row(PriberixEnvActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
    }

    private static void click(PriberixEnvActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(i).findViewById(R.id.lay_item).performClick();
    }

    @Test
    public void pickedEnvironmentIsSavedAndSentAsHeader() throws Exception {
        PriberixEnvActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount()); // two groups with their three environments; the empty one left out
        // Group rows show the group name and environment rows their full label, as rows 0 and 2
        // show.
        assertEquals("trade", row(activity, 0));
        assertEquals("交易测试2-trade-t2", row(activity, 2));
        click(activity, 4); // stock-t1
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("stock", PriberixEnvStore.INSTANCE.getEnvGroup(app));
        assertEquals("stock-t1", PriberixEnvStore.INSTANCE.getEnvLabel(app));
        assertEquals(null, BizUtils.INSTANCE.realGetHeader(null).get("priberix_envgroup")); // release: never sent
        // ENV is static and is not reset here; each test that depends on it sets it itself.
        SuperApplication.ENV = Config.ApiConfig.ENV_TEST;
        assertEquals("stock-t1", BizUtils.INSTANCE.realGetHeader(null).get("priberix_envgroup"));

        // reopened, the saved one is ticked; tapping it again unticks it and saving clears the choice
        activity = open();
        click(activity, 4);
        activity.findViewById(R.id.btn_submit).performClick();
        // Clearing leaves an empty label rather than null, and no header is sent even though ENV
        // is still the test environment.
        assertEquals("", PriberixEnvStore.INSTANCE.getEnvLabel(app));
        assertEquals(null, BizUtils.INSTANCE.realGetHeader(null).get("priberix_envgroup"));
    }

    /** The personal center (from the home page's head) offers the switcher outside release builds. */
    @Test
    public void personalCenterOpensTheSwitcherOutsideRelease() throws Exception {
        // ENV is switched to the test environment before the head is tapped, so the personal
        // center is built with the switcher item.
        robo.AppLaunch.launchSignedIn();
        SuperApplication.ENV = Config.ApiConfig.ENV_TEST;
        // topPage is read again after each tap, because each click moves to a new page.
        robo.AppLaunch.topPage().findViewById(com.priberix.wm.os.R.id.iv_user_head).performClick();
        robo.AppLaunch.topPage().findViewById(com.priberix.wm.os.R.id.lay_item_priberix_env).performClick();
        assertEquals(PriberixEnvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switching back to release and forwarding to the personal center again builds a fresh
        // page, where the whole switcher section is GONE.
        SuperApplication.ENV = Config.ApiConfig.ENV_RELEASE;
        com.priberix.garouter.navigator.GANavigator.rootNavigator.forward(com.priberix.partner.platform.page.NavigationURL.INSTANCE.getPersonCenterUrl());
        assertEquals(android.view.View.GONE, robo.AppLaunch.topPage().findViewById(com.priberix.wm.os.R.id.lay_priberix_env).getVisibility());
    }

    @Test
    public void unreachableListShowsNoData() throws Exception {
        // This address is expected to yield no list; open still returns, because it also stops
        // waiting once a toast appears.
        PriberixEnvUrls.INSTANCE.setCustomUrl("https://tracker.envcenter.example/api/layer/deploy_config/none");
        PriberixEnvActivity activity = open();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("没有数据", ShadowToast.getTextOfLatestToast());
    }
}
