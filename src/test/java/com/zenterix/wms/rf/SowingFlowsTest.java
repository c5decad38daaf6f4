/*
 * Drives the sortingcenter screens under Robolectric and checks what they show and what they
 * change on the server. Each test opens a screen for user "1001" in warehouse "WH02", either from
 * a MainActivity tile or directly by route. It fills fields and presses buttons, then asserts on
 * dialogs, toasts, the next started intent, and the "warehouse" JSON that StandInServer.state
 * returns. Answers arrive asynchronously, so every wait goes through await, which drains the main
 * looper until a condition holds. setUp must have run, so the server and module are up before any
 * screen is built.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenterix.wms.rf.sortingcenter.activity.InputBoxcodeActivity;
import com.zenterix.wms.rf.sortingcenter.activity.MainActivity;
import com.zenterix.wms.rf.sortingcenter.activity.O2OSowActivity;
import com.zenterix.wms.rf.sortingcenter.activity.OrderDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.OrderPickActivity;
import com.zenterix.wms.rf.sortingcenter.activity.QueryActivity;
import com.zenterix.wms.rf.sortingcenter.activity.QueryResultActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ShelfDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ShelfPickActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SiteActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SowActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SowO2OTaskActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SowTaskActivity;
import com.zenterix.wms.rf.sortingcenter.bean.SowInfoResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import robo.StandIn;
import standin.StandInServer;

/** Sowing, query and outer-box code, from the menu's tiles (warehouse WH02 of the stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SowingFlowsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
    }

    /** The screen a menu tile opens, started with the intent the tile gave. */
    static <T extends Activity> T fromMenu(String tile, Class<T> screen) throws Exception {
        // setup().visible() takes the menu through create, start and resume and attaches its
        // window, so clicks and adapters behave as they would on screen.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class,
                WarehouseMenuTest.route(MainActivity.class, "1001", "wms-token-1001", "WH02")).setup().visible().get();
        // The view argument is null and only the tile text is passed; the menu must start an
        // activity, which next then captures and launches.
        menu.onClick(null, tile);
        return next(menu, screen);
    }

    /** Runs the main looper until the condition holds (requests answer on the module's pool). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 3000 rounds of a 10 ms sleep plus a main-looper idle, about 30 s in all. The
        // condition is tested before each round, so one that already holds returns at once without
        // idling.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Tested once more after the loop, so a condition that turns true on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the queue, unlike the peek above, so a
        // second call to next on the same activity waits for a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The target is built from the captured intent itself, so its extras (route, task data)
        // reach the new screen.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    static void pick(Activity screen, int list, int position) throws Exception {
        RecyclerView rv = screen.findViewById(list);
        // Rows exist only after the list's data has arrived and been laid out; for example,
        // position 1 needs at least two rows laid out.
        await(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Buttons behind DoubleClickProxy act on the second press. */
    static void press(Activity screen, int button) {
        screen.findViewById(button).performClick();
        screen.findViewById(button).performClick();
    }

    /**
     * Waits until the newest alert dialog shows exactly this message. String.valueOf turns a null
     * message into "null", so a dialog with no message never matches, and an older dialog with
     * other text keeps the wait going.
     */
    static AlertDialog dialog(String message) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A scanner types its code over the field's selection, or at the cursor. */
    static void scan(EditText field, String code) {
        // With no selection, start equals end and the code is inserted at the cursor. If the
        // field's text is selected, as after a refused "6909999", the whole text becomes the new
        // code.
        field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), code);
    }

    static void awaitToast(String text) throws Exception {
        // Only the latest toast counts; a matching toast that was followed by another one would
        // not end the wait.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Scans the section array in order and returns the first object whose key field equals value,
     * or null when none match. A caller then chaining get would throw NullPointerException, as
     * would an element lacking the key.
     */
    static JsonObject row(String key, String section, String value) {
        for (JsonElement e : StandInServer.state("warehouse").getAsJsonArray(section)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject task(String id) {
        return row("taskId", "sowOrders", id);
    }

    @Test
    public void byCustomerShortfallMustBeConfirmedThenDone() throws Exception {
        SiteActivity site = fromMenu("按客摘果", SiteActivity.class);
        pick(site, R.id.recycler_shelf, 0);
        pick(site, R.id.recycler_site, 0);
        await(() -> ((RecyclerView) site.findViewById(R.id.recycler_goods)).getAdapter().getItemCount() > 0);
        // The goods list must be filled first; pressing earlier would leave no task for the
        // details screen.
        press(site, R.id.btn_next);
        OrderDetailsActivity details = next(site, OrderDetailsActivity.class);
        // Task 7102 is held by user 1001 as soon as the details screen opens.
        assertEquals("1001", task("7102").get("holder").getAsString());

        RecyclerView goods = details.findViewById(R.id.recycler_goods);
        await(() -> goods.findViewHolderForAdapterPosition(1) != null);
        ((EditText) goods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_goods_num)).setText("0");
        press(details, R.id.btn_next);
        // The positive button leaves 7102 unfinished and keeps the screen open, so the same prompt
        // can appear again.
        dialog("黄瓜拣货数量为0，请确认是否捡缺").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(task("7102").get("done").getAsBoolean());

        press(details, R.id.btn_next);
        // Here the negative buttons go ahead: declining the shortfall prompt and then the
        // completion prompt finishes the screen with RESULT_OK.
        dialog("黄瓜拣货数量为0，请确认是否捡缺").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        dialog("确认完成拣货任务？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Both tasks are recorded: 7101 with sowQty 6, and 7102 marked done with sowQty 0.
        assertEquals(6, task("7101").get("sowQty").getAsInt());
        assertTrue(task("7102").get("done").getAsBoolean());
        assertEquals(0, task("7102").get("sowQty").getAsInt());
    }

    @Test
    public void byLaneBackReleasesTheTask() throws Exception {
        ShelfPickActivity shelves = fromMenu("按道摘果", ShelfPickActivity.class);
        pick(shelves, R.id.recycler_shelf, 1);
        await(() -> ((RecyclerView) shelves.findViewById(R.id.recycler_goods)).getAdapter().getItemCount() > 0);
        press(shelves, R.id.btn_next);
        ShelfDetailsActivity details = next(shelves, ShelfDetailsActivity.class);
        assertEquals("1001", task("7104").get("holder").getAsString());

        // Back opens the release prompt; its negative button clears holder to an empty string and
        // finishes the screen.
        details.onBackPressed();
        dialog("返回后，任务释放道公海，可由其他拣货员领取。").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(details::isFinishing);
        assertEquals("", task("7104").get("holder").getAsString());
    }

    @Test
    public void orderPickByRouteQueriesASite() throws Exception {
        // Opened by route rather than through a menu tile, with the same user, token and
        // warehouse.
        OrderPickActivity screen = Robolectric.buildActivity(OrderPickActivity.class,
                WarehouseMenuTest.route(OrderPickActivity.class, "1001", "wms-token-1001", "WH02")).setup().visible().get();
        EditText code = screen.findViewById(R.id.et_order_pick_act);
        code.setText("Z-99");
        // The search action submits the code; "Z-99" yields only a toast, and the same field is
        // reused for "A-02".
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitToast("库位不存在");

        code.setText("A-02");
        code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> ((RecyclerView) screen.findViewById(R.id.recycler_goods)).getAdapter().getItemCount() > 0);
        press(screen, R.id.btn_next);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started intent is consumed without building the next screen; only its serialized
        // "sow_info" extra is checked.
        SowInfoResult info = (SowInfoResult) shadowOf(screen).getNextStartedActivity().getSerializableExtra("sow_info");
        assertEquals("JH-02", info.getCollectCode());
        assertEquals("西红柿", info.getItems().get(0).getSkuName());
    }

    @Test
    public void byGoodsSowsOneTaskAScreen() throws Exception {
        SowActivity sow = fromMenu("按品播种", SowActivity.class);
        EditText barcode = sow.findViewById(R.id.et_barcode_add_sow_act);
        // Setting the text alone starts the lookup; no editor action is sent.
        barcode.setText("6909999");
        awaitToast("商品不存在");

        // the refused code is selected again, so the next scan replaces it
        scan(barcode, "6901005");
        TextView name = sow.findViewById(R.id.tv_name_add_sow_act);
        // Showing the goods moves the focus off the barcode, which looks it up again: wait for that answer too.
        await(() -> "鸡蛋".contentEquals(name.getText()) && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) sow.findViewById(R.id.et_ea_add_sow_act)).setText("5");
        press(sow, R.id.btn_next);
        SowTaskActivity first = next(sow, SowTaskActivity.class);
        assertEquals("C-01", ((TextView) first.findViewById(R.id.tv_location_sow_act)).getText().toString());

        // Pressing next on a task screen starts another SowTaskActivity, one location per screen:
        // C-01, then C-02.
        press(first, R.id.btn_next);
        SowTaskActivity second = next(first, SowTaskActivity.class);
        assertEquals("C-02", ((TextView) second.findViewById(R.id.tv_location_sow_act)).getText().toString());
        // By the second screen, 7107 has recorded sowQty 2 and 7108 is held by user 1001.
        assertEquals(2, task("7107").get("sowQty").getAsInt());
        assertEquals("1001", task("7108").get("holder").getAsString());
    }

    @Test
    public void o2oSowingShowsTheWeight() throws Exception {
        O2OSowActivity sow = fromMenu("O2O播种", O2OSowActivity.class);
        EditText barcode = sow.findViewById(R.id.et_barcode_add_sow_act);
        barcode.setText("6909999");
        awaitToast("商品不存在");
        scan(barcode, "6901003");
        await(() -> "鲜牛奶".contentEquals(((TextView) sow.findViewById(R.id.tv_name_add_sow_act)).getText()));
        ((EditText) sow.findViewById(R.id.et_num_sow_act)).setText("1");
        press(sow, R.id.btn_next);
        SowO2OTaskActivity task = next(sow, SowO2OTaskActivity.class);
        // The weight row is visible and reads "1.2kg" for this goods item.
        assertEquals(View.VISIBLE, task.findViewById(R.id.ll_weight_sow_act).getVisibility());
        assertEquals("1.2kg", ((TextView) task.findViewById(R.id.tv_weight_sow_act)).getText().toString());
    }

    @Test
    public void queryShowsDoneAndLackLists() throws Exception {
        QueryActivity query = fromMenu("查询", QueryActivity.class);
        // Second shelf, then the second goods row; the result lists one done row and one lack row,
        // and the lack section is shown.
        pick(query, R.id.recycler_shelf, 1);
        pick(query, R.id.recycler_goods, 1);
        press(query, R.id.btn_next);
        QueryResultActivity result = next(query, QueryResultActivity.class);
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.recycler_done_query)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.recycler_lack_query)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_lack_query).getVisibility());
    }

    @Test
    public void outerBoxCodesAreReplacedAfterConfirming() throws Exception {
        InputBoxcodeActivity screen = fromMenu("外箱码录入", InputBoxcodeActivity.class);
        EditText barcode = screen.findViewById(R.id.et_barcode_input_code_act);
        LinearLayout rows = screen.findViewById(R.id.ll_content_input_boxcode_act);
        barcode.setText("6909999");
        awaitToast("商品不存在");
        press(screen, R.id.btn_next);
        // Pressing next while the goods is unknown raises no alert, and nothing earlier in this
        // test has shown one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        scan(barcode, "6901001");
        // This goods gives two box-code rows; as the last asserts show, row 0 belongs to item I1
        // and row 1 to item I1B.
        await(() -> rows.getChildCount() == 2);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_boxcode_input_code_act)).setText("16901009");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_boxcode_input_code_act)).setText("36901001");
        press(screen, R.id.btn_next);
        // Only I1's change is named in the prompt. The positive button confirms, and after the
        // success toast both items carry the new pack codes.
        dialog("自营商品原外箱码16901001将修改为16901009").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("修改成功");
        assertEquals("16901009", row("itemId", "skuGoods", "I1").get("packCode").getAsString());
        assertEquals("36901001", row("itemId", "skuGoods", "I1B").get("packCode").getAsString());
    }
}
