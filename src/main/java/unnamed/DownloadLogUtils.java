package unnamed;

/**
 * Logs the steps of a download chain with the download's key.
 */
public final class DownloadLogUtils {
    private static final String TAG = "ReaderCommon_download_DownloadLog";

    private DownloadLogUtils() {
    }

    public static void printLog(LoadParameter parameter, String step) {
        AppLog2.i(TAG, step + ", key: " + (parameter == null ? null : parameter.getKey()));
    }

    public static void printLog(DownloadEntity entity, String step) {
        AppLog2.i(TAG, step + ", chapter: " + (entity == null ? null : entity.getChapterId()));
    }
}
