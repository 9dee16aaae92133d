package unnamed;

/**
 * The app-variant checks of DeviceUtils under the name that the account converter uses.
 */
public final class DeviceVersionUtil extends DeviceUtils {
    private DeviceVersionUtil() {
    }
}
