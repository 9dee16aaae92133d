/*
 * Stores per-chapter counts in the serverIdeaNum table through a shared singleton, with one row
 * per book, chapter, group and isPercent flag. Rows map onto PageMetrics fields as follows:
 * startOffset holds bookId, endOffset chapterId, ratio groupid, level num, and selected is true
 * when the isPercent column is 0. query reads a book's chapters back as nested
 * chapter-to-group-to-count maps. The delete variants remove rows by book, by book and chapters,
 * or for all chapters except a given set, while the generic delete and update do nothing.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各章评论数量表
 *
 */
public class ServerIdeaNumDao extends AbsDAO<PageMetrics> {
    public static ServerIdeaNumDao INSTANCE = new ServerIdeaNumDao();

    public static ServerIdeaNumDao getInstance() {
        return INSTANCE;
    }

    public static final String TABLE_NAME = "serverIdeaNum";
    public static final String COLUMN_BOOK_ID = "bookId";
    public static final String COLUMN_CHAPTER_ID = "chapterId";
    public static final String COLUMN_GROUP_ID = "groupid";
    public static final String COLUMN_IS_PERCENT = "isPercent";
    public static final String COLUMN_NUM = "num";
    public static final String COLUMN_EXT1 = "ext1";
    public static final String COLUMN_EXT2 = "ext2";

