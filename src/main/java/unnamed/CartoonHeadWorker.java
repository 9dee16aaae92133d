/*
 * Runs one background thread that fetches chapter header data for cartoon chapters, one task at a
 * time. Callers queue a PendingHead through addHeadTask. pendingTasks, keyed by task path, drops
 * duplicates, and taskQueue orders the work. For each task the thread does one of three things:
 * posts a header read from an epub that is already present, posts a header parsed from the task
 * path, or hands a PaintHeadDownloader to CartoonHeadManager and blocks on the shared headLocker
 * until the download ends. After each task the path is removed from pendingTasks so it can be
 * queued again, and quit() ends the loop.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.cartcore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public class CartoonHeadWorker {

    /**
     * Maps each task path to its queued task. The check-then-put steps also lock on this map, so a
     * path is queued at most once until the worker removes it.
     */
    private final ConcurrentHashMap<String, PendingHead> pendingTasks = new ConcurrentHashMap<String, PendingHead>();
    private final PriorityBlockingQueue<PendingHead> taskQueue = new PriorityBlockingQueue<CartoonHeadWorker.PendingHead>();
    /**
     * Static, so every CartoonHeadWorker shares this one locker. The worker waits on its monitor
     * while a download runs, and both quit() and the end of each task notify it.
     */
    private static final PageDownloader.PageLocker headLocker = new PageDownloader.PageLocker();
    private HeadWorkThread workThread;
    /**
     * Set only by quit(). The loop checks it at the top, after a blank task, after each task and
     * after an interrupt.
     */
    private boolean quitting;

    public static PageDownloader.PageLocker getHeadLocker() {
        return headLocker;
    }

    class HeadWorkThread extends Thread {
        public HeadWorkThread() {
            super("---Cartoon" + " " + "HeadWork Thread");
        }

        private void sendCachedHeader(PendingHead task) {
            // Reads the header from the local epub through cartcore, parses it and posts it with
            // the task's message type, with no network request.
            FeeRecord feeRecord = new FeeRecord(task.messageType, task, CartoonUtil.parseHeader(cartcore.getEpubHeader(task.epubPath)));
            APP.sendMessage(910012, feeRecord);
        }

        @Override
        public void run() {
            PendingHead task = null;
            while (true) {
                try {
                    if (quitting) {
                        break;
                    }
                    // Blocks until a task is available; the smallest task by compareTo comes out
                    // first.
                    task = taskQueue.take();
                    PendingHead newTask = task;
                    getHeadLocker().prepare();
                    if (newTask == null) {
                        continue;
                    }
                    // A task with an empty book id and paint id 0, such as the blank one quit()
                    // queues, is skipped. The finally block still removes its path.
                    if (StringUtil.isEmptyNull(task.bookId) && task.paintId == 0) {
                        if (quitting) {
                            break;
                        }
                        continue;
                    }

                    // 得到章节定价信息
                    PATH.getCartoonPaintHeadPath(task.bookId, String.valueOf(task.paintId));
                    // While CartoonHeadManager still lists this paint id as pending, neither the
                    // local epub nor a parsed header is used, and the task goes to the download
                    // branch.
                    boolean isCacheing = CartoonHeadManager.getInstance().pendingIds.contains(task.paintId);
                    if (FILE.isExist(task.epubPath) && !isCacheing) {
                        // 直接显示
                        sendCachedHeader(task);
                        continue;
                    } else {
                        // For book id 123 and paint id 45 the URL is URL_CHAP_FEE followed by
                        // 123&cp=45&rt=3 and FeeManager's getPk() value, then it passes through
                        // URL.appendURLParam.
                        String url = buildChapterUrl(task.bookId, task.paintId);
                        url = URL.appendURLParam(url);
                        PaintHeadDownloader downloader = new PaintHeadDownloader(url, task);
                        // A header already at the task path is parsed first. A non-null result
                        // avoids the download when the id is not pending.
                        CartoonChapter serverHead = CartoonHeadManager.getInstance().onParserCartoonHead(task.taskPath);

                        boolean headFileIsValid = !isCacheing && serverHead != null;
                        if (headFileIsValid) {
                            CartoonHeadManager.getInstance().sendHeadResult(task.messageType, task, serverHead);
                        } else {
                            // The downloader is given the same locker this thread waits on below.
                            downloader.setHeadLocker(getHeadLocker());
                            CartoonHeadManager.getInstance().add(downloader);
                            CartoonHeadManager.getInstance().start(task.taskPath);

                            BaseFragment fragment = APP.getCurrFragment();
                            HuaweiEventReporter.onEvent(fragment, "V011", new EventParams.EventParamsBuilder().bookId(task.bookId).bookName(task.bookName).chapterId(task.paintId + "").chapterName(task.chapterName).ifType("IF3").searchQuery(fragment == null ? null : fragment.getSearchQuery()).build().toHashMap());

                            // Waits only if the locker is not yet finished, so a download that
                            // completed earlier does not leave the thread blocked. Checking and
                            // waiting under one monitor keeps a notify from slipping in between. A
                            // notifyAll from quit() also ends this wait.
                            synchronized (getHeadLocker()) {
                                if (!getHeadLocker().finished) {
                                    getHeadLocker().wait();
                                }
                            }
                        }
                    }
                    // Without quitting, the loop goes back to take() for the next task.
                    if (!quitting) {
                        continue;
                    }
                    break;
                } catch (InterruptedException e) {
                    // An interrupt during take() or wait() is handled like the end of a task: the
                    // loop resumes unless quitting.
                    if (!quitting) {
                        continue;
                    }
                    break;
                } finally {
                    // Runs on every exit from the try, including continue and break, so each task
                    // taken leaves pendingTasks.
                    if (task != null) {
                        removeTaskByPath(task.taskPath);
                        // the path is free again: whoever released this worker (FeeManager.onExcuteLock) goes on
                        synchronized (getHeadLocker()) {
                            getHeadLocker().prepare();
                            getHeadLocker().notifyAll();
                        }
                    }
                }
            }
        }
    }

    /**
     * The thread starts as soon as the object is built, so tasks can be queued right away.
     */
    public CartoonHeadWorker() {
        workThread = new HeadWorkThread();
        workThread.start();
    }

    /**
     * When the path is already queued, no second entry is added. If the new request has a
     * different type that is a send-message type, the queued task takes that type and a fresh
     * timestamp instead.
     */
    private void enqueueTask(PendingHead newTask) {
        synchronized (pendingTasks) {
            if (pendingTasks.containsKey(newTask.taskPath)) {
                PendingHead existTask = pendingTasks.get(newTask.taskPath);
                if (newTask.messageType != existTask.messageType
                        && CartoonUtil.isSendMessage(newTask.messageType)) {
                    existTask.messageType = newTask.messageType;
                    PendingHead.refreshTimestamp(existTask);
                }
                return;
            }
            if (!registerTask(newTask)) {
                return;
            }
            taskQueue.add(newTask);
        }
    }

    /**
     * Returns true only when the path was not yet registered. The nested lock on pendingTasks is
     * re-entrant when called from enqueueTask.
     */
    private boolean registerTask(PendingHead newTask) {
        synchronized (pendingTasks) {
            if (!pendingTasks.containsKey(newTask.taskPath)) {
                LOG.I("LOG", "PaintId:" + newTask.paintId + " Path:" + newTask.taskPath);
                pendingTasks.put(newTask.taskPath, newTask);
                return true;
            }
            return false;
        }
    }

    /**
     * Clears only the path map; tasks already in taskQueue stay there.
     */
    private void clearTasks() {
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    private String buildChapterUrl(String bid, int pid) {
        String url = URL.URL_CHAP_FEE + bid + "&cp" + "=" + pid + "&rt=3" + FeeManager.getInstance().getPk();
        return url;
    }

    private void removeTaskByPath(String path) {
        synchronized (pendingTasks) {
            if (pendingTasks.containsKey(path)) {
                pendingTasks.remove(path);
            }
        }
    }

    public void addHeadTask(String epubPath, String path, String bookId, int paintId, int pageCount, int messageType, String bookName, String chapterName) {
        enqueueTask(new PendingHead(bookId, bookName, chapterName, paintId, pageCount, epubPath, messageType, path));
    }

    public void quit() {
        // The flag is set before any wake-up, so the thread, once woken, leaves the loop instead
        // of taking more work.
        quitting = true;

        try {
            synchronized (getHeadLocker()) {
                getHeadLocker().notifyAll();
            }
        } catch (Exception e) {

        }

        // a blank task wakes the worker thread blocked on take()
        enqueueTask(new PendingHead("", "", "", 0, 0, "", -1, ""));
        // Runs after the blank task is queued, so that task's path is also dropped from the map.
        clearTasks();
    }

    /**
     * One queued header request. messageType and createTime decide its rank and may change while
     * it waits.
     */
    public static class PendingHead implements Comparable<PendingHead> {
        public String bookId;
        public String bookName;
        public String chapterName;
        public int paintId;
        public int pageIndex;
        public String epubPath;
        public String drmPath;
        public int messageType;
        public String taskPath;
        private long createTime;

        public PendingHead(String bid, String bname, String cname, int pid, int pageCount, String epubFile, int messageType, String path) {
            this.bookId = bid;
            this.paintId = pid;
            this.pageIndex = pageCount;
            this.epubPath = epubFile;
            // An empty book id gives an empty DRM path. Otherwise the id must parse as an int:
            // book id 123 with paint id 45 asks DrmPathHelper for (123, 45), and a non-numeric id
            // throws NumberFormatException.
            this.drmPath = (StringUtil.isEmptyNull(bid)) ? "" : DrmPathHelper.getDRMTokenDownloadPath(Integer.parseInt(bid), pid);
            this.messageType = messageType;
            this.taskPath = path;
            this.chapterName = cname;
            this.bookName = bname;
            refreshTimestamp(this);
        }

        /**
         * Lets enqueueTask reset the time of a task it upgrades.
         */
        public static void refreshTimestamp(PendingHead head) {
            head.updateTimestamp();
        }

        private void updateTimestamp() {
            createTime = System.currentTimeMillis();
        }

        /**
         * Returns 1, -1 or 0. The queue takes the smallest element first. So a task ranks after
         * another whose type is a send-message type, and within the same type the newer task is
         * taken first.
         */
        @Override
        public int compareTo(PendingHead another) {
            int compareResult;
            // When the types differ but both are send-message types, or neither is, the result is
            // 0 and createTime is not compared.
            if (another.messageType != this.messageType) {
                boolean isSendMsg = CartoonUtil.isSendMessage(another.messageType);
                boolean thisIsSendMsg = CartoonUtil.isSendMessage(this.messageType);
                compareResult = Boolean.compare(isSendMsg, thisIsSendMsg);
            } else {
                // With another at time 1000 and this at 2000 the result is -1, so this newer task
                // is taken first.
                compareResult = Long.compare(another.createTime, this.createTime);
            }
            return compareResult;
        }
    }
}
