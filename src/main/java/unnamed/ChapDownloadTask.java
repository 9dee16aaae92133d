/*
 * Prepares and runs the sub-downloads that one serialized-EPUB chapter needs: a preload zip, or
 * else the book header, the public resources and the chapter list, plus a book DRM token task.
 * prepareChildren adds each missing piece to children and raises pendingCount once per child. Each
 * child's success calls onChildDone, which finishes the task when the count reaches zero, while
 * any child's failure fails the whole task. pause and cancel stop the children and reset the
 * count. resume clears them and runs execute again, which rebuilds the children from what is on
 * disk.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;

/**
 * 章节下载任务
 */
public final class ChapDownloadTask extends SerializedEpubTask {

    // 子任务：预加载包、头文件、公共资源、章节列表、DRM文件
    public ArrayList<SerializedEpubTask> children;
    /**
     * Holds the number of children that still have to report success. It is raised in
     * prepareChildren for each child, lowered in onChildDone and reset to 0 by clearChildren.
     */
    public int pendingCount;
    public boolean isOnlineRead; // 是否在线阅读章节
    public boolean isPreload;
    /**
     * Set only when the book DRM child is added. It makes notifyObservers send an extra TRUE
     * notification and turns off download-time tracking for the file children.
     */
    public boolean notifyWithTrue;
    public BookCatalog bookCatalog;
    public DownloadInfo downloadInfo;
    /**
     * The book header path: the serialized-EPUB directory for the book id followed by the
     * normalised book name.
     */
    public String bookFullPathName;
    public String resPathName; // 资源包路径
    public String preResPathName;

    public ChapDownloadTask(BookCatalog bookCatalog, DownloadInfo downloadInfo) {
        this(false, bookCatalog, downloadInfo);
    }

    public ChapDownloadTask(boolean isPreload, BookCatalog bookCatalog, DownloadInfo downloadInfo) {
        this.isPreload = isPreload;
        this.bookCatalog = bookCatalog;
        this.downloadInfo = downloadInfo;
        // bookName in the shared downloadInfo object is overwritten in place, so the caller's
        // object sees the normalised name too.
        this.downloadInfo.bookName = PATH.getRealSerializedepubBookName(this.downloadInfo.bookName);
        this.bookFullPathName = PATH.getSerializedEpubBookDir(this.downloadInfo.bookId) + this.downloadInfo.bookName;
        // Public resources are first saved under the version-0 name and renamed after download to
        // the version read from the file.
        this.resPathName = PATH.getSerializedEpubResPathName(this.downloadInfo.bookId, 0);
        this.preResPathName = PATH.getSerializedEpubPreResPathName(this.downloadInfo.bookId);
    }

    @Override
    public ChapDownloadTask clone() throws CloneNotSupportedException {
        // The copy shares the same catalog and info objects and starts with no children, zero
        // pending and the other flags at their defaults.
        return new ChapDownloadTask(isPreload, bookCatalog, downloadInfo);
    }

    @Override
    public int getErrorCode() {
        // The book id is returned as the error code.
        return downloadInfo.bookId;
    }

    @Override
    public void cancel() {
        super.cancel();

        if (children == null) {
            return;
        }

        for (SerializedEpubTask task : children) {
            if (task == null) {
                continue;
            }
            // Each non-null child is logged with its index and class name before it is cancelled.
            // The list is then emptied and the count set to zero.
            LOG.e("cancel ChapDownload child ," + "index=" + children.indexOf(task) + ", name=" + task.getClass().getSimpleName());
            task.cancel();
        }
        clearChildren();
    }

    @Override
    public void execute() {
        super.execute();
        prepareChildren();

        // With nothing missing, the task finishes at once. Otherwise all children start together
        // only when Device.getNetType is not -1. On -1 the task fails with the
        // "HTTP.NET_TYPE_INVALID" reason and no child is started.
        if (children == null || children.isEmpty()) {
            notifyTaskFinish();
        } else if (Device.getNetType() != -1) {
            for (SerializedEpubTask task : children) {
                task.execute();
            }
        } else {
            notifyTaskFailure("HTTP.NET_TYPE_INVALID");
        }
    }

    public String getBookFullPathName() {
        return bookFullPathName;
    }

    @Override
    public String getKey() {
        return "ChapDownloadTask_" + downloadInfo.bookId + "_" + downloadInfo.chapterId;
    }

    @Override
    public void notifyObservers(boolean result, Object arg) {
        // When a book DRM child is in the set, observers get two calls per notification: the first
        // with Boolean.TRUE as the argument, then one with the real argument.
        if (notifyWithTrue) {
            super.notifyObservers(result, Boolean.TRUE);
        }
        super.notifyObservers(result, arg);
    }

