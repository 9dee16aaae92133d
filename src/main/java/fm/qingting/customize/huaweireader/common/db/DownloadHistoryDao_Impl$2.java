/*
 * Deletes one download-history row matched by the entity's audio_id. Room's deletion adapter
 * compiles createQuery once and fills its placeholder through bind for each entity passed in.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import androidx.sqlite.db.SupportSQLiteStatement;

public class DownloadHistoryDao_Impl$2 extends EntityDeletionOrUpdateAdapter<DownloadHistory> {
    public final DownloadHistoryDao_Impl outer;

    public DownloadHistoryDao_Impl$2(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.outer = downloadHistoryDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `tb_download_history` WHERE `audio_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement sqlStatement, DownloadHistory downloadHistory) {
        // Placeholder positions start at 1; only the audio id is read, so no other field affects
        // which row is deleted.
        sqlStatement.bindLong(1, downloadHistory.getAudioId());
    }
}
