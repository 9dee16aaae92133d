package unnamed;

/**
 * Progress of loading a skin (theme) file in ThemeManager.
 */
public interface SkinLoadListener {
    /**
     * The skin starts loading.
     */
    void onStart();

    /**
     * The skin is loaded and applied.
     */
    void onSuccess();

    /**
     * The skin could not be loaded.
     */
    void onFailed();
}
