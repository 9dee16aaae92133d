package unnamed;

/**
 * Server time for the listen and cloud code. Reads and syncs go to TimeSyncUtils, so that the
 * offset that one side syncs from a server timestamp is the one the request code reads.
 */
public final class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();

    private ServerTimeManager() {
    }

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    /**
     * The server time in milliseconds once synced, else the local time.
     */
    public long getCurrentTime() {
        return TimeSyncUtils.getInstance().getCurrentTime();
    }

    /**
     * getCurrentTime as UTC "yyyyMMddHHmmss".
     */
    public String getSyncedCurrentUtcTime() {
        return TimeSyncUtils.getInstance().getSyncedCurrentUtcTime();
    }

    /**
     * Syncs with the server's UTC time "yyyyMMddHHmmss".
     */
    public void syncTime(String serverUtcTime) {
        TimeSyncUtils.getInstance().syncTime(serverUtcTime);
    }
}
