/*
 * Table observer owned by the live list in DownloadHistoryDao_Impl$7. Each change the invalidation
 * tracker reports triggers that list's invalidate, ignoring which tables changed.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.InvalidationTracker;
import androidx.annotation.NonNull;

import java.util.Set;

public class DownloadHistoryDao_Impl$7$1 extends InvalidationTracker.Observer {
    public final DownloadHistoryDao_Impl$7 outer;

    public DownloadHistoryDao_Impl$7$1(DownloadHistoryDao_Impl$7 downloadHistoryDao_Impl$7, String tableName, String... otherTableNames) {
        super(tableName, otherTableNames);
        this.outer = downloadHistoryDao_Impl$7;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> set) {
        this.outer.invalidate();
    }
}
