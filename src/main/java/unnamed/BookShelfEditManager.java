package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The books selected while the bookshelf is in edit mode, keyed by their shelf row id, in the order
 * they were selected. Listeners hear the new count after every change.
 * Book types: 26 voice book, 27 album, 29 listen-module audio book; a book id of 0 is a local book.
 */
public final class BookShelfEditManager {

    public static final int TYPE_VOICE = 26;

    public static final int TYPE_ALBUM = 27;

    public static final int TYPE_DFFM = 29;

    private static final BookShelfEditManager INSTANCE = new BookShelfEditManager();

    /**
     * The selection changed behind the screen (a selected book was removed or replaced); an open
     * detail dialog shows stale books. Reset by clear().
     */
    public volatile boolean editListChanged;

    /**
     * A folder dialog that shows the selection should be closed when the shelf comes back; the shelf
     * resets it.
     */
    public volatile boolean needDismissDialog;

    /**
     * A selected book is being replaced by its reinserted row.
     */
    public volatile boolean editing;

    /**
     * A selected book changed on disk (its download finished).
     */
    public volatile boolean isChanged;

    private final ConcurrentHashMap<Long, BookInfo4> editList = new ConcurrentHashMap<>();

    private final LinkedList<BookInfo4> linkList = new LinkedList<>();

    private final CopyOnWriteArrayList<SelectCountChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BookShelfEditManager() {
    }

    public static BookShelfEditManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hears the number of selected books after each change.
     */
    public interface SelectCountChangeListener {
        void notifySelectCountChanged(int count);
    }

    /**
     * Same listener, under the name some screens use.
     */
    public interface SelectCountListener extends SelectCountChangeListener {
    }

    /**
     * Same listener, under the name some screens use.
     */
    public interface OnSelectCountChangedListener extends SelectCountChangeListener {
    }

