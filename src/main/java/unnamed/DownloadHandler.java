package unnamed;

/**
 * Handles what the download manager reports beyond a task's own events: the network limit was hit
 * (downloads over mobile data are stopped).
 */
public interface DownloadHandler {
    void onSendIoLimitEvent();
}
