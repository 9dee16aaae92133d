/*
 * Table observer tied to a DownloadHistoryDao_Impl$8 instance: each change the invalidation
 * tracker reports is forwarded to that instance's invalidate, ignoring which tables changed.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.InvalidationTracker;
import androidx.annotation.NonNull;

import java.util.Set;

public class DownloadHistoryDao_Impl$8$1 extends InvalidationTracker.Observer {
    public final DownloadHistoryDao_Impl$8 outer;

    public DownloadHistoryDao_Impl$8$1(DownloadHistoryDao_Impl$8 downloadHistoryDao_Impl$8, String tableName, String... otherTableNames) {
        super(tableName, otherTableNames);
        this.outer = downloadHistoryDao_Impl$8;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> set) {
        this.outer.invalidate();
    }
}
