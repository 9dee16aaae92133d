/*
 * Forwards a tracker notification to the owning AlbumDao_Impl$9 by calling its invalidate, so the
 * album list is recomputed; the changed-table set is not inspected.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.InvalidationTracker;
import androidx.annotation.NonNull;

import java.util.Set;

public class AlbumDao_Impl$9$1 extends InvalidationTracker.Observer {
    public final AlbumDao_Impl$9 this$1;

    public AlbumDao_Impl$9$1(AlbumDao_Impl$9 albumDao_Impl$9, String name, String... tables) {
        super(name, tables);
        this.this$1 = albumDao_Impl$9;
    }

    @Override
    public void onInvalidated(@NonNull Set<String> set) {
        this.this$1.invalidate();
    }
}
