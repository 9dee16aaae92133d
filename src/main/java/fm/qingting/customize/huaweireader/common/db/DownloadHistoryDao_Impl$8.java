/*
 * Keeps a live-updating list of DownloadHistory rows, each read from one row of a prepared Room
 * query. Each time the base live data asks for a value, compute registers a table observer once
 * and runs the stored statement. It then copies all 25 columns of every result row into a new
 * DownloadHistory. The statement belongs to this object for its whole life: every recompute reuses
 * it, and it is handed back only when the object is finalized. The dao supplies both the database
 * handle and the date converters.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.InvalidationTracker;
import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.ArrayList;
import java.util.List;

public class DownloadHistoryDao_Impl$8 extends ComputableLiveData<List<DownloadHistory>> {
    /**
     * Created on the first compute and kept here because the tracker holds observers only weakly;
     * without this strong reference the observer could be collected and table changes would go
     * unseen.
     */
    public InvalidationTracker.Observer _observer;
    public final DownloadHistoryDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$8(DownloadHistoryDao_Impl dao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * Releases the shared query only once this object is garbage collected, because every compute
     * runs the same statement again.
     */
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<DownloadHistory> compute() {
        // The null check registers one observer per instance, so repeated recomputes do not stack
        // observers on the tracker.
        if (this._observer == null) {
            this._observer = new DownloadHistoryDao_Impl$8$1(this, "tb_download_history");
            this.dao.__db.getInvalidationTracker().addWeakObserver(this._observer);
        }
        // The query runs again on every compute, so each emitted list is a fresh snapshot rather
        // than an update of the previous one.
        Cursor query = this.dao.__db.query(this.statement);
        try {
            // Column positions are looked up once per compute, before the loop; if the result
            // lacks any named column, getColumnIndexOrThrow throws before any row is read.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("album_id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("audio_id");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("audio_name");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("album_name");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("album_large_imageurl");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("album_small_imageurl");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("download_path");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("audio_size");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("audio_position");
            int columnIndexOrThrow10 = query.getColumnIndexOrThrow("audio_update_time");
            int columnIndexOrThrow11 = query.getColumnIndexOrThrow("play_duration");
            int columnIndexOrThrow12 = query.getColumnIndexOrThrow("create_date");
            int columnIndexOrThrow13 = query.getColumnIndexOrThrow("update_date");
            int columnIndexOrThrow14 = query.getColumnIndexOrThrow("user_id");
            int columnIndexOrThrow15 = query.getColumnIndexOrThrow("album_play_count");
            int columnIndexOrThrow16 = query.getColumnIndexOrThrow("album_podcasters");
            int columnIndexOrThrow17 = query.getColumnIndexOrThrow("album_itemtype");
            int columnIndexOrThrow18 = query.getColumnIndexOrThrow("album_itemid");
            int columnIndexOrThrow19 = query.getColumnIndexOrThrow("program_count");
            int columnIndexOrThrow20 = query.getColumnIndexOrThrow("album_price");
            int columnIndexOrThrow21 = query.getColumnIndexOrThrow("album_promotional_price");
            int columnIndexOrThrow22 = query.getColumnIndexOrThrow("audio_is_free");
            int columnIndexOrThrow23 = query.getColumnIndexOrThrow("highQuality");
            int columnIndexOrThrow24 = query.getColumnIndexOrThrow("is_asset_kept");
            int columnIndexOrThrow25 = query.getColumnIndexOrThrow("audio_accessible");
            // Sized from the row count so the list does not grow while rows are added; an empty
            // result yields an empty list, not null.
            List<DownloadHistory> arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                DownloadHistory downloadHistory = new DownloadHistory();
                downloadHistory.setAlbumId(query.getInt(columnIndexOrThrow));
                downloadHistory.setAudioId(query.getInt(columnIndexOrThrow2));
                downloadHistory.setAudioName(query.getString(columnIndexOrThrow3));
                downloadHistory.setAlbumName(query.getString(columnIndexOrThrow4));
                downloadHistory.setAlbumLargeImageUrl(query.getString(columnIndexOrThrow5));
                downloadHistory.setAlbumSmallImageUrl(query.getString(columnIndexOrThrow6));
                downloadHistory.setDownloadPath(query.getString(columnIndexOrThrow7));
                // Audio size is read as a double here, while the album-level query reads total
                // size as a long.
                downloadHistory.setAudioSize(query.getDouble(columnIndexOrThrow8));
                downloadHistory.setAudioPosition(query.getInt(columnIndexOrThrow9));
                downloadHistory.setAudioUpdateTime(query.getString(columnIndexOrThrow10));
                downloadHistory.setPlayDuration(query.getString(columnIndexOrThrow11));
                // Dates are stored as long stamps and turned into calendars by the dao's
                // converters; both date columns use the same conversion.
                downloadHistory.setCreateDate(this.dao.__converters.datestampToCalendar(query.getLong(columnIndexOrThrow12)));
                downloadHistory.setUpdateDate(this.dao.__converters.datestampToCalendar(query.getLong(columnIndexOrThrow13)));
                downloadHistory.setUserId(query.getString(columnIndexOrThrow14));
                downloadHistory.setAlbumPlayCount(query.getString(columnIndexOrThrow15));
                downloadHistory.setPodcasters(query.getString(columnIndexOrThrow16));
                downloadHistory.setItemType(query.getString(columnIndexOrThrow17));
                downloadHistory.setItemId(query.getString(columnIndexOrThrow18));
                downloadHistory.setProgram_count(query.getInt(columnIndexOrThrow19));
                downloadHistory.setPrice(query.getFloat(columnIndexOrThrow20));
                downloadHistory.setPromotional_price(query.getFloat(columnIndexOrThrow21));
                boolean z = false;
                // Flags are stored as integers: 0 gives false, and any other value, such as 1 or
                // 2, gives true.
                downloadHistory.setFree(query.getInt(columnIndexOrThrow22) != 0);
                downloadHistory.setHighQuality(query.getInt(columnIndexOrThrow23) != 0);
                // These two flags are set as fields rather than through setters; audio_accessible
                // uses the same non-zero rule through the local flag z.
                downloadHistory.is_asset_kept = query.getInt(columnIndexOrThrow24) != 0;
                if (query.getInt(columnIndexOrThrow25) != 0) {
                    z = true;
                }
                downloadHistory.audio_accessible = z;
                arrayList.add(downloadHistory);
            }
            return arrayList;
        } finally {
            query.close();
        }
    }
}
