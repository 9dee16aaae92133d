/*
 * Callback pair notified with a device id when that device connects or disconnects.
 */
package unnamed;

public interface ConnectionListener {
    void onConnected(String deviceId);
    void onDisconnected(String deviceId);
}
