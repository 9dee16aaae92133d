package unnamed;

/**
 * Cancels a page's network requests when the page goes away: the requests carry the page's network tag
 * (NetTagProvider.getNetWorkTag), the QingTing module's on its request runner HttpConfigManager, the
 * others as their OkHttp tag on the shared client of HttpClientManager.
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels the queued and running calls tagged with tag; nothing to cancel before the client exists.
     */
    public void cancelByTag(String tag) {
        if (tag == null) {
            return;
        }
        HttpConfigManager.getInstance().cancel(tag);
        if (HttpClientManager.client == null) {
            return;
        }
        HttpClientManager.cancelTag(tag);
    }
}
