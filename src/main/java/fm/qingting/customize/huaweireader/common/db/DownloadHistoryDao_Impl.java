/*
 * Stores and reads download-history rows in tb_download_history through the RoomDatabase passed to
 * the constructor. Writes go through one insertion adapter, one deletion adapter or three shared
 * delete statements, all built once in the constructor. Each write runs between beginTransaction
 * and endTransaction, so a write that throws before setTransactionSuccessful is rolled back.
 * Synchronous reads bind arguments into a pooled RoomSQLiteQuery, copy each cursor row column by
 * column into a DownloadHistory, then close the cursor and release the query. Deferred reads only
 * bind the query here and pass it, along with this DAO, to helper objects whose LiveData, Maybe or
 * Flowable results run it later.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DownloadHistoryDao implemented over tb_download_history. Each insert and delete runs in its own
 * transaction. Reads either query at once on the caller's thread or bind a statement and hand it
 * to a LiveData, Maybe or Flowable result that runs it later.
 */
@SuppressWarnings("unchecked")
public class DownloadHistoryDao_Impl implements DownloadHistoryDao {
  /**
   * Database that every query and transaction here goes through; the constructor also hands it to
   * each helper adapter and statement.
   */
  public final RoomDatabase __db;

  /**
   * Insert adapter whose insert method takes either one entity or a list; here it is called only
   * inside a transaction.
   */
  public final EntityInsertionAdapter __insertionAdapterOfDownloadHistory;

  /**
   * Delete adapter; its handleMultiple method removes every entity in a list and is called only
   * inside a transaction.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadHistory;

  /**
   * One converter instance shared by all row-mapping code; it turns the long values read from
   * create_date and update_date into what the date setters take.
   */
  public final Converters __converters = new Converters();

