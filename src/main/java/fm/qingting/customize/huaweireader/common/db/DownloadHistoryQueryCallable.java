/*
 * Runs a held query on tb_download_history once per call and returns its rows as DownloadHistory
 * objects. Unlike an observable wrapper it registers no invalidation observer, so it reports a
 * snapshot and must be called again for fresh data. call executes synchronously on whatever thread
 * invokes it, opening a cursor on the dao's database, mapping each row and closing the cursor. The
 * query is kept for reuse across calls and released in finalize.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class DownloadHistoryQueryCallable implements Callable<List<DownloadHistory>> {
  public final DownloadHistoryDao_Impl dao;

  // Not released after call, so the same query can run again on a later call; release happens in
  // finalize.
  public final RoomSQLiteQuery statement;

  public DownloadHistoryQueryCallable(DownloadHistoryDao_Impl dao, RoomSQLiteQuery statement) {
    this.dao=dao;
    this.statement=statement;
  }

  @Override
  public void finalize() {
    statement.release();
  }

  // Declared to throw Exception as Callable requires; cursor and column-lookup failures propagate
  // to the caller after the finally block closes the cursor.
  @Override
  public List<DownloadHistory> call() throws Exception {
    // The query runs on the calling thread; nothing here moves it to a background executor.
    final Cursor _cursor = dao.__db.query(statement);
    try {
      // Each column index is resolved once by name; getColumnIndexOrThrow raises
      // IllegalArgumentException if the query's result lacks the column.
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
      final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
      final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
      final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
      final int _cursorIndexOfDownloadPath = _cursor.getColumnIndexOrThrow("download_path");
      final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
      final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
      final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
      final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfAlbumPlayCount = _cursor.getColumnIndexOrThrow("album_play_count");
      final int _cursorIndexOfPodcasters = _cursor.getColumnIndexOrThrow("album_podcasters");
      final int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("album_itemtype");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("album_itemid");
      final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("album_price");
      final int _cursorIndexOfPromotionalPrice = _cursor.getColumnIndexOrThrow("album_promotional_price");
      final int _cursorIndexOfFree = _cursor.getColumnIndexOrThrow("audio_is_free");
      final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
      final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
      final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
      // Capacity matches the row count, and a query with no rows returns an empty list.
      final List<DownloadHistory> _result = new ArrayList<DownloadHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadHistory _item;
        _item = new DownloadHistory();
            _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
            _item.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
            _item.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
            _item.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
            _item.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
            _item.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
            _item.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
            // audio_size is read as a double, while the price columns below are read as floats.
            _item.setAudioSize(_cursor.getDouble(_cursorIndexOfAudioSize));
            _item.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
            _item.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
            _item.setPlayDuration(_cursor.getString(_cursorIndexOfPlayDuration));
        final long _tmp;
        // create_date and update_date hold long values that the dao's converters turn into
        // Calendar objects.
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            final Calendar _tmpCreateDate;
            _tmpCreateDate = dao.__converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            final Calendar _tmpUpdateDate;
            _tmpUpdateDate = dao.__converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
            _item.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
            _item.setItemType(_cursor.getString(_cursorIndexOfItemType));
            _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
            _item.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
            _item.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
            _item.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotionalPrice));
        final boolean _tmp_2;
        // Integer columns become booleans by comparing with zero: 0 gives false, while 1 or any
        // other non-zero value gives true.
        _tmp_2 = _cursor.getInt(_cursorIndexOfFree) != 0;
            _item.setFree(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality) != 0;
            _item.setHighQuality(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept) != 0;
            // These two flags are written as public fields, not via setters.
            _item.is_asset_kept = _tmp_4;
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible) != 0;
            _item.audio_accessible = _tmp_5;
        // Rows are appended in cursor order, so the list keeps whatever ordering the query
        // specified.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, so the opened cursor is not left open by this
      // method.
      _cursor.close();
    }
  }
}
