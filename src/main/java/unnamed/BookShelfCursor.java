/*
 * Wraps a bookshelf database cursor, resolving its column indexes once and turning row ranges into
 * BookInfo4 objects with download progress attached. Column indexes are looked up only in the
 * constructor; chageCursor swaps the cursor and recounts rows but keeps the old indexes, so a
 * replacement cursor needs the same column layout. lineCols and defaultScreenRows describe a
 * screen grid, and getCount pads the reported item count up to one full grid.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.List;

public class BookShelfCursor {
    public int lineCols;
    public int defaultScreenRows;
    public Cursor cursor;
    public int bookCount;
    public int idColumn;
    public int nameColumn;
    public int coverPathColumn;
    public int typeColumn;
    public int coverUserDefColumn;
    public int pathColumn;
    public int bookIdColumn;
    public int newChapterCountColumn;
    public int pinyinColumn;
    public int ext3Column;
    public int ext2Column;
    public int authorColumn;
    public int readSummaryColumn;
    public int readPositionColumn;
    public int readPercentColumn;

    public BookShelfCursor(Context activity, Cursor cursor) {
        this(cursor);
    }

    public BookShelfCursor(Cursor cursor) {
        this.cursor = cursor;
        // With a null cursor every index and bookCount stay 0.
        if (cursor != null) {
            nameColumn = this.cursor.getColumnIndex("name");
            idColumn = this.cursor.getColumnIndex("_id");
            coverPathColumn = this.cursor.getColumnIndex("coverpath");
            typeColumn = this.cursor.getColumnIndex("type");
            coverUserDefColumn = this.cursor.getColumnIndex("coverusedef");
            pathColumn = this.cursor.getColumnIndex("path");
            bookIdColumn = this.cursor.getColumnIndex("bookid");
            newChapterCountColumn = this.cursor.getColumnIndex("newchapcount");
            pinyinColumn = this.cursor.getColumnIndex("pinyin");
            ext3Column = this.cursor.getColumnIndex("ext_txt3");
            authorColumn = this.cursor.getColumnIndex("author");
            readSummaryColumn = this.cursor.getColumnIndex("readsummary");
            readPercentColumn = this.cursor.getColumnIndex("readpercent");
            readPositionColumn = this.cursor.getColumnIndex("readposition");
            ext2Column = this.cursor.getColumnIndex("ext_txt2");
            bookCount = this.cursor.getCount();
        }
    }

    /**
     * Only bookCount is refreshed; column indexes still come from the constructor's cursor, and a
     * null cursor gives a count of 0.
     */
    public void chageCursor(Cursor c) {
        this.cursor = c;
        bookCount = getCursorCount();
    }

    /**
     * The state id is the hash of the given key. Without download info the default state is
     * returned; otherwise progress is the fraction done, e.g. 512 of 2048 bytes gives 0.25, and a
     * zero total keeps progress at 0 rather than dividing by zero.
     */
    public DownloadState2 initState(String bookId) {
        DownloadState2 state = new DownloadState2(bookId.hashCode());
        DownloadInfo2 downloadInfo = DownloadTaskManager.getInstance().getDownloadInfo(bookId);
        if (downloadInfo == null) {
            return state;
        }
        if (downloadInfo.fileTotalSize == 0) {
            state.progress = 0;
        } else {
            state.progress = (float) downloadInfo.fileCurrSize / (float) downloadInfo.fileTotalSize;
        }
        state.status = downloadInfo.downloadStatus;
        return state;
    }

    /**
     * Returns rows from, from+1 … clamped to the last row. Example: from 10, size 5 gives to 14;
     * with 12 rows it becomes 11 and two items return. A size of 0 or a start past the end yields
     * an empty list.
     */
    public List<BookInfo4> readItemsData(int from, int size) {
        int to = from + size - 1;
        List<BookInfo4> infos = new ArrayList<>();
        if (to >= getCursorCount()) {
            to = getCursorCount() - 1;
        }

        for (int i = from; i <= to; i++) {
            BookInfo4 info = new BookInfo4();
            // A failure while reading a row is logged and the partly filled info is still added to
            // the result.
            try {
                cursor.moveToPosition(i);

                info.rowId = cursor.getInt(idColumn);
                info.bookName = cursor.getString(nameColumn);
                info.bookType = cursor.getInt(typeColumn);
                info.hasCustomCover = cursor.getInt(coverUserDefColumn) > 0;
                info.coverPath2 = cursor.getString(coverPathColumn);
                info.filePath = cursor.getString(pathColumn);
                info.bookId = cursor.getInt(bookIdColumn);
                info.hasNewChapter = false;
                if (cursor.getInt(newChapterCountColumn) > 0) {
                    info.hasNewChapter = true;
                }
                info.author = cursor.getString(authorColumn);
                info.readSummary = cursor.getString(readSummaryColumn);
                info.readPosition = cursor.getString(readPositionColumn);
                info.readPercent = cursor.getString(readPercentColumn);

                // With no stored cover path, one is derived from the file path, but only when the
                // file name without extension is non-empty.
                if (TextUtils.isEmpty(info.coverPath2)) {
                    String fileName = FILE.getNameNoPostfix(info.filePath);
                    if (!TextUtils.isEmpty(fileName)) {
                        info.coverPath2 = PATH.getCoverPathName(info.filePath);
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }

            // Rows with bookId 0 get a default state without querying the download manager.
            if (info.bookId != 0) {
                info.state = initState(info.filePath);
            } else
                info.state = new DownloadState2();
            info.picUrl = cursor.getString(ext2Column);
            infos.add(info);

        }
        return infos;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public int getBookCount() {
        return bookCount;
    }

    public int getLineCols() {
        return lineCols;
    }

    /**
     * get default rows
     * 获取默认行数
     * @return rows num
     */
    public int getDefaultScreenRows() {
        return defaultScreenRows;
    }

    public int getCursorCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    public void setDefaultScreenRows(int pageRows) {
        this.defaultScreenRows = pageRows;
    }

    public void setLineCols(int lineCols) {
        this.lineCols = lineCols;
    }

    /**
     * Example: 3 rows × 4 columns gives 12, so 5 books report 12 items while 20 books report 20.
     */
    public int getCount() {
        return getCursorCount() < defaultScreenRows * lineCols ? defaultScreenRows * lineCols : getCursorCount();
    }

}
