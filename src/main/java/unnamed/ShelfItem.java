package unnamed;

import android.database.Cursor;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;

/**
 * One entry of the bookshelf: a row of the shelfitem table (shelfItemId, shelfItemType,
 * shelfItemOrder, shelfItemOrderInFolder, shelfItemClass) and the "item" of a cloud shelf bean,
 * whose JSON keys are "type" and "name". type is 1 for a book, 2 for a folder and 3 for a book
 * inside a folder; folderName is the item's class, for a folder (and the books in it) the folder
 * name (JSON key "name"). Only type and folderName go into the cloud JSON.
 */
public class ShelfItem {
    public int type;

    @JSONField(name = "name")
    public String folderName;

    @JSONField(serialize = false)
    public long id;

    @JSONField(serialize = false)
    public int order;

    @JSONField(serialize = false)
    public int orderInFolder;

    /**
     * Full pinyin of folderName, as the shelf search stores it for folders ("" without a name).
     */
    @JSONField(serialize = false)
    public String getQuanPin() {
        return folderName == null || folderName.length() == 0 ? "" : SearchLocalBookUtil.getPinYin(folderName);
    }

    /**
     * Reads the shelfitem columns of the cursor's current row.
     */
    public static ShelfItem buildByCursor(Cursor cursor) {
        ShelfItem item = new ShelfItem();
        item.id = cursor.getLong(cursor.getColumnIndex("shelfItemId"));
        item.type = cursor.getInt(cursor.getColumnIndex("shelfItemType"));
        item.order = cursor.getInt(cursor.getColumnIndex("shelfItemOrder"));
        item.orderInFolder = cursor.getInt(cursor.getColumnIndex("shelfItemOrderInFolder"));
        item.folderName = cursor.getString(cursor.getColumnIndex("shelfItemClass"));
        return item;
    }
}
