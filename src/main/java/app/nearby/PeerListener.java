/*
 * Receives a Wi-Fi Direct peer list and sends one peer_found event per device through
 * WifiDirectPlugin.sendEvent. Each event carries the device name, the address and the numeric
 * status.
 */
package app.nearby;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import app.core.Pair;

import hc.p_2;

import java.util.Map;

public final class PeerListener implements WifiP2pManager.PeerListListener {
    public final WifiDirectPlugin plugin;

    public PeerListener(WifiDirectPlugin wifiDirectPlugin) {
        plugin = wifiDirectPlugin;
    }

    @Override
    public void onPeersAvailable(WifiP2pDeviceList deviceList) {
        // An empty list sends nothing. Nothing is deduplicated, so a device that appears in
        // several lists is reported once per call.
        for (WifiP2pDevice peer : deviceList.getDeviceList()) {
            Map event = p_2.e0(
                new Pair("event", "peer_found"),
                new Pair("deviceName", peer.deviceName),
                new Pair("deviceAddress", peer.deviceAddress),
                new Pair("status", peer.status)
            );
            plugin.sendEvent(event);
        }
    }
}
