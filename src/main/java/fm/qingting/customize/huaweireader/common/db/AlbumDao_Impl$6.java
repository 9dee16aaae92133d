/*
 * Holds a reusable statement that sets update_date for rows with a given album_id; index 1 takes
 * the new date value and index 2 takes the id.
 */
package fm.qingting.customize.huaweireader.common.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class AlbumDao_Impl$6 extends SharedSQLiteStatement {
    public final AlbumDao_Impl this$0;

    public AlbumDao_Impl$6(AlbumDao_Impl albumDao_Impl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.this$0 = albumDao_Impl;
    }

    @Override
    public String createQuery() {
        return "UPDATE tb_album SET update_date=? WHERE album_id=?";
    }
}
