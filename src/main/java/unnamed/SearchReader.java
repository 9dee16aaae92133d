package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;

import java.util.ArrayList;

/**
 * Reads the rows of a bookshelf search (a cursor over the book table) into BookInfo4 holders: id,
 * book id, name, type, path, author, cover, pinyin, full pinyin, read percent, class and download state. Column
 * positions are looked up on this reader's own cursor, so other cursor layouts do not matter.
 */
public class SearchReader {
    private final Cursor cursor;

    public SearchReader(Cursor cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Reads up to count rows from the first one; an empty list without a cursor.
     */
    public ArrayList<BookInfo4> readData(int count) {
        ArrayList<BookInfo4> books = new ArrayList<BookInfo4>();
        if (cursor == null || count <= 0 || !cursor.moveToFirst()) {
            return books;
        }
        int id = cursor.getColumnIndex("id");
        int bookId = cursor.getColumnIndex("bookid");
        int name = cursor.getColumnIndex("name");
        int type = cursor.getColumnIndex("type");
        int path = cursor.getColumnIndex("path");
        int author = cursor.getColumnIndex("author");
        int coverPath = cursor.getColumnIndex("coverpath");
        int picUrl = cursor.getColumnIndex("ext_txt2");
        int pinYin = cursor.getColumnIndex("pinyin");
        int pinYinAll = cursor.getColumnIndex("ext_txt3");
        int readPercent = cursor.getColumnIndex("readpercent");
        int category = cursor.getColumnIndex("class");
        int shelfHide = cursor.getColumnIndex("shelfhide");
        do {
            // Hidden books are left out, whichever branch of the search matched them.
            if (shelfHide >= 0 && cursor.getInt(shelfHide) == 1) continue;
            BookInfo4 book = new BookInfo4();
            if (id >= 0) book.rowId = cursor.getLong(id);
            if (bookId >= 0) book.bookId = cursor.getInt(bookId);
            if (name >= 0) book.bookName = cursor.getString(name);
            if (type >= 0) book.bookType = cursor.getInt(type);
            if (path >= 0) book.filePath = cursor.getString(path);
            if (author >= 0) book.author = cursor.getString(author);
            if (coverPath >= 0) book.coverPath2 = cursor.getString(coverPath);
            if (picUrl >= 0) book.picUrl = cursor.getString(picUrl);
            if (pinYin >= 0) book.pinYin = cursor.getString(pinYin);
            if (pinYinAll >= 0) book.pinYinAll2 = cursor.getString(pinYinAll);
            if (readPercent >= 0) book.readPercent = cursor.getString(readPercent);
            if (category >= 0) book.category = cursor.getString(category);
            // the download state, as BookInfo4.buildByCursor gives it: the shelf's for an online book
            book.state = book.bookId != 0 ? DBAdapter.getInstance().initState(book.filePath) : new DownloadState2();
            books.add(book);
        } while (books.size() < count && cursor.moveToNext());
        return books;
    }
}
