/*
 * Runs a BLE GATT server and advertiser driven by handleMethodCall. start opens the server with a
 * read characteristic and a write/notify characteristic, then advertises the service UUID. send
 * notifies one connected device, setValue replaces the bytes served to reads, and stop tears
 * everything down. GattServerListener and AdvertiseListener write the shared fields (gattServer
 * state, connectedDevices, subscribedDevices, advertising) and report through emit, which moves
 * events onto the main thread. send does nothing until start has opened a server and a device has
 * connected.
 */
package app.nearby;

import app.dispatch.EventDispatchTask;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import online.ghost_chat.ghost.MainActivity;

import d9.l_2;

import pb.m;
import pb.p_2;

public final class BlePeripheral {
    public static final UUID SERVICE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    public static final UUID READ_CHARACTERISTIC_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567891");
    public static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567892");
    // Client Characteristic Configuration descriptor
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public pb.g_2 eventSink;
    public BluetoothManager bluetoothManager;
    public BluetoothLeAdvertiser advertiser;
    public BluetoothGattServer gattServer;
    /**
     * Bytes returned to read requests. The array starts empty, so reads before any setValue get
     * zero bytes.
     */
    public byte[] characteristicValue;
    /**
     * Connected BluetoothDevice objects keyed by address string. GattServerListener adds and
     * removes entries, stop clears them, and sendNotification looks devices up here.
     */
    public final LinkedHashMap connectedDevices;
    /**
     * Addresses whose last write to the client configuration descriptor was the
     * enable-notification value.
     */
    public final LinkedHashSet subscribedDevices;
    public final LinkedHashMap deviceStates;
    public final AdvertiseListener advertiseListener;
    public final GattServerListener gattServerListener;
    public final Context context;
    public final p_2 methodChannel;
    public final o0.h eventChannel;
    /**
     * Main-looper handler onto which emit posts events.
     */
    public final Handler mainHandler;
    /**
     * Set by AdvertiseListener once the advertising result arrives, and reset by stop; start
     * itself does not change it.
     */
    public boolean advertising;

    /**
     * Only creates the two named endpoints on binding.c.t and the empty collections; no Bluetooth
     * work happens until start.
     */
    public BlePeripheral(MainActivity activity, fb.c_2 binding) {
        Objects.requireNonNull(activity);
        context = activity;
        gb.b_2 dartExecutor = binding.c;
        methodChannel = new p_2(dartExecutor.t, "ghostchat/ble_peripheral");
        eventChannel = new o0.h(dartExecutor.t, "ghostchat/ble_peripheral/events");
        mainHandler = new Handler(Looper.getMainLooper());
        characteristicValue = new byte[0];
        connectedDevices = new LinkedHashMap<>();
        subscribedDevices = new LinkedHashSet<>();
        deviceStates = new LinkedHashMap<>();
        advertiseListener = new AdvertiseListener(this);
        gattServerListener = new GattServerListener(this);
    }

    /**
     * Static helper used by both listeners. It wraps the map in an EventDispatchTask and posts it
     * to mainHandler, so the event is handled on the main thread whatever thread calls this.
     */
    public static final void emit(BlePeripheral plugin, Map event) {
        plugin.mainHandler.post(new EventDispatchTask(9, plugin, event));
    }

    /**
     * Below Android 12 (API 31) there are no runtime Bluetooth permissions, so this returns true.
     * From API 31 on, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT must both be granted.
     */
    public final boolean hasBlePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Context context = this.context;
            return ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_ADVERTISE")
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Any missing precondition (permission, a device for the address, server, service,
     * characteristic) makes this return without a log. The send call still reports true either
     * way.
     */
    public final void sendNotification(String address, String data) {
        if (!hasBlePermissions()) {
            return;
        }

        BluetoothDevice device = (BluetoothDevice) connectedDevices.get(address);
        if (device == null) {
            return;
        }

        BluetoothGattServer server = gattServer;
        if (server == null) {
            return;
        }

        BluetoothGattService service = server.getService(SERVICE_UUID);
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
        if (characteristic == null) {
            return;
        }

        try {
            // The text goes out as UTF-8 with confirm set to false, i.e. as a notification rather
            // than an indication. setValue stores it on the shared characteristic, which therefore
            // holds the last text sent to any device.
            byte[] bytes = data.getBytes(Charset.forName("UTF-8"));
            characteristic.setValue(bytes);
            BluetoothGattServer currentServer = gattServer;
            if (currentServer != null) {
                currentServer.notifyCharacteristicChanged(device, characteristic, false);
            }
        } catch (Exception e) {
            Log.e("BlePeripheral", "sendNotification error: " + e.getMessage());
        }
    }

