/*
 * Gathers one book's shelf record plus its bookmarks, highlights and idea notes from local storage
 * and turns them into sync version lists. init must run first: it looks the book up by itemId,
 * copies its fields, derives fileUnique, then fills three maps that map a unique key to a
 * TimeRecord. Each loader sorts its query result before inserting, so map order follows the
 * comparator; a repeated key keeps its first position but takes the later record. The version
 * getters return null until init has loaded the maps.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BookSnapshot {
    public String bookName;
    public String filePath;
    public long itemId;
    public String fileUnique;
    public int bookType;
    public String readPosition;
    public float readPercent;
    public int bookId;
    public long readTime;
    // 笔记
    public LinkedHashMap<String, TimeRecord> ideaNotes;
    // 高亮
    public LinkedHashMap<String, TimeRecord> highLights;
    // bookmark
    public LinkedHashMap<String, TimeRecord> bookMarks;
    /**
     * Only the id is set here; every other field stays at its default until init succeeds.
     */
    public BookSnapshot(long itemId) {
        this.itemId = itemId;
    }

    /**
     * Keys combine fileUnique with the highlight's start and end positions, so this must run after
     * fileUnique is set; endTime receives the highlight id, startTime its style, and count is 1.
     */
    private void loadHighLights() {
        highLights = new LinkedHashMap<>();
        List<BookHighLight> data = DBAdapter.getInstance().queryHighLightsList(itemId);
        // A null query result counts as empty, and sorting is skipped when fewer than two items
        // exist.
        int size = data == null ? 0 : data.size();
        if (size > 1) {
            Collections.sort(data, CloudBookParser.getComparatorHighLightUnique());
        }
        for (int i = 0; i < size; i++) {
            BookHighLight note = data.get(i);
            String key = CloudBookParser.getHighLight_Uni(fileUnique, note.positionS, note.positionE);
            TimeRecord r = new TimeRecord();
            r.endTime = note.id;
            r.startTime = note.style;
            r.count = 1;
            highLights.put(key, r);
        }
    }

    private void loadBookMarks() {
        bookMarks = new LinkedHashMap<>();
        List<BookMark> data = DBAdapter.getInstance().queryBookMarksA(itemId);
        int size = data == null ? 0 : data.size();
        if (size > 1) {
            Collections.sort(data, CloudBookParser.getComparatorMarkUnique());
        }
        for (int i = 0; i < size; i++) {
            BookMark note = data.get(i);
            // Bookmark keys use fileUnique and the single mark position; startTime holds the
            // mark's date.
            String key = CloudBookParser.getMark_Uni(fileUnique, note.mPositon);
            TimeRecord r = new TimeRecord();
            r.endTime = note.mID;
            r.startTime = note.mDate;
            r.count = 1;
            bookMarks.put(key, r);
        }
    }

    private void loadIdeas() {
        ideaNotes = new LinkedHashMap<>();
        ArrayList<ChapterNote> data = PercentIdeaDao.getInstance().queryList(itemId);
        int size = data == null ? 0 : data.size();
        if (size > 1) {
            Collections.sort(data, CloudBookParser.getComparatorPecentIdeaUnique());
        }
        for (int i = 0; i < size; i++) {
            ChapterNote note = data.get(i);
            // Idea notes use their stored unique string directly as the key and record a count of
            // 3 instead of 1.
            String key = note.unique;
            TimeRecord r = new TimeRecord();
            r.endTime = note.id;
            r.startTime = note.style;
            r.count = 3;
            ideaNotes.put(key, r);
        }
    }

    /**
     * A null map yields null and an empty map an empty list; only the key and startTime reach each
     * item, as uniqueCheck and markTime.
     */
    private ArrayList<ReadingDataSyncRequest.SyncVersionItem> toVersions(LinkedHashMap<String, TimeRecord> map) {
        ArrayList<ReadingDataSyncRequest.SyncVersionItem> itemArrayList = null;
        if (map != null) {
            Iterator<Map.Entry<String, TimeRecord>> it = map.entrySet().iterator();
            itemArrayList = new ArrayList<>();
            while (it.hasNext()) {
                Map.Entry<String, TimeRecord> item = it.next();
                ReadingDataSyncRequest.SyncVersionItem i = new ReadingDataSyncRequest.SyncVersionItem();
                i.uniqueCheck = item.getKey();
                i.markTime = item.getValue().startTime;
                itemArrayList.add(i);
            }
        }
        return itemArrayList;
    }

    public ArrayList<ReadingDataSyncRequest.SyncVersionItem> getMarkVersions() {
        return toVersions(bookMarks);
    }

    public ArrayList<ReadingDataSyncRequest.SyncVersionItem> getNoteVersions() {
        return toVersions(highLights);
    }

    public ArrayList<ReadingDataSyncRequest.SyncVersionItem> getScaleNoteVersions() {
        return toVersions(ideaNotes);
    }

    /**
     * Returns false and loads nothing when no book has this id; on success itemId is replaced by
     * the record's own mID.
     */
    public boolean init() {
        BookItem item = DBAdapter.getInstance().queryBook(itemId);
        if (item == null) {
            return false;
        } else {
            this.itemId = item.mID;
            this.bookType = item.mType;
            this.bookId = item.mBookID;
            this.readPosition = item.mReadPosition;
            this.readTime = item.mReadTime;
            this.filePath = item.mFile;
            this.readPercent = item.mReadPercent;
            this.bookName = item.mName;
            // Must precede the loaders, because bookmark and highlight keys are built from it.
            this.fileUnique = CloudBookParser.getFileUnique(item);
            // 加载
            loadBookMarks();
            loadHighLights();
            loadIdeas();
            return true;
        }
    }
}
