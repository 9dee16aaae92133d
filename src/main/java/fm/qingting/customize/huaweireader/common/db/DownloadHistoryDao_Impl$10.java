/*
 * Backs a live list of per-album download summaries read from tb_download_history. The first
 * compute call creates an invalidation observer for that table and registers it weakly with the
 * database. The observer calls invalidate on this object, which makes compute run the same query
 * again. Each run maps every cursor row, by column alias, into an AlbumDownloadHistory.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;

import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryDao_Impl$10 extends ComputableLiveData<List<AlbumDownloadHistory>> {
    /**
     * Kept in a field so the weakly registered observer stays reachable for as long as this live
     * data object is.
     */
    public InvalidationTracker.Observer _observer;
    public final DownloadHistoryDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$10(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomSQLiteQuery statement) {
        super();
        this.dao = downloadHistoryDao_Impl;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // Every compute run reuses the query, so it is handed back only when this object is
        // finalized, not after each query.
        this.statement.release();
    }

    @Override // androidx.lifecycle.ComputableLiveData
    public List<AlbumDownloadHistory> compute() {
        RoomDatabase roomDatabase;
        RoomDatabase roomDatabase3;
        // Registering only on the first compute keeps repeated invalidations from adding duplicate
        // observers.
        if (this._observer == null) {
            this._observer = new DownloadHistoryDao_Impl$10$1(this, "tb_download_history", new String[0]);
            roomDatabase3 = this.dao.__db;
            roomDatabase3.getInvalidationTracker().addWeakObserver(this._observer);
        }
        roomDatabase = this.dao.__db;
        Cursor _cursor = roomDatabase.query(this.statement);
        try {
            // These names are column aliases the query must produce. A missing one makes
            // getColumnIndexOrThrow throw before any row is read.
            int _cursorIndexOfDownloadCount = _cursor.getColumnIndexOrThrow("downloadCount");
            int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
            int _cursorIndexOfTotalSize = _cursor.getColumnIndexOrThrow("totalSize");
            int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
            int _cursorIndexOfSmallImageUrl = _cursor.getColumnIndexOrThrow("smallImageUrl");
            int _cursorIndexOfPlayCount = _cursor.getColumnIndexOrThrow("playCount");
            int _cursorIndexOfPodcasters = _cursor.getColumnIndexOrThrow("podcasters");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("playDuration");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("updateDate");
            // An empty result gives an empty list, not null.
            ArrayList<AlbumDownloadHistory> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Converters converters;
                AlbumDownloadHistory _item = new AlbumDownloadHistory();
                _item.setDownloadCount(_cursor.getInt(_cursorIndexOfDownloadCount));
                _item.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                _item.setTotalSize(_cursor.getLong(_cursorIndexOfTotalSize));
                _item.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                _item.setSmallImageUrl(_cursor.getString(_cursorIndexOfSmallImageUrl));
                _item.setPlayCount(_cursor.getString(_cursorIndexOfPlayCount));
                _item.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
                _item.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                _item.setPlayDuration(_cursor.getLong(_cursorIndexOfPlayDuration));
                long _tmp = _cursor.getLong(_cursorIndexOfUpdateDate);
                converters = this.dao.__converters;
                // updateDate is stored as a long and turned back into a Calendar by the DAO's
                // shared converter.
                _item.setUpdateDate(converters.datestampToCalendar(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closed in finally so a mapping failure does not leak the cursor.
            _cursor.close();
        }
    }
}
