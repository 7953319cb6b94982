package shadows;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGattServer;

/** Stand-in for the BLE radio's GATT server: it records each notification's device and value. */
@Implements(BluetoothGattServer.class)
public class DeviceBluetoothGattServer extends ShadowBluetoothGattServer {
    public final List<BluetoothDevice> notifiedDevices = new ArrayList<>();
    public final List<byte[]> notifiedValues = new ArrayList<>();

    @Implementation
    protected boolean notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic, boolean confirm) {
        notifiedDevices.add(device);
        notifiedValues.add(characteristic.getValue());
        // Always true and only records; the platform sends the notification to the device.
        return true;
    }
}
