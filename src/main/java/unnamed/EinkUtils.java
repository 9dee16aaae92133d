package unnamed;

/**
 * Whether the app runs on an e-ink reader (DeviceUtils tells).
 */
public final class EinkUtils {
    private EinkUtils() {
    }

    public static boolean isEinkVersion() {
        return DeviceUtils.isEinkVersion();
    }
}
