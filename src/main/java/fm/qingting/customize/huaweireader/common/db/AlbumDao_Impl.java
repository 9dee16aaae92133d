/*
 * Keeps album records in the SQLite table tb_album and turns rows back into Album objects, with
 * each public method mapping to one fixed SQL statement. Writes go through reusable insert, delete
 * and update adapters or shared statements, each wrapped in a transaction on the shared
 * RoomDatabase. Those writes notify the database's invalidation tracker, which makes the LiveData
 * queries re-run. The single-row and count lookups run synchronously and return right away. The
 * Converters instance turns Calendar dates into long values when binding and back again when
 * reading, so the same encoding is used both ways.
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
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Implements AlbumDao on top of a RoomDatabase passed in from outside. The warning suppression
 * covers the raw adapter fields, which are called with Album values without a type parameter.
 */
@SuppressWarnings("unchecked")
public class AlbumDao_Impl implements AlbumDao {
  /**
   * Converts update_date and create_date in both directions. Binding and reading must go through
   * this one object so that a stored long turns back into the Calendar it came from.
   */
  public final Converters __converters = new Converters();

  /**
   * The database every statement, transaction and query in this class runs against. Its
   * invalidation tracker is also what the LiveData queries subscribe to.
   */
  public final RoomDatabase __db;

  /**
   * Builds and reuses the 19-column INSERT OR REPLACE statement. It serves insert and insertAll.
   */
  public final EntityInsertionAdapter __insertionAdapterOfAlbum;

  /**
   * Deletes by album_id only. The other fields of the passed Album are ignored when matching rows.
   */
  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfAlbum;

  /**
   * Rewrites every column of the row whose album_id matches the passed Album.
   */
  public final EntityDeletionOrUpdateAdapter __updateAdapterOfAlbum;