  /**
   * Shared statement for the int overload of deleteDownloadHistoryByAlbumId; each acquire must be
   * matched by a release in a finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDownloadHistoryByAlbumId;

  /**
   * Shared statement for the String overload of deleteDownloadHistoryByAlbumId, used with the same
   * acquire and release pairing.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDownloadHistoryByAlbumId_1;

  /**
   * Shared statement for deleteDownloadHistoryListAll; it takes no bound arguments.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteDownloadHistoryListAll;

  /**
   * Builds every adapter and shared statement exactly once, passing both this DAO and the
   * database. The fields are final, so these objects live as long as the DAO and are reused by
   * every call.
   */
  public DownloadHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadHistory = new DownloadHistoryDao_Impl$1(this,__db);
    this.__deletionAdapterOfDownloadHistory = new DownloadHistoryDao_Impl$2(this,__db);
    this.__preparedStmtOfDeleteDownloadHistoryByAlbumId = new DownloadHistoryDao_Impl$3(this,__db);
    this.__preparedStmtOfDeleteDownloadHistoryByAlbumId_1 = new DownloadHistoryDao_Impl$4(this,__db);
    this.__preparedStmtOfDeleteDownloadHistoryListAll = new DownloadHistoryDao_Impl$5(this,__db);
  }

  @Override
  public void insert(DownloadHistory downloadHistory) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadHistory.insert(downloadHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<DownloadHistory> downloadHistoryList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadHistory.insert(downloadHistoryList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadHistoryList(List<DownloadHistory> downloadHistoryList) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadHistory.handleMultiple(downloadHistoryList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDownloadHistoryByAlbumId(int albumId) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadHistoryByAlbumId.acquire();
    __db.beginTransaction();
    try {
      // Statement arguments are numbered from 1, so this binds the single placeholder.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, albumId);
      // Runs the delete; the affected-row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadHistoryByAlbumId.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadHistoryByAlbumId(String audioId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadHistoryByAlbumId_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument is bound with bindNull instead of being passed to bindString.
      if (audioId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, audioId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction comes before release, in the same order as the int overload, so the
      // statement is returned only after the transaction has ended.
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadHistoryByAlbumId_1.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadHistoryListAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadHistoryListAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadHistoryListAll.release(_stmt);
    }
  }

  @Override
  public DownloadHistory findDownloadByAudioId(int audioId, int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE audio_id=? AND album_id=?";
    // Takes a pooled query with room for 2 arguments; the finally block below must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // audioId fills the first placeholder and albumId the second, matching the order of audio_id
    // and album_id in the SQL text; swapping them would look up the wrong row.
    _statement.bindLong(_argIndex, audioId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, albumId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before any rows are read.
      // getColumnIndexOrThrow throws if a column is missing, for example when the table lacks a
      // column listed here.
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
      final int _cursorIndexOfPromotional_price = _cursor.getColumnIndexOrThrow("album_promotional_price");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
      final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
      final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
      final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
      final DownloadHistory _result;
      // Only the first row is mapped. If several rows share the same audio_id and album_id, the
      // rest are ignored, and an empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new DownloadHistory();
        _result.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
        _result.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
        _result.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
        _result.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
        _result.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
        _result.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        // audio_size is read as a double, while album_price and album_promotional_price are read
        // as floats further down.
        _result.setAudioSize(_cursor.getDouble(_cursorIndexOfAudioSize));
        _result.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
        _result.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
        _result.setPlayDuration(_cursor.getString(_cursorIndexOfPlayDuration));
        final long _tmp;
        // create_date is stored as a long and passed to the shared converter before it reaches the
        // setter; update_date is handled the same way.
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        _result.setCreateDate(__converters.datestampToCalendar(_tmp));
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        _result.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
        _result.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
        _result.setItemType(_cursor.getString(_cursorIndexOfItemType));
        _result.setItemId(_cursor.getString(_cursorIndexOfItemId));
        _result.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
        _result.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
        _result.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotional_price));
        final boolean _tmp_2;
        // Booleans are stored as integers: 0 reads as false and any other value, such as 1 or 5,
        // reads as true.
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree) != 0;
        _result.setFree(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality) != 0;
        _result.setHighQuality(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept) != 0;
        // is_asset_kept and audio_accessible are assigned straight to public fields rather than
        // through setters.
        _result.is_asset_kept = _tmp_4;
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible) != 0;
        _result.audio_accessible = _tmp_5;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool whether mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadHistory findOnlyDownload(int audioId, int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE audio_id=? AND album_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, audioId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, albumId);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final int _cursorIndexOfPromotional_price = _cursor.getColumnIndexOrThrow("album_promotional_price");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
      final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
      final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
      final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
      final DownloadHistory _result;
      // Only the first matching row is used; no match gives null.
      if(_cursor.moveToFirst()) {
        _result = new DownloadHistory();
        _result.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
        _result.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
        _result.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
        _result.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
        _result.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
        _result.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
        _result.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
        _result.setAudioSize(_cursor.getDouble(_cursorIndexOfAudioSize));
        _result.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
        _result.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
        _result.setPlayDuration(_cursor.getString(_cursorIndexOfPlayDuration));
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        _result.setCreateDate(__converters.datestampToCalendar(_tmp));
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        _result.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
        _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _result.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
        _result.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
        _result.setItemType(_cursor.getString(_cursorIndexOfItemType));
        _result.setItemId(_cursor.getString(_cursorIndexOfItemId));
        _result.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
        _result.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
        _result.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotional_price));
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree) != 0;
        _result.setFree(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality) != 0;
        _result.setHighQuality(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept) != 0;
        _result.is_asset_kept = _tmp_4;
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible) != 0;
        _result.audio_accessible = _tmp_5;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<DownloadHistory> findDownload(int audioId, int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE audio_id=? AND album_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // audioId goes to the first placeholder and albumId to the second, as in the synchronous
    // lookups.
    _statement.bindLong(_argIndex, audioId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, albumId);
    return Maybe.fromCallable(new DownloadHistoryDao_Impl$11(this,_statement));
  }

  @Override
  public LiveData<List<DownloadHistory>> findAllByUserId(String userId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new DownloadHistoryDao_Impl$7(this,_statement).getLiveData();
  }

  @Override
  public LiveData<List<DownloadHistory>> findAll() {
    final String _sql = "SELECT * FROM tb_download_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DownloadHistoryDao_Impl$8(this,_statement).getLiveData();
  }

  @Override
  public LiveData<List<AlbumDownloadHistory>> findAlbumDownloadHistoryList() {
    final String _sql = "SELECT COUNT(1) AS downloadCount,album_id AS albumId,sum(audio_size) AS totalSize,album_name AS albumName,album_small_imageurl AS smallImageUrl,album_play_count AS playCount,album_podcasters AS podcasters ,audio_id AS audioId,play_duration AS playDuration,max(update_date) AS updateDate FROM tb_download_history GROUP BY album_id ORDER BY update_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DownloadHistoryDao_Impl$9(this,_statement).getLiveData();
  }

  @Override
  public LiveData<List<AlbumDownloadHistory>> findAlbumDownloadHistoryListLimit10() {
    final String _sql = "SELECT COUNT(1) AS downloadCount,album_id AS albumId,sum(audio_size) AS totalSize,album_name AS albumName,album_small_imageurl AS smallImageUrl,album_play_count AS playCount,album_podcasters AS podcasters ,audio_id AS audioId,play_duration AS playDuration,max(update_date) AS updateDate FROM tb_download_history GROUP BY album_id ORDER BY update_date DESC limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DownloadHistoryDao_Impl$10(this,_statement).getLiveData();
  }

  @Override
  public List<DownloadHistory> blockingGetDownloadByAlbumId(int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE album_id=? ORDER BY audio_position,create_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      final int _cursorIndexOfPromotional_price = _cursor.getColumnIndexOrThrow("album_promotional_price");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
      final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
      final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
      final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
      // The list is sized up front from the cursor's row count, so a large result needs no
      // regrowing.
      final List<DownloadHistory> _result = new ArrayList<DownloadHistory>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first, and stops after the last.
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
        _item.setAudioSize(_cursor.getDouble(_cursorIndexOfAudioSize));
        _item.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
        _item.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
        _item.setPlayDuration(_cursor.getString(_cursorIndexOfPlayDuration));
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        _item.setCreateDate(__converters.datestampToCalendar(_tmp));
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        _item.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
        _item.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
        _item.setItemType(_cursor.getString(_cursorIndexOfItemType));
        _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
        _item.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
        _item.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
        _item.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotional_price));
        final boolean _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree) != 0;
        _item.setFree(_tmp_2);
        final boolean _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality) != 0;
        _item.setHighQuality(_tmp_3);
        final boolean _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept) != 0;
        _item.is_asset_kept = _tmp_4;
        final boolean _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible) != 0;
        _item.audio_accessible = _tmp_5;
        // Every mapped row is appended in cursor order, which keeps the SQL ordering in the
        // returned list.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<DownloadHistory>> getDownloadByAlbumId(int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE album_id=? ORDER BY audio_position,create_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // Only tb_download_history is listed, so changes to other tables do not cause a new emission.
    return RxRoom.createFlowable(__db, new String[]{"tb_download_history"}, new DownloadHistoryDao_Impl$13(this,_statement));
  }

  @Override
  public Maybe<List<DownloadHistory>> findListOrderByPosition(int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE album_id=? ORDER BY audio_position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    return Maybe.fromCallable(new DownloadHistoryDao_Impl$12(this,_statement));
  }

  @Override
  public LiveData<List<DownloadHistory>> getDownloadHistoryByAlbumId(int albumId) {
    final String _sql = "SELECT * FROM tb_download_history WHERE album_id=? ORDER BY audio_position,create_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    return new DownloadHistoryDao_Impl$6(this,_statement).getLiveData();
  }

  @Override
  public long findAllCountSize() {
    final String _sql = "SELECT count(*) FROM tb_download_history ORDER BY update_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading the count throws.
      _cursor.close();
      _statement.release();
    }
  }
}
