/*
 * Covers the USB and Bluetooth receipt printers. For USB, setUp plugs a device into the shadow
 * UsbManager without permission, and each test sends attach, detach or permission broadcasts.
 * AYUSBPrinter answers with AiyinUSBPrinterEvent posts on the default EventBus, which Events
 * collects, and printing works only once permission has led to a connection. For Bluetooth, a
 * helper turns the adapter on or off and bonds one named device; the printer prints only when the
 * adapter is on and its configured name matches that device.
 */
package com.priberix.dmallos.util.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.cymeza.PrinterType;
import com.priberix.dmallos.util.printer.bluetooth.HYBTTP585Printer;
import com.priberix.dmallos.util.printer.eventmodel.AiyinUSBPrinterEvent;
import com.priberix.dmallos.util.printer.eventmodel.ResultInfo;
import com.priberix.dmallos.util.printer.usb.AYUSBPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    public static class Events {
        /**
         * Holds the events in the order they were posted.
         */
        public final List<AiyinUSBPrinterEvent> got = new ArrayList<>();

        /**
         * EventBus in this package finds subscriber methods by the onEvent name and their
         * parameter type.
         */
        public void onEvent(AiyinUSBPrinterEvent event) {
            got.add(event);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private UsbManager usb;
    private UsbDevice printer;

    @Before
    public void plugIn() {
        // Clears the printer's shared instance so that no state from an earlier test carries over.
        AYUSBPrinter.Companion.setInstance(null);
        EventBus.getDefault().register(events);
        usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        printer = new UsbDevice.Builder("/dev/bus/usb/001/002", 1155, 22304, 7, 1, 2, "Aiyin", "USB Printer", "1.0",
                new UsbConfiguration[0], "AY58-0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "AY58-0001";
                    }
                });
        // Passing false adds the device without permission for this app.
        shadowOf(usb).addOrUpdateUsbDevice(printer, false);
    }

    @After
    public void unregister() {
        // The default bus outlives the test, so the subscriber is removed to keep later tests from
        // feeding its list.
        EventBus.getDefault().unregister(events);
    }

    private void broadcast(String action, Boolean granted) {
        Intent intent = new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, printer);
        if (granted != null) intent.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted);
        app.sendBroadcast(intent);
        // Runs the receivers before the caller checks the events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbPrinterFromPlugInThroughPermissionToPrintedBytes() {
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, null);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, null);
        // no permission yet: asked for, not connected
        assertEquals(Arrays.asList(new AiyinUSBPrinterEvent(false, ""), new AiyinUSBPrinterEvent(false, "")), events.got);

        shadowOf(usb).addOrUpdateUsbDevice(printer, true); // the user allows it
        broadcast(AYUSBPrinter.ACTION_USB_PERMISSION, true);
        // With permission, the third event reports a connection and carries the serial from the
        // device's serial reader.
        assertEquals(new AiyinUSBPrinterEvent(true, "AY58-0001"), events.got.get(2));

        AYUSBPrinter aiyin = AYUSBPrinter.Companion.getInstance(app);
        byte[] ticket = "Order 1001\n".getBytes(StandardCharsets.US_ASCII);
        assertEquals(new ResultInfo(0, "打印成功"), aiyin.print(true, ticket));
        assertEquals(PrinterType.Printer_58, aiyin.getPrinter().getCurrentPrintType());
        // The ticket reaches the printer byte for byte.
        assertArrayEquals(ticket, aiyin.getPrinter().getPrintedBytes());
    }

    @Test
    public void aPrinterPluggedInFirstIsConnected() {
        // With permission already held, a single attach is enough to connect.
        shadowOf(usb).addOrUpdateUsbDevice(printer, true); // allowed before
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, null);
        assertEquals(Collections.singletonList(new AiyinUSBPrinterEvent(true, "AY58-0001")), events.got);
    }

    @Test
    public void deniedPermissionAndUnpluggedPrinterDoNotPrint() {
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, null);
        broadcast(AYUSBPrinter.ACTION_USB_PERMISSION, false);
        assertEquals(Collections.singletonList(new AiyinUSBPrinterEvent(false, "")), events.got);
        // The printer is still unconnected, so print returns state -1.
        assertEquals(-1, AYUSBPrinter.Companion.getInstance(app).print(false, new byte[] {1}).getState());
    }

    private HYBTTP585Printer bluetoothPrinter(boolean bluetoothOn) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is switched on or off on each call, so each test picks its own state.
        shadowOf(adapter).setEnabled(bluetoothOn);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("TP585");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        HYBTTP585Printer hprt = HYBTTP585Printer.Companion.getInstance(app);
        // This name must match the bonded device's name for a print to find that device.
        hprt.setPrinterName("TP585");
        return hprt;
    }

    @Test
    public void bluetoothPrinterWritesToTheBondedPrinter() {
        byte[] ticket = "Pick list 7\n".getBytes(StandardCharsets.US_ASCII);
        // Written bytes pile up across tests, so the length before printing marks where this
        // ticket starts.
        int before = print.Print.writtenBytes().length;
        assertEquals(new ResultInfo(0, "打印完成"), bluetoothPrinter(true).print(ticket));
        byte[] all = print.Print.writtenBytes();
        assertArrayEquals(ticket, Arrays.copyOfRange(all, before, all.length));
    }

    @Test
    public void bluetoothPrinterOffOrUnknownIsReported() {
        // The state is 1 when Bluetooth is off and 2 when no bonded device has the configured
        // name, and in the second case the serial stays empty.
        assertEquals(1, bluetoothPrinter(false).print(new byte[] {1}).getState());
        HYBTTP585Printer hprt = bluetoothPrinter(true);
        hprt.setPrinterName("other");
        assertEquals(2, hprt.print(new byte[] {1}).getState());
        assertTrue(hprt.getSN().isEmpty());
    }
}
