/*
 * Stores and reads `Audio` records in the `tb_audio` table of a Room database, turning each object
 * field into a numbered column and back. Writes go through reusable adapters and shared statements
 * created once in the constructor, and each write is wrapped in its own transaction. Single-row
 * lookups run at once on the calling thread and return null when nothing matches. List lookups
 * return LiveData that re-runs its query whenever the invalidation tracker reports a change to
 * `tb_audio`. `Converters` turns the create and update `Calendar` values into stored longs on
 * every write and back on every read.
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

import fm.qingting.customize.huaweireader.common.db.pojo.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements `AudioDao` over a single `RoomDatabase`. Every method shares the adapters and
 * statements held in the final fields, so one instance can serve many calls.
 */
@SuppressWarnings("unchecked")
public class AudioDao_Impl implements AudioDao {
    /**
     * Every transaction, query and invalidation-tracker registration below goes through this
     * database.
     */
    public final RoomDatabase __db;
    /**
     * Writes one or many `Audio` rows with INSERT OR REPLACE. A row that conflicts on a key or
     * unique constraint is replaced, not rejected.
     */
    public final EntityInsertionAdapter __insertionAdapterOfAudio;
    /**
     * Rewrites every column of the row whose `audio_id` equals the object's own id.
     */
    public final EntityDeletionOrUpdateAdapter __updateAdapterOfAudio;
    /**
     * The no-argument statement that clears the whole table. `acquire`/`release` let repeated
     * calls reuse one compiled statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * The statement that clears one user's rows. Its single placeholder is re-bound on each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAllByUserId;
    /**
     * Converts the create and update `Calendar` values to longs for binding and back when rows are
     * read. Every adapter and query here uses this one instance.
     */
    public final Converters __converters = new Converters();

