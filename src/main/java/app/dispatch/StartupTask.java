/*
 * Runs one blocking server loop for WifiDirectPlugin: it binds the port, publishes the socket on
 * the plugin, then accepts and reads connections one at a time, turning each into an event through
 * sendEvent. The loop ends only when accept() throws, and closing the published socket is what
 * makes it throw.
 */
package app.dispatch;

import android.util.Log;

import app.core.Pair;
import app.nearby.WifiDirectPlugin;

import hc.p_2;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Kind 8 runs the Wi-Fi Direct server: it listens on the port and reports each connection's whole
 * text as message_received, until the server socket is closed.
 */
public final class StartupTask implements Runnable {
    public final int kind;
    public final Object plugin;

    public StartupTask(int kind, Object plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        WifiDirectPlugin wifiDirect = (WifiDirectPlugin) plugin;
        ServerSocket server = null;
        try {
            // If binding fails, server stays null, serverSocket is never set and the error is
            // logged below.
            server = new ServerSocket(WifiDirectPlugin.PORT);
            // Publishing the socket lets stop close it from another thread. Callers wait for this
            // field to turn non-null to know the server is up.
            wifiDirect.serverSocket = server;
            while (true) {
                // Clients are served one after another, so a slow sender holds up the next
                // accept() until its stream ends.
                Socket client = server.accept();
                try (client) {
                    // readAllBytes returns only at end of stream, so a message is everything the
                    // peer writes before closing its socket, decoded as UTF-8 the way
                    // DispatchRunnable encodes it.
                    String json = new String(client.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                    wifiDirect.sendEvent(p_2.e0(
                        new Pair("event", "message_received"),
                        new Pair("address", client.getInetAddress().getHostAddress()),
                        new Pair("json", json)
                    ));
                } catch (IOException e) {
                    // A failure on one connection is logged, and the loop goes on to the next
                    // accept().
                    Log.e("WifiDirectPlugin", "receive error: " + e.getMessage());
                }
            }
        } catch (IOException e) {
            // Closing the socket (stop) ends accept() with an exception: that end is quiet.
            if (server == null || !server.isClosed()) {
                Log.e("WifiDirectPlugin", "server error: " + e.getMessage());
            }
        }
    }
}
