/*
 * Serves as the process-wide entry point for cartoon paint downloads. Each public request becomes
 * a TaskMessage with a numeric what code and goes through handleAction, which creates the
 * cartoon's tasker on demand and forwards the message. Codes 2, 7 and 17 first pass a network gate
 * that can stop or defer them behind a confirmation dialog. The onTask callbacks broadcast
 * CartoonPageInfo through APP.sendMessage. Most methods lock the instance first and then tasks,
 * and both locks are reentrant, so nested calls such as clear calling cancel do not block
 * themselves.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.threadpool.ThreadPool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one CartoonPaintTasker per cartoon id and routes every request to it as a TaskMessage. The
 * tasks map is also the lock for reading and changing that map.
 */
public class DownloadManager2 {
    /**
     * Insertion order is kept, so every loop visits cartoons in the order their taskers were first
     * created by handleAction.
     */
    public final LinkedHashMap<String, CartoonPaintTasker> tasks = new LinkedHashMap();
    /**
     * Stays null until the first getInstance call.
     */
    public static DownloadManager2 instance;
    /* Set once the user agreed to download over a non-Wi-Fi network */
    public static boolean mobileDataAllowed = false;

    /**
     * Runs on ThreadPool and clears one paint's cached data before saving that cartoon's cache.
     * Because clear comes first, the save persists the removal.
     */
    final class ClearPaintCacheTask implements Runnable {
        private String cartoonId;
        private int paintId;

        ClearPaintCacheTask(String cartoonId, int paintId) {
            this.cartoonId = cartoonId;
            this.paintId = paintId;
        }

        public final void run() {
            PaintChapterCache.getInstance().clear(this.cartoonId, this.paintId);
            PaintChapterCache.getInstance().save(this.cartoonId);
        }
    }

    /**
     * Clears every cached entry for one cartoon and, unlike the per-paint task, does not call save
     * afterwards.
     */
    class ClearCartoonCacheTask implements Runnable {
        final String cartoonId;

        ClearCartoonCacheTask(String cartoonId) {
            this.cartoonId = cartoonId;
        }

        public void run() {
            PaintChapterCache.getInstance().clear(this.cartoonId);
        }
    }

