/*
 * Drives the sign-in path from the platform's home screen into the warehouse module and back out.
 * The test seeds the warehouse state on StandInServer, launches the platform signed in through
 * AppLaunch and taps the module's home tile. It then checks, in order, the module's user id and
 * token, the push alias, a menu tile's target, the values handed to a pooled web page, and that
 * logging out from settings reaches LoginActivity and removes the token from the server state.
 * Each step relies on the state left by the one before, so the steps cannot be reordered.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import com.zenterix.wms.rf.activity.LoginActivity;
import com.zenterix.wms.rf.push.JPushUtils;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SettingActivity;
import com.zenterix.wms.rf.sortingcenter.activity.TaskManageO2OShipActivity;
import com.zenterix.wms.rf.sortingcenter.activity.UserActivity;
import com.zenterix.wms.rf.sortingcenter.activity.WebViewActivity;
import com.zenterix.wms.rf.sortingcenter.tool.WebViewPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import robo.AppLaunch;
import robo.StandIn;
import standin.StandInServer;

/** The warehouse module as the platform's home tile opens it: the platform's user is signed into the module. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseFromHomeTest {

    @Test
    public void theHomeTileSignsTheUserIntoTheModule() throws Exception {
        StandIn.ensureStarted();
        JsonObject wms = StandInServer.state("warehouse");
        // Edits the first seeded user's record in the shared server state before anything is
        // launched, so the sign-in that follows sees the changed record.
        wms.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("isPickByGroup", "1");
        Activity home = AppLaunch.launchSignedIn();
        // The home page fills in after launch, so the test waits until a view with exactly the
        // text 分拣中心 appears on the top page.
        await(() -> AppLaunch.find(AppLaunch.topPage(), "分拣中心") != null);
        View app = AppLaunch.find(AppLaunch.topPage(), "分拣中心");
        while (!app.hasOnClickListeners()) app = (View) app.getParent();
        app.performClick();
        ShadowLooper.idleMainLooper();
        // The tile's click started an activity through an intent; that intent is taken from the
        // home activity and passed to PickFlowTest.open, which gives back the MainActivity.
        MainActivity menu = PickFlowTest.open(MainActivity.class, shadowOf(home).getNextStartedActivity());
        // The module's sign-in answers later, so the test polls until its user id becomes 1001.
        await(() -> "1001".equals(BaseApplication.get().getUserId_2()));
        String token = BaseApplication.get().getUserToken();
        // The server state maps each issued token to its user id, so the token the module now
        // holds must resolve back to 1001.
        assertEquals("1001", wms.getAsJsonObject("tokens").get(token).getAsString());
        JPushUtils.getUserInfo();
        ShadowLooper.idleMainLooper();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest recorded broadcast is read; the alias is the warehouse code and the user
        // id joined by an underscore, WH01_1001.
        assertEquals("push alias", "WH01_1001", sent.get(sent.size() - 1).getStringExtra("alias"));

        assertEquals(TaskManageO2OShipActivity.class.getName(), PickFlowTest.tile(menu, 9).getComponent().getClassName());

        PickFlowTest.open(WebViewActivity.class, PickFlowTest.tile(menu, 14));
        // The page is looked up as pooled view 0, and the last script evaluated on it must carry
        // the user id, the token and the warehouse code.
        BridgeWebView page = WebViewPool.getInstance().getWebView(0);
        String refresh = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(refresh, refresh.contains("1001") && refresh.contains(token) && refresh.contains("WH01"));

        UserActivity me = PickFlowTest.open(UserActivity.class, PickFlowTest.tile(menu, 16));
        me.findViewById(R.id.tv_setting_user_act).performClick();
        SettingActivity settings = PickFlowTest.open(SettingActivity.class, shadowOf(me).getNextStartedActivity());
        settings.findViewById(R.id.btn_logout_setting_act).performClick();
        ShipFlowTest.click(ShadowDialog.getLatestDialog(), "确认");
        // The logout result arrives later, so the test waits until a next activity has been
        // started before reading it.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logging out must also drop the token from the server's tokens map.
        assertFalse(wms.getAsJsonObject("tokens").has(token));
    }
}
