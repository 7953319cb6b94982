/*
 * Wires both nearby plugins into the Flutter engine once it is configured. Each plugin is built
 * with the engine, stored on the activity so other code can reach it, and given a method handler
 * and a stream handler. Event delivery depends on the stream handler: it stores the sink on the
 * plugin while Dart listens and clears it on cancel, and EventDispatchTask drops events whenever
 * that field is null.
 */
package online.ghost_chat.ghost;

import app.nearby.BlePeripheral;
import app.nearby.WifiDirectPlugin;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Creates both plugins on the engine and joins each to its channels: method calls go to the
 * plugin's handleMethodCall, and a listener on the event channel becomes the plugin's event sink.
 */
public class MainActivity extends FlutterActivity {
    public WifiDirectPlugin wifiDirect;
    public BlePeripheral blePeripheral;

    @Override
    public void configureFlutterEngine(fb.c_2 flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        WifiDirectPlugin wifi = new WifiDirectPlugin(this, flutterEngine);
        BlePeripheral ble = new BlePeripheral(this, flutterEngine);
        wifiDirect = wifi;
        blePeripheral = ble;

        // The lambdas capture the local plugin, so each call goes to the instance made here even
        // if the field is later replaced.
        wifi.methodChannel.setMethodCallHandler((call, result) -> WifiDirectPlugin.handleMethodCall(wifi, call, result));
        wifi.eventChannel.setStreamHandler(new pb.h() {
            @Override
            public void w(pb.g_2 events) {
                wifi.eventSink = events;
            }

            @Override
            public void onCancel() {
                // With the sink cleared, later events are dropped rather than sent to a cancelled
                // stream.
                wifi.eventSink = null;
            }
        });

        ble.methodChannel.setMethodCallHandler((call, result) -> BlePeripheral.handleMethodCall(ble, call, result));
        ble.eventChannel.setStreamHandler(new pb.h() {
            @Override
            public void w(pb.g_2 events) {
                ble.eventSink = events;
            }

            @Override
            public void onCancel() {
                ble.eventSink = null;
            }
        });
    }
}
