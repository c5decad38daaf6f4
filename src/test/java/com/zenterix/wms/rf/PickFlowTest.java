/*
 * Exercises the 提总 pick screens for several warehouses against the StandIn server's pickTasks, and
 * supplies helpers that the other flow tests import. A test stores a user whose flags decide which
 * screen the menu tile opens, then opens that screen from MainActivity with tile. It taps rows
 * found by their text with row, and polls the server state through task and status. Intents are
 * consumed from the starting screen's queue, so each one is read once. Popup lists need a manual
 * measure and layout before their rows exist.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenterix.wms.rf.bean.User;
import com.zenterix.wms.rf.sortingcenter.activity.AllotGroupTaskActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.O2OTaskManageActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ScanDialogActivity;
import com.zenterix.wms.rf.sortingcenter.activity.TaskManage4RollShipActivity;
import com.zenterix.wms.rf.sortingcenter.activity.TaskManageActivity;
import com.zenterix.wms.rf.sortingcenter.activity.TaskManageO2OShipActivity;
import com.zenterix.wms.rf.sortingcenter.activity.TaskGoodsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import robo.StandIn;
import standin.StandInServer;

/** 提总: the pick screens the menu's tile opens, against the stand-in server's pick tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PickFlowTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
    }

    /** The module's stored user with the pick flags MainActivity reads. */
    static void user(String autoAlloc, String allowChangeDev, String byGroup, String singleAssign) {
        // The uid and token match those that tile's route passes, so the menu and the stored user
        // describe the same login.
        User user = new User();
        user.setUid("1001");
        user.setToken("wms-token-1001");
        user.setIsAutoAllocDev(autoAlloc);
        user.setIsAllowChangeDev(allowChangeDev);
        user.setIsPickByGroup(byGroup);
        user.setPickSingleAssign(singleAssign);
        // Rider mode is always reset to "0" here, and DispatchFlowTest switches it on afterwards
        // where it needs it.
        user.setIsRiderPackageMode("0");
        BaseApplication.get().setUser(user);
    }

    /**
     * Scans the server's warehouse pickTasks for the id and fails the test with the id as message
     * if none matches; await lambdas call it on every poll.
     */
    private static JsonObject task(String taskId) {
        for (JsonElement e : StandInServer.state("warehouse").getAsJsonArray("pickTasks")) {
            if (taskId.equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(taskId);
    }

    /**
     * In these tests a claimed task reads "3", a finished one "2", and an untouched or released
     * one "1".
     */
    private static String status(String taskId) {
        return task(taskId).get("status").getAsString();
    }

    /** Taps a tile (提总任务 is 9) on the menu of the warehouse and returns the screen it starts. */
    static Intent tile(String warehouse, int position) throws Exception {
        // Builds MainActivity from the route intent for user 1001 in the given warehouse, then
        // delegates to the tapping overload.
        return tile(Robolectric.buildActivity(MainActivity.class,
                WarehouseMenuTest.route(MainActivity.class, "1001", "wms-token-1001", warehouse)).setup().visible().get(), position);
    }

    /** Taps the menu's tile at the position; returns the screen it opens. */
    static Intent tile(MainActivity menu, int position) throws Exception {
        RecyclerView grid = menu.findViewById(R.id.recyclerView);
        // The grid only has holders for bound rows, so it is scrolled first and the holder is
        // awaited before the click.
        grid.scrollToPosition(position);
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // peek leaves the intent queued while polling, and get then removes it, so the next call
        // sees the following start.
        await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A tile that starts another screen fails here with both class names, not later with a
        // cast error or a missing view.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and visible attaches the window so that clicks and
        // layout take effect.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** The row of the list that shows the text, once it is there. */
    static View row(Activity screen, int list, String text) throws Exception {
        RecyclerView recycler = screen.findViewById(list);
        // The holder lets the lambda keep the match across polls, and the loop stops at the first
        // child that shows the text.
        AtomicReference<View> found = new AtomicReference<>();
        await(() -> {
            // Only attached children are searched, so a row that is not laid out yet is not found
            // until it is.
            for (int i = 0; i < recycler.getChildCount() && found.get() == null; i++) {
                found.set(shows(recycler.getChildAt(i), text) ? recycler.getChildAt(i) : null);
            }
            return found.get() != null;
        });
        return found.get();
    }

    static boolean shows(View view, String text) {
        // Searches the view tree depth-first; a TextView matches only on its whole text, so 苹果
        // does not match a longer name that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static PopupWindow popup() {
        // Returns the latest popup shown anywhere in the app, which may come from an earlier
        // screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void doubleClick(View button) {
        // Presses twice in a row, for buttons that act only on the second press.
        button.performClick();
        button.performClick();
    }

    @Test
    public void pickTaskIsClaimedThenFinished() throws Exception {
        user("0", "1", "0", "0");
        TaskManageActivity screen = open(TaskManageActivity.class, tile("WH01", 9));
        row(screen, R.id.recycler_category, "水果").performClick();
        // Tapping 苹果 claims P101 for user 1001, and the double press on btn_next then finishes it
        // with pickQty 5.
        row(screen, R.id.recycler_tasks, "苹果").performClick();
        await(() -> "3".equals(status("P101")));
        assertEquals("1001", task("P101").get("assignee").getAsString());

        doubleClick(screen.findViewById(R.id.btn_next));
        await(() -> "2".equals(status("P101")));
        assertEquals(5, task("P101").get("pickQty").getAsInt());
        await(() -> "任务完成".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lackOfAPlatformOrderGetsItsDialog() throws Exception {
        user("0", "1", "0", "0");
        TaskManageActivity screen = open(TaskManageActivity.class, tile("WH01", 9));
        row(screen, R.id.recycler_category, "水果").performClick();
        View banana = row(screen, R.id.recycler_tasks, "香蕉");
        banana.performClick();
        await(() -> "3".equals(status("P102")));
        // The long press opens the task's action popup, whose list needs the manual measure and
        // layout below before findViewHolderForAdapterPosition returns a holder.
        banana.performLongClick();
        PopupWindow menu = popup();
        RecyclerView choices = menu.getContentView().findViewById(R.id.recycler_popup_choose_layout);
        choices.measure(0, 0);
        choices.layout(0, 0, 480, 400);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick(); // 拣缺
        // the dialog's first button (negative slot) is 确认
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认标记拣缺:香蕉?", shadowOf(confirm).getMessage().toString());
        assertEquals("确认", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The refusal replaces the confirmation as the latest alert, and String.valueOf keeps a
        // dialog with no message from throwing while polling.
        await(() -> "拣缺失败，外卖平台订单不允许拣缺".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // After the refusal, P102 stays claimed and is not marked as lack.
        assertEquals("3", status("P102"));
        assertTrue(!task("P102").get("lack").getAsBoolean());
    }

    @Test
    public void weighedGoodsTakeTheScannedWeight() throws Exception {
        user("0", "1", "0", "0");
        TaskManageActivity screen = open(TaskManageActivity.class, tile("WH01", 9));
        row(screen, R.id.recycler_category, "肉类").performClick();
        // Waits until the list shows 五花肉 before scanning, so the code reaches a loaded screen.
        row(screen, R.id.recycler_tasks, "五花肉");
        // 28 + item 1234 + 0 + 01250 g + check digit
        ((EditText) screen.findViewById(R.id.et_code_query_act)).setText("2812340012507");
        // Setting the text is enough to start handling the code; no button is pressed before the
        // weight popup appears.
        await(() -> popup() != null
                && popup().isShowing());
        View popup = popup().getContentView();
        assertEquals("扫描重量： 1.25KG", ((TextView) popup.findViewById(R.id.tv_weight_popup)).getText().toString());
        RecyclerView orders = popup.findViewById(R.id.recycler_weight_popup);
        orders.measure(0, 0);
        orders.layout(0, 0, 480, 400);
        // Two orders are offered for the weighed item. Choosing the first and finishing stores the
        // scanned 1250 g on P103 as 1.25 and leaves P104 at "1".
        assertEquals(2, orders.getAdapter().getItemCount());
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        popup.findViewById(R.id.btn_finish_weight_popup).performClick();
        await(() -> "2".equals(status("P103")));
        assertEquals(1.25, task("P103").get("weight").getAsDouble(), 0.001);
        assertEquals("1", status("P104"));
    }

    /** 提总 with stations: the vegetable group's tasks claimed on the station, once it is offered. */
    private static TaskManage4RollShipActivity claimOnStation(String warehouse, String station) throws Exception {
        TaskManage4RollShipActivity allocation = open(TaskManage4RollShipActivity.class, tile(warehouse, 9));
        row(allocation, R.id.recycler_sort, "蔬菜组").performClick();
        // Waits for the station row without tapping it, and the double press then claims on that
        // station.
        row(allocation, R.id.recycler_weight, station);
        doubleClick(allocation.findViewById(R.id.btn_next));
        // Uses peek, so the started intent stays queued for the caller to open.
        await(() -> shadowOf(allocation).peekNextStartedActivity() != null);
        return allocation;
    }

    @Test
    public void stationAllocationThenAllDoneIsConfirmedAtThePackingTable() throws Exception {
        // With auto-allocation on, tile 9 opens the station allocation screen instead of
        // TaskManageActivity.
        user("1", "1", "0", "0");
        TaskManage4RollShipActivity allocation = claimOnStation("WH03", "称重台4");
        assertEquals("1001", task("R301").get("assignee").getAsString());
        // The claim gives R301 to user 1001 and puts R302 on device D4.
        assertEquals("D4", task("R302").get("devId").getAsString());

        TaskManageActivity pick = open(TaskManageActivity.class, shadowOf(allocation).getNextStartedActivity());
        for (String taskId : new String[]{"R301", "R302"}) {
            row(pick, R.id.recycler_tasks, "R301".equals(taskId) ? "白菜" : "土豆").performClick();
            doubleClick(pick.findViewById(R.id.btn_next));
            await(() -> "2".equals(status(taskId)));
            // Runs posted main-thread work, so the screen has moved past the finished task before
            // the next row is searched.
            ShadowLooper.idleMainLooper();
        }
        AtomicReference<Intent> scan = new AtomicReference<>();
        // Each get consumes one started intent; any intent that is not for ScanDialogActivity is
        // dropped, and compareAndSet keeps the first match.
        await(() -> {
            Intent next = shadowOf(pick).getNextStartedActivity();
            scan.compareAndSet(null, next != null && next.getComponent().getClassName().endsWith("ScanDialogActivity") ? next : null);
            return scan.get() != null;
        });
        ScanDialogActivity confirm = open(ScanDialogActivity.class, scan.get());
        TextView title = confirm.findViewById(R.id.tv_title_scan_act);
        // With both tasks done, the title sums them as 已完成 with 5 pieces in all.
        await(() -> title.getText().toString().contains("已完成（共5件）"));

        confirm.findViewById(R.id.tv_title_scan_act).performClick();
        TaskGoodsListActivity goods = open(TaskGoodsListActivity.class, shadowOf(confirm).getNextStartedActivity());
        row(goods, R.id.recycler_goods, "常温");
        row(goods, R.id.recycler_goods, "土豆");

        confirm.findViewById(R.id.btn_finished).performClick();
        // The empty-code check answers at once, with no await. The mismatch of J-99 is awaited,
        // and J-06 then closes the screen with RESULT_OK and marks R301 confirmed.
        assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
        EditText code = confirm.findViewById(R.id.et_barcode_scan_act);
        code.setText("J-99");
        confirm.findViewById(R.id.btn_finished).performClick();
        await(() -> "条码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        code.setText("J-06");
        confirm.findViewById(R.id.btn_finished).performClick();
        await(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertTrue(task("R301").get("confirmed").getAsBoolean());
    }

    @Test
    public void releasedStationIsOfferedAgain() throws Exception {
        user("1", "1", "0", "0");
        TaskManage4RollShipActivity allocation = claimOnStation("WH06", "称重台6");
        TaskManageActivity pick = open(TaskManageActivity.class, shadowOf(allocation).getNextStartedActivity());
        // Leaving the pick screen asks for confirmation. Confirming releases W601 back to "1", and
        // the station is then listed again for a new claim.
        pick.onBackPressed();
        ShipFlowTest.click(ShadowDialog.getLatestDialog(), "确认");
        await(pick::isFinishing);
        assertEquals("1", status("W601"));

        TaskManage4RollShipActivity again = open(TaskManage4RollShipActivity.class, tile("WH06", 9));
        row(again, R.id.recycler_sort, "蔬菜组").performClick();
        row(again, R.id.recycler_weight, "称重台6");
    }

    @Test
    public void groupPickOpensTheGroupsTasksWithACountdown() throws Exception {
        // With pick-by-group on, tile 9 opens the group screen, and the chosen group passes its
        // task ids and group ids as list strings.
        user("0", "1", "1", "0");
        TaskManageO2OShipActivity groups = open(TaskManageO2OShipActivity.class, tile("WH04", 9));
        row(groups, R.id.recycler_sort, "粮油组").performClick();
        doubleClick(groups.findViewById(R.id.btn_next));
        Intent next = shadowOf(groups).getNextStartedActivity();
        assertEquals("[S401, S402]", next.getStringExtra("tasks"));
        assertEquals("[G5]", next.getStringExtra("groupIdList"));

        O2OTaskManageActivity pick = open(O2OTaskManageActivity.class, next);
        row(pick, R.id.recycler_category, "粮油").performClick();
        row(pick, R.id.recycler_tasks, "面粉").performClick();
        await(() -> "3".equals(status("S402")));
        // startsWith accepts any time from 14:50 to 14:59, so the seconds that pass after the
        // claim do not fail the check.
        assertTrue(((TextView) pick.findViewById(R.id.tv_countTime)).getText().toString().startsWith("倒计时 14:5"));
    }

    @Test
    public void assignedTaskRingsAndIsTaken() throws Exception {
        AtomicReference<ShadowMediaPlayer> sound = new AtomicReference<>();
        // ShadowMediaPlayer needs media info for a source before playback can be set up, and this
        // gives any source 1000 ms. The listener keeps the shadow of the player the screen
        // creates.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound.set(shadow));
        // With single-assign on and device change off, tile 9 opens the waiting screen, which
        // plays a sound for the assigned task.
        user("1", "0", "0", "1");
        AllotGroupTaskActivity waiting = open(AllotGroupTaskActivity.class, tile("WH02", 9));
        await(() -> sound.get() != null && sound.get().getState() == ShadowMediaPlayer.State.STARTED);

        doubleClick(waiting.findViewById(R.id.btn_next));
        // Taking the assignment finishes the waiting screen and starts TaskManageActivity, with
        // Q201 on user 1001 and Q202 on device D3.
        await(waiting::isFinishing);
        Intent next = shadowOf(waiting).getNextStartedActivity();
        assertEquals(TaskManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", task("Q201").get("assignee").getAsString());
        assertEquals("D3", task("Q202").get("devId").getAsString());
    }
}
