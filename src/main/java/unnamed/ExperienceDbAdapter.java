/*
 * Keeps per-book reading time in one SQLite table behind a lazily created, process-wide instance.
 * init gets the writable database from ExperienceDbHelper. Each method that reads or writes rows
 * does nothing when the database field is null, so init must run first. insertReadRecord adds time
 * per book path, queryReadAccumulateTime sums it over all books, and clearExperienceReadData
 * empties the table. Instance methods are synchronized, so calls through one adapter run one at a
 * time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅历阅读时长数据库管理
 */
public class ExperienceDbAdapter extends AbsDBAdapter {
    /**
     * These column names feed both the create statement and the queries. Creation uses if not
     * exists, so a renamed column only affects tables created afterwards.
     */
    public static final String TABLE_READ = "experience_book_read";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_UNDERSCORE_ID = "_id";
    public static final String COLUMN_BOOK_ID = "bookid";
    public static final String COLUMN_BOOK_NAME = "bookname";
    public static final String COLUMN_BOOK_PATH = "bookpath";
    public static final String COLUMN_READ_TIME = "readtime";
    public static final String COLUMN_PARAMS1 = "params1";
    public static final String COLUMN_PARAMS2 = "params2";
    public static final String COLUMN_PARAMS3 = "params3";
    public static final String COLUMN_PARAMS4 = "params4";

    /**
     * Alias for the summed read time in queryReadAccumulateTime; it is not a table column.
     */
    public static final String COLUMN_ACCUMULATE_TIME = "_accumulatetime";