    /**
     * 删除除了某几章的其他全部章节
     */
    public void deleteExcept(int bookId, ArrayList<Integer> chapterIds) {
        // A null or empty list returns without deleting, so it never removes every chapter of the
        // book.
        if (null == chapterIds || chapterIds.size() == 0) {
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(");
        for (int i = 0; i < chapterIds.size(); i++) {
            Integer chapterId = chapterIds.get(i);
            // Null ids are skipped, and each kept id is written with a trailing comma that is
            // removed before closing, e.g. [3, null, 7] gives (3,7).
            if (chapterId == null) {
                continue;
            }
            stringBuffer.append(chapterId.intValue());
            stringBuffer.append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append(")");
        try {
            // 章节列表只含整数，直接拼接到 in 子句中
            getDataBase().delete(getTableName(), COLUMN_BOOK_ID + "= ? and " + COLUMN_CHAPTER_ID
                    + " not in " + stringBuffer.toString(), new String[]{String.valueOf(bookId)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public AbsDBAdapter getDataBase() {
        return IdeaDbAdapter.getInstance();
    }

    @Override
    public String getIndexSql() {
        // The index covers bookId and isPercent, the two equality filters query applies before its
        // chapter list.
        return "CREATE INDEX IF NOT EXISTS " + getTableName() + "_bookId_isPercent ON " +
                getTableName() + "(" + COLUMN_BOOK_ID + "," + COLUMN_IS_PERCENT + ")";
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> columns = new ArrayList<>();
        // Column order matters because getBean reads positions 1 to 5 from select * results, so
        // adding or reordering columns ahead of ext1 shifts what it reads.
        columns.add(new AbsDBAdapter.Field(BaseColumns._ID, "integer primary key autoincrement"));
        columns.add(new AbsDBAdapter.Field(COLUMN_BOOK_ID, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_CHAPTER_ID, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_GROUP_ID, "DOUBLE(0, 17)"));
        columns.add(new AbsDBAdapter.Field(COLUMN_IS_PERCENT, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_NUM, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_EXT1, "text"));
        columns.add(new AbsDBAdapter.Field(COLUMN_EXT2, "text"));
        return columns;
    }

    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> query(int bookId,
                                                                                boolean isPercent,
                                                                                Integer... chapterIds) {
        // Returns null for no chapters and an empty map when no rows match. If the query throws,
        // it returns whatever was built so far, which is null when rawQuery itself fails.
        if (null == chapterIds || chapterIds.length == 0) {
            return null;
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(");
        for (int i = 0; i < chapterIds.length; i++) {
            stringBuffer.append(chapterIds[i]);
            stringBuffer.append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append(")");

        Cursor cursor = null;
        ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> results = null;
        try {
            // isPercent is encoded as 1 when false and 0 when true, matching getContentValue's
            // encoding of !selected, so a true argument selects rows stored from beans with
            // selected true.
            String sql = "select * from " + getTableName() + " where " + COLUMN_BOOK_ID + " = "
                    + bookId + " and "
                    + COLUMN_IS_PERCENT + "=" + (!isPercent ? 1 : 0) + " and "
                    + COLUMN_CHAPTER_ID + " in " + stringBuffer.toString() + " order by "
                    + COLUMN_CHAPTER_ID + "," + COLUMN_GROUP_ID;
            cursor = getDataBase().rawQuery(sql, null);

            results = new ConcurrentHashMap<>();
            ConcurrentHashMap<Double, Integer> ratioList = null;
            int chapterId = -1;
            double ratio = -1;
            // Rows come sorted by chapter then group, so a new inner map starts whenever the
            // chapter changes, and for a repeated group only the first row's num is kept, e.g.
            // rows (5,0.1,3),(5,0.1,4),(5,0.2,7),(6,0.1,2) give {5:{0.1=3,0.2=7},6:{0.1=2}}.
            while (cursor.moveToNext()) {
                PageMetrics idea = getBean(cursor);
                if (chapterId != idea.endOffset) {
                    chapterId = idea.endOffset;
                    ratio = -1;
                    ratioList = new ConcurrentHashMap<>();
                    results.put(idea.endOffset, ratioList);
                }
                if (ratio != idea.ratio) {
                    ratio = idea.ratio;
                    ratioList.put(idea.ratio, idea.level);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            Util.close(cursor);
        }
        return results;
    }

    public void delete(String bookId) {
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        try {
            // The string is bound as a single value, so only rows whose bookId matches that text
            // are deleted, and an empty or null string deletes nothing.
            getDataBase().delete(getTableName(), COLUMN_BOOK_ID + " in (?)",
                    new String[]{bookId});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public PageMetrics getBean(Cursor cursor) {
        PageMetrics bean = new PageMetrics();
        bean.startOffset = cursor.getInt(1);
        bean.endOffset = cursor.getInt(2);
        bean.ratio = cursor.getDouble(3);
        // Reverses the isPercent encoding in getContentValue, so a stored 0 reads back as selected
        // true.
        bean.selected = cursor.getInt(4) == 0;
        bean.level = cursor.getInt(5);
        return bean;
    }

    @Override
    public long insert(PageMetrics bean) {
        // Returns -1 when the insert throws, and the exception is not logged.
        long ret = -1;
        try {
            ret = getDataBase().insert(getTableName(), null, getContentValue(bean));
        } catch (Exception e) {
        }
        return ret;
    }

    @Override
    public ContentValues getContentValue(PageMetrics bean) {
        ContentValues contentValues = new ContentValues();
        // ext1 and ext2 are not set here, so rows inserted through this path leave them null.
        contentValues.put(COLUMN_BOOK_ID, bean.startOffset);
        contentValues.put(COLUMN_CHAPTER_ID, bean.endOffset);
        contentValues.put(COLUMN_GROUP_ID, bean.ratio);
        contentValues.put(COLUMN_NUM, bean.level);
        contentValues.put(COLUMN_IS_PERCENT, !bean.selected ? 1 : 0);
        return contentValues;
    }

    @Override
    public long delete(PageMetrics bean) {
        // Returns 0 without touching the table; removals go through the other delete overloads.
        return 0;
    }

    @Override
    public long update(PageMetrics bean) {
        return 0;
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public void delete(int bookId) {
        try {
            // Removes every row for the book whatever its chapter or isPercent value, and failures
            // are only logged.
            getDataBase().delete(getTableName(), COLUMN_BOOK_ID + "=?",
                    new String[]{String.valueOf(bookId)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void delete(int bookId, boolean isPercent, Integer... chapterIds) {
        if (null == chapterIds || chapterIds.length == 0) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("(");
        for (int i = 0; i < chapterIds.length; i++) {
            stringBuffer.append(chapterIds[i]);
            stringBuffer.append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        stringBuffer.append(")");
        // Matches isPercent with the same encoding query uses, so a flag value deletes exactly the
        // rows that query would read for it.
        try {
            // 章节列表只含整数，直接拼接到 in 子句中
            getDataBase().delete(getTableName(), COLUMN_BOOK_ID + "= ? and "
                    + COLUMN_IS_PERCENT + "= ? and "
                    + COLUMN_CHAPTER_ID + " in " + stringBuffer.toString() + " ", new String[]{String.valueOf(bookId), String.valueOf(!isPercent ? 1 : 0)});
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
