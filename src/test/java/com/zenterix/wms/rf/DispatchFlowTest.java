/*
 * Walks the sorting-center check and dispatch screens for warehouse WH05 with the shared helpers
 * of PickFlowTest, ShipFlowTest and PrinterFlowTest, and checks the StandIn server's shipOrders
 * state after each action. Every test starts from the same stored user. The rider test switches
 * that user into rider package mode, so the dispatch tile opens box scanning first. The test that
 * connects the Gprinter switches it off at the end, because the connection is held in static
 * managers outside the activity.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.PickFlowTest.doubleClick;
import static com.zenterix.wms.rf.PickFlowTest.open;
import static com.zenterix.wms.rf.PickFlowTest.row;
import static com.zenterix.wms.rf.PickFlowTest.tile;
import static com.zenterix.wms.rf.ShipFlowTest.click;
import static com.zenterix.wms.rf.ShipFlowTest.find;
import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenterix.wms.rf.sortingcenter.activity.BoxScanActivity;
import com.zenterix.wms.rf.sortingcenter.activity.CheckCOrderDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.CheckOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.CheckOrderDetailsActivity;
import com.zenterix.wms.rf.sortingcenter.activity.DispatchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import robo.StandIn;

/** 检核 details (edit a quantity, close a lane as lack) and the riders' 发车 (warehouse WH05). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DispatchFlowTest {

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        // The flags are auto-allocation "0", change-device "1", pick-by-group "0" and
        // single-assign "0"; rider mode starts at "0".
        PickFlowTest.user("0", "1", "0", "0");
    }

    @Test
    public void checkDetailsEditAQuantityAndCloseALaneAsLack() throws Exception {
        // Tile 7 of the WH05 menu starts CheckOrderActivity, which open asserts before building
        // it.
        CheckOrderActivity check = open(CheckOrderActivity.class, tile("WH05", 7));
        check.findViewById(R.id.rbtn_location_check_act).performClick();
        row(check, R.id.recycler_shelf, "D-01").performClick();
        // Tapping the name in the D-01 goods row starts the details screen; open takes that intent
        // from check's queue of started activities.
        row(check, R.id.recycler_goods, "D-01").findViewById(R.id.tv_name_item_order).performClick();
        CheckOrderDetailsActivity details = open(CheckOrderDetailsActivity.class, shadowOf(check).getNextStartedActivity());
        View apple = row(details, R.id.recycler_goods, "苹果");
        ((EditText) apple.findViewById(R.id.et_package_goods_num)).setText("1");
        apple.findViewById(R.id.tv_update).performClick();
        await(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, item("T511").get("hadSowQty").getAsInt());

        check.findViewById(R.id.rbtn_collection_check_act).performClick();
        row(check, R.id.recycler_collection, "D-01").findViewById(R.id.tv_name_item_order).performClick();
        CheckCOrderDetailsActivity lanes = open(CheckCOrderDetailsActivity.class, shadowOf(check).getNextStartedActivity());
        // This only waits until the lane list has loaded its 牛奶 row, so the lack button acts on a
        // filled screen.
        row(lanes, R.id.recycler_goods, "牛奶");
        lanes.findViewById(R.id.btn_lack_check_act).performClick();
        // The lack button first asks for confirmation, and the dialog's 确认 button sends it.
        click(ShadowDialog.getLatestDialog(), "确认");
        await(() -> "缺交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, item("T512").get("sowQty").getAsInt());
    }

    /**
     * Finds the item with the task id among order 9101's items, read from the server's shipOrders
     * through ShipFlowTest.find; a missing id fails the test with that id as the message.
     */
    private static JsonObject item(String taskId) {
        for (JsonElement e : find("shipOrders", "orderId", "9101").getAsJsonArray("items")) {
            if (taskId.equals(e.getAsJsonObject().get("taskId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(taskId);
    }

    @Test
    public void riderScansBoxesThenDispatchesTheDevice() throws Exception {
        // user() stored rider mode "0". Setting "1" on the stored user makes tile 12 start
        // BoxScanActivity, while the next test, left at "0", gets DispatchActivity from the same
        // tile.
        BaseApplication.get().getUser_2().setIsRiderPackageMode("1");
        BoxScanActivity boxes = open(BoxScanActivity.class, tile("WH05", 12));
        ((EditText) boxes.findViewById(R.id.et_code_box_scan_act)).setText("12x");
        boxes.findViewById(R.id.btn_add_box_scan_act).performClick();
        // The check runs on the add press itself, so the toast is there with no await, and the
        // rejected code never reaches the box list, as boxCodes shows below.
        assertEquals("箱码仅支持数字", ShadowToast.getTextOfLatestToast());
        ((EditText) boxes.findViewById(R.id.et_code_box_scan_act)).setText("1001");
        boxes.findViewById(R.id.btn_add_box_scan_act).performClick();
        boxes.findViewById(R.id.tv_add_box_scan_act).performClick();
        // The shown box count is read before dispatch and later compared with the boxCount the
        // server stored for order 9101.
        String count = ((TextView) boxes.findViewById(R.id.tv_count_box_scan_act)).getText().toString();
        doubleClick(boxes.findViewById(R.id.btn_next));
        DispatchActivity dispatch = open(DispatchActivity.class, shadowOf(boxes).getNextStartedActivity());
        ((EditText) dispatch.findViewById(R.id.et_dispatch)).setText("DEV51");
        dispatch.findViewById(R.id.tv_query).performClick();
        TextView goods = dispatch.findViewById(R.id.tv_box_count);
        // Querying device DEV51 fills the quantity label, and the test waits for it to read 3
        // before dispatching.
        await(() -> "数量：3".equals(goods.getText().toString()));
        doubleClick(dispatch.findViewById(R.id.btn_next));
        await(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = find("shipOrders", "orderId", "9101");
        assertTrue(order.get("shipped").getAsBoolean());
        assertEquals(Integer.parseInt(count), order.get("boxCount").getAsInt());
        // Only the numeric code 1001 was accepted, so the stored list has that one entry.
        assertEquals("[1001]", order.get("boxCodes").getAsString());
        // the print result needs a printer: none is connected
        dispatch.findViewById(R.id.btn_print).performClick();
        assertEquals("请先连接打印机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nonRiderDispatchesTheDeviceThenPrintsItsResult() throws Exception {
        // Bonding GP-58 before the screen opens puts it among the paired devices the printer
        // picker lists.
        PrinterFlowTest.Printer printer = PrinterFlowTest.bond();
        DispatchActivity dispatch = open(DispatchActivity.class, tile("WH05", 12));
        ((EditText) dispatch.findViewById(R.id.et_dispatch)).setText("DEV52");
        doubleClick(dispatch.findViewById(R.id.btn_next));
        await(() -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find("shipOrders", "orderId", "9103").get("shipped").getAsBoolean());
        // The printer picker opens from the printer row, and choosing GP-58 waits until the screen
        // reports it as the print device.
        dispatch.findViewById(R.id.ll_printer_change).performClick();
        PrinterFlowTest.pick(dispatch, "GP-58");
        dispatch.findViewById(R.id.btn_print).performClick();
        await(() -> printer.text().contains("鸡蛋"));
        assertTrue(printer.text().contains("9103"));
        PrinterFlowTest.switchOff();
    }

}
