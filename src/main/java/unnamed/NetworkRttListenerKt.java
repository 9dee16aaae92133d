/*
 * Static default bodies for two networkRTTLevelListener methods; each ignores the listener and
 * returns -1.
 */
package unnamed;

import com.ss.ttvideoengine.info.networkRTTLevelListener;

public final class NetworkRttListenerKt {
    public static int $default$getNetworkRTTMs(networkRTTLevelListener listener) {
        return -1;
    }

    public static int $default$onNetworkLog(networkRTTLevelListener listener) {
        return -1;
    }
}
