/*
 * Maps emoticon pack records to and from the zyeditorpack SQLite table through the AbsDAO base.
 * getTableColumn declares the schema, getContentValue turns a bean into column values for writes,
 * and getBean turns a cursor row back into a bean. queryAll reads every row in display order,
 * while delete and update match rows by id. All database access goes through the shared DBAdapter,
 * and one shared instance is exposed through getInstance.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.torbedor.iReader.DB.AbsDBAdapter;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.idea.db.AbsDAO;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.ArrayList;

public class EmotPackDao extends AbsDAO<EmotPackInfo> {

	/**
	 * Shared instance returned by getInstance; the field is public and not final, so code
	 * elsewhere can replace it.
	 */
	public static EmotPackDao INSTANCE = new EmotPackDao();

	public static EmotPackDao getInstance() {
		return INSTANCE;
	}

	public static final String COLUMN_ID = "id";

	public static final String COLUMN_NAME = "name";

	/**
	 * The stored column name is spelled support_entrace. Tables created from this schema use that
	 * spelling, so changing the string breaks reads of them.
	 */
	public static final String COLUMN_SUPPORT_ENTRANCE = "support_entrace";

	public static final String COLUMN_TYPE = "type";

	public static final String COLUMN_PACK_URL = "pack_url";

	public static final String COLUMN_SHOW_WIDTH = "show_width";

	public static final String COLUMN_SHOW_HEIGHT = "show_height";

	public static final String COLUMN_EDIT_WIDTH = "edit_width";

	public static final String COLUMN_EDIT_HEIGHT = "edit_height";

	public static final String COLUMN_ROW = "row";

	public static final String COLUMN_COL = "col";

	/**
	 * Stored as show_order but read into the bean's order field; queryAll sorts by this column
	 * first.
	 */
	public static final String COLUMN_SHOW_ORDER = "show_order";

	public static final String COLUMN_ICON = "icon";

	public static final String COLUMN_DESC1 = "desc1";

	public static final String COLUMN_DESC2 = "desc2";

	public static final String COLUMN_BASE_PRICE = "base_price";

	public static final String COLUMN_AMOUNT = "amount";

	public static final String COLUMN_IS_FREE = "is_free";

	public static final String COLUMN_OWN = "own";

	public static final String COLUMN_UPDATED_TIME = "updated_time";

	/**
	 * ext1 and ext2 exist only in the schema; getBean and getContentValue neither read nor write
	 * them.
	 */
	public static final String COLUMN_EXT1 = "ext1";

	public static final String COLUMN_EXT2 = "ext2";

	@Override
	public EmotPackInfo getBean(Cursor cursor) {
		try {
			EmotPackInfo bean = new EmotPackInfo();

			bean.id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));

			bean.name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));

			bean.support_entrace = cursor.getString(cursor.getColumnIndex(COLUMN_SUPPORT_ENTRANCE));

			bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));

			bean.pack_url = cursor.getString(cursor.getColumnIndex(COLUMN_PACK_URL));

			bean.show_width = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_WIDTH));

			bean.show_height = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_HEIGHT));

			bean.edit_width = cursor.getInt(cursor.getColumnIndex(COLUMN_EDIT_WIDTH));

			bean.edit_height = cursor.getInt(cursor.getColumnIndex(COLUMN_EDIT_HEIGHT));

			bean.row = cursor.getInt(cursor.getColumnIndex(COLUMN_ROW));

			bean.col = cursor.getInt(cursor.getColumnIndex(COLUMN_COL));

			bean.order = cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_ORDER));

			bean.icon = cursor.getString(cursor.getColumnIndex(COLUMN_ICON));

			bean.desc1 = cursor.getString(cursor.getColumnIndex(COLUMN_DESC1));

			bean.desc2 = cursor.getString(cursor.getColumnIndex(COLUMN_DESC2));

			bean.base_price = cursor.getString(cursor.getColumnIndex(COLUMN_BASE_PRICE));

			bean.amount = cursor.getString(cursor.getColumnIndex(COLUMN_AMOUNT));

			bean.is_free = cursor.getInt(cursor.getColumnIndex(COLUMN_IS_FREE));

			bean.own = cursor.getInt(cursor.getColumnIndex(COLUMN_OWN));

			// updated_time is the only column read as a long; the others are read as int or
			// String.
			bean.updated_time = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATED_TIME));

			return bean;
		} catch (Exception e) {
			LOG.e(e);
		}
		return null;
	}

	@Override
	public ContentValues getContentValue(EmotPackInfo object) {
		ContentValues cv = new ContentValues();

		cv.put(COLUMN_ID, object.id);

		cv.put(COLUMN_NAME, object.name);

		cv.put(COLUMN_SUPPORT_ENTRANCE, object.support_entrace);

		cv.put(COLUMN_TYPE, (object.type));

		cv.put(COLUMN_PACK_URL, (object.pack_url));

		cv.put(COLUMN_SHOW_WIDTH, (object.show_width));

		cv.put(COLUMN_SHOW_HEIGHT, (object.show_height));

		cv.put(COLUMN_EDIT_WIDTH, (object.edit_width));

		cv.put(COLUMN_EDIT_HEIGHT, (object.edit_height));

		cv.put(COLUMN_ROW, (object.row));

		cv.put(COLUMN_COL, (object.col));

		cv.put(COLUMN_SHOW_ORDER, object.order);

		cv.put(COLUMN_ICON, object.icon);

		cv.put(COLUMN_DESC1, object.desc1);

		cv.put(COLUMN_DESC2, object.desc2);

		cv.put(COLUMN_BASE_PRICE, object.base_price);

		cv.put(COLUMN_AMOUNT, object.amount);

		cv.put(COLUMN_IS_FREE, object.is_free);

		cv.put(COLUMN_OWN, object.own);

		cv.put(COLUMN_UPDATED_TIME, object.updated_time);

		return cv;
	}

	@Override
	public AbsDBAdapter getDataBase() {
		return DBAdapter.getInstance();
	}

	@Override
	public ArrayList<AbsDBAdapter.Field> getTableColumn() {
		ArrayList<AbsDBAdapter.Field> tableColumns = new ArrayList<AbsDBAdapter.Field>();

		// id is the autoincrement primary key that delete and update use to match a single row.
		tableColumns.add(new AbsDBAdapter.Field(COLUMN_ID, "integer primary key autoincrement"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_NAME, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_SUPPORT_ENTRANCE, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_TYPE, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_PACK_URL, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_SHOW_WIDTH, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_SHOW_HEIGHT, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_EDIT_WIDTH, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_EDIT_HEIGHT, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_ROW, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_COL, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_SHOW_ORDER, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_ICON, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_DESC1, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_DESC2, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_BASE_PRICE, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_AMOUNT, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_IS_FREE, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_OWN, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_UPDATED_TIME, "integer"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_EXT1, "text"));

		tableColumns.add(new AbsDBAdapter.Field(COLUMN_EXT2, "text"));

		return tableColumns;
	}

	@Override
	public String getTableName() {

		return "zyeditorpack";
	}

	public ArrayList<EmotPackInfo> queryAll() {
		ArrayList<EmotPackInfo> response = new ArrayList<>();
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		// The table name is written out here rather than taken from getTableName, so both must be
		// changed together.
		sb.append("select * from ").append("zyeditorpack");
		// Rows are sorted by show_order, and rows with equal order by id, which gives a stable
		// display order.
		sb.append(" order by ").append(COLUMN_SHOW_ORDER)
			.append(" , ").append(COLUMN_ID);

		try {
			c = getDataBase().execRawQuery(sb.toString());
			// A null or empty cursor leaves the list empty, and rows that getBean cannot read are
			// skipped rather than added as null.
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					EmotPackInfo bean = getBean(c);
					if (bean != null) response.add(bean);
				}
			}
		} catch (Exception e) {
			LOG.e(e);
		} finally {
			// Closes the cursor on every path, including after an exception.
			if (c != null) c.close();
		}
		// Never null: after a query failure the list holds whatever rows were read before it.
		return response;
	}

	@Override
	public long delete(EmotPackInfo object) {
		try {
			// Deletes by id only; any exception is swallowed without logging and reported as -1.
			return getDataBase().delete(getTableName(), COLUMN_ID + "=?", new String[] { String.valueOf(object.id) });
		} catch (Exception e) {
		}
		return -1;
	}

	@Override
	public long update(EmotPackInfo object) {
		// Returns 0 for a null object and also after a logged exception, so 0 cannot tell a
		// failure from no matching row.
		long ret = 0;
		if (object == null) {
			return ret;
		}
		try {
			ret = getDataBase().update(getTableName(), getContentValue(object), COLUMN_ID + "=?", new String[] { String.valueOf(object.id) });
		} catch (Exception e) {
			LOG.e(e);
		}
		return ret;
	}
}
