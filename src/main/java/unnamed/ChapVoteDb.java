/*
 * Keeps per-chapter vote records and failed-vote records for books in one SQLite database, reached
 * through a lazily created singleton. check2OpenDB chooses the file location by whether external
 * storage is present and deletes any copy at the other location. It then opens a connection
 * through ChapterVoteDbHelper into the inherited mDB. chapVote rows go through the inherited
 * delete/insert/query helpers. failvote rows are handled directly on mDB and are skipped while mDB
 * is null, so init, open or getDB must open a connection first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 章节投票数据库
 */
public class ChapVoteDb extends AbsDBAdapter {

    public static final String DB_NAME = "chapvote.db";

    public static final int DB_VERSION = 1;

    /**
     * Created by getInstance. close resets it to null, so the next getInstance builds a fresh
     * object.
     */
    public static ChapVoteDb instance;

    public static final String TABLE_CHAP_VOTE = "chapVote";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_BOOK_ID = "bookId";

    public static final String COLUMN_CHAP_INDEX = "chapIndex";

    public static final String COLUMN_VOTE_COUNT = "voteCount";

    public static final String COLUMN_EXPIRE = "expire";

    public static final String COLUMN_IS_SHOW = "isShow";

    public static final String COLUMN_START_TIME = "startTime";

    public static final String COLUMN_IS_VOTED = "isVoted";

    /**
     * Helper built by the last check2OpenDB call that opened a connection; its writable database
     * becomes mDB.
     */
    public BaseDbHelper dbHelper;

    /**
     * 投票失败记录表
     */
    public static final String TABLE_FAIL_VOTE = "failvote";

    public static final String COLUMN_FAIL_BOOK_ID = "bookId";

    public static final String COLUMN_CHAPTER = "chapter";

    public static final String COLUMN_FAIL_IS_VOTED = "isVoted";

