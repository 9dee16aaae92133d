/*
 * Callbacks for a voice download: errors, the total size becoming known, progress changes, and
 * completion.
 */
package unnamed;

/**
 * 下载回调
 *
 */
public interface DownloadCallback {
    void onError(int errorType, int errorCode, int stage, Exception exception);

    void onFileTotalSize(VoiceDownloadTask task);

    void onDownloadPositionChanged(VoiceDownloadTask task);

    void onDownloadFinish(VoiceDownloadTask task);
}
