/*
 * Holds a reusable statement that removes the tb_album rows matching one album_id, which has to be
 * bound at index 1 before it runs.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class AlbumDao_Impl$5 extends SharedSQLiteStatement {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$5(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM tb_album WHERE album_id=?";
    }
}
