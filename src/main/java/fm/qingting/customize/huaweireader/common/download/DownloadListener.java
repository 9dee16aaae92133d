package fm.qingting.customize.huaweireader.common.download;

/**
 * Told how one programme download ends or progresses.
 */
public interface DownloadListener {
    /**
     * @param progress percent downloaded
     */
    void onProgress(int progress);

    void onSuccess(String downloadPath, long contentLength);

    void onFailed();

    void onPaused();

    void onCanceled();
}
