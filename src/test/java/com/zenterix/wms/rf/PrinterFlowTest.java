package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.PickFlowTest.open;
import static com.zenterix.wms.rf.PickFlowTest.tile;
import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.printer.DeviceConnFactoryManager;
import com.zenterix.wms.rf.printer.GprinterStrategy;
import com.zenterix.wms.rf.printer.IprtStrategy;
import com.zenterix.wms.rf.printer.PrintHolder;
import com.zenterix.wms.rf.sortingcenter.activity.CheckOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.PrintOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SettingActivity;
import com.zenterix.wms.rf.sortingcenter.activity.UserActivity;
import com.zenterix.wms.rf.sortingcenter.bean.PrintBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.UUID;

import robo.StandIn;

/** The printer picker and the order label, for both printer brands (warehouse WH05, 补面单). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PrinterFlowTest {
    /** The printer: keeps the bytes written to its Bluetooth socket. */
    static final class Printer extends PipedOutputStream {
        private final ByteArrayOutputStream got = new ByteArrayOutputStream();

        @Override
        public synchronized void write(int b) {
            got.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            got.write(b, off, len);
        }

        @Override
        public void flush() {
        }

        synchronized String text() {
            return new String(got.toByteArray(), Charset.forName("GB18030"));
        }
    }

    private Printer printer;

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        PickFlowTest.user("0", "1", "0", "0");
        printer = bond();
    }

    /** The bonded printer GP-58, with Bluetooth on and its permissions granted. */
    static Printer bond() throws Exception {
        Printer printer = new Printer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bonded = device("00:11:22:33:44:55", "GP-58");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(bonded));
        shadowOf(bonded.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(printer);
        return printer;
    }

    /** Picks the device in the open printer picker and waits for the screen to show it connected. */
    static RecyclerView pick(Activity screen, String deviceName) throws Exception {
        RecyclerView list = PickFlowTest.popup().getContentView().findViewById(R.id.recycler_popup_choose_layout);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        View row = ShipFlowTest.first(list, deviceName);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TextView status = screen.findViewById(R.id.tv_printer_info);
        await(() -> ("打印设备：" + deviceName).equals(status.getText().toString()));
        return list;
    }

    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /** Switches the Gprinter off, so that the next test starts with no printer connected. */
    static void switchOff() throws Exception {
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort.b();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort = null; // closed, as the app's closeport leaves it
        // the screen has taken the disconnect: the next screen does not show this printer as its own
        await(() -> GprinterStrategy.get().getConnectionDev() == null);
    }

    /** Searches the order, opens the picker (no printer yet), picks the device and prints. */
    private PrintOrderActivity printThrough(String deviceName) throws Exception {
        PrintOrderActivity screen = open(PrintOrderActivity.class, tile("WH05", 10));
        ((EditText) screen.findViewById(R.id.et_code_query_act)).setText("A11");
        screen.findViewById(R.id.btn_query_act).performClick();
        TextView lane = screen.findViewById(R.id.tv_order_location);
        await(() -> "D-01".equals(lane.getText().toString()));
        // a device found by discovery joins the bonded one
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device("00:11:22:33:44:66", "M21_BT")));
        shadowOf(screen.getMainLooper()).idle();
        screen.findViewById(R.id.tv_print_order).performClick();
        assertTrue(ShipFlowTest.first(pick(screen, deviceName), "M21_BT") != null);
        screen.findViewById(R.id.tv_print_order).performClick();
        return screen;
    }

    private void assertLabel() throws Exception {
        await(() -> printer.text().contains("放门口"));
        String label = printer.text();
        for (String part : new String[]{"9101", "D-01", "张**", "138****1234", "苹果", "69T511", "牛奶"}) {
            assertTrue(part + " in " + label, label.contains(part));
        }
    }

    @Test
    public void gprinterPrintsTheOrderLabel() throws Exception {
        PrintOrderActivity screen = printThrough("GP-58");
        assertLabel();
        // real ESC/POS: the job starts with ESC @
        assertTrue(printer.text().startsWith("\u001b@"));
        // the port closes: its state broadcast tells the screen, and printing waits for a printer again
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].mPort.b();
        TextView status = screen.findViewById(R.id.tv_printer_info);
        await(() -> "请连接打印机".equals(status.getText().toString()));
        assertFalse(PrintHolder.get().isConnection());
        // a code that finds nothing is selected again, so the next scan replaces it and is looked up
        EditText code = screen.findViewById(R.id.et_code_query_act);
        code.setText("ZZ9");
        screen.findViewById(R.id.btn_query_act).performClick();
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        TextView lane = screen.findViewById(R.id.tv_order_location);
        lane.setText("");
        SowingFlowsTest.scan(code, "A11");
        await(() -> "D-01".equals(lane.getText().toString()));
    }

    @Test
    public void wholeLaneIsPrintedFromTheCheckList() throws Exception {
        CheckOrderActivity check = open(CheckOrderActivity.class, tile("WH05", 7));
        check.findViewById(R.id.ll_printer_change).performClick();
        pick(check, "GP-58");
        check.findViewById(R.id.rbtn_collection_check_act).performClick();
        PickFlowTest.doubleClick(PickFlowTest.row(check, R.id.recycler_collection, "D-02").findViewById(R.id.tv_print_order_item));
        await(() -> printer.text().contains("鸡蛋"));
        assertTrue(printer.text().contains("9103"));
        switchOff();
    }

    @Test
    public void iprtChosenInSettingsPrintsTheOrderLabel() throws Exception {
        UserActivity me = open(UserActivity.class, tile("WH05", 16));
        me.findViewById(R.id.tv_setting_user_act).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(me).getNextStartedActivity());
        settings.findViewById(R.id.rb_iprt_setting_act).performClick();
        PrintOrderActivity screen = printThrough("GP-58");
        assertTrue(IprtStrategy.get().getConnectionDev() != null);
        assertLabel();
        // an order without the customer's name prints too
        ShipFlowTest.find("shipOrders", "orderId", "9101").addProperty("customer", "");
        try {
            TextView lane = screen.findViewById(R.id.tv_order_location);
            lane.setText("");
            ((EditText) screen.findViewById(R.id.et_code_query_act)).setText("A11");
            screen.findViewById(R.id.btn_query_act).performClick();
            await(() -> "D-01".equals(lane.getText().toString()));
            // a label without its item list, queued first, doesn't hold up the next one
            IprtStrategy.get().print(new PrintBean());
            screen.findViewById(R.id.tv_print_order).performClick();
            await(() -> printer.text().contains("客户姓名：**"));
        } finally {
            ShipFlowTest.find("shipOrders", "orderId", "9101").addProperty("customer", "张*");
        }
    }
}
