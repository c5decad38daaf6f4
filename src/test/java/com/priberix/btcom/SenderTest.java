/*
 * Checks the two Bluetooth send paths with Robolectric shadows. The BLE sender writes a 50-byte
 * message through a GATT characteristic after a simulated connection, using several writes. The
 * SPP sender fails at once on an unconnected socket and, once connected, writes the message whole
 * to the socket's stream. Both report through Result, whose latch lets the test wait for either
 * outcome.
 */
package com.priberix.btcom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;

import com.priberix.btcom.mode.ISenderCallback;
import com.priberix.btcom.mode.ble.BleDevice;
import com.priberix.btcom.mode.spp.SppSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SenderTest {
    private static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    static class Result implements ISenderCallback {
        /**
         * The latch counts down on success and on failure alike, so await returns whichever
         * happens.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> outcome = new ArrayList<>();

        @Override public void onSendSuccess(byte[] msg) { outcome.add("sent " + msg.length); done.countDown(); }

        @Override public void onSendFailed(byte[] msg) { outcome.add("failed " + msg.length); done.countDown(); }
    }

    private static byte[] message(int size) {
        byte[] msg = new byte[size];
        // Byte values follow their positions, 0, 1, 2 and so on, so misplaced or missing bytes
        // show up in the comparisons.
        for (int i = 0; i < size; i++) msg[i] = (byte) i;
        return msg;
    }

    @Test
    public void bleSenderWritesAMessageInChunksOfTheBufferSize() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        BleDevice ble = new BleDevice(RuntimeEnvironment.getApplication(), device, SERVICE, WRITE);
        // The BleDevice constructor must already have opened a GATT connection, since the test
        // takes the first one right after.
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Makes the service and its writable characteristic visible to service discovery.
        gatt.addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

        Result result = new Result();
        byte[] msg = message(50);
        ble.getSender().send(msg, result);
        assertTrue(result.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("sent 50"), result.outcome);
        // The last write holds only bytes 40 to 49, so a chunk boundary falls at 40 and the final
        // write is the 10-byte remainder.
        assertArrayEquals(Arrays.copyOfRange(msg, 40, 50), gatt.getLatestWrittenBytes());
    }

    @Test
    public void sppSenderWritesToTheSocketAndFailsWhenDisconnected() throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("11:22:33:44:55:77");
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        SppSender sender = new SppSender(new BtDevice(socket));

        Result refused = new Result();
        // Before connect, the failure is reported synchronously: the outcome is checked without
        // waiting.
        sender.send(message(3), refused);
        assertEquals(Arrays.asList("failed 3"), refused.outcome);

        socket.connect();
        Result result = new Result();
        sender.send(message(30), result);
        byte[] got = new byte[30];
        // readFully blocks until all 30 bytes reach the sink, so the write has happened before the
        // latch is checked.
        new DataInputStream(shadowOf(socket).getOutputStreamSink()).readFully(got);
        assertTrue(result.done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("sent 30"), result.outcome);
        // The bytes arrive in order and unchanged.
        assertArrayEquals(message(30), got);
    }
}
