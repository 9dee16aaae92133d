/*
 * Watches tb_download_history for Room and, on any reported change, marks its owning album-history
 * live data invalid, which makes that live data recompute its query.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class DownloadHistoryDao_Impl$9$1 extends InvalidationTracker.Observer {
    public final DownloadHistoryDao_Impl$9 owner;

    public DownloadHistoryDao_Impl$9$1(DownloadHistoryDao_Impl$9 downloadHistoryDao_Impl$9, String str, String... strArr) {
        super(str, strArr);
        this.owner = downloadHistoryDao_Impl$9;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> set) {
        // Only the owner is invalidated; the changed table names are ignored.
        this.owner.invalidate();
    }
}
