/*
 * Shares launch and wait helpers and server-state reset with HomeContainerTest, and checks the
 * signed-in home. The checks cover store name, banners, app tiles and groups, the fallback banner,
 * a frozen account sent back to login, tiles opening modules or other apps, the data board, and
 * task and message screens. fresh restores the StandInServer "home" and "account" sections from a
 * copy taken once, so each test can edit that live state freely. start launches and settles;
 * byText and tap find views by their exact visible text.
 */
package com.priberix.partner.platform.page.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.page.rn.CommonRNPage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.platform.page.home.datascreen.ChartModule;
import com.priberix.partner.platform.page.home.datascreen.DataCardTemplate;
import com.priberix.partner.platform.page.home.datascreen.DataScreen;
import com.priberix.partner.platform.page.home.homescreen.NewHomeScreen;
import com.priberix.partner.platform.page.home.taskscreen.TaskAndMsgScreen;
import com.priberix.partner.platform.page.login.OSLoginPage;
import com.priberix.wm.os.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** The home from a signed-in start (user 10001 of the stand-in): container, home screen, tiles, data board, tasks and messages. */
@RunWith(RobolectricTestRunner.class)
public class HomeFlowTest {
    /**
     * Set by start and read by tests here and in HomeContainerTest for started intents and
     * broadcasts.
     */
    static Activity activity;

    /**
     * A deep copy of the server sections taken on the first fresh call in this JVM, before any
     * test edits them.
     */
    private static JsonObject seed;

    @Before
    public void setUp() {
        fresh();
    }

    static void fresh() {
        StandIn.ensureStarted();
        BizInfoManager.Companion.getInstance().setUserInfo(null);
        BizInfoManager.Companion.getInstance().setStoreInfo(null);
        // the stand-in's state outlives a test of this class: each starts from the seed
        if (seed == null) {
            seed = new JsonObject();
            // deepCopy keeps later edits to the live state from reaching the seed.
            for (String k : new String[] {"home", "account"}) seed.add(k, StandInServer.state(k).deepCopy());
        }
        for (String k : seed.keySet()) {
            JsonObject section = StandInServer.state(k);
            // Clears and refills the same object instead of replacing it, so the object that
            // StandInServer.state returns stays the one in use.
            section.keySet().clear();
            // Each value is copied again so that this test's edits cannot change the seed for the
            // next test.
            seed.getAsJsonObject(k).entrySet().forEach(e -> section.add(e.getKey(), e.getValue().deepCopy()));
        }
    }

    /** A stored user (session t1 on the server, as after an earlier login) starts on the home page. */
    public static OSHomePage start() throws Exception {
        activity = AppLaunch.launchSignedIn();
        View home = AppLaunch.topPage();
        // The home's requests are answered during settle before the page is returned.
        settle();
        return (OSHomePage) home;
    }

