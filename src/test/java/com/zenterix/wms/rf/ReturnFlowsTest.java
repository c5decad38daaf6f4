/*
 * Walks the sales-return and handover-receipt flows from their menu tiles through the query,
 * provider and goods screens. It checks the validation toasts on the way and the pending
 * quantities the server records at the end. Each screen is reached through next, which waits for
 * the intent the previous screen started and launches it, so the tests follow the same chain of
 * screens a user would.
 */
package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.SowingFlowsTest.await;
import static com.zenterix.wms.rf.SowingFlowsTest.awaitToast;
import static com.zenterix.wms.rf.SowingFlowsTest.fromMenu;
import static com.zenterix.wms.rf.SowingFlowsTest.next;
import static com.zenterix.wms.rf.SowingFlowsTest.press;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenterix.wms.rf.salesreturn.activity.ReceiptGoodActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReceiptProviderActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReceiptQueryActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnGoodActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnProviderActivity;
import com.zenterix.wms.rf.salesreturn.activity.ReturnQueryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import robo.StandIn;
import standin.StandInServer;

/** Sales return and receipt, from the menu's tiles, on the stand-in's PSI API (warehouse WH02). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ReturnFlowsTest {

    /**
     * Starts StandIn and the module before every test, as the other flow tests do.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
    }

    /**
     * Returns the first goods line of the first record in the named section. Both tests read only
     * that line, so a reordered section would make them check another order.
     */
    private static JsonObject line(String section) {
        return StandInServer.state("warehouse").getAsJsonArray(section).get(0).getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject();
    }

    @Test
    public void returnUpToThePendingQuantity() throws Exception {
        ReturnQueryActivity query = fromMenu("退货", ReturnQueryActivity.class);
        press(query, R.id.btn_next);
        // An empty order number is rejected with a toast.
        awaitToast("请输入单号");
        ((EditText) query.findViewById(R.id.et_code_query_act)).setText("DO1001");
        press(query, R.id.btn_next);
        ReturnProviderActivity provider = next(query, ReturnProviderActivity.class);
        assertEquals("自营", ((TextView) provider.findViewById(R.id.tv_provider)).getText().toString());

        EditText barcode = provider.findViewById(R.id.et_good_query_act);
        barcode.setText("6909999");
        press(provider, R.id.btn_next);
        // A barcode that is not on the order gives a toast and opens no goods screen.
        awaitToast("该单中没有此商品");
        barcode.setText("6901001");
        press(provider, R.id.btn_next);
        ReturnGoodActivity good = next(provider, ReturnGoodActivity.class);
        // The pending line shows boxes and each on one label, separated by two spaces.
        assertEquals("2箱  5EA", ((TextView) good.findViewById(R.id.tv_return_number)).getText().toString());

        ((EditText) good.findViewById(R.id.et_box)).setText("3");
        press(good, R.id.btn_next);
        // 3 boxes exceed the 2 pending.
        awaitToast("退货数量大于待退数量！");
        ((EditText) good.findViewById(R.id.et_box)).setText("1");
        press(good, R.id.btn_next);
        await(good::isFinishing);
        // The goods screen finishes with result code 100 rather than RESULT_OK.
        assertEquals(100, shadowOf(good).getResultCode());
        // After 1 box is returned, the delivery line's to_return_qty reads 10.
        assertEquals(10, line("deliveries").get("to_return_qty").getAsInt());
    }

    @Test
    public void receiptOfAHandover() throws Exception {
        ReceiptQueryActivity query = fromMenu("收货", ReceiptQueryActivity.class);
        EditText number = query.findViewById(R.id.et_code_query_receipt_act);
        number.setText("HO9999");
        press(query, R.id.btn_next);
        // An unknown handover number gives a toast here, whereas ReceiveActivity reports an
        // unknown order in a dialog.
        awaitToast("单号不存在");
        number.setText("HO2001");
        press(query, R.id.btn_next);
        ReceiptProviderActivity provider = next(query, ReceiptProviderActivity.class);
        assertEquals("联营", ((TextView) provider.findViewById(R.id.tv_receipt_provider)).getText().toString());

        ((EditText) provider.findViewById(R.id.et_receipt_good_query_act)).setText("6901002");
        press(provider, R.id.btn_next);
        ReceiptGoodActivity good = next(provider, ReceiptGoodActivity.class);
        assertEquals("1箱  10EA", ((TextView) good.findViewById(R.id.tv_return_number)).getText().toString());
        ((EditText) good.findViewById(R.id.et_ea)).setText("0");
        press(good, R.id.btn_next);
        await(good::isFinishing);
        assertEquals(100, shadowOf(good).getResultCode());
        assertEquals(10, line("handovers").get("to_handover_qty").getAsInt());
    }
}
