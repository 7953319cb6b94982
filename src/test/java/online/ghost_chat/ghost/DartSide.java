/*
 * Each event the app sends on a channel's "/events" stream is appended to that channel's list.
 * call invokes a handler synchronously and returns its result holder. await pumps the main looper
 * between checks.
 */
package online.ghost_chat.ghost;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the Dart side for a run: starts MainActivity with the given permissions granted, listens on
 * both event channels and calls methods through the Flutter messenger stand-in.
 */
public final class DartSide {
    public static final String WIFI = "ghostchat/wifi_direct";
    public static final String BLE = "ghostchat/ble_peripheral";

    public final MainActivity activity;
    public final List<Map> wifiEvents = new ArrayList<>();
    public final List<Map> bleEvents = new ArrayList<>();

    public DartSide(String... permissions) {
        // Permissions are granted before setup() creates the activity, so checks made during
        // onCreate already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.engine.c.t.listen(WIFI + "/events", event -> wifiEvents.add((Map) event));
        activity.engine.c.t.listen(BLE + "/events", event -> bleEvents.add((Map) event));
    }

    /** Calls a method with arguments given as key, value, key, value. */
    public d9.l_2 call(String channel, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new LinkedHashMap<>();
        // Reads pairs two at a time. An odd count throws ArrayIndexOutOfBoundsException, a
        // non-String key throws ClassCastException, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        d9.l_2 result = new d9.l_2();
        // A channel with no registered handler sets notImplemented instead of success, and a
        // handler that answers later leaves success null when this returns.
        activity.engine.c.t.invokeMethod(channel, method, arguments, result);
        return result;
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks queued on the main looper before each check, so callbacks posted
            // there can change what the condition reads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }
}
