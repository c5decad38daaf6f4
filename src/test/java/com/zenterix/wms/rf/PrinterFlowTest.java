package com.zenterix.wms.rf;

import static com.zenterix.wms.rf.PickFlowTest.open;
import static com.zenterix.wms.rf.PickFlowTest.tile;
import static com.zenterix.wms.rf.WarehouseMenuTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenterix.wms.rf.printer.IprtStrategy;
import com.zenterix.wms.rf.sortingcenter.activity.PrintOrderActivity;
import com.zenterix.wms.rf.sortingcenter.activity.SettingActivity;
import com.zenterix.wms.rf.sortingcenter.activity.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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

    private final Printer printer = new Printer();

    @Before
    public void setUp() throws Exception {
        StandIn.ensureStarted();
        BaseApplicationTest.startModule();
        PickFlowTest.user("0", "1", "0", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice bonded = device("00:11:22:33:44:55", "GP-58");
        shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(bonded));
        shadowOf(bonded.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(printer);
    }

    private static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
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
        RecyclerView list = PickFlowTest.popup().getContentView().findViewById(R.id.recycler_popup_choose_layout);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        assertTrue(ShipFlowTest.first(list, "M21_BT") != null);
        View row = ShipFlowTest.first(list, deviceName);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        TextView status = screen.findViewById(R.id.tv_printer_info);
        await(() -> ("打印设备：" + deviceName).equals(status.getText().toString()));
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
        printThrough("GP-58");
        assertLabel();
        // real ESC/POS: the job starts with ESC @
        assertTrue(printer.text().startsWith("\u001b@"));
    }

    @Test
    public void iprtChosenInSettingsPrintsTheOrderLabel() throws Exception {
        UserActivity me = open(UserActivity.class, tile("WH05", 16));
        me.findViewById(R.id.tv_setting_user_act).performClick();
        SettingActivity settings = open(SettingActivity.class, shadowOf(me).getNextStartedActivity());
        settings.findViewById(R.id.rb_iprt_setting_act).performClick();
        printThrough("GP-58");
        assertTrue(IprtStrategy.get().getConnectionDev() != null);
        assertLabel();
    }
}
