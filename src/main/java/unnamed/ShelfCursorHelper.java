/*
 * Wraps a shelf query cursor, reads shelf rows from it and reports download progress for a named
 * item. Column indexes are looked up once, in the constructor, and reused for the life of the
 * helper. This includes after chageCursor swaps in a new cursor, so a replacement must keep the
 * same column names. The line and row values are stored for callers and are not used here.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

public class ShelfCursorHelper {

    public Cursor mCursor;

    public int mLineCols;

    public int mDefaultScreenRows;

    public int mNameColumn;

    public int mIdColumn;

    public int mCoverPathColumn;

    public int mTypeColumn;

    public int mCoverUserDefColumn;

    public int mPathColumn;

    public int mBookIdColumn;

    public int mNewChapCountColumn;

    public int mAuthorColumn;

    public int mReadSummaryColumn;

    public int mReadPercentColumn;

    public int mReadPositionColumn;

    public int mClassColumn;

    public int mShelfItemIdColumn;

    public int mShelfItemTypeColumn;

    public int mShelfItemOrderColumn;

    public int mShelfItemOrderInFolderColumn;

    public int mShelfItemClassColumn;

    /**
     * The context is not used; this only delegates to the cursor constructor.
     */
    public ShelfCursorHelper(Context context, Cursor cursor) {
        this(cursor);
    }

    public ShelfCursorHelper(Cursor cursor) {
        mCursor = cursor;

        // getColumnIndex gives -1 for a missing column; with a null cursor every index stays 0.
        if (mCursor != null) {
            mNameColumn = mCursor.getColumnIndex("name");
            mIdColumn = mCursor.getColumnIndex("_id");
            mCoverPathColumn = mCursor.getColumnIndex("coverpath");
            mTypeColumn = mCursor.getColumnIndex("type");
            mCoverUserDefColumn = mCursor.getColumnIndex("coverusedef");
            mPathColumn = mCursor.getColumnIndex("path");
            mBookIdColumn = mCursor.getColumnIndex("bookid");
            mNewChapCountColumn = mCursor.getColumnIndex("newchapcount");
            mAuthorColumn = mCursor.getColumnIndex("author");
            mReadSummaryColumn = mCursor.getColumnIndex("readsummary");
            mReadPercentColumn = mCursor.getColumnIndex("readpercent");
            mReadPositionColumn = mCursor.getColumnIndex("readposition");
            mClassColumn = mCursor.getColumnIndex("class");
            mShelfItemIdColumn = mCursor.getColumnIndex("shelfItemId");
            mShelfItemTypeColumn = mCursor.getColumnIndex("shelfItemType");
            mShelfItemOrderColumn = mCursor.getColumnIndex("shelfItemOrder");
            mShelfItemOrderInFolderColumn = mCursor.getColumnIndex("shelfItemOrderInFolder");
            mShelfItemClassColumn = mCursor.getColumnIndex("shelfItemClass");
        }
    }

    public void chageCursor(Cursor cursor) {
        // The old cursor is closed unless it is the same object or already closed; column indexes
        // are not read again.
        if (mCursor != null && mCursor != cursor && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = cursor;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    public int getCursorCount() {
        if (mCursor != null) {
            return mCursor.getCount();
        } else {
            // Returns 1 when there is no cursor, which matches readItem returning a single type-5
            // item in that case.
            return 1;
        }
    }

    public int getDefaultScreenRows() {
        return mDefaultScreenRows;
    }

    public int getLineCols() {
        return mLineCols;
    }

    public DownloadState2 initState(String name) {
        // The id is the name's hash code, so equal names give equal ids.
        int id = name.hashCode();
        DownloadState2 state = new DownloadState2(id);
        DownloadInfo5 info = DownloadTaskManager6.getInstance().getDownloadInfo(name);
        // A name with no download info gets a state built only from its id.
        if (info == null) {
            return state;
        }
        // A zero total would make the float division NaN or infinite; otherwise 250 of 1000 gives
        // 0.25.
        if (info.fileTotalSize == 0) {
            state.progress = 0.0f;
        } else {
            state.progress = (float) info.fileCurrSize / info.fileTotalSize;
        }
        state.status = info.downloadStatus;
        return state;
    }

    public ShelfItem readItem(int pos) {
        ShelfItem item = new ShelfItem();
        // 无游标时返回类型为 5 的项
        if (mCursor == null) {
            item.type = 5;
            return item;
        }

        // A position past the end is clamped to the last row. On an empty cursor this gives -1,
        // moveToPosition fails and null is returned.
        if (pos >= mCursor.getCount()) {
            pos = mCursor.getCount() - 1;
        }
        if (mCursor.moveToPosition(pos)) {
            try {
                item = new ShelfItem();
                // 读取数据
                item.id = mCursor.getInt(mShelfItemIdColumn);
                item.type = mCursor.getInt(mShelfItemTypeColumn);
                item.order = mCursor.getInt(mShelfItemOrderColumn);
                // order in the folder
                item.orderInFolder = mCursor.getInt(mShelfItemOrderInFolderColumn);

                item.folderName = mCursor.getString(mShelfItemClassColumn);
            } catch (Exception e) {
                item = null;
            }
        } else {
            item = null;
        }
        return item;
    }

    public void setDefaultScreenRows(int defaultScreenRows) {
        mDefaultScreenRows = defaultScreenRows;
    }

    public void setLineCols(int lineCols) {
        mLineCols = lineCols;
    }

}
