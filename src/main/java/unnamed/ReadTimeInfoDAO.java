/*
 * Stores reading-time records in the readtime table of the app-wide DBAdapter and is reached
 * through a holder-based singleton. getBean and getContentValue convert between cursor rows and
 * ReadTimeInfo beans. The query and delete methods filter by record type, book id, user name and,
 * for single lookups, a formatted date. Type and book id are concatenated into SQL as integers,
 * while the user name and date travel as bound arguments; getCount instead builds a raw query with
 * escaped text. Exceptions are swallowed and surface as sentinel returns such as -1, 0 or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.read.statistic.bean.ReadTimeInfo;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

public class ReadTimeInfoDAO extends AbsDAO<ReadTimeInfo> {
    public static final String ID = "id";
    public static final String USERNAME = "username";
    public static final String TYPE = "type";
    public static final String BOOK_ID = "bookid";
    public static final String FORMAT_DATE = "formatdate";
    public static final String DATA = "data";
    public static final String EXT1 = "ext1";
    public static final String EXT2 = "ext2";
    public static final String EXT3 = "ext3";

    /**
     * Filters on type and user, and the single ? must be bound to the user name; for example, type
     * 2 gives type=2 and username=?.
     */
    private String typeClause(int type) {
        return TYPE + "=" + type
                + " and "
                + USERNAME + "=?";
    }

    /**
     * Adds the book id, and callers still bind exactly one argument, the user name.
     */
    private String typeBookClause(int type, int mBookId) {
        return TYPE + "=" + type
                + " and "
                + BOOK_ID + "=" + mBookId
                + " and "
                + USERNAME + "=?";
    }

    /**
     * Has two placeholders, user name then date, so the argument array must be ordered {userName,
     * date}.
     */
    private String typeBookDateClause(int type, int mBookId) {
        return TYPE + "=" + type
                + " and "
                + BOOK_ID + "=" + mBookId
                + " and "
                + USERNAME + "=?"
                + " and "
                + FORMAT_DATE + "=?";

    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the first
     * getInstance call triggers.
     */
    public static class InstanceHolder {
        public static final ReadTimeInfoDAO INSTANCE = new ReadTimeInfoDAO();

        public static ReadTimeInfoDAO getInstance() {
            return INSTANCE;
        }
    }

    public static ReadTimeInfoDAO getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public ReadTimeInfo getBean(Cursor cursor) {
        // Any exception while reading makes this return null instead of a partial bean, and the
        // list readers skip such nulls.
        try {
            ReadTimeInfo readTimeInfo = new ReadTimeInfo();
            readTimeInfo.mId = cursor.getInt(cursor.getColumnIndex(ID));
            readTimeInfo.mType = cursor.getInt(cursor.getColumnIndex(TYPE));
            readTimeInfo.mUserName = cursor.getString(cursor.getColumnIndex(USERNAME));
            readTimeInfo.mBookId = cursor.getInt(cursor.getColumnIndex(BOOK_ID));
            readTimeInfo.mFormatDate = cursor.getString(cursor.getColumnIndex(FORMAT_DATE));
            readTimeInfo.mData = cursor.getString(cursor.getColumnIndex(DATA));
            return readTimeInfo;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public ContentValues getContentValue(ReadTimeInfo readTimeInfo) {
        // ID is omitted, so an update by id does not rewrite the key itself, and the autoincrement
        // column can assign it on insert.
        ContentValues cv = new ContentValues();
        cv.put(TYPE, readTimeInfo.mType);
        cv.put(USERNAME, readTimeInfo.mUserName);
        cv.put(BOOK_ID, readTimeInfo.mBookId);
        cv.put(FORMAT_DATE, readTimeInfo.mFormatDate);
        cv.put(DATA, readTimeInfo.mData);
        return cv;
    }

    /**
     * 查询阅读时长记录数量，出错或无结果时返回-1
     */
    public int getCount(int type, int bookId, String userName) {
        // -1 remains when the query throws or yields no row, so a result of 0 means the query ran
        // and matched nothing.
        int ret = -1;
        StringBuilder sql = new StringBuilder();
        Cursor cursor = null;
        try {
            // 用户名中的单引号需转义
            sql.append("select").append(" ").append("count").append("(*)").append(" ").append("from").append(" ").append(getTableName()).append(" ").append("where").append(" ").append(TYPE).append("=").append(type)
                    .append(" ").append("and").append(" ").append(BOOK_ID).append("=").append(bookId)
                    .append(" ").append("and").append(" ").append(USERNAME).append("='").append(String.valueOf(userName).replace("'", "''")).append("'");
            // Quotes are escaped by doubling, so a user name a'b becomes 'a''b'. A null user name
            // becomes the literal text null through String.valueOf.
            cursor = getDataBase().execRawQuery(sql.toString());
            if (cursor != null && cursor.moveToNext()) {
                ret = cursor.getInt(0);
            }
        } catch (Exception e) {

        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }


    @Override
    public AbsDBAdapter getDataBase() {
        return DBAdapter.getInstance();
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> cols = new ArrayList<>();
        // The column order and types here define the table schema, and ID is the autoincrement key
        // used by delete and update.
        cols.add(new AbsDBAdapter.Field(ID, "integer primary key autoincrement"));
        cols.add(new AbsDBAdapter.Field(TYPE, "integer"));
        cols.add(new AbsDBAdapter.Field(USERNAME, "text"));
        cols.add(new AbsDBAdapter.Field(BOOK_ID, "integer"));
        cols.add(new AbsDBAdapter.Field(FORMAT_DATE, "text"));
        cols.add(new AbsDBAdapter.Field(DATA, "text"));
        cols.add(new AbsDBAdapter.Field(EXT1, "text"));
        cols.add(new AbsDBAdapter.Field(EXT2, "text"));
        cols.add(new AbsDBAdapter.Field(EXT3, "text"));
        return cols;
    }

    @Override
    public String getTableName() {
        return "readtime";
    }

    @Override
    public long delete(ReadTimeInfo info) {
        // -1 signals that the delete threw; otherwise the adapter's own result is returned.
        long ret = -1;
        try {
            ret = getDataBase().delete(getTableName(), ID + "=?", new String[]{String.valueOf(info.mId)});
        } catch (Exception e) {

        }
        return ret;
    }

    @Override
    public long update(ReadTimeInfo info) {
        // A null bean and an exception both yield 0, the same value as an update that matched no
        // row.
        long ret = 0;
        if (info == null) {
            return ret;
        }
        try {
            ret = getDataBase().update(getTableName(), getContentValue(info), ID + "=?", new String[]{String.valueOf(info.mId)});
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Removes every record of one type and book for the user, and returns 0 when the delete
     * throws.
     */
    public int delete(int type, int bookId, String userName) {
        int ret = 0;
        try {
            ret = getDataBase().delete(getTableName(), typeBookClause(type, bookId), new String[]{userName});
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Returns null, not an empty list, when nothing matches or the query fails, so callers must
     * null-check the result.
     */
    public List<ReadTimeInfo> getLstReadTimeInfo(int type, int bookId, String userName) {
        List<ReadTimeInfo> ret = null;
        Cursor cursor = null;
        try {
            cursor = getDataBase().query(getTableName(), null,
                    typeBookClause(type, bookId), new String[]{userName}, null, null, null);

            if (cursor != null && (cursor.getCount() > 0)) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ReadTimeInfo readTimeInfo = getBean(cursor);
                    if (readTimeInfo != null) {
                        ret.add(readTimeInfo);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Works like the book-scoped reader but across all books of the type, and this variant logs
     * the exception message.
     */
    public List<ReadTimeInfo> getLstReadTimeInfo(int type, String userName) {
        List<ReadTimeInfo> ret = null;
        Cursor cursor = null;
        try {
            cursor = getDataBase().query(getTableName(), null,
                    typeClause(type), new String[]{userName}, null, null, null);

            if (cursor != null && (cursor.getCount() > 0)) {
                ret = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ReadTimeInfo readTimeInfo = getBean(cursor);
                    if (readTimeInfo != null) {
                        ret.add(readTimeInfo);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Looks up one date's record for a book. If several rows match, only the first cursor row is
     * returned; null means no match or a failed read.
     */
    public ReadTimeInfo getReadTimeInfo(int type, int bookId, String userName, String date) {
        ReadTimeInfo ret = null;
        Cursor cursor = null;
        try {
            cursor = getDataBase().query(getTableName(), null,
                    typeBookDateClause(type, bookId), new String[]{userName, date}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                ret = getBean(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
