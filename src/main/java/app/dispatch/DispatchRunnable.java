/*
 * Carries one deferred piece of plugin work: a received BLE write, handed on as an event, or an
 * outgoing Wi-Fi Direct message, written over a fresh socket. The four fields are set once in the
 * constructor and read by run(), which picks the branch from kind.
 */
package app.dispatch;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.core.Pair;
import app.nearby.WifiDirectPlugin;

import hc.p_2;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Kind 2 delivers a BLE write (target: the device, body: the text) as message_received, on the main
 * looper. Kind 3 sends a Wi-Fi Direct message (target: the address, body: the json) to the peer's
 * server, on the plugin's executor.
 */
public final class DispatchRunnable implements Runnable {
    public final Object plugin;
    public final Object target;
    public final Object body;
    public final int kind;

    public DispatchRunnable(Object plugin, Object target, Object body, int kind) {
        this.plugin = plugin;
        this.target = target;
        this.body = body;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 has its own branch. Every other kind, not just 3, takes the socket path and
        // casts target and body to String.
        switch (kind) {
            case 2: {
                BluetoothDevice device = (BluetoothDevice) target;
                // Kind 9 makes EventDispatchTask read the BlePeripheral's sink. Calling run()
                // directly keeps the event on the thread already running this task.
                new EventDispatchTask(9, plugin, p_2.e0(
                    new Pair("event", "message_received"),
                    new Pair("address", device.getAddress()),
                    new Pair("data", body)
                )).run();
                return;
            }
            default: {
                // A failed send is only logged: the call already answered TRUE.
                try (Socket socket = new Socket((String) target, WifiDirectPlugin.PORT)) {
                    OutputStream out = socket.getOutputStream();
                    // The socket is closed at the end of the try block, and the server reads until
                    // that end of stream, so closing marks where one message stops.
                    out.write(((String) body).getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    Log.e("WifiDirectPlugin", "send error: " + e.getMessage());
                }
            }
        }
    }
}
