/*
 * Turns Wi-Fi Direct broadcasts into requests on the plugin's WifiP2pManager and channel. The
 * answers come back through PeerListener and GroupInfoListener, which hold the plugin so they can
 * report events.
 */
package app.dispatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pManager;

import app.nearby.GroupInfoListener;
import app.nearby.PeerListener;
import app.nearby.WifiDirectPlugin;

/**
 * Kind 3 follows Wi-Fi Direct broadcasts: a peer change asks for the peer list, a connection change
 * for the connection info. The state and this-device changes need nothing.
 */
public final class WifiP2pReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object plugin;

    public WifiP2pReceiver(int kind, Object plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiDirectPlugin wifiDirect = (WifiDirectPlugin) plugin;
        WifiP2pManager manager = wifiDirect.wifiP2pManager;
        // Without a manager there is no channel to ask on, so the broadcast is ignored.
        if (manager == null) {
            return;
        }

        String action = intent.getAction();
        // These literals equal WifiP2pManager's peers-changed and connection-changed action
        // constants. Any other action falls through with no request.
        if ("android.net.wifi.p2p.PEERS_CHANGED".equals(action)) {
            // Without permission the peer request is skipped silently, so discover can answer TRUE
            // and yet no peer event ever follows.
            if (wifiDirect.hasWifiPermission()) {
                manager.requestPeers(wifiDirect.channel, new PeerListener(wifiDirect));
            }
        } else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
            // Connection info is asked for with no permission check. Each change triggers a new
            // request, and the answer is reported as connected or disconnected.
            manager.requestConnectionInfo(wifiDirect.channel, new GroupInfoListener(wifiDirect));
        }
    }
}
