/*
 * Callback for a Wi-Fi Direct connect request made by WifiDirectPlugin's connect call. A failure
 * becomes a connect_failed event with the platform reason code, sent through plugin.sendEvent.
 * Success only logs the target address and sends no event.
 */
package app.nearby;

import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import app.core.Pair;

import hc.p_2;

import java.util.Map;

public final class ConnectListener implements WifiP2pManager.ActionListener {
    public final String deviceAddress;
    public final WifiDirectPlugin plugin;

    public ConnectListener(String address, WifiDirectPlugin wifiDirectPlugin) {
        deviceAddress = address;
        plugin = wifiDirectPlugin;
    }

    @Override
    public void onFailure(int code) {
        Map event = p_2.e0(new Pair("event", "connect_failed"), new Pair("reason", code));
        plugin.sendEvent(event);
    }

    @Override
    public void onSuccess() {
        Log.d("WifiDirectPlugin", "Connect initiated to " + deviceAddress);
    }
}
