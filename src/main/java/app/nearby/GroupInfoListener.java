/*
 * Handles Wi-Fi Direct connection info. When a group has formed, it stores the role and owner
 * address on WifiDirectPlugin and sends a connected event. On the owner side it also queues a
 * StartupTask on the plugin's executor if there is no open server socket. Otherwise it sends a
 * disconnected event.
 */
package app.nearby;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import app.core.Pair;

import hc.p_2;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;

import app.dispatch.StartupTask;

public final class GroupInfoListener implements WifiP2pManager.ConnectionInfoListener {
    public final WifiDirectPlugin plugin;

    public GroupInfoListener(WifiDirectPlugin wifiDirectPlugin) {
        plugin = wifiDirectPlugin;
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        if (info.groupFormed) {
            plugin.isGroupOwner = info.isGroupOwner;
            InetAddress addr = info.groupOwnerAddress;
            // groupOwnerAddress stays null when the platform gives no address. The event below
            // uses an empty string instead, so receivers never get null there.
            plugin.groupOwnerAddress = addr != null ? addr.getHostAddress() : null;
            String ownerAddr = plugin.groupOwnerAddress;

            if (ownerAddr == null) {
                ownerAddr = "";
            }

            Map event = p_2.e0(
                new Pair("event", "connected"),
                new Pair("isGroupOwner", plugin.isGroupOwner),
                new Pair("groupOwnerAddress", ownerAddr)
            );
            plugin.sendEvent(event);

            // The group owner accepts incoming connections, so make sure its server is running.
            if (plugin.isGroupOwner) {
                ServerSocket socket = plugin.serverSocket;
                // This is the same null-or-closed check as in WifiDirectPlugin's init, so no task
                // is queued while a socket is open.
                if (socket == null || socket.isClosed()) {
                    plugin.executor.execute(new StartupTask(8, plugin));
                }
            }
        } else {
            // isGroupOwner and groupOwnerAddress keep their last values here.
            Map evt = Collections.singletonMap("event", "disconnected");
            plugin.sendEvent(evt);
        }
    }
}
