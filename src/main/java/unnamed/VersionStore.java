/*
 * Shared holder, through INSTANCE, of one version string that starts as "0". Get and save are
 * synchronized so threads see each other's updates.
 */
package unnamed;

public final class VersionStore {
    public static final VersionStore INSTANCE = new VersionStore();

    public String lastVersion;

    public VersionStore() {
        lastVersion = "0";
    }

    public static VersionStore getInstance() {
        return INSTANCE;
    }

    public synchronized String getLastVersion() {
        return lastVersion;
    }

    public synchronized void saveLastVersion(String currentVersion) {
        lastVersion = currentVersion;
    }
}
