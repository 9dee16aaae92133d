/*
 * Gathers one book's local reading state for cloud sync into a SyncPayload.BookSyncData: the book
 * record, bookmarks, highlights, scale notes and CloudSyncManager's pending delete list.
 * buildBookData loads everything stored for the book, and buildDataByIds loads only the listed key
 * IDs. Each loader writes its count field as a side effect. Each loader returns null rather than
 * an empty list. Bookmarks and highlights are sorted with CloudBookHelper comparators, while scale
 * notes keep query order. The public fields therefore hold whatever the last build call left
 * there.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudBookDataCollector {

    /**
     * Set by the constructor; the build methods use their own bookUniqueID argument instead.
     */
    public String bookUnique;

    /**
     * Count of bookmarks kept by the last bookmark load, 0 when none.
     */
    public int markCount;

    /**
     * Count of highlights kept by the last highlight load, 0 when none.
     */
    public int highLightCount;

    /**
     * Count of scale notes kept by the last scale-note load, 0 when none.
     */
    public int scaleNoteCount;

    public static final String CLOUD_TYPE = "Cloud";

    /**
     * This field and the four after it are filled from the book record by loadBookInfo.
     */
    public String bookName;

    public float readPercent;

    public String readPosition;

    public long readTime;

    public int bookType;

    public CloudBookDataCollector(String bookUniqueID) {
        bookUnique = bookUniqueID;
    }

    /**
     * Any exception ends in null, including the NullPointerException raised when queryBook returns
     * no record. Fields assigned before the failure keep their new values, and the rest keep their
     * old ones.
     */
    private BookItem loadBookInfo(long bookID, String bookUniqueID) {
        BookItem bookItem = null;

        try {
            DBAdapter db = DBAdapter.getInstance();
            bookItem = db.queryBook(bookID);
            bookName = bookItem.mName;
            readPercent = bookItem.mReadPercent;
            readPosition = bookItem.mReadPosition;
            readTime = bookItem.mReadTime;
            bookType = bookItem.mType;
        } catch (Exception e) {
            bookItem = null;
        }

        return bookItem;
    }

    private ArrayList<BookMark> loadBookMarks(long bookID, String bookUniqueID) {
        DBAdapter db = DBAdapter.getInstance();
        ArrayList<BookMark> markList = db.queryBookMarksA(bookID);
        // A null list from the database counts as 0, and then the method returns null without
        // sorting.
        markCount = markList == null ? 0 : markList.size();
        if (markCount > 0) {
            Collections.sort(markList, CloudBookHelper.getComparatorMarkUnique());
        }
        markCount = markList == null ? 0 : markList.size();
        if (markCount == 0) {
            return null;
        }

        return markList;
    }

    /**
     * IDs with no stored bookmark are dropped, and each bookmark found gets this book's unique ID.
     * For example, three IDs with one missing give markCount 2 and a sorted list of two.
     */
    private ArrayList<BookMark> loadBookMarksByKeys(ArrayList<Long> chapterKeyIDs, long bookID, String bookUniqueID) {
        markCount = chapterKeyIDs == null ? 0 : chapterKeyIDs.size();
        ArrayList<BookMark> chapterList = new ArrayList<BookMark>();
        for (int i = 0; i < markCount; i++) {
            BookMark chapter = DBAdapter.getInstance().queryBookMarksByKeyId(chapterKeyIDs.get(i));
            if (chapter != null) {
                chapter.mBookUnique = bookUniqueID;
            }
            if (chapter != null) {
                chapterList.add(chapter);
            }
        }
        markCount = chapterList.size();
        if (markCount == 0) {
            return null;
        }

        if (markCount > 1) {
            Collections.sort(chapterList, CloudBookHelper.getComparatorMarkUnique());
        }

        return chapterList;
    }

    /**
     * The uniquecheck key comes from the book ID and the mark position. A missing summary is sent
     * as "". A JSONException is swallowed, so a partly filled object is returned.
     */
    private JSONObject buildMarkJson(BookMark mark, String bookUniqueID) {

        JSONObject markJson = null;
        String positionID = mark.mPositon;
        String Mark_Uni = CloudBookHelper.getMark_Uni(bookUniqueID, positionID);

        markJson = new JSONObject();
        try {
            markJson.put("uniquecheck", Mark_Uni);
            markJson.put("marksummary", StringUtil.isEmpty(mark.mSummary) ? "" : mark.mSummary);
            markJson.put("markpostion", mark.mPositon);
            markJson.put("markpercent", mark.mPercent);
            markJson.put("markstyle", mark.mStyle);
            markJson.put("marktime", mark.mDate);
        } catch (JSONException e) {

        }
        return markJson;
    }

    private ArrayList<BookHighLight> loadHighLights(long bookID, String bookUniqueID) {
        DBAdapter db = DBAdapter.getInstance();
        ArrayList<BookHighLight> noteList = db.queryHighLightsList(bookID);
        highLightCount = noteList == null ? 0 : noteList.size();
        // Sorted only when there are at least two entries; an empty or null result returns null.
        if (highLightCount > 1) {
            Collections.sort(noteList, CloudBookHelper.getComparatorHighLightUnique());
        }
        highLightCount = noteList == null ? 0 : noteList.size();
        if (highLightCount == 0) {
            return null;
        }

        return noteList;
    }

    private ArrayList<BookHighLight> loadHighLightsByKeys(ArrayList<Long> noteKeyIDs, long bookID, String bookUniqueID) {
        highLightCount = noteKeyIDs == null ? 0 : noteKeyIDs.size();
        ArrayList<BookHighLight> notelList = new ArrayList<BookHighLight>();
        for (int i = 0; i < highLightCount; i++) {

            BookHighLight note = DBAdapter.getInstance().queryHighLightByKeyID(noteKeyIDs.get(i), true);
            if (note != null) {
                String positionend = note.positionE;
                String positionstart = note.positionS;
                // Each highlight found gets its unique value recomputed from the book ID and its
                // start and end positions before sorting.
                String HighLight_Uni = CloudBookHelper.getHighLight_Uni(bookUniqueID, positionstart, positionend);
                note.unique = HighLight_Uni;
                notelList.add(note);
            }
        }
        highLightCount = notelList.size();
        if (highLightCount <= 0) {
            return null;
        }

        if (highLightCount > 1) {
            Collections.sort(notelList, CloudBookHelper.getComparatorHighLightUnique());
        }

        return notelList;
    }

    private ArrayList<ChapterNote> loadScaleNotes(long bookID, String bookUniqueID) {
        // Unlike bookmarks and highlights, scale notes are returned in query order.
        ArrayList<ChapterNote> newList = PercentIdeaDao.getInstance().queryList(bookID);
        scaleNoteCount = newList == null ? 0 : newList.size();
        if (scaleNoteCount == 0) {
            return null;
        }
        return newList;
    }

    private ArrayList<ChapterNote> loadScaleNotesByKeys(ArrayList<Long> newKeyIDs, long bookID, String bookUniqueID) {
        // The count starts at the number of IDs and is then reset to the number of notes actually
        // found, with missing ones dropped.
        scaleNoteCount = newKeyIDs == null ? 0 : newKeyIDs.size();
        ArrayList<ChapterNote> newList = new ArrayList<ChapterNote>();
        for (int i = 0; i < scaleNoteCount; i++) {
            ChapterNote scaleNote = PercentIdeaDao.getInstance().query(newKeyIDs.get(i));
            if (scaleNote != null) {
                newList.add(scaleNote);
            }
        }
        scaleNoteCount = newList.size();
        if (scaleNoteCount <= 0) {
            return null;
        }
        return newList;
    }

    /*
     * Builds the sync data of a book from the given highlight, bookmark and scale-note key IDs.
     */
    public SyncPayload.BookSyncData buildDataByIds(ArrayList<Long> noteKeyIDs, ArrayList<Long> bookMarkKeyIDs,
            ArrayList<Long> newKeyIDs, long bookID, String bookUniqueID) {
        // Loads run in a fixed order, and each load overwrites its count field. A null book record
        // or null lists are passed into BookSyncData as they are.
        BookItem bookItem = null;
        ArrayList<BookMark> markList = null;
        ArrayList<BookHighLight> highLightList = null;
        ArrayList<ChapterNote> newList = null;
        ArrayList<String> syncList = null;

        bookItem = loadBookInfo(bookID, bookUniqueID);
        markList = loadBookMarksByKeys(bookMarkKeyIDs, bookID, bookUniqueID);
        highLightList = loadHighLightsByKeys(noteKeyIDs, bookID, bookUniqueID);
        newList = loadScaleNotesByKeys(newKeyIDs, bookID, bookUniqueID);
        syncList = CloudSyncManager.getInstance().getDelete(bookUniqueID);
        SyncPayload.BookSyncData bookSyncData = new SyncPayload.BookSyncData(bookItem);
        bookSyncData.setBookMarks(markList);
        bookSyncData.setNotes(highLightList);
        bookSyncData.setScaleNotes(newList);
        bookSyncData.setDeleteList(syncList);

        return bookSyncData;
    }

    /**
     * Same assembly as buildDataByIds, but each list covers every stored item for the book.
     */
    public SyncPayload.BookSyncData buildBookData(long bookID, String bookUniqueID) {
        BookItem bookItem = null;
        ArrayList<BookMark> markList = null;
        ArrayList<BookHighLight> highLightList = null;
        ArrayList<ChapterNote> newList = null;
        ArrayList<String> syncList = null;

        bookItem = loadBookInfo(bookID, bookUniqueID);
        markList = loadBookMarks(bookID, bookUniqueID);
        highLightList = loadHighLights(bookID, bookUniqueID);
        newList = loadScaleNotes(bookID, bookUniqueID);
        syncList = CloudSyncManager.getInstance().getDelete(bookUniqueID);
        SyncPayload.BookSyncData bookSyncData = new SyncPayload.BookSyncData(bookItem);
        bookSyncData.setBookMarks(markList);
        bookSyncData.setNotes(highLightList);
        bookSyncData.setScaleNotes(newList);
        bookSyncData.setDeleteList(syncList);

        return bookSyncData;
    }

}
