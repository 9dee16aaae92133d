package unnamed;

/**
 * Whether the monitor's features (following the activities among them) are on: as long as the
 * APM is enabled.
 */
public final class FeatureSwitch {
    private FeatureSwitch() {
    }

    public static boolean isEnabled() {
        return GlobalConfig.enabled;
    }
}
