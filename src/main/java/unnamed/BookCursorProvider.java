/*
 * Queries the DB adapter for books whose shelfhide column is not 1.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;

public final class BookCursorProvider {
    public Cursor getCursor() {
        String where = "shelfhide<>1";
        return DBAdapter.getInstance().queryBooks(where, null, null);
    }
}
