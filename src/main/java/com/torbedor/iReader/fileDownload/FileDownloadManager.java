/*
 * Keeps one lazily created registry of download tasks keyed by file path, shares that same map
 * with a DownloadScheduler that saves and runs the tasks, and reports task changes to a UI
 * listener as numeric event codes. Callers register a task with add, then drive it with start,
 * pause and cancel using the same path key. Many public methods are synchronized on the instance,
 * so map reads and writes made through them do not interleave. APK tasks (type 6) are held to
 * MAX_APK_TASK_COUNT at status 1 at once: start puts extra ones into waiting, and
 * startAPKWaitingTask restarts status-3 ones up to the cap. Recommended books (type 9) are turned
 * into BookItem rows and inserted into or purged from the shelf database, at most
 * MAX_SHOW_RECOMMEND_BOOK_COUNT at a time.
 */
package com.torbedor.iReader.fileDownload;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CartoonUtil;
import unnamed.ClubPlayerController;
import unnamed.BookInfo4;
import unnamed.BookShelfRecommender;
import unnamed.DownloadPathManager;
import unnamed.DownloadProperty;
import unnamed.DownloadScheduler;
import unnamed.DownloadServiceHelper;
import unnamed.StringUtil;
import unnamed.UIEventListener;

/**
 * 文件下载器
 *
 */
public class FileDownloadManager {
    /**
     * APK类型任务允许的最大同时下载数
     */
    public static final int MAX_APK_TASK_COUNT = 3;

    /**
     * Key in DownloadProperty.mFileInforExt whose value is parsed as the integer book id; a
     * missing or non-numeric value leaves the id at 0.
     */
    public static final String BOOK_ID = "bookId";

    /**
     * 默认最大展示推荐图书的个数
     */
    public static final int MAX_SHOW_RECOMMEND_BOOK_COUNT = 2;

    /**
     * Position argument given to insertRecommendBookToOrder for each recommended book placed on
     * the shelf.
     */
    public static final int RECOMMEND_BOOK_DEFAULT_POSITION = 4;

    /**
     * Created in the constructor and handed the same map object as downloadTasks, so tasks added
     * or removed here are seen by the scheduler without copying.
     */
    public DownloadScheduler scheduler;

    /**
     * Iteration follows insertion order; putting an existing key again keeps its first position,
     * so scans such as startAPKWaitingTask reach older tasks first.
     */
    public LinkedHashMap<String, FileDownload> downloadTasks;

    /**
     * Receives event codes 1 (addTaskToScheduler), 3 (notifyTaskEvent), 4 (onChangeStatus, cancel)
     * and 5 (cancel); setDownloadListener can make it null, which every sender checks.
     */
    public UIEventListener uiListener;

