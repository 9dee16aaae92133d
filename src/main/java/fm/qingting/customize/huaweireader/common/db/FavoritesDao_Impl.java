/*
 * Stores and reads album favorites in the tb_favorites SQLite table through Room. The constructor
 * builds one insert adapter, one delete-by-album_id adapter and two reusable whole-table delete
 * statements, all bound to the same database. Each write method wraps its statement in a
 * transaction, so a thrown exception rolls the change back. The two queries return LiveData whose
 * list is rebuilt from a cursor, and rebuilt again whenever Room reports that tb_favorites
 * changed. A Favorites object is flattened into ten columns on insert and rebuilt from the same
 * ten columns on read, with the Converters field turning dates into longs and back.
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

import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"deprecation"})
public class FavoritesDao_Impl implements FavoritesDao {
  // Every adapter, shared statement, transaction and query below goes through this one database.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfFavorites;

  // Used by the insert binder and by both read loops, so dates are written and read back with the
  // same mapping.
  public final Converters __converters = new Converters();

  public final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavorites;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeletePass100;

  public FavoritesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavorites = new EntityInsertionAdapter<Favorites>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a favorite whose row conflicts on a unique key, such as an
        // existing album_id, replaces the old row instead of failing. Placeholders 1 to 10 match
        // the bind order below.
        return "INSERT OR REPLACE INTO `tb_favorites`(`album_id`,`create_date`,`update_date`,`playcount`,`podcastersnickname`,`thumb`,`title`,`audio_accessible`,`is_asset_kept`,`is_hidden`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorites value) {
        stmt.bindLong(1, value.getAlbumId());
        // Both dates are stored as the long that Converters produces and are turned back into
        // Calendar objects by datestampToCalendar when read.
        stmt.bindLong(2, __converters.calendarToDatestamp(value.getCreateDate()));
        stmt.bindLong(3, __converters.calendarToDatestamp(value.getUpdateDate()));
        // The Android statement's bindString does not accept null, so each nullable text column
        // gets an explicit bindNull instead.
        if (value.getPlaycount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPlaycount());
        }
        if (value.getPodcastersNickname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPodcastersNickname());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTitle());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // read loops treat any nonzero value as true.
        _tmp = value.isAudioAccessible() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isAssetKept() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHidden() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
      }
    };
    this.__deletionAdapterOfFavorites = new EntityDeletionOrUpdateAdapter<Favorites>(__db) {
      @Override
      public String createQuery() {
        // Only album_id identifies the row, so every other field of the Favorites passed to delete
        // is ignored.
        return "DELETE FROM `tb_favorites` WHERE `album_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Favorites value) {
        stmt.bindLong(1, value.getAlbumId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tb_favorites";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePass100 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery counts every row in the table. When that count is above 100 the WHERE
        // clause holds for every row and the whole table is emptied; otherwise nothing is removed.
        // For example, with 101 rows all 101 are deleted, and with 100 rows none are.
        final String _query = "delete from tb_favorites where (select num from (select count(album_id) as num from tb_favorites as tmp) as t)>100;";
        return _query;
      }
    };
  }

  @Override
  public long insert(Favorites favorite) {
    // The change commits only if setTransactionSuccessful runs. An exception skips it, and
    // endTransaction in finally then rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the rowid SQLite assigned to the inserted or replacing row.
      long _result = __insertionAdapterOfFavorites.insertAndReturnId(favorite);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Favorites> favorites) {
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure partway through rolls back the rows
      // already inserted. An empty list commits nothing.
      __insertionAdapterOfFavorites.insert(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(Favorites favorite) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, which is 0 when no row has that
      // album_id.
      _total +=__deletionAdapterOfFavorites.handle(favorite);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<Favorites> favorites) {
    __db.beginTransaction();
    try {
      // Each element runs through the same compiled DELETE. The per-row counts are not returned to
      // the caller.
      __deletionAdapterOfFavorites.handleMultiple(favorites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // acquire hands out the shared compiled statement, or a fresh one if it is already in use. It
    // is released only after endTransaction, inside finally, so it goes back for reuse even when
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deletePass100() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePass100.acquire();
    __db.beginTransaction();
    try {
      // The count check and the delete run as one statement inside the transaction, so they see
      // the same table contents.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePass100.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Favorites>> findAll() {
    final String _sql = "SELECT * FROM tb_favorites ORDER BY create_date DESC";
    // The query takes no arguments. It stays alive as long as the LiveData does and goes back to
    // Room's pool in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Favorites>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      public List<Favorites> compute() {
        // The observer is registered on the first compute only. It is added as a weak observer, so
        // the invalidation tracker alone does not keep this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_favorites") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any write to tb_favorites marks the data stale. The LiveData then runs compute
              // again and posts the fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query rather than assumed from SELECT
          // *. getColumnIndexOrThrow throws if the table lacks one of these columns.
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfPlaycount = _cursor.getColumnIndexOrThrow("playcount");
          final int _cursorIndexOfPodcastersNickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
          final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("is_hidden");
          // The list is sized from the row count. An empty table yields an empty list, never null.
          final List<Favorites> _result = new ArrayList<Favorites>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favorites _item;
            _item = new Favorites();
            final int _tmpAlbumId;
            // album_id is read back with getInt even though the insert binds it with bindLong.
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.setAlbumId(_tmpAlbumId);
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            final Calendar _tmpCreateDate;
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            final Calendar _tmpUpdateDate;
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpPlaycount;
            _tmpPlaycount = _cursor.getString(_cursorIndexOfPlaycount);
            _item.setPlaycount(_tmpPlaycount);
            final String _tmpPodcastersNickname;
            _tmpPodcastersNickname = _cursor.getString(_cursorIndexOfPodcastersNickname);
            _item.setPodcastersNickname(_tmpPodcastersNickname);
            final String _tmpThumb;
            _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
            _item.setThumb(_tmpThumb);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final boolean _tmpAudioAccessible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAudioAccessible);
            // Any nonzero stored value reads as true, matching the 1 and 0 written by the insert
            // binder.
            _tmpAudioAccessible = _tmp_2 != 0;
            _item.setAudioAccessible(_tmpAudioAccessible);
            final boolean _tmpIsAssetKept;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAssetKept);
            _tmpIsAssetKept = _tmp_3 != 0;
            _item.setAssetKept(_tmpIsAssetKept);
            final boolean _tmpIsHidden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_4 != 0;
            _item.setHidden(_tmpIsHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on both the normal return and an exception thrown while mapping
          // rows.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query to Room once the garbage collector finalizes this LiveData.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Favorites>> findByAlbumId(String albumId) {
    // Returns a list rather than a single item; the list is empty when no row matches.
    final String _sql = "SELECT * FROM tb_favorites WHERE album_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null albumId binds SQL NULL. Because album_id = NULL is never true in SQL, the query then
    // returns an empty list.
    if (albumId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumId);
    }
    return new ComputableLiveData<List<Favorites>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      public List<Favorites> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("tb_favorites") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Maps rows exactly like findAll. The query sets no ORDER BY, so row order is whatever
        // SQLite returns.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
          final int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
          final int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
          final int _cursorIndexOfPlaycount = _cursor.getColumnIndexOrThrow("playcount");
          final int _cursorIndexOfPodcastersNickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
          final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAudioAccessible = _cursor.getColumnIndexOrThrow("audio_accessible");
          final int _cursorIndexOfIsAssetKept = _cursor.getColumnIndexOrThrow("is_asset_kept");
          final int _cursorIndexOfIsHidden = _cursor.getColumnIndexOrThrow("is_hidden");
          final List<Favorites> _result = new ArrayList<Favorites>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Favorites _item;
            _item = new Favorites();
            final int _tmpAlbumId;
            _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            _item.setAlbumId(_tmpAlbumId);
            final long _tmp;
            _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
            final Calendar _tmpCreateDate;
            _tmpCreateDate = __converters.datestampToCalendar(_tmp);
            _item.setCreateDate(_tmpCreateDate);
            final long _tmp_1;
            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
            final Calendar _tmpUpdateDate;
            _tmpUpdateDate = __converters.datestampToCalendar(_tmp_1);
            _item.setUpdateDate(_tmpUpdateDate);
            final String _tmpPlaycount;
            _tmpPlaycount = _cursor.getString(_cursorIndexOfPlaycount);
            _item.setPlaycount(_tmpPlaycount);
            final String _tmpPodcastersNickname;
            _tmpPodcastersNickname = _cursor.getString(_cursorIndexOfPodcastersNickname);
            _item.setPodcastersNickname(_tmpPodcastersNickname);
            final String _tmpThumb;
            _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
            _item.setThumb(_tmpThumb);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final boolean _tmpAudioAccessible;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAudioAccessible);
            _tmpAudioAccessible = _tmp_2 != 0;
            _item.setAudioAccessible(_tmpAudioAccessible);
            final boolean _tmpIsAssetKept;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsAssetKept);
            _tmpIsAssetKept = _tmp_3 != 0;
            _item.setAssetKept(_tmpIsAssetKept);
            final boolean _tmpIsHidden;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp_4 != 0;
            _item.setHidden(_tmpIsHidden);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // As in findAll, the bound query is released only when this LiveData is finalized.
        _statement.release();
      }
    }.getLiveData();
  }
}
