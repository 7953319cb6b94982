package shadows;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

/**
 * Stand-in for the BLE radio's advertiser, which Robolectric never lets call back: starting answers
 * success, or the failure code a run sets.
 */
@Implements(BluetoothLeAdvertiser.class)
public class DeviceBluetoothLeAdvertiser extends ShadowBluetoothLeAdvertiser {
    /** The error code advertising fails with; 0 lets it succeed. */
    public static int startFailure;

    @Override
    @Implementation
    protected void startAdvertising(AdvertiseSettings settings, AdvertiseData data, AdvertiseCallback callback) {
        super.startAdvertising(settings, data, callback);
        // The callback runs inside startAdvertising; the platform calls it back later.
        if (startFailure != 0) {
            callback.onStartFailure(startFailure);
        } else {
            callback.onStartSuccess(settings);
        }
    }
}
