package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud shelf table in "cloud.db": one row per book of the account's cloud shelf, with the
 * columns BookRecord.buildByCursor reads (bookid, name, author, path, type, lastestcid, updatetime,
 * pinyin, pinyinall, ext_txt1 = serialized epub flag, ext_txt2 = bought flag) and a status (1: hidden
 * after a delete). CloudBookManager backs the database up per account (getBackUpDBName).
 */
public class BookShelfDao2 {

    public static final String DB_NAME = "cloud.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE_CLOUD = "cloudbook";
    public static final int STATUS_HIDDEN = 1;

    private static BookShelfDao2 instance;

    private CloudDbHelper dbHelper;
    /** The account whose cloud shelf the open database holds. */
    private String userNameOfDB;

    public static synchronized BookShelfDao2 getInstance() {
        if (instance == null) {
            instance = new BookShelfDao2();
        }
        return instance;
    }

    public static String getCloudTableName() {
        return TABLE_CLOUD;
    }

    /** The backup file of one account's cloud database, e.g. "cloud_abc.db" for user "abc". */
    public static String getBackUpDBName(String userName) {
        return "cloud_" + userName + ".db";
    }

    public static List<BookRecord> cursorToCloudBooks(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        List<BookRecord> books = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            books.add(BookRecord.buildByCursor(cursor));
        }
        return books;
    }

    private synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            dbHelper = new CloudDbHelper(APP.getAppContext());
            userNameOfDB = Account.getInstance().getUserName();
        }
        return dbHelper.getWritableDatabase();
    }

    public synchronized void close() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
    }

    public synchronized String getUserNameOfDB() {
        db();
        return userNameOfDB;
    }

    public boolean hasTable(String tableName) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?",
                    new String[]{tableName});
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        } finally {
            Util.close(cursor);
        }
    }

    public Cursor execRawQuery(String sql) {
        return db().rawQuery(sql, null);
    }

    /** Drops the rows hidden by a delete (their books are gone from the cloud shelf). */
    public void deleteUnuseBooks() {
        try {
            db().delete(TABLE_CLOUD, "status = ?", new String[]{String.valueOf(STATUS_HIDDEN)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** Hides a deleted book from every list (status 1); true when a row was changed. */
    public boolean hideCloudBook(String bookId) {
        try {
            ContentValues values = new ContentValues();
            values.put("status", STATUS_HIDDEN);
            return db().update(TABLE_CLOUD, values, "bookid = ?", new String[]{bookId}) > 0;
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }
    }

    public void insertOrUpdateCloudBooks(List<? extends BookRecord> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (BookRecord book : books) {
                db.insertWithOnConflict(TABLE_CLOUD, null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Replaces the row of oldBookId by the book (e.g. after its file became a serialized epub). */
    public void delAndInsert(int oldBookId, BookRecord book) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(TABLE_CLOUD, "bookid = ?", new String[]{String.valueOf(oldBookId)});
            db.insertWithOnConflict(TABLE_CLOUD, null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /** The newest update time on the shelf (ms), 0 when it is empty: the cloud shelf is asked for what is newer. */
    public long getLastestUpdateTime() {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select max(updatetime) from " + TABLE_CLOUD, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            LOG.e(e);
            return 0;
        } finally {
            Util.close(cursor);
        }
    }

    public List<BookRecord> queryAllBookSortByName() {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select * from " + TABLE_CLOUD + " where status <> ? order by pinyinall",
                    new String[]{String.valueOf(STATUS_HIDDEN)});
            return cursorToCloudBooks(cursor);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        } finally {
            Util.close(cursor);
        }
    }

    /** Visible books, newest first; the caller closes the cursor. */
    public Cursor queryBookSortByUpdateTime() {
        return db().rawQuery("select * from " + TABLE_CLOUD + " where status <> ? order by updatetime desc",
                new String[]{String.valueOf(STATUS_HIDDEN)});
    }

    public List<BookRecord> queryBookSortByUpdateTime(int start, int limit) {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("select * from " + TABLE_CLOUD
                            + " where status <> ? order by updatetime desc limit ? offset ?",
                    new String[]{String.valueOf(STATUS_HIDDEN), String.valueOf(limit), String.valueOf(start)});
            return cursorToCloudBooks(cursor);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        } finally {
            Util.close(cursor);
        }
    }

    /**
     * Visible books that are bought (true: ext_txt2 = 1) or not (false), newest first; the caller
     * closes the cursor.
     */
    public Cursor rawQueryAllBookSortBought(boolean bought) {
        return db().rawQuery("select * from " + TABLE_CLOUD
                        + " where status <> ? and ext_txt2 = ? order by updatetime desc",
                new String[]{String.valueOf(STATUS_HIDDEN), bought ? "1" : "0"});
    }

    private static ContentValues toValues(BookRecord book) {
        ContentValues values = new ContentValues();
        values.put("bookid", book.mBookId);
        values.put("name", book.getBookName());
        values.put("author", book.mAuthor);
        values.put("path", book.getFilePath());
        values.put("type", book.mResType);
        values.put("lastestcid", book.mLastestCid);
        values.put("updatetime", book.mUpdateTime);
        values.put("pinyin", book.getPinYin());
        values.put("pinyinall", book.getPinYinALL());
        values.put("status", book.mStatus);
        values.put("ext_txt1", book.mEpubSerial);
        values.put("ext_txt2", book.mIsAsset);
        return values;
    }

    private static class CloudDbHelper extends SQLiteOpenHelper {

        CloudDbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists " + TABLE_CLOUD + " (bookid integer primary key, name text, "
                    + "author text, path text, type integer, lastestcid integer, updatetime integer, pinyin text, "
                    + "pinyinall text, status integer default 0, ext_txt1 integer default 0, "
                    + "ext_txt2 integer default 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
