/*
 * Drives ConfirmTaskActivity under Robolectric against the StandIn server: a confirmed task code
 * reports completion and clears the field, and confirming the same code again gets the
 * already-done reply instead.
 */
package com.zenterix.wms.rf;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.zenterix.wms.rf.salesreturn.activity.ConfirmTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import robo.StandIn;

/** 扫码确认完成: a scanned direct-shipment task is confirmed once at the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmTaskTest {

    /** The button acts on a double press (DoubleClickProxy). */
    private static void confirm(ConfirmTaskActivity screen) {
        screen.findViewById(R.id.btn_next).performClick();
        screen.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void scannedTaskIsConfirmedOnce() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        ConfirmTaskActivity screen = Robolectric.buildActivity(ConfirmTaskActivity.class,
                WarehouseMenuTest.route(ConfirmTaskActivity.class, "1001", "wms-token-1001", "WH01")).setup().visible().get();
        EditText task = screen.findViewById(R.id.et_code_query_act);
        TextView result = screen.findViewById(R.id.tv_result);

        task.setText("T9001");
        confirm(screen);
        // The reply comes back asynchronously, so the test polls until the result text is
        // non-empty instead of asserting right after the presses.
        WarehouseMenuTest.await(() -> result.length() > 0);
        assertEquals("任务T9001已确认完成", result.getText().toString());
        // A successful confirm empties the input, which is why the second round types T9001 again.
        assertEquals("", task.getText().toString());

        // Clearing the result first keeps the next await from passing at once on the earlier
        // message.
        result.setText("");
        task.setText("T9001");
        confirm(screen);
        WarehouseMenuTest.await(() -> result.length() > 0);
        assertEquals("任务已完成", result.getText().toString());
    }
}