    /**
     * Builds all the adapters and shared statements once. Each supplies its SQL through
     * `createQuery`, and the insert and update adapters also supply a `bind` that fills the
     * placeholders from an `Audio`.
     */
    public AudioDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAudio = new EntityInsertionAdapter<Audio>(__db) {
            @Override
            public String createQuery() {
                // The column list and the `bind` below must stay in step. Placeholder n receives
                // the value bound at index n, so adding or reordering a column means renumbering
                // every bind call after it.
                return "INSERT OR REPLACE INTO `tb_audio`(`album_id`,`audio_id`,`audio_name`,`album_name`,`description`,`album_large_imageurl`,`album_small_imageurl`,`audio_size`,`audio_position`,`audio_update_time`,`play_progress`,`play_duration`,`create_date`,`update_date`,`user_id`,`start_ime`,`program_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Audio value) {
                // Ids, sizes, positions and counts come from getters bound with `bindLong` and no
                // null check. Only the string fields are tested for null.
                stmt.bindLong(1, value.getAlbumId());
                stmt.bindLong(2, value.getAudioId());
                // A null string is bound as SQL NULL. `bindString` is used only for non-null
                // values, and the same pattern repeats for each text column (3–7, 10 and 15).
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
                // Both dates are bound as the long that `calendarToDatestamp` returns. The read
                // paths later rebuild them with `datestampToCalendar`, so the two conversions must
                // stay inverse.
                stmt.bindLong(13, __converters.calendarToDatestamp(value.getCreateDate()));
                stmt.bindLong(14, __converters.calendarToDatestamp(value.getUpdateDate()));
                if (value.getUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserId());
                }
                // The start time goes into the column named `start_ime`. The read paths look up
                // that same name, so the two must change together.
                stmt.bindLong(16, value.getStartTime());
                stmt.bindLong(17, value.getProgramCount());
            }
        };
        this.__updateAdapterOfAudio = new EntityDeletionOrUpdateAdapter<Audio>(__db) {
            @Override
            public String createQuery() {
                // There are 18 placeholders: 17 for the SET list and an 18th for the WHERE clause.
                // Both index 2 and index 18 take `getAudioId()`, so this update finds the row by
                // the object's current id and can never move a row to a different `audio_id`.
                return "UPDATE OR ABORT `tb_audio` SET `album_id` = ?,`audio_id` = ?,`audio_name` = ?,`album_name` = ?,`description` = ?,`album_large_imageurl` = ?,`album_small_imageurl` = ?,`audio_size` = ?,`audio_position` = ?,`audio_update_time` = ?,`play_progress` = ?,`play_duration` = ?,`create_date` = ?,`update_date` = ?,`user_id` = ?,`start_ime` = ?,`program_count` = ? WHERE `audio_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Audio value) {
                // The binding follows the insert adapter index for index through 17, with the same
                // null handling for string columns.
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
                stmt.bindLong(13, __converters.calendarToDatestamp(value.getCreateDate()));
                stmt.bindLong(14, __converters.calendarToDatestamp(value.getUpdateDate()));
                if (value.getUserId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getUserId());
                }
                stmt.bindLong(16, value.getStartTime());
                stmt.bindLong(17, value.getProgramCount());
                // This binds the WHERE `audio_id`. If no row has this id, the update changes
                // nothing and raises no error.
                stmt.bindLong(18, value.getAudioId());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row regardless of `user_id`.
                return "DELETE FROM tb_audio";
            }
        };
        this.__preparedStmtOfDeleteAllByUserId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With a null argument, `user_id=?` compares against NULL, which is never true in
                // SQL, so no row matches.
                return "DELETE FROM tb_audio WHERE user_id=?";
            }
        };
    }

    @Override
    public long insert(Audio audio) {
        // `setTransactionSuccessful` runs only if the insert returns without throwing. When it is
        // skipped, `endTransaction` in the finally block rolls the work back.
        __db.beginTransaction();
        try {
            // Returns the SQLite row id of the inserted or replacing row, read back from the same
            // statement inside the transaction.
            long _result = __insertionAdapterOfAudio.insertAndReturnId(audio);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Audio> audioList) {
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so a failure on any element leaves
            // none of them stored. An empty list writes nothing and the transaction still commits.
            __insertionAdapterOfAudio.insert(audioList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Audio audio) {
        __db.beginTransaction();
        try {
            // `handle` returns the number of rows changed, but this method discards it, so callers
            // cannot tell whether a matching row existed.
            __updateAdapterOfAudio.handle(audio);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The shared statement is acquired before the transaction begins. It is released in the
        // finally block after `endTransaction`, so it is returned for reuse even when the delete
        // throws.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
    public void deleteAllByUserId(String userId) {
        // Follows the same acquire/transaction/release order as `deleteAll`, with the user id
        // bound inside the try block.
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllByUserId.acquire();
        __db.beginTransaction();
        try {
            // Null is bound as SQL NULL rather than the string "null". As noted on the statement,
            // this deletes nothing.
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllByUserId.release(_stmt);
        }
    }

    @Override
    public Audio findLastPlay() {
        // Picks the row with the largest stored `update_date`. Rows with equal values have no
        // defined order, so a tie may return either one.
        final String _sql = "SELECT * FROM tb_audio ORDER BY update_date DESC LIMIT 1";
        // The second argument is the number of bind arguments, zero here. The pooled query object
        // goes back in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Runs synchronously on the calling thread and returns a cursor that must be closed. The
        // finally block below closes it.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Each column index is looked up once by name before any row is read. A renamed or
            // missing column makes `getColumnIndexOrThrow` throw instead of reading the wrong
            // column.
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
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_ime");
            final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
            final Audio _result;
            // `moveToFirst` is false on an empty result, so an empty table returns null rather
            // than an empty `Audio`.
            if(_cursor.moveToFirst()) {
                _result = new Audio();
                // The cursor getters mirror the bind side. Ids and counts are read with `getInt`,
                // while sizes, progress, duration and start time are read with `getLong`. A stored
                // NULL in a string column comes back as null.
                _result.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                _result.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                _result.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                _result.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _result.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                _result.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                _result.setAudioSize(_cursor.getLong(_cursorIndexOfAudioSize));
                _result.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                _result.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                _result.setPlayProgress(_cursor.getLong(_cursorIndexOfPlayProgress));
                _result.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                final long _tmp;
                // Reads the stored long for the create date and rebuilds the `Calendar` through
                // the shared converter. The update date follows the same path just below.
                _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                _result.setCreateDate(__converters.datestampToCalendar(_tmp));
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _result.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released. Both steps run even if
            // mapping a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Audio findById(int audioId) {
        // Looks up rows by `audio_id`. Only the first row of the result is mapped, so if several
        // rows share the id, which one comes back is not fixed by the query.
        final String _sql = "SELECT * FROM tb_audio WHERE audio_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int id is widened and bound as a long to the single placeholder.
        _statement.bindLong(_argIndex, audioId);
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
            final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_ime");
            final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
            final Audio _result;
            // No match gives null. A match is mapped field by field exactly as in `findLastPlay`.
            if(_cursor.moveToFirst()) {
                _result = new Audio();
                _result.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                _result.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                _result.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                _result.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                _result.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                _result.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                _result.setAudioSize(_cursor.getLong(_cursorIndexOfAudioSize));
                _result.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                _result.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                _result.setPlayProgress(_cursor.getLong(_cursorIndexOfPlayProgress));
                _result.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                _result.setCreateDate(__converters.datestampToCalendar(_tmp));
                final long _tmp_1;
                _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
                _result.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
                _result.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _result.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _result.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Releases the cursor and the pooled query on every path, including when a column
            // lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Audio>> findAllByUserId(String userId) {
        // Returns every row whose `user_id` equals the argument, in whatever order SQLite yields
        // them.
        final String _sql = "SELECT * FROM tb_audio WHERE user_id=?";
        // The arguments are bound once, here. Every later recompute of the LiveData re-runs this
        // same bound query, so the user id cannot change for a given LiveData.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null user id binds SQL NULL, so `user_id=?` matches nothing and the LiveData emits an
        // empty list.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // `ComputableLiveData` calls `compute` off the main thread when the LiveData becomes
        // active and again after each `invalidate`. `getLiveData()` hands the caller the
        // observable side.
        return new ComputableLiveData<List<Audio>>() {
            // Holds the observer strongly. This matters because the tracker keeps only a weak
            // reference, and without this field the observer could be collected and updates would
            // stop.
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Audio> compute() {
                // The observer is created and registered only on the first compute, so later
                // recomputes do not add duplicate registrations.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tb_audio") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any reported change to `tb_audio` triggers a new compute, including
                            // writes to other users' rows. The list is simply re-queried whole.
                            invalidate();
                        }
                    };
                    // A weak registration lets the observer be reclaimed together with this
                    // LiveData, so a LiveData nobody references no longer holds onto the tracker.
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Only the cursor is closed after each compute. The statement is kept because the
                // next recompute reuses it.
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
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_ime");
                    final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
                    // The list is pre-sized to the row count. With no rows it stays empty, so
                    // observers receive an empty list, never null.
                    final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so `moveToNext` visits every row
                    // exactly once.
                    while(_cursor.moveToNext()) {
                        final Audio _item;
                        _item = new Audio();
                        _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                        _item.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                        _item.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                        _item.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                        _item.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                        _item.setAudioSize(_cursor.getLong(_cursorIndexOfAudioSize));
                        _item.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                        _item.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                        _item.setPlayProgress(_cursor.getLong(_cursorIndexOfPlayProgress));
                        _item.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.setCreateDate(__converters.datestampToCalendar(_tmp));
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
                        _item.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                        _item.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
                        // Each row becomes a new `Audio`, so every emission holds new objects
                        // rather than updated copies of earlier ones.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement can go back only once this object is no longer reachable, so it
            // is released here rather than after each compute.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Audio>> findAll() {
        // Reads every row of every user with no ordering. It has no arguments, so nothing is bound
        // before the LiveData is built.
        final String _sql = "SELECT * FROM tb_audio";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Audio>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Audio> compute() {
                // Registers the table observer lazily on the first compute, with the same
                // strong-field, weak-registration pairing as `findAllByUserId`.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tb_audio") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The cursor comes from the same zero-argument query on every recompute. It is
                // closed in the finally block while the statement stays alive.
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
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_ime");
                    final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
                    // An empty table gives an empty list. Every row is mapped with the same index
                    // and converter steps as the other readers.
                    final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Audio _item;
                        _item = new Audio();
                        _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                        _item.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                        _item.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                        _item.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                        _item.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                        _item.setAudioSize(_cursor.getLong(_cursorIndexOfAudioSize));
                        _item.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                        _item.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                        _item.setPlayProgress(_cursor.getLong(_cursorIndexOfPlayProgress));
                        _item.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.setCreateDate(__converters.datestampToCalendar(_tmp));
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
                        _item.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                        _item.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the query object to Room's pool once this `ComputableLiveData` is no
                // longer reachable.
                _statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<List<Audio>> findAudioByAlbumId(int albumId) {
        // Sorts by `audio_position` first and uses `create_date` only to break ties. For example,
        // positions 2, 1, 1 with create dates 300, 500, 100 come out as (1, 100), (1, 500), (2,
        // 300).
        final String _sql = "SELECT * FROM tb_audio WHERE album_id=? ORDER BY audio_position,create_date";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The album id is bound once as a long. Every recompute of this LiveData therefore uses
        // the same album.
        _statement.bindLong(_argIndex, albumId);
        return new ComputableLiveData<List<Audio>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<Audio> compute() {
                // Watches the whole `tb_audio` table, not one album, so a write to any album makes
                // this list re-query.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("tb_audio") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each compute re-runs the sorted query, so new or re-positioned rows appear in
                // order in the next emitted list.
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
                    final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_ime");
                    final int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
                    // The result keeps the query's sort order because rows are appended in cursor
                    // order. An album with no rows yields an empty list.
                    final List<Audio> _result = new ArrayList<Audio>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Audio _item;
                        _item = new Audio();
                        _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                        _item.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                        _item.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                        _item.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                        _item.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                        _item.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                        _item.setAudioSize(_cursor.getLong(_cursorIndexOfAudioSize));
                        _item.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                        _item.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                        _item.setPlayProgress(_cursor.getLong(_cursorIndexOfPlayProgress));
                        _item.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                        _item.setCreateDate(__converters.datestampToCalendar(_tmp));
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfUpdateDate);
                        _item.setUpdateDate(__converters.datestampToCalendar(_tmp_1));
                        _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                        _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                        _item.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the bound query only when the enclosing object is reclaimed, since live
                // recomputes need it until then.
                _statement.release();
            }
        }.getLiveData();
    }
}
