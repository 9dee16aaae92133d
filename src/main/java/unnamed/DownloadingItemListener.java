package unnamed;

import com.torbedor.iReader.batch.model.DownloadData;

/**
 * Buttons of an item of the downloading list: start/pause it, or remove it.
 */
public interface DownloadingItemListener {
    void onClickDownload(DownloadData data);

    void onClearDownload(DownloadData data);
}