    /**
     * Dispatches on the string in call.a. Each known case answers result.a with a Boolean and
     * returns; a null or unknown name falls through to result.b().
     */
    public static void handleMethodCall(BlePeripheral plugin, m call, l_2 result) {
        String method = call.a;
        if (method != null) {
            switch (method) {
                case "start": {
                    if (!plugin.hasBlePermissions()) {
                        result.a(Boolean.FALSE);
                        return;
                    }

                    BluetoothManager manager = (BluetoothManager) plugin.context.getSystemService(Context.BLUETOOTH_SERVICE);
                    plugin.bluetoothManager = manager;
                    // A server left by an earlier start without a stop is closed first.
                    if (plugin.gattServer != null) {
                        plugin.gattServer.close();
                    }
                    // gattServerListener receives every read, write, descriptor and connection
                    // callback for this server.
                    BluetoothGattServer server = manager.openGattServer(plugin.context, plugin.gattServerListener);
                    plugin.gattServer = server;
                    BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    // Read-only characteristic; GattServerListener answers its reads from
                    // characteristicValue.
                    service.addCharacteristic(new BluetoothGattCharacteristic(READ_CHARACTERISTIC_UUID,
                            BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ));
                    // Clients write on this characteristic and subscribe to its notifications
                    // through the configuration descriptor.
                    BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE_CHARACTERISTIC_UUID,
                            BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                            BluetoothGattCharacteristic.PERMISSION_WRITE);
                    write.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                    service.addCharacteristic(write);
                    server.addService(service);

                    // getBluetoothLeAdvertiser returns null when Bluetooth is off. start then
                    // answers false, but the GATT server opened above stays open until stop.
                    BluetoothAdapter adapter = manager.getAdapter();
                    plugin.advertiser = adapter != null ? adapter.getBluetoothLeAdvertiser() : null;
                    if (plugin.advertiser == null) {
                        result.a(Boolean.FALSE);
                        return;
                    }

                    // Connectable, so centrals can reach the GATT server. Only the service UUID is
                    // advertised; the other settings keep the platform defaults.
                    AdvertiseSettings settings = new AdvertiseSettings.Builder().setConnectable(true).build();
                    AdvertiseData data = new AdvertiseData.Builder().addServiceUuid(new ParcelUuid(SERVICE_UUID)).build();
                    // The outcome arrives later through advertiseListener as an event.
                    plugin.advertiser.startAdvertising(settings, data, plugin.advertiseListener);
                    // True means advertising was requested, not that it started.
                    result.a(Boolean.TRUE);
                    return;
                }
                case "stop": {
                    // Each part is skipped when it is null, so stop also works without a prior
                    // start.
                    BluetoothLeAdvertiser advertiser = plugin.advertiser;
                    if (advertiser != null) {
                        advertiser.stopAdvertising(plugin.advertiseListener);
                    }

                    BluetoothGattServer server = plugin.gattServer;
                    if (server != null) {
                        server.close();
                    }
                    // With gattServer null and the collections empty, later send calls return
                    // early until start runs again. characteristicValue and advertiser are kept.
                    plugin.gattServer = null;
                    plugin.connectedDevices.clear();
                    plugin.subscribedDevices.clear();
                    plugin.deviceStates.clear();
                    plugin.advertising = false;
                    result.a(Boolean.TRUE);
                    return;
                }
                // A null data is sent as an empty string. A null address finds no device in the
                // map, so nothing is sent. The call reports true either way.
                case "send": {
                    String address = (String) call.a("address");
                    String data = (String) call.a("data");
                    plugin.sendNotification(address, data == null ? "" : data);
                    result.a(Boolean.TRUE);
                    return;
                }
                // Changes only what later reads return; subscribed devices are not notified.
                case "setValue": {
                    String value = (String) call.a("value");
                    plugin.characteristicValue = (value == null ? "" : value).getBytes(Charset.forName("UTF-8"));
                    result.a(Boolean.TRUE);
                    return;
                }
                default:
                    break;
            }
        }

        result.b();
    }
}
