/*
 * Stores Download objects as rows of tb_download and reads them back, all through the RoomDatabase
 * passed to the constructor. Writes use three statement adapters that are built once in the
 * constructor. Each adapter fills its SQL placeholders from the Download getters and public fields
 * in a fixed column order, and the insert, insertAll, delete and update methods each wrap one
 * adapter call in a transaction. Reads run a SELECT, look up each column index by name, and copy
 * every row back into a new Download. Calendar columns pass through the shared Converters
 * instance, and booleans are stored as 0/1 integers. getDownloadByAlbumId returns LiveData that
 * watches tb_download and recomputes whenever that table changes.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import fm.qingting.customize.huaweireader.common.db.pojo.Download;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Implements DownloadDao on top of the RoomDatabase passed to the constructor. The raw adapter
 * fields make the unchecked warning suppression necessary here.
 */
@SuppressWarnings("unchecked")
public class DownloadDao_Impl implements DownloadDao {
  /**
   * Database that every statement, query and transaction in this class runs against; all three
   * adapters are created from it.
   */
  public final RoomDatabase __db;

  /**
   * Writes one or many Download rows with INSERT OR REPLACE. A row that clashes with an existing
   * row on a unique or primary key replaces that row instead of failing the insert.
   */
  public final EntityInsertionAdapter __insertionAdapterOfDownload;

  /**
   * Single converter shared by all binds and reads. Calendar values become a long on the way in,
   * and that long becomes a Calendar again on the way out.
   */
  public final Converters __converters = new Converters();