    /**
     * volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    public static volatile FileDownloadManager instance = null;

    public FileDownloadManager() {
        // The map must exist before setTaskMap, or the scheduler would hold a null map.
        downloadTasks = new LinkedHashMap<String, FileDownload>();
        scheduler = new DownloadScheduler();
        scheduler.setTaskMap(downloadTasks);
        setDefaultDownloadListener();
    }

    /**
     * 根据一些条件来限制推荐书的个数
     *
     * @param recommendBooks 要限制的书集合
     * @return
     */
    private ArrayList<DownloadProperty> limitRecommendBooks(ArrayList<DownloadProperty> recommendBooks) {
        // When the stored integer reaches the threshold, the list is returned untouched.
        // Otherwise, for [A,B,C,D] all already in the book table, rows A and B are deleted,
        // badRepeat ends as [C,D], and [A,B] is returned.
        int newBookCount = SPHelperTemp.getInstance().getInt("iReader_version_hua_wei", 0);
        if (newBookCount >= 83107200) {
            return recommendBooks;
        }
        if (recommendBooks == null || recommendBooks.size() == 0) {
            return recommendBooks;
        }
        ArrayList<DownloadProperty> badRepeat = new ArrayList<>();
        ArrayList<DownloadProperty> showNewBooks = new ArrayList<>();
        BookItem bookItem = null;
        // Each recommended file that already has a book row is re-saved with mBookSrc 5 and
        // collected in badRepeat.
        for (DownloadProperty downloadProperty : recommendBooks) {
            bookItem = DBAdapter.getInstance().queryBook(downloadProperty.mDownload_INFO.filePathName);
            if (bookItem != null) {
                bookItem.mBookSrc = 5;
                DBAdapter.getInstance().updateBook(bookItem);
                badRepeat.add(downloadProperty);
            }
        }

        if (badRepeat != null) {
            int count = badRepeat.size();
            // Drops from the front until at most MAX_SHOW_RECOMMEND_BOOK_COUNT remain, deleting
            // the book row of each dropped entry.
            while (count > MAX_SHOW_RECOMMEND_BOOK_COUNT) {
                DownloadProperty tmp = badRepeat.get(0);
                if (tmp != null) {
                    DBAdapter.getInstance().deleteBook(tmp.mDownload_INFO.filePathName);
                }
                badRepeat.remove(0);
                count = badRepeat.size();
            }
        }

        // Entries still in badRepeat are left out of the result; entries dropped from badRepeat
        // above stay in it.
        showNewBooks.addAll(recommendBooks);
        if (badRepeat != null && badRepeat.size() > 0) {
            showNewBooks.removeAll(badRepeat);
        }
        int count = showNewBooks.size();
        // Trims the result from the front to the cap, also removing each dropped entry's task from
        // the map and scheduler.
        while (count > MAX_SHOW_RECOMMEND_BOOK_COUNT) {
            removeRecommedDb(showNewBooks.get(0).getFilePath());
            showNewBooks.remove(0);
            count = showNewBooks.size();
        }
        return showNewBooks;


    }

    private ArrayList<FileDownload> getTasksByStatus(int statusType) {
        // Returns null on an empty map but an empty list when tasks exist and none match, so
        // callers must test both.
        if (downloadTasks.isEmpty()) {
            return null;
        }

        ArrayList<FileDownload> ret = new ArrayList<FileDownload>();
        FileDownload task = null;
        Iterator<FileDownload> iterator = downloadTasks.values().iterator();
        while (iterator.hasNext()) {
            task = (FileDownload) iterator.next();
            if (task.mDownloadInfo.downloadStatus == statusType) {
                ret.add(task);
            }
        }

        return ret;
    }

