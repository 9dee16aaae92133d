/*
 * Deletes the tb_album row whose album_id matches the given Album. Room calls bind for each
 * entity, and only album_id is bound, so no other field of the Album affects which row goes.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;

import androidx.sqlite.db.SupportSQLiteStatement;

public class AlbumDao_Impl$2 extends EntityDeletionOrUpdateAdapter<Album> {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$2(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `tb_album` WHERE `album_id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.getAlbumId());
    }
}
