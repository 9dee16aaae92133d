/*
 * Callback handed a download status, declared non-null, on each status change.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface StatusChangeListener {
    void onStatusChange(@NonNull DownloadStatus2 nDownloadStatus);
}