    /**
     * Builds and inserts a shelf BookItem for a downloaded file; if a nonzero book id already
     * exists in the database, only the task is removed and nothing is inserted.
     */
    private void saveBookToShelf(DownloadProperty downloadProperty) {
        if (downloadProperty == null) {
            return;
        }
        try {
            String fileFullPath = downloadProperty.mDownload_INFO.filePathName;
            String filePath = PATH.getCoverPathName(fileFullPath);
            int bookType = 9;
            // ebk3 gives type 9, zyepub gives 24, and any other extension keeps the default 9.
            if ("ebk3".equalsIgnoreCase(FILE.getExt(fileFullPath))) {
                bookType = 9;
            } else if ("zyepub".equalsIgnoreCase(FILE.getExt(fileFullPath))) {
                bookType = 24;
            }
            int bookId = 0;
            try {
                // A parse or lookup exception is swallowed, leaving bookId as parsed so far (0 on
                // parse failure) and going on to insert.
                if ((downloadProperty.mFileInforExt != null) && !TextUtils.isEmpty(downloadProperty.mFileInforExt.get(BOOK_ID))) {
                    bookId = Integer.parseInt(downloadProperty.mFileInforExt.get(BOOK_ID));
                }
                if (bookId != 0 && DBAdapter.getInstance().queryBookIDIsExist(bookId)) {
                    removeRecommedDb(downloadProperty.getFilePath());
                    return;
                }
            } catch (Exception e) {
            }
            BookItem item = new BookItem(fileFullPath);
            File old = new File(PATH.getCoverPathByOld(fileFullPath));
            File fileTo = new File(filePath);
            // Moves a cover stored at the older cover path to the current one; the renameTo result
            // is not checked.
            if (old.exists()) {
                old.renameTo(fileTo);
            }
            item.mCoverPath = filePath;
            item.mType = bookType;
            item.mBookID = bookId;

            item.mReadTime = System.currentTimeMillis();
            item.mClass = "\u4e66\u67b6";

            // Source is 2 for type-9 properties and 0 otherwise, unlike
            // fileDownloadInforToBookItem which uses 5.
            item.mBookSrc = downloadProperty.mType == 9 ? 2 : 0;

            DBAdapter.getInstance().insertBook(item);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private boolean waitIfApkLimitReached(FileDownload task) {
        // Returns false for a null property or any non-APK type.
        DownloadProperty prop = task.mFileProperty;
        if (prop == null) {
            return false;
        }

        if (prop.mType == 6) {
            int count = 0;
            // Counts type-6 tasks at status 1 and stops at the third, calling waiting() on the
            // task given and returning true; with two such tasks the count stays 2 and start goes
            // on.
            for (Map.Entry<String, FileDownload> e : downloadTasks.entrySet()) {
                if (e.getValue().mFileProperty.mType == 6) {
                    if (e.getValue().mFileProperty.mDownload_INFO.downloadStatus == 1) {
                        count++;
                        if (count >= MAX_APK_TASK_COUNT) {
                            task.waiting();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static String getFilePath(int type, String itemName) {
        String fileURL = "";
        // Only types 26 and 27 give a path, built as the type's base path plus "fils/" plus
        // itemName, e.g. item "123" gives base + "fils/123"; other types and an empty name give
        // "".
        if (26 == type || 27 == type) {
            if (StringUtil.isEmptyNull(itemName)) {
                return "";
            }
            fileURL = DownloadPathManager.instance().createPath(type).getBasePath() + "fils/" + itemName;
        }
        return fileURL;
    }

    public static FileDownloadManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    private void notifyUiEvents(DownloadProperty prop) {
        if (uiListener != null && prop != null) {
            // Sends code 5 then 4 for the same property; nothing is sent without a listener or
            // property.
            uiListener.onUIEvent(prop, 5);
            uiListener.onUIEvent(prop, 4);
        }
    }

    private void deleteEpubBookDir(BookItem book) {
        if (book == null) {
            return;
        }
        // Only a positive book id has a serialized epub directory to delete; delete errors are
        // ignored.
        if (book.mBookID > 0) {
            try {
                String fullPath = PATH.getSerializedEpubBookDir(book.mBookID);
                File file = new File(fullPath);
                FILE.deleteDirectory(file);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 添加下载任务
     *
     * @param downloadProperty
     * @return FileDownload
     */
    public synchronized FileDownload add(DownloadProperty downloadProperty) {
        // Reuses an existing task for the same path by copying the new values into its property
        // with switchValue, else creates one; the task is stored under mDownload_INFO.filePathName
        // and saved through the scheduler but not started.
        if (downloadProperty == null)
            return null;
        FileDownload fileDownload = null;
        if (downloadTasks.containsKey(downloadProperty.getFilePath())) {
            fileDownload = downloadTasks.get(downloadProperty.getFilePath());
            fileDownload.mFileProperty.switchValue(downloadProperty);
        } else {
            fileDownload = new FileDownload(downloadProperty);
        }
        if (fileDownload == null) {
            return null;
        }
        downloadTasks.put(downloadProperty.mDownload_INFO.filePathName, fileDownload);
        scheduler.saveTask(fileDownload);
        return fileDownload;
    }

    public synchronized FileDownload cancel(String filePath) {
        // Cancels with UI events on and keeps the task registered.
        return cancel(true, filePath);
    }

    /**
     * 改变任务状态
     *
     * @param downloadUrl
     */
    public synchronized void changeStatus(String downloadUrl) {
        // Asks the registered task to change its own status; unknown or empty paths are ignored.
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return;
        }
        if (!downloadTasks.isEmpty()) {
            if (downloadTasks.containsKey(downloadUrl)) {
                FileDownload task = downloadTasks.get(downloadUrl);
                task.onChangeStatus();
            }
        }

    }

    /**
     * 清除无用记录
     */
    public synchronized void checkBookAndDeleteRecord() {
        ArrayList<DownloadProperty> allBooks = new ArrayList<DownloadProperty>();
        // Auto and non-auto type-9 lists together give every type-9 task.
        ArrayList<DownloadProperty> autoBooks = getFileAutoDownloadPropertys(9);
        ArrayList<DownloadProperty> noneAutoBooks = getFileNoneAutoDownloadPropertys(9);
        if (autoBooks != null && !autoBooks.isEmpty()) {
            allBooks.addAll(autoBooks);
        }
        if (noneAutoBooks != null && !noneAutoBooks.isEmpty()) {
            allBooks.addAll(noneAutoBooks);
        }
        if (allBooks.isEmpty()) {
            return;
        }
        Context cxt = APP.getAppContext();
        if (cxt == null) {
            return;
        }
        // With changeShowState false this only trims the list and may purge unopened recommended
        // books; it inserts nothing and sends no message.
        insertRecommendBookToDB(allBooks, false);
    }

    public void addTaskToScheduler(String filePath) {
        FileDownload fileDownload = downloadTasks.get(filePath);
        if (fileDownload == null) {
            return;
        }
        // The task is scheduled even when there is no listener; only event 1 is skipped.
        scheduler.addTask(fileDownload);
        if (uiListener == null) {
            return;
        }
        uiListener.onUIEvent(fileDownload.mFileProperty, 1);
    }

    public void notifyTaskEvent(String filePath) {
        if (uiListener == null) {
            return;
        }
        FileDownload fileDownload = downloadTasks.get(filePath);
        if (fileDownload == null) {
            return;
        }
        // Sends event 3 only and does not touch the scheduler.
        uiListener.onUIEvent(fileDownload.mFileProperty, 3);
    }

    public void saveTaskToScheduler(String filePath) {
        FileDownload fileDownload = downloadTasks.get(filePath);
        if (fileDownload == null) {
            return;
        }
        if (scheduler != null) {
            // Same effect as saveTask: persists the registered task through the scheduler.
            scheduler.saveTask(fileDownload);
        }
    }

    /**
     * Converts a download property into a BookItem without saving it. Type 2 builds a paint-path
     * item, type 3 returns early with type-26 audio fields, and other types use the file path; an
     * exception before the item is built gives null.
     */
    public BookItem fileDownloadInforToBookItem(DownloadProperty downloadProperty) {
        if (downloadProperty == null) {
            return null;
        }
        BookItem item = null;
        try {
            String fileFullPath = downloadProperty.mDownload_INFO.filePathName; // 书文件路径
            String filePath = PATH.getCoverPathName(fileFullPath); // 书封面路径
            int bookType = 9;

            if (downloadProperty.mType == 2) {
                bookType = downloadProperty.mType;
            } else if (downloadProperty.mType == 3) {
                bookType = downloadProperty.mType;
            } else if ("ebk3".equalsIgnoreCase(FILE.getExt(fileFullPath))) {
                bookType = 9;
            } else if ("zyepub".equalsIgnoreCase(FILE.getExt(fileFullPath))) {
                bookType = 24;
            }

            int bookId = 0;
            if (downloadProperty.mFileInforExt != null) {
                try {
                    // A null or non-numeric value throws and is ignored, leaving bookId 0.
                    bookId = Integer.parseInt(downloadProperty.mFileInforExt.get(BOOK_ID));
                } catch (Exception e) {
                }
            }
            if (2 == bookType) {
                String strBookID = "" + bookId;
                String strChapterID = String.valueOf(-1);
                // The item path uses the book id and chapter id -1 rather than the downloaded file
                // path.
                item = new BookItem(PATH.getPaintPath(strBookID, strChapterID));
                CartoonUtil.convertReadPostion(item, -1, 1);
                item.mDownTotalSize = 4369;
                item.mType = 5;
            } else if (3 == bookType) {
                item = new BookItem(fileFullPath);
                item.mType = 26;
                if (!TextUtils.isEmpty(downloadProperty.mFileName)) {
                    int ybookId = 0;
                    try {
                        // If mFileName is not numeric, the item keeps only mType 26 and the file
                        // path.
                        ybookId = Integer.parseInt(downloadProperty.mFileName);
                        item.mBookID = ybookId;
                        item.mName = downloadProperty.mShowName;
                        item.mFile = DownloadPathManager.instance().createPath(26).getBasePath() + "fils/" + item.mBookID;
                        item.mReadTime = System.currentTimeMillis();
                        item.mBookSrc = 5;
                        item.mCoverPath = PATH.getCoverPathName(ybookId);

                        ChapterBean currentChapter = ClubPlayerController.getInstance().getCurPlayTasker();
                        // Copies the play position only when the chapter now playing is this book
                        // and also type 26.
                        if (currentChapter != null && currentChapter.mBookId == item.mBookID && currentChapter.mType == 26) {
                            item.mReadPosition = currentChapter.getReadPosition();
                        }

                    } catch (NumberFormatException e) {
                        LOG.e(e);
                    }
                }
                // Returns before the cover move and the shared field assignments below.
                return item;
            } else {
                item = new BookItem(fileFullPath);
            }

            File old = new File(PATH.getCoverPathByOld(fileFullPath));
            File fileTo = new File(filePath);
            if (old.exists()) {
                old.renameTo(fileTo);
            }

            item.mCoverPath = filePath;
            // These assignments also run for the type-2 branch, after its own settings.
            item.mType = bookType;
            item.mBookID = bookId;
            item.mName = downloadProperty.mFileName;
            item.mReadTime = System.currentTimeMillis();
            item.mClass = "\u4e66\u67b6";

            // Types 9 and 2 are marked source 5, everything else 0.
            item.mBookSrc = (downloadProperty.mType == 9 || downloadProperty.mType == 2) ? 5 : 0;
        } catch (Exception e) {
            LOG.e(e);
        }
        return item;
    }

    public synchronized DownloadProperty getCurrentFontInfo(int fileType) {
        if (downloadTasks.isEmpty()) {
            return null;
        }
        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            if (pFileFD.mFileProperty.mType == fileType) {
                // Returns the first task of this type, in map order, whose show name equals the
                // font family in the current read config.
                if (pFileFD.mFileProperty.mShowName.equals(ConfigMgr.getInstance().getReadConfig().mFontFamily)) {
                    return pFileFD.mFileProperty;
                }
            }
        }
        return null;
    }

    public synchronized ArrayList<DownloadProperty> getFileAutoDownloadPropertys(int fileType) {
        // Null on an empty map, otherwise the type's properties whose mAutoDownload is true.
        if (downloadTasks.isEmpty()) {
            return null;
        }
        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        ArrayList<DownloadProperty> infos = new ArrayList<DownloadProperty>();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            if (pFileFD.mFileProperty.mType == fileType) {
                if (pFileFD.mFileProperty.mAutoDownload) {
                    infos.add(pFileFD.mFileProperty);
                }
            }
        }
        return infos;
    }

    public synchronized ArrayList<DownloadProperty> getFileNoneAutoDownloadPropertys(int fileType) {
        // Same scan as getFileAutoDownloadPropertys but keeps properties with mAutoDownload false.
        if (downloadTasks.isEmpty()) {
            return null;
        }
        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        ArrayList<DownloadProperty> infos = new ArrayList<DownloadProperty>();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            if (pFileFD.mFileProperty.mType == fileType) {
                if (!pFileFD.mFileProperty.mAutoDownload) {
                    infos.add(pFileFD.mFileProperty);
                }
            }
        }
        return infos;
    }

    public synchronized ArrayList<DownloadProperty> getFilePropertys(int fileType) {
        // Every property of the type, in map order; null only when the map is empty.
        if (downloadTasks.isEmpty()) {
            return null;
        }
        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        ArrayList<DownloadProperty> infos = new ArrayList<DownloadProperty>();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            if (pFileFD.mFileProperty.mType == fileType) {
                infos.add(pFileFD.mFileProperty);
            }
        }
        return infos;
    }

    public synchronized DownloadProperty getProperty(String downloadUrl) {
        // Returns the property object held by the task, not a copy, so changes to it affect the
        // task.
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return null;
        }
        if (!downloadTasks.isEmpty()) {
            if (downloadTasks.containsKey(downloadUrl)) {
                FileDownload task = downloadTasks.get(downloadUrl);
                return task.mFileProperty;
            }
        }

        return null;
    }

    public synchronized int getRunAPKTaskCount() {
        String filePath;
        FileDownload task;
        // Counts type-6 tasks at status 1, skipping entries with missing info; getTask re-enters
        // the lock the thread already holds.
        if (downloadTasks == null)
            return 0;
        int count = 0;
        for (Iterator<String> keys = downloadTasks.keySet().iterator(); keys.hasNext(); ) {
            filePath = keys.next();
            task = getTask(filePath);
            if (task == null || task.mDownloadInfo == null || task.mFileProperty == null)
                continue;
            if (task.mFileProperty.mType == 6 &&
                    task.mDownloadInfo.downloadStatus == 1) {
                count++;
            }

        }

        return count;
    }

    /**
     * 根据资源路径（下载）获取下载任务
     *
     * @param downloadUrl
     * @return FileDownload
     */
    public synchronized FileDownload getTask(String downloadUrl) {
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return null;
        }

        if (!downloadTasks.isEmpty()) {
            if (downloadTasks.containsKey(downloadUrl)) {
                FileDownload task = downloadTasks.get(downloadUrl);
                return task;
            }
        }

        return null;
    }

    /**
     * 根据任务状态获取下载任务
     *
     * @param statusType
     * @return
     */
    public synchronized ArrayList<FileDownload> getTasks(int statusType) {
        // Delegates under this object's lock, so the scan cannot interleave with other
        // synchronized map changes.
        return getTasksByStatus(statusType);
    }

    public synchronized boolean hasRunTask() {
        boolean ret = false;
        // True when any task of any type has status 1.
        ArrayList<FileDownload> running = getTasks(1);
        if (running != null && running.isEmpty() == false) {
            ret = true;
        }
        return ret;
    }


    /**
     * Mutates the caller's list. Nothing happens in healthy mode or when the basic service is on;
     * otherwise the list is cut to its last two entries, e.g. [A,B,C] becomes [B,C].
     */
    public void insertRecommendBookToDB(
            ArrayList<DownloadProperty> recomendBooks, boolean changeShowState) {
        if (recomendBooks == null) {
            return;
        }
        int recomendBookCnt = recomendBooks.size();
        if (recomendBookCnt < 0) {
            return;
        }
        if (DBUtils.isHealthyMode()) {
            return;
        }
        if (PluginRely.isBasicServiceOn()) {
            return;
        }
        while (recomendBookCnt > MAX_SHOW_RECOMMEND_BOOK_COUNT) {
            recomendBooks.remove(0);
            recomendBookCnt = recomendBooks.size();
        }
        ArrayList<BookItem> notOpenBooks = null;
        // When the recommender allows shelf adding and unopened recommended books exist, each is
        // deleted (row, task, epub directory) and the method returns without inserting.
        if (BookShelfRecommender.getInstance().checkIsAddBookShelf(false)) {
            notOpenBooks = DBAdapter.getInstance().queryRecommendBookAndNotOpen();
        }
        int notOpenCnt = notOpenBooks == null ? 0 : notOpenBooks.size();
        DownloadProperty downloadInfo = null;
        if (notOpenCnt > 0) {
            while (notOpenCnt > 0) {
                BookItem tmp = notOpenBooks.get(0);
                DBAdapter.getInstance().deleteBookByBookId(tmp.mBookID);
                removeRecommedDb(tmp.mFile);
                deleteEpubBookDir(tmp);
                notOpenBooks.remove(tmp);
                notOpenCnt = notOpenBooks.size();
            }
            return;
        }
        // The shelf count is read once and passed unchanged for every insertion.
        long total = DBAdapter.getInstance().getShelfItemCount();
        // Each remaining book replaces any row with the same book id and is inserted at
        // RECOMMEND_BOOK_DEFAULT_POSITION, emptying the list.
        while (recomendBookCnt > 0 && changeShowState) {
            downloadInfo = recomendBooks.get(0);
            BookItem item = fileDownloadInforToBookItem(downloadInfo);
            DBAdapter.getInstance().deleteBookByBookId(item.mBookID);
            DBAdapter.getInstance().insertRecommendBookToOrder(total, item, RECOMMEND_BOOK_DEFAULT_POSITION);
            recomendBooks.remove(downloadInfo);
            recomendBookCnt = recomendBooks.size();
        }
        if (changeShowState) {
            // Message 3004 is sent only when books were meant to be shown.
            APP.sendEmptyMessage(3004);
        }
    }

    public boolean isContainBook(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        try {
            // Lookup is by the exact key string; any exception reads as not contained.
            return downloadTasks.containsKey(filepath);
        } catch (Exception e) {
            return false;
        }

    }

    public void onChangeStatus(String filePath) {
        FileDownload task = downloadTasks.get(filePath);
        if (task == null) {
            return;
        }
        // Without a listener the task is not scheduled either.
        if (uiListener == null) {
            return;
        }
        scheduler.addTask(task);
        uiListener.onUIEvent(task.mFileProperty, 4);
    }

    public synchronized void onQuit(Context cxt) {
        try {
            // Quits the scheduler before stopping the download service; exceptions are swallowed.
            scheduler.quit();
            if (cxt != null) {
                cxt.stopService(DownloadServiceHelper.getServiceNC(cxt));
            }
        } catch (Exception e) {
        }

    }

    public synchronized void pause(String downloadUrl) {
        if (StringUtil.isEmpty(downloadUrl)) {
            return;
        }

        if (downloadTasks.isEmpty()) {
            return;
        }
        if (!downloadTasks.containsKey(downloadUrl)) {
            return;
        }

        FileDownload task = downloadTasks.get(downloadUrl);
        // Only a task at status 1 is paused; others are left alone.
        if (task.mFileProperty.mDownload_INFO.downloadStatus != 1) {
            return;
        }

        task.pause();
    }

    public synchronized void removeRecommedData(BookInfo4 contentData) {
        if (contentData != null) {
            // Clearing selectable makes a second call for the same data do nothing.
            if (contentData.selectable) {
                contentData.selectable = false;
                scheduler.removeTask(contentData.filePath);
                downloadTasks.remove(contentData.filePath);
            }
        }
    }

    public synchronized void removeRecommedDb(String path) {
        // The scheduler is told only if the map actually held the path.
        FileDownload task = downloadTasks.remove(path);
        if (task != null) {
            scheduler.removeTask(path);
        }
    }

    public void saveTask(String filePath) {
        FileDownload fileDownload = downloadTasks.get(filePath);
        if (fileDownload == null) {
            return;
        }
        if (scheduler != null) {
            scheduler.saveTask(fileDownload);
        }

    }

    public synchronized void setDefaultDownloadListener() {
        // Called from the constructor, so uiListener starts as a DownloadServiceHelper.
        uiListener = new DownloadServiceHelper();
    }

    public synchronized void setDownloadListener(UIEventListener eventListener) {
        uiListener = eventListener;
    }

    /**
     * 启动下载
     *
     * @param downloadUrl
     * @return FileDownload
     */
    public synchronized FileDownload start(String downloadUrl) {
        // Returns null for an empty or unknown path or when the APK cap puts the task into
        // waiting; a task already at status 1 is returned without starting it again.
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return null;
        }

        if (!downloadTasks.isEmpty()) {
            if (downloadTasks.containsKey(downloadUrl)) {
                FileDownload task = downloadTasks.get(downloadUrl);

                if (waitIfApkLimitReached(task)) {
                    return null;
                }

                if (task.mDownloadInfo.downloadStatus != 1) {
                    task.start();
                }
                return task;
            }
        }

        return null;
    }

    public synchronized void startAPKWaitingTask() {
        // E.g. with one running, at most two status-3 APK tasks are started in map order;
        // task.start is called directly because the count is kept here.
        int running = getRunAPKTaskCount();
        if (running >= MAX_APK_TASK_COUNT) {
            return;
        }
        if (downloadTasks == null) {
            return;
        }
        String filePath;
        FileDownload task;
        for (Iterator<String> keys = downloadTasks.keySet().iterator(); keys.hasNext(); ) {
            filePath = keys.next();
            task = getTask(filePath);
            if (task == null || task.mDownloadInfo == null || task.mFileProperty == null)
                continue;
            if (task.mFileProperty.mType == 6 &&
                    task.mDownloadInfo.downloadStatus == 3) {
                task.start();
                running++;
                if (running >= MAX_APK_TASK_COUNT)
                    break;
            }
        }
    }

    public synchronized void startAutoApk() {
        if (downloadTasks.isEmpty()) {
            return;
        }

        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            if (pFileFD.mFileProperty.mType == 6) {
                // Goes through start, so the APK cap applies and tasks past it are put into
                // waiting.
                if (!FILE.isExist(pFileFD.mFileProperty.getFilePath()) && pFileFD.mFileProperty.mAutoDownload) {
                    start(pFileFD.mFileProperty.mDownload_INFO.filePathName);
                }
            }
        }

    }

    public synchronized FileDownload cancel(boolean showUIEvent, String downloadUrl) {
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return null;
        }

        if (downloadTasks.isEmpty()) {
            return null;
        }

        if (!downloadTasks.containsKey(downloadUrl)) {
            return null;
        }

        FileDownload task = downloadTasks.get(downloadUrl);
        // Cancels first, then deletes the temporary file; the task stays in the map and scheduler.
        task.cancel();
        FILE.delete(task.mFileProperty.mDownload_INFO.mTmpFilePath);

        if (showUIEvent) {
            notifyUiEvents(task.mFileProperty);
        }
        return task;
    }

    /**
     * 获取任务列表
     *
     * @return
     */
    public synchronized ArrayList<FileDownload> getTasks() {
        // Returns a new list in insertion order, or null when there are no tasks.
        if (downloadTasks.isEmpty()) {
            return null;
        }

        ArrayList<FileDownload> ret = new ArrayList<FileDownload>();
        FileDownload task;
        for (FileDownload fileDownload : downloadTasks.values()) {
            task = fileDownload;
            ret.add(task);
        }

        return ret;
    }

    public synchronized ArrayList<DownloadProperty> getTasks(int statusType, int fileType) {
        if (downloadTasks.isEmpty()) {
            return null;
        }
        Map.Entry<String, FileDownload> ent;
        FileDownload pFileFD;
        Iterator<Map.Entry<String, FileDownload>> iterator = downloadTasks.entrySet().iterator();
        ArrayList<DownloadProperty> infos = new ArrayList<DownloadProperty>();
        while (iterator.hasNext()) {
            ent = (Map.Entry<String, FileDownload>) iterator.next();
            pFileFD = (FileDownload) ent.getValue();
            // Matches both file type and download status; null only when the map is empty.
            if (pFileFD.mFileProperty.mType == fileType) {
                if (pFileFD.mFileProperty.mDownload_INFO.downloadStatus == statusType)
                    infos.add(pFileFD.mFileProperty);
            }
        }
        return infos;
    }

    /**
     * 添加下载任务
     *
     * @param downloadProperty
     * @return FileDownload
     */
    public synchronized FileDownload add(DownloadProperty downloadProperty, int defalutStatus) {
        // Like add, but sets the given status before saving so the scheduler stores that status.
        if (downloadProperty == null)
            return null;
        FileDownload fileDownload = null;
        if (downloadTasks.containsKey(downloadProperty.getFilePath())) {
            fileDownload = downloadTasks.get(downloadProperty.getFilePath());
            fileDownload.mFileProperty.switchValue(downloadProperty);
        } else {
            // 未加入直接新建
            fileDownload = new FileDownload(downloadProperty);
        }
        if (fileDownload == null) {
            return null;
        }
        fileDownload.setDownloadStatus(defalutStatus);
        // 并且加入
        downloadTasks.put(downloadProperty.mDownload_INFO.filePathName, fileDownload);
        scheduler.saveTask(fileDownload);
        return fileDownload;
    }

    /**
     * 取消，可选择移除任务
     *
     * @param downloadUrl
     * @param remove
     * @return FileDownload
     */
    public synchronized FileDownload cancel(String downloadUrl, boolean remove) {
        // Shows UI events by default.
        return cancel(downloadUrl, remove, true);
    }

    /**
     * 取消下载任务
     *
     * @param downloadUrl
     * @return FileDownload
     */
    public synchronized FileDownload cancel(String downloadUrl, boolean remove, boolean showUIEvent) {
        // Cancels, then when remove is true drops the path from the scheduler and the map; a
        // NullPointerException along the way gives null.
        if (StringUtil.isEmptyNull(downloadUrl)) {
            return null;
        }
        FileDownload task = null;
        try {
            task = cancel(showUIEvent, downloadUrl);
            if (remove) {
                scheduler.removeTask(downloadUrl);
                downloadTasks.remove(downloadUrl);
            }
        } catch (NullPointerException e) {
            return null;
        }
        return task;
    }


}
