/*
 * Robolectric tests that start the app signed in, open pages from the home screen and check what
 * those pages show and what they store. They rely on HomeFlowTest's static helpers: start()
 * launches the activity, settle() runs pending work, and byText/tap find and press views by their
 * text. AppLaunch.topPage() is the page a click has just pushed, so each step clicks and then
 * reads the new top page. Some tests edit the StandInServer's JSON state or GAStorage before the
 * page that reads it opens.
 */
package com.priberix.partner.platform.page.home;

import static com.priberix.partner.platform.page.home.HomeFlowTest.byText;
import static com.priberix.partner.platform.page.home.HomeFlowTest.screen;
import static com.priberix.partner.platform.page.home.HomeFlowTest.settle;
import static com.priberix.partner.platform.page.home.HomeFlowTest.start;
import static com.priberix.partner.platform.page.home.HomeFlowTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.gastorage.GAStorage;
import com.priberix.partner.framework.model.HomeModule;
import com.priberix.partner.framework.page.rn.CommonRNPage;
import com.priberix.partner.framework.util.biz.BizInfoManager;
import com.priberix.partner.framework.util.biz.BizUtils;
import com.priberix.partner.platform.page.home.allapp.AllAppPage;
import com.priberix.partner.platform.page.home.homescreen.NewHomeScreen;
import com.priberix.partner.platform.page.personal.OSPersonalCenterPage;
import com.priberix.partner.platform.page.personal.OSPersonalInfoPage;
import com.priberix.partner.platform.page.search.OSSearchEntryPage;
import com.priberix.wm.os.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import robo.AppLaunch;
import standin.StandInServer;

