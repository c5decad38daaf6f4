/*
 * Drives the vendor-return and receiving screens under Robolectric, with each screen started
 * straight from a route intent. The tests check both what the screens show and what the warehouse
 * state in StandInServer holds afterwards. route builds and starts a screen, while stock, text and
 * rows read back server stock and widget contents; the waiting, pressing and dialog helpers are
 * imported from SowingFlowsTest. Each test asserts on quantities it changes itself, so the order
 * of presses inside a test matters.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.SowingFlowsTest.await;
import static com.zenterix.wms.rf.SowingFlowsTest.awaitToast;
import static com.zenterix.wms.rf.SowingFlowsTest.dialog;
import static com.zenterix.wms.rf.SowingFlowsTest.next;
import static com.zenterix.wms.rf.SowingFlowsTest.pick;
import static com.zenterix.wms.rf.SowingFlowsTest.press;
import static com.zenterix.wms.rf.SowingFlowsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.zenterix.wms.rf.salesreturn.activity.ReturnDetailsActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnHistoryActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnHistoryDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ReceiveActivity;
import com.zenterix.wms.rf.sortingcenter.activity.ReceiveDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import robo.StandIn;
import standin.StandInServer;

/** Vendor returns and PSI receiving, opened as the platform's en:// route opens them (warehouse WH02). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PsiFlowsTest {

    /**
     * Runs before every test; the counts asserted below, such as a single return order and zero
     * stock after one return, rely on the state these two calls leave in place.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
    }

    /**
     * Builds the intent through WarehouseMenuTest.route with the same "1001", token and "WH02"
     * arguments the other flow tests use, and adds one optional String extra. A null key, as in
     * receiveUpToWhatIsPending, adds nothing. setup and visible bring the activity through its
     * start so its views can be read at once.
     */
    private static <T extends Activity> T route(Class<T> screen, String key, String value) {
        Intent intent = WarehouseMenuTest.route(screen, "1001", "wms-token-1001", "WH02");
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * Scans the goods of vendor V01 and returns stock_qty for the first entry whose goods_id
     * matches. An unknown id fails the test with that id as the message instead of returning a
     * default. Because row returns null for a missing vendor, a missing V01 would surface here as
     * a NullPointerException.
     */
    private static int stock(String goodsId) {
        for (var e : row("vender_id", "vendors", "V01").getAsJsonArray("goods")) {
            if (goodsId.equals(e.getAsJsonObject().get("goods_id").getAsString())) return e.getAsJsonObject().get("stock_qty").getAsInt();
        }
        throw new AssertionError(goodsId);
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns -1 while no adapter is set, so a wait or assert for 0 rows cannot pass before the
     * list has been given its data.
     */
    private static int rows(Activity screen, int list) {
        RecyclerView rv = screen.findViewById(list);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void vendorStockIsReturnedAsOneOrderAndShownInHistory() throws Exception {
        ReturnDetailsActivity details = route(ReturnDetailsActivity.class, "vender_id", "V01");
        // A second screen for the same vendor, loaded before any return, so it still shows the
        // stock that the first screen is about to use up.
        ReturnDetailsActivity stale = route(ReturnDetailsActivity.class, "vender_id", "V01");
        // Both screens must hold V01's two goods lines before anything is pressed.
        await(() -> rows(details, R.id.recycler_return_detail_act) == 2 && rows(stale, R.id.recycler_return_detail_act) == 2);
        assertEquals("绿源果蔬", text(details, R.id.tv_name_return_details_act));
        press(details, R.id.btn_next);
        // Completion shows as the button's text changing, and the button is then disabled.
        await(() -> "退货完成".equals(text(details, R.id.btn_next)));
        assertFalse(details.findViewById(R.id.btn_next).isEnabled());
        // The whole stock of G11 and G12 is gone from V01's record after one return.
        assertEquals(0, stock("G11"));
        assertEquals(0, stock("G12"));
        // the same stock, returned again from a screen opened before, is more than is left
        press(stale, R.id.btn_next);
        awaitToast("退货数量大于库存数量");
        // The rejected second attempt created no order: exactly one return order exists.
        assertEquals(1, StandInServer.state("warehouse").getAsJsonArray("returnOrders").size());

        details.findViewById(R.id.tv_history_return_details_act).performClick();
        ReturnHistoryActivity history = next(details, ReturnHistoryActivity.class);
        await(() -> rows(history, R.id.recycler_return_history_act) == 1);
        assertEquals("二号分拣中心", text(history, R.id.tv_warehouse_return_history_act));
        RecyclerView list = history.findViewById(R.id.recycler_return_history_act);
        // A RecyclerView binds holders only after a layout pass, so the first row's holder is
        // awaited before its id field is clicked.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_id_item_return).performClick();
        ReturnHistoryDetailsActivity order = next(history, ReturnHistoryDetailsActivity.class);
        await(() -> rows(order, R.id.recycler_return_detail_act) == 2);
        assertEquals("RPO1001", text(order, R.id.tv_id_history_details_act));
    }

    @Test
    public void vendorWithoutStockOffersNoReturnAndAnEmptyHistory() throws Exception {
        ReturnDetailsActivity details = route(ReturnDetailsActivity.class, "vender_id", "V02");
        // V02 has no stock, so the tip view appears.
        await(() -> details.findViewById(R.id.tv_tips_return_details_act).getVisibility() == View.VISIBLE);
        // The submit button is hidden, not just disabled.
        assertEquals(View.GONE, details.findViewById(R.id.btn_next).getVisibility());

        details.findViewById(R.id.tv_history_return_details_act).performClick();
        ReturnHistoryActivity history = next(details, ReturnHistoryActivity.class);
        await(() -> "北方粮油".equals(text(history, R.id.tv_name_return_history_act)));
        assertEquals(0, rows(history, R.id.recycler_return_history_act));
        // An empty history stays open rather than finishing.
        assertFalse(history.isFinishing());

        // An unknown vendor is reported by a toast; the returned screen is not kept.
        route(ReturnDetailsActivity.class, "vender_id", "V99");
        awaitToast("供应商不存在");
    }

    @Test
    public void receiveUpToWhatIsPending() throws Exception {
        ReceiveActivity receive = route(ReceiveActivity.class, null, null);
        EditText order = receive.findViewById(R.id.et_order_code);
        EditText goods = receive.findViewById(R.id.et_goods_code);
        // With both fields empty, the check answers with a toast.
        press(receive, R.id.btn_next);
        awaitToast("输入不能为空");
        order.setText("PO9999");
        goods.setText("6901001");
        press(receive, R.id.btn_next);
        // Unknown order and unknown goods are reported in alert dialogs, not toasts; each is
        // dismissed before the next entry.
        dialog("单号不存在").dismiss();
        order.setText("PO1001");
        goods.setText("6909999");
        press(receive, R.id.btn_next);
        dialog("该单中没有此商品").dismiss();
        goods.setText("6901001");
        press(receive, R.id.btn_next);

        ReceiveDetailsActivity details = next(receive, ReceiveDetailsActivity.class);
        // PO1001's first line is shown as 2 pending boxes and 5 pending each.
        assertEquals("2", text(details, R.id.tv_box_aimnum));
        assertEquals("5", text(details, R.id.tv_ea_aimnum));
        ((EditText) details.findViewById(R.id.et_box_realnum)).setText("3");
        press(details, R.id.btn_submit);
        // 3 boxes exceed the 2 pending, so the entry is rejected.
        awaitToast("收货数量大于待收数量");
        ((EditText) details.findViewById(R.id.et_box_realnum)).setText("1");
        ((EditText) details.findViewById(R.id.et_ea_realnum)).setText("5");
        // a scanner's Enter submits on its release
        details.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        JsonArray lines = row("po_id", "purchaseOrders", "PO1001").getAsJsonArray("goods");
        // lines is fetched once and read again after each later step.
        assertEquals(10, lines.get(0).getAsJsonObject().get("to_receive_qty").getAsInt());

        // the back key's release leaves the screen without receiving
        press(receive, R.id.btn_next);
        ReceiveDetailsActivity again = next(receive, ReceiveDetailsActivity.class);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key is sent as a down and then an up event.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        // Leaving by back leaves the pending quantity at 10.
        assertEquals(10, lines.get(0).getAsJsonObject().get("to_receive_qty").getAsInt());

        // a second Enter while the first is being received receives nothing more
        press(receive, R.id.btn_next);
        ReceiveDetailsActivity twice = next(receive, ReceiveDetailsActivity.class);
        ((EditText) twice.findViewById(R.id.et_ea_realnum)).setText("1");
        // Two Enter releases in a row for a single entry of 1 each.
        for (int i = 0; i < 2; i++) twice.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(twice::isFinishing);
        // After the screen finishes, the sleep and the looper idle give any late second request
        // time to land before the check.
        Thread.sleep(500);
        shadowOf(twice.getMainLooper()).idle();
        // 10 pending minus the 1 entered gives 9, which shows that the second Enter received
        // nothing.
        assertEquals(9, lines.get(0).getAsJsonObject().get("to_receive_qty").getAsInt());
    }
}
