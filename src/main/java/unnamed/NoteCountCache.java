/*
 * Keeps, for one book, a two-level count of notes: chapter id first, then the note's percent
 * position in that chapter, with a total and a private count at each position. The constructor
 * fills the map from PercentIdeaDao through init. After that, add, delete and update change it in
 * memory, so getNum can sum counts over a percent range without a new query. A null map means no
 * data: add rebuilds it from empty, while delete, update and getNum do nothing or return 0 until
 * add or init runs again.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.torbedor.iReader.read.Book.BookItem;

import java.util.HashMap;

/**
 * 缓存章节笔记数量
 *
 */
public class NoteCountCache {
    /**
     * Type codes for update; its switch shows what each one changes.
     */
    public static final int UPDATE_ADD = 0;
    public static final int UPDATE_REMOVE_PRIVATE = 1;
    public static final int UPDATE_ADD_PRIVATE = 2;
    /**
     * The outer key is the chapter id and the inner key the note's percent. Entries are created by
     * add but never removed, so a position can stay in the map with its counts at zero.
     */
    public HashMap<Integer, HashMap<Double, ChapterNoteCount>> chapterNotes;
    public BookItem bookItem;

    public NoteCountCache(BookItem item) {
        bookItem = item;
        init();
    }

    @SuppressLint("UseSparseArrays")
    public void add(ChapterNote note) {
        if (chapterNotes == null) {
            chapterNotes = new HashMap<Integer, HashMap<Double, ChapterNoteCount>>();
        }

        HashMap<Double, ChapterNoteCount> temp = chapterNotes.get(note.chapterId);
        if (temp == null) {
            temp = new HashMap<Double, ChapterNoteCount>();
            chapterNotes.put(note.chapterId, temp);
        }

        ChapterNoteCount count = temp.get(note.percent);
        if (count == null) {
            count = new ChapterNoteCount();
            temp.put(note.percent, count);
        }
        // Every note raises the total, and a private note also raises privateCount, so a private
        // note is counted in both fields.
        count.count++;
        if (note.isPrivate()) {
            count.privateCount++;
        }
    }

    public void clear() {
        chapterNotes = null;
    }

    public void delete(ChapterNote note) {
        if (chapterNotes == null)
            return;
        HashMap<Double, ChapterNoteCount> temp = chapterNotes.get(note.chapterId);
        if (temp == null)
            return;
        ChapterNoteCount count = temp.get(note.percent);
        if (count == null)
            return;
        // Mirrors add, but only an existing position is decremented; a missing map, chapter or
        // percent is ignored.
        count.count--;
        if (note.isPrivate()) {
            count.privateCount--;
        }
    }

    public int getNum(int chapterId, Double max, Double min, boolean isPrivateOnly) {
        if (chapterNotes == null) {
            return 0;
        }
        HashMap<Double, ChapterNoteCount> temp = chapterNotes.get(chapterId);
        if (temp == null) {
            return 0;
        }
        int count = 0;
        // Both bounds are inclusive. For example, percents 0.1 (count 2, private 1) and 0.5 (count
        // 3) with min 0.0 and max 0.3 give 2, or 1 when isPrivateOnly is set.
        for (Double percent : temp.keySet()) {
            if (percent != null && percent >= min.floatValue() && percent <= max) {
                ChapterNoteCount noteCount = temp.get(percent);
                if (noteCount != null) {
                    if (isPrivateOnly) {
                        count += noteCount.privateCount;
                    } else {
                        count += noteCount.count;
                    }
                }
            }
        }
        return count;
    }

    public void init() {
        chapterNotes = PercentIdeaDao.getInstance().queryMap(bookItem.mID);

    }

    /**
     * @param note 笔记
     * @param type 0：新增 1：私密笔记数减一 2：私密笔记数加一
     */
    public void update(ChapterNote note, int type) {
        if (chapterNotes == null)
            return;
        HashMap<Double, ChapterNoteCount> temp = chapterNotes.get(note.chapterId);
        if (temp == null)
            return;
        ChapterNoteCount count = temp.get(note.percent);
        if (count == null)
            return;

        // Unlike add, UPDATE_ADD only changes a position that already exists, and the two private
        // codes change privateCount alone while leaving count as it is.
        switch (type) {
            case UPDATE_ADD_PRIVATE:
                count.privateCount += 1;
                break;
            case UPDATE_REMOVE_PRIVATE:
                count.privateCount -= 1;
                break;
            case UPDATE_ADD:
                count.count++;
                if (note.isPrivate()) {
                    count.privateCount++;
                }
                break;
        }
    }

    /**
     * 某位置的笔记数量
     *
     */
    public static class ChapterNoteCount {
        public int count;
        public int privateCount;
    }

}
