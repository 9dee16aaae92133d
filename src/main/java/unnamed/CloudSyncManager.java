/*
 * Coordinates a reader's cloud sync: it starts backup, restore, shelf-list, note-list, note-upload
 * and delete requests as background tasks, and keeps a per-path queue of pending delete signs.
 * Each request method first checks a basic-service flag and does nothing when it is on; methods
 * that hand back a task return null in that case. Backup, restore and the two queue-only delete
 * methods also require the read config's auto-cloud switch. Each request carries the account's
 * user name and type and a URL passed through URL.appendURLParam, and is started with newTask().
 * The delete queue lives on the single instance from getInstance(), and every accessor of it is
 * synchronized on that instance.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CloudSyncManager {
    /**
     * Volatile, so a thread that skips the lock in getInstance still sees a fully constructed
     * object.
     */
    public static volatile CloudSyncManager instance;
    /**
     * Maps a path, which the queueing methods fill with a book id, to the delete signs queued for
     * it. LinkedHashMap keeps paths in the order they were first added. It is read and written
     * only through the synchronized methods below.
     */
    public LinkedHashMap<String, ArrayList<String>> pendingDeletes = new LinkedHashMap();

    /**
     * The outer null check avoids locking once the instance exists. The inner check, made under
     * the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static CloudSyncManager getInstance() {
        if (instance == null) {
            synchronized (CloudSyncManager.class) {
                if (instance == null) {
                    instance = new CloudSyncManager();
                }
            }
        }

        return instance;
    }

    /**
     * Backs up a single book, wrapped in a one-element list, and reports no result to the caller.
     * A bookId of 0 is skipped. The basic-service check here goes through PluginRely, while the
     * other methods ask BasicServiceManager.
     */
    public void tryBackUp2Cloud(long bookId, String bookName) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoCloud) {
            if (!PluginRely.isBasicServiceOn()) {
                if (bookId != 0L) {
                    ArrayList<Long> bookList = new ArrayList<>();
                    bookList.add(bookId);
                    CloudBackupTask thread = new CloudBackupTask(bookList, URL.appendURLParam(URL.URL_BACKUP), Account.getInstance().getUserName(), Account.getInstance().getUserType(), bookName);
                    thread.newTask();
                }
            }
        }
    }

    /**
     * The listener is set before newTask() so the restore result can reach resultCallBack. A zero
     * bookId, auto-cloud off or basic service on means no task runs and the callback is never
     * called.
     */
    public void tryCloudRestore(LayoutCore engine, long bookId, ResultCallback15 resultCallBack) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoCloud) {
            if (!BasicServiceManager.isBasicServiceOn()) {
                if (bookId != 0L) {
                    BaseSyncTask2 thread = new BaseSyncTask2(engine, bookId, URL.appendURLParam(URL.URL_RESTORE), Account.getInstance().getUserName(), Account.getInstance().getUserType());
                    thread.setListener(resultCallBack);
                    thread.newTask();
                }
            }
        }
    }

    /**
     * Unlike tryCloudRestore, this ignores the auto-cloud switch and takes a String book id.
     * Callers must handle a null return when basic service is on.
     */
    public AsyncTaskBase tryCloudRestoreNoteBook(String bookId, ResultCallback15 resultCallBack) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return null;
        } else {
            SyncRequestTask task = new SyncRequestTask(bookId, URL.appendURLParam(URL.URL_RESTORE), Account.getInstance().getUserName(), Account.getInstance().getUserType());
            task.setListener(resultCallBack);
            task.newTask();
            return task;
        }
    }

    /**
     * The query string is added before appendURLParam runs, so with updateTime 0 the base becomes
     * "...?cloudType=1&updateTime=0" before the common parameters are added.
     */
    public AsyncTaskBase loadCloudShelf(ListResultListener<CloudBook> cloudShelfCallback, long updateTime) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return null;
        } else {
            CloudBookListRequest cloudBookListRequest = new CloudBookListRequest(cloudShelfCallback, 1, Account.getInstance().getUserName(), Account.getInstance().getUserType(), URL.appendURLParam(URL.URL_CLOUDBOOKLIST_ALL + "?cloudType=1" + "&updateTime=" + updateTime));
            cloudBookListRequest.newTask();
            return cloudBookListRequest;
        }
    }

    public AsyncTaskBase loadCloudMyNoteBookList(ResultCallback15 resultCallBack) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return null;
        } else {
            String url = URL.URL_CLOUD_MY_NOTEBOOK;
            url = URL.appendURLParam(url);
            // queryType is appended after the common parameters, joined with "&".
            url += "&queryType=2";
            CloudNoteBookListLoader loader = new CloudNoteBookListLoader(url, Account.getInstance().getUserName(), Account.getInstance().getUserType());
            loader.setListener(resultCallBack);
            loader.newTask();
            return loader;
        }
    }

    /**
     * This paging overload builds "?cloudType=1&pageIndex=N" before appendURLParam, and returns
     * nothing, so a caller cannot keep or cancel the request.
     */
    public void loadCloudShelf(ListResultListener<CloudBook> cloudShelfCallback, int pageIndex) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        String url = URL.URL_CLOUDBOOKLIST;
        url += "?cloudType=1";
        url += "&pageIndex=" + pageIndex;
        url = URL.appendURLParam(url);
        CloudBookListRequest thread = new CloudBookListRequest(cloudShelfCallback, 1, Account.getInstance().getUserName(), Account.getInstance().getUserType(), url);
        thread.newTask();
    }

    public void tryUpdateNote(BookReadingInfo bookReadingInfo, Remark remark, String url) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        // The backup URL and the caller's url are both passed to the upload request. Neither the
        // auto-cloud switch nor the note contents are checked here.
        BookNoteUploadRequest request = new BookNoteUploadRequest(bookReadingInfo, remark, URL.appendURLParam(URL.URL_BACKUP), Account.getInstance().getUserName(), Account.getInstance().getUserType(), url);
        request.newTask();
    }

    /**
     * Only queues the signs through addDelete; nothing is sent to the server by this call.
     */
    public void tryDeleteCloud(int cloudType, String bookId, ArrayList<String> list) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoCloud) {
            if (!BasicServiceManager.isBasicServiceOn()) {
                this.addDelete(bookId, list);
            }
        }
    }

    /**
     * Same queueing as the three-argument tryDeleteCloud, with the book id and type arguments in
     * the other order.
     */
    public void tryDeleteCloudClearALL(String bookId, int cloudType, ArrayList<String> list) {
        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoCloud) {
            if (!BasicServiceManager.isBasicServiceOn()) {
                this.addDelete(bookId, list);
            }
        }
    }

    /**
     * Sends the delete request at once, with the callback attached before newTask(). Only the
     * basic-service flag is checked, not the auto-cloud switch.
     */
    public AsyncTaskBase tryDeleteCloud(int cloudType, String bookId, ArrayList<String> list, ResultCallback15 resultCallBack) {
        if (BasicServiceManager.isBasicServiceOn()) {
            return null;
        } else {
            CloudDeleteRequest thread = new CloudDeleteRequest(cloudType, bookId, list, Account.getInstance().getUserName(), Account.getInstance().getUserType(), URL.appendURLParam(URL.URL_CLOUD_DEL));
            thread.setListener(resultCallBack);
            thread.newTask();
            return thread;
        }
    }

    /**
     * Drops every queued sign for the path. A null or empty path is ignored.
     */
    public synchronized void clear(String path) {
        if (StringUtil.isEmptyNull(path)) {
            return;
        }

        this.pendingDeletes.remove(path);
    }

    /**
     * Appends the whole list without checking for duplicates. Queued [s1] plus [s1, s2] gives [s1,
     * s1, s2] for that path. A null or empty path or list is ignored, as is any call while basic
     * service is on.
     */
    public synchronized void addDelete(String path, ArrayList<String> list) {
        if (StringUtil.isEmptyNull(path) || list == null || list.isEmpty()) {
            return;
        }

        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        if (this.pendingDeletes != null) {
            ArrayList<String> pendingSigns = this.pendingDeletes.get(path);
            if (pendingSigns == null) {
                pendingSigns = new ArrayList();
            }

            // The put is needed the first time, when pendingSigns is the fresh list. For an
            // existing entry it stores the same list again.
            pendingSigns.addAll(list);
            this.pendingDeletes.put(path, pendingSigns);
        }
    }

    /**
     * Only the sign is checked for emptiness here; the path is used as given.
     */
    public synchronized void addDelete(String path, String sign) {
        if (StringUtil.isEmptyNull(sign)) {
            return;
        }

        if (BasicServiceManager.isBasicServiceOn()) {
            return;
        }
        if (this.pendingDeletes != null) {
            ArrayList<String> list = this.pendingDeletes.get(path);
            if (list == null) {
                list = new ArrayList();
            }

            // Keeps each sign at most once per path: queued [s1] plus s1 leaves [s1], while plus
            // s2 gives [s1, s2].
            if (list.contains(sign)) {
                return;
            } else {
                list.add(sign);
                this.pendingDeletes.put(path, list);
            }
        }
    }

    /**
     * Returns the map's own list, so changes the caller makes to it show in the queue. Returns
     * null for an empty path or a path with nothing queued.
     */
    public synchronized ArrayList<String> getDelete(String path) {
        ArrayList<String> list = null;
        if (StringUtil.isEmptyNull(path)) {
            return null;
        }

        list = this.pendingDeletes.get(path);
        return list;
    }
}
