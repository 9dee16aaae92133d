/*
 * Relays Room table-change notifications to a ComputableLiveData: when a watched table changes,
 * the held live data is marked invalid so its compute method runs again.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class DownloadHistoryDao_Impl$10$1 extends InvalidationTracker.Observer {
    public final DownloadHistoryDao_Impl$10 liveData;

    public DownloadHistoryDao_Impl$10$1(DownloadHistoryDao_Impl$10 liveData, String str, String... tables) {
        super(str, tables);
        this.liveData = liveData;
    }

    @Override // androidx.room.InvalidationTracker.Observer
    public void onInvalidated(@NonNull Set<String> tables) {
        this.liveData.invalidate();
    }
}
