package unnamed;

/**
 * Handles what the download manager reports beyond a task's own events: the network limit was hit
 * (downloads over mobile data are stopped).
 */
public interface DownloadHandler extends com.huawei.reader.common.download.source.IBaseDownloadHandler {
    void onSendIoLimitEvent();
}
