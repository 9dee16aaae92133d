package unnamed;

/**
 * The reading preferences the user has picked (category names), handed to plugins through
 * PluginRely.getUserPrefs. Empty while none are picked; nothing in this tree picks any yet.
 */
public final class UserPrefsConfig {

    public static volatile String[] userPrefs = new String[0];

    private UserPrefsConfig() {
    }
}
