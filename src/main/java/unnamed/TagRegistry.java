package unnamed;

/**
 * The tags the audio module's requests are sent under: releasing a tag cancels what is still
 * pending under it (HttpConfigManager.cancel).
 */
public final class TagRegistry {
    private static final TagRegistry INSTANCE = new TagRegistry();

    private TagRegistry() {
    }

    public static TagRegistry getInstance() {
        return INSTANCE;
    }

    public void release(String tag) {
        HttpConfigManager.getInstance().cancel(tag);
    }
}
