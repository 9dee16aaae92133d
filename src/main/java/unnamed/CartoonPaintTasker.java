/*
 * Keeps the download queue for one cartoon's paints, keyed by paintId in a TreeMap so every scan
 * runs in ascending id order. Callers send TaskMessage objects to handleEvent, which holds the
 * map's lock and dispatches to private routines that add, pause, resume, toggle, cancel or start
 * controllers. Every start decision computes free slots as 1 minus the number of controllers whose
 * status is 1 (downloading), so a controller is only started when none reads as downloading. Adds
 * and removals write the queue size to SPHelper, and getCount falls back to that stored value when
 * the map is empty.
 */
package unnamed;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 漫画下载的帮助类，用于管理漫画下载的队列
 *
 */
public class CartoonPaintTasker {
    // 下载状态：1 下载中，2 已暂停，3 等待中，4 已完成
    public final TreeMap<Integer, PaintDownloadController> tasks = new TreeMap();
    public boolean paused;
    /**
     * Part of every paint and head path built here, and the SPHelper key under which the removal
     * paths store the queue size.
     */
    public String cartoonId;

    public CartoonPaintTasker(String cartoonId) {
        this.cartoonId = cartoonId;
    }

    /**
     * Adds each controller whose paint file is not yet on disk and whose paintId is not already
     * queued, so finished or repeated paints are skipped; a null list counts as empty. Mode 2
     * pauses and mode 3 marks each new controller as waiting before it is stored, any other mode
     * leaves its state as it is, and nothing is started here.
     */
    private void addTasks(ArrayList<PaintDownloadController> downloadControllers, int mode) {
        synchronized (tasks) {
            int size = downloadControllers == null ? 0 : downloadControllers.size();
            for (int i = 0; i < size; i++) {
                PaintDownloadController want = downloadControllers.get(i);
                if (!FILE.isExist(PATH.getPaintPath(cartoonId, String.valueOf(want.paintId))) &&
                        !tasks.containsKey(want.paintId)) {
                    switch (mode) {
                        case 2:
                            want.pause2();
                            break;
                        case 3:
                            want.waiting();
                            break;
                    }

                    PaintChapterCache.getInstance().addChapter(want.bookId, want.paintId, want.downloadHeadUrl);
                    tasks.put(want.paintId, want);

                    // Written after each insert under the controller's bookId, so adding three new
                    // paints to an empty map stores 1, then 2, then 3.
                    SPHelper.getInstance().setInt(want.bookId, tasks.size());
                }
            }
        }
    }

    /**
     * Dispatches on message.what: arg1 carries a paintId for STOP, FILTER and REMOVE_ONE, arg2 the
     * add mode for ADD, and data an ArrayList of controllers for ADD and REPLACE; unknown codes do
     * nothing. The helpers' own synchronized blocks re-enter this same lock, so each whole action
     * runs atomically.
     */
    public void handleEvent(TaskMessage message) {
        synchronized (tasks) {
            switch (message.what) {
                case TaskMessage.TYPE_ADD:
                    addTasks((ArrayList<PaintDownloadController>) message.data, message.arg2);
                    break;
                case TaskMessage.TYPE_UPDATE:
                    resumeTasks();
                    break;
                case TaskMessage.TYPE_WAIT:
                    stopAll();
                    break;
                case TaskMessage.TYPE_STOP:
                    cancelTask(message.arg1);
                    break;
                case TaskMessage.TYPE_CANCEL:
                    clearAll();
                    break;
                case TaskMessage.TYPE_FILTER:
                    updateTaskState(message.arg1);
                    break;
                case TaskMessage.TYPE_REMOVE_ONE:
                    // The entry is removed without being cancelled, and startWaiting then lets the
                    // next waiting paint use the freed slot.
                    removeTask(message.arg1);
                    startWaiting();
                    break;
                case TaskMessage.TYPE_REPLACE:
                    ArrayList<PaintDownloadController> replaceList = (ArrayList<PaintDownloadController>) message.data;
                    if (replaceList != null && replaceList.size() > 0) {
                        // Passing TYPE_WAIT (3) as the mode makes addTasks mark the new
                        // controllers as waiting, so the startWaiting call that follows can pick
                        // the first of them.
                        addTasks(replaceList, TaskMessage.TYPE_WAIT);
                    }
                    startWaiting();
                    break;
                case TaskMessage.TYPE_START_WAITING:
                    startWaiting();
                    break;
            }
        }
    }

