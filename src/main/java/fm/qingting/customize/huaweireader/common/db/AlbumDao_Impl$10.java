/*
 * Backs a LiveData holding the Album rows that val$_statement returns, and refreshes it whenever
 * tb_album changes. Each compute runs the query on the __db of the enclosing AlbumDao_Impl and
 * maps every row to an Album. The finished list becomes the LiveData value. The first compute also
 * registers an AlbumDao_Impl$10$1 observer, whose callback calls invalidate so that compute runs
 * again. One query object serves every recompute and is released only in finalize.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumDao_Impl$10 extends ComputableLiveData<List<Album>> {
    /**
     * Holds the observer strongly because addWeakObserver keeps only a weak reference. Without
     * this field the observer could be collected, and changes to tb_album would stop refreshing
     * the list.
     */
    public InvalidationTracker.Observer _observer;
    public final AlbumDao_Impl this$0;
    public final RoomSQLiteQuery val$_statement;

    public AlbumDao_Impl$10(AlbumDao_Impl albumDao_Impl, RoomSQLiteQuery roomSQLiteQuery) {
        super();
        this.this$0 = albumDao_Impl;
        this.val$_statement = roomSQLiteQuery;
    }

    @Override
    public List<Album> compute() {
        Album _item;
        // Register once so that changes to tb_album re-run this query
        if (this._observer == null) {
            // The observer is built with the single table name "tb_album", so writes to other
            // tables cause no recompute.
            this._observer = new AlbumDao_Impl$10$1(this, "tb_album");
            this.this$0.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }
        // ComputableLiveData calls compute off the main thread, so this blocking query does not
        // hold up the UI.
        Cursor _cursor = this.this$0.__db.query(this.val$_statement);
        try {
            // Each index is looked up by name once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is absent, so the query must return all
            // nineteen tb_album columns.
            int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
            int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
            int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
            int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
            int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
            int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
            int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
            int _cursorIndexOfPlayProgress = _cursor.getColumnIndexOrThrow("play_progress");
            int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("play_count");
            int _cursorIndexOfPodcastersNickname = _cursor.getColumnIndexOrThrow("podcastersnickname");
            int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
            // The list is sized to the row count; a query with zero rows yields an empty list,
            // never null.
            List<Album> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _item = new Album();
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
                // The long stamps are turned back into Calendar values by datestampToCalendar, the
                // counterpart of calendarToDatestamp on the write side.
                _item.setCreateDate(this.this$0.__converters.datestampToCalendar(_cursor.getLong(_cursorIndexOfCreateDate)));
                _item.setUpdateDate(this.this$0.__converters.datestampToCalendar(_cursor.getLong(_cursorIndexOfUpdateDate)));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setPlayCount(_cursor.getString(_cursorIndexOfPlayCount));
                _item.setPodcastersNickname(_cursor.getString(_cursorIndexOfPodcastersNickname));
                _item.setProgramCount(_cursor.getInt(_cursorIndexOfProgramCount));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally frees the cursor on every exit, even when a lookup or a converter
            // throws.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        // The query is released only when this object is garbage-collected, because every later
        // recompute still runs it.
        this.val$_statement.release();
    }
}
