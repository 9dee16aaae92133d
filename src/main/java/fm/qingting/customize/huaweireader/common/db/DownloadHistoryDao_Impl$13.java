/*
 * Runs one query against the outer DAO's database and turns every returned row of
 * tb_download_history into a DownloadHistory, returning them as a list in cursor order. The outer
 * instance supplies both the database handle and the converter for the two date columns. The query
 * object stays held between runs and is handed back only from finalize, so call can run more than
 * once. Each run opens its own cursor and closes it before returning or throwing.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadHistoryDao_Impl$13 implements Callable<List<DownloadHistory>> {
    /**
     * Owning DAO; its __db runs the query and its __converters turn the stored date numbers into
     * calendar values.
     */
    public final DownloadHistoryDao_Impl outer;
    /**
     * Query executed on every call; nothing here binds arguments to it, so it must arrive ready to
     * run.
     */
    public final RoomSQLiteQuery statement;

    public DownloadHistoryDao_Impl$13(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomSQLiteQuery roomSQLiteQuery) {
        this.outer = downloadHistoryDao_Impl;
        this.statement = roomSQLiteQuery;
    }

    // Returns the pooled query once this callable is collected.
    @Override
    public void finalize() {
        this.statement.release();
    }

    @Override
    public List<DownloadHistory> call() throws Exception {
        // Opened before the try, so if the query itself throws there is no cursor to close.
        Cursor query = this.outer.__db.query(this.statement);
        try {
            // All 25 column positions are resolved by name once, before the loop. If any column is
            // absent from the result, getColumnIndexOrThrow throws IllegalArgumentException before
            // a single row is read, and the finally block still closes the cursor.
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
            // Sized to the row count so the list never grows while filling; for 3 rows the
            // capacity is 3. With no rows the loop body never runs and an empty list, not null, is
            // returned.
            List<DownloadHistory> arrayList = new ArrayList<>(query.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one and
            // the call after the last row returns false.
            while (query.moveToNext()) {
                DownloadHistory downloadHistory = new DownloadHistory();
                downloadHistory.setAlbumId(query.getInt(columnIndexOrThrow));
                downloadHistory.setAudioId(query.getInt(columnIndexOrThrow2));
                downloadHistory.setAudioName(query.getString(columnIndexOrThrow3));
                downloadHistory.setAlbumName(query.getString(columnIndexOrThrow4));
                downloadHistory.setAlbumLargeImageUrl(query.getString(columnIndexOrThrow5));
                downloadHistory.setAlbumSmallImageUrl(query.getString(columnIndexOrThrow6));
                downloadHistory.setDownloadPath(query.getString(columnIndexOrThrow7));
                downloadHistory.setAudioSize(query.getDouble(columnIndexOrThrow8));
                downloadHistory.setAudioPosition(query.getInt(columnIndexOrThrow9));
                downloadHistory.setAudioUpdateTime(query.getString(columnIndexOrThrow10));
                downloadHistory.setPlayDuration(query.getString(columnIndexOrThrow11));
                // Both dates are stored as whole numbers; each is read as a long and passed
                // through the same converter.
                downloadHistory.setCreateDate(this.outer.__converters.datestampToCalendar(query.getLong(columnIndexOrThrow12)));
                downloadHistory.setUpdateDate(this.outer.__converters.datestampToCalendar(query.getLong(columnIndexOrThrow13)));
                downloadHistory.setUserId(query.getString(columnIndexOrThrow14));
                downloadHistory.setAlbumPlayCount(query.getString(columnIndexOrThrow15));
                downloadHistory.setPodcasters(query.getString(columnIndexOrThrow16));
                downloadHistory.setItemType(query.getString(columnIndexOrThrow17));
                downloadHistory.setItemId(query.getString(columnIndexOrThrow18));
                downloadHistory.setProgram_count(query.getInt(columnIndexOrThrow19));
                downloadHistory.setPrice(query.getFloat(columnIndexOrThrow20));
                downloadHistory.setPromotional_price(query.getFloat(columnIndexOrThrow21));
                boolean audioAccessible = true;
                // Flags are stored as integers: any non-zero value becomes true, so 1 and 2 both
                // give true, and only 0 gives false.
                downloadHistory.setFree(query.getInt(columnIndexOrThrow22) != 0);
                downloadHistory.setHighQuality(query.getInt(columnIndexOrThrow23) != 0);
                downloadHistory.is_asset_kept = query.getInt(columnIndexOrThrow24) != 0;
                // The same non-zero rule, written as a branch: the default of true is cleared only
                // when the stored value is 0.
                if (query.getInt(columnIndexOrThrow25) == 0) {
                    audioAccessible = false;
                }
                downloadHistory.audio_accessible = audioAccessible;
                arrayList.add(downloadHistory);
            }
            return arrayList;
        } finally {
            // Runs on both normal return and exception, so the cursor is closed even when a column
            // lookup or a getter fails.
            query.close();
        }
    }
}
