package unnamed;

/**
 * A tab page that can show what a push message opens (its tab and catalog).
 */
public interface PushOpenHandler {
    void onPushOpen(String tabId, String catalogId);
}
