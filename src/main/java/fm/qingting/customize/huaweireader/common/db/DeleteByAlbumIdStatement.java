/*
 * Supplies Room with a reusable statement that deletes the tb_download_history rows whose album_id
 * matches the value bound to its single placeholder at index 1.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("deprecation")
public class DeleteByAlbumIdStatement extends SharedSQLiteStatement {
  public final DownloadHistoryDao_Impl dao;

  public DeleteByAlbumIdStatement(DownloadHistoryDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM tb_download_history WHERE album_id=?";
  }
}
