package unnamed;

/**
 * Whether to ask before downloading over mobile data (DownloadViewUtils decides).
 */
public final class DataDialogHelper {
    private DataDialogHelper() {
    }

    public static boolean isShowDataDialog(long totalSize) {
        return DownloadViewUtils.shouldPromptMobileNetworkDialog(totalSize);
    }
}