  /**
   * A reusable statement with no arguments that removes every row. Acquire it before the
   * transaction starts and release it in the finally block.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * A reusable statement that deletes rows matching an album_id bound as text.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByAlbumId;

  /**
   * A reusable statement that changes only update_date, leaving every other column of the matched
   * row as it was.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateUpdateDateByAlbumId;

  /**
   * Builds each adapter and shared statement once, against the given database. The methods below
   * then only bind values and execute, instead of building SQL on every call.
   */
  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that conflicts with a unique or primary-key constraint is
    // deleted and the new one takes its place. Saving an album that is already stored therefore
    // overwrites it instead of failing.
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions follow the order of this column list. Adding or moving a column
        // means changing both this string and every index in bind.
        return "INSERT OR REPLACE INTO `tb_album`(`album_id`,`audio_id`,`audio_name`,`album_name`,`description`,`album_large_imageurl`,`album_small_imageurl`,`audio_size`,`audio_position`,`audio_update_time`,`play_progress`,`play_duration`,`create_date`,`update_date`,`user_id`,`type`,`play_count`,`podcastersnickname`,`program_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 19 placeholders from one Album, using 1-based indexes. Example: an album with id
      // 7 and a null album name binds 7 at position 1 and NULL at position 4.
      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // Ids, sizes, positions, progress values and counts come back from getters as primitives,
        // so they are bound directly with no null check.
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getAudioId());
        // Each nullable string is bound as SQL NULL when absent, so a null field is stored as NULL
        // rather than handed to bindString.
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getAlbumLargeImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumLargeImageUrl());
        }
        if (value.getAlbumSmallImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumSmallImageUrl());
        }
        // Position 8 holds audio_size and position 9 holds audio_position. Reads fetch audio_size
        // with getLong and audio_position with getInt.
        stmt.bindLong(8, value.getAudioSize());
        stmt.bindLong(9, value.getAudioPosition());
        if (value.getAudioUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioUpdateTime());
        }
        stmt.bindLong(11, value.getPlayProgress());
        stmt.bindLong(12, value.getPlayDuration());
        // Both dates are turned into longs by the shared converter before binding. How a null
        // Calendar is encoded is left to that converter.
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
        if (value.getType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getType());
        }
        if (value.getPlayCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPlayCount());
        }
        if (value.getPodcastersNickname() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPodcastersNickname());
        }
        // program_count is the last placeholder, matching the 19th column in the INSERT list.
        stmt.bindLong(19, value.getProgramCount());
      }
    };
    // Only the album_id is bound, so two Album objects with the same id delete the same row.
    this.__deletionAdapterOfAlbum = new EntityDeletionOrUpdateAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `tb_album` WHERE `album_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // The single placeholder is the WHERE album_id value.
        stmt.bindLong(1, value.getAlbumId());
      }
    };
    // UPDATE OR ABORT stops the statement if it breaks a constraint, and the caller's transaction
    // then rolls back.
    this.__updateAdapterOfAlbum = new EntityDeletionOrUpdateAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // The statement has 20 placeholders: 19 for the SET list, in the same order as the insert,
        // and a 20th for the WHERE album_id.
        return "UPDATE OR ABORT `tb_album` SET `album_id` = ?,`audio_id` = ?,`audio_name` = ?,`album_name` = ?,`description` = ?,`album_large_imageurl` = ?,`album_small_imageurl` = ?,`audio_size` = ?,`audio_position` = ?,`audio_update_time` = ?,`play_progress` = ?,`play_duration` = ?,`create_date` = ?,`update_date` = ?,`user_id` = ?,`type` = ?,`play_count` = ?,`podcastersnickname` = ?,`program_count` = ? WHERE `album_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // Positions 1 to 19 repeat the insert binding exactly, so a column change must be made in
        // both adapters.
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
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getAlbumLargeImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAlbumLargeImageUrl());
        }
        if (value.getAlbumSmallImageUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbumSmallImageUrl());
        }
        stmt.bindLong(8, value.getAudioSize());
        stmt.bindLong(9, value.getAudioPosition());
        if (value.getAudioUpdateTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAudioUpdateTime());
        }
        stmt.bindLong(11, value.getPlayProgress());
        stmt.bindLong(12, value.getPlayDuration());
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
        if (value.getType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getType());
        }
        if (value.getPlayCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getPlayCount());
        }
        if (value.getPodcastersNickname() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPodcastersNickname());
        }
        stmt.bindLong(19, value.getProgramCount());
        // The key is bound a second time for the WHERE clause. Album 42 binds 42 at both position
        // 1 and position 20, so the key stays the same, and an id with no stored row updates
        // nothing.
        stmt.bindLong(20, value.getAlbumId());
      }
    };
    // Removes all rows, with no filter and no arguments.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_album";
        return _query;
      }
    };
    // album_id is compared with whatever value deleteByAlbumId binds, here text or NULL.
    this.__preparedStmtOfDeleteByAlbumId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_album WHERE album_id=?";
        return _query;
      }
    };
    // Argument 1 is the new date and argument 2 is the album_id. updateUpdateDateByAlbumId binds
    // them in that order.
    this.__preparedStmtOfUpdateUpdateDateByAlbumId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tb_album SET update_date=? WHERE album_id=?";
        return _query;
      }
    };
  }

  /**
   * Deletes one album inside its own transaction. The count of removed rows is not returned.
   */
  @Override
  public void delete(Album album) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the delete back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfAlbum.handle(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Varargs form: every album in the array is deleted in one transaction, so either all of them
   * are removed or none are. A call with no arguments binds to the no-argument deleteAll overload
   * instead, because Java prefers non-varargs methods.
   */
  @Override
  public void deleteAll(Album... album) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once for each element, reusing the same compiled
      // statement.
      __deletionAdapterOfAlbum.handleMultiple(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by id given as a string, inside a transaction, using the shared prepared statement.
   */
  @Override
  public void deleteByAlbumId(String albumId) {
    // The statement is taken from the shared pool before the transaction and handed back in the
    // finally block, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAlbumId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL. Since album_id=NULL is never true in SQL, nothing is deleted in that
      // case.
      if (albumId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, albumId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is no longer in use when it goes back
      // to the pool.
      __preparedStmtOfDeleteByAlbumId.release(_stmt);
    }
  }

  /**
   * Returns live, up-to-date data on the newest albums. The list is recomputed whenever tb_album
   * changes.
   */
  @Override
  public LiveData<List<Album>> findAll() {
    // Sorted by update_date, largest first, and capped at 100. With 150 stored rows, only the 100
    // with the largest update_date values come back.
    final String _sql = "SELECT * FROM tb_album ORDER BY update_date DESC limit 100";
    // The query object is acquired once per returned LiveData and reused by every recompute. It is
    // released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs away from the main thread each time the LiveData needs fresh data. getLiveData
    // hands out the observable that receives each result.
    return new ComputableLiveData<List<Album>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Album> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not add more subscriptions.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_album") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to tb_album marks this data stale. compute then runs again and the
              // observers receive a new list.
              invalidate();
            }
          };
          // The tracker holds this observer only weakly. The _observer field keeps it alive for as
          // long as this computable object is reachable.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the stored query again on each compute, so the result reflects the table at that
        // moment.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up by name once per query, not once per row. A missing
          // column throws before any row is read.
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
          final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
          final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
          final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
          final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
          final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
          final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
          final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
          // The list is sized to the row count up front, so reaching the 100-row limit needs no
          // growth.
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Album _item;
            _item = new Album();
            final int _tmpAlbumId;
            // album_id and audio_id are read as int, matching the setters, while size, progress
            // and duration use getLong.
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
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpAlbumLargeImageUrl;
            _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
            _item.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
            final String _tmpAlbumSmallImageUrl;
            _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
            _item.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
            final long _tmpAudioSize;
            _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
            _item.setAudioSize(_tmpAudioSize);
            final int _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
            _item.setAudioPosition(_tmpAudioPosition);
            final String _tmpAudioUpdateTime;
            _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
            _item.setAudioUpdateTime(_tmpAudioUpdateTime);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final Calendar _tmpCreateDate;
            final long _tmp;
            // Each date is read as a raw long and turned back into a Calendar by the same
            // converter that encoded it when the row was bound.
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final Calendar _tmpUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPlayCount;
            _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
            _item.setPlayCount(_tmpPlayCount);
            final String _tmpPodcastersnickname;
            _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
            _item.setPodcastersNickname(_tmpPodcastersnickname);
            final int _tmpProgramCount;
            _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
            _item.setProgramCount(_tmpProgramCount);
            _result.add(_item);
          }
          // Each compute builds a new list, so lists handed out earlier are not changed by later
          // invalidations.
          return _result;
        } finally {
          // The cursor is closed on every compute, even after an exception. The query object stays
          // open for the next run.
          _cursor.close();
        }
      }

      // Hands the query object back to the pool when this computable is garbage-collected, since
      // compute keeps reusing it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Live list of the albums whose user_id equals the given id, with no sort order and no limit.
   */
  @Override
  public LiveData<List<Album>> findAllByUserId(String userId) {
    final String _sql = "SELECT * FROM tb_album WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The user id is bound once, here, so every later recompute of this LiveData filters by the
    // same value. A null id binds NULL, and user_id=NULL matches no row, so the list is then
    // empty.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new ComputableLiveData<List<Album>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Album> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_album") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // This runs the same reuse-and-observe pattern as findAll, but against the filtered query.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
          final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
          final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
          final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
          final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
          final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
          final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
          final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Album _item;
            _item = new Album();
            final int _tmpAlbumId;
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
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpAlbumLargeImageUrl;
            _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
            _item.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
            final String _tmpAlbumSmallImageUrl;
            _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
            _item.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
            final long _tmpAudioSize;
            _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
            _item.setAudioSize(_tmpAudioSize);
            final int _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
            _item.setAudioPosition(_tmpAudioPosition);
            final String _tmpAudioUpdateTime;
            _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
            _item.setAudioUpdateTime(_tmpAudioUpdateTime);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final Calendar _tmpCreateDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final Calendar _tmpUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPlayCount;
            _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
            _item.setPlayCount(_tmpPlayCount);
            final String _tmpPodcastersnickname;
            _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
            _item.setPodcastersNickname(_tmpPodcastersnickname);
            final int _tmpProgramCount;
            _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
            _item.setProgramCount(_tmpProgramCount);
            _result.add(_item);
          }
          // Without ORDER BY, rows arrive in whatever order SQLite returns them.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Counts all stored albums synchronously. It runs on the calling thread and does not watch for
   * changes.
   */
  @Override
  public long findAllCountSize() {
    final String _sql = "SELECT count(*) FROM tb_album ORDER BY update_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is used once, so it is released in the finally block below rather than kept for a
    // LiveData.
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // count(*) returns one row. If for some reason no row is returned, the result falls back to
      // 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor before releasing the query object keeps the object out of use when it
      // returns to the pool.
      _statement.release();
    }
  }

  /**
   * Same live query as findAll, capped at ten rows.
   */
  @Override
  public LiveData<List<Album>> findAllLimit10() {
    // With three stored rows, all three come back, newest update_date first.
    final String _sql = "SELECT * FROM tb_album ORDER BY update_date DESC limit 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Album>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Album> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_album") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
          final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
          final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
          final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
          final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
          final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
          final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
          final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Album _item;
            _item = new Album();
            final int _tmpAlbumId;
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
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpAlbumLargeImageUrl;
            _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
            _item.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
            final String _tmpAlbumSmallImageUrl;
            _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
            _item.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
            final long _tmpAudioSize;
            _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
            _item.setAudioSize(_tmpAudioSize);
            final int _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
            _item.setAudioPosition(_tmpAudioPosition);
            final String _tmpAudioUpdateTime;
            _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
            _item.setAudioUpdateTime(_tmpAudioUpdateTime);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final Calendar _tmpCreateDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final Calendar _tmpUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPlayCount;
            _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
            _item.setPlayCount(_tmpPlayCount);
            final String _tmpPodcastersnickname;
            _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
            _item.setPodcastersNickname(_tmpPodcastersnickname);
            final int _tmpProgramCount;
            _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
            _item.setProgramCount(_tmpProgramCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Synchronous lookup of a single album by its numeric id.
   */
  @Override
  public Album findByAlbumId(int albumId) {
    final String _sql = "SELECT * FROM tb_album WHERE album_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as an integer, unlike deleteByAlbumId, which binds a string.
    _statement.bindLong(_argIndex, albumId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
      final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
      final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
      final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
      final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
      final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
      final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
      final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
      final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
      final Album _result;
      // Only the first matching row is mapped. With no match, the method returns null rather than
      // an empty Album.
      if(_cursor.moveToFirst()) {
        _result = new Album();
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
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpAlbumLargeImageUrl;
        _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
        _result.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
        final String _tmpAlbumSmallImageUrl;
        _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
        _result.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
        final long _tmpAudioSize;
        _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
        _result.setAudioSize(_tmpAudioSize);
        final int _tmpAudioPosition;
        _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
        _result.setAudioPosition(_tmpAudioPosition);
        final String _tmpAudioUpdateTime;
        _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
        _result.setAudioUpdateTime(_tmpAudioUpdateTime);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _result.setPlayProgress(_tmpPlayProgress);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _result.setPlayDuration(_tmpPlayDuration);
        final Calendar _tmpCreateDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        _tmpCreateDate = __converters.datestampToCalendar(_tmp);
        _result.setCreateDate(_tmpCreateDate);
        final Calendar _tmpUpdateDate;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
        _result.setUpdateDate(_tmpUpdateDate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPlayCount;
        _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
        _result.setPlayCount(_tmpPlayCount);
        final String _tmpPodcastersnickname;
        _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
        _result.setPodcastersNickname(_tmpPodcastersnickname);
        final int _tmpProgramCount;
        _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
        _result.setProgramCount(_tmpProgramCount);
      } else {
        // Callers must check for null, since an unknown id does not throw.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Live list of albums that either have no user at all or belong to the given user.
   */
  @Override
  public LiveData<List<Album>> findGuestAll(String userId) {
    // user_id is null or user_id = ?. For user "u1", rows with a NULL user_id are returned
    // together with the rows of "u1".
    final String _sql = "SELECT * FROM tb_album WHERE user_id is null or user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId makes the second condition always false, so only rows with a NULL user_id
    // remain.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return new ComputableLiveData<List<Album>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Album> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_album") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
          final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
          final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
          final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
          final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
          final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
          final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
          final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
          final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
          final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Album _item;
            _item = new Album();
            final int _tmpAlbumId;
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
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpAlbumLargeImageUrl;
            _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
            _item.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
            final String _tmpAlbumSmallImageUrl;
            _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
            _item.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
            final long _tmpAudioSize;
            _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
            _item.setAudioSize(_tmpAudioSize);
            final int _tmpAudioPosition;
            _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
            _item.setAudioPosition(_tmpAudioPosition);
            final String _tmpAudioUpdateTime;
            _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
            _item.setAudioUpdateTime(_tmpAudioUpdateTime);
            final long _tmpPlayProgress;
            _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
            _item.setPlayProgress(_tmpPlayProgress);
            final long _tmpPlayDuration;
            _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
            _item.setPlayDuration(_tmpPlayDuration);
            final Calendar _tmpCreateDate;
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final Calendar _tmpUpdateDate;
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpPlayCount;
            _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
            _item.setPlayCount(_tmpPlayCount);
            final String _tmpPodcastersnickname;
            _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
            _item.setPodcastersNickname(_tmpPodcastersnickname);
            final int _tmpProgramCount;
            _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
            _item.setProgramCount(_tmpProgramCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Synchronously returns the album with the largest update_date, or null when the table is empty.
   */
  @Override
  public Album findLastPlay() {
    // LIMIT 1 after the descending sort keeps only the newest row, so moveToFirst below reads at
    // most that one.
    final String _sql = "SELECT * FROM tb_album ORDER BY update_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
      final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
      final int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
      final int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
      final int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
      final int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
      final int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
      final int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
      final int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
      final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
      final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
      final int _cursorIndexOfPodcastersnickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
      final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
      final Album _result;
      if(_cursor.moveToFirst()) {
        _result = new Album();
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
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpAlbumLargeImageUrl;
        _tmpAlbumLargeImageUrl = _cursor.getString(_cursorIndexOfAlbumLargeImageUrl);
        _result.setAlbumLargeImageUrl(_tmpAlbumLargeImageUrl);
        final String _tmpAlbumSmallImageUrl;
        _tmpAlbumSmallImageUrl = _cursor.getString(_cursorIndexOfAlbumSmallImageUrl);
        _result.setAlbumSmallImageUrl(_tmpAlbumSmallImageUrl);
        final long _tmpAudioSize;
        _tmpAudioSize = _cursor.getLong(_cursorIndexOfAudioSize);
        _result.setAudioSize(_tmpAudioSize);
        final int _tmpAudioPosition;
        _tmpAudioPosition = _cursor.getInt(_cursorIndexOfAudioPosition);
        _result.setAudioPosition(_tmpAudioPosition);
        final String _tmpAudioUpdateTime;
        _tmpAudioUpdateTime = _cursor.getString(_cursorIndexOfAudioUpdateTime);
        _result.setAudioUpdateTime(_tmpAudioUpdateTime);
        final long _tmpPlayProgress;
        _tmpPlayProgress = _cursor.getLong(_cursorIndexOfPlayProgress);
        _result.setPlayProgress(_tmpPlayProgress);
        final long _tmpPlayDuration;
        _tmpPlayDuration = _cursor.getLong(_cursorIndexOfPlayDuration);
        _result.setPlayDuration(_tmpPlayDuration);
        final Calendar _tmpCreateDate;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
        _tmpCreateDate = __converters.datestampToCalendar(_tmp);
        _result.setCreateDate(_tmpCreateDate);
        final Calendar _tmpUpdateDate;
        final long _tmp_1;
        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
        _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
        _result.setUpdateDate(_tmpUpdateDate);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpPlayCount;
        _tmpPlayCount = _cursor.getString(_cursorIndexOfPlayCount);
        _result.setPlayCount(_tmpPlayCount);
        final String _tmpPodcastersnickname;
        _tmpPodcastersnickname = _cursor.getString(_cursorIndexOfPodcastersnickname);
        _result.setPodcastersNickname(_tmpPodcastersnickname);
        final int _tmpProgramCount;
        _tmpProgramCount = _cursor.getInt(_cursorIndexOfProgramCount);
        _result.setProgramCount(_tmpProgramCount);
      } else {
        // An empty table gives null instead of throwing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts or replaces one album in its own transaction and returns the SQLite row id of the
   * written row.
   */
  @Override
  public long insert(Album album) {
    __db.beginTransaction();
    try {
      // With REPLACE, a conflicting old row is deleted first, so the id returned is that of the
      // newly written row.
      final long _result = __insertionAdapterOfAlbum.insertAndReturnId(album);
      __db.setTransactionSuccessful();
      // The return happens inside try, after the transaction was marked successful. The finally
      // block still commits before the value reaches the caller.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction. If any element fails, endTransaction rolls back
   * every row already written in this call.
   */
  @Override
  public void insertAll(List<Album> albumList) {
    __db.beginTransaction();
    try {
      // The compiled insert is reused for each list element. Two elements with the same key leave
      // only the later one stored.
      __insertionAdapterOfAlbum.insert(albumList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites all columns of the stored row matching album.getAlbumId(). An unknown id changes
   * nothing and raises no error.
   */
  @Override
  public void update(Album album) {
    __db.beginTransaction();
    try {
      // Any exception, including an ABORT from a constraint violation, skips
      // setTransactionSuccessful, so the update is rolled back.
      __updateAdapterOfAlbum.handle(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets only update_date for one album. Because tb_album changes, every LiveData query here is
   * recomputed, and an album given the largest date moves to the top of findAll and becomes the
   * result of findLastPlay.
   */
  @Override
  public void updateUpdateDateByAlbumId(Calendar calendar, int albumId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUpdateDateByAlbumId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final long _tmp;
      // The Calendar goes through the same converter used by the full-row binding, so the new
      // value sorts consistently against dates stored by insert.
      _tmp = __converters.calendarToDatestamp(calendar);
      _stmt.bindLong(_argIndex, _tmp);
      // Position 2 is the WHERE album_id placeholder, bound as an integer.
      _argIndex = 2;
      _stmt.bindLong(_argIndex, albumId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is returned to its pool only after the transaction ends, whether or
      // not the update succeeded.
      __preparedStmtOfUpdateUpdateDateByAlbumId.release(_stmt);
    }
  }

  /**
   * List form of the bulk delete. Every listed album is removed by id in one transaction, so
   * either all are deleted or none are.
   */
  @Override
  public void deleteAll(List<Album> albumList) {
    __db.beginTransaction();
    try {
      // An empty list runs no delete, and the empty transaction still commits.
      __deletionAdapterOfAlbum.handleMultiple(albumList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties tb_album in one transaction. All live queries here are then recomputed and return
   * empty lists.
   */
  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // One DELETE statement removes every row at once, without loading any Album objects.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The finally block returns the statement to the pool even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
