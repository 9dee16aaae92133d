package unnamed;

/**
 * The device and app-variant checks of DeviceUtils under the name that part of the callers use.
 */
public final class DeviceUtils3 extends DeviceUtils {
    private DeviceUtils3() {
    }
}
