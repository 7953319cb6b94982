/*
 * Receives the outcome of the advertising that BlePeripheral's start call requests. It records the
 * outcome in the peripheral's advertising flag and reports it as an event through
 * BlePeripheral.emit, logging under the BlePeripheral tag.
 */
package app.nearby;

import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.util.Log;

import app.core.Pair;

import hc.p_2;

import java.util.Collections;
import java.util.Map;

public final class AdvertiseListener extends AdvertiseCallback {
    public final BlePeripheral plugin;

    public AdvertiseListener(BlePeripheral peripheral) {
        plugin = peripheral;
    }

    @Override
    public void onStartFailure(int errorCode) {
        plugin.advertising = false;
        Log.e("BlePeripheral", "BLE advertising failed: " + errorCode);
        // Unlike the success event, the failure event also carries the platform error code under
        // the name error.
        BlePeripheral.emit(plugin, p_2.e0(new Pair("event", "advertising_failed"), new Pair("error", errorCode)));
    }

    @Override
    public void onStartSuccess(AdvertiseSettings settings) {
        plugin.advertising = true;
        Log.d("BlePeripheral", "BLE advertising started");
        Map event = Collections.singletonMap("event", "advertising_started");
        BlePeripheral.emit(plugin, event);
    }
}