  /**
   * Deletes by audio_id only, so every other field of the passed Download is ignored.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownload;

  /**
   * Rewrites every column of the row whose audio_id matches the passed Download.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfDownload;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder order. Bind index N must supply the Nth column
        // here, so adding or moving a column means changing both this string and every bind index
        // below.
        return "INSERT OR REPLACE INTO `tb_download`(`album_id`,`audio_id`,`audio_name`,`album_name`,`album_large_imageurl`,`album_small_imageurl`,`download_path`,`audio_size`,`audio_position`,`audio_update_time`,`play_duration`,`download_size`,`create_date`,`update_date`,`user_id`,`album_play_count`,`album_podcasters`,`album_itemtype`,`album_itemid`,`program_count`,`album_price`,`album_promotional_price`,`audio_is_free`,`currentProgress`,`highQuality`,`is_asset_kept`,`audio_accessible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        // Primitive values are bound directly. Object-typed strings are null-checked first so that
        // a null String is written as SQL NULL through bindNull.
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getAudioId());
        if (value.getAudioName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlbumName());
        }
        if (value.getAlbumLargeImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumLargeImageUrl());
        }
        if (value.getAlbumSmallImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumSmallImageUrl());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownloadPath());
        }
        // Audio size is stored as a floating-point value and read back later with getDouble.
        stmt.bindDouble(8, value.getAudioSize());
        stmt.bindLong(9, value.getAudioPosition());
        if (value.getAudioUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioUpdateTime());
        }
        if (value.getPlayDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlayDuration());
        }
        stmt.bindLong(12, value.getDownloadSize());
        final long _tmp;
        // Both dates are stored as whatever long the converter returns, and findAll and
        // getDownloadByAlbumId turn that long back into a Calendar with the matching converter
        // method.
        _tmp = __converters.calendarToDatestamp(value.getCreateDate());
        stmt.bindLong(13, _tmp);
        final long _tmp_1;
        _tmp_1 = __converters.calendarToDatestamp(value.getUpdateDate());
        stmt.bindLong(14, _tmp_1);
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        if (value.getAlbumPlayCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAlbumPlayCount());
        }
        if (value.getPodcasters() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPodcasters());
        }
        if (value.getItemType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getItemType());
        }
        if (value.getItemId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getItemId());
        }
        stmt.bindLong(20, value.getProgram_count());
        // Price and promotional price are bound as doubles but read back with getFloat, so they
        // come back at float precision.
        stmt.bindDouble(21, value.getPrice());
        stmt.bindDouble(22, value.getPromotional_price());
        final int _tmp_2;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. For
        // example, isFree() true binds 1 into audio_is_free.
        _tmp_2 = value.isFree() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        stmt.bindLong(24, value.getCurrentProgress());
        final int _tmp_3;
        _tmp_3 = value.isHighQuality() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        final int _tmp_4;
        // These two flags are read straight from public fields on Download, not through getters,
        // and the readers below assign them the same way.
        _tmp_4 = value.is_asset_kept ? 1 : 0;
        stmt.bindLong(26, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.audio_accessible ? 1 : 0;
        stmt.bindLong(27, _tmp_5);
      }
    };
    // Because the match is on audio_id alone, every row carrying that audio_id is deleted. If no
    // row matches, nothing happens.
    this.__deletionAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_download` WHERE `audio_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindLong(1, value.getAudioId());
      }
    };
    // Uses UPDATE OR ABORT, so a constraint conflict aborts the statement and throws. The
    // surrounding transaction in update() then never gets marked successful.
    this.__updateAdapterOfDownload = new EntityDeletionOrUpdateAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // Has 28 placeholders: 27 for the SET list, in the same order as the insert, plus one for
        // the WHERE clause.
        return "UPDATE OR ABORT `tb_download` SET `album_id` = ?,`audio_id` = ?,`audio_name` = ?,`album_name` = ?,`album_large_imageurl` = ?,`album_small_imageurl` = ?,`download_path` = ?,`audio_size` = ?,`audio_position` = ?,`audio_update_time` = ?,`play_duration` = ?,`download_size` = ?,`create_date` = ?,`update_date` = ?,`user_id` = ?,`album_play_count` = ?,`album_podcasters` = ?,`album_itemtype` = ?,`album_itemid` = ?,`program_count` = ?,`album_price` = ?,`album_promotional_price` = ?,`audio_is_free` = ?,`currentProgress` = ?,`highQuality` = ?,`is_asset_kept` = ?,`audio_accessible` = ? WHERE `audio_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getAudioId());
        if (value.getAudioName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAudioName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlbumName());
        }
        if (value.getAlbumLargeImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbumLargeImageUrl());
        }
        if (value.getAlbumSmallImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumSmallImageUrl());
        }
        if (value.getDownloadPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownloadPath());
        }
        stmt.bindDouble(8, value.getAudioSize());
        stmt.bindLong(9, value.getAudioPosition());
        if (value.getAudioUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioUpdateTime());
        }
        if (value.getPlayDuration() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPlayDuration());
        }
        stmt.bindLong(12, value.getDownloadSize());
        final long _tmp;
        _tmp = __converters.calendarToDatestamp(value.getCreateDate());
        stmt.bindLong(13, _tmp);
        final long _tmp_1;
        _tmp_1 = __converters.calendarToDatestamp(value.getUpdateDate());
        stmt.bindLong(14, _tmp_1);
        if (value.getUserId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUserId());
        }
        if (value.getAlbumPlayCount() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAlbumPlayCount());
        }
        if (value.getPodcasters() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPodcasters());
        }
        if (value.getItemType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getItemType());
        }
        if (value.getItemId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getItemId());
        }
        stmt.bindLong(20, value.getProgram_count());
        stmt.bindDouble(21, value.getPrice());
        stmt.bindDouble(22, value.getPromotional_price());
        final int _tmp_2;
        _tmp_2 = value.isFree() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        stmt.bindLong(24, value.getCurrentProgress());
        final int _tmp_3;
        _tmp_3 = value.isHighQuality() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.is_asset_kept ? 1 : 0;
        stmt.bindLong(26, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.audio_accessible ? 1 : 0;
        stmt.bindLong(27, _tmp_5);
        // The WHERE placeholder takes the object's current audioId, the same value bound at index
        // 2. The row is therefore found by its own audio_id, and this update cannot change a row's
        // audio_id.
        stmt.bindLong(28, value.getAudioId());
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the insert returns normally. endTransaction in
   * finally then commits, or rolls back when an exception skipped the success mark.
   */
  @Override
  public void insert(Download download) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownload.insert(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written inside one transaction. If any item throws, the items already
   * inserted from the same list are rolled back too.
   */
  @Override
  public void insertAll(List<Download> downloads) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownload.insert(downloads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every row whose audio_id equals download's audioId, using the same commit-or-roll-back
   * pattern as insert.
   */
  @Override
  public void delete(Download download) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownload.handle(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * If the update adapter throws on a conflict, the finally block ends the transaction unmarked,
   * so the change is rolled back.
   */
  @Override
  public void update(Download download) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDownload.handle(download);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row with no ORDER BY, so the list order is whatever SQLite yields. An empty
   * table gives an empty list, not null.
   */
  @Override
  public List<Download> findAll() {
    final String _sql = "SELECT * FROM tb_download";
    // A query with no arguments. The statement is released in the finally block once the cursor
    // has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the table lacks any listed column.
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
      final int _cursorIndexOfDownloadSize = _cursor.getColumnIndexOrThrow("download_size");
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
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
      final int _cursorIndexOfCurrentProgress = _cursor.getColumnIndexOrThrow("currentProgress");
      final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
      final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
      final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
      // The list is presized to the cursor's row count, since exactly one Download is added per
      // row.
      final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Download _item;
        _item = new Download();
        final int _tmpAlbumId;
        // album_id and audio_id are read with getInt and passed to int setters.
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final int _tmpAudioId;
        _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
        _item.setAudioId(_tmpAudioId);
        final String _tmpAudioName;
        _tmpAudioName = _cursor.getString(_cursorIndexOfAudioName);
        _item.setAudioName(_tmpAudioName);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.setAlbumName(_tmpAlbumName);
        final String _tmpAlbumLargeImageUrl;
        _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
        _item.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
        final String _tmpAlbumSmallImageUrl;
        _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
        _item.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
        final String _tmpDownloadPath;
        _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
        _item.setDownloadPath(_tmpDownloadPath);
        final double _tmpAudioSize;
        _tmpAudioSize = _cursor.getDouble(_cursorIndexOfAudioSize);
        _item.setAudioSize(_tmpAudioSize);
        final int _tmpAudioPosition;
        _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
        _item.setAudioPosition(_tmpAudioPosition);
        final String _tmpAudioUpdateTime;
        _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
        _item.setAudioUpdateTime(_tmpAudioUpdateTime);
        final String _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getString(_cursorIndexOfPlayDuration);
        _item.setPlayDuration(_tmpPlayDuration);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmp;
        // Each date is first read as the stored long, then rebuilt into a Calendar by the same
        // converter instance that wrote it.
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        final Calendar _tmpCreateDate;
        _tmpCreateDate = __converters.datestampToCalendar(_tmp);
        _item.setCreateDate(_tmpCreateDate);
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        final Calendar _tmpUpdateDate;
        _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
        _item.setUpdateDate(_tmpUpdateDate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpAlbumPlayCount;
        _tmpAlbumPlayCount = _cursor.getString(_cursorIndexOfAlbumPlayCount);
        _item.setAlbumPlayCount(_tmpAlbumPlayCount);
        final String _tmpPodcasters;
        _tmpPodcasters = _cursor.getString(_cursorIndexOfPodcasters);
        _item.setPodcasters(_tmpPodcasters);
        final String _tmpItemType;
        _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
        _item.setItemType(_tmpItemType);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        _item.setItemId(_tmpItemId);
        final int _tmpProgram_count;
        _tmpProgram_count = _cursor.getInt(_cursorIndexOfProgramCount);
        _item.setProgram_count(_tmpProgram_count);
        final float _tmpPrice;
        // Read as float for the float setters, even though the write path bound a double.
        _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
        _item.setPrice(_tmpPrice);
        final float _tmpPromotional_price;
        _tmpPromotional_price = _cursor.getFloat(_cursorIndexOfPromotionalPrice);
        _item.setPromotional_price(_tmpPromotional_price);
        final boolean _tmpIs_free;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
        // Any non-zero integer maps to true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _tmpIs_free = _tmp_2 != 0;
        _item.setFree(_tmpIs_free);
        final int _tmpCurrentProgress;
        _tmpCurrentProgress = _cursor.getInt(_cursorIndexOfCurrentProgress);
        _item.setCurrentProgress(_tmpCurrentProgress);
        final boolean _tmpHighQuality;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality);
        _tmpHighQuality = _tmp_3 != 0;
        _item.setHighQuality(_tmpHighQuality);
        final boolean _tmpIs_asset_kept;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept);
        _tmpIs_asset_kept = _tmp_4 != 0;
        // The flag is assigned directly to the public field, mirroring how the write path reads
        // it.
        _item.is_asset_kept = _tmpIs_asset_kept;
        final boolean _tmpAudio_accessible;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible);
        _tmpAudio_accessible = _tmp_5 != 0;
        _item.audio_accessible = _tmpAudio_accessible;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the query statement
      // returned to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Download> getDownloadByAlbumId(final int albumId) {
    // Several rows can share an album_id. The sort by create_date, then audio_position, decides
    // which row is returned first. For example, two rows with the same create_date and positions 3
    // and 1 yield the row at position 1.
    final String _sql = "SELECT * FROM tb_download WHERE album_id=? ORDER BY create_date,audio_position";
    // Acquired and bound once here, outside compute, so every recomputation of the LiveData reuses
    // the same statement and argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, albumId);
    // ComputableLiveData calls compute to produce each value and calls it again after
    // invalidate(). Changes to tb_download therefore flow through to observers as new values.
    return new ComputableLiveData<Download>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Download compute() {
        // The observer is created and registered only on the first compute, so repeated recomputes
        // add no duplicates. The tracker holds it weakly, and this _observer field is the strong
        // reference that keeps it alive as long as this LiveData.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_download") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Fires for any change to tb_download, including rows of other albums, so the query
              // reruns even when this album's row is untouched.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same bound statement each time. The cursor is local to this call, but the
        // statement is shared across calls.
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
          final int _cursorIndexOfDownloadSize = _cursor.getColumnIndexOrThrow("download_size");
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
          final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
          final int _cursorIndexOfCurrentProgress = _cursor.getColumnIndexOrThrow("currentProgress");
          final int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
          final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
          final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
          final Download _result;
          // Only the first row in the sort order is mapped. Any further rows for the album are
          // ignored.
          if(_cursor.moveToFirst()) {
            _result = new Download();
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _result.setAlbumId(_tmpAlbumId);
            final int _tmpAudioId;
            _tmpAudioId = _cursor.getInt(_cursorIndexOfAudioId);
            _result.setAudioId(_tmpAudioId);
            final String _tmpAudioName;
            _tmpAudioName = _cursor.getString(_cursorIndexOfAudioName);
            _result.setAudioName(_tmpAudioName);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _result.setAlbumName(_tmpAlbumName);
            final String _tmpAlbumLargeImageUrl;
            _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
            _result.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
            final String _tmpAlbumSmallImageUrl;
            _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
            _result.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
            final String _tmpDownloadPath;
            _tmpDownloadPath = _cursor.getString(_cursorIndexOfDownloadPath);
            _result.setDownloadPath(_tmpDownloadPath);
            final double _tmpAudioSize;
            _tmpAudioSize = _cursor.getDouble(_cursorIndexOfAudioSize);
            _result.setAudioSize(_tmpAudioSize);
            final int _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
            _result.setAudioPosition(_tmpAudioPosition);
            final String _tmpAudioUpdateTime;
            _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
            _result.setAudioUpdateTime(_tmpAudioUpdateTime);
            final String _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getString(_cursorIndexOfPlayDuration);
            _result.setPlayDuration(_tmpPlayDuration);
            final long _tmpDownloadSize;
            _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
            _result.setDownloadSize(_tmpDownloadSize);
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            final Calendar _tmpCreateDate;
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _result.setCreateDate(_tmpCreateDate);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            final Calendar _tmpUpdateDate;
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _result.setUpdateDate(_tmpUpdateDate);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final String _tmpAlbumPlayCount;
            _tmpAlbumPlayCount = _cursor.getString(_cursorIndexOfAlbumPlayCount);
            _result.setAlbumPlayCount(_tmpAlbumPlayCount);
            final String _tmpPodcasters;
            _tmpPodcasters = _cursor.getString(_cursorIndexOfPodcasters);
            _result.setPodcasters(_tmpPodcasters);
            final String _tmpItemType;
            _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
            _result.setItemType(_tmpItemType);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            _result.setItemId(_tmpItemId);
            final int _tmpProgram_count;
            _tmpProgram_count = _cursor.getInt(_cursorIndexOfProgramCount);
            _result.setProgram_count(_tmpProgram_count);
            final float _tmpPrice;
            _tmpPrice = _cursor.getFloat(_cursorIndexOfPrice);
            _result.setPrice(_tmpPrice);
            final float _tmpPromotional_price;
            _tmpPromotional_price = _cursor.getFloat(_cursorIndexOfPromotionalPrice);
            _result.setPromotional_price(_tmpPromotional_price);
            final boolean _tmpIs_free;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsFree);
            _tmpIs_free = _tmp_2 != 0;
            _result.setFree(_tmpIs_free);
            final int _tmpCurrentProgress;
            _tmpCurrentProgress = _cursor.getInt(_cursorIndexOfCurrentProgress);
            _result.setCurrentProgress(_tmpCurrentProgress);
            final boolean _tmpHighQuality;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHighQuality);
            _tmpHighQuality = _tmp_3 != 0;
            _result.setHighQuality(_tmpHighQuality);
            final boolean _tmpIs_asset_kept;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsAssetKept);
            _tmpIs_asset_kept = _tmp_4 != 0;
            _result.is_asset_kept = _tmpIs_asset_kept;
            final boolean _tmpAudio_accessible;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAudioAccessible);
            _tmpAudio_accessible = _tmp_5 != 0;
            _result.audio_accessible = _tmpAudio_accessible;
          } else {
            // With no matching row the LiveData value becomes null, so observers must handle null.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per compute. The statement must survive for later
          // recomputes, so it is not released here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
