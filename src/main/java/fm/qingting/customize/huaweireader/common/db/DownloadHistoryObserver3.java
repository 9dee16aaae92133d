/*
 * Forwards table invalidations from Room's tracker to its owner: the watched tables are given to
 * the constructor, and any change to one of them calls the owner's invalidate.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import java.util.Set;

public class DownloadHistoryObserver3 extends InvalidationTracker.Observer {
    public final DownloadHistoryLiveData3 owner;

    public DownloadHistoryObserver3(DownloadHistoryLiveData3 owner, String firstTable, String... rest) {
        super(firstTable, rest);

        this.owner = owner;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> tables) {
        this.owner.invalidate();
    }
}
