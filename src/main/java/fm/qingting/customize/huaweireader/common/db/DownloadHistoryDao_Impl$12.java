/*
 * Runs a prepared query against tb_download_history and maps every returned row into a
 * DownloadHistory, giving a list in cursor order. It shares the DAO's database and Converters with
 * the single-row reader and the insert adapter, and uses the same column names, so any query it
 * receives must select all 25 table columns. Unlike the single-row reader, it treats no rows as an
 * empty list rather than an error. The prepared query is kept for repeated calls and released only
 * when this object is finalized.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadHistoryDao_Impl$12 implements Callable<List<DownloadHistory>> {
    public final DownloadHistoryDao_Impl dao;
    /**
     * Bound query supplied by the DAO; call reads it but does not release it.
     */
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$12(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomSQLiteQuery statement) {
        this.dao = downloadHistoryDao_Impl;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // Release is tied to finalization, so the statement stays usable across any number of call
        // invocations.
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public List<DownloadHistory> call() throws Exception {
        RoomDatabase roomDatabase;
        boolean _tmpIsFree;
        boolean _tmpHighQuality;
        boolean _tmpIs_asset_kept;
        boolean _tmpAudio_accessible;
        roomDatabase = this.dao.__db;
        Cursor _cursor = roomDatabase.query(this.statement);
        try {
            // All 25 indexes are resolved once before the loop. A column missing from the query
            // makes getColumnIndexOrThrow throw IllegalArgumentException, and no list is returned.
            int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("album_id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audio_id");
            int _cursorIndexOfAudioName = _cursor.getColumnIndexOrThrow("audio_name");
            int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("album_name");
            int _cursorIndexOfAlbumLargeImageUrl = _cursor.getColumnIndexOrThrow("album_large_imageurl");
            int _cursorIndexOfAlbumSmallImageUrl = _cursor.getColumnIndexOrThrow("album_small_imageurl");
            int _cursorIndexOfDownloadPath = _cursor.getColumnIndexOrThrow("download_path");
            int _cursorIndexOfAudioSize = _cursor.getColumnIndexOrThrow("audio_size");
            int _cursorIndexOfAudioPosition = _cursor.getColumnIndexOrThrow("audio_position");
            int _cursorIndexOfAudioUpdateTime = _cursor.getColumnIndexOrThrow("audio_update_time");
            int _cursorIndexOfPlayDuration = _cursor.getColumnIndexOrThrow("play_duration");
            int _cursorIndexOfCreateDate = _cursor.getColumnIndexOrThrow("create_date");
            int _cursorIndexOfUpdateDate = _cursor.getColumnIndexOrThrow("update_date");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            int _cursorIndexOfAlbumPlayCount = _cursor.getColumnIndexOrThrow("album_play_count");
            int _cursorIndexOfPodcasters = _cursor.getColumnIndexOrThrow("album_podcasters");
            int _cursorIndexOfItemType = _cursor.getColumnIndexOrThrow("album_itemtype");
            int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("album_itemid");
            int _cursorIndexOfProgramCount = _cursor.getColumnIndexOrThrow("program_count");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("album_price");
            int _cursorIndexOfPromotionalPrice = _cursor.getColumnIndexOrThrow("album_promotional_price");
            int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("audio_is_free");
            int _cursorIndexOfHighQuality = _cursor.getColumnIndexOrThrow("highQuality");
            int _cursorIndexOfIs_asset_kept = _cursor.getColumnIndexOrThrow("is_asset_kept");
            int _cursorIndexOfAudio_accessible = _cursor.getColumnIndexOrThrow("audio_accessible");
            // Sized from the row count so the list does not grow while filling. A count of 0 gives
            // an empty list that is still returned.
            List<DownloadHistory> _result = new ArrayList<>(_cursor.getCount());
            // moveToNext starts before the first row, so each row, including the first, is visited
            // once. For example, three rows yield a three-element list in the same order.
            while (_cursor.moveToNext()) {
                Converters converters;
                Converters converters2;
                // A fresh entity per row, so list elements never share state.
                DownloadHistory _item = new DownloadHistory();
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
                // Both date columns hold longs written by calendarToDatestamp, and the shared
                // converter turns them back into Calendar objects.
                long _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                converters = this.dao.__converters;
                _item.setCreateDate(converters.datestampToCalendar(_tmp));
                long _tmp2 = _cursor.getLong(_cursorIndexOfUpdateDate);
                converters2 = this.dao.__converters;
                _item.setUpdateDate(converters2.datestampToCalendar(_tmp2));
                _item.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _item.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
                _item.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
                _item.setItemType(_cursor.getString(_cursorIndexOfItemType));
                _item.setItemId(_cursor.getString(_cursorIndexOfItemId));
                _item.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
                // The price columns are read with getFloat, while audio_size uses getDouble.
                _item.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
                _item.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotionalPrice));
                // Each flag column holds 1 or 0 as bound by the insert adapter. Any non-zero value
                // reads as true, so a stored 1 gives true and 0 gives false.
                if (_cursor.getInt(_cursorIndexOfIsFree) != 0) {
                    _tmpIsFree = true;
                } else {
                    _tmpIsFree = false;
                }
                _item.setFree(_tmpIsFree);
                if (_cursor.getInt(_cursorIndexOfHighQuality) != 0) {
                    _tmpHighQuality = true;
                } else {
                    _tmpHighQuality = false;
                }
                _item.setHighQuality(_tmpHighQuality);
                if (_cursor.getInt(_cursorIndexOfIs_asset_kept) != 0) {
                    _tmpIs_asset_kept = true;
                } else {
                    _tmpIs_asset_kept = false;
                }
                // is_asset_kept and audio_accessible are public fields set directly, while the
                // other two flags go through setters.
                _item.is_asset_kept = _tmpIs_asset_kept;
                if (_cursor.getInt(_cursorIndexOfAudio_accessible) != 0) {
                    _tmpAudio_accessible = true;
                } else {
                    _tmpAudio_accessible = false;
                }
                _item.audio_accessible = _tmpAudio_accessible;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed even if a column read or a setter throws mid-loop.
            _cursor.close();
        }
    }
}
