package unnamed;

/**
 * The opened databases of the app under the name that the shelf and migration managers use:
 * DaoSessionManager, which getInstance hands out.
 */
public final class DatabaseConfigManager {
    private DatabaseConfigManager() {
    }

    public static DaoSessionManager getInstance() {
        return DaoSessionManager.getInstance();
    }
}
