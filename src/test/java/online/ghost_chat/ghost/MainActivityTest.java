/*
 * With no permissions granted, a BLE setValue call with value "hi" and a Wi-Fi Direct disconnect
 * call must each answer true through the result holder by the time call returns.
 */
package online.ghost_chat.ghost;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAnswersOnBothChannels() {
        DartSide dart = new DartSide();
        assertEquals(Boolean.TRUE, dart.call(DartSide.BLE, "setValue", "value", "hi").success);
        assertEquals(Boolean.TRUE, dart.call(DartSide.WIFI, "disconnect").success);
    }
}
