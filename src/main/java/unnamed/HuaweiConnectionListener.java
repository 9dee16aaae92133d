package unnamed;

/**
 * Told how the HMS client's connection for the account sign-in went: ConnectionCallbacks under the
 * name that its callers use.
 */
public interface HuaweiConnectionListener extends ConnectionCallbacks {
}
