/*
 * Builds shelf item rows once from the book list table, guarded by the "bookshelfItemCreate"
 * preference flag. Rows are read most recently read first. Books with no class, or with one of the
 * three fixed values checked here, become top-level shelf entries. Each other class gets one
 * folder entry, and its books are inserted inside it with rising positions.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.tools.LOG;

import java.util.LinkedHashMap;

public class ShelfItemTableMigrator {
    public static void initShelfItemTable(boolean isFailSafe) {
        if (!SPHelperTemp.getInstance().getBoolean("bookshelfItemCreate", false)) {
            // If the table already exists, only the flag is set and no rows are copied.
            if (DBAdapter.getInstance().queryShelfItemTableExist()) {
                SPHelperTemp.getInstance().setBoolean("bookshelfItemCreate", true);
            } else {
                ShelfItemTableMigrator migrator = new ShelfItemTableMigrator();
                migrator.createShelfItemTableDatas();
            }
        }
    }

    public void createShelfItemTableDatas() {
        // If the table can't be created, the method returns before the flag is set, so the next
        // initShelfItemTable call tries again.
        if (!DBAdapter.getInstance().createShelfItem()) {
            return;
        }

        // The flag is set before any rows are copied. A failure later in this method is therefore
        // not retried on the next launch.
        SPHelperTemp.getInstance().setBoolean("bookshelfItemCreate", true);
        String sql = "select * from " + DBAdapter.TABLENAME_BOOKLIST + " " + "order by " + "readlasttime" + " desc";
        LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
        Cursor cursor = null;
        try {
            cursor = DBAdapter.getInstance().execRawQuery(sql);
            ContentValues values = new ContentValues();
            if (cursor != null && cursor.getCount() > 0) {
                // Shared sort counter for shelf entries and sub-class folders
                int sortDistance = 1000000;
                while (cursor.moveToNext()) {
                    String bookClass = cursor.getString(cursor.getColumnIndex("class"));
                    int col = cursor.getColumnIndex("path");
                    String pathStr = null;
                    if (-1 != col) {
                        pathStr = cursor.getString(col);
                    }

                    if (TextUtils.isEmpty(bookClass) || "全部图书".equals(bookClass) || "0".equals(bookClass) || "书架".equals(bookClass)) {
                        int bid = cursor.getInt(cursor.getColumnIndex("id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        // Ids already present are skipped, so repeated runs don't duplicate
                        // top-level entries.
                        if (DBAdapter.getInstance().queryShelfItemIsExistById(bid)) {

                        } else {
                            values.put("shelfItemId", bid);
                            values.put("shelfItemClass", "书架");
                            // Type 13 items get a fixed sort value instead of the running counter
                            if (type == 13) {
                                // Type 13 rows get kind 5 with a fixed sort value of 100000000.
                                // All other rows get kind 1 and the next counter value.
                                DBAdapter.getInstance().insertShelfItem(bid, 5, 100000000, -1, "书架", pathStr);
                            } else {
                                int sortStamp = ++sortDistance;
                                DBAdapter.getInstance().insertShelfItem(bid, 1, sortStamp, -1, "书架", pathStr);
                            }
                        }
                        continue;
                    }

                    // The map holds the last item position used per class. A class not yet in it
                    // gets a folder row with book id -1 and kind 2.
                    if (!map.containsKey(bookClass)) {
                        sortDistance++;
                        DBAdapter.getInstance().insertShelfItem(-1, 2, sortDistance, -1, bookClass, pathStr);
                    }

                    int bid = cursor.getInt(cursor.getColumnIndex("id"));
                    String bClass = cursor.getString(cursor.getColumnIndex("class"));
                    // The first book in a class gets 1000000 and later ones get the previous value
                    // plus one, e.g. 1000000, 1000001, 1000002.
                    int itemPosition=1000000;
                    if(map.get(bookClass)==null){
                        itemPosition=1000000;
                    }else{
                        itemPosition=map.get(bookClass)+1;
                    }
                    // Unlike top-level entries, class items are inserted without an existence
                    // check.
                    DBAdapter.getInstance().insertShelfItem(bid, 3, -1, itemPosition, bClass, pathStr);
                    map.put(bookClass,itemPosition);
                }
            }
        } catch (Exception e) {
            // Any error is logged and swallowed. Rows inserted before it stay in place.
            LOG.e(e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
}
