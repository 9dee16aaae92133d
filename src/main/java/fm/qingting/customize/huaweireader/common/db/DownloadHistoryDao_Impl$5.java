/*
 * Reusable compiled statement that empties the download-history table. It has no WHERE clause and
 * no placeholders, so every row is deleted and nothing needs binding.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DownloadHistoryDao_Impl$5 extends SharedSQLiteStatement {
    public final DownloadHistoryDao_Impl outer;

    public DownloadHistoryDao_Impl$5(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.outer = downloadHistoryDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM tb_download_history";
    }
}
