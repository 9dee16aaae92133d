package unnamed;

/**
 * The tabs of the reader's main screen, by method name in their order: the bookshelf, the book
 * store, the audio store when audio books are supported, the categories and the personal page.
 * The home tab is the configured one when it is among them (see {@link AbstractTabConfig}).
 */
public final class HomeTabConfig extends AbstractTabConfig {
    private static final HomeTabConfig INSTANCE = new HomeTabConfig();

    private HomeTabConfig() {
    }

    public static HomeTabConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void initTabMethod(SupportFlags supportFlags) {
        tabMethods.clear();
        tabMethods.add("Bookshelf");
        tabMethods.add("Bookstore");
        if (supportFlags != null && supportFlags.isSupportAudio()) {
            tabMethods.add("Sound");
        }
        tabMethods.add("Category");
        tabMethods.add("My");
    }
}
