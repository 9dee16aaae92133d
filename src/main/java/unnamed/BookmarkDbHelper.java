/*
 * Stores page bookmarks in a local SQLite table keyed by a book identity string and a page index,
 * through one lazily created shared helper. Callers get the helper from getInstance() and add rows
 * with insertRecord. They look up one page with queryBookMark, list a book's marks newest first
 * with queryBookMarksByCreatedTime, and remove rows by identity, by identity plus page, or all at
 * once. The delete, insert and single-lookup methods are synchronized on the helper, so they run
 * one at a time. Separately, a background thread removes annotation folders matching a file name,
 * and restore() resets reading-layout values.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class BookmarkDbHelper extends SQLiteOpenHelper {

    /**
     * Shared instance, set on the first getInstance() call; volatile so a thread that sees it
     * non-null also sees the finished object.
     */
    public static volatile BookmarkDbHelper instance;

    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    /**
     * Flip-mode values; restore() writes FLIP_THREE to the format flip column and FLIP_ONE to the
     * reflow flip column.
     */
    public static final int FLIP_NONE = 0;

    public static final int FLIP_ONE = 1;

    public static final int FLIP_TWO = 2;

    public static final int FLIP_THREE = 3;

    public static final int FLIP_FOUR = 4;

    /**
     * restore() passes this as the table name to update; the other KEY_ constants are the columns
     * it sets.
     */
    public static final String KEY_STATUS = "status";

    public static final String KEY_IS_PORTRAIT = "isportrait";

    public static final String KEY_FORMAT_FLIP = "formatflip";

    public static final String KEY_REFLOW_FLIP = "reflowflip";

    /**
     * Names and DDL of the bookmark database; "if not exists" makes running the statement a second
     * time harmless.
     */
    public class BookmarkSchema {
        public static final String DB_NAME = "db_local_bookmarks";
        public static final int DB_VERSION = 1;
        public static final String TABLE_NAME = "t_local_bookmarks";

        public static final String COLUMN_FILE_IDENTITY = "fileidentity";
        public static final String COLUMN_PAGE_INDEX = "pageindex";
        public static final String COLUMN_ADDED_TIME = "addedtime";
        public static final String COLUMN_TAG = "tag";
        public static final String COLUMN_EXT_FIELD = "extfield";

        public static final String CREATE_TABLE_SQL = "CREATE TABLE if not exists " + TABLE_NAME + " ("
                + "_id integer primary key autoincrement, "
                + COLUMN_FILE_IDENTITY + " text, "
                + COLUMN_PAGE_INDEX + " integer, "
                + COLUMN_ADDED_TIME + " integer, "
                + COLUMN_EXT_FIELD + " text);";
    }

    /**
     * Binds the helper to the named database at version 1; the file opens on the first
     * getWritableDatabase call, which runs onCreate if the database is new.
     */
    public BookmarkDbHelper(Context context) {
        super(context, BookmarkSchema.DB_NAME, null, BookmarkSchema.DB_VERSION);
    }

    /**
     * Double-checked locking: the unlocked check skips the class lock once the helper exists, and
     * the check inside the lock stops two threads that both saw null from building two helpers.
     * The application context is used, so no activity is held.
     */
    public static BookmarkDbHelper getInstance() {
        if (instance == null) {
            synchronized (BookmarkDbHelper.class) {
                if (instance == null) {
                    instance = new BookmarkDbHelper(APP.getAppContext());
                }
            }
        }

        return instance;
    }

    /**
     * A null where clause makes delete remove every row.
     */
    public synchronized void deleteAllRecords() {
        SQLiteDatabase database = super.getWritableDatabase();
        database.delete(BookmarkDbHelper.BookmarkSchema.TABLE_NAME, null, null);
    }

    /**
     * The path is matched exactly against the identity column, so every page's bookmark for that
     * book is removed.
     */
    public synchronized void deleteRecordByPath(String path) {
        SQLiteDatabase database = super.getWritableDatabase();

        database.delete(BookmarkSchema.TABLE_NAME,
                BookmarkSchema.COLUMN_FILE_IDENTITY + "=?",
                new String[]{path});
    }

    /**
     * Only _id is unique, so adding the same book and page twice makes two rows; queryBookMark
     * then reads just the first of them.
     */
    public synchronized void insertRecord(BookmarkRecord record) {
        SQLiteDatabase database = super.getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put(BookmarkSchema.COLUMN_ADDED_TIME, record.getAddedTime());
        data.put(BookmarkSchema.COLUMN_FILE_IDENTITY, record.getBookidentity());
        data.put(BookmarkSchema.COLUMN_PAGE_INDEX, record.getPageIndex());

        database.insert(BookmarkSchema.TABLE_NAME, null, data);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(BookmarkSchema.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public synchronized void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row,
     * as queryBookMark does with moveToFirst.
     */
    public synchronized BookmarkRecord parseFromCursor(Cursor cursor) {
        BookmarkRecord record = new BookmarkRecord();

        int index = cursor.getColumnIndex(BookmarkSchema.COLUMN_ADDED_TIME);
        int index2 = cursor.getColumnIndex(BookmarkSchema.COLUMN_FILE_IDENTITY);
        int index4 = cursor.getColumnIndex(BookmarkSchema.COLUMN_PAGE_INDEX);

        long added_time = cursor.getLong(index);
        String bid = cursor.getString(index2);
        int page = cursor.getInt(index4);

        record.setAddedTime(added_time);
        record.setBookidentity(bid);
        record.setPageIndex(page);

        return record;
    }

    /**
     * Page numbers are passed as text: identity "abc" and page 5 give the arguments {"abc", "5"}.
     * Returns null when nothing matches or reading throws; the finally block closes the cursor on
     * every path, the early return included.
     */
    public synchronized BookmarkRecord queryBookMark(String bookidentity, int index) {
        SQLiteDatabase database = super.getWritableDatabase();

        Cursor cursor = database.query(
                BookmarkSchema.TABLE_NAME, null,
                BookmarkSchema.COLUMN_FILE_IDENTITY
                        + "=? and "
                        + BookmarkSchema.COLUMN_PAGE_INDEX
                        + "=?",
                new String[]{bookidentity, index + ""},
                null, null, null);
        try {
            if (cursor.getCount() == 0) {
                return null;
            }

            cursor.moveToFirst();

            return parseFromCursor(cursor);
        } catch (Exception ex) {
            LOG.E("spy", ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns an open cursor, newest added first; the caller owns it and must close it, and can
     * turn each row into a record with parseFromCursor.
     */
    public Cursor queryBookMarksByCreatedTime(String someIdentity) {
        SQLiteDatabase db = super.getWritableDatabase();

        Cursor cursor = db.query(
                BookmarkSchema.TABLE_NAME,
                null,
                BookmarkSchema.COLUMN_FILE_IDENTITY + "=?",
                new String[]{someIdentity},
                null,
                null,
                BookmarkSchema.COLUMN_ADDED_TIME + " desc");

        return cursor;
    }

    /**
     * With no where clause, the update touches every row of the KEY_STATUS table. Returns true
     * only if at least one row changed; an exception is logged and counted as zero rows.
     */
    public boolean restore() {
        ContentValues cv = new ContentValues();
        cv.put(KEY_IS_PORTRAIT, 0);
        cv.put(KEY_FORMAT_FLIP, FLIP_THREE);
        cv.put(KEY_REFLOW_FLIP, FLIP_ONE);

        int rows;

        try {
            rows = super.getWritableDatabase().update(
                    KEY_STATUS,
                    cv,
                    null,
                    null);
        } catch (Exception ex) {
            rows = 0;
            LOG.e(ex);
        }
        return rows > 0;
    }

    /**
     * The file name is lowercased before stripping 《, 》 and .pdf, so "《Book》.PDF" becomes "book".
     * Every subdirectory of the annotation directory whose name contains that text is deleted;
     * plain files are kept. Any exception is logged and ends the thread.
     */
    public void tryDeleteBookMarksAsync(String path) {
        final String filePath = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String markedFileName = new File(filePath).getName()
                            .toLowerCase()
                            .replace("《", "")
                            .replace("》", "")
                            .replace(".pdf", "");

                    File dir = new File(PATH.getAnnotationDrawingDataBaseDir());
                    File[] files = dir.listFiles();
                    for (File tmpFile : files) {

                        if (tmpFile.isDirectory()) {
                            String patternDir = tmpFile.getName();
                            if (patternDir.contains(markedFileName)) {
                                FILE.deleteDirectory(tmpFile);
                            }
                        }

                    }

                } catch (Exception ex) {
                    LOG.e(ex);
                }
            }
        }).start();
    }

    /**
     * Removes every row for this record's book and page, duplicates included; the page is compared
     * as text, as in queryBookMark.
     */
    public synchronized void deleteRecordByPath(BookmarkRecord record) {
        SQLiteDatabase database = super.getWritableDatabase();

        database.delete(BookmarkSchema.TABLE_NAME,
                BookmarkSchema.COLUMN_FILE_IDENTITY + "=? and "
                        + BookmarkSchema.COLUMN_PAGE_INDEX + "=?",
                new String[]{record.getBookidentity(), record.getPageIndex() + ""});
    }
}
