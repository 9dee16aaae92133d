/*
 * Stores NoteRecord paragraph notes in a SQLite table through the AbsDAO base class, using the
 * shared DBAdapter database. getTableColumn defines the table, getContentValue turns a record into
 * column values for writes, and getBean turns a cursor row back into a record. Lookups, updates
 * and deletes all match on the note id column, not the autoincrement idea id. Each method catches
 * exceptions itself and reports failure through its return value instead of throwing.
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

public class ParagraphIdeaDao extends AbsDAO<NoteRecord> {
    public static final String TABLE_NAME = "paragrahIdea";
    public static final String COLUMN_IDEA_ID = "ideaid";
    public static final String COLUMN_NOTE_ID = "noteid";
    public static final String COLUMN_CHAPTER_ID = "chapterId";
    public static final String COLUMN_CHAPTER_NAME = "chapterName";
    public static final String COLUMN_PARAGRAPH_ID = "paragraphId";
    public static final String COLUMN_PARAGRAPH_OFFSET = "paragraphOffset";
    public static final String COLUMN_NOTES_TYPE = "notesType";
    public static final String COLUMN_IDEA_BOOK_ID = "ideaBookId";
    public static final String COLUMN_VERSION = "version";
    public static final String COLUMN_EXT2 = "ext2";
    public static final String COLUMN_EXT3 = "ext3";

    /**
     * Shared instance returned by getInstance; the class does not stop other instances from being
     * created.
     */
    public static ParagraphIdeaDao INSTANCE = new ParagraphIdeaDao();

    public static ParagraphIdeaDao getInstance() {
        return INSTANCE;

    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public AbsDBAdapter getDataBase() {
        return DBAdapter.getInstance();
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> columns = new ArrayList<AbsDBAdapter.Field>();
        // The database assigns ideaid, because getContentValue never puts it.
        columns.add(new AbsDBAdapter.Field(COLUMN_IDEA_ID, "integer primary key autoincrement"));
        columns.add(new AbsDBAdapter.Field(COLUMN_NOTE_ID, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_CHAPTER_ID, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_CHAPTER_NAME, "text"));
        columns.add(new AbsDBAdapter.Field(COLUMN_PARAGRAPH_ID, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_PARAGRAPH_OFFSET, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_NOTES_TYPE, "integer"));
        columns.add(new AbsDBAdapter.Field(COLUMN_IDEA_BOOK_ID, "text"));
        columns.add(new AbsDBAdapter.Field(COLUMN_VERSION, "integer"));
        // ext2 holds the record's floor value; ext3 is declared but neither written nor read here.
        columns.add(new AbsDBAdapter.Field(COLUMN_EXT2, "text"));
        columns.add(new AbsDBAdapter.Field(COLUMN_EXT3, "text"));
        return columns;
    }

    /**
     * 根据NoteId查询想法 <br/>
     *
     * @param noteId 想法ID
     * @return NoteRecord 返回对象
     */
    public NoteRecord queryByNoteId(long noteId) {
        Cursor cursor = null;
        NoteRecord bean = null;
        try {
            // Passing the note id as a bound argument keeps it out of the SQL text.
            cursor = getDataBase().query(getTableName(), null, COLUMN_NOTE_ID + "=?",
                    new String[]{String.valueOf(noteId)}, null, null, null);
            // Only the first matching row is read; the method returns null when nothing matches or
            // the query throws.
            if (cursor.moveToFirst()) {
                bean = getBean(cursor);

            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            // Runs on both the success and the exception path, so the cursor is always handed to
            // Util.close.
            Util.close(cursor);
        }
        return bean;
    }

    /**
     * delete 删除一个想法 <br/>
     *
     * @param obj 想法对象
     * @return long 返回值：-1 删除失败 0 以上为成功
     */
    @Override
    public long delete(NoteRecord obj) {
        // Stays -1 if the delete throws; otherwise it is whatever the adapter's delete returns.
        // Every row with this note id is affected.
        long result = -1;
        try {
            result = getDataBase().delete(getTableName(), COLUMN_NOTE_ID + "=?",
                    new String[]{String.valueOf(obj.notesId)});
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public NoteRecord getBean(Cursor cursor) {
        try {
            NoteRecord idea = new NoteRecord();
            // Each value is fetched by column name, so the column order in getTableColumn does not
            // matter here.
            idea.bookId = cursor.getInt(cursor.getColumnIndex(COLUMN_IDEA_BOOK_ID));
            idea.notesId = cursor.getLong(cursor.getColumnIndex(COLUMN_NOTE_ID));
            idea.noteType = cursor.getInt(cursor.getColumnIndex(COLUMN_NOTES_TYPE));
            idea.chapterId = cursor.getInt(cursor.getColumnIndex(COLUMN_CHAPTER_ID));
            idea.chapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));
            idea.paragraphId = cursor.getDouble(cursor.getColumnIndex(COLUMN_PARAGRAPH_ID));
            idea.paragraphOffset = cursor.getInt(cursor.getColumnIndex(COLUMN_PARAGRAPH_OFFSET));
            idea.versionId = cursor.getInt(cursor.getColumnIndex(COLUMN_VERSION));
            // floor comes back from the text column ext2 as an int, matching the int put there by
            // getContentValue.
            idea.floor = cursor.getInt(cursor.getColumnIndex(COLUMN_EXT2));
            LOG.I("ParagraphIdeaBean", "ParagraphIdeaBean idea.floor:" + idea.floor);
            return idea;
        } catch (Exception e) {
            LOG.e(e);
        }
        // Reached only when reading a column threw, so callers such as queryByNoteId can get null
        // back.
        return null;
    }

    @Override
    public ContentValues getContentValue(NoteRecord obj) {
        // The keys here must match the names in getTableColumn; a new field needs an entry both
        // here and in getBean to round-trip.
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE_ID, obj.notesId);
        values.put(COLUMN_NOTES_TYPE, obj.noteType);
        values.put(COLUMN_CHAPTER_ID, obj.chapterId);
        values.put(COLUMN_CHAPTER_NAME, obj.chapterName);
        values.put(COLUMN_PARAGRAPH_ID, obj.paragraphId);
        values.put(COLUMN_PARAGRAPH_OFFSET, obj.paragraphOffset);
        values.put(COLUMN_VERSION, obj.versionId);
        values.put(COLUMN_EXT2, obj.floor);
        values.put(COLUMN_IDEA_BOOK_ID, obj.bookId);
        return values;
    }

    /**
     * 修改一条想法记录 <br/>
     *
     * @param bean 想法对象
     * @return 更新的行数，失败为0
     */
    @Override
    public long update(NoteRecord bean) {
        // A null bean returns 0, the same value as an update that fails or matches no rows.
        if (bean == null) {
            return 0;
        }

        long result = 0;
        try {
            // Matches on notesId, so every row sharing that note id receives the same values.
            result = getDataBase().update(getTableName(), getContentValue(bean), COLUMN_NOTE_ID + "=?",
                    new String[]{String.valueOf(bean.notesId)});
        } catch (Exception e) {
            LOG.e(e);
        }
        return result;
    }
}
