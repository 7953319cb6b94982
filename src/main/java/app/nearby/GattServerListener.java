/*
 * Serves GATT requests for BlePeripheral's service. Reads return slices of the plugin's
 * characteristicValue. Writes to the write characteristic are decoded as UTF-8 and posted to the
 * main thread as a DispatchRunnable. Descriptor writes maintain subscribedDevices, and connection
 * changes update connectedDevices and emit events. All four callbacks first check
 * hasBlePermissions; when it fails they return without answering the request. The collections are
 * keyed by device address and are also cleared by BlePeripheral's stop call.
 */
package app.nearby;

import app.dispatch.DispatchRunnable;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import app.core.Pair;

import hc.p_2;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class GattServerListener extends BluetoothGattServerCallback {
    public final BlePeripheral plugin;

    public GattServerListener(BlePeripheral peripheral) {
        plugin = peripheral;
    }

    @Override
    public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {
        Objects.requireNonNull(device);
        Objects.requireNonNull(characteristic);
        if (!plugin.hasBlePermissions()) {
            return;
        }

        // Only the read characteristic is served. Any other UUID gets GATT_FAILURE with offset 0
        // and no data.
        if (Intrinsics.areEqual(characteristic.getUuid(), BlePeripheral.READ_CHARACTERISTIC_UUID)) {
            byte[] value = plugin.characteristicValue;
            byte[] response;
            // Reads are served from the requested offset to the end, which supports long reads in
            // chunks. For example, a 30-byte value read at offset 22 returns bytes 22..29, and an
            // offset of 30 or more returns an empty array with GATT_SUCCESS.
            if (offset < value.length) {
                int toIndex = value.length;
                // Checks the end index against the length. Both are value.length here, so this
                // check cannot fail.
                kotlin.collections.ArraysKt.copyOfRangeToIndexCheck(toIndex, value.length);
                response = Arrays.copyOfRange(value, offset, toIndex);
            } else {
                response = new byte[0];
            }

            // No response is sent once stop has set gattServer to null.
            BluetoothGattServer server = plugin.gattServer;
            if (server != null) {
                server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, response);
            }
        } else {
            BluetoothGattServer server = plugin.gattServer;
            if (server != null) {
                server.sendResponse(device, requestId, BluetoothGatt.GATT_FAILURE, 0, null);
            }
        }
    }

    @Override
    public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId, BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        Objects.requireNonNull(device);
        Objects.requireNonNull(characteristic);
        if (!plugin.hasBlePermissions()) {
            return;
        }

        // Only non-null writes to the write characteristic are forwarded. preparedWrite and offset
        // are ignored, so each chunk is decoded on its own, and malformed UTF-8 becomes U+FFFD
        // characters rather than an error.
        if (Intrinsics.areEqual(characteristic.getUuid(), BlePeripheral.WRITE_CHARACTERISTIC_UUID) && value != null) {
            String body = new String(value, Charset.forName("UTF-8"));
            plugin.mainHandler.post(new DispatchRunnable(plugin, device, body, 2));
        }

        // Acknowledged whenever requested, even for an unknown characteristic or a null value,
        // always with GATT_SUCCESS and no data.
        if (responseNeeded) {
            BluetoothGattServer server = plugin.gattServer;
            if (server != null) {
                server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            }
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
        Objects.requireNonNull(device);
        Map devices = plugin.connectedDevices;
        if (!plugin.hasBlePermissions()) {
            return;
        }

        // A disconnect drops the address from all three collections and emits device_disconnected,
        // so a later send to that address finds no device and returns.
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            devices.remove(device.getAddress());
            plugin.subscribedDevices.remove(device.getAddress());
            plugin.deviceStates.remove(device.getAddress());
            Log.d("BlePeripheral", "Device disconnected: " + device.getAddress());
            Map event = p_2.e0(new Pair("event", "device_disconnected"), new Pair("address", device.getAddress()));
            BlePeripheral.emit(plugin, event);
            return;
        }

        // Other states, such as connecting, are ignored. A reconnect replaces the stored
        // BluetoothDevice under the same address.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            devices.put(device.getAddress(), device);
            Log.d("BlePeripheral", "Device connected: " + device.getAddress());
            Map event = p_2.e0(new Pair("event", "device_connected"), new Pair("address", device.getAddress()));
            BlePeripheral.emit(plugin, event);
        }
    }

    @Override
    public void onDescriptorWriteRequest(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        Objects.requireNonNull(device);
        Objects.requireNonNull(descriptor);
        Set subscribers = plugin.subscribedDevices;
        if (!plugin.hasBlePermissions()) {
            return;
        }

        // Only the client configuration descriptor changes subscriptions. The exact
        // enable-notification bytes add the address; any other value, including null or the
        // indication-enable bytes, removes it.
        if (Intrinsics.areEqual(descriptor.getUuid(), BlePeripheral.CLIENT_CONFIG_UUID)) {
            if (value != null && Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                subscribers.add(device.getAddress());
            } else {
                subscribers.remove(device.getAddress());
            }
        }

        // Other descriptors are not stored, but they are still acknowledged with success.
        if (responseNeeded) {
            BluetoothGattServer server = plugin.gattServer;
            if (server != null) {
                server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, 0, null);
            }
        }
    }
}