    @Override
    public void notifyTaskFinish() {
        super.notifyTaskFinish();

        // Only for online reading: after the normal finish, a background DrmTokenTask (second
        // argument false) is queued. Its result selects message 90073 with the chapter id or
        // message 90072 with the book and chapter ids.
        if (isOnlineRead) {
            // 拉取章节的DRM文件
            DrmTokenTask orderTask = new DrmTokenTask(downloadInfo, false);
            orderTask.addObserver(new UpdateCallback() {

                @Override
                public void update(ObserverList observable, boolean result, final Object arg) {
                    if (result) {
                        APP.sendMessage(90073, Integer.valueOf(downloadInfo.chapterId));
                    } else {
                        APP.sendMessage(90072, downloadInfo.bookId, downloadInfo.chapterId);
                    }
                }
            });
            ReadOrderTaskManager.getInstance().tryStartBackgroundTask(orderTask);
        }
    }

    @Override
    public void pause() {
        super.pause();

        if (children == null) {
            return;
        }

        for (SerializedEpubTask task : children) {
            if (task == null) {
                continue;
            }
            // The children are paused and then discarded, so resume builds new ones instead of
            // continuing these objects.
            task.pause();
        }
        clearChildren();
    }

    @Override
    public void resume() {
        super.resume();
        // The count must be zeroed before execute, because prepareChildren only adds to
        // pendingCount.
        clearChildren();
        execute();
    }

    public void setIsOnlineRead(boolean isOnlineRead) {
        this.isOnlineRead = isOnlineRead;
    }

    private void addChildTask(String downloadURL, final String savePath) {
        SerializedEpubTask task;
        // The preload zip path gets the DownloadTask6 form with the extra true flag and the "zip"
        // type. Every other path uses the three-argument form.
        if (TextUtils.equals(preResPathName, savePath)) {
            task = new DownloadTask6(downloadInfo.bookId, downloadURL, savePath, true, "zip");
        } else {
            task = new DownloadTask6(downloadInfo.bookId, downloadURL, savePath);
        }
        // Timing starts when the child is created in prepareChildren, which happens just before
        // execute starts it.
        final long beginTime = System.currentTimeMillis();
        task.addObserver(new UpdateCallback() {

            @Override
            public void update(ObserverList observable, boolean result, Object arg) {
                if (result) {
                    // After the public resources download, the file is renamed to the path for the
                    // version that core reads from it. For example, if the file reports version 3,
                    // the version-0 name becomes the version-3 name.
                    if (resPathName != null && resPathName.equals(savePath)) {
                        int serialEpubPubResVersion = core.getSerialEpubPubResVersion(resPathName);
                        String serializedEpubResName = PATH.getSerializedEpubResPathName(downloadInfo.bookId, serialEpubPubResVersion);
                        FILE.rename(resPathName, serializedEpubResName);
                    }

                    // 书籍头文件已下载
                    if (bookCatalog != null && bookFullPathName != null
                            && bookFullPathName.equals(savePath) && !isPreload) {
                        SerializedEpubHelper.trySaveRelEBKToShelf(bookCatalog, downloadInfo, null);
                    }

                    // 预加载的zip包下载完成
                    if (preResPathName != null && preResPathName.equals(savePath)) {
                        // 解压预加载包
                        boolean unZipSuccess = SerializedEpubHelper.unZipSerializedEpub(downloadInfo.bookId,
                                preResPathName, bookFullPathName);
                        // A failed unzip fails the whole task and skips onChildDone, so the
                        // pending count is not lowered.
                        if (!unZipSuccess) {
                            notifyTaskFailure("unZipSuccess=false,preZipResPathName=" + preResPathName);
                            return;
                        }

                        // 重命名res 对应的文件名
                        if (resPathName != null) {
                            int serialEpubPubResVersion = core.getSerialEpubPubResVersion(resPathName);
                            String serializedEpubResName = PATH.getSerializedEpubResPathName(downloadInfo.bookId, serialEpubPubResVersion);
                            FILE.rename(resPathName, serializedEpubResName);
                        }

                        if (bookFullPathName != null) {
                            // 移除未完成或失败的书籍下载任务
                            if (ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(bookFullPathName)) {
                                // A leftover download of the same book file with status 4 or -1 is
                                // removed from the manager, and its database row is deleted,
                                // before the book is offered to the shelf again.
                                DownloadInfo2 mDownloadInfo = ReadOrderTaskManager.getInstance().getDownloadManager().get(bookFullPathName).mDownloadInfo;
                                if (mDownloadInfo != null
                                        && (mDownloadInfo.downloadStatus == 4
                                        || mDownloadInfo.downloadStatus == -1)) {
                                    ReadOrderTaskManager.getInstance().getDownloadManager().removeTask(bookFullPathName);
                                    DBAdapter.getInstance().deleteBook(bookFullPathName);
                                }
                            }

                            if (bookCatalog != null && !isPreload) {
                                SerializedEpubHelper.trySaveRelEBKToShelf(bookCatalog, downloadInfo, null);
                            }
                        }
                    }

                    // 记录章节下载耗时
                    if (!notifyWithTrue) {
                        // Skipped when notifyWithTrue is set, which happens when a book DRM child
                        // is part of this run.
                        SensorsTracker.trackChapterDownload(downloadInfo.bookId, downloadInfo.chapterId,
                                System.currentTimeMillis() - beginTime);
                    }

                    // Only a fully successful file child reaches this point, and it lowers the
                    // pending count by one.
                    onChildDone();
                } else {
                    // One failed child fails the parent with the child's argument. The other
                    // children are not cancelled here.
                    notifyTaskFailure(arg);
                }
            }
        });

        if (children == null) {
            children = new ArrayList<SerializedEpubTask>();
        }
        children.add(task); // 主任务需要等待子任务
    }

