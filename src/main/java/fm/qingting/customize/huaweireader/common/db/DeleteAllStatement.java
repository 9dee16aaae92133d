/*
 * Supplies Room with a reusable statement that deletes every row of tb_download_history; callers
 * acquire, execute and release it through SharedSQLiteStatement.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

@SuppressWarnings("deprecation")
public class DeleteAllStatement extends SharedSQLiteStatement {
  public final DownloadHistoryDao_Impl dao;

  public DeleteAllStatement(DownloadHistoryDao_Impl dao, RoomDatabase database) {
    super(database);
    this.dao=dao;
  }

  @Override
  public String createQuery() {
    return "DELETE FROM tb_download_history";
  }
}