    /**
     * 获取单例
     */
    public static ChapVoteDb getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ChapVoteDb.class) {
                if (instance == null) {
                    instance = new ChapVoteDb();
                }
            }
        }
        return instance;
    }

    public void check2OpenDB(boolean forceUpdate) {
        File dbFile;
        File oldDbFile;
        String rootPath;
        // With external storage, the file lives under PATH.getChapVoteDir() and the app database
        // path is the stale copy. Without it the roles swap, and rootPath is empty when passed to
        // ChapterVoteDbHelper.
        if (StorageUtil.hasSdcard(false)) {
            rootPath = PATH.getChapVoteDir();
            dbFile = new File(rootPath + DB_NAME);
            // If looking up the app database path throws, the error is logged and oldDbFile stays
            // null, so no cleanup happens.
            try {
                oldDbFile = IreaderApplication.getInstance().getDatabasePath(DB_NAME);
            } catch (Exception e) {
                LOG.e(e);
                oldDbFile = null;
            }
        } else {
            rootPath = "";
            dbFile = IreaderApplication.getInstance().getDatabasePath(DB_NAME);
            oldDbFile = new File(PATH.getChapVoteDir() + DB_NAME);
        }

        // 删除另一存储位置上的数据库文件
        if (oldDbFile != null && oldDbFile.exists()) {
            oldDbFile.delete();
        }

        // The lock stops two threads from building helpers and assigning mDB at the same time.
        synchronized (this) {

            // 数据库文件不存在或需要强制打开时建立连接
            if (!dbFile.exists() || forceUpdate) {

                try {
                    dbHelper = new ChapterVoteDbHelper(rootPath);
                    mDB = dbHelper.getWritableDatabase();
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }

    }

    /**
     * 初始化数据库连接
     */
    public void checkDataBaseExists() {
        check2OpenDB(false);

    }

    /**
     * 关闭数据库链接
     */
    @Override
    public void close() {
        // Only an open connection is closed and the singleton dropped; when mDB is null the
        // instance is kept.
        if (mDB != null) {
            mDB.close();
            instance = null;
        }
    }

    /**
     * 删除这本书的所有的投票记录
     * 
     * @param bookId
     */
    public void deleteChapVote(String bookId) {
        try {
            // Removes every vote row for the book. Errors are logged, not thrown.
            delete(TABLE_CHAP_VOTE, COLUMN_BOOK_ID + "=? ", new String[] {
                    bookId
            });
        } catch (Exception ex) {
            LOG.E("DB", ex.toString());
        }
    }

    /**
     * 删除这本书指定章节的失败记录
     * 
     * @param bookId
     */
    public void deleteFailVote(String bookId, List<String> chapList) {
        // Adds one placeholder per chapter so values are bound, not spliced in. For example, two
        // chapters give "(?, ?)" with bindArgs {bookId, ch1, ch2}, where index 0 matches the book
        // id placeholder.
        StringBuilder sb = new StringBuilder();
        Object[] bindArgs = new Object[chapList.size() + 1];
        bindArgs[0] = bookId;
        sb.append("(");
        for (int i = 0; i < chapList.size(); i++) {
            if (i != 0) {
                sb.append(", ");
            }
            sb.append("?");
            bindArgs[i + 1] = chapList.get(i);
        }
        sb.append(")");
        String sql = "delete from " + TABLE_FAIL_VOTE + " where " + COLUMN_FAIL_BOOK_ID + " = ? and " + COLUMN_CHAPTER
                + " in " + sb.toString();

        // Nothing runs without a connection, and SQL errors are swallowed.
        try {
            if (mDB != null) {
                mDB.execSQL(sql, bindArgs);
            }
        } catch (Exception ex) {

        }
    }

    public SQLiteDatabase getDB() {
        // 先确定数据连接已经打开;
        ChapVoteDb.getInstance().checkDataBaseExists();
        return mDB;
    }

    /**
     * All three failvote columns are integers. Book id and chapter are passed as the trailing
     * arguments to generateCreateTableSql.
     */
    public String getSQLCreateFailVote() {
        List<Field> fields = new ArrayList<Field>();
        fields.add(new Field(COLUMN_FAIL_BOOK_ID, "integer"));
        fields.add(new Field(COLUMN_CHAPTER, "integer"));
        fields.add(new Field(COLUMN_FAIL_IS_VOTED, "integer"));
        return generateCreateTableSql(TABLE_FAIL_VOTE, fields, COLUMN_FAIL_BOOK_ID, COLUMN_CHAPTER);
    }

    /**
     * 创建表的SQL
     */
    public String getSQLCreateVoteCount() {
        // startTime is the only text column; all other chapVote columns are integers.
        List<Field> fields = new ArrayList<Field>();
        fields.add(new Field(COLUMN_BOOK_ID, "integer"));
        fields.add(new Field(COLUMN_CHAP_INDEX, "integer"));
        fields.add(new Field(COLUMN_VOTE_COUNT, "integer"));
        fields.add(new Field(COLUMN_EXPIRE, "integer"));
        fields.add(new Field(COLUMN_IS_SHOW, "integer"));
        fields.add(new Field(COLUMN_START_TIME, "text"));
        fields.add(new Field(COLUMN_IS_VOTED, "integer"));
        return generateCreateTableSql(TABLE_CHAP_VOTE, fields, COLUMN_BOOK_ID, COLUMN_CHAP_INDEX);
    }

    /**
     * 初始化数据库连接
     */
    @Override
    public void init() {
        // Forces a new helper and connection even when the file already exists.
        check2OpenDB(true);
    }

    /**
     * 插入vote的信息
     * 
     * @param values
     */
    public void insertChapVote(ChapterPlaybackStats values) {
        // A null record is ignored.
        if (values == null)
            return;
        try {
            // Deleting any row for the same book (label) and chapter (startIndex) first leaves one
            // row per pair after the insert.
            delete(TABLE_CHAP_VOTE, COLUMN_BOOK_ID + "=? and " + COLUMN_CHAP_INDEX + "=?", new String[] {
                    values.label, String.valueOf(values.startIndex)
            });

            ContentValues param = buildVoteValues(values);
            insert(TABLE_CHAP_VOTE, null, param);
        } catch (Exception ex) {
            LOG.E("DB", ex.toString());
        }
    }

    /**
     * 记录投票失败的章节，先删除同一章节的旧记录
     * 
     * @param bookId 图书ID
     */
    public void insertFailVote(String bookId, String chapIndex, String enable) {
        try {
            // Uses the same delete-then-insert as insertChapVote, but directly on mDB. It is
            // silently skipped without a connection, and all errors are swallowed.
            if (mDB != null) {
                mDB.delete(TABLE_FAIL_VOTE, COLUMN_FAIL_BOOK_ID + "=? and " + COLUMN_CHAPTER + "=?", new String[] {
                        bookId, String.valueOf(chapIndex)
                });
                ContentValues values = buildFailVoteValues(bookId, chapIndex, enable);
                mDB.insert(TABLE_FAIL_VOTE, null, values);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 是否已经被投票过
     * 
     * @param bookId
     * @param chapIndex
     * @return
     */
    public boolean isChapterVoted(String bookId, String chapIndex) {
        Cursor cursor = null;
        try {
            cursor = query(TABLE_CHAP_VOTE, null, COLUMN_BOOK_ID + "=? and " + COLUMN_CHAP_INDEX + "=?", new String[] {
                    bookId, chapIndex
            }, null, null, null);
            // No matching row counts as not voted. Only isVoted equal to 1 counts as voted, since
            // buildVoteValues writes -1 otherwise.
            if (!cursor.moveToFirst())
                return false;
            return cursor.getInt(cursor.getColumnIndex(COLUMN_IS_VOTED)) == 1;
        } catch (Exception ex) {
            // Any query error is logged and ends in false. The finally block closes the cursor on
            // every path.
            LOG.E("DB", ex.toString());
        } finally {
            Util.close(cursor);
        }

        return false;
    }

    /**
     * 连接数据库
     */
    @Override
    public void open() {
        // Calls init, which forces a reopen, only when isOpen reports false.
        if (!isOpen()) {
            init();
        }

    }

    /**
     * Returns a cursor over every failvote row, or null without a connection or on error; the
     * caller must close it.
     */
    public Cursor queryAllFailVoteDB() {
        Cursor cursor = null;

        try {
            if (mDB != null) {
                cursor = mDB.rawQuery("select * from " + TABLE_FAIL_VOTE, null);
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Groups failed votes by book id. Each row becomes a FileEntry2 with path set to the book id,
     * size to the chapter and flags to isVoted. For example, rows (7,3), (7,5), (9,1) give 7
     * mapped to chapters 3 and 5, and 9 mapped to chapter 1.
     */
    public Map<String, List<FileEntry2>> queryAllFailVotes() {

        Map<String, List<FileEntry2>> failVoteMap = new HashMap<String, List<FileEntry2>>();

        Cursor cursor = null;
        try {
            if (mDB != null) {
                cursor = mDB.rawQuery("select * from " + TABLE_FAIL_VOTE, null);

                while (cursor.moveToNext()) {
                    FileEntry2 fileEntry = new FileEntry2();
                    fileEntry.path = cursor.getString(cursor.getColumnIndex(COLUMN_FAIL_BOOK_ID));
                    fileEntry.size = cursor.getInt(cursor.getColumnIndex(COLUMN_CHAPTER));
                    fileEntry.flags = cursor.getInt(cursor.getColumnIndex(COLUMN_FAIL_IS_VOTED));

                    List<FileEntry2> arrListVote = null;
                    // Gets or creates the list for the book. For an existing key, putting it back
                    // again changes nothing.
                    if (failVoteMap.containsKey(fileEntry.path)) {
                        arrListVote = failVoteMap.get(fileEntry.path);
                    } else {
                        arrListVote = new ArrayList<FileEntry2>();
                    }
                    arrListVote.add(fileEntry);
                    failVoteMap.put(fileEntry.path, arrListVote);
                }
            }
        } catch (Exception e) {
        } finally {
            Util.close(cursor);
        }

        // Empty when there is no connection or a read fails.
        return failVoteMap;
    }

    /**
     * 查询
     * 
     * @param bookId
     * @param chapIndex
     * @return
     */
    public Cursor queryChapVote(String bookId, String chapIndex) {
        Cursor cursor = null;
        try {
            // Null on error; otherwise the caller owns the cursor and must close it.
            cursor = query(TABLE_CHAP_VOTE, null, COLUMN_BOOK_ID + "=? and " + COLUMN_CHAP_INDEX + "=?", new String[] {
                    bookId, chapIndex
            }, null, null, null);
        } catch (Exception ex) {

        }
        return cursor;
    }

    public Cursor queryFailVote(String bookId) {
        Cursor cursor = null;
        // Unlike its neighbours, this lets query exceptions propagate. It returns null only when
        // there is no connection.
        if (mDB != null) {
            cursor = mDB.query(TABLE_FAIL_VOTE, null, COLUMN_FAIL_BOOK_ID + "=?", new String[] {
                    bookId
            }, null, null, null);
        }
        return cursor;
    }

    /**
     * 查询
     * 
     * @param bookId
     * @param fromChapIndex
     * @param toChapIndex
     * @return
     */
    public Cursor queryVote(String bookId, int fromChapIndex, int toChapIndex) {
        Cursor cursor = null;
        try {
            // Both chapter bounds are inclusive.
            cursor = query(TABLE_CHAP_VOTE, null, COLUMN_BOOK_ID + "=? and " + COLUMN_CHAP_INDEX + " >= ? and "
                    + COLUMN_CHAP_INDEX + " <= ?", new String[] {
                    bookId, String.valueOf(fromChapIndex), String.valueOf(toChapIndex)
            }, null, null, null);
        } catch (Exception ex) {

        }
        return cursor;
    }

    public Cursor queryVoteCount(String bookId, int fromChapIndex, int toChapIndex) {
        Cursor cursor = null;

        // The chapter bounds are ints concatenated into the SQL; only bookId is bound. The cursor
        // holds one count(*) column.
        String rawSql = "select count(*) from chapVote where bookId = ? and chapIndex >= " + fromChapIndex
                + " and chapIndex <= " + toChapIndex;

        try {
            cursor = rawQuery(rawSql, new String[] {
                    String.valueOf(bookId)
            });
        } catch (Exception ex) {

        }
        return cursor;
    }

    private ContentValues buildFailVoteValues(String bookId, String chapIndex, String enable) {
        ContentValues param = new ContentValues();
        param.put(COLUMN_FAIL_BOOK_ID, bookId);
        param.put(COLUMN_CHAPTER, chapIndex);
        param.put(COLUMN_FAIL_IS_VOTED, enable);
        return param;
    }

    private ContentValues buildVoteValues(ChapterPlaybackStats values) {
        ContentValues param = new ContentValues();
        // Mapping: label to bookId, startIndex to chapIndex, endIndex to voteCount, count to
        // expire, state to isShow, timestamp to startTime.
        param.put(COLUMN_BOOK_ID, values.label);
        param.put(COLUMN_CHAP_INDEX, values.startIndex);
        param.put(COLUMN_VOTE_COUNT, values.endIndex);
        param.put(COLUMN_EXPIRE, values.count);
        param.put(COLUMN_IS_SHOW, values.state);
        param.put(COLUMN_START_TIME, values.timestamp);
        // Stored as 1 or -1, never 0, which is what isChapterVoted compares against.
        param.put(COLUMN_IS_VOTED, values.enabled ? 1 : -1);
        return param;
    }

    public void deleteFailVote(String bookId, String chapIndex) {
        try {
            if (mDB != null) {
                // Single-chapter form of deleteFailVote. It does nothing without a connection and
                // swallows errors.
                mDB.delete(TABLE_FAIL_VOTE, COLUMN_FAIL_BOOK_ID + "=? and " + COLUMN_CHAPTER + "=?", new String[] {
                        bookId, chapIndex
                });
            }
        } catch (Exception e) {
        }

    }

}