    /**
     * The second null check inside the class lock makes two threads racing past the first check
     * still create only one instance.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance != null) {
                    return instance;
                }
                instance = new DownloadManager2();
            }
        }
        return instance;
    }

    /**
     * Sends code 5 with no paint id, so it targets the cartoon's whole tasker.
     */
    public synchronized void cancel(String cartoonId) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 5;
        handleAction(cartoonId, action);
    }

    /**
     * Sends code 4 with the paint id in arg1.
     */
    public synchronized void cancel(String cartoonId, int paintId) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 4;
        action.arg1 = paintId;
        handleAction(cartoonId, action);
    }

    /**
     * Code 7 is one of the gated codes, so it may wait for the non-Wi-Fi dialog.
     */
    public synchronized void changeStatus(String cartoonId, int paintId) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 7;
        action.arg1 = paintId;
        handleAction(cartoonId, action);
    }

    /**
     * At most one match is handled because of the break. If no tasker has this id, nothing is
     * cancelled and the cache is left alone. The cancel runs synchronously under both locks, and
     * only the cache clearing moves to the pool.
     */
    public synchronized void clear(String cartoonId, int paintId) {
        synchronized (this.tasks) {
            for (Map.Entry<String, CartoonPaintTasker> entry : this.tasks.entrySet()) {
                CartoonPaintTasker tasker = entry.getValue();
                if (tasker != null && tasker.getCartoonId() != null && tasker.getCartoonId().equals(cartoonId)) {
                    cancel(cartoonId, paintId);
                    ThreadPool.submit(new ClearPaintCacheTask(cartoonId, paintId));
                    break;
                }
            }
        }
    }

    /**
     * A null or empty id, and a null or empty list, are ignored. Otherwise code 1 carries the list
     * in data and downloadId in arg2.
     */
    private void enqueue(String cartoonId, ArrayList<PaintDownloadController> taskers, int downloadId) {
        if (cartoonId == null || cartoonId.equals("")) {
            return;
        }
        if ((taskers == null ? 0 : taskers.size()) != 0) {
            CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
            action.what = 1;
            action.data = taskers;
            action.arg2 = downloadId;
            handleAction(cartoonId, action);
        }
    }

    /**
     * A tasker is created for an unknown id even when the message is a cancel or a pause.
     */
    private void handleAction(String cartoonId, CartoonPaintTasker.TaskMessage action) {
        if (action == null) {
            return;
        }
        // Only codes 2, 7 and 17 are checked, and only until mobileDataAllowed becomes true. A net
        // type of -1 drops the action after a toast, type 3 passes straight through, and every
        // other type defers the action behind the dialog.
        if ((action.what == 2 || action.what == 7 || action.what == 17) && !mobileDataAllowed) {
            switch (Device.getNetType()) {
                case -1:
                    APP.showToast(R.string.reminder_update_fail);
                    return;
                case 3:
                    break;
                default:
                    // Ask before downloading on a non-Wi-Fi network, then retry the action
                    showCartNetTypeDialog(new Runnable() {
                        @Override
                        public void run() {
                            // This runs after WifiWarnListener has set mobileDataAllowed, so the
                            // second pass skips the gate instead of opening the dialog again.
                            handleAction(cartoonId, action);
                        }
                    });
                    return;
            }
        }
        // Lookup, creation and dispatch happen under one lock, so concurrent calls for the same id
        // share a single tasker.
        synchronized (this.tasks) {
            CartoonPaintTasker tasker;
            if (!this.tasks.containsKey(cartoonId)) {
                tasker = new CartoonPaintTasker(cartoonId);
                this.tasks.put(cartoonId, tasker);
            }
            // Reading the map again covers both the newly created tasker and one that already
            // existed.
            tasker = this.tasks.get(cartoonId);
            if (tasker != null) {
                tasker.handleEvent(action);
            }
        }
    }

    /**
     * Returns null when no tasker exists for the id, and otherwise whatever the tasker reports.
     */
    public synchronized ArrayList<PaintDownloadController> getNoneFinishTaskers(String cartoonId) {
        synchronized (this.tasks) {
            if (!this.tasks.containsKey(cartoonId)) {
                return null;
            }
            CartoonPaintTasker tasker = this.tasks.get(cartoonId);
            return tasker != null ? tasker.getUnfinishedTasks() : null;
        }
    }

    /**
     * Merges the unfinished lists of all cartoons and sorts them with CartoonHeadUtil. The result
     * is never null and may be empty.
     */
    public synchronized ArrayList<PaintDownloadController> getNoneFinishTaskers() {
        ArrayList<PaintDownloadController> unfinishedTasks;
        CartoonPaintTasker tasker;
        ArrayList<PaintDownloadController> result = new ArrayList();
        synchronized (this.tasks) {
            for (Map.Entry<String, CartoonPaintTasker> entry : this.tasks.entrySet()) {
                tasker = entry.getValue();
                if (tasker != null) {
                    unfinishedTasks = tasker.getUnfinishedTasks();
                } else {
                    unfinishedTasks = null;
                }
                if (unfinishedTasks != null) {
                    result.addAll(unfinishedTasks);
                }
            }
        }
        CartoonHeadUtil.sortPaintTasker(result);
        return result;
    }

    /**
     * When no tasker is in memory, the count falls back to an int stored in SPHelper under the
     * cartoon id as its key, defaulting to 0.
     */
    public synchronized int getNoneFinishTasks(String cartoonId) {
        synchronized (this.tasks) {
            if (this.tasks.containsKey(cartoonId)) {
                return this.tasks.get(cartoonId).getCount(cartoonId);
            }
            return SPHelper.getInstance().getInt(cartoonId, 0);
        }
    }

    /**
     * Each tasker's own tasks list is locked while both counts are read, so the downloading and
     * waiting numbers come from the same state.
     */
    public synchronized int getRunningTaskersCount() {
        int result = 0;
        synchronized (this.tasks) {
            for (Map.Entry<String, CartoonPaintTasker> entry : this.tasks.entrySet()) {
                CartoonPaintTasker tasker = entry.getValue();
                ArrayList<PaintDownloadController> unfinishedtaskers = tasker != null ? tasker.getUnfinishedTasks() : null;
                if (unfinishedtaskers != null) {
                    synchronized (tasker.tasks) {
                        result += tasker.countDownloading() + tasker.countWaiting();
                    }
                }
            }
        }
        return result;
    }

    /**
     * The four callbacks post the ids 910004, 910005, 910003 and 910006 for error, progress,
     * finish and status change. Only progress also carries downloadSpeed.
     */
    public void onTaskError(PaintDownloadController task) {
        APP.sendMessage(910004, new CartoonPageInfo(task.bookId, task.paintId, task.getDownload()));
    }

    public void onTaskProgress(PaintDownloadController task) {
        APP.sendMessage(910005, new CartoonPageInfo(task.bookId, task.paintId, task.getDownload(), task.downloadSpeed));
    }

    public void onTaskFinish(PaintDownloadController task) {
        APP.sendMessage(910003, new CartoonPageInfo(task.bookId, task.paintId, task.getDownload()));
    }

    public void onTaskStatusChanged(PaintDownloadController task) {
        APP.sendMessage(910006, new CartoonPageInfo(task.bookId, task.paintId, task.getDownload()));
    }

    /**
     * Returns true only when a tasker exists for the cartoon and reports that it holds this paint.
     */
    public synchronized boolean isHavaTask(String cartoonId, int paintId) {
        synchronized (this.tasks) {
            if (this.tasks.containsKey(cartoonId)) {
                CartoonPaintTasker tasker = this.tasks.get(cartoonId);
                if (tasker != null && tasker.containsTask(paintId)) {
                    return true;
                }
                return false;
            }
            return false;
        }
    }

    /**
     * cancel runs before iter.remove while the entry still exists, so handleAction finds the key
     * and does not put a new one. An insert there would break the running iteration.
     */
    public synchronized void onCancelAll() {
        synchronized (this.tasks) {
            Iterator<Map.Entry<String, CartoonPaintTasker>> iter = this.tasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, CartoonPaintTasker> entry = iter.next();
                CartoonPaintTasker t = entry.getValue();
                ArrayList<PaintDownloadController> task = t != null ? t.getUnfinishedTasks() : null;
                if (task != null) {
                    String cartoonId = t.getCartoonId();
                    cancel(cartoonId);
                    t.markPaused();
                    ThreadPool.submit(new ClearCartoonCacheTask(cartoonId));
                }
                // Every entry is removed, including those with no unfinished list, so the map ends
                // empty.
                iter.remove();
            }
        }
    }

    /**
     * Sends code 3, which is not gated.
     */
    public synchronized void onPause(String cartoonId) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 3;
        handleAction(cartoonId, action);
    }

    /**
     * Only taskers that return a non-null unfinished list are paused. Their ids are already keys,
     * so handleAction adds no entry during the loop.
     */
    public synchronized void onPauseAll() {
        synchronized (this.tasks) {
            for (Map.Entry<String, CartoonPaintTasker> entry : this.tasks.entrySet()) {
                CartoonPaintTasker t = entry.getValue();
                ArrayList<PaintDownloadController> task = t != null ? t.getUnfinishedTasks() : null;
                if (task != null) {
                    onPause(t.getCartoonId());
                }
            }
        }
    }

    /**
     * Sends code 2, which goes through the network gate in handleAction.
     */
    public synchronized void onStartTaskers(String cartoonId) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 2;
        handleAction(cartoonId, action);
    }

    /**
     * Applies the same gate as handleAction once for all cartoons, so the user sees at most one
     * dialog. After confirmation the deferred doOnStartAll sees mobileDataAllowed as true.
     */
    public void onStartAll() {
        Runnable r;
        switch (Device.getNetType()) {
            case -1:
                APP.showToast(R.string.reminder_update_fail);
                return;
            case 3:
                break;
            default:
                if (!mobileDataAllowed) {
                    r = new Runnable() {
                        public void run() {
                            DownloadManager2.this.doOnStartAll();
                        }
                    };
                    showCartNetTypeDialog(r);
                    return;
                }
                break;
        }
        doOnStartAll();
    }

    /**
     * Starts each tasker that has a non-null unfinished list by sending code 2 for its cartoon.
     */
    public synchronized void doOnStartAll() {
        synchronized (this.tasks) {
            for (Map.Entry<String, CartoonPaintTasker> entry : this.tasks.entrySet()) {
                CartoonPaintTasker t = entry.getValue();
                ArrayList<PaintDownloadController> task = t != null ? t.getUnfinishedTasks() : null;
                if (task != null) {
                    onStartTaskers(t.getCartoonId());
                }
            }
        }
    }

    /**
     * Sends code 8 carrying the list, which is not gated, and then the gated start code 2, in that
     * order.
     */
    public synchronized void onStartWaitingTaskers(String cartoonId, ArrayList<PaintDownloadController> waitingTaskers) {
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 8;
        action.data = waitingTaskers;
        handleAction(cartoonId, action);
        onStartTaskers(cartoonId);
    }

    /**
     * A null or empty id is ignored. Otherwise gated code 17 is sent.
     */
    public synchronized void onStartWaitings(String cartoonId) {
        if (!StringUtil.isEmptyNull(cartoonId)) {
            CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
            action.what = 17;
            handleAction(cartoonId, action);
        }
    }

    /**
     * Sends the same gated code 17 as onStartWaitings, aimed at the item's cartoon. A null item is
     * ignored.
     */
    public synchronized void onUIError(CartoonPageInfo item) {
        if (item == null) {
            return;
        }
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 17;
        handleAction(item.mCartoonId, action);
    }

    /**
     * Sends code 9 with the item's paint id in arg1.
     */
    public synchronized void onUIFinish(CartoonPageInfo item) {
        if (item == null) {
            return;
        }
        CartoonPaintTasker.TaskMessage action = new CartoonPaintTasker.TaskMessage();
        action.what = 9;
        action.arg1 = item.mPaintId;
        handleAction(item.mCartoonId, action);
    }

    /**
     * Drops the tasker and marks it paused. Unlike onCancelAll, it sends no cancel and leaves the
     * cache alone.
     */
    public synchronized void quit(String cartoonId) {
        synchronized (this.tasks) {
            CartoonPaintTasker remove = this.tasks.remove(cartoonId);
            if (remove != null) {
                remove.markPaused();
            }
        }
    }

    /**
     * Acts only when a tasker exists and returns a non-null unfinished list.
     */
    public synchronized void startNext(String cartoonId) {
        synchronized (this.tasks) {
            if (this.tasks.containsKey(cartoonId)) {
                CartoonPaintTasker tasker = this.tasks.get(cartoonId);
                ArrayList<PaintDownloadController> unfinishedTasks = tasker != null ? tasker.getUnfinishedTasks() : null;
                if (unfinishedTasks != null) {
                    tasker.startNext();
                }
            }
        }
    }

    /**
     * Returns null for a null or empty id and for a cartoon with no tasker.
     */
    public synchronized DownloadInfo5 getDownLoadInfo(String cartoonId, int paintId) {
        if (cartoonId != null) {
            if (!cartoonId.equals("")) {
                synchronized (this.tasks) {
                    return this.tasks.containsKey(cartoonId) ? this.tasks.get(cartoonId).getDownload2(paintId) : null;
                }
            }
        }
        return null;
    }

    /**
     * Only constructs the controller. Nothing is queued until the result is passed to add.
     */
    public synchronized PaintDownloadController build(String cartoonId, int paintId, String url) {
        return new PaintDownloadController(cartoonId, paintId, url);
    }

    public synchronized PaintDownloadController build(String cartoonId, int paintId, String url, String encryptV5) {
        return new PaintDownloadController(cartoonId, paintId, url, encryptV5);
    }

    public synchronized void add(String cartoonId, ArrayList<PaintDownloadController> tagers, int downloadId) {
        enqueue(cartoonId, tagers, downloadId);
    }

    /**
     * Posts to the application handler so the dialog is built there. The one-element array is
     * shared by both dialog listeners: the footer listener writes the confirmation and the dismiss
     * listener reads it.
     */
    public void showCartNetTypeDialog(Runnable runnable) {
        final boolean[] isStart = new boolean[]{false};
        IreaderApplication.getInstance().getHandler().post(new WifiWarnRunnable(this, isStart, runnable));
    }
}
