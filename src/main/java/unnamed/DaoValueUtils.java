package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The column helpers of DaoUtils, with nullable Integer columns (a null Integer stays unbound and
 * a NULL column reads as null).
 */
public final class DaoValueUtils extends DaoUtils {
    private DaoValueUtils() {
    }

    public static void bindInteger(DatabaseStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    public static void bindInteger(SQLiteStatement statement, int index, Integer value) {
        if (value != null) {
            statement.bindLong(index, value);
        }
    }

    public static Integer getCursorInteger(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }
}