/** From the signed-in home: all apps and frequent-app editing, search, personal center and info, permission list. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndPersonalTest {

    @Before
    public void setUp() {
        // Each test writes shared singletons (BizUtils' quick-app list, GAStorage, the root
        // navigator), so the shared reset from HomeFlowTest runs before every one.
        HomeFlowTest.fresh();
    }

    private static NewHomeScreen home() throws Exception {
        // Each call runs start() again, then takes the NewHomeScreen that screen() finds under the
        // view with id vp.
        return screen(start().findViewById(R.id.vp), NewHomeScreen.class);
    }

    private static String names(ArrayList<HomeModule> apps) {
        StringBuilder s = new StringBuilder();
        // Every name is followed by a comma, so [A, B] gives "A,B," and an empty list gives "".
        // The expected strings below end in a comma for this reason.
        for (HomeModule m : apps) s.append(m.getModuleName()).append(',');
        return s.toString();
    }

    private static void click(View root, int id) throws InterruptedException {
        root.findViewById(id).performClick();
        // settle() runs after the click, so a page pushed by it is already on top when the caller
        // reads AppLaunch.topPage().
        settle();
    }

    @Test
    public void frequentAppsAreRemovedAddedAndSaved() throws Exception {
        NewHomeScreen home = home();
        click(home, R.id.tv_all);
        View all = AppLaunch.topPage();
        assertTrue(all instanceof AllAppPage);
        click(all, R.id.tv_manage_frequently_app);
        tap(all, "收银"); // the first is in the frequent group: removed
        tap(all, "收银"); // now only in its group: added again, last
        click(all, R.id.tv_manage_frequently_app);
        // 收银 comes last now, after the other four, and the count stays at five because one removal
        // was followed by one addition.
        assertEquals("消息中心,任务中心,个人中心,分拣中心,收银,", names(BizUtils.INSTANCE.getQuickAppList()));
        RecyclerView frequent = home.findViewById(R.id.rvAllFrequentlyApps);
        // This is the list on the home screen opened at the start, not a new one, so the saved
        // order reaches home without reopening it.
        assertEquals(5, frequent.getAdapter().getItemCount());
    }

    @Test
    public void noMoreThanEightFrequentApps() throws Exception {
        JsonArray modules = StandInServer.state("home").getAsJsonArray("modules");
        for (int i = 1; i <= 4; i++) {
            JsonObject m = JsonParser.parseString("{\"id\":3" + i + ",\"type\":2,\"parentId\":1,\"moduleName\":\"应用" + i
                    + "\",\"resourceCode\":\"app" + i + "\",\"modulePath\":\"rn://app" + i + "/app" + i + ".jsbundle/Home\"}").getAsJsonObject();
            modules.add(m);
        }
        click(home(), R.id.tv_all);
        View all = AppLaunch.topPage();
        click(all, R.id.tv_manage_frequently_app);
        ((RecyclerView) all.findViewById(R.id.rv_all_app)).scrollToPosition(1);
        settle();
        tap(all, "应用4");
        click(all, R.id.tv_manage_frequently_app);
        // There are eight names and no 应用4, so the tap on the ninth app leaves the saved list as
        // it was.
        assertEquals("消息中心,任务中心,收银,个人中心,分拣中心,应用1,应用2,应用3,", names(BizUtils.INSTANCE.getQuickAppList()));
    }

    @Test
    public void searchFindsAppsAndKeepsSixKeys() throws Exception {
        // Six keys are stored before the search page opens, so the flexbox below must show one
        // chip for each.
        GAStorage.getInstance().set("search_history", "[\"k1\",\"k2\",\"k3\",\"k4\",\"k5\",\"k6\"]");
        click(home(), R.id.view_search_area);
        View search = AppLaunch.topPage();
        assertTrue(search instanceof OSSearchEntryPage);
        assertEquals(6, ((ViewGroup) search.findViewById(R.id.flexbox)).getChildCount());
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("没有这个");
        // Results are checked only after 600 ms of scheduled time have run.
        AppLaunch.idleFor(600);
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_app_result).getVisibility());
        box.setText("");
        // Clearing the box shows the history area again without a wait.
        assertEquals(View.VISIBLE, search.findViewById(R.id.cl_search_enum).getVisibility());
        box.setText("收银");
        AppLaunch.idleFor(600);
        tap(search.findViewById(R.id.rv_search_app_result), "收银");
        // History keeps six keys at most: the new key goes first and the oldest, k6, is dropped.
        assertEquals("[\"收银\",\"k1\",\"k2\",\"k3\",\"k4\",\"k5\"]", GAStorage.getInstance().get("search_history"));
        // Tapping an app result records the key and opens that app's page, here a class outside
        // this package.
        assertEquals("com.priberix.outergopos.page.HomePage", AppLaunch.topPage().getClass().getName());
    }

    @Test
    public void personalRowsOpenTheirPages() throws Exception {
        click(home(), R.id.iv_user_head);
        View center = AppLaunch.topPage();
        assertTrue(center instanceof OSPersonalCenterPage);
        assertNotNull(byText(center, "Zhang San"));
        String[] pages = {"PCSetting", "CashierResult"}; // a till worker's own performance page
        int[] rows = {R.id.rl_setting, R.id.rl_personal_performance};
        // rows[i] is paired with pages[i], so both arrays must keep the same order and length (2).
        for (int i = 0; i < 2; i++) {
            click(center, rows[i]);
            assertTrue(((CommonRNPage) AppLaunch.topPage()).getPageUrl().contains(pages[i]));
            // Going back puts the center page on top again before the next row is clicked.
            GANavigator.rootNavigator.backward();
            settle();
        }
        click(center, R.id.tv_more_info);
        assertTrue(AppLaunch.topPage() instanceof OSPersonalInfoPage);
    }

    @Test
    public void aPermissionRowOpensTheAppSettings() throws Exception {
        // Called only to launch the app, which sets HomeFlowTest.activity for the shadows below.
        home();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both location permissions are denied, so the row starts in its not-granted state.
        shadowOf(HomeFlowTest.activity.getApplication()).denyPermissions(location);
        GANavigator.rootNavigator.forward("app://OSPermissionList");
        settle();
        View list = AppLaunch.topPage();
        TextView state = list.findViewById(R.id.permissionTvState);
        // "去设置" is the label the row shows while the permission is denied.
        assertEquals("去设置", state.getText().toString());
        state.performClick();
        // Robolectric records the started intent instead of opening system settings, so the test
        // can read it.
        Intent settings = shadowOf(HomeFlowTest.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + HomeFlowTest.activity.getPackageName(), settings.getDataString());
        // the user grants it there and comes back: the row shows it held
        shadowOf(HomeFlowTest.activity.getApplication()).grantPermissions(location);
        // RESULT_CANCELED is what the test hands back from settings. The assertion below expects
        // the row to be updated on that return.
        shadowOf(HomeFlowTest.activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("已开启", ((TextView) list.findViewById(R.id.permissionTvState)).getText().toString());
    }
}
