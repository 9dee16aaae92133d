/*
 * Stores chapter notes for books in the SQLite table percentIdea and reads them back as
 * ChapterNote objects. Each note carries a book id, a chapter id, a percent position within the
 * chapter and a uniquecheck string; getTableColumn declares the schema, getContentValue maps a
 * note to a row and getBean maps a row back. Lookup, update and delete by note use uniquecheck as
 * the key, while delete(long) and the queryList overloads use the row id or the book id. queryMap
 * groups one book's notes into counts per chapter and per percent.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class PercentIdeaDao extends AbsDAO<ChapterNote> {
    /**
     * Shared instance returned by getInstance; it holds no state of its own, and every call
     * reaches the database through DBAdapter.getInstance().
     */
    public static PercentIdeaDao INSTANCE = new PercentIdeaDao();

    public final static String TABLE_NAME = "percentIdea";

    public static final String COLUMN_BOOK_ID = "bookId";
    public static final String COLUMN_CHAPTER_ID = "chapterId"; // 章节id
    public static final String COLUMN_CHAPTER_NAME = "chapterName";
    public static final String COLUMN_REMARK = "remark";
    public final static String COLUMN_POSITION_S = "positionS"; // 开始位置
    public final static String COLUMN_POSITION_E = "positionE";
    public final static String COLUMN_SUMMARY = "summary";
    public final static String COLUMN_UNIQUE_CHECK = "uniquecheck";
    public final static String COLUMN_MARK_TIME = "markTime";
    public final static String COLUMN_PERCENT = "percent";
    public final static String COLUMN_NOTE_TYPE = "noteType";
    /**
     * Holds the note's floor value: written from item.floor and read back with getInt.
     */
    public final static String COLUMN_EXT1 = "ext1";// ext1 用来存储floor
    public final static String COLUMN_EXT2 = "ext2";//保留字段
    public final static String COLUMN_EXT3 = "ext3";//保留字段

    /**
     * 获取单例对象
     *
     * @return PercentIdeaDao
     */
    public static PercentIdeaDao getInstance() {
        return INSTANCE;
    }

    /**
     * 删除对应book的笔记
     *
     * @param bookid long
     */
    public void deleteByBookid(long bookid) {
        try {
            // Errors are logged and swallowed, so callers cannot tell a failed delete from one
            // that matched no rows.
            getDataBase().delete(getTableName(), COLUMN_BOOK_ID + "=?", new String[]{String.valueOf(bookid)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 是否存在这条记录
     *
     * @param unique 唯一标志
     * @return true 有，false 没有
     */
    public boolean queryExist(String unique) {
        Cursor cursor = null;

        try {
            String sql = "select * from " + getTableName() + " where " + COLUMN_UNIQUE_CHECK + "=?";
            cursor = getDataBase().rawQuery(sql, new String[]{String.valueOf(unique)});
            // Any matching row counts as existing; on an exception the method falls through to
            // false.
            return cursor.getCount() > 0 ? true : false;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return false;
    }

    /**
     * 获取对应书籍的所有笔记
     *
     * @param bookId long
     * @return ArrayList<ChapterNote>
     */
    public ArrayList<ChapterNote> queryList(long bookId) {
        // Newest notes come first, ordered by markTime, which getContentValue fills from style or
        // the current time.
        String sql = "select * from " + getTableName() + " where " + COLUMN_BOOK_ID + "=" + bookId + " order by " + COLUMN_MARK_TIME + " desc";
        return queryBeanList(sql);
    }

    public HashMap<Integer, HashMap<Double, NoteCountCache.ChapterNoteCount>> queryMap(long bookId) {
        HashMap<Integer, HashMap<Double, NoteCountCache.ChapterNoteCount>> map = new HashMap<>();
        Cursor cursor = null;
        HashMap<Double, NoteCountCache.ChapterNoteCount> countmap = null;
        try {
            // chapterIdLast starts at -1 so the first row always opens a new chapter group; the
            // start value of percentLast does not matter because idea is null for the first row of
            // each chapter.
            int chapterIdLast = -1;
            double percentLast = 0;

            // Ordering by chapter and then percent turns each (chapter, percent) pair into a run
            // of consecutive rows, which lets the loop below group them in a single pass.
            String sql = "select * from " + getTableName() + " where " + COLUMN_BOOK_ID + "= " + bookId + " order by " + COLUMN_CHAPTER_ID + "," + COLUMN_PERCENT;
            cursor = getDataBase().rawQuery(sql, null);
            NoteCountCache.ChapterNoteCount idea = null;
            while (cursor.moveToNext()) {
                int chapterId = cursor.getInt(cursor.getColumnIndex(COLUMN_CHAPTER_ID));
                double percent = cursor.getDouble(cursor.getColumnIndex(COLUMN_PERCENT));
                int noteType = cursor.getInt(cursor.getColumnIndex(COLUMN_NOTE_TYPE));
                // A new chapter starts a fresh inner map and resets idea, so a percent equal to
                // the previous chapter's last percent still gets its own counter.
                if (chapterId != chapterIdLast) {
                    countmap = new HashMap<>();
                    map.put(chapterId, countmap);
                    chapterIdLast = chapterId;
                    idea = null;
                }
                // Example: rows (chapter 3, 0.1, type 1), (3, 0.1, type 2), (3, 0.4, type 1) give
                // {3: {0.1: count 2, privateCount 1; 0.4: count 1, privateCount 1}}.
                if (idea == null || percent != percentLast) {
                    idea = new NoteCountCache.ChapterNoteCount();
                    countmap.put(percent, idea);
                    percentLast = percent;
                }
                idea.count++;
                // 笔记类型为2的不计入privateCount
                if (noteType != 2) {
                    idea.privateCount++;
                }
            }
        } catch (Throwable e) {
            // Any error ends the loop and is logged; the map built so far is still returned, so it
            // may cover only part of the book.
            LOG.e(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return map;
    }

    /**
     * 获得对应段落的笔记
     *
     * @param bookId
     * @param chapId
     * @param percent
     * @param nextPercent
     */
    public ArrayList<ChapterNote> queryList(long bookId, int chapId, double percent, double nextPercent) {
        // Selects the notes of one chapter whose percent lies from percent to nextPercent
        // inclusive, with a tiny constant added to the upper bound inside the SQL expression.
        String sql = "select * from " + getTableName() + " where " + COLUMN_BOOK_ID + "=" + bookId + " and " + COLUMN_CHAPTER_ID + "=" + chapId + " and "
                + COLUMN_PERCENT + ">=" + String.valueOf(percent) + " and " + COLUMN_PERCENT + "<= " + nextPercent + "+0.0000000000000001";
        return queryBeanList(sql);
    }

    /**
     * 根据ID删除笔记
     *
     * @param id long
     */
    public void delete(long id) {
        try {
            // Deletes by the autoincrement row id rather than by uniquecheck; errors are only
            // logged.
            getDataBase().delete(getTableName(), BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * 根据唯一标志查询笔记
     *
     * @param unique 唯一标志
     * @return ChapterNote
     */
    public ChapterNote query(String unique) {
        Cursor cursor = null;
        String sql;

        try {
            sql = "select * from " + getTableName() + " where " + COLUMN_UNIQUE_CHECK + "=?";

            cursor = getDataBase().rawQuery(sql, new String[]{String.valueOf(unique)});
            // Returns null when no row matches or the query fails.
            if (cursor.moveToFirst()) {
                return getBean(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return null;
    }

    /**
     * 根据ID 查询ChapterNote
     *
     * @param id
     * @return ChapterNote
     */
    public ChapterNote query(long id) {
        Cursor cursor = null;

        try {
            // Returns null both when no row has this id and when the query throws.
            String sql = "select * from " + getTableName() + " where " + BaseColumns._ID + "=" + id;
            cursor = getDataBase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return getBean(cursor);
            }
            return null;
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return null;
    }

    /**
     * Runs raw SQL for both queryList overloads and maps every row through getBean. If rawQuery
     * itself throws, result is still null and null is returned; a failure while reading rows
     * returns the rows read so far.
     */
    private ArrayList<ChapterNote> queryBeanList(String sql) {
        Cursor cursor = null;
        ArrayList<ChapterNote> result = null;

        try {
            cursor = getDataBase().rawQuery(sql, null);
            result = new ArrayList<ChapterNote>();
            while (cursor.moveToNext()) {
                result.add(getBean(cursor));
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }

        return result;
    }

    @Override
    public ChapterNote getBean(Cursor cursor) {
        ChapterNote idea = new ChapterNote();
        // Each value is looked up by column name, so the mapping does not depend on the column
        // order in getTableColumn.
        idea.id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
        idea.bookId = cursor.getInt(cursor.getColumnIndex(COLUMN_BOOK_ID));
        idea.chapterId = cursor.getInt(cursor.getColumnIndex(COLUMN_CHAPTER_ID));
        idea.chapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));
        idea.remark = cursor.getString(cursor.getColumnIndex(COLUMN_REMARK));
        idea.positionS = cursor.getString(cursor.getColumnIndex(COLUMN_POSITION_S));
        idea.positionE = cursor.getString(cursor.getColumnIndex(COLUMN_POSITION_E));
        idea.summary = cursor.getString(cursor.getColumnIndex(COLUMN_SUMMARY));
        idea.unique = cursor.getString(cursor.getColumnIndex(COLUMN_UNIQUE_CHECK));
        // The markTime column is read into style, matching getContentValue, which writes style to
        // that column.
        idea.style = cursor.getLong(cursor.getColumnIndex(COLUMN_MARK_TIME));
        idea.percent = cursor.getDouble(cursor.getColumnIndex(COLUMN_PERCENT));
        idea.noteType = cursor.getInt(cursor.getColumnIndex(COLUMN_NOTE_TYPE));
        idea.chapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));
        // ext1 is declared as text but is read here as an int for floor.
        idea.floor = cursor.getInt(cursor.getColumnIndex(COLUMN_EXT1));
        LOG.I("PercentIdeaBean", "PercentIdeaBean idea.floor:" + idea.floor);
        return idea;
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> list = new ArrayList<AbsDBAdapter.Field>();
        // _ID is the integer primary key that query(long) and delete(long) look up.
        list.add(new AbsDBAdapter.Field(BaseColumns._ID, "integer primary key autoincrement"));
        list.add(new AbsDBAdapter.Field(COLUMN_BOOK_ID, "integer"));
        list.add(new AbsDBAdapter.Field(COLUMN_CHAPTER_ID, "integer"));
        list.add(new AbsDBAdapter.Field(COLUMN_CHAPTER_NAME, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_REMARK, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_POSITION_S, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_POSITION_E, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_SUMMARY, "text"));
        // The UNIQUE constraint makes uniquecheck the key that queryExist, query(String), update
        // and delete(ChapterNote) match on.
        list.add(new AbsDBAdapter.Field(COLUMN_UNIQUE_CHECK, "text UNIQUE"));
        list.add(new AbsDBAdapter.Field(COLUMN_MARK_TIME, "text"));
        // percent is stored as a double; queryMap and the range form of queryList sort and compare
        // on it.
        list.add(new AbsDBAdapter.Field(COLUMN_PERCENT, "DOUBLE(0, 17)"));
        list.add(new AbsDBAdapter.Field(COLUMN_NOTE_TYPE, "integer"));
        list.add(new AbsDBAdapter.Field(COLUMN_EXT1, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_EXT2, "text"));
        list.add(new AbsDBAdapter.Field(COLUMN_EXT3, "text"));

        return list;
    }

    /**
     * 获取表名
     *
     * @return String
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * 获取数据库
     *
     * @return AbsDBAdapter
     */
    @Override
    public AbsDBAdapter getDataBase() {
        return DBAdapter.getInstance();
    }

    @Override
    public ContentValues getContentValue(ChapterNote item) {
        // The row id is left out of the values, so update never changes it.
        ContentValues values = new ContentValues();

        values.put(COLUMN_BOOK_ID, item.bookId);
        values.put(COLUMN_CHAPTER_ID, item.chapterId);
        values.put(COLUMN_CHAPTER_NAME, item.chapterName);
        values.put(COLUMN_REMARK, item.remark);
        values.put(COLUMN_POSITION_S, item.positionS);
        values.put(COLUMN_POSITION_E, item.positionE);
        values.put(COLUMN_SUMMARY, item.summary);
        values.put(COLUMN_UNIQUE_CHECK, item.unique);
        // A style of 0 is replaced by the current time in milliseconds; any other value is written
        // as it is.
        values.put(COLUMN_MARK_TIME, item.style == 0 ? System.currentTimeMillis() : item.style);
        values.put(COLUMN_PERCENT, item.percent);
        values.put(COLUMN_NOTE_TYPE, item.noteType);
        values.put(COLUMN_EXT1, item.floor);
        return values;
    }

    @Override
    public long update(ChapterNote item) {
        long result = 0;
        try {
            // Rows are matched by uniquecheck, not by row id; the result is the adapter's update
            // return value, or 0 if an exception was caught.
            result = getDataBase().update(getTableName(), getContentValue(item), COLUMN_UNIQUE_CHECK + "=?", new String[]{item.unique});
        } catch (Exception e) {
            LOG.e(e);
        }
        return result;
    }

    /**
     * 根据 unique 删除对应的笔记
     *
     * @param item ChapterNote
     * @return 删除个数
     */
    @Override
    public long delete(ChapterNote item) {
        // -1 is returned when an exception is caught, so it differs from a delete that removed
        // nothing.
        long result = -1;
        try {
            result = getDataBase().delete(getTableName(), COLUMN_UNIQUE_CHECK + "=?", new String[]{item.getUnique()});
        } catch (Exception e) {
            LOG.e(e);
        }

        return result;
    }
}
