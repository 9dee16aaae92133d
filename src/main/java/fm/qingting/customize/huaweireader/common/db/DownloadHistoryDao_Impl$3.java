/*
 * Holds one reusable compiled statement that deletes every download-history row of a single album.
 * Its album_id placeholder must be bound before each execution; no binding happens here.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DownloadHistoryDao_Impl$3 extends SharedSQLiteStatement {
    public final DownloadHistoryDao_Impl outer;

    public DownloadHistoryDao_Impl$3(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.outer = downloadHistoryDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM tb_download_history WHERE album_id=?";
    }
}