    public static final String DATABASE_NAME = "experience.db";
    public static final int DATABASE_VERSION = 1;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built adapter to other
     * threads; close resets it to null.
     */
    public static volatile ExperienceDbAdapter instance;
    public ExperienceDbHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * The outer null check avoids taking the class lock once an instance exists. The inner check
     * stops two racing threads from each creating one.
     */
    public static ExperienceDbAdapter getInstance() {
        if (instance == null) {
            synchronized (ExperienceDbAdapter.class) {
                if (instance == null) {
                    instance = new ExperienceDbAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * 用于清除阅历积分 使用时间
     */
    public synchronized void clearExperienceReadData() {
        if (database != null) {
            database.delete(TABLE_READ, null, null);
        }
    }

    @Override
    public synchronized void close() {
        // The singleton is cleared only when a database was set, so after close the next
        // getInstance builds a fresh adapter that needs init again.
        if (database != null) {
            database.close();
            instance = null;
        }
    }

    /**
     * Builds the DDL from an ordered field list, giving "create table if not exists
     * experience_book_read (id integer primary key autoincrement,bookid integer,...,params4
     * text);".
     */
    public synchronized String getSQLCreateReadTable() {
        List<Field> list = new ArrayList<Field>();
        list.add(new Field(COLUMN_ID, "integer primary key autoincrement"));
        list.add(new Field(COLUMN_BOOK_ID, "integer"));
        list.add(new Field(COLUMN_BOOK_NAME, "text"));
        list.add(new Field(COLUMN_BOOK_PATH, "text"));
        list.add(new Field(COLUMN_READ_TIME, "text default 0"));
        list.add(new Field(COLUMN_PARAMS1, "text"));
        list.add(new Field(COLUMN_PARAMS2, "text"));
        list.add(new Field(COLUMN_PARAMS3, "text"));
        list.add(new Field(COLUMN_PARAMS4, "text"));
        StringBuilder builder = new StringBuilder();
        builder.append("create table if not exists ").append(TABLE_READ).append(" (");
        for (int i = 0, SIZE = list.size(); i < SIZE; ++i) {
            Field field = list.get(i);
            if (field != null) {
                builder.append(field.FieldName).append(" ").append(field.FieldType);
                // Commas are placed by list position, so none follows the last field.
                if (i != SIZE - 1) {
                    builder.append(",");
                }
            }
        }
        builder.append(");");
        return builder.toString();
    }

    @Override
    public synchronized void init() {
        if (dbHelper == null) {
            dbHelper = ExperienceDbHelper.getInstance();
        }
        // Failures are logged and leave database null, so the query and insert methods return
        // early.
        try {
            // Reuses an already open database; the helper is asked only when the field is null or
            // closed.
            if (!isOpen()) {
                database = dbHelper.getWritableDatabase();
            }
            open();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    /**
     * 用于插入阅历积分记录
     *
     * @param readTask 需要插入的数据
     */
    public synchronized void insertReadRecord(ReadTask readTask) {
        if (readTask == null || database == null) {
            return;
        }
        String mBookPath = readTask.getBookPath(); // 书的路径
        // Adds the new time onto the stored value in SQL instead of reading and rewriting it. With
        // a stored 30 and a task time of 20, the row becomes 50.
        String readUpdate = "update " + TABLE_READ + " set " + COLUMN_READ_TIME + "=(" + COLUMN_READ_TIME + "+ ?) where "
                + COLUMN_BOOK_PATH + "=?";
        String[] arrays = new String[]{COLUMN_ID};
        Cursor cursor = null;
        try {
            // Rows are matched by book path alone, so the path is the key for accumulation; the id
            // column is fetched only to count matches.
            cursor = database.query(TABLE_READ, arrays, COLUMN_BOOK_PATH + "=?",
                    new String[]{mBookPath}, null, null, null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                database.execSQL(readUpdate, new Object[]{readTask.getReadTime(), mBookPath});
            } else {
                // First session for this path: inserts a row whose read time starts at the task's
                // time, leaving the params columns null.
                ContentValues initialValues = new ContentValues();
                initialValues.put(COLUMN_BOOK_ID, readTask.getBookId());
                initialValues.put(COLUMN_BOOK_NAME, readTask.getBookName());
                initialValues.put(COLUMN_BOOK_PATH, readTask.getBookPath());
                initialValues.put(COLUMN_READ_TIME, readTask.getReadTime());
                database.insert(TABLE_READ, null, initialValues);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // The cursor is closed after the update path, the insert path and a failure alike.
            Util.close(cursor);
        }
    }

    @Override
    public synchronized boolean isOpen() {
        if (database == null || !database.isOpen()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public synchronized void open() {
        if (!isOpen()) {
            init();
            dbHelper.getWritableDatabase();
        }
    }

    /**
     * 用于阅历积分 获取所有数据
     *
     * @return 返回当前的游标。
     */
    public synchronized Cursor queryAllData() {
        if (database == null) {
            return null;
        }
        // The caller owns the returned cursor and must close it; null means the database field is
        // unset.
        return database.query(TABLE_READ, null, null, null, null, null,
                null);
    }

    /**
     * Returns the total read time of all books. It returns 0 when there is no database, no result
     * row, no alias column or an error. With rows of 30 and 50 it returns 80.
     */
    public synchronized int queryReadAccumulateTime() {
        int accumulateTime = 0;
        Cursor cursor = null;
        try {
            if (database != null) {
                cursor = database
                        .rawQuery("select sum(" + COLUMN_READ_TIME + ") as " + COLUMN_ACCUMULATE_TIME + " from " + TABLE_READ,
                                null);
                if (cursor == null || !cursor.moveToFirst()) {
                    return accumulateTime;
                }
                int accumulateIndex = cursor.getColumnIndex(COLUMN_ACCUMULATE_TIME);
                if (accumulateIndex < 0) {
                    LOG.E("LOG", "字段错误");
                    return accumulateTime;
                }
                // Adding to the starting 0 yields the single summed value, read as an int.
                accumulateTime += cursor.getInt(accumulateIndex);
            }
        } catch (Exception e) {
            LOG.e(e);

        } finally {
            try {
                Util.close(cursor);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return accumulateTime;
    }
}