    /**
     * Drops the entry without touching its controller, unlike cancelTask; the stored size is
     * rewritten only when something was actually removed.
     */
    private void removeTask(int paintId) {
        synchronized (tasks) {
            if (tasks.containsKey(paintId)) {
                tasks.remove(paintId);
                SPHelper.getInstance().setInt(cartoonId, tasks.size());
            }
        }
    }

    /**
     * Toggles one queued paint by its current status: downloading (1) is paused and the next
     * waiting paint started; paused (2) starts if a slot is free and otherwise becomes waiting;
     * waiting (3) or any unknown status starts if free and otherwise pauses; finished (4) is left
     * alone. Example: with another paint downloading, spaceForDownloading is 1 - 1 = 0, so a
     * paused paint becomes waiting instead of starting.
     */
    private void updateTaskState(int paintId) {
        synchronized (tasks) {
            // Computed before the switch, so it also counts this paint when it is itself
            // downloading; that branch does not read it.
            int spaceForDownloading = 1 - countDownloading();
            if (tasks.containsKey(paintId)) {
                PaintDownloadController download = tasks.get(paintId);
                if (download == null) return;

                switch (download.getDownload().downloadStatus) {
                    case 3:
                        if (spaceForDownloading > 0) {
                            download.startDownload();
                        } else {
                            download.pause2();
                        }
                        break;
                    case 2:
                        if (spaceForDownloading > 0) {
                            download.startDownload();
                        } else {
                            download.waiting();
                        }
                        break;
                    case 4:
                        break;
                    case 1:
                        download.pause2();
                        startWaiting();
                        break;
                    default:
                        if (spaceForDownloading > 0) {
                            download.startDownload();
                        } else {
                            download.pause2();
                        }
                }
            }
        }
    }

