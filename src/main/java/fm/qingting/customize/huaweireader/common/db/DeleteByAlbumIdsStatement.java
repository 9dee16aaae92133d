/*
 * Supplies Room with a reusable delete on tb_download_history for rows whose album_id is in the
 * parenthesised list, which holds a single placeholder bound at index 1.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("deprecation")
public class DeleteByAlbumIdsStatement extends SharedSQLiteStatement {
  public final DownloadHistoryDao_Impl dao;

  public DeleteByAlbumIdsStatement(DownloadHistoryDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM tb_download_history WHERE album_id IN (?)";
  }
}