    /** Lets the server's answers arrive and the main looper run them. */
    static void settle() throws InterruptedException {
        // 15 rounds of 100 ms sleep and 100 ms looper time, about 1.5 s of real time.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            AppLaunch.idleFor(100);
        }
    }

    static View byText(View v, String text) {
        // Matches only a visible TextView whose whole text equals text, so hidden copies and
        // partial matches are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Depth first, the first match wins; null means no visible view has that text.
        return null;
    }

    /** Taps the tile (or row) whose text is text: the tap goes to the item view holding it. */
    static void tap(View root, String text) throws InterruptedException {
        View v = byText(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static <T> T screen(ViewPager vp, Class<T> type) {
        // Searches the pager's current child views, not its adapter, so only screens already
        // created are found.
        for (int i = 0; i < vp.getChildCount(); i++) if (type.isInstance(vp.getChildAt(i))) return type.cast(vp.getChildAt(i));
        return null;
    }

    static JsonObject message(int id) {
        // Linear search of the live server state by msgDataId; null if no message has that id.
        for (JsonElement e : StandInServer.state("home").getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("msgDataId").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theHomeScreenShowsBannerAppsGroupsAndStore() throws Exception {
        NewHomeScreen screen = screen(start().findViewById(R.id.vp), NewHomeScreen.class);
        assertEquals("Demo RetailDemo Store Central", ((TextView) screen.findViewById(R.id.tv_store_name)).getText().toString());
        assertNotNull(byText(screen.findViewById(R.id.banner), "新品上架"));
        ViewGroup frequent = screen.findViewById(R.id.rvAllFrequentlyApps);
        // Five frequent apps, each checked below by its label.
        assertEquals(5, frequent.getChildCount());
        for (String app : new String[] {"消息中心", "任务中心", "收银", "个人中心", "分拣中心"}) assertNotNull(app, byText(frequent, app));
        assertNotNull(byText(screen.findViewById(R.id.tabLayout), "仓储作业"));
        View group = screen.findViewById(R.id.layout_all_app);
        // This app is absent from the group until the second tab is selected.
        assertNull(byText(group, "分拣中心"));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        assertNotNull(byText(group, "分拣中心"));
    }

    @Test
    public void withoutBannersTheHomeShowsTheFallbackBanner() throws Exception {
        // An empty banner list from the server.
        StandInServer.state("home").add("banners", new JsonArray());
        NewHomeScreen screen = screen(start().findViewById(R.id.vp), NewHomeScreen.class);
        ViewGroup pages = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        // The first banner page still has content, the fallback, while the b_tv view stays hidden.
        assertTrue(((ViewGroup) pages.getChildAt(0)).getChildCount() > 0);
        assertEquals(View.GONE, screen.findViewById(R.id.b_tv).getVisibility());
    }

    @Test
    public void aFrozenAccountIsSentToLoginWhenTheHomeIsShownAgain() throws Exception {
        ViewPager vp = start().findViewById(R.id.vp);
        for (JsonElement u : StandInServer.state("account").getAsJsonArray("users")) {
            // Freezes user 10001 on the server after the home has started.
            if (u.getAsJsonObject().get("userId").getAsInt() == 10001) u.getAsJsonObject().addProperty("status", "frozen");
        }
        vp.setCurrentItem(2);
        // Leaving screen 1 and coming back makes the home check the account again; the frozen
        // status then leads to login.
        vp.setCurrentItem(1);
        settle();
        assertTrue(String.valueOf(AppLaunch.topPage()), AppLaunch.topPage() instanceof OSLoginPage);
    }

    @Test
    public void tilesOpenTheirModules() throws Exception {
        View frequent = screen(start().findViewById(R.id.vp), NewHomeScreen.class).findViewById(R.id.rvAllFrequentlyApps);
        tap(frequent, "个人中心");
        assertTrue(AppLaunch.topPage() instanceof CommonRNPage);
        tap(frequent, "分拣中心");
        // This tile starts another app's activity with the user's credentials as extras, read here
        // one by one.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenterix.wms.rf.sortingcenter.activity.MainActivity", started.getComponent().getClassName());
        assertEquals("1001", started.getStringExtra("uId"));
        assertEquals("wms-token-1001", started.getStringExtra("uToken"));
        assertEquals("WH01", started.getStringExtra("uWarehouse"));
        assertEquals("picker01", started.getStringExtra("uName"));
        tap(frequent, "收银");
        // This tile opens a page of another module in place rather than an activity.
        assertEquals("com.priberix.outergopos.page.HomePage", AppLaunch.topPage().getClass().getName());
    }

    @Test
    public void theDataBoardShowsChartAndCards() throws Exception {
        ViewPager vp = start().findViewById(R.id.vp);
        vp.setCurrentItem(0);
        settle();
        DataScreen board = screen(vp, DataScreen.class);
        ViewGroup modules = board.findViewById(R.id.ll_container);
        // One chart module followed by one data card.
        assertEquals(2, modules.getChildCount());
        assertTrue(modules.getChildAt(0) instanceof ChartModule);
        assertTrue(modules.getChildAt(1) instanceof DataCardTemplate);
        assertNotNull(byText(modules, "毛利率"));
        assertEquals("Demo Retail", ((TextView) board.findViewById(R.id.tv_tree)).getText().toString());
        // The group label joins the tree name and the group name with "/".
        assertEquals("华北运营/生鲜采购", ((TextView) board.findViewById(R.id.tv_group)).getText().toString());
        // shown again: the cards are refreshed in place and the rest of the board still follows
        StandInServer.state("home").getAsJsonObject("board").getAsJsonObject("options").addProperty("operTreeName", "华南运营");
        // a whole amount has no decimals to show
        StandInServer.state("home").getAsJsonObject("board").getAsJsonArray("modules").get(0).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().addProperty("value", "12345");
        vp.setCurrentItem(1);
        // Leaving the board and coming back reloads it from the changed server state.
        vp.setCurrentItem(0);
        settle();
        // Still two children, since the cards are refreshed in place rather than added.
        assertEquals(2, modules.getChildCount());
        assertEquals("华南运营/生鲜采购", ((TextView) board.findViewById(R.id.tv_group)).getText().toString());
        // A whole value of "12345" is shown as it is, with no decimals.
        assertEquals("12345", ((TextView) modules.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aMessageSwitchesToItsStoreOpensItsPageAndIsMarkedRead() throws Exception {
        ViewPager vp = start().findViewById(R.id.vp);
        vp.setCurrentItem(2);
        // Idling first lets the pager create the task screen before the requests are settled.
        AppLaunch.idleFor(300);
        settle();
        View screen = screen(vp, TaskAndMsgScreen.class);
        assertNotNull(byText(screen, "补货任务"));
        // The count "2" is shown on the task screen.
        assertNotNull(byText(screen, "2"));
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        settle();
        // Taken before the tap so that its list can be found afterwards.
        View other = byText(screen, "月度对账");
        tap(screen, "门店调价通知");
        // Opening the message switches the current store to the message's store, 102.
        assertEquals(102L, (long) BizInfoManager.Companion.getInstance().getStoreInfo().id);
        assertTrue(AppLaunch.topPage() instanceof CommonRNPage);
        // The server's copy of message 501 is now marked read.
        assertTrue(message(501).get("read").getAsBoolean());
        // The list that held the tapped message now holds one item, the other message.
        assertEquals(1, ((RecyclerView) other.getParent().getParent()).getAdapter().getItemCount());
    }

    @Test
    public void aServerErrorOnTheModuleListLeavesTheHomeWithItsOwnApps() throws Exception {
        // With modules removed, the module-list request fails on the server.
        StandInServer.state("home").remove("modules");
        NewHomeScreen screen = screen(start().findViewById(R.id.vp), NewHomeScreen.class);
        ViewGroup frequent = screen.findViewById(R.id.rvAllFrequentlyApps);
        // Only the home's own two apps remain.
        assertEquals(2, frequent.getChildCount());
        assertNotNull(byText(frequent, "任务中心"));
        // The all-apps group is hidden when the server sent no modules.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_all_app).getVisibility());
    }
}
