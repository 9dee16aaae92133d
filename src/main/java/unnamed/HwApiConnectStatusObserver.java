package unnamed;

/**
 * Told how the shared HMS client's connection went: ConnectionCallbacks under the name that its callers use.
 */
public interface HwApiConnectStatusObserver extends ConnectionCallbacks {
}
