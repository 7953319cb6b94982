/*
 * Drives Wi-Fi Direct through handleMethodCall. init fetches the WifiP2pManager and channel,
 * registers a WifiP2pReceiver for four P2P broadcasts, and queues a StartupTask when no open
 * server socket exists. discover, connect and disconnect pass through to the manager. send runs a
 * DispatchRunnable on the executor, and stop undoes the receiver and socket. The listener classes
 * report back through sendEvent, and GroupInfoListener writes isGroupOwner and groupOwnerAddress.
 */
package app.nearby;

import app.dispatch.DispatchRunnable;
import app.dispatch.EventDispatchTask;
import app.dispatch.StartupTask;
import app.dispatch.WifiP2pReceiver;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import d9.l_2;

import java.net.ServerSocket;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import online.ghost_chat.ghost.MainActivity;

import pb.m;
import pb.p_2;

public final class WifiDirectPlugin {
    // The port that the group's server listens on and that send connects to.
    public static final int PORT = 8988;
    public final Context context;
    public final p_2 methodChannel;
    public final o0.h eventChannel;
    public final Handler mainHandler;
    /**
     * StartupTask and send's DispatchRunnable run on this pool, off the main thread.
     */
    public final ExecutorService executor;
    public pb.g_2 eventSink;
    public WifiP2pManager wifiP2pManager;
    public WifiP2pManager.Channel channel;
    public WifiP2pReceiver receiver;
    /**
     * When this is null or closed, init and GroupInfoListener queue a StartupTask; stop closes it
     * and sets it to null.
     */
    public ServerSocket serverSocket;
    /**
     * Written by GroupInfoListener when a group forms. Neither stop nor a disconnected event
     * resets these fields.
     */
    public boolean isGroupOwner;
    public String groupOwnerAddress;

    /**
     * No Wi-Fi Direct work happens until init.
     */
    public WifiDirectPlugin(MainActivity activity, fb.c_2 binding) {
        Objects.requireNonNull(activity);
        context = activity;
        gb.b_2 dartExecutor = binding.c;
        methodChannel = new p_2(dartExecutor.t, "ghostchat/wifi_direct");
        eventChannel = new o0.h(dartExecutor.t, "ghostchat/wifi_direct/events");
        mainHandler = new Handler(Looper.getMainLooper());
        executor = Executors.newCachedThreadPool();
    }

