/*
 * Manages chapter-package downloads for a book through a lazily created singleton that tracks a
 * single currentTask. startTask turns a 1-based online chapter id and a chapter count into 0-based
 * indices, clears any pending fee and older download for that chapter, registers a new
 * PackageDownloadTask, and passes a fee URL to FeeManager. startNextPackagetTask chains the
 * following package from where the old one stopped. openBookChap and the cancel handler of the
 * progress dialog open the downloaded chapter and then clear currentTask. autoDownload, set
 * through isOpen, only affects tasks created by later startTask calls.
 */
package unnamed;

import android.os.Message;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

public final class ChapterDownloadManager extends BaseDownloadManager {

    public static final int MAX_TASKS = 3;

    /**
     * Double-checked locking: the volatile instance field lets the unsynchronized first check see
     * a fully built object, and the second check inside the lock stops two threads from both
     * creating one.
     */
    public static ChapterDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ChapterDownloadManager.class) {
                if (instance == null) {
                    instance = new ChapterDownloadManager();
                }
            }
        }
        return instance;
    }

    public boolean getFeeSuccess() {
        return feeSuccess;
    }

    public void setFeeSuccess(boolean flag) {
        feeSuccess = flag;
    }

    public void showTaskProgressDialog(String msg, final String bookFullPath) {
        // Nothing is shown while a current task exists whose isOpen() is false.
        if (currentTask != null && !currentTask.isOpen()) {
            return;
        }
        APP.showProgressDialog(msg, new APP.MessageCallback() {
            @Override
            public void onCancel(Object event) {
                // The event handed to onCancel is cast to String and used as the task key. After
                // cancelling, the chapter the task was meant to open is still opened if its
                // package file already exists.
                getInstance().cancelTask((String) event);
                if (currentTask != null && FILE.isExist(currentTask.getBookFullPath())) {
                    int bookId = currentTask.getBookID();
                    openBookChap(currentTask.getBookFullPath(),
                            PATH.getChapPathName(bookId, currentTask.getOpenBookChapID()), bookId,
                            currentTask.getOpenBookChapID());
                }
            }
        }, bookFullPath);
    }

    /**
     * A reader-origin request posts message 111 carrying the chapter path. Any other request goes
     * through DownloadTaskManager4 with the chapter id.
     */
    public void openBookChap(String bookFullPath, String chapFullPath, int bookId, int chapID) {
        if (currentTask != null && !currentTask.isOpen()) {
            return;
        }
        if (FILE.isExist(bookFullPath)) {
            if (isFromReader) {
                Message message = new Message();
                message.what = 111;
                message.obj = chapFullPath;
                APP.sendMessage(message);
            } else {
                DownloadTaskManager4.sendOpenBookMSG(bookFullPath, chapID, true);
            }
        }
        // currentTask is cleared even when the package file is missing, but not when the early
        // return above fires.
        currentTask = null;
    }

    /**
     * Returns the package path, or "" for a bad range. For example, chapidOnline 5 and chapCount
     * 10 give open index 4 and end index 9. chapidOnline 0 gives -1, and chapidOnline 11 with a
     * count of 10 gives 10 > 9, so both return "".
     */
    public synchronized String startTask(int bookId, String priceTitle, int chapidOnline, int chapCount,
                            String feeIndex, String downTitle, String baseFilePath) {
        isFromReader = DownloadTaskManager4.getInstance().getFromReaderBrowser();
        feeSuccess = false;
        int openBookChapID = chapidOnline - 1;
        int serialEndChapID = chapCount - 1;
        if (openBookChapID < 0 || serialEndChapID < 0 || openBookChapID > serialEndChapID) {
            return "";
        }
        String bookFullPath = PATH.getPACKPathName(bookId, openBookChapID);
        String chapName = PATH.getChapPathName(bookId, openBookChapID);
        FeeManager.getInstance().removeFee(chapName);
        DownloadTaskManager4.getInstance().removeTask(chapName);
        // When a task for this package path already exists, its path is returned without creating
        // a new one. isFromReader and feeSuccess have already been reset by then.
        if (isHaveTask(bookFullPath)) {
            return bookFullPath;
        }
        currentTask = new PackageDownloadTask();
        currentTask.init(bookId, openBookChapID, openBookChapID, serialEndChapID, downTitle,
                baseFilePath, bookFullPath);
        // downloadClose runs after init and before addTask, so the task is registered already
        // closed.
        if (!autoDownload) {
            currentTask.downloadClose();
        }
        addTask(currentTask);
        StringBuffer urlStr = new StringBuffer();
        urlStr.append("price" + "=" + priceTitle);
        urlStr.append("&" + "bookId" + "=" + bookId);

        feeIndex = feeIndex.indexOf("?") > 0 ? (feeIndex + "&" + urlStr.toString()) : (feeIndex
                + "?" + urlStr.toString());
        if (TextUtils.isEmpty(feeIndex)) {
            currentTask.start();
        } else {
            FeeManager.getInstance().startFee(feeIndex, bookFullPath, 6);
        }
        return bookFullPath;
    }

    public void cancelDownloadTask() {
        if (currentTask != null) {
            String bookPathName = currentTask.mDownloadInfo.filePathName;
            if (!StringUtil.isEmpty(bookPathName)) {
                cancelTask(bookPathName);
            }
        }
    }

    public synchronized void onRetry() {
        if (currentTask != null) {
            startTask(currentTask.mDownloadInfo.filePathName);
        }
    }

    /**
     * The next package starts at the old task's next start chapter. It keeps the original open
     * chapter and end chapter, so currDownSize and downSize stay measured from the chapter first
     * opened. The closed state is carried over before init.
     */
    public synchronized void startNextPackagetTask(PackageDownloadTask oldTask) {
        int curChapID = oldTask.getNextStartChapId();
        String bookFullPath = PATH.getPACKPathName(oldTask.getBookID(), curChapID);
        String curFullPath = PATH.getChapPathName(oldTask.getBookID(), curChapID);
        DownloadTaskManager4.getInstance().removeTask(curFullPath);

        currentTask = null;
        currentTask = new PackageDownloadTask();
        if (!oldTask.isOpen()) {// 不需要打开的情况
            currentTask.downloadClose();
        }
        currentTask.init(oldTask.getBookID(), oldTask.getOpenBookChapID(), curChapID,
                oldTask.getEndChapID(), oldTask.getDownURLSite(), oldTask.getBookFullPath(),
                bookFullPath);
        if (currentTask != null) {
            currentTask.start();
        }
    }

    /**
     * Counts the chapters advanced since opening. For example, open index 4 and start index 7 give
     * 3, and downSize with end index 9 gives 5.
     */
    public synchronized int currDownSize() {
        if (currentTask == null) {
            return 0;
        }
        return currentTask.getStartChapID() - currentTask.getOpenBookChapID();
    }

    public int downSize() {
        if (currentTask == null) {
            return 0;
        }
        return currentTask.getEndChapID() - currentTask.getOpenBookChapID();
    }

    public void isOpen(boolean flag) {
        autoDownload = flag;
    }

    /**
     * isFromReader is captured in startTask and read later by openBookChap. feeSuccess is reset to
     * false on every startTask.
     */
    public static volatile ChapterDownloadManager instance = null;
    public boolean feeSuccess = false;
    public boolean autoDownload = true;
    public boolean isFromReader;
    public PackageDownloadTask currentTask;
}
