package unnamed;

/**
 * The audio download operations (continue, pause, ...) and the switch of the mobile-data dialog;
 * PluginManager2 keeps them.
 */
public final class DownLoadManager {
    private DownLoadManager() {
    }

    public static DownloadOperations getInstance() {
        return PluginManager2.getInstance();
    }

    /**
     * Lets the mobile-data dialog show again.
     */
    public static void enableDialogShow() {
        PluginManager2.enableDialogShow();
    }
}
