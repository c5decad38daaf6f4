/*
 * Exercises the WH05 check, print, dispatch, exception, performance and settings screens, each
 * opened from a menu tile through PickFlowTest.open and tile. After each action it checks toasts,
 * list rows and the warehouse state in StandInServer. find looks up a record in a named section of
 * that state. click and first locate a dialog's view by its exact text and click it or its nearest
 * clickable ancestor, so dialogs can be driven without knowing their ids. setUp sets the current
 * user through PickFlowTest.user only after the module has started, so the user is in place before
 * any tile is opened.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.PickFlowTest.doubleClick;
import static com.zenterix.wms.rf.PickFlowTest.open;
import static com.zenterix.wms.rf.PickFlowTest.row;
import static com.zenterix.wms.rf.PickFlowTest.shows;
import static com.zenterix.wms.rf.PickFlowTest.tile;
import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenterix.wms.rf.activity.LoginActivity;
import com.zenterix.wms.rf.sortingcenter.activity.CheckOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ExceptionDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ExceptionListActivity;
import com.zenterix.wms.rf.sortingcenter.activity.PerformanceActivity;
import com.zenterix.wms.rf.sortingcenter.activity.PerformanceDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.PrintOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SettingActivity;
import com.zenterix.wms.rf.sortingcenter.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import robo.StandIn;
import standin.StandInServer;

/** Check, print and dispatch, exceptions, performance and settings from the menu's tiles (warehouse WH05). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ShipFlowTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        PickFlowTest.user("0", "1", "0", "0");
    }

    /**
     * Returns the first record whose key field equals value and fails the test with that value
     * when none matches, whereas SowingFlowsTest.row returns null. A record that lacks the key
     * throws a NullPointerException.
     */
    static JsonObject find(String section, String key, String value) {
        for (JsonElement e : StandInServer.state("warehouse").getAsJsonArray(section)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(value);
    }

    /** Clicks the view of the dialog that shows the text (or its clickable row). */
    static void click(Dialog dialog, String text) {
        // The search is depth-first from the decor view, so when a text appears twice the first
        // one in child order wins.
        View found = first(dialog.getWindow().getDecorView(), text);
        assertTrue(text, found != null);
        // Climbs from the label to its first ancestor that has a click listener. If no ancestor
        // has one, it stops at the topmost View and clicks that.
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * The text must match in full, so a longer label that contains it is not found. Returns null
     * when nothing matches, which click turns into a failed assertion.
     */
    static View first(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = first(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void checkedLaneIsDispatched() throws Exception {
        CheckOrderActivity check = open(CheckOrderActivity.class, tile("WH05", 7));
        // Switches to the collection lane list before its rows are read.
        check.findViewById(R.id.rbtn_collection_check_act).performClick();
        View lane = row(check, R.id.recycler_collection, "D-02");
        assertEquals("分拣进度：100.0%", ((TextView) lane.findViewById(R.id.tv_rate_order_item)).getText().toString());
        // Lane D-01's dispatch action is hidden, while D-02, at full progress, offers it.
        assertEquals(View.GONE, row(check, R.id.recycler_collection, "D-01").findViewById(R.id.tv_dispatch_order_item).getVisibility());
        // Dispatch needs a double click and then the confirm button of the dialog it opens.
        doubleClick(lane.findViewById(R.id.tv_dispatch_order_item));
        click(ShadowDialog.getLatestDialog(), "确认");
        await(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Dispatch marks order 9103 as shipped and leaves 9101 unshipped.
        assertTrue(find("shipOrders", "orderId", "9103").get("shipped").getAsBoolean());
        assertTrue(!find("shipOrders", "orderId", "9101").get("shipped").getAsBoolean());
    }

    @Test
    public void exceptionIsClosedOnceFromTheList() throws Exception {
        ExceptionListActivity list = open(ExceptionListActivity.class, tile("WH05", 11));
        View first = row(list, R.id.recycler, "集货道D-01少货1件");
        // The list holds 20 exception rows.
        assertEquals(20, ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        first.findViewById(R.id.tv_details_exception_list).performClick();
        // The details screen is opened before the close from the list, so its own close button
        // later meets an exception that is already closed.
        ExceptionDetailsActivity details = open(ExceptionDetailsActivity.class, shadowOf(list).getNextStartedActivity());

        first.findViewById(R.id.tv_close_exception_list).performClick();
        await(() -> "异常关闭成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Closing from the list sets E1's status to "1".
        assertEquals("1", find("exceptions", "exceptionId", "E1").get("status").getAsString());
        // The list still offers the row with the 2-piece D-01 shortfall after E1 is closed.
        row(list, R.id.recycler, "集货道D-01少货2件");

        TextView info = details.findViewById(R.id.tv_info_exception_detaisl_act);
        await(() -> info.getText().toString().contains("集货道D-01少货1件"));
        doubleClick(details.findViewById(R.id.btn_next));
        await(() -> "异常已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderIsFoundAndWaitsForAPrinter() throws Exception {
        PrintOrderActivity screen = open(PrintOrderActivity.class, tile("WH05", 10));
        EditText query = screen.findViewById(R.id.et_code_query_act);
        // An empty task code is checked at once: the toast is read right after the click, without
        // waiting.
        screen.findViewById(R.id.btn_query_act).performClick();
        assertEquals("请输入任务码", ShadowToast.getTextOfLatestToast());

        query.setText("A99");
        screen.findViewById(R.id.btn_query_act).performClick();
        // An unknown code needs the server's answer, so the toast is awaited.
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        query.setText("A11");
        screen.findViewById(R.id.btn_query_act).performClick();
        TextView lane = screen.findViewById(R.id.tv_order_location);
        // A found order shows its lane, and its print action is offered.
        await(() -> "D-01".equals(lane.getText().toString()));
        TextView print = screen.findViewById(R.id.tv_print_order);
        assertEquals("打印", print.getText().toString());
        // no printer connected: the printer picker opens and nothing is printed
        print.performClick();
        assertTrue(PickFlowTest.popup() != null && PickFlowTest.popup().isShowing());
        // Order 9101's isPrint stays 0.
        assertEquals(0, find("shipOrders", "orderId", "9101").get("isPrint").getAsInt());
    }

    @Test
    public void performanceCountsAndWorkListByDateAndType() throws Exception {
        UserActivity me = open(UserActivity.class, tile("WH05", 16));
        me.findViewById(R.id.tv_performance_user_act).performClick();
        PerformanceActivity perf = open(PerformanceActivity.class, shadowOf(me).getNextStartedActivity());
        TextView month = perf.findViewById(R.id.tv_pick_count);
        // The month count is awaited; the day and week counts are read directly once it has
        // arrived.
        await(() -> "当月：14".equals(month.getText().toString()));
        assertEquals("5", ((TextView) perf.findViewById(R.id.tv_pick_today_count)).getText().toString());
        assertEquals("9", ((TextView) perf.findViewById(R.id.tv_pick_week_count)).getText().toString());

        perf.findViewById(R.id.ll_task_date).performClick();
        // Accepts the date picker's preset choice.
        click(ShadowDialog.getLatestDialog(), "确定");
        perf.findViewById(R.id.ll_task_type).performClick();
        View typeList = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_dialog_bottom_ios);
        // The bottom dialog's list is measured and laid out by hand at 480 by 400. A RecyclerView
        // has no child views before layout, so first would otherwise find no type label to click.
        typeList.measure(0, 0);
        typeList.layout(0, 0, 480, 400);
        click(ShadowDialog.getLatestDialog(), "提总作业");
        TextView total = perf.findViewById(R.id.tv_total_info);
        await(() -> "提总商品数：5".equals(total.getText().toString()));
        View record = row(perf, R.id.recycler, "线路编号：TP51");
        // Date and time are checked by shape only, from a four-digit year down to minutes.
        String date = "创建时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}";
        assertTrue(((TextView) record.findViewById(R.id.tv_created_date)).getText().toString().matches(date));

        // the record's pick details: one card of the plan with its own goods
        record.performClick();
        // The record's click starts the details screen, which shows a card for the same route.
        PerformanceDetailsActivity details = open(PerformanceDetailsActivity.class, shadowOf(perf).getNextStartedActivity());
        View card = row(details, R.id.recycler, "线路编号：TP51");
        assertEquals("5", ((TextView) card.findViewById(R.id.tv_count_type)).getText().toString());
        assertTrue(((TextView) card.findViewById(R.id.tv_created_date)).getText().toString().matches(date));
        // The TP51 card lists exactly two goods views.
        assertEquals(2, ((ViewGroup) card.findViewById(R.id.ll_goods_container)).getChildCount());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        UserActivity me = open(UserActivity.class, tile("WH05", 16));
        me.findViewById(R.id.tv_setting_user_act).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(me).getNextStartedActivity());
        settings.findViewById(R.id.btn_logout_setting_act).performClick();
        // Logout takes effect only after the confirm button of its dialog.
        click(ShadowDialog.getLatestDialog(), "确认");
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The login screen is started, and the user held by BaseApplication no longer has a uid.
        assertNull(BaseApplication.get().getUser_2().getUid());
    }
}
