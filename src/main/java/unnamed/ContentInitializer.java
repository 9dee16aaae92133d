package unnamed;

/**
 * Initializes the content component when it becomes active (BaseContentComponent2.onActive, before the
 * personalized recommendation listener is registered).
 */
public final class ContentInitializer {
    private static final String TAG = "Content_ContentInitializer";

    private ContentInitializer() {
    }

    /**
     * Restores today's advert shown counts from SP; the component saves them back on app quit.
     */
    public static void init() {
        AppLog2.info3(TAG, "init");
        AdvertDailyCounter.getInstance();
    }
}
