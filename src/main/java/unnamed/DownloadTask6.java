/*
 * Downloads one serialized EPUB package file for a book as a queued task. The constructor
 * validates its inputs, appends URL parameters and creates the book's directories. execute either
 * reuses a download the shared manager already holds for the file path or builds a new one,
 * attaches a listener, then starts it, queues it or hands it to the manager. The listener turns
 * finish, error and cancel into notifyTaskFinish or notifyTaskFailure and forwards progress to the
 * app handler. cancel, pause and resume call the base class and then act on the inner download.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

public final class DownloadTask6 extends SerializedEpubTask {
    public int bookId;

    public String downloadUrl;

    public String filePathName;

    public boolean useCdnSwitch;
    public String fileType;

    /**
     * Inner download for filePathName, set in execute; it may be the same object the manager
     * holds.
     */
    public DownloadTask7 downloadTask;

    public DownloadTaskManager3 downloadManager;

    public DownloadTask7.DownloadListener2 downloadListener;

    /**
     * 创建序列化EPUB包下载
     */

    public DownloadTask6(int bookId, String downloadUrl, String filePathName) {
        // Defaults to no CDN switching and no file type.
        this(bookId, downloadUrl, filePathName, false, null);
    }

    public DownloadTask6(int bookId, String downloadUrl, String filePathName, boolean useCdnSwitch, String fileType) {
        // Throws for a bookId of 0 or less, or for a null or empty URL or path.
        if (bookId <= 0 || StringUtil.isEmptyNull(downloadUrl) || StringUtil.isEmptyNull(filePathName)) {
            throw new RuntimeException("bookId or downloadUrl or filePathName can not be null");
        }

        AbstractAccountHandler.tryFixAccount();

        this.useCdnSwitch = useCdnSwitch;
        this.fileType = fileType;

        this.bookId = bookId;
        // The stored URL already carries the appended parameters, so getKey includes them too.
        this.downloadUrl = URL.appendURLParam(downloadUrl);
        this.filePathName = filePathName;
        this.downloadManager = ReadOrderTaskManager.getInstance().getDownloadManager();

        FILE.createDir(PATH.getSerializedEpubBookDir(this.bookId));
        FILE.createDir(PATH.getSerializedEpubBookResDir(this.bookId));
    }

    @Override
    public int getErrorCode() {
        return bookId;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (downloadTask != null) {
            downloadTask.cancel();
        }


    }

    @Override
    public void execute() {

        super.execute();

        // A repeated execute cancels the download from the earlier run before looking one up
        // again.
        if (downloadTask != null) {
            downloadTask.cancel();
        }

        // When Device.getNetType returns -1, the task fails at once and no download is attempted.
        if (Device.getNetType() == -1) {
            notifyTaskFailure("HTTP.NET_TYPE_INVALID");
            return;
        }

        // Lookup order is the manager's own task for this path, then its common task, and only
        // then a new download. CDN switching and file type are applied only to a newly built
        // download.
        if ((downloadTask = downloadManager.get(filePathName)) == null) {
            if ((downloadTask = downloadManager.getCommonTask(filePathName)) == null) {
                downloadTask = new DownloadTask7();
                downloadTask.init(downloadUrl, filePathName, 0, true, false);
                downloadTask.enableSwitchCdn(useCdnSwitch);
                downloadTask.setFileType(fileType);
            }
        }

        downloadListener = new DownloadTask7.DownloadListener2() {
            @Override
            public void onFinish() {
                // Finish, error and cancel each drop the common entry and detach this listener
                // before notifying, so later events from a shared download no longer reach this
                // task.
                downloadManager.removeCommonTask(filePathName);
                downloadTask.removeDownloadListener(downloadListener);

                notifyTaskFinish();
                LOG.D("SERIALIZEDEPUB", "SerializedEpubDownloadManager onFinish ::" + filePathName);

            }

            @Override
            public void onError(String errror) {
                downloadManager.removeCommonTask(filePathName);
                downloadTask.removeDownloadListener(downloadListener);

                notifyTaskFailure("DownloadListener.onError," + errror);
                LOG.E("SERIALIZEDEPUB", "SerializedEpubDownloadManager onError ::" + filePathName);
            }

            @Override
            public void onRecv(DownloadInfo2 downloadInfo) // 返回需要发给UI的数据
            {

                // Progress goes to the app handler as message what 121, with the DownloadInfo2
                // stored under "downloadInfo".
                Message msg = new Message();
                msg.what = 121;
                Bundle bundle = new Bundle();
                bundle.putSerializable("downloadInfo", downloadInfo);
                msg.setData(bundle);
                APP.sendMessage(msg);
            }


            @Override
            public void onCancel() {
                downloadManager.removeCommonTask(filePathName);
                downloadTask.removeDownloadListener(downloadListener);

                notifyTaskFailure("DownloadListener.onCancel");
                LOG.E("SERIALIZEDEPUB", "SerializedEpubDownloadManager onCancel ::" + filePathName);
            }

            @Override
            public void onPause() {
                // A pause counts as failure only while the manager still holds this path and
                // ReadOrderTaskManager has the fast-download task for this book; otherwise it is
                // only logged.
                if (downloadManager.isHaveTask(filePathName) && ReadOrderTaskManager.getInstance()
                        .hasTask(SerializedEpubHelper.getPackDownloadFastTaskKey(String.valueOf(bookId)))) {
                    notifyTaskFailure("DownloadListener.onPause");
                }
                LOG.E("SERIALIZEDEPUB", "SerializedEpubDownloadManager onPause ::" + filePathName);
            }
        };

        downloadTask.addDownloadListener(downloadListener);
        // If the manager already holds the path, the download starts only when the running count
        // is below the maximum; at the limit it waits unless it is the running task itself.
        // Otherwise it is registered and started as a common task.
        if (downloadManager.isHaveTask(filePathName)) {
            if (downloadManager.getRunTaskCount() >= downloadManager.getMAXExecNum()) {

                if (downloadManager.getRunTask() != downloadTask) {
                    downloadTask.waiting();
                }
            } else {
                downloadTask.start();
            }
        } else {
            downloadManager.startCommonTask(filePathName, downloadTask);
        }

    }

    @Override
    public String getKey() {
        // The key combines the book id, the path and the parameter-appended URL.
        return "DownloadTask_" + bookId + "_" + filePathName + "_" + downloadUrl;
    }

    @Override
    public void pause() {
        super.pause();
        if (downloadTask != null) {
            downloadTask.pause();
        }

    }

    @Override
    public void resume() {
        super.resume();
        if (downloadTask != null) {
            // Resume restarts the inner download through reStart rather than start.
            downloadTask.reStart();
        }
    }
}
