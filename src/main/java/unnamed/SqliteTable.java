/*
 * Base for one SQLite table that stores objects of type T. Subclasses supply the column
 * definitions and the mapping from an object to ContentValues. createTable builds a CREATE TABLE
 * statement that starts with an autoincrement _id primary key followed by those columns, and
 * insert writes one row. Both methods catch every Throwable: createTable reports it and insert
 * logs it, so callers never see a failure.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public abstract class SqliteTable<T> {

    /**
     * 数据库表id
     */
    public final String ID_COLUMN = "_id";

    /**
     * 数据库表名
     */
    public final String tableName;

    /**
     * @param tableName 表名
     */
    public SqliteTable(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 创建表格 子类重写 实现字段决议
     *
     * @return 表字段
     */
    public abstract HashMap<String, String> getColumns();

    /**
     * 不能是空，否则无法插入数据
     */
    public abstract ContentValues toContentValues(T data);

    /**
     * 创建表
     */
    public void createTable(SQLiteDatabase db) {
        try {
            StringBuilder sql = new StringBuilder();
            // Table "t" with columns {name: TEXT} builds "CREATE TABLE t (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, name TEXT," at this point.
            sql.append("CREATE TABLE ").append(tableName).append(" (").append(ID_COLUMN).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            HashMap<String, String> map = getColumns();
            // A null column map runs no statement, so the table is not created.
            if (map != null) {
                for (String key : map.keySet()) {
                    // Column order in the table follows HashMap iteration order, not the order the
                    // subclass inserted the columns.
                    sql.append(key).append(" ").append(map.get(key)).append(",");
                }
                // Removes the trailing comma left by the loop before the closing parenthesis is
                // added.
                sql.delete(sql.length() - 1, sql.length());
                sql.append(")");
                db.execSQL(sql.toString());
            }
        } catch (Throwable t) {
            // Errors are reported under the NPTH_CATCH tag, for example the SQLiteException raised
            // when the table already exists.
            ErrorReporter2.getReporter().reportError("NPTH_CATCH", t);
        }
    }

    public void insert(SQLiteDatabase sqLiteDatabase, T data) {
        // A null database or null data is skipped without any logging.
        if (sqLiteDatabase == null || data == null) return;
        try {
            ContentValues values = toContentValues(data);
            // The row id returned by insert is discarded.
            sqLiteDatabase.insert(tableName, null, values);
        } catch (Throwable e) {
            DebugLog.logException(e);
        }
    }

}
