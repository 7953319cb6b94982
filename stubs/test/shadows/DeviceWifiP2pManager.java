package shadows;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * Stand-in for the Wi-Fi Direct device, where Robolectric leaves discovery unshadowed: discovery
 * succeeds or fails with the reason a run sets, and the peer list holds the devices a run sets.
 * Removing the group drops it, where Robolectric only answers the listener.
 */
@Implements(WifiP2pManager.class)
public class DeviceWifiP2pManager extends ShadowWifiP2pManager {
    /** The reason discovery fails with; -1 lets it succeed. */
    public static int discoverFailure = -1;
    public static final List<WifiP2pDevice> peers = new ArrayList<>();

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        // Answers at once with no request made; the platform answers after the framework does.
        if (discoverFailure >= 0) {
            listener.onFailure(discoverFailure);
        } else {
            listener.onSuccess();
        }
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        // The platform asks the framework for peers; here the set list is copied.
        listener.onPeersAvailable(new WifiP2pDeviceList(new ArrayList<>(peers)));
    }

    @Override
    @Implementation
    protected void removeGroup(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        setGroupInfo(channel, null);
        super.removeGroup(channel, listener);
    }

    @Implementation
    protected void stopPeerDiscovery(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