    /**
     * From Android 13 (API 33) this checks NEARBY_WIFI_DEVICES; earlier versions check fine
     * location instead. Only discover and connect consult it.
     */
    public final boolean hasWifiPermission() {
        Context context = this.context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(context, "android.permission.NEARBY_WIFI_DEVICES")
                    == PackageManager.PERMISSION_GRANTED;
        }

        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Listener callbacks call this. The map is wrapped in an EventDispatchTask and posted to the
     * main looper.
     */
    public final void sendEvent(Map event) {
        mainHandler.post(new EventDispatchTask(10, this, event));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * swallowed. The field is cleared either way, so a later init starts from no receiver.
     */
    private static void dropReceiver(WifiDirectPlugin plugin, Context context) {
        try {
            WifiP2pReceiver wifiReceiver = plugin.receiver;
            if (wifiReceiver != null) {
                context.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception ignored) {
            // The receiver may not be registered.
        }
        plugin.receiver = null;
    }

    /**
     * Dispatches on the string in call.a. Every known case answers result.a(TRUE), even when
     * nothing was done (e.g. discover without permission); a null or unknown name reaches
     * result.b().
     */
    public static void handleMethodCall(WifiDirectPlugin plugin, m call, l_2 result) {
        Executor executor = plugin.executor;
        Context context = plugin.context;
        String method = call.a;
        if (method != null) {
            switch (method) {
                case "init": {
                    Object systemService = context.getSystemService(Context.WIFI_P2P_SERVICE);
                    WifiP2pManager manager = systemService instanceof WifiP2pManager ? (WifiP2pManager) systemService : null;
                    plugin.wifiP2pManager = manager;
                    // When the service is unavailable, manager and channel stay null and later
                    // manager calls are skipped. init still registers the receiver and reports
                    // true.
                    plugin.channel = manager != null ? manager.initialize(context, Looper.getMainLooper(), null) : null;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.wifi.p2p.STATE_CHANGED");
                    filter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
                    filter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
                    filter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
                    // A receiver left by an earlier init without a stop is dropped first.
                    dropReceiver(plugin, context);
                    WifiP2pReceiver wifiReceiver = new WifiP2pReceiver(3, plugin);
                    plugin.receiver = wifiReceiver;
                    // From API 33 the receiver is registered as not exported; system broadcasts
                    // still reach it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(wifiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        context.registerReceiver(wifiReceiver, filter);
                    }

                    // Repeated init calls do not queue a second StartupTask while a socket is
                    // open.
                    ServerSocket socket = plugin.serverSocket;
                    if (socket == null || socket.isClosed()) {
                        executor.execute(new StartupTask(8, plugin));
                    }

                    result.a(Boolean.TRUE);
                    return;
                }
                case "send": {
                    // A missing json or address becomes an empty string. True is returned before
                    // the DispatchRunnable runs, so sending errors never reach this result.
                    String json = (String) call.a("json");
                    if (json == null) {
                        json = "";
                    }

                    String address = (String) call.a("address");
                    if (address == null) {
                        address = "";
                    }

                    executor.execute(new DispatchRunnable(plugin, address, json, 3));
                    result.a(Boolean.TRUE);
                    return;
                }
                case "stop": {
                    // The receiver is dropped first, then the socket is closed (close errors
                    // ignored), then discovery stops. The manager, channel and any group are kept,
                    // so discover and connect still reach the manager after stop.
                    dropReceiver(plugin, context);

                    try {
                        ServerSocket socket = plugin.serverSocket;
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception ignored) {
                        // Closing errors are not relevant when stopping.
                    }
                    plugin.serverSocket = null;

                    WifiP2pManager manager = plugin.wifiP2pManager;
                    if (manager != null) {
                        // With a null listener, the outcome of stopping discovery is not reported.
                        manager.stopPeerDiscovery(plugin.channel, null);
                    }

                    result.a(Boolean.TRUE);
                    return;
                }
                case "discover": {
                    if (plugin.hasWifiPermission()) {
                        WifiP2pManager manager = plugin.wifiP2pManager;
                        if (manager != null) {
                            // The result of starting discovery comes back through DiscoverListener
                            // as an event. Without permission nothing is requested and no event
                            // follows.
                            manager.discoverPeers(plugin.channel, new DiscoverListener(plugin));
                        }
                    }

                    result.a(Boolean.TRUE);
                    return;
                }
                case "disconnect": {
                    WifiP2pManager manager = plugin.wifiP2pManager;
                    if (manager != null) {
                        // Leaves the current group. With no listener, neither success nor failure
                        // is reported.
                        manager.removeGroup(plugin.channel, null);
                    }

                    result.a(Boolean.TRUE);
                    return;
                }
                case "connect": {
                    // The config carries only the address; the other WifiP2pConfig fields keep
                    // their defaults. A failure comes back as connect_failed through
                    // ConnectListener.
                    String deviceAddress = (String) call.a("deviceAddress");
                    if (deviceAddress == null) {
                        deviceAddress = "";
                    }

                    if (plugin.hasWifiPermission()) {
                        WifiP2pConfig config = new WifiP2pConfig();
                        config.deviceAddress = deviceAddress;
                        WifiP2pManager manager = plugin.wifiP2pManager;
                        if (manager != null) {
                            manager.connect(plugin.channel, config, new ConnectListener(deviceAddress, plugin));
                        }
                    }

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
