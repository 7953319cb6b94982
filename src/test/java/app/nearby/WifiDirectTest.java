/*
 * Drives WifiDirectPlugin through DartSide with a shadow WifiP2pManager. Init sets up the channel,
 * the receiver and a real listening server on the port; broadcasts are sent through the activity,
 * and results come back as wifi events. Because the server socket is real, send reaches it over
 * loopback, and each test stops the plugin and waits for the port to be free before binding again.
 */
package app.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import online.ghost_chat.ghost.DartSide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import shadows.DeviceWifiP2pManager;

@RunWith(RobolectricTestRunner.class)
public class WifiDirectTest {
    private DartSide dart;
    private WifiDirectPlugin plugin;

    @Before
    public void init() {
        dart = new DartSide("android.permission.NEARBY_WIFI_DEVICES");
        plugin = dart.activity.wifiDirect;
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "init").success);
        // The server binds on its own thread, so init's answer comes before serverSocket is set.
        DartSide.await(() -> plugin.serverSocket != null);
    }

    @After
    public void stop() {
        // Stopping closes the real server socket so the next test's init can bind the port.
        dart.call(DartSide.WIFI, "stop");
        // These shadow settings are static, so they are restored to keep one test's discover
        // failure and peers out of the next.
        DeviceWifiP2pManager.discoverFailure = -1;
        DeviceWifiP2pManager.peers.clear();
    }

    private DeviceWifiP2pManager device() {
        return Shadow.extract(plugin.wifiP2pManager);
    }

    // The JVM frees a closed server's port only once the thread blocked in its accept() has left
    // it, so a server started at once after a close can fail to bind: wait until the port is free.
    private static void awaitPortFree() {
        DartSide.await(() -> {
            // Binding a probe socket and closing it at once succeeds only when nothing else holds
            // the port.
            try (ServerSocket probe = new ServerSocket(WifiDirectPlugin.PORT)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    private List<Map> broadcast(String action) {
        // Old events are cleared first, so the returned list holds only what this broadcast
        // caused. It is the live list, not a copy.
        dart.wifiEvents.clear();
        dart.activity.sendBroadcast(new Intent(action));
        DartSide.await(() -> !dart.wifiEvents.isEmpty());
        return dart.wifiEvents;
    }

    @Test
    public void initSetsUpManagerReceiverAndServer() {
        assertNotNull(plugin.channel);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == plugin.receiver));
        // The server listens on the plugin's fixed port.
        assertEquals(WifiDirectPlugin.PORT, plugin.serverSocket.getLocalPort());
    }

    @Test
    public void discoverReportsStartFailureAndPeers() {
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "discover").success);
        DartSide.await(() -> dart.wifiEvents.size() == 1);
        assertEquals("discover_started", dart.wifiEvents.get(0).get("event"));

        // With a discover failure set, the same call still answers, and the failure arrives as
        // discover_failed with the reason.
        DeviceWifiP2pManager.discoverFailure = 2;
        dart.call(DartSide.WIFI, "discover");
        DartSide.await(() -> dart.wifiEvents.size() == 2);
        assertEquals(Map.of("event", "discover_failed", "reason", 2), dart.wifiEvents.get(1));

        WifiP2pDevice peer = new WifiP2pDevice();
        peer.deviceName = "phone";
        peer.deviceAddress = "aa:bb:cc:dd:ee:ff";
        peer.status = WifiP2pDevice.AVAILABLE;
        DeviceWifiP2pManager.peers.add(peer);
        // A peers-changed broadcast makes the receiver request peers, and each peer becomes one
        // peer_found event with name, address and status.
        assertEquals(List.of(Map.of("event", "peer_found", "deviceName", "phone", "deviceAddress", "aa:bb:cc:dd:ee:ff",
                "status", WifiP2pDevice.AVAILABLE)), broadcast(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
    }

    @Test
    public void discoverWithoutPermissionAnswersTrueAndSendsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.NEARBY_WIFI_DEVICES");
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "discover").success);
        DartSide.await(() -> true);
        assertTrue(dart.wifiEvents.isEmpty());
    }

    @Test
    public void connectReportsFailureAndConnectionInfo() throws Exception {
        // A BUSY failure on the next action does not change the call's answer. It comes back
        // instead as connect_failed with the reason.
        device().setNextActionFailure(WifiP2pManager.BUSY);
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "connect", "deviceAddress", "aa:bb:cc:dd:ee:ff").success);
        DartSide.await(() -> !dart.wifiEvents.isEmpty());
        assertEquals(Map.of("event", "connect_failed", "reason", WifiP2pManager.BUSY), dart.wifiEvents.get(0));

        // Owning the group with no open server starts a new one.
        ServerSocket old = plugin.serverSocket;
        // The old server is closed and the port freed so that the group-owner path can bind a new
        // one.
        old.close();
        awaitPortFree();
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = true;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        device().setConnectionInfo(plugin.channel, info);
        assertEquals(List.of(Map.of("event", "connected", "isGroupOwner", true, "groupOwnerAddress", "127.0.0.1")),
                broadcast(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
        DartSide.await(() -> plugin.serverSocket != old && plugin.serverSocket != null);

        // A default WifiP2pInfo has no group formed, which is reported as disconnected.
        device().setConnectionInfo(plugin.channel, new WifiP2pInfo());
        assertEquals(List.of(Map.of("event", "disconnected")), broadcast(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
    }

    @Test
    public void sendReachesTheListeningServer() {
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "send", "json", "{\"text\":\"hé\"}", "address", "127.0.0.1").success);
        DartSide.await(() -> !dart.wifiEvents.isEmpty());
        assertEquals(Map.of("event", "message_received", "address", "127.0.0.1", "json", "{\"text\":\"hé\"}"),
                dart.wifiEvents.get(0));
    }

    @Test
    public void disconnectRemovesTheGroup() {
        device().setGroupInfo(plugin.channel, new WifiP2pGroup());
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "disconnect").success);
        WifiP2pGroup[] group = {new WifiP2pGroup()};
        // Asking for group info afterwards yields null once disconnect has removed the group.
        plugin.wifiP2pManager.requestGroupInfo(plugin.channel, found -> group[0] = found);
        DartSide.await(() -> group[0] == null);
    }

    @Test
    public void stopReleasesEverythingAndInitStartsAgain() {
        ServerSocket server = plugin.serverSocket;
        // Stop closes the server, clears serverSocket and receiver, and unregisters the broadcast
        // receiver.
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "stop").success);
        assertTrue(server.isClosed());
        assertNull(plugin.serverSocket);
        assertNull(plugin.receiver);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver instanceof app.dispatch.WifiP2pReceiver));

        // Init after stop needs the port free, and it then publishes a new server socket.
        awaitPortFree();
        dart.call(DartSide.WIFI, "init");
        DartSide.await(() -> plugin.serverSocket != null);
        assertNotSame(server, plugin.serverSocket);
        // Any unknown method name answers not implemented.
        assertTrue(dart.call(DartSide.WIFI, "unknown").notImplemented);
    }
}
