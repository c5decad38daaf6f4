/*
 * Tests the sorting-center MainActivity when it is started by an intent shaped like the platform's
 * route, where the user id, token and warehouse travel as String extras. Each test starts the
 * module in setUp and builds the menu with route(). Tiles and digit keys must start screens that
 * carry the same uId and uToken, an unfinished sowing task in WH01 is offered for resumption, and
 * a missing token closes the menu at once. The static route and await helpers are also used by the
 * other test classes in this package.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.salesreturn.activity.ConfirmTaskActivity;
import com.zenterix.wms.rf.sortingcenter.activity.CheckOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ShelfDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import robo.StandIn;

/** The warehouse menu as the platform's en:// route opens it: the user's values as String extras. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseMenuTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
    }

    static Intent route(Class<? extends Activity> screen, String uid, String token, String warehouse) {
        // Sets both the package name and the class name, so the intent names its component
        // directly and no intent resolution takes place.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.priberix.partner.platform", screen.getName());
        intent.putExtra("uId", uid).putExtra("uToken", token).putExtra("uWarehouse", warehouse).putExtra("uName", "picker01");
        // OSEnv is put as an int, unlike the user values, which are all Strings.
        return intent.putExtra("OSEnv", 0);
    }

    /** Runs the main looper until the condition holds (requests answer on the module's pool). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 300 rounds with a 10 ms sleep each, about three seconds, and drains the
        // main looper every round so that callbacks posted from request threads get to run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more after the loop, so a timeout fails with the message
        // timed out instead of passing silently.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private MainActivity menu(String warehouse) {
        // Every menu here is opened as user 1001 with token wms-token-1001; only the warehouse
        // differs, and in these tests WH01 brings the unfinished-task dialog while WH02 does not.
        return Robolectric.buildActivity(MainActivity.class, route(MainActivity.class, "1001", "wms-token-1001", warehouse))
                .setup().visible().get();
    }

    private static void assertOpened(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so each call to assertOpened
        // checks one launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("uId"));
        assertEquals("wms-token-1001", next.getStringExtra("uToken"));
    }

    @Test
    public void tileOpensItsScreen() throws Exception {
        MainActivity menu = menu("WH02");
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // The grid is filled only after its data loads, so the test waits until position 7 is
        // bound before reading its label.
        await(() -> grid.findViewHolderForAdapterPosition(7) != null);
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(7);
        assertEquals("检核", ((TextView) tile.itemView.findViewById(R.id.item_TextView)).getText().toString());
        tile.itemView.performClick();
        assertOpened(menu, CheckOrderActivity.class);
    }

    @Test
    public void digitKeyOpensItsScreen() throws Exception {
        MainActivity menu = menu("WH02");
        // Pressing digit 8 must start ConfirmTaskActivity with the same user extras that a tile
        // tap would pass.
        menu.onKeyDown(KeyEvent.KEYCODE_8, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_8));
        assertOpened(menu, ConfirmTaskActivity.class);
    }

    @Test
    public void unfinishedSowingTaskResumesOnItsScreen() throws Exception {
        MainActivity menu = menu("WH01");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog asks whether to resume; its message must be exactly 您有未完成的任务.
        assertEquals("您有未完成的任务", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShelfDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the task's category and its SowInfoResult, whose collect
        // code in the seeded data is A-01.
        assertEquals("蔬菜", next.getStringExtra("category_type"));
        assertEquals("A-01", ((SowInfoResult) next.getSerializableExtra("sow_info")).getCollectCode());
    }

    @Test
    public void missingExtrasCloseTheMenu() {
        // A null token is stored as a null String extra, so the menu reads null for uToken.
        Intent intent = route(MainActivity.class, "1001", null, "WH01");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The menu must finish during setup without starting any other screen.
        assertTrue(menu.isFinishing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
