/*
 * Callback for WifiDirectPlugin's discover call that turns the result of starting peer discovery
 * into an event. Success gives discover_started, and failure gives discover_failed with the
 * platform reason code. Both are sent through plugin.sendEvent, which posts to the main thread.
 */
package app.nearby;

import android.net.wifi.p2p.WifiP2pManager;

import app.core.Pair;

import hc.p_2;

import java.util.Collections;
import java.util.Map;

public final class DiscoverListener implements WifiP2pManager.ActionListener {
    public final WifiDirectPlugin plugin;

    public DiscoverListener(WifiDirectPlugin wifiDirectPlugin) {
        plugin = wifiDirectPlugin;
    }

    @Override
    public void onFailure(int code) {
        Map event = p_2.e0(new Pair("event", "discover_failed"), new Pair("reason", code));
        plugin.sendEvent(event);
    }

    @Override
    public void onSuccess() {
        Map event = Collections.singletonMap("event", "discover_started");
        plugin.sendEvent(event);
    }
}
