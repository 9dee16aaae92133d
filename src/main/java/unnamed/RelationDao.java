/*
 * Stores Relation rows in the "relation" table through the shared DBAdapter. It overrides the
 * schema, the Relation-to-ContentValues mapping and the Cursor-to-Relation mapping used by its
 * AbsDAO base. Rows are looked up and deleted by the pair of relation type and book id, and
 * updated by _id. Every insert is followed by deleting rows whose time is more than two hours old.
 * Callers reach it through the single INSTANCE.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.Relation;

import java.util.ArrayList;

public class RelationDao extends AbsDAO<Relation> {

    public static final String bookIdColumn = "bookid";//书籍的id
    public static final String relationBookIdColumn = "relationBookId"; //关联书籍id
    public static final String relationFineBookIdColumn = "relationFineBookId";//关联精排图书id
    public static final String relationBookTypeColumn = "relationBookType";//关联图书类型
    /**
     * This literal is the stored column name. query and both delete methods build their WHERE
     * clauses from this constant.
     */
    public static final String relationTypeColumn = "relationtType";
    public static final String timeColumn = "time";
    /**
     * ext1 carries Relation.relationListener, both when reading and when writing.
     */
    public static final String ext1Column = "ext1";
    public static final String ext2Column = "ext2";
    public static final String ext3Column = "ext3";
    /**
     * An eagerly created instance, returned by getInstance.
     */
    public static RelationDao INSTANCE = new RelationDao();

    public static RelationDao getInstance() {
        return INSTANCE;
    }

    @Override
    public Relation getBean(Cursor cursor) {
        // The bean is created before any column is read. If a read throws, the exception is logged
        // and a partly filled Relation is returned rather than null.
        Relation relation = null;
        try {
            relation = new Relation();
            relation.id = cursor.getLong(cursor.getColumnIndex("_id"));
            relation.bookId = cursor.getInt(cursor.getColumnIndex(bookIdColumn));
            relation.relationBookId = cursor.getInt(cursor.getColumnIndex(relationBookIdColumn));
            relation.relationFineBookId = cursor.getInt(cursor.getColumnIndex(relationFineBookIdColumn));
            relation.relationBookType = cursor.getInt(cursor.getColumnIndex(relationBookTypeColumn));
            relation.relationType = cursor.getInt(cursor.getColumnIndex(relationTypeColumn));
            relation.time = cursor.getLong(cursor.getColumnIndex(timeColumn));
            relation.relationListener = cursor.getString(cursor.getColumnIndex(ext1Column));
        } catch (Exception e) {
            LOG.e(e);
        }
        return relation;
    }

    @Override
    public ContentValues getContentValue(Relation relation) {
        // _id is not put here. Inserts therefore let the autoincrement key assign it, and update
        // leaves it unchanged.
        ContentValues values = new ContentValues();
        values.put(bookIdColumn, relation.bookId);
        values.put(relationBookIdColumn, relation.relationBookId);
        values.put(relationFineBookIdColumn, relation.relationFineBookId);
        values.put(relationBookTypeColumn, relation.relationBookType);
        values.put(relationTypeColumn, relation.relationType);
        values.put(timeColumn, relation.time);
        values.put(ext1Column, relation.relationListener);
        return values;
    }

    @Override
    public AbsDBAdapter getDataBase() {
        // The adapter is fetched again on each call, so every operation below uses the current
        // singleton.
        return DBAdapter.getInstance();
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> arrayList = new ArrayList<>();
        // The autoincrement key that update uses to target a single row.
        arrayList.add(new AbsDBAdapter.Field("_id", "integer primary key autoincrement"));
        arrayList.add(new AbsDBAdapter.Field(bookIdColumn, "integer"));
        arrayList.add(new AbsDBAdapter.Field(relationBookIdColumn, "integer"));
        arrayList.add(new AbsDBAdapter.Field(relationFineBookIdColumn, "integer"));
        arrayList.add(new AbsDBAdapter.Field(relationBookTypeColumn, "integer"));
        arrayList.add(new AbsDBAdapter.Field(relationTypeColumn, "integer"));
        arrayList.add(new AbsDBAdapter.Field(timeColumn, "text"));
        arrayList.add(new AbsDBAdapter.Field(ext1Column, "text"));
        arrayList.add(new AbsDBAdapter.Field(ext2Column, "text"));
        arrayList.add(new AbsDBAdapter.Field(ext3Column, "text"));
        return arrayList;
    }

    /**
     * Returns the first row that matches both relationType and bookId. It returns null when
     * nothing matches or the query throws. For example, query(12, 3) runs "select * from relation
     * where relationtType=3 and bookid=12".
     */
    public Relation query(int bookId, int relationType) {
        Relation relation = null;
        AbsDBAdapter dbAdapter = getDataBase();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append(getTableName());
        sb.append(" where ").append(RelationDao.relationTypeColumn).append("=").append(relationType);
        sb.append(" and ").append(RelationDao.bookIdColumn).append("=").append(bookId);
        Cursor cursor = null;
        try {
            cursor = dbAdapter.rawQuery(sb.toString(), null);
            // Only the first row is mapped. If several rows share the pair, the database's row
            // order decides which one is returned.
            if (cursor.moveToFirst()) {
                relation = getBean(cursor);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // Closing in finally releases the cursor on an empty result and on an exception alike.
            Util.close(cursor);
        }
        return relation;
    }

    @Override
    public long delete(Relation relation) {
        if (relation == null) {
            return 0;
        } else {
            long success = 0;
            AbsDBAdapter writeDbAdapter = getDataBase();
            try {
                success = writeDbAdapter.delete(getTableName(), RelationDao.relationTypeColumn + "=" + relation.relationType + " and " + RelationDao.bookIdColumn + "=" + relation.bookId, null);
            } catch (Exception e) {
                LOG.e(e);
            }
            return success;
        }
    }

    @Override
    public long insert(Relation relation) {
        // The insert result is returned whatever the cleanup does, because cleanup errors are only
        // logged.
        long result = super.insert(relation);
        clearOldContent();
        return result;
    }

    private void clearOldContent () {
        AbsDBAdapter writeDbAdapter = getDataBase();
        // The cutoff is now minus 7,200,000 ms. At now = 10,000,000 the cutoff is 2,800,000, and
        // rows with a smaller time are deleted.
        long times = System.currentTimeMillis() - 2 * 60 * 60 * 1000; //2小时前
        try {
            writeDbAdapter.delete(getTableName(), timeColumn + "<" + times, null);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    @Override
    public long update(Relation relation) {
        // A null relation throws inside the try when getContentValue runs. It is logged and 0 is
        // returned.
        long result = 0;
        AbsDBAdapter writeDbAdapter = getDataBase();
        try {
            // Targets the row by relation.id and returns the adapter's affected-row count.
            result = writeDbAdapter.update(getTableName(), getContentValue(relation), "_id" + "=" + relation.id, null);
        } catch (Exception e) {
            LOG.e(e);
        }
        return result;
    }


    /**
     * 删除关联数据的书籍数据
     */
    public void delete(String bookId) {
        // A null or empty id returns without touching the database.
        if (TextUtils.isEmpty(bookId)) return;
        try {
            AbsDBAdapter writeDbAdapter = getDataBase();
            // The id is bound as one argument. The "in" clause therefore matches rows whose bookid
            // equals that single value.
            writeDbAdapter.delete(getTableName(), RelationDao.bookIdColumn + " in (?)", new String[]{bookId});
        } catch (Exception e) {
            LOG.e(e);
        }

    }

    @Override
    public String getTableName() {
        // The table name used by every statement in this class.
        return "relation";
    }
}
