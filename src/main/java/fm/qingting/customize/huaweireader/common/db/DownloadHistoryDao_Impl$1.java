/*
 * Maps one DownloadHistory object onto a single INSERT OR REPLACE row in tb_download_history. The
 * owning DAO supplies the database to the superclass and the shared Converters instance through
 * its __converters field. createQuery gives the SQL, and bind fills its 25 placeholders for each
 * entity inserted. Because of OR REPLACE, a row that clashes with an existing key replaces that
 * row instead of failing.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;

public class DownloadHistoryDao_Impl$1 extends EntityInsertionAdapter<DownloadHistory> {
    /**
     * Owning DAO, read here only for its __converters when dates are bound.
     */
    public final DownloadHistoryDao_Impl dao;

    public DownloadHistoryDao_Impl$1(DownloadHistoryDao_Impl downloadHistoryDao_Impl, RoomDatabase database) {
        super(database);
        this.dao = downloadHistoryDao_Impl;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        // The column order fixes the placeholder positions that bind uses: album_id is ?1,
        // audio_id ?2, and so on through audio_accessible at ?25. Adding or moving a column means
        // renumbering bind to match.
        return "INSERT OR REPLACE INTO `tb_download_history`(`album_id`,`audio_id`,`audio_name`,`album_name`,`album_large_imageurl`,`album_small_imageurl`,`download_path`,`audio_size`,`audio_position`,`audio_update_time`,`play_duration`,`create_date`,`update_date`,`user_id`,`album_play_count`,`album_podcasters`,`album_itemtype`,`album_itemid`,`program_count`,`album_price`,`album_promotional_price`,`audio_is_free`,`highQuality`,`is_asset_kept`,`audio_accessible`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement stmt, DownloadHistory value) {
        Converters converters;
        Converters converters2;
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getAudioId());
        // A nullable String field is bound as SQL NULL when absent, rather than passing null to
        // bindString. The same pattern repeats for every String column.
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
        if (value.getAlbumLargeImageUrl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getAlbumLargeImageUrl());
        }
        if (value.getAlbumSmallImageUrl() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getAlbumSmallImageUrl());
        }
        if (value.getDownloadPath() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getDownloadPath());
        }
        // Size is bound as a floating-point value, while position is bound as an integer.
        stmt.bindDouble(8, value.getAudioSize());
        stmt.bindLong(9, value.getAudioPosition());
        if (value.getAudioUpdateTime() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.getAudioUpdateTime());
        }
        if (value.getPlayDuration() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getPlayDuration());
        }
        // Calendar dates are stored as long numbers produced by the DAO's shared converter. The
        // readers turn them back with datestampToCalendar on the same instance.
        converters = this.dao.__converters;
        stmt.bindLong(12, converters.calendarToDatestamp(value.getCreateDate()));
        converters2 = this.dao.__converters;
        stmt.bindLong(13, converters2.calendarToDatestamp(value.getUpdateDate()));
        if (value.getUserId() == null) {
            stmt.bindNull(14);
        } else {
            stmt.bindString(14, value.getUserId());
        }
        if (value.getAlbumPlayCount() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getAlbumPlayCount());
        }
        if (value.getPodcasters() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getPodcasters());
        }
        if (value.getItemType() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getItemType());
        }
        if (value.getItemId() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getItemId());
        }
        stmt.bindLong(19, value.getProgram_count());
        stmt.bindDouble(20, value.getPrice());
        stmt.bindDouble(21, value.getPromotional_price());
        // Booleans become 1 or 0, so a free item stores 1 in audio_is_free. The readers treat any
        // non-zero value as true.
        stmt.bindLong(22, value.isFree() ? 1L : 0L);
        stmt.bindLong(23, value.isHighQuality() ? 1L : 0L);
        stmt.bindLong(24, value.is_asset_kept ? 1L : 0L);
        stmt.bindLong(25, value.audio_accessible ? 1L : 0L);
    }
}
