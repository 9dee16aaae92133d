package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Binding and reading of the columns of greenDAO entities: a null value stays unbound (NULL), a
 * NULL column reads as null (strings) or 0 (numbers).
 */
public class DaoUtils {
    protected DaoUtils() {
    }

    public static void bindString(DatabaseStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        }
    }

    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        }
    }

    public static void bindLong(DatabaseStatement statement, int index, long value) {
        statement.bindLong(index, value);
    }

    public static void bindLong(SQLiteStatement statement, int index, long value) {
        statement.bindLong(index, value);
    }

    public static void bindInteger(DatabaseStatement statement, int index, int value) {
        statement.bindLong(index, value);
    }

    public static void bindInteger(SQLiteStatement statement, int index, int value) {
        statement.bindLong(index, value);
    }

    public static String getCursorString(Cursor cursor, int index) {
        return getCursorString(cursor, index, null);
    }

    public static String getCursorString(Cursor cursor, int index, String defaultValue) {
        return cursor.isNull(index) ? defaultValue : cursor.getString(index);
    }

    public static long getCursorLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? 0L : cursor.getLong(index);
    }

    public static int getCursorInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? 0 : cursor.getInt(index);
    }
}
