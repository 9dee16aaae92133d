/*
 * Writes one Album into tb_album as a new row, or as a replacement for a row it conflicts with.
 * Room compiles the SQL from createQuery and calls bind once for each entity. bind fills the
 * nineteen placeholders in column order. The two Calendar dates are turned into long stamps by the
 * __converters of the enclosing AlbumDao_Impl, reached through this$0.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import androidx.sqlite.db.SupportSQLiteStatement;

public class AlbumDao_Impl$1 extends EntityInsertionAdapter<Album> {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$1(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        // With INSERT OR REPLACE, a row that breaks a uniqueness constraint makes SQLite delete
        // the old row and insert this one, so the write does not fail.
        return "INSERT OR REPLACE INTO `tb_album`(`album_id`,`audio_id`,`audio_name`,`album_name`,`description`,`album_large_imageurl`,`album_small_imageurl`,`audio_size`,`audio_position`,`audio_update_time`,`play_progress`,`play_duration`,`create_date`,`update_date`,`user_id`,`type`,`play_count`,`podcastersnickname`,`program_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Album value) {
        // Placeholder indexes start at 1 and follow the column list in createQuery: 1 is album_id,
        // 13 is create_date and 19 is program_count. Adding or reordering a column means changing
        // both places together.
        stmt.bindLong(1, value.getAlbumId());
        stmt.bindLong(2, value.getAudioId());
        // Every String column is null-checked so that a missing value is stored as SQL NULL.
        // Numeric values go straight to bindLong with no check.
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
        // Dates are stored as the long produced by calendarToDatestamp, and the readers turn it
        // back with datestampToCalendar.
        stmt.bindLong(13, this.this$0.__converters.calendarToDatestamp(value.getCreateDate()));
        stmt.bindLong(14, this.this$0.__converters.calendarToDatestamp(value.getUpdateDate()));
        if (value.getUserId() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, value.getUserId());
        }
        if (value.getType() == null) {
            stmt.bindNull(16);
        } else {
            stmt.bindString(16, value.getType());
        }
        if (value.getPlayCount() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.getPlayCount());
        }
        if (value.getPodcastersNickname() == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.getPodcastersNickname());
        }
        stmt.bindLong(19, value.getProgramCount());
    }
}
