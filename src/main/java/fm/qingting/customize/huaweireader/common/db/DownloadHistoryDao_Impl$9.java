/*
 * Keeps a live-updating list of per-album download summaries, one AlbumDownloadHistory per row of
 * a prepared Room query with ten named columns. On the first compute it registers a weak observer
 * on tb_download_history. That observer calls invalidate on this object after any change to the
 * table, and the base live data then calls compute again. Every compute runs the same stored
 * statement, maps the rows, and closes the cursor. The statement is released only in finalize.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;

import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryDao_Impl$9 extends ComputableLiveData<List<AlbumDownloadHistory>> {
    /**
     * Held here to keep the weakly registered observer reachable for as long as this live data
     * exists.
     */
    public InvalidationTracker.Observer _observer;
    public final DownloadHistoryDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$9(DownloadHistoryDao_Impl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<AlbumDownloadHistory> compute() {
        // Registering inside compute, guarded by null, means the table is watched only once a
        // value is first requested, and only once per instance.
        if (this._observer == null) {
            this._observer = new DownloadHistoryDao_Impl$9$1(this, "tb_download_history");
            this.dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }
        Cursor query = this.dao.__db.query(this.statement);
        try {
            // Column lookups throw if the query result has no column with that name.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("downloadCount");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("albumId");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("totalSize");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("albumName");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("smallImageUrl");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("playCount");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("podcasters");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("audioId");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("playDuration");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("updateDate");
            // Pre-sized from the cursor count; with no rows the loop is skipped and an empty list
            // is returned.
            List<AlbumDownloadHistory> arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                AlbumDownloadHistory albumDownloadHistory = new AlbumDownloadHistory();
                albumDownloadHistory.setDownloadCount(query.getInt(columnIndexOrThrow));
                albumDownloadHistory.setAlbumId(query.getInt(columnIndexOrThrow2));
                // Total size and play duration are read as longs here, unlike the per-audio query,
                // which reads size as a double and duration as a string.
                albumDownloadHistory.setTotalSize(query.getLong(columnIndexOrThrow3));
                albumDownloadHistory.setAlbumName(query.getString(columnIndexOrThrow4));
                albumDownloadHistory.setSmallImageUrl(query.getString(columnIndexOrThrow5));
                albumDownloadHistory.setPlayCount(query.getString(columnIndexOrThrow6));
                albumDownloadHistory.setPodcasters(query.getString(columnIndexOrThrow7));
                albumDownloadHistory.setAudioId(query.getInt(columnIndexOrThrow8));
                albumDownloadHistory.setPlayDuration(query.getLong(columnIndexOrThrow9));
                // Update date goes through the dao's shared date converter, the same conversion
                // used for the per-audio dates.
                albumDownloadHistory.setUpdateDate(this.dao.__converters.datestampToCalendar(query.getLong(columnIndexOrThrow10)));
                arrayList.add(albumDownloadHistory);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
