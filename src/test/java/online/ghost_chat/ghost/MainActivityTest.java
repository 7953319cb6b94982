package online.ghost_chat.ghost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAnswersOnBothChannelsAndRefusesUnknownOnes() {
        DartSide dart = new DartSide("android.permission.BLUETOOTH_ADVERTISE", "android.permission.BLUETOOTH_CONNECT");
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "setValue", "value", "hi").success);
        assertTrue(dart.call(DartSide.WIFI, "nope").notImplemented);
        assertTrue(dart.call("ghostchat/unknown", "init").notImplemented);
    }
}
