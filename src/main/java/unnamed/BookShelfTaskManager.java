/*
 * Turns a list of cloud books, albums or restored shelf entries into shelf records and a queue of
 * per-book download tasks. It then runs that queue one task at a time and reports percent progress
 * to a notifier and a caller callback. startTask is the entry point: it resets the shared state,
 * fills the task map keyed by book id, and either begins downloading or, when nothing needs
 * downloading, animates progress to 100. Tasks report back through finish or onError, and pause,
 * resume, cancel and network or account changes move the int state between DownloadState ordinals.
 * Every user-visible update is posted to the app handler.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.huawei.hwireader.R;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cloud3.vo.Album;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class BookShelfTaskManager implements IAccountChangeCallback {

    public static final int ANIM_DURATION = 800;
    public static final int MAX_RUNNING_TASKS = 1;
    public static final int TOAST_DURATION = 2500;
    public static BookShelfTaskManager instance;
    /**
     * Pending tasks keyed by book id. Insertion order decides which task startNextTask runs next.
     * A put with an existing key replaces the task but keeps its original position.
     */
    public LinkedHashMap<Integer, DownloadTask4> tasks = new LinkedHashMap<>();
    public DownloadCallback callback;
    public int mobileTipCount = 0;
    /**
     * Holds a DownloadState ordinal, not the enum itself. It starts at 0, which equals NORMAL.
     */
    public int state;
    /**
     * Set by beginDownload to the queue size and used as the denominator of progress. Tasks
     * removed later do not lower it.
     */
    public int totalCount;// 总任务数

    // 进度条
    public int progress;
    /**
     * Floor for every shown progress value, because callers see max(progress, initialProgress). It
     * is redrawn from Util.getRandomInt(2, 5) on each reset.
     */
    public int initialProgress;
    /**
     * Compared against SourceType ordinals to choose how startTask's list is cast and which toast,
     * dialog and notification texts appear.
     */
    public int sourceType;// 入口类型

    public enum SourceType {
        CLOUD_BOOK, // 云书籍下载到书架
        ALBUM_BOOK, // 专辑下载到书架
        CLOUD_DATA // 书架云同步恢复
    }

    // 下载状态
    public enum DownloadState {
        NORMAL, FINISH, CANCEL, DOWNLOADING
    }

    /**
     * Registers this instance for account changes so that a user switch cancels the whole batch
     * through onAfterAccountChange.
     */
    public BookShelfTaskManager() {
        Account.getInstance().addGlobalAccountChangeCallback(this);
        initialProgress = Util.getRandomInt(2, 5);
        progress = initialProgress;
    }


    /**
     * Created lazily under the class lock, so the constructor's callback registration happens
     * once.
     */
    public static BookShelfTaskManager getInstance() {
        synchronized (BookShelfTaskManager.class) {
            if (instance == null) {
                instance = new BookShelfTaskManager();
            }
            return instance;
        }

    }

    public static void LOG(String s) {
        LOG.I("CloudBookDownLoad", s);
    }

    // 开始执行下载任务
    public synchronized void startTask(final List allInfo, final DownloadCallback callback, CloudBookHelper.CloudDownloadCallback downloadCallback, int sourceType) {
        // The reset must run before the new list is read, because addBooksFromList appends to the
        // same map and beginDownload takes its size as totalCount.
        resetState();
        this.callback = callback;
        this.sourceType = sourceType;
        // Posts the fresh initialProgress so the bar shows a small non-zero value before any task
        // runs.
        updateProgressFromInitial();
        addBooksFromList(allInfo, downloadCallback);
        // Album lists never add tasks, and cloud lists whose books are all local or cartoons add
        // none either, so these take the animated finish. For example, two already-local books
        // give an 800 ms climb from initialProgress to 100, then a FINISH notification.
        if (hasTasks()) {
            beginDownload();
        } else {
            animateProgressToFinish();
        }
    }

    /**
     * Returns the manager to an empty NORMAL batch. callback and sourceType are left for startTask
     * to overwrite.
     */
    private void resetState() {
        totalCount = 0;
        if (tasks != null) {
            tasks.clear();
        }
        state = DownloadState.NORMAL.ordinal();
        initialProgress = Util.getRandomInt(2, 5);
        progress = initialProgress;
    }

    private void updateProgressFromInitial() {
        updateProgress(initialProgress);
    }

    /**
     * Casts allInfo by sourceType: CLOUD_BOOK expects BookRecord, ALBUM_BOOK expects Album and
     * CLOUD_DATA expects ShelfBean. A list holding another element type fails with
     * ClassCastException in the loop.
     */
    private void addBooksFromList(List allInfo, CloudBookHelper.CloudDownloadCallback downloadCallback) {
        if (allInfo != null && !allInfo.isEmpty()) {
            List<ShelfDataManager.ShelfBean> shelfDataList = new ArrayList<>();
            if (sourceType == SourceType.CLOUD_BOOK.ordinal()) {
                List<BookRecord> cloudBooks = (List<BookRecord>) allInfo;
                for (BookRecord bookRecord : cloudBooks) {
                    // A book gets a download task only when it is not a cartoon resource, its file
                    // is absent and its id is positive.
                    boolean isLocal = isFileExist(bookRecord.getFilePath());
                    if (!CartoonUtil.isResCartoon(bookRecord.mResType) && !isLocal && bookRecord.mBookId > 0) {
                        addTask(new CloudBookDownloadTask2(bookRecord, downloadCallback));
                    }
                    // Shelf entries are built only when DBAdapter finds no book with this id. The
                    // download task above is added regardless of that lookup.
                    if (DBAdapter.getInstance().queryBookID(bookRecord.mBookId) == null) {
                        // Books already on disk, and cartoon resources, are reported to the caller
                        // as successfully downloaded at once, since no task is queued for them.
                        if (isLocal || CartoonUtil.isResCartoon(bookRecord.mResType)) {
                            bookRecord.mIsInBookShelf = true;
                            downloadCallback.onDownloadSuccess(bookRecord.getFilePath(), true);
                        }
                        ShelfDataManager.ShelfBean shelfBean = new ShelfDataManager.ShelfBean();
                        BookItem item = new BookItem();
                        item.mBookID = bookRecord.mBookId;
                        item.mName = bookRecord.getBookName();
                        // Non-local books get a random UUID string as their file path.
                        // book.filePath below draws its own UUID, so the two values differ.
                        item.mFile = isLocal ? bookRecord.getFilePath() : UUID.randomUUID().toString();
                        if (!StringUtil.isEmpty(bookRecord.getBookName())) {
                            item.mCoverPath = PATH.getCoverDir() + bookRecord.getBookName() + ".jpg";
                        }

                        ShelfItem BookIshelfType = new ShelfItem();
                        BookIshelfType.type = 1;
                        shelfBean.itemInfo = BookIshelfType;

                        BookInfo4 book = new BookInfo4();
                        book.bookName = bookRecord.getBookName();
                        book.author = bookRecord.mAuthor;
                        book.bookId = bookRecord.mBookId;

                        if (CartoonUtil.isResCartoon(bookRecord.mResType)) {
                            book.bookType = 28;
                        } else {
                            // The book type comes from the file's properties when LayoutCore can
                            // read them, otherwise from BookTypeResolver using the path. Cartoons
                            // use the fixed type 28.
                            Book_Property p = LayoutCore.getFileBookProperty(bookRecord.getFilePath());
                            if (p != null) {
                                book.bookType = p.getBookType();
                            } else {
                                book.bookType = BookTypeResolver.getInitBookType(bookRecord.getFilePath());
                            }
                        }
                        if (!StringUtil.isEmpty(bookRecord.getBookName())) {
                            book.coverPath2 = PATH.getCoverDir() + bookRecord.getBookName() + ".jpg";
                        }
                        book.filePath = isLocal ? bookRecord.getFilePath() : UUID.randomUUID().toString();
                        shelfBean.bookInfo = book;

                        shelfDataList.add(shelfBean);
                    }
                }
            } else if (sourceType == SourceType.ALBUM_BOOK.ordinal()) {
                List<Album> list = (List<Album>) allInfo;
                for (Album album : list) {
                    // Albums are looked up by id and type together. Only unknown ones get a shelf
                    // entry, and no download task is queued for any album.
                    if (DBAdapter.getInstance().queryBookID(album.id, album.type) == null) {
                        BookItem item = new BookItem();

                        item.mBookID = album.id;
                        item.mAuthor = album.author;
                        item.mName = album.name;
                        item.mType = album.type;

                        if (!StringUtil.isEmpty(album.name)) {
                            item.mCoverPath = PATH.getCoverDir() + album.name + ".jpg";
                        }

                        // The path is the type-specific base path plus "fils/" plus the book id;
                        // for example, base "/x/" and id 12 give "/x/fils/12".
                        item.mFile = DownloadPathManager.instance().createPath(album.type).getBasePath() + "fils/" + item.mBookID;
                        item.mReadTime = System.currentTimeMillis();

                        // If the player's current chapter belongs to this same album id and type,
                        // its read position is copied into the new item.
                        ChapterBean chapterBean = ClubPlayerController.getInstance().getCurPlayTasker();
                        if (chapterBean != null && chapterBean.mBookId == item.mBookID && chapterBean.mType == album.type) {
                            item.mReadPosition = chapterBean.getReadPosition();
                        }

                        ShelfDataManager.ShelfBean shelfBean = new ShelfDataManager.ShelfBean();
                        ShelfItem shelfItem = new ShelfItem();
                        shelfItem.type = 1;
                        shelfBean.itemInfo = shelfItem;

                        BookInfo4 bookInfo4 = new BookInfo4();
                        bookInfo4.bookName = album.getBookName();
                        bookInfo4.author = album.author;
                        bookInfo4.bookId = album.id;
                        bookInfo4.bookType = album.type;
                        if (!StringUtil.isEmpty(album.name)) {
                            bookInfo4.coverPath2 = PATH.getCoverDir() + album.name + ".jpg";
                        }
                        shelfBean.bookInfo = bookInfo4;
                        shelfDataList.add(shelfBean);
                    }
                }
            } else if (sourceType == SourceType.CLOUD_DATA.ordinal()) {
                // This branch only queues downloads; nothing is added to shelfDataList, so no
                // shelf insert follows for restored data.
                List<ShelfDataManager.ShelfBean> list = (List<ShelfDataManager.ShelfBean>) allInfo;
                for (ShelfDataManager.ShelfBean shelfBean : list) {
                    if (shelfBean == null || shelfBean.itemInfo == null) {
                        continue;
                    }
                    int type = shelfBean.itemInfo.type;
                    // Type 2 entries hold their books in folderBooks and type 1 entries in
                    // bookInfo. Both apply the same filter: not a cartoon, file absent and not a
                    // local book.
                    if (type == 2) {
                        if (shelfBean.folderBooks != null) {
                            for (BookInfo4 bookInfo4 : shelfBean.folderBooks) {
                                if (!CartoonUtil.isResCartoon(bookInfo4.bookType)
                                        && !isFileExist(bookInfo4.filePath)
                                        && !bookInfo4.isLocalBook()) {
                                    addTask(new BookDownloadTask3(bookInfo4.bookId));
                                }
                            }
                        }
                    } else if (type == 1) {
                        if (!CartoonUtil.isResCartoon(shelfBean.bookInfo.bookType)
                                && !isFileExist(shelfBean.bookInfo.filePath)
                                && !shelfBean.bookInfo.isLocalBook()) {// 非本地文件，需要下载
                            addTask(new BookDownloadTask3(shelfBean.bookInfo.bookId));
                        }
                    }
                }
            }
            // The log prints the size of the input list, not of shelfDataList, so it can exceed
            // the number of rows inserted.
            if (!shelfDataList.isEmpty() && sourceType != SourceType.CLOUD_DATA.ordinal()) { // 书籍插入到书架中
                LOG("insert to bookshelf count =  " + allInfo.size());
                ShelfDataManager.getInstance().insertCloudBookData(shelfDataList);
            }
        } else {
            // Right after resetState this returns early, because the state is NORMAL and the map
            // is empty. startTask then falls through to the animated finish.
            cancelAllTask();
        }
    }

    /**
     * Null or empty paths count as missing and never reach FILE.isExist.
     */
    private boolean isFileExist(String filePah) {
        if (StringUtil.isEmptyNull(filePah)) {
            return false;
        }
        return FILE.isExist(filePah);
    }

    /**
     * Fills MAX_RUNNING_TASKS slots. With the limit at 1 only the first queued task starts here,
     * and each later one starts from finish.
     */
    private void beginDownload() {
        totalCount = tasks == null ? 0 : tasks.size();// 总数
        LOG("begin download books.size() = " + totalCount);
        if (totalCount <= 0) {
            return;
        }
        setState(DownloadState.DOWNLOADING.ordinal());
        for (int i = 0; i < MAX_RUNNING_TASKS; i++) {
            startNextTask();
        }
    }

    @Override
    public boolean onBeforeAccountChange(String oldUser, String newUser) {
        return false;
    }

    @Override
    public boolean onAfterAccountChange(String oldUser, String newUser) {
        LOG("onAfterAccountChange");
        // A user change drops every queued task and reports CANCEL through notifyFinish.
        cancelAllTask();
        return false;
    }

    public boolean isDownLoading() {
        return state == DownloadState.DOWNLOADING.ordinal();
    }

    private void setState(int state) {
        this.state = state;
    }

    /**
     * With no network (type -1) the whole batch pauses and the failing task stays queued for
     * continueTask. On any other network the task is treated as done and removed, so that book is
     * skipped.
     */
    public void onError(int bookId) {
        LOG("onError bookId = " + bookId);
        int netType = PluginRely.getNetType();
        if (-1 == netType) {// 无网
            pauseTask();
        } else {
            finish(bookId);
        }
    }

    public void addMobileNetworkTipsCount() {
        mobileTipCount++;
    }

    /**
     * True until the mobile-network dialog has been answered with something other than cancel. The
     * count is only ever incremented, so after that first answer the dialog is not shown again for
     * this instance.
     */
    public boolean needShowMobileNetworkTip() {
        return mobileTipCount < 1;
    }

    /**
     * 取消所有的下载任务
     */
    public synchronized void cancelAllTask() {
        // Nothing is cancelled when idle and empty, so no extra finish toast or callback fires.
        if (!isDownLoading() && !hasTasks()) {
            return;
        }
        setState(DownloadState.CANCEL.ordinal());
        if (tasks != null) {
            tasks.clear();
        }

        notifyFinish();
    }

    /**
     * 一个任务完成
     */
    public void finish(int bookId) {
        LOG("finish bookId = " + bookId);
        // Ids of 0 or less skip the running check, and removeTask then drops only id 0 because it
        // ignores negative ids. A positive id is removed only if its task is marked running, so a
        // report for a paused task leaves it queued.
        if (bookId <= 0) {
            removeTask(bookId);
        } else {
            DownloadTask4 task = getTask(bookId);
            if (task != null && task.isRunning()) {
                task.setRunning(false);
                removeTask(bookId);
            }
        }
        // Always advances the queue, even when nothing was removed. startNextTask does nothing
        // unless the state is DOWNLOADING.
        startNextTask();
    }

    /**
     * 重置任务
     */
    public void resetTask(int oldBookId, int newBookId) {
        LOG("resetTask");
        // Re-keys a queued task only while downloading and only when the ids differ. The task
        // moves to the end of the insertion order. If the new id is 0 or less, putTask refuses it
        // and the task leaves the map.
        if (isDownLoading()) {
            if (oldBookId != newBookId && tasks.containsKey(oldBookId)) {
                DownloadTask4 task = getTask(oldBookId);
                tasks.remove(oldBookId);
                if (task != null) {
                    putTask(newBookId, task);
                }
            }
        }
    }

    // 获取任务
    private DownloadTask4 getTask(int bookId) {
        return tasks != null ? tasks.get(bookId) : null;
    }

    private synchronized boolean addTask(DownloadTask4 task) {
        if (task == null) return false;

        // Keys the task by the id it reports itself.
        int bookId = task.getBookId();
        return putTask(bookId, task);
    }

    private synchronized boolean putTask(int bookId, DownloadTask4 task) {
        // Rejects a null task or an id of 0 or less. Otherwise it pushes the key id into the task
        // before storing it, so the key and the task's id agree.
        if (task == null || bookId <= 0) {
            return false;
        } else {
            task.updateBookId(bookId);
            tasks.put(bookId, task);
            return true;
        }
    }

    private synchronized void startNextTask() {
        LOG("startNextWaitingTask");
        // Checks run in order: a state other than DOWNLOADING blocks everything, an empty map
        // closes the batch as FINISH, and a running task blocks a second one. The first entry is
        // then the oldest queued task, because finished tasks leave the map.
        if (!isDownLoading()) {
            return;
        }
        if (!hasTasks()) {// 任务执行完毕
            setState(DownloadState.FINISH.ordinal());
            notifyFinish();
            return;
        }
        if (countRunningTasks() >= MAX_RUNNING_TASKS) {// 同时运行的任务数已达上限
            return;
        }
        // 获取待下载的任务
        Iterator<DownloadTask4> iterator = tasks.values().iterator();
        if (iterator.hasNext()) {
            DownloadTask4 task = iterator.next();
            task.setRunning(true);
            task.execute();
        }
        // Refreshes the progress after each start so the bar reflects tasks already removed.
        checkAllFinished();
    }

    private void checkAllFinished() {
        if (!isDownLoading()) {
            return;
        }
        if (tasks != null) {
            // Share of tasks removed so far. For example, totalCount 4 with 3 left gives 1 - 0.75
            // = 0.25, reported as 25.
            float finishedCount = 1 - ((float) tasks.size()) / totalCount;
            updateProgress((int) (finishedCount * 100));
        }
        LOG("isFinishAll mTasks.size() = " + tasks.size());
        if (tasks == null || tasks.size() <= 0) {
            LOG("all task finished ");
            setState(DownloadState.FINISH.ordinal());
            notifyFinish();
        }
    }

    /**
     * Resumes a paused batch from its queue. With no tasks, the state is left untouched.
     */
    private void continueTask() {
        LOG("continueTask");
        if (!hasTasks()) {
            return;
        }
        setState(DownloadState.DOWNLOADING.ordinal());
        startNextTask();
    }

    /**
     * Only a running batch can pause. The state drops to NORMAL and every task loses its running
     * mark, so on resume startNextTask may start the first one again. Tasks stay in the map.
     */
    private synchronized void pauseTask() {
        LOG("pauseTask");
        if (!isDownLoading()) {// 非下载暂停
            return;
        }
        setState(DownloadState.NORMAL.ordinal());
        PluginRely.showToast(APP.getString(R.string.cloud_down_book_to_shelf_downloading_interrupted));
        // 取消之前的下载
        Iterator<DownloadTask4> iterator = tasks.values().iterator();
        while (iterator.hasNext()) {
            DownloadTask4 task = iterator.next();
            task.setRunning(false);
        }
    }

    /**
     * Removes a task only while DOWNLOADING and only for ids of 0 or more. In any other state the
     * task stays queued.
     */
    private void removeTask(int bookId) {
        if (bookId >= 0) {
            if (!isDownLoading()) {// 非下载暂停
                return;
            }
            if (tasks.containsKey(bookId)) {// 取消
                DownloadTask4 task = tasks.get(bookId);
                task.setRunning(false);
                tasks.remove(bookId);
            }
        }
    }

    private int countRunningTasks() {
        int count = 0;
        if (tasks == null) return count;

        for (DownloadTask4 task : tasks.values()) {
            if (task != null && task.isRunning()) {
                ++count;
            }
        }
        return count;
    }

    private boolean hasTasks() {
        return tasks != null && tasks.size() > 0;
    }

    /**
     * Stores the raw value but shows the larger of it and initialProgress; for example, a value of
     * 0 with initialProgress 3 shows 3. The Exception passed to LOG.E only captures a stack trace
     * for the log.
     */
    private void updateProgress(final int progress) {
        LOG("updateProgress progress = " + progress);
        LOG.E("CloudBookDownLoad", "notifyProgress: " + progress, new Exception("notify sync progress, not exception"));
        BookShelfTaskManager.this.progress = progress;

        APP.getCurrHandler().post(new Runnable() {

            @Override
            public void run() {
                // 向通知栏通知进度
                DownloadNotifier.getInstance().updateProgress(Math.max(progress, initialProgress));
                if (callback != null) {
                    callback.onCloudBookProgress(Math.max(progress, initialProgress));
                }
            }
        });
    }

    /**
     * Used when no downloads are queued. On the handler thread it counts from initialProgress to
     * 100 over ANIM_DURATION milliseconds, then sets FINISH and notifies as a real batch would.
     */
    private void animateProgressToFinish() {
        APP.getCurrHandler().post(new Runnable() {

            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofInt(initialProgress, 100);
                animator.setDuration(ANIM_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int fraction = (Integer) animation.getAnimatedValue();
                        updateProgress(fraction);
                    }
                });

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        BookShelfTaskManager.this.state = DownloadState.FINISH.ordinal();
                        notifyFinish();
                    }
                });
                animator.start();
            }
        });
    }

    /**
     * 通知完成
     */
    private void notifyFinish() {
        // Posts the end of a batch: the progress notification is removed, a result toast is shown,
        // and the callback receives the source type and the final state ordinal.
        LOG("notifyFinish ");
        LOG.E("CloudBookDownLoad", "notifyFinish: ------ ", new Exception("cloud book download notify finish, not exception"));
        APP.getCurrHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadNotifier.getInstance().cancelNc();
                showResultToast();
                if (callback != null) {
                    callback.onCloudBookFinish(sourceType, state);
                }
            }
        });
    }

    private void showResultToast() {
        // For shelf restore, any state but CANCEL reports success. For the other sources only
        // FINISH reports finished, and every other state, CANCEL included, reports interrupted.
        if (sourceType == SourceType.CLOUD_DATA.ordinal()) {
            if (state == DownloadState.CANCEL.ordinal()) {
                APP.showToastDelayed(R.string.bookshelf_sync_restore_cancel, TOAST_DURATION);
            } else {
                APP.showToastDelayed(R.string.bookshelf_sync_restore_success, TOAST_DURATION);
            }
        } else {
            String reust = state == DownloadState.FINISH.ordinal() ? APP.getString(R.string.cloud_down_book_to_shelf_downloading_finish) : APP.getString(R.string.cloud_down_book_to_shelf_downloading_interrupted);
            APP.showToastDelayed(reust, TOAST_DURATION);
        }
    }

    private void showNotification() {
        // Album downloads never show the progress notification.
        if (sourceType != SourceType.CLOUD_BOOK.ordinal() && sourceType != SourceType.CLOUD_DATA.ordinal()) {
            return;
        }

        // 如果通知不在展示同时任务列表不为空才开始展示
        if (!DownloadNotifier.getInstance().isNotificationShow()) {
            // Shown only when no notification is up and tasks remain, with the same floored
            // progress used elsewhere.
            if (hasTasks()) {
                String title = APP.getString(sourceType == SourceType.CLOUD_BOOK.ordinal() ? R.string.cloud_down_book_to_shelf_downloading : R.string.bookshelf_sync_cloud_restore_sync_ing);
                String cancelTitle = APP.getString(sourceType == SourceType.CLOUD_BOOK.ordinal() ? R.string.cloud_down_book_to_shelf_downloading_cancel : R.string.bookshelf_sync_cloud_restore_cancel);
                DownloadNotifier.getInstance().showNotification(title, cancelTitle, Math.max(progress, initialProgress));
            }
        }
    }

    public void onNetChanged(int oldnetType, int newNetType) {
        // Reacts only when tasks are queued and the batch is not running. Type 3 resumes at once.
        // Other types ask through a dialog until it has been accepted once, and resume directly
        // after that.
        if (!hasTasks()) {
            return;
        }
        if (!isDownLoading()) {
            if (newNetType == -1) { // 切换成无网络状态暂停任务
                LOG(" 切换成无网络状态暂停任务");
                pauseTask();
                return;
            }
            if (newNetType == 3) { // 不管是移动网络切换wifi 或者wifi切wifi 或者无网络切换wifi 都继续下载任务
                LOG(" 移动网络切换WiFi 或者WiFi切换WiFi或者无网络切换WiFi 都继续任务");
                continueTask();
            } else if (newNetType != 3) { // 任何网络状态下切换成移动网络，都需要提示弹窗
                LOG(" 任何网络状态下切换成移动网络，都需要提示弹窗");
                if (needShowMobileNetworkTip()) {
                    // Raises the progress notification, for cloud sources only, before the dialog
                    // asks whether to continue.
                    showNotification();
                    String message = APP.getString(R.string.cloud_down_book_to_shelf_network_not_wifi_tops);
                    if (sourceType == SourceType.ALBUM_BOOK.ordinal()) {
                        message = APP.getString(R.string.cloud_down_book_to_shelf_album_network_not_wifi_tops);
                    } else if (sourceType == SourceType.CLOUD_DATA.ordinal()) {
                        message = APP.getString(R.string.bookshelf_sync_cloud_restore_network_not_wifi_tops);
                    }
                    IDefaultFooterListener listener = new IDefaultFooterListener() {

                        @Override
                        public void onEvent(int eventCode, Object msg) {
                            // BUTTON_CANCEL keeps the batch paused. Any other event counts the dialog
                            // as shown and resumes.
                            if (eventCode == IDefaultFooterListener.BUTTON_CANCEL) {
                                pauseTask(); // 暂停下载
                                return;
                            }
                            addMobileNetworkTipsCount();
                            continueTask();
                        }

                    };
                    ThirdUserAssetHelper.showDialog(APP.getString(R.string.cloud_down_book_to_shelf_network_not_wifi), message,
                            APP.getString(R.string.btn_cancel), APP.getString(R.string.skin_list_resume), listener);
                } else {
                    continueTask();
                }
            }
        }
    }

    /**
     * Both methods run on the handler thread, because updateProgress and notifyFinish post them.
     * percent is never below initialProgress, and state is a DownloadState ordinal.
     */
    public interface DownloadCallback {

        void onCloudBookProgress(int percent);

        void onCloudBookFinish(int sourceType, int state);
    }

}
