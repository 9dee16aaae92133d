/*
 * Maps EmotInfo emoticon records to and from rows of the zyeditoremot table through one shared
 * AbsDAO instance. getTableColumn defines the schema, getContentValue turns a bean into a row, and
 * getBean turns a cursor row back into a bean. The valid field round-trips through the text column
 * ext1, and a row reads as invalid only when ext1 equals "0". queryAll returns only valid rows in
 * display order, while delete and update match rows by id.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotInfo;

import java.util.ArrayList;

public class EmotInfoDao extends AbsDAO<EmotInfo> {
    public static final String COLUMN_EXT1 = "ext1";
    public static final String COLUMN_EXT2 = "ext2";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PACK_ID = "pack_id";
    public static final String COLUMN_ROW = "row";
    public static final String COLUMN_SHOW_ORDER = "show_order";
    public static final String COLUMN_STICKER_STR = "sticker_str";
    public static final String COLUMN_STICKER_URL = "sticker_url";
    public static final String COLUMN_STYLE = "style";
    public static final String COLUMN_UPDATED_TIME = "updated_time";
    public static EmotInfoDao INSTANCE = new EmotInfoDao();

    public static EmotInfoDao getInstance() {
        return INSTANCE;
    }

    @Override
    public EmotInfo getBean(Cursor cursor) {
        // Any exception while reading columns is logged and gives null, which queryAll skips.
        try {
            EmotInfo emotInfo = new EmotInfo();
            emotInfo.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
            emotInfo.pack_id = cursor.getInt(cursor.getColumnIndex(COLUMN_PACK_ID));
            emotInfo.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
            emotInfo.order = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_ORDER));
            emotInfo.sticker_url = cursor.getString(cursor.getColumnIndex(COLUMN_STICKER_URL));
            emotInfo.style = cursor.getInt(cursor.getColumnIndex(COLUMN_STYLE));
            emotInfo.row = cursor.getInt(cursor.getColumnIndex(COLUMN_ROW));
            emotInfo.sticker_str = cursor.getString(cursor.getColumnIndex(COLUMN_STICKER_STR));
            emotInfo.updated_time = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATED_TIME));
            String ext1 = cursor.getString(cursor.getColumnIndex(COLUMN_EXT1));
            // ext1 holds the validity flag; "0" marks an invalid emoticon
            int valid = 1;
            if (!StringUtil.isEmptyNull(ext1) && "0".equals(ext1)) {
                valid = 0;
            }
            emotInfo.valid = valid;
            return emotInfo;
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    @Override
    public ContentValues getContentValue(EmotInfo emotInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, Integer.valueOf(emotInfo.id));
        contentValues.put(COLUMN_PACK_ID, Integer.valueOf(emotInfo.pack_id));
        contentValues.put(COLUMN_NAME, emotInfo.name);
        contentValues.put(COLUMN_SHOW_ORDER, Integer.valueOf(emotInfo.order));
        contentValues.put(COLUMN_STICKER_URL, emotInfo.sticker_url);
        contentValues.put(COLUMN_STYLE, Integer.valueOf(emotInfo.style));
        contentValues.put(COLUMN_ROW, Integer.valueOf(emotInfo.row));
        contentValues.put(COLUMN_STICKER_STR, emotInfo.sticker_str);
        contentValues.put(COLUMN_UPDATED_TIME, Long.valueOf(emotInfo.updated_time));
        // The int is stored in the text column ext1; under SQLite's text affinity 0 is kept as
        // "0", which getBean and queryAll treat as invalid.
        contentValues.put(COLUMN_EXT1, Integer.valueOf(emotInfo.valid));
        return contentValues;
    }

    @Override
    public AbsDBAdapter getDataBase() {
        return DBAdapter.getInstance();
    }

    @Override
    public ArrayList<AbsDBAdapter.Field> getTableColumn() {
        ArrayList<AbsDBAdapter.Field> fields = new ArrayList<>();
        // id is the key that delete and update match on, and autoincrement lets the database
        // assign it.
        fields.add(new AbsDBAdapter.Field(COLUMN_ID, "integer primary key autoincrement"));
        fields.add(new AbsDBAdapter.Field(COLUMN_PACK_ID, "integer"));
        fields.add(new AbsDBAdapter.Field(COLUMN_NAME, "text"));
        fields.add(new AbsDBAdapter.Field(COLUMN_SHOW_ORDER, "integer"));
        fields.add(new AbsDBAdapter.Field(COLUMN_STICKER_URL, "text"));
        fields.add(new AbsDBAdapter.Field(COLUMN_STYLE, "integer"));
        fields.add(new AbsDBAdapter.Field(COLUMN_ROW, "integer"));
        fields.add(new AbsDBAdapter.Field(COLUMN_STICKER_STR, "text"));
        fields.add(new AbsDBAdapter.Field(COLUMN_UPDATED_TIME, "integer"));
        fields.add(new AbsDBAdapter.Field(COLUMN_EXT1, "text"));
        fields.add(new AbsDBAdapter.Field("ext2", "text"));
        return fields;
    }

    @Override
    public String getTableName() {
        return "zyeditoremot";
    }

    /**
     * Builds: select * from zyeditoremot where ext1 is null or ext1!='0' order by pack_id,
     * show_order, id. This gives valid emoticons grouped by pack, then sorted by display order,
     * with id breaking ties.
     */
    public ArrayList<EmotInfo> queryAll() {
        ArrayList<EmotInfo> emotInfos = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("zyeditoremot");
        sb.append(" where ");
        sb.append(COLUMN_EXT1);
        sb.append(" is null or ");
        sb.append(COLUMN_EXT1);
        sb.append("!='0' ");
        sb.append(" order by ");
        sb.append(COLUMN_PACK_ID);
        sb.append(", ");
        sb.append(COLUMN_SHOW_ORDER);
        sb.append(", ");
        sb.append(COLUMN_ID);
        Cursor cursor = null;
        try {
            cursor = getDataBase().execRawQuery(sb.toString());
            // A null or empty cursor yields an empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    EmotInfo bean = getBean(cursor);
                    if (bean != null) {
                        emotInfos.add(bean);
                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LOG.e(e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return emotInfos;
    }

    @Override
    public long delete(EmotInfo emotInfo) {
        try {
            // Matches by id only, and the bean's other fields are ignored; any exception gives -1.
            return getDataBase().delete(getTableName(), COLUMN_ID + "=?", new String[]{String.valueOf(emotInfo.id)});
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public long update(EmotInfo emotInfo) {
        // A null bean returns 0 without touching the database, and an exception is logged and also
        // returns 0. Otherwise every column of the row whose id matches is rewritten from the
        // bean.
        if (emotInfo == null) {
            return 0;
        }
        try {
            return getDataBase().update(getTableName(), getContentValue(emotInfo), COLUMN_ID + "=?", new String[]{String.valueOf(emotInfo.id)});
        } catch (Exception e) {
            LOG.e(e);
            return 0;
        }
    }
}