    /**
     * Starts waiting (status 3) controllers in ascending paintId order until the free slots are
     * used, so with the limit of one only the first waiting entry starts. When the device reports
     * network type -1, each unfinished entry visited is paused instead, and since nothing starts
     * then, the scan covers the whole map; entries with a null download record are skipped.
     */
    private void startWaiting() {
        LOG.I("Tasker", "---startWaiting----");
        synchronized (tasks) {
            int downloadingSlots = 1 - countDownloading();
            // Returns at once while a paint is downloading, because 1 - 1 = 0.
            if (downloadingSlots <= 0) return;

            int started = 0;
            Set<Map.Entry<Integer, PaintDownloadController>> entrySet = tasks.entrySet();
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = entrySet.iterator();

            while (iter.hasNext() && started < downloadingSlots) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController downloadController = entry.getValue();
                // Read once per entry, so a network change during the scan affects only the
                // entries not yet visited.
                int netType = DeviceInfor.getNetType(APP.getAppContext());

                DownloadInfo5 dm = downloadController.getDownload();

                if (dm == null) continue;

                if (netType == -1 && dm.downloadStatus != 4) {
                    downloadController.pause2();
                    continue;
                }

                if (dm.downloadStatus == 3) {
                    started++;
                    downloadController.startDownload();
                }
            }
        }
    }

    /**
     * Cancels the head download for this paint first, even when the paint is not queued; a queued
     * controller is then removed, the stored size rewritten and cancel2 called. No other paint is
     * started here.
     */
    private void cancelTask(int paintId) {
        synchronized (tasks) {
            CartoonHeadManager.getInstance().cancel(PATH.getCartoonPaintHeadPath(cartoonId, String.valueOf(paintId)));

            if (tasks.containsKey(paintId)) {
                PaintDownloadController download = tasks.remove(paintId);

                SPHelper.getInstance().setInt(cartoonId, tasks.size());

                if (download != null) {
                    download.cancel2();
                }
            }
        }
    }

    /**
     * Stores a count of 0 before taking the lock, then empties the map through the iterator, which
     * lets a TreeMap shrink mid-scan without a ConcurrentModificationException. Each entry's head
     * download is cancelled, and finished controllers (status 4) are removed but not cancelled.
     */
    private void clearAll() {
        SPHelper.getInstance().setInt(cartoonId, 0);
        synchronized (tasks) {
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = tasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController download = entry.getValue();

                iter.remove();

                CartoonHeadManager.getInstance().cancel(
                        PATH.getCartoonPaintHeadPath(cartoonId, String.valueOf(download.paintId)));
                // 已完成的任务不取消
                if (download.getDownload().downloadStatus != 4) {
                    download.cancel2();
                }
            }
        }
    }

    /**
     * Pauses every controller that has a download record and is not finished (4), waiting ones
     * included; nothing is started.
     */
    private void stopAll() {
        synchronized (tasks) {
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = tasks.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController paintTasker = entry.getValue();
                DownloadInfo5 download = paintTasker.getDownload();
                if (download != null && download.downloadStatus != 4) {
                    paintTasker.pause2();
                }
            }
        }
    }

    /**
     * Skips finished and already downloading entries; each other entry is started when no
     * controller reads as downloading and is otherwise marked waiting. Slots are recomputed for
     * each entry, so once a started controller reports status 1 the remaining entries fall back to
     * waiting.
     */
    private void resumeTasks() {
        synchronized (tasks) {
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = tasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController tastker = entry.getValue();

                DownloadInfo5 dm = tastker.getDownload();

                if (dm.downloadStatus == 4 || dm.downloadStatus == 1) {
                    continue;
                }

                int downloadingSlots = 1 - countDownloading();
                if (downloadingSlots <= 0) {
                    tastker.waiting();
                    continue;
                }

                tastker.startDownload();
            }
        }
    }

    public void markPaused() {
        paused = true;
    }

    /**
     * Returns null when the paint is not queued; reads without taking the lock.
     */
    public DownloadInfo5 getDownload2(int paintId) {
        PaintDownloadController down = tasks.get(paintId);
        if (down == null) return null;

        return down.getDownload();
    }

    public String getCartoonId() {
        return cartoonId;
    }

    /**
     * With an empty map, the count persisted by the add and removal paths is returned for bookId;
     * otherwise it counts queued controllers that are not finished, paused and waiting ones
     * included.
     */
    public int getCount(String bookId) {
        if (tasks == null || tasks.size() == 0) {
            return SPHelper.getInstance().getInt(bookId, 0);
        }

        int count = 0;
        synchronized (tasks) {
            Set<Map.Entry<Integer, PaintDownloadController>> taskers = tasks.entrySet();
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = taskers.iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController paintTasker = entry.getValue();
                DownloadInfo5 dm = paintTasker.getDownload();
                if (dm.downloadStatus != 4) {
                    count += 1;
                }
            }
        }
        return count;
    }

    /**
     * Reads without locking; every caller in this class holds the tasks lock when it uses this to
     * compute free slots.
     */
    public int countDownloading() {
        int count = 0;
        Set<Map.Entry<Integer, PaintDownloadController>> entrySet = tasks.entrySet();
        Iterator<Map.Entry<Integer, PaintDownloadController>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, PaintDownloadController> entry = iter.next();
            PaintDownloadController paintTasker = entry.getValue();
            if (paintTasker.getDownload().downloadStatus == 1) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Collects every controller that is not finished into a new list; lists of 0 or 1 are returned
     * as they are, larger ones are ordered by CartoonUtil.sortPaintTasker.
     */
    public ArrayList<PaintDownloadController> getUnfinishedTasks() {
        ArrayList<PaintDownloadController> downloadControllers = new ArrayList<>();
        synchronized (tasks) {
            Set<Map.Entry<Integer, PaintDownloadController>> taskers = tasks.entrySet();
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = taskers.iterator();

            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController paintTasker = entry.getValue();
                DownloadInfo5 dm = paintTasker.getDownload();
                if (dm.downloadStatus != 4) {
                    downloadControllers.add(paintTasker);
                }
            }
        }

        if (downloadControllers.size() < 2) return downloadControllers;

        CartoonUtil.sortPaintTasker(downloadControllers);

        return downloadControllers;
    }

    /**
     * Copies all controllers into a new list, taken without the lock, and orders it by ascending
     * paintId.
     */
    public ArrayList<PaintDownloadController> getAllTasks() {
        ArrayList<PaintDownloadController> downloadControllers = new ArrayList<>(tasks.values());
        if (downloadControllers.size() < 2) return downloadControllers;

        Collections.sort(downloadControllers, new Comparator<PaintDownloadController>() {
            @Override
            public int compare(PaintDownloadController c1, PaintDownloadController c2) {
                return c1.paintId > c2.paintId ? 1 : -1;
            }
        });

        return downloadControllers;
    }

    /**
     * Counts status 3 controllers without taking the lock.
     */
    public int countWaiting() {
        int count = 0;
        Set<Map.Entry<Integer, PaintDownloadController>> entrySet = tasks.entrySet();
        Iterator<Map.Entry<Integer, PaintDownloadController>> iter = entrySet.iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, PaintDownloadController> entry = iter.next();
            PaintDownloadController tasker = entry.getValue();
            if (tasker.getDownload().downloadStatus == 3) {
                count += 1;
            }
        }
        return count;
    }

    public boolean containsTask(int paintId) {
        return tasks.containsKey(paintId);
    }

    /**
     * Looks only at the first waiting controller in paintId order: it starts if nothing is
     * downloading, and the loop breaks either way, so a busy slot leaves every waiting paint
     * untouched.
     */
    public void startNext() {
        synchronized (tasks) {
            Set<Map.Entry<Integer, PaintDownloadController>> entrySet = tasks.entrySet();
            Iterator<Map.Entry<Integer, PaintDownloadController>> iter = entrySet.iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, PaintDownloadController> entry = iter.next();
                PaintDownloadController tasker = entry.getValue();
                if (tasker.getDownload().downloadStatus
                        != 3)
                    continue;

                int downloadingSlots = 1 - countDownloading();
                if (downloadingSlots > 0)
                    tasker.startDownload();

                break;
            }
        }
    }

    /**
     * Carrier for handleEvent: what selects the action, arg1 holds a paintId, arg2 the add mode
     * and data the controller list. TYPE_WAIT also serves as add mode 3 in the REPLACE path.
     */
    public static class TaskMessage {
        // 添加任务
        public static final int TYPE_ADD = 1;
        // 恢复所有任务
        public static final int TYPE_UPDATE = 2;
        // 暂停所有任务
        public static final int TYPE_WAIT = 3;
        // 取消单个任务
        public static final int TYPE_STOP = 4;
        // 取消全部任务
        public static final int TYPE_CANCEL = 5;
        // 切换单个任务的状态
        public static final int TYPE_FILTER = 7;

        // 以等待状态添加任务
        public static final int TYPE_REPLACE = 8;
        /**
         * Removes one paint without cancelling it, then starts the next waiting one.
         */
        public static final int TYPE_REMOVE_ONE = 9;

        public static final int TYPE_START_WAITING = 17;
        public Object data;
        public int arg1;
        public int arg2;
        public int what;
    }
}
