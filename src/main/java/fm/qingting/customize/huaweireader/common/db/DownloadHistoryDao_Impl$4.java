/*
 * Reusable compiled statement deleting download-history rows by album. The IN list holds a single
 * placeholder, so each execution binds, and can match, exactly one album id.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DownloadHistoryDao_Impl$4 extends SharedSQLiteStatement {
    public final DownloadHistoryDao_Impl outer;

    public DownloadHistoryDao_Impl$4(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.outer = downloadHistoryDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM tb_download_history WHERE album_id IN (?)";
    }
}
