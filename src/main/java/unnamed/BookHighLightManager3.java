/*
 * Keeps a book's highlights in memory as a two-level map: chapter id, then paragraph id as a
 * Double, down to a BookHighLightManager2 holder per paragraph. The map is loaded from the
 * database when the object is built. add, delete and the lookups read and change this map. The map
 * can be null, after clear or if the query returns null, and every method checks for that before
 * use. add creates the missing map levels on demand.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.Collection;
import java.util.HashMap;

public class BookHighLightManager3 {
    public BookItem bookItem;

    //章节ID: 段落ID: 高亮
    public HashMap<Integer, HashMap<Double, BookHighLightManager2>> highlightsByChapter; // 高亮
    public BookHighLightManager3(BookItem bookItem) {
        this.bookItem = bookItem;
        init();
    }

    /**
     * Replaces the whole map with the database result, dropping any in-memory changes made since
     * the last load.
     */
    public void init() {
        highlightsByChapter = DBAdapter.getInstance().queryHighLightMap(bookItem.mID);
    }

    /**
     * A highlight needs an idea with a non-zero chapter id, so chapter id 0 is never stored or
     * looked up.
     */
    private boolean isValid(BookHighLight bookHighLight) {
        return bookHighLight != null && bookHighLight.mIdea != null
                && 0 != bookHighLight.mIdea.chapterId;
    }

    @SuppressLint("UseSparseArrays")
    public void add(BookHighLight bookHighLight) {
        if (!isValid(bookHighLight)) {
            return;
        }
        // Removing by id across every chapter and paragraph first means a re-added highlight
        // leaves no copy at its old place. For example, id 7 moved from chapter 3, paragraph 2.0
        // to paragraph 5.0 is dropped from (3, 2.0) before going into (3, 5.0). Holders left empty
        // are kept.
        delete(bookHighLight.id);

        if (highlightsByChapter == null) {
            highlightsByChapter = new HashMap<>();
        }
        HashMap<Double, BookHighLightManager2> highlights = highlightsByChapter.get(bookHighLight.mIdea.chapterId);
        if (highlights == null) {
            highlights = new HashMap<>();
            highlightsByChapter.put(bookHighLight.mIdea.chapterId, highlights);
        }
        BookHighLightManager2 bookHighLightManager2 = highlights.get(bookHighLight.mIdea.paragraphId);
        if (bookHighLightManager2 == null) {
            bookHighLightManager2 = new BookHighLightManager2();
            highlights.put(bookHighLight.mIdea.paragraphId, bookHighLightManager2);
        }
        bookHighLightManager2.add(bookHighLight);
    }

    public void clear() {
        highlightsByChapter = null;
    }

    /**
     * Finds the holder through the highlight's current chapter and paragraph. If those changed
     * after it was added, this finds nothing, and delete(long) is the way to remove it.
     */
    public void delete(BookHighLight bookHighLight) {
        if (!isValid(bookHighLight)) {
            return;
        }
        if (highlightsByChapter == null) {
            return;
        }
        HashMap<Double, BookHighLightManager2> highlights = highlightsByChapter.get(bookHighLight.mIdea.chapterId);
        if (highlights == null) {
            return;
        }
        BookHighLightManager2 bookHighLightManager2 = highlights.get(bookHighLight.mIdea.paragraphId);
        if (bookHighLightManager2 == null) {
            return;
        }
        bookHighLightManager2.delete(bookHighLight);
    }

    /**
     * Asks every paragraph holder to drop the id, so the cost grows with the number of paragraphs
     * that hold highlights.
     */
    public void delete(long id) {
        if (highlightsByChapter == null) {
            return;
        }
        Collection<HashMap<Double, BookHighLightManager2>> highlights_collection = highlightsByChapter.values();
        for (HashMap<Double, BookHighLightManager2> highlights : highlights_collection) {
            if (highlights == null) {
                continue;
            }
            Collection<BookHighLightManager2> book_highlight_collection = highlights.values();
            for (BookHighLightManager2 bookHighLightManager2 : book_highlight_collection) {
                if (bookHighLightManager2 == null) {
                    continue;
                }
                bookHighLightManager2.delete(id);
            }
        }
    }

    /**
     * Returns the first holder match in HashMap iteration order, which is unspecified if the same
     * id sits in more than one holder.
     */
    public BookHighLight get(long id) {
        if (highlightsByChapter == null) {
            return null;
        }
        Collection<HashMap<Double, BookHighLightManager2>> highlights_collection = highlightsByChapter.values();
        for (HashMap<Double, BookHighLightManager2> highlights : highlights_collection) {
            if (highlights == null) {
                continue;
            }
            Collection<BookHighLightManager2> book_highlight_collection = highlights.values();
            for (BookHighLightManager2 bookHighLightManager2 : book_highlight_collection) {
                if (bookHighLightManager2 == null) {
                    continue;
                }
                BookHighLight bookHighLight = bookHighLightManager2.get(id);
                if (bookHighLight != null) {
                    return bookHighLight;
                }
            }
        }
        return null;
    }

    public BookHighLight get(int chapterIndex, Double paragraphIndex, String pos) {
        if (highlightsByChapter == null) {
            return null;
        }
        HashMap<Double, BookHighLightManager2> highlights = highlightsByChapter.get(chapterIndex);
        if (highlights == null) {
            return null;
        }
        BookHighLightManager2 highlightManager2 = highlights.get(paragraphIndex);
        if (highlightManager2 == null) {
            return null;
        }
        // Matching by position is left to the holder, which also gets the book item.
        return highlightManager2.get(bookItem , pos);
    }

    /**
     * paragraphIndex must not be null, because doubleValue unboxes it. The stored holder itself is
     * returned, so changes made to it act on this manager's data.
     */
    public BookHighLightManager2 getHolder(int chapterIndex, Double paragraphIndex) {
        if (highlightsByChapter == null) {
            return null;
        }
        HashMap<Double, BookHighLightManager2> highlights = highlightsByChapter.get(chapterIndex);
        if (highlights == null) {
            return null;
        }
        return highlights.get(paragraphIndex.doubleValue());
    }
}
