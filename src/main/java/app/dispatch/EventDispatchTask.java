/*
 * Delivers one prepared event map to whichever plugin's sink the kind selects. DispatchRunnable
 * builds kind 9 tasks for BLE writes.
 */
package app.dispatch;

import app.nearby.BlePeripheral;
import app.nearby.WifiDirectPlugin;

import java.util.Map;

/**
 * Hands one event to a plugin's event sink on the thread that runs it. Kind 9 is a BlePeripheral's
 * event, kind 10 a WifiDirectPlugin's. With no sink set (nobody listens), the event is dropped.
 */
public final class EventDispatchTask implements Runnable {
    public final int kind;
    public final Object plugin;
    public final Map event;

    public EventDispatchTask(int kind, Object plugin, Map event) {
        this.kind = kind;
        this.plugin = plugin;
        this.event = event;
    }

    @Override
    public void run() {
        pb.g_2 sink;
        switch (kind) {
            case 9:
                sink = ((BlePeripheral) plugin).eventSink;
                break;
            // Every kind other than 9 reads the WifiDirectPlugin's sink.
            default:
                sink = ((WifiDirectPlugin) plugin).eventSink;
                break;
        }

        // The sink is read once into a local, so an onCancel that clears the field after this
        // check cannot make the call below dereference null.
        if (sink != null) {
            sink.a(event);
        }
    }
}
