/*
 * Searches the bookshelf database for books whose name or pinyin columns contain a keyword, and
 * fills in missing full-pinyin values for books and shelf folders. One lazily created instance
 * holds the result list, the last cursor and its reader. doSearch rebuilds the list, and the
 * sorting, removal and getter methods work on it. Each method that touches searchList is
 * synchronized on the instance, so a search and a later sort or removal do not interleave.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.bookshelf.search.SearchLocalBookUtil;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class BookShelfSearcher {

    public static BookShelfSearcher instance;

    /**
     * Null until the first search and again after clearSearchList; getBooksHoderAndOrderByKeyIndex
     * clones it and so needs it non-null.
     */
    public ArrayList<BookInfo4> searchList;

    public Cursor cursor;
    public SearchReader searchReader;

    public static BookShelfSearcher getInstance() {
        synchronized (BookShelfSearcher.class) {
            if (instance == null) {
                instance = new BookShelfSearcher();
            }
        }
        return instance;
    }

    public synchronized void clearSearchList() {
        this.searchList = null;
    }

    /**
     * Replaces searchList with the books matching keyword, excluding types 26 and 27. keyword must be
     * non-empty because its first character is a query argument.
     */
    public synchronized void doSearch(String keyword) {
        if (searchList != null) {
            this.searchList.clear();
        }
        if (searchList == null) {
            searchList = new ArrayList<BookInfo4>();
        }
        // SQL binds AND before OR, so the built clause has three alternatives. The first is a name
        // match that also requires shelfhide not 1, the second a pinyin match, and the third an
        // ext_txt3 match whose pinyin also contains the keyword's first character. Each
        // alternative excludes types 26 and 27.
        String ebookTypes = "type <>" + 26 + " and type <> " + 27;
        String queryEbookTypes = ebookTypes + "  and ";
        String pinyinClause =  "pinyin like  ? and " + ebookTypes +  " or ";
        String extTxt3Clause = "( ext_txt3 like  ?  and pinyin like ?  and " + ebookTypes + " )";
        // One argument per placeholder, in order; for keyword "ab" they are %ab%, %ab%, %ab% and
        // %a%.
        String[] selectionArgs = new String[]{"%" + keyword.toString() + "%", "%" + keyword.toString() + "%", "%" + keyword.toString() + "%", "%" + keyword.toString().charAt(0) + "%"};
        cursor = DBAdapter.getInstance().queryBooks("shelfhide <>1  and " + queryEbookTypes + "name like ? or " + pinyinClause  + extTxt3Clause, null,
                selectionArgs);
        this.searchReader = new SearchReader(cursor);
        // readData is given the row count so every row is read, and its list replaces searchList
        // before the cursor is closed below.
        searchList = (ArrayList<BookInfo4>) this.searchReader.readData(this.searchReader.getCount());
        if (cursor != null) {
            cursor.close();
        }
    }

    public void doTextWatch(String editable) {
        doSearch(editable);
    }

    /**
     * Returns a sorted copy and leaves searchList's own order untouched. A book's rank is the
     * earliest index of the keyword in its name, its pinyin (matched upper-cased) or its full
     * pinyin. The rank is -1 when none of them contains the keyword, which sorts ahead of any
     * match.
     */
    public synchronized ArrayList<BookInfo4> getBooksHoderAndOrderByKeyIndex(final String keyword) {
        ArrayList<BookInfo4> temp = (ArrayList<BookInfo4>) searchList.clone();
        Collections.sort(temp, new Comparator<BookInfo4>() {
            @Override
            public int compare(BookInfo4 bh1, BookInfo4 bh2) {

                int ch1Index = bh1.bookName == null ? -1 : bh1.bookName.indexOf(keyword);
                int ch2Index = bh2.bookName == null ? -1 : bh2.bookName.indexOf(keyword);
                int ch1PinYinIndex = bh1.pinYin == null ? -1 : bh1.pinYin.indexOf(keyword.toUpperCase());
                int ch2PinYinIndex = bh2.pinYin == null ? -1 : bh2.pinYin.indexOf(keyword.toUpperCase());

                int ch1QuanPinIndex = bh1.pinYinAll2 == null ? -1 : bh1.pinYinAll2.indexOf(keyword);
                int ch2QuanPinIndex = bh2.pinYinAll2 == null ? -1 : bh2.pinYinAll2.indexOf(keyword);

                // Takes the smaller of two indexes while ignoring -1: name index 5 and pinyin
                // index 2 give 2, and a name index of -1 takes the pinyin index as is.
                int cr1PinYinIndex = ch1Index == -1 || (ch1Index > ch1PinYinIndex && ch1PinYinIndex != -1) ? ch1PinYinIndex : ch1Index;
                // Same merge with the full-pinyin index, so 2 and -1 keep rank 2; the rank is -1
                // only when all three are -1.
                int cr1 = cr1PinYinIndex == -1 || (cr1PinYinIndex > ch1QuanPinIndex && ch1QuanPinIndex != -1) ? ch1QuanPinIndex : cr1PinYinIndex;

                int cr2PinYinIndex = ch2Index == -1 || (ch2Index > ch2PinYinIndex && ch2PinYinIndex != -1) ? ch2PinYinIndex : ch2Index;
                int cr2 = cr2PinYinIndex == -1 || (cr2PinYinIndex > ch2QuanPinIndex && ch2QuanPinIndex != -1) ? ch2QuanPinIndex : cr2PinYinIndex;

                return cr1 - cr2;
            }
        });
        return temp;
    }

    public synchronized ArrayList<BookInfo4> getBooksHolder() {
        return searchList;
    }

    public synchronized SearchReader getmSearchCursor() {
        return this.searchReader;
    }

    /**
     * Removes only the first entry whose filePath equals path, then stops. A null list is a no-op,
     * and each entry checked before the match needs a non-null filePath.
     */
    public synchronized void removeByPath(String path) {
        int count = this.searchList == null ? 0 : this.searchList.size();
        for (int i = 0; i < count; i++) {
            if (this.searchList.get(i).filePath.equals(path)) {
                this.searchList.remove(i);
                return;
            }
        }
    }

    /**
     * For each book with shelfhide not 1 and an empty ext_txt3, loads the book by _id and has the
     * adapter store its full pinyin if mPinYinAll is also empty.
     */
    public synchronized void updateQuanPin(boolean notify) {
        Cursor cursor = DBAdapter.getInstance().queryBooks("shelfhide<>1", null, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int index_pin = -1;
                int index_id = -1;
                while (cursor.moveToNext()) {
                    // Column indexes are looked up on the first row that needs them and then
                    // reused.
                    if (index_pin == -1) {
                        index_pin = cursor.getColumnIndex("ext_txt3");
                    }
                    String pinyin = cursor.getString(index_pin);
                    if (TextUtils.isEmpty(pinyin)) {
                        if (index_id == -1) {
                            index_id = cursor.getColumnIndex("_id");
                        }
                        int id = cursor.getInt(index_id);
                        BookItem book = DBAdapter.getInstance().queryBook(id);
                        if (TextUtils.isEmpty(book.mPinYinAll)) {
                            DBAdapter.getInstance().updateBookQuanPin(book);
                        }
                    }
                }
            }
            // ORs bit 0x10 into the stored update flag and keeps the other bits. This runs even
            // when no rows were found, but not if an exception came first.
            if (notify) {
                int update_notic = SPHelperTemp.getInstance().getInt(BookSHUtil.updateResultKey, 0);
                SPHelperTemp.getInstance().setInt(BookSHUtil.updateResultKey, update_notic | 0x10);
            }
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            // An Exception is dropped: a null cursor returns here, otherwise control falls through
            // to close the cursor below.
            if (cursor == null) {
                return;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
    }

    /**
     * Same pass for shelf folders: a folder with an empty item_ext_txt1 gets the pinyin of its
     * shelfItemClass name stored, unless that pinyin is empty.
     */
    public synchronized void updateQuanPinFolder() {
        Cursor cursor = DBAdapter.getInstance().queryAllShelfFolder();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                int index_pin = -1;
                int index_class = -1;
                while (cursor.moveToNext()) {
                    if (index_pin == -1) {
                        index_pin = cursor.getColumnIndex("item_ext_txt1");
                    }
                    String pinYinAllName = cursor.getString(index_pin);
                    if (TextUtils.isEmpty(pinYinAllName)) {
                        if (index_class == -1) {
                            index_class = cursor.getColumnIndex("shelfItemClass");
                        }
                        String className = cursor.getString(index_class);
                        String qpPinName = SearchLocalBookUtil.getPinYin(className);
                        if (!TextUtils.isEmpty(qpPinName)) {
                            DBAdapter.getInstance().updateShelfItemFolderQuanPin(className, qpPinName);
                        }
                    }
                }
            }
            int update_notic = SPHelperTemp.getInstance().getInt(BookSHUtil.updateResultKey, 0);
            // Bit 1 marks the folder pass, separate from the book pass's 0x10; starting from 0,
            // running both gives 0x11.
            SPHelperTemp.getInstance().setInt(BookSHUtil.updateResultKey, update_notic | 1);
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            if (cursor == null) {
                return;
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
    }
}
