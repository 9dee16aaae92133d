/*
 * Stores voice download tasks in the batchdownload SQLite table, one row per book and chapter
 * pair. getContentValue turns a VoiceDownloadTask into column values, and getBean rebuilds a task
 * from the current cursor row. queryAll, update, delete, deleteAll and updateAllStatus run against
 * the adapter from getDataBase and the name from getTableName. Each of these database methods
 * catches its own exceptions and passes them to LOG.e, then returns an empty or partial list or 0.
 * Callers therefore cannot tell a failure from a query that matched nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.List;

public class BatchDownloadDao extends AbsDAO<VoiceDownloadTask> {

    /**
     * Column names shared by getBean, getContentValue, the where clauses and getTableColumn, so
     * renaming one changes the table schema as well as the mapping.
     */
    public final static String columnType = "type";
    public final static String columnBookId = "bookId";
    public final static String columnBookName = "bookName";
    public final static String columnChapterId="chapterId";
    public final static String columnChapterName = "chapterName";
    public final static String columnStatus="status";

    public final static String columnProgress="progress";
    public final static String columnMediaFilePath="mediaFilePath";
    public final static String columnMediaUrl="mediaUrl";
    public final static String columnBookCoverUrl="bookCoverUrl";
    public final static String columnMediaToken="mediaToken";
    public final static String columnTokenFilePath="tokenFilePath";
    public final static String columnFileSize="fileSize";

    /**
     * Eagerly created shared instance. The constructor stays public, so other instances can exist,
     * and each one resolves the database through getDataBase on every call.
     */
    public static BatchDownloadDao instance=new BatchDownloadDao();

    public BatchDownloadDao() {
    }

    public static BatchDownloadDao getInstance() {
        return instance;
    }

    /**
     * 解析游标
     *
     * @param cursor
     * @return
     */
    @Override
    public VoiceDownloadTask getBean(Cursor cursor) {
        // Stays null if a column lookup fails before the constructor runs; if the failure comes
        // later, the partly filled task is returned.
        VoiceDownloadTask downloadTask = null;
        try {
            int type=cursor.getInt(cursor.getColumnIndex(columnType));
            int bookId = cursor.getInt(cursor.getColumnIndex(columnBookId));
            String bookName = cursor.getString(cursor.getColumnIndex(columnBookName));
            int chapterId=cursor.getInt(cursor.getColumnIndex(columnChapterId));
            String chapterName = cursor.getString(cursor.getColumnIndex(columnChapterName));
            downloadTask = new VoiceDownloadTask(bookId, bookName,chapterId,chapterName,type);
            downloadTask.setStatus(cursor.getInt(cursor.getColumnIndex(columnStatus)));
            downloadTask.mProgress = cursor.getInt(cursor.getColumnIndex(columnProgress));
            downloadTask.mMediaFilePath = cursor.getString(cursor.getColumnIndex(columnMediaFilePath));
            downloadTask.mMediaUrl = cursor.getString(cursor.getColumnIndex(columnMediaUrl));
            downloadTask.mMediaToken = cursor.getString(cursor.getColumnIndex(columnMediaToken));
            downloadTask.mTokenFilePath = cursor.getString(cursor.getColumnIndex(columnTokenFilePath));
            downloadTask.mFileSize = cursor.getLong(cursor.getColumnIndex(columnFileSize));
        } catch (Exception e) {
            LOG.e(e);
        }
        return downloadTask;
    }


    /**
     * 得到contentvalues
     *
     * @param downloadTask
     * @return
     */
    @Override
    public ContentValues getContentValue(VoiceDownloadTask downloadTask) {
        ContentValues values = new ContentValues();
        // Every mapped column is written, so update overwrites progress, status and paths with
        // whatever the passed task holds at that moment; _id is left to the database.
        values.put(columnType, downloadTask.type);
        values.put(columnBookId, downloadTask.mBookId);
        values.put(columnBookName, downloadTask.mBookName);
        values.put(columnChapterId, downloadTask.mChapterId);
        values.put(columnChapterName, downloadTask.mChapterName);
        values.put(columnStatus,downloadTask.getStatus());
        values.put(columnProgress,downloadTask.mProgress);
        values.put(columnMediaFilePath,downloadTask.mMediaFilePath);
        values.put(columnMediaUrl,downloadTask.mMediaUrl);
        values.put(columnMediaToken,downloadTask.mMediaToken);
        values.put(columnTokenFilePath,downloadTask.mTokenFilePath);
        values.put(columnFileSize,downloadTask.mFileSize);
        return values;
    }

    public List<VoiceDownloadTask> queryAll() {
        List<VoiceDownloadTask> list = new ArrayList<VoiceDownloadTask>();
        Cursor pCursor = null;
        try {
            // All-null arguments select every column of every row with no ORDER BY, so list order
            // is whatever SQLite returns.
            pCursor = getDataBase().query(getTableName(), null, null, null, null, null, null);
            if (null != pCursor && pCursor.moveToFirst()) {
                do {
                    // getBean can return null, so the list may hold null entries.
                    list.add(getBean(pCursor));
                } while (pCursor.moveToNext());
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // Runs even after an exception, so the cursor is closed and the rows read so far are
            // returned.
            Util.close(pCursor);
        }
        return list;
    }

    /**
     * 全局更新状态，状态为-1的记录除外
     * @param status
     * @return
     */
    public long updateAllStatus(int status) {
        long ret = 0;
        ContentValues values = new ContentValues();
        values.put(columnStatus, status);
        try {
            // Rows whose status is -1 keep it. Rows with a NULL status are also skipped, because
            // NULL != '-1' is not true in SQL. Example: statuses 0, 2 and -1 with status 3 become
            // 3, 3 and -1.
            ret = getDataBase().update(getTableName(), values, columnStatus + " !=?", new String[]{String.valueOf(-1)});
        } catch (Exception e) {
            LOG.e(e);
        }
        return ret;
    }


    @Override
    public long delete(VoiceDownloadTask downloadTask) {
        long ret = 0;
        try {
            // Matches on the bookId and chapterId pair, so every duplicate row for that chapter is
            // removed; a null task throws inside the try and yields 0.
            ret = getDataBase().delete(getTableName(), columnBookId + "=? AND "+columnChapterId+"=?", new String[]{String.valueOf(downloadTask.mBookId),String.valueOf(downloadTask.mChapterId)});
        } catch (Exception e) {
            LOG.e(e);
        }
        return ret;
    }

    public  long deleteAll(){
        long ret=0;
        try {
            // A null where clause removes every row of the table; the result is the adapter's
            // return value, or 0 on failure.
            ret=getDataBase().delete(getTableName(),null,null);
        }catch (Exception e){
            LOG.e(e);
        }
        return ret;
    }
    @Override
    public long update(VoiceDownloadTask downloadTask) {
        // A null task returns 0 without touching the database, whereas delete reaches its catch
        // block.
        if (downloadTask == null) {
            return 0;
        }
        long ret = 0;
        try {
            ret = getDataBase().update(getTableName(), getContentValue(downloadTask), columnBookId + "=? AND "+columnChapterId+"=?", new String[]{String.valueOf(downloadTask.mBookId),String.valueOf(downloadTask.mChapterId)});
        } catch (Exception e) {
            LOG.e(e);
        }
        return ret;
    }

    /**
     * 获取数据库
     *
     * @return
     */
    @Override
    public AbsDBAdapter getDataBase() {
        // Looked up on every call rather than cached in the DAO.
        return DBAdapter.getInstance();
    }

    /**
     * 每个子类都要重写，返回对应的表名
     */
    @Override
    public String getTableName() {
        return "batchdownload" ;
    }

    /**
     * 得到表的列
     *
     * @return
     */
    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> list = new ArrayList<AbsDBAdapter.Field>();
        // _id is the autoincrement key. getBean and getContentValue neither read nor write it, so
        // rows are matched by bookId and chapterId instead.
        list.add(new AbsDBAdapter.Field("_id", "integer primary key autoincrement"));
        list.add(new AbsDBAdapter.Field(columnType, "text"));
        list.add(new AbsDBAdapter.Field(columnBookId, "text"));
        list.add(new AbsDBAdapter.Field(columnBookName, "text"));
        list.add(new AbsDBAdapter.Field(columnChapterId,"text"));
        list.add(new AbsDBAdapter.Field(columnChapterName,"text"));
        list.add(new AbsDBAdapter.Field(columnStatus,"text"));
        list.add(new AbsDBAdapter.Field(columnProgress,"text"));
        list.add(new AbsDBAdapter.Field(columnMediaFilePath,"text"));
        list.add(new AbsDBAdapter.Field(columnMediaUrl,"text"));
        list.add(new AbsDBAdapter.Field(columnBookCoverUrl,"text"));
        list.add(new AbsDBAdapter.Field(columnMediaToken,"text"));
        list.add(new AbsDBAdapter.Field(columnTokenFilePath,"text"));
        list.add(new AbsDBAdapter.Field(columnFileSize,"text"));
        return list;
    }
}
