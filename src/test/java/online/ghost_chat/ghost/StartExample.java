/*
 * Nothing is asserted except through await, which fails the run when either event list is still
 * empty after five seconds. The printed lines are the output to read.
 */
package online.ghost_chat.ghost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as a user runs it: MainActivity comes up, the Dart side listens on both event channels
 * and calls init on the Wi-Fi Direct channel. Each result and event is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        DartSide dart = new DartSide("android.permission.NEARBY_WIFI_DEVICES",
                "android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        // success is read right after call returns, so a handler that answers later prints null.
        System.out.println("wifi_direct init -> " + dart.call(DartSide.WIFI, "init").success);
        System.out.println("wifi_direct discover -> " + dart.call(DartSide.WIFI, "discover").success);
        System.out.println("ble_peripheral start -> " + dart.call(DartSide.BLE, "start").success);
        DartSide.await(() -> !dart.wifiEvents.isEmpty() && !dart.bleEvents.isEmpty());
        dart.wifiEvents.forEach(event -> System.out.println("wifi_direct event: " + event));
        dart.bleEvents.forEach(event -> System.out.println("ble_peripheral event: " + event));
        // Both services are stopped only after events from each have arrived and been printed.
        System.out.println("wifi_direct stop -> " + dart.call(DartSide.WIFI, "stop").success);
        System.out.println("ble_peripheral stop -> " + dart.call(DartSide.BLE, "stop").success);
    }
}