    public void addSelectCountChangeListener(SelectCountChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSelectCountChangeListener(SelectCountChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyCountChanged() {
        final int count = editList.size();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (SelectCountChangeListener listener : listeners) {
                listener.notifySelectCountChanged(count);
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (SelectCountChangeListener listener : listeners) {
                        listener.notifySelectCountChanged(editList.size());
                    }
                }
            });
        }
    }

    /**
     * Selects a book.
     *
     * @return whether it was not selected before
     */
    public boolean addItem(BookInfo4 book) {
        if (book == null) {
            return false;
        }
        boolean added;
        synchronized (linkList) {
            added = editList.put(book.rowId, book) == null;
            removeFromLink(book.rowId);
            linkList.add(book);
        }
        if (editing) {
            editing = false;
            editListChanged = true;
        }
        notifyCountChanged();
        return added;
    }

    /**
     * Unselects a book.
     *
     * @return whether it was selected
     */
    public boolean removeItem(BookInfo4 book) {
        return book != null && remove(book.rowId, true);
    }

    /**
     * Unselects the book of a shelf row that was deleted or replaced elsewhere.
     *
     * @return whether it was selected
     */
    public boolean removeItem(Long rowId) {
        if (rowId == null) {
            return false;
        }
        boolean removed = remove(rowId, true);
        if (removed) {
            editListChanged = true;
            needDismissDialog = true;
        }
        return removed;
    }

    private boolean remove(long rowId, boolean notify) {
        boolean removed;
        synchronized (linkList) {
            removed = editList.remove(rowId) != null;
            removeFromLink(rowId);
        }
        if (removed && notify) {
            notifyCountChanged();
        }
        return removed;
    }

    private void removeFromLink(long rowId) {
        Iterator<BookInfo4> iterator = linkList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().rowId == rowId) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps a book selected without telling the listeners (used while books are moved between
     * folders).
     */
    public void addBookShelfEidtItem(BookInfo4 book) {
        if (book == null) {
            return;
        }
        synchronized (linkList) {
            editList.put(book.rowId, book);
            removeFromLink(book.rowId);
            linkList.add(book);
        }
    }

    /**
     * Unselects a book without telling the listeners (used while books are moved between folders).
     */
    public void removeBookshelfEditItem(Long rowId) {
        if (rowId != null) {
            remove(rowId, false);
        }
    }

    /**
     * Puts the newest copy of a selected book in place of the one held.
     */
    public void updateLinkedHolder(BookInfo4 book) {
        if (book == null) {
            return;
        }
        synchronized (linkList) {
            if (!editList.containsKey(book.rowId)) {
                return;
            }
            editList.put(book.rowId, book);
            for (int i = 0; i < linkList.size(); i++) {
                if (linkList.get(i).rowId == book.rowId) {
                    linkList.set(i, book);
                }
            }
        }
    }

    public boolean isContainItem(long rowId) {
        return editList.containsKey(rowId);
    }

    /**
     * Unselects every book and tells the listeners.
     */
    public void removeAllItem() {
        synchronized (linkList) {
            editList.clear();
            linkList.clear();
        }
        notifyCountChanged();
    }

    /**
     * Ends an edit session: unselects every book and resets the flags.
     */
    public void clear() {
        editListChanged = false;
        needDismissDialog = false;
        editing = false;
        isChanged = false;
        removeAllItem();
    }

    public int getEditSize() {
        return editList.size();
    }

    /**
     * @return the selection itself (changes to it change the selection)
     */
    public ConcurrentHashMap<Long, BookInfo4> getEditList() {
        return editList;
    }

    /**
     * @return a copy of the selection
     */
    public ConcurrentHashMap<Long, BookInfo4> getCloneEditList() {
        return new ConcurrentHashMap<>(editList);
    }

    /**
     * @return the selected books in the order they were selected
     */
    public LinkedList<BookInfo4> getLinkList() {
        synchronized (linkList) {
            return new LinkedList<>(linkList);
        }
    }

    /**
     * @return the row id of the last selected book, or -1
     */
    public long getLastSelectId() {
        synchronized (linkList) {
            return linkList.isEmpty() ? -1 : linkList.getLast().rowId;
        }
    }

    private static boolean isVoice(BookInfo4 book) {
        return book.bookType == TYPE_VOICE || book.bookType == TYPE_ALBUM || book.bookType == TYPE_DFFM;
    }

    /**
     * @return whether something is selected and every selected book is audio or a local book
     */
    public boolean isOnlySelectVoiceAndLocal() {
        if (editList.isEmpty()) {
            return false;
        }
        for (BookInfo4 book : editList.values()) {
            if (!isVoice(book) && !book.isLocalBook()) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether something is selected and every selected book is a listen-module audio book
     */
    public boolean isOnlySelectDFFMLocal() {
        if (editList.isEmpty()) {
            return false;
        }
        for (BookInfo4 book : editList.values()) {
            if (book.bookType != TYPE_DFFM) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return how many selected books are not audio
     */
    public int getSelectSizeWithoutVoice() {
        int count = 0;
        for (BookInfo4 book : editList.values()) {
            if (!isVoice(book)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the selected books that come from the bookstore (not audio, with a book id)
     */
    public ArrayList<BookInfo4> getBookCityBook() {
        ArrayList<BookInfo4> books = new ArrayList<>();
        for (BookInfo4 book : editList.values()) {
            if (!isVoice(book) && !book.isLocalBook()) {
                books.add(book);
            }
        }
        return books;
    }

    /**
     * @return the row id of a selected book that is not audio, or null
     */
    public Long getNoneVoiceBookid() {
        for (Map.Entry<Long, BookInfo4> entry : editList.entrySet()) {
            if (!isVoice(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * @return whether a selected voice or listen-module book is playing
     */
    public boolean isSelectVoicePlaying() {
        for (BookInfo4 book : editList.values()) {
            if (book.bookType == TYPE_DFFM && DFFMHelper.getInstance().isPlaying(book.getBookPath())) {
                return true;
            }
            if (book.bookType == TYPE_VOICE && isClubPlaying(book)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether a selected album is playing
     */
    public boolean isSelectAlbumPlaying() {
        for (BookInfo4 book : editList.values()) {
            if (book.bookType == TYPE_ALBUM && isClubPlaying(book)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isClubPlaying(BookInfo4 book) {
        ClubPlayerController player = ClubPlayerController.getInstance();
        return player.isPlaying(book.bookId, player.getCurPlayChapterId());
    }
}
