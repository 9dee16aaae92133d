/*
 * Checks the online books on the shelf one at a time, so the shelf can refresh once every check is
 * done. A shelf check walks the shelf list and the books inside folders. It queues one task per
 * book, keyed by book id in insertion order, and starts the first one. Books of type 29 are
 * instead collected by path and sent in one batch to a DffmBookStatusTask. Each task reports back
 * through onFinish or onError; the manager then records the id as checked, drops it from the queue
 * and starts the next task. When nothing is left, it asks ShelfDataManager to notify its data set
 * changed. Checked ids stay in the singleton, so later shelf checks skip those books, while a
 * single-book check ignores that set.
 */
package unnamed;

import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *  Checks the books on the shelf for status updates.
 */
public class CheckManager implements RequestResultListener {
    private static final String TAG = "nq5";

    /**
     * Count of tasks that executeTasks starts directly; with 1 the queue runs serially, and each
     * further task is started from onBookFinished.
     */
    private static final int MAX_EXECUTE_COUNT = 1;
    /**
     * Held weakly so this singleton does not keep the callback alive. It is replaced only when the
     * new callback is a BookShelfFragment; otherwise the previous one stays in use.
     */
    private WeakReference<CheckCallback> checkCallback;
    /**
     * Insertion order makes runNextTask pick the earliest queued book. The book-id key lets
     * addTask drop a second task for the same book.
     */
    private LinkedHashMap<Integer, CheckTask> pendingTasks = new LinkedHashMap<>();
    /**
     * Ids whose check ended in success or error; no method of this class removes them, so
     * createCheckTask skips these books on every later shelf check.
     */
    private HashSet<Integer> checkedBookIds = new HashSet<>();
    /**
     * The queued task most recently started by runNextTask.
     */
    private CheckTask runningTask;

    public static CheckManager getInstance() {
        return CheckManagerHolder.getInstance();
    }

    private CheckManager() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation makes that happen once.
     */
    private static class CheckManagerHolder {
        private static CheckManager instance = new CheckManager();

        public static CheckManager getInstance() {
            return instance;
        }
    }

    private void markChecked(int bookId) {
        if (checkedBookIds == null) {
            checkedBookIds = new HashSet<>();
        }
        if (!checkedBookIds.contains(bookId)) {
            checkedBookIds.add(bookId);
        }
    }

    private boolean isChecked(int bookId) {
        return checkedBookIds != null && checkedBookIds.contains(bookId);
    }

    /**
     * The order matters: the finished task must leave the queue before runNextTask, or runNextTask
     * would find it still at the head, see it equals runningTask and start nothing.
     */
    private void onBookFinished(int bookId) {
        markChecked(bookId);
        removeTask(bookId);
        runNextTask();
        if (!hasPendingTasks()) {
            ShelfDataManager.getInstance().notifyDataSetChanged(true);
        }
    }

    /**
     * The first task queued for an id wins, and a null task is ignored.
     */
    private synchronized void addTask(int bookId, CheckTask task) {
        if (task == null) {
            return;
        }
        if (pendingTasks.containsKey(bookId)) {
            return;
        }
        pendingTasks.put(bookId, task);
    }

    private synchronized void removeTask(int bookId) {
        if (pendingTasks == null || pendingTasks.isEmpty()) {
            return;
        }
        pendingTasks.remove(bookId);
    }

    private boolean hasPendingTasks() {
        return pendingTasks != null && !pendingTasks.isEmpty();
    }

