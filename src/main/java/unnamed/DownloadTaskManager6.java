/*
 * Manages book downloads on top of BaseDownloadManager, allowing one running task at a time and
 * queuing any further starts. It also keeps in step with the download manager owned by
 * ReadOrderTaskManager: status changes are forwarded to it, lookups fall back to it, and on init
 * it receives restored type-24 books. init restores unfinished books from the database. The
 * startTask overloads either hand the task to FeeManager or save it and start it through the
 * single-slot check. The shared instance is created lazily under the class lock.
 */
package unnamed;

import android.database.Cursor;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;

public class DownloadTaskManager6 extends BaseDownloadManager {

    public static DownloadTaskManager6 instance = null;

    public boolean orderPack;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ORDER_PACK = 1;

    /**
     * newKey is not read; the old task is removed by oldKey and the new task is added under
     * whatever key addTask uses.
     */
    public void replaceTask(String oldKey, String newKey, DownloadTask7 task) {
        removeTask(oldKey);
        addTask(task);
    }

    @Override
    public void changeTaskStatus(String key) {
        super.changeTaskStatus(key);
        // Both managers receive the change, so tasks held by the read-order manager see it as
        // well.
        ReadOrderTaskManager.getInstance().getDownloadManager().changeTaskStatus(key);
        if (CloudBookDownloader.getInstance().isDownLoading()) {
            DownloadTask7 bk = get(key);
            if (bk != null && bk instanceof BookDownloadTask4) {
                BookDownloadTask4 book = (BookDownloadTask4) bk;
                int status = book.mDownloadInfo.downloadStatus;
                // Any status other than 1 and 3 tells the cloud downloader that this book is
                // finished. Statuses 1 and 3 leave it waiting.
                if (status != 1 && status != 3) {
                    CloudBookDownloader.getInstance().finish(book.getBookID());
                }
                LOG.I("ireader2", "changeTaskStatus end");
            }
        }
    }

    public static DownloadTaskManager6 getInstance() {
        synchronized (DownloadTaskManager6.class) {
            if (instance != null) return instance;
            instance = new DownloadTaskManager6();
            return instance;
        }
    }

    @Override
    public int getMAXExecNum() {
        // Limits this manager to one concurrent download, matching the getRunTaskCount check in
        // startTask.
        return 1;
    }

    @Override
    public void init() {
        super.init();
        // Rows with a non-zero downstatus are restored, the most recently read first, so they join
        // the queue in that order.
        Cursor cur = DBAdapter.getInstance().queryBooks("downstatus <> 0", "readlasttime desc", null);
        int count = 0;
        if (cur != null) {
            count = cur.getCount();
        }
        // A null cursor gives a count of 0 and takes this early return.
        if (count <= 0) {
            Util.close(cur);
            return;
        }
        cur.moveToFirst();
        for (int i = 0; i < count; i++) {
            int id = cur.getInt(cur.getColumnIndex("bookid"));
            int type = cur.getInt(cur.getColumnIndex("type"));
            String downUrl = cur.getString(cur.getColumnIndex("downurl"));
            String path = cur.getString(cur.getColumnIndex("path"));
            int totalSize = cur.getInt(cur.getColumnIndex("downtotalsize"));
            HashMap<String, Object> objData = new HashMap<String, Object>();
            objData.put("getDRMAuth", false);
            Cursor cur_cut = null;
            try {
                // Catalog lookup failures are logged and the book is still restored, just without
                // the resource fields.
                cur_cut = DBAdapter.getInstance().queryCatalogItemById(cur.getLong(cur.getColumnIndex("_id")));
                if (cur_cut != null && cur_cut.moveToFirst()) {
                    objData.put("resourceName", cur_cut.getString(cur_cut.getColumnIndex("resource_name")));
                    objData.put("resourceId", cur_cut.getInt(cur_cut.getColumnIndex("resource_id")));
                    objData.put("resourceType", cur_cut.getInt(cur_cut.getColumnIndex("resource_type")));
                    objData.put("resourceVersion", cur_cut.getInt(cur_cut.getColumnIndex("resource_version")));
                }
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                Util.close(cur_cut);
            }
            // Type 24 books go to the read-order manager and all other types to this manager; both
            // paths give the task status 2.
            if (type == 24) {
                DownloadTask7 task = new BookDownloadTask(false);
                task.init(URL.appendURLParam(downUrl), path, totalSize, true);
                task.mDownloadInfo.downloadStatus = 2;
                ReadOrderTaskManager.getInstance().getDownloadManager().addTask(task);
            } else {
                createTask(id, downUrl, path, totalSize, 2, objData);
            }
            cur.moveToNext();
        }
        cur.close();
    }

