package unnamed;

import java.util.UUID;

/**
 * Holds the id of the current http session; HttpCache refreshes it after each response. Refresh
 * makes a new id, as LoginLogHelper.refreshSessionId does for its own session.
 */
public class SessionIdProvider {
    private static final SessionIdProvider INSTANCE = new SessionIdProvider();

    /** Null until the first refresh. */
    public volatile String sessionId;

    public static SessionIdProvider getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        sessionId = UUID.randomUUID().toString();
    }
}
