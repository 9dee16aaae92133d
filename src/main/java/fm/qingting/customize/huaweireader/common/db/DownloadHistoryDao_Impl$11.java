/*
 * Runs a prepared query against tb_download_history and turns its first row into one
 * DownloadHistory, failing when no row comes back. The owning DAO supplies the query object, which
 * is released when this callable is finalized. Each call opens and closes its own cursor on the
 * DAO's database. Column names match the insert adapter's, and dates pass through the same
 * Converters instance that stored them, so a value written by the insert round-trips here.
 */
package fm.qingting.customize.huaweireader.common.db;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.concurrent.Callable;

public class DownloadHistoryDao_Impl$11 implements Callable<DownloadHistory> {
    public final DownloadHistoryDao_Impl dao;
    /**
     * Bound query whose SQL is also quoted in the empty-result error message.
     */
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$11(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomSQLiteQuery statement) {
        this.dao = downloadHistoryDao_Impl;
        this.statement = statement;
    }

    @Override
    public void finalize() {
        // Release happens on finalization rather than at the end of call, so call can run
        // repeatedly on the same statement.
        this.statement.release();
    }

    @Override // java.util.concurrent.Callable
    public DownloadHistory call() throws Exception {
        RoomDatabase roomDatabase;
        // Stays null unless the cursor has a first row, and that null is what selects the
        // exception below.
        DownloadHistory _result = null;
        roomDatabase = this.dao.__db;
        Cursor _cursor = roomDatabase.query(this.statement);
        try {
            // Each lookup throws IllegalArgumentException if the result lacks that column. The
            // query must therefore select all 25 columns under these names.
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
            // Only the first row is mapped. With two matching rows the second is ignored, and with
            // none _result stays null.
            if (_cursor.moveToFirst()) {
                DownloadHistory _downloadHistory = new DownloadHistory();
                _downloadHistory.setAlbumId(_cursor.getInt(_cursorIndexOfAlbumId));
                _downloadHistory.setAudioId(_cursor.getInt(_cursorIndexOfAudioId));
                // A NULL text column comes back as null from getString, mirroring the NULL bound
                // by the insert adapter.
                _downloadHistory.setAudioName(_cursor.getString(_cursorIndexOfAudioName));
                _downloadHistory.setAlbumName(_cursor.getString(_cursorIndexOfAlbumName));
                _downloadHistory.setAlbumLargeImageUrl(_cursor.getString(_cursorIndexOfAlbumLargeImageUrl));
                _downloadHistory.setAlbumSmallImageUrl(_cursor.getString(_cursorIndexOfAlbumSmallImageUrl));
                _downloadHistory.setDownloadPath(_cursor.getString(_cursorIndexOfDownloadPath));
                // audio_size is read as a double and audio_position as an int, matching how they
                // were bound.
                _downloadHistory.setAudioSize(_cursor.getDouble(_cursorIndexOfAudioSize));
                _downloadHistory.setAudioPosition(_cursor.getInt(_cursorIndexOfAudioPosition));
                _downloadHistory.setAudioUpdateTime(_cursor.getString(_cursorIndexOfAudioUpdateTime));
                _downloadHistory.setPlayDuration(_cursor.getString(_cursorIndexOfPlayDuration));
                // create_date and update_date are longs that the DAO's converter turns back into
                // Calendar objects.
                long _tmp = _cursor.getLong(_cursorIndexOfCreateDate);
                Converters converters = this.dao.__converters;
                _downloadHistory.setCreateDate(converters.datestampToCalendar(_tmp));
                long _tmp2 = _cursor.getLong(_cursorIndexOfUpdateDate);
                Converters converters2 = this.dao.__converters;
                _downloadHistory.setUpdateDate(converters2.datestampToCalendar(_tmp2));
                _downloadHistory.setUserId(_cursor.getString(_cursorIndexOfUserId));
                _downloadHistory.setAlbumPlayCount(_cursor.getString(_cursorIndexOfAlbumPlayCount));
                _downloadHistory.setPodcasters(_cursor.getString(_cursorIndexOfPodcasters));
                _downloadHistory.setItemType(_cursor.getString(_cursorIndexOfItemType));
                _downloadHistory.setItemId(_cursor.getString(_cursorIndexOfItemId));
                _downloadHistory.setProgram_count(_cursor.getInt(_cursorIndexOfProgramCount));
                _downloadHistory.setPrice(_cursor.getFloat(_cursorIndexOfPrice));
                _downloadHistory.setPromotional_price(_cursor.getFloat(_cursorIndexOfPromotionalPrice));
                // Stored integers become booleans by a non-zero test: 1 gives true, 0 gives false,
                // and any other non-zero value also gives true. z starts true and is cleared only
                // when audio_accessible is 0.
                boolean z = true;
                _downloadHistory.setFree(_cursor.getInt(_cursorIndexOfIsFree) != 0);
                _downloadHistory.setHighQuality(_cursor.getInt(_cursorIndexOfHighQuality) != 0);
                _downloadHistory.is_asset_kept = _cursor.getInt(_cursorIndexOfIs_asset_kept) != 0;
                if (_cursor.getInt(_cursorIndexOfAudio_accessible) == 0) {
                    z = false;
                }
                _downloadHistory.audio_accessible = z;
                _result = _downloadHistory;
            }
            if (_result != null) {
                return _result;
            }
            // Zero rows end here with EmptyResultSetException carrying the SQL text, rather than a
            // null return.
            throw new EmptyResultSetException("Query returned empty result set: " + this.statement.getSql());
        } finally {
            // The cursor is closed on both the return path and the throw path.
            _cursor.close();
        }
    }
}
