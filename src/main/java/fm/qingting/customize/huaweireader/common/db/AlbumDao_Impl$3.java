/*
 * Overwrites an existing tb_album row with every field of an Album, and finds that row by the
 * Album's own album_id. Room compiles createQuery and calls bind for each entity. Placeholders 1
 * to 19 take the SET values in column order, and placeholder 20 takes the WHERE key. Dates pass
 * through the enclosing AlbumDao_Impl's __converters as long stamps.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import androidx.sqlite.db.SupportSQLiteStatement;

public class AlbumDao_Impl$3 extends EntityDeletionOrUpdateAdapter<Album> {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$3(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        // UPDATE OR ABORT makes a constraint violation stop this statement, undo its changes and
        // raise an error. An Album whose album_id matches no row updates nothing and is never
        // inserted.
        return "UPDATE OR ABORT `tb_album` SET `album_id` = ?,`audio_id` = ?,`audio_name` = ?,`album_name` = ?,`description` = ?,`album_large_imageurl` = ?,`album_small_imageurl` = ?,`audio_size` = ?,`audio_position` = ?,`audio_update_time` = ?,`play_progress` = ?,`play_duration` = ?,`create_date` = ?,`update_date` = ?,`user_id` = ?,`type` = ?,`play_count` = ?,`podcastersnickname` = ?,`program_count` = ? WHERE `album_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Album value) {
        // Indexes follow the SET list: 3 is audio_name, 10 is audio_update_time and 15 is user_id.
        // A null String is bound as SQL NULL.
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
        // Index 20 is the WHERE key. With albumId 42 the statement becomes SET album_id = 42 …
        // WHERE album_id = 42, so the key of the row never changes.
        stmt.bindLong(20, value.getAlbumId());
    }
}