    private void addBookTask() {
        // The caller has already counted this child in pendingCount. This method only adds the
        // child and sets notifyWithTrue.
        notifyWithTrue = true;
        SerializedEpubTask drmTokenTask = new DrmTokenTask(downloadInfo, true);
        drmTokenTask.addObserver(new UpdateCallback() {

            @Override
            public void update(ObserverList observable, boolean result, Object arg) {
                if (result) {
                    onChildDone();
                } else {
                    notifyTaskFailure(arg);
                }
            }
        });

        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(drmTokenTask);
    }

    private void clearChildren() {
        if (children != null) {
            children.clear();
        }
        pendingCount = 0;
    }

    private void onChildDone() {
        if (status == 3) {
            return; // 任务已经取消
        }

        // Example: three children give pendingCount 3, and the third success brings it to 0 and
        // finishes the task once.
        pendingCount--;
        if (pendingCount == 0) {
            notifyTaskFinish();
        }
    }

    private void prepareChildren() {
        boolean preloaded = false;
        // Reset on each run so a book DRM child from an earlier run does not change how observers
        // are notified.
        notifyWithTrue = false;
        String drmSavePath = DrmPathHelper.getSerializedEpubDrmExpandPath(downloadInfo.bookId, downloadInfo.chapterId); // DRM模块保存路径
        //章节生成后的文件
        String chapterSavePath = PATH.getSerializedEpubChapPathName(downloadInfo.bookId, downloadInfo.chapterId);
        String chapListSavePath = PATH.getChapListPathName_New(downloadInfo.bookId);

        // When a preload zip is needed, it replaces the header, public resource and chapter list
        // downloads, because each of those checks requires preloaded to be false.
        if (!isPreload && SerializedEpubHelper.isNeedDownloadPreZip(downloadInfo.bookName, downloadInfo.bookId)) {
            preloaded = true;
            pendingCount++;
            String url = URL.URL_EPUB_ZIP_DOWNLOAD + downloadInfo.bookId;
            url = URL.appendURLParam(url);
            addChildTask(url, preResPathName);
        }

        // 书籍头文件
        if (preloaded == false && !FILE.isExist(bookFullPathName)) {
            // The header is the only piece a preload task can download, and it is skipped when the
            // file already exists.
            pendingCount++;
            addChildTask(URL.appendURLParam(URL.URL_EPUB_HEADER_DOWNLOAD + downloadInfo.bookId), bookFullPathName);
        }

        // 书籍公共资源
        if (!isPreload && !SerializedEpubHelper.havePubRes(downloadInfo.bookId) && preloaded == false) {
            String url = URL.URL_EPUB_PUB_RES_DOWNLOAD + "&bookId=" + downloadInfo.bookId;
            pendingCount++;
            addChildTask(URL.appendURLParam(url), resPathName);
        }

        // 章节信息
        if (!isPreload && preloaded == false && !SerializedEpubHelper.haveChapList(downloadInfo.bookId)) {
            String url = URL.URL_CHAP_LIST_NEW + "&bid=" + downloadInfo.bookId + "&sid=1&vs=0";
            pendingCount++;
            addChildTask(URL.appendURLParam(url), chapListSavePath);
        }

        // The book DRM child is added only for tasks that are neither online nor preload, and only
        // when the DRM expansion file or the generated chapter file is missing. Example: a
        // non-preload task where only the chapter file is absent ends with pendingCount 1 and a
        // single DrmTokenTask child.
        if (!isOnlineRead && !isPreload && (!FILE.isExist(drmSavePath) || !FILE.isExist(chapterSavePath))) {
            pendingCount++;
            addBookTask();
        }
    }

}
