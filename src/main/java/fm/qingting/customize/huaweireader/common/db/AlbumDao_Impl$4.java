/*
 * Holds a reusable statement that removes every row of tb_album; it has no placeholders, so it
 * runs without binding anything.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class AlbumDao_Impl$4 extends SharedSQLiteStatement {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$4(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        return "DELETE FROM tb_album";
    }
}
