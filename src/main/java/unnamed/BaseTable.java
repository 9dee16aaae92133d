package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of the monitor's database (DaoManager): its name and columns, and a query that maps each
 * row through a RowMapper.
 */
public abstract class BaseTable<T> {
    /**
     * Makes one row object from the cursor's current row.
     */
    public interface RowMapper {
        Object mapRow(CursorWrapper cw);
    }

    /**
     * Reads the current row's values by column name.
     */
    public static class CursorWrapper {
        private final Cursor cursor;

        public CursorWrapper(Cursor cursor) {
            this.cursor = cursor;
        }

        public long getLong(String column) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }

        public String getString(String column) {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        }
    }

    private SQLiteDatabase database;

    public abstract String[] getColumns();

    public abstract String getTableName();

    /**
     * Called by DaoManager once the database is open.
     */
    void attach(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * The rows that match, in orderBy's order (which may end in a LIMIT); empty when the table isn't
     * open or the query fails.
     */
    @SuppressWarnings("unchecked")
    public List<T> query(String selection, String[] selectionArgs, String orderBy, RowMapper mapper) {
        List<T> rows = new ArrayList<>();
        if (database == null) {
            return rows;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), getColumns(), selection, selectionArgs, null, null, orderBy);
            while (cursor.moveToNext()) {
                rows.add((T) mapper.mapRow(new CursorWrapper(cursor)));
            }
        } catch (RuntimeException e) {
            AppLog2.e("BaseTable", "query " + getTableName() + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