    @Override
    public DownloadInfo5 getDownloadInfo(String path) {
        DownloadInfo5 info = super.getDownloadInfo(path);
        DownloadTask7 task = ReadOrderTaskManager.getInstance().getDownloadManager().get(path);
        // && binds tighter than ||. The read-order manager's info is used when this manager has
        // none, or when that manager holds the task at status 1.
        if (info == null
                || task != null && task.mDownloadInfo.downloadStatus == 1) {
            info = ReadOrderTaskManager.getInstance().getDownloadManager().getDownloadInfo(path);
        }
        return info;
    }

    private String createTaskDefault(int id, String url, String path, int size, HashMap<String, Object> objData) {
        return createTask(id, url, path, size, 0, objData);
    }

    private String createTask(int id, String url, String path, int size, int status, HashMap<String, Object> objData) {
        return createAndAddTask(id, url, path, size, status, objData, false, null);
    }

    /**
     * 如果正在下载，等待 下载下一任务
     */
    @Override
    public void startTask(String path) {
        startTask(path, null);
    }

    @Override
    public void startTask(String path, String url) {
        // With a task already running, the new one is queued rather than started; a non-empty URL
        // is stored on the task first.
        if (getRunTaskCount() >= 1) {
            if (url == null || url.length() <= 0) {
                this.waitingTask(path);
            } else {
                this.setTaskURL(path, url);
                this.waitingTask(path);
            }
            return;
        }
        super.startTask(path, url);
    }

    public String startTask(int id, String path, int size, String feeURL, String url, HashMap<String, Object> objData) {
        // A path that already has a task returns at once, with no fee or restart.
        if (isHaveTask(path)) return path;
        createTaskDefault(id, url, path, size, objData);
        // With a fee URL, FeeManager takes over and the task is neither saved nor started here;
        // otherwise it is saved and started through the single-slot check.
        if (feeURL != null && feeURL.length() > 0) {
            FeeManager.getInstance().startFee(URL.appendURLParam(feeURL), path, 1);
        } else {
            saveTask(path);
            this.startTask(path);
        }
        return path;
    }

    public String getEBK3FeeURL(int id) {
        return URL.appendURLParam(URL.URL_CHAP_FEE + id + "&rt=3");
    }

    public String startTask(int id, String path, int size, String feeURL, boolean autoDownload, HashMap<String, Object> objData) {
        return startTask(id, path, size, feeURL, autoDownload, objData, false, null);
    }

    public String startTask(int id, String path, int size, String feeURL, boolean autoDownload, HashMap<String, Object> objData, boolean isDownloadSyncBook, String tmpCloudPath) {
        if (isHaveTask(path)) return path;
        // feeURL is passed as the task's download URL, and the task is created with status 2
        // rather than the 0 used by the other overload.
        createAndAddTask(id, feeURL, path, size, 2, objData, isDownloadSyncBook, tmpCloudPath);
        saveTask(path);
        if (isDownloadSyncBook) {
            // Sync-book downloads call the base startTask and skip this class's one-running-task
            // queueing; other tasks start only when autoDownload is set, otherwise they stay saved
            // but idle.
            super.startTask(path);
        } else if (autoDownload) {
            this.startTask(path);
        }
        return path;
    }

    private String createAndAddTask(int id, String url, String path, int size, int status, HashMap<String, Object> objData, boolean isDownloadSyncBook, String tmpCloudPath) {
        BookDownloadTask4 task = new BookDownloadTask4();
        // The sync-book flag and temporary cloud path are set before init so that init can see
        // them.
        task.mIsDownloadSyncBook = isDownloadSyncBook;
        task.mCloudTmpPath = tmpCloudPath;
        task.init(id, url, path, size, objData);
        task.mDownloadInfo.downloadStatus = status;
        addTask(task);
        return path;
    }

    public static void showTaskProgressDialog(String taskTag, String tip) {
        APP.showProgressDialog(UiStrings.OPENING_TIP, new APP.MessageCallback() {
            @Override
            public void onCancel(Object msg) {
                // Cancelling the dialog treats its message as the task key, so the message must be
                // a String path.
                DownloadTaskManager6.getInstance().cancelTask((String) msg);
            }
        }, tip);
    }

    public boolean isOrderPack() {
        return orderPack;
    }

    public void setOrderPack(boolean orderPack) {
        this.orderPack = orderPack;
    }
}
