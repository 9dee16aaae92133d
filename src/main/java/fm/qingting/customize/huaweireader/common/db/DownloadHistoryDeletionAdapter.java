/*
 * Deletes DownloadHistory rows by audio_id; Room reuses the statement compiled from createQuery
 * and calls bind for each entity before executing the delete.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

@SuppressWarnings("deprecation")
public class DownloadHistoryDeletionAdapter extends EntityDeletionOrUpdateAdapter<DownloadHistory> {
  public final DownloadHistoryDao_Impl dao;

  public DownloadHistoryDeletionAdapter(DownloadHistoryDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM `tb_download_history` WHERE `audio_id` = ?";
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, DownloadHistory value) {
    // Index 1 is the only placeholder, since SQLite binding starts at 1; only audio_id decides
    // which row is deleted.
    stmt.bindLong(1, value.getAudioId());
  }
}