    /**
     * Example: 5 queued tasks → the loop starts 1, and the remaining 4 are started one per
     * finished book.
     */
    private void executeTasks() {
        int count = pendingTasks == null ? 0 : pendingTasks.size();
        LOG.I(TAG, "execute count = " + count);
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < MAX_EXECUTE_COUNT; i++) {
            runNextTask();
        }
    }

    /**
     *  Check the bookshelf, the content includes the whole bookshelf.
     */
    synchronized public void beginCheckBookShelf(CheckCallback callback) {
        List<ShelfDataManager.ShelfBean> shelfItemList = ShelfDataManager.getInstance().getShelfList();

        // With an empty shelf it returns before the callback is stored, so the previous callback
        // stays.
        if (shelfItemList == null || shelfItemList.isEmpty()) {
            return;
        }
        if (callback != null && callback instanceof BookShelfFragment) {
            checkCallback = new WeakReference<>(callback);
        }
        List<String> dfBookPaths = new ArrayList<>();
        for (ShelfDataManager.ShelfBean shelfItem : shelfItemList) {
            if (shelfItem == null || shelfItem.itemInfo == null) {
                continue;
            }
            ShelfItem item = shelfItem.itemInfo;
            // Type 5 items are skipped, type 1 is a single book, type 2 is a folder whose books
            // are expanded below, and any other type is ignored.
            if (item.type == 5) {
                continue;
            }
            if (item.type == 1) {
                BookInfo4 bookInfo = shelfItem.bookInfo;
                if (bookInfo == null) {
                    continue;
                }
                // Type 29 books are not queued; their paths go into one batch request sent after
                // the loop.
                if (bookInfo.bookType == 29) {
                    dfBookPaths.add(bookInfo.getBookPath());
                } else {
                    CheckTask task = createCheckTask(false, bookInfo);
                    if (task == null) {
                        continue;
                    }
                    addTask(bookInfo.bookId, task);
                }
            } else if (item.type == 2) {
                CopyOnWriteArrayList<BookInfo4> list = ShelfDataManager.getInstance().getFolderBook(item.folderName);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (BookInfo4 book : list) {
                    if (book.bookType == 29) {
                        dfBookPaths.add(book.getBookPath());
                    } else {
                        CheckTask task = createCheckTask(false, book);
                        if (task == null) {
                            continue;
                        }
                        addTask(book.bookId, task);
                    }
                }
            }
        }
        // The batch task gets this manager as its listener; a result reported with bookType 29
        // only reaches the callback, and the queue is left unchanged.
        if (!dfBookPaths.isEmpty()) {
            DffmBookStatusTask dffmBookStatusTask = new DffmBookStatusTask(dfBookPaths, this);
            dffmBookStatusTask.execute();
        }
        // Runs after the whole shelf is queued, so runNextTask sees the first book in shelf order.
        executeTasks();
    }

    /**
     *  Check the single book.
     */
    synchronized public void beginCheckSingleBook(BookInfo4 bookInfo, CheckCallback callback) {
        // The task is executed directly rather than queued, and checkChapter=true bypasses the
        // checked set. Its result still goes through onBookFinished, which marks the book checked
        // and starts the next queued task.
        if (bookInfo == null) {
            return;
        }
        if (callback != null && callback instanceof BookShelfFragment) {
            checkCallback = new WeakReference<>(callback);
        }
        CheckTask task = createCheckTask(true, bookInfo);
        if (task != null) {
            task.execute();
        }
    }

    /**
     * Returns null for a null or local book, for types 29 and 13, and, during shelf checks only,
     * for already checked books. Otherwise: types 26/27 → DownloadCheckTask; type 28, type 5 or a
     * cartoon by tagCount/totalSize → ComicCheckTask; anything else → LocalChapterCheckTask.
     */
    private CheckTask createCheckTask(boolean checkChapter, BookInfo4 bookInfo) {
        if (bookInfo == null) {
            return null;
        }
        int bookID = bookInfo.bookId;
        if (bookInfo.isLocalBook()) {
            return null;
        }
        if (!checkChapter && isChecked(bookID)) {
            return null;
        }
        int bookType = bookInfo.bookType;
        if (bookType == 29 || bookType == 13) {
            return null;
        }
        if (bookType == 26 || bookType == 27) {
            return new DownloadCheckTask(bookInfo, this);
        }
        if (bookType == 28
                || bookType == 5
                || CartoonUtil.isResCartoon(bookInfo.tagCount)
                || CartoonUtil.isDBCartoon(bookInfo.totalSize)) {
            return new ComicCheckTask(bookInfo, this);
        }
        return new LocalChapterCheckTask(bookInfo, this);
    }

    /**
     * Peeks at the head without removing it; removal happens only in onBookFinished. If the head
     * is the task already started, nothing is re-executed.
     */
    private synchronized void runNextTask() {
        if (!hasPendingTasks()) {
            LOG.I(TAG, " no execute data.");
            return;
        }
        Iterator<CheckTask> iterator = pendingTasks.values().iterator();
        if (iterator.hasNext()) {
            CheckTask task = iterator.next();
            if (task != null && task == runningTask) {
                return;
            }
            runningTask = task;
            if (task != null) {
                task.execute();
            }
            LOG.I(TAG, "surplus count = " + pendingTasks.size());
        }
    }

    @Override
    public void onFinish(String bookId, int bookType, int downloadOver) {
        LOG.I(TAG, "onFinish bookId = " + bookId + " downloadOver = " + downloadOver);
        notifyCheckSuccess(bookId, downloadOver);
        // For any type other than 29 the id string must parse as an int, or Integer.parseInt
        // throws before the queue advances.
        if (bookType != 29) {
            onBookFinished(Integer.parseInt(bookId));
        }
    }

    private void notifyCheckSuccess(String bookId, int downloadOver) {
        if (checkCallback != null) {
            CheckCallback callback = checkCallback.get();
            if (callback != null) {
                callback.onCheckSuccess(bookId, downloadOver);
            }
        }
    }

    /**
     * An error counts as a finished check: the book is marked checked, not retried by later shelf
     * checks, and no callback is made.
     */
    @Override
    public void onError(int bookId, String msg) {
        LOG.I(TAG, "onError bookId = " + bookId +" msg : = "+msg);
        onBookFinished(bookId);
    }

    /**
     * Receives the id and downloadOver value passed to onFinish.
     */
    public interface CheckCallback {
        void onCheckSuccess(String bookId, int downloadOver);
    }
}
