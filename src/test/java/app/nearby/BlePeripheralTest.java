/*
 * Drives BlePeripheral the way Dart and the BLE stack would. Calls go in through DartSide, stack
 * callbacks are invoked directly on the plugin's listener, and results are read from the shadow
 * GATT server and advertiser and from the events Dart receives. Events arrive asynchronously, so
 * each check waits for the expected count before reading them.
 */
package app.nearby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.AdvertiseCallback;
import android.os.ParcelUuid;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import online.ghost_chat.ghost.DartSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import shadows.DeviceBluetoothGattServer;
import shadows.DeviceBluetoothLeAdvertiser;

@RunWith(RobolectricTestRunner.class)
public class BlePeripheralTest {
    private DartSide dart;
    private BlePeripheral plugin;

    @Before
    public void launch() {
        // Both BLE permissions are granted up front, and a test denies one when it needs the
        // refused path.
        dart = new DartSide("android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        plugin = dart.activity.blePeripheral;
    }

    @After
    public void resetDevice() {
        // startFailure is static on the advertiser shadow, so it is reset to keep one test's
        // failure out of the next.
        DeviceBluetoothLeAdvertiser.startFailure = 0;
    }

    /** Starts the peripheral and connects one device through the BLE stack's callback. */
    private BluetoothDevice startAndConnect() {
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "start").success);
        BluetoothDevice device = plugin.bluetoothManager.getAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Status 0 with new state 2 is a successful connect in BLE terms. Start and the connect
        // each yield an event, and clearing afterwards lets callers index their own events from 0.
        plugin.gattServerListener.onConnectionStateChange(device, 0, 2);
        DartSide.await(() -> dart.bleEvents.size() == 2);
        dart.bleEvents.clear();
        return device;
    }

    @Test
    public void startOpensTheServiceAndAdvertises() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.BLUETOOTH_CONNECT");
        // Without BLUETOOTH_CONNECT, start answers FALSE and opens no GATT server.
        assertEquals(Boolean.FALSE, dart.call(DartSide.BLE, "start").success);
        assertNull(plugin.gattServer);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "start").success);
        BluetoothGattService service = plugin.gattServer.getService(BlePeripheral.SERVICE_UUID);
        BluetoothGattCharacteristic read = service.getCharacteristic(BlePeripheral.READ_CHARACTERISTIC_UUID);
        BluetoothGattCharacteristic write = service.getCharacteristic(BlePeripheral.WRITE_CHARACTERISTIC_UUID);
        assertEquals(BluetoothGattCharacteristic.PROPERTY_READ, read.getProperties());
        // The read characteristic allows only reads. The write one allows writes and notifications
        // and carries the client configuration descriptor that subscriptions go through.
        assertEquals(BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, write.getProperties());
        assertNotNull(write.getDescriptor(BlePeripheral.CLIENT_CONFIG_UUID));
        DeviceBluetoothLeAdvertiser advertiser = Shadow.extract(plugin.advertiser);
        // The advertisement lists just the service UUID.
        assertEquals(List.of(new ParcelUuid(BlePeripheral.SERVICE_UUID)), advertiser.getLastAdvertisingData().getServiceUuids());
        DartSide.await(() -> !dart.bleEvents.isEmpty());
        assertEquals(Map.of("event", "advertising_started"), dart.bleEvents.get(0));
        assertTrue(plugin.advertising);

        // A second start with the advertiser set to fail reports advertising_failed with the error
        // code and clears the advertising flag.
        DeviceBluetoothLeAdvertiser.startFailure = AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS;
        dart.call(DartSide.BLE, "start");
        DartSide.await(() -> dart.bleEvents.size() == 2);
        assertEquals(Map.of("event", "advertising_failed", "error", AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS),
                dart.bleEvents.get(1));
        assertFalse(plugin.advertising);
    }

    @Test
    public void stackCallbacksReadWriteSubscribeAndDisconnect() {
        BluetoothDevice device = startAndConnect();
        assertEquals(device, plugin.connectedDevices.get("00:11:22:33:44:55"));
        DeviceBluetoothGattServer server = Shadow.extract(plugin.gattServer);
        BluetoothGattService service = plugin.gattServer.getService(BlePeripheral.SERVICE_UUID);
        BluetoothGattCharacteristic read = service.getCharacteristic(BlePeripheral.READ_CHARACTERISTIC_UUID);
        BluetoothGattCharacteristic write = service.getCharacteristic(BlePeripheral.WRITE_CHARACTERISTIC_UUID);

        dart.call(DartSide.BLE, "setValue", "value", "hello");
        // Reads honour the offset into the stored "hello": offset 2 answers "llo", offset 5 equals
        // the length and answers an empty array, and a read of the write characteristic answers
        // null.
        plugin.gattServerListener.onCharacteristicReadRequest(device, 1, 2, read);
        plugin.gattServerListener.onCharacteristicReadRequest(device, 2, 5, read);
        plugin.gattServerListener.onCharacteristicReadRequest(device, 3, 0, write);
        assertArrayEquals("llo".getBytes(StandardCharsets.UTF_8), server.getResponses().get(0));
        assertArrayEquals(new byte[0], server.getResponses().get(1));
        assertNull(server.getResponses().get(2));

        // A write with response needed becomes message_received, carrying the bytes as text and
        // the sender's address, and adds a fourth response.
        plugin.gattServerListener.onCharacteristicWriteRequest(device, 4, write, false, true, 0,
                "hi".getBytes(StandardCharsets.UTF_8));
        DartSide.await(() -> !dart.bleEvents.isEmpty());
        assertEquals(Map.of("event", "message_received", "address", "00:11:22:33:44:55", "data", "hi"), dart.bleEvents.get(0));
        assertEquals(4, server.getResponses().size());

        BluetoothGattDescriptor config = write.getDescriptor(BlePeripheral.CLIENT_CONFIG_UUID);
        // Writing the enable value adds the address to subscribedDevices, and the disable value
        // removes it. With no response requested, the count stays at 4.
        plugin.gattServerListener.onDescriptorWriteRequest(device, 5, config, false, false, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertTrue(plugin.subscribedDevices.contains("00:11:22:33:44:55"));
        plugin.gattServerListener.onDescriptorWriteRequest(device, 6, config, false, false, 0,
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        assertFalse(plugin.subscribedDevices.contains("00:11:22:33:44:55"));
        assertEquals(4, server.getResponses().size());

        // State 0 is a disconnect. Even with a subscription in place, both the connection map and
        // the subscription set are emptied and device_disconnected is sent.
        plugin.subscribedDevices.add("00:11:22:33:44:55");
        plugin.gattServerListener.onConnectionStateChange(device, 0, 0);
        DartSide.await(() -> dart.bleEvents.size() == 2);
        assertEquals(Map.of("event", "device_disconnected", "address", "00:11:22:33:44:55"), dart.bleEvents.get(1));
        assertTrue(plugin.connectedDevices.isEmpty() && plugin.subscribedDevices.isEmpty());
    }

    @Test
    public void sendNotifiesConnectedDevicesAndStopClosesEverything() {
        BluetoothDevice device = startAndConnect();
        DeviceBluetoothGattServer server = Shadow.extract(plugin.gattServer);
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "send", "address", "00:11:22:33:44:55", "data", "yo").success);
        // Sending to an address with no connection still answers TRUE, and only the connected
        // device is notified.
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "send", "address", "66:77:88:99:AA:BB", "data", "no").success);
        assertEquals(List.of(device), server.notifiedDevices);
        assertArrayEquals("yo".getBytes(StandardCharsets.UTF_8), server.notifiedValues.get(0));

        // The server is kept aside because stop nulls the field, and it must still be found closed
        // afterwards.
        BluetoothGattServer gattServer = plugin.gattServer;
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "stop").success);
        assertTrue(((DeviceBluetoothGattServer) Shadow.extract(gattServer)).isClosed());
        assertNull(plugin.gattServer);
        assertTrue(plugin.connectedDevices.isEmpty());
        assertFalse(plugin.advertising);
    }
}
