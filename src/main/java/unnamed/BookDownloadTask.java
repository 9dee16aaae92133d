/*
 * Downloads a book file on top of DownloadTask7 and keeps the book's database record and the app's
 * message handlers in step with the download. start refreshes the account and then calls onRecv,
 * which posts a book-ready message (what 121) when the book is in the database. Size arrival and
 * completion write the cover path, total size and status through DBAdapter. Completion, error and
 * pause post numbered messages through APP and ask the read-order download manager, on the UI
 * thread, to start the next waiting task.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.List;

public final class BookDownloadTask extends DownloadTask7 {
    /**
     * When true, onFinish also posts message 123 with the file path.
     */
    public boolean mShowToast = false;

    public BookDownloadTask(boolean showToast) {
        this.mShowToast = showToast;
        setRecvBufSize(4096);
    }

    /**
     * Does nothing if the file path has no book record; otherwise it sends the whole download info
     * plus a fromSerializedEpub value of 1.
     */
    private void sendBookReadyMessage() {
        BookItem item = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName);
        if (item == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 121;
        Bundle bundle = new Bundle();
        bundle.putSerializable("downloadInfo", this.mDownloadInfo);
        bundle.putInt("fromSerializedEpub", 1);
        msg.setData(bundle);
        APP.sendMessage(msg);
    }

    /**
     * Cancelling only pauses, so the task stays registered and the next waiting task is still
     * started.
     */
    @Override
    public void cancel() {
        pause();
    }

    /**
     * Pauses first, which also queues the next waiting task, then posts 124 and 120 with the file
     * path before the base error handling runs.
     */
    @Override
    public void onError() {
        pause();
        APP.sendMessage(124, this.mDownloadInfo.filePathName);
        APP.sendMessage(120, this.mDownloadInfo.filePathName);
        super.onError();
    }

    /**
     * Cover path is the cover directory plus the book name, or the book ID when the name is empty,
     * with ".jpg"; the total size is stored alongside.
     */
    @Override
    public void onFileTotalSize() {
        BookItem bookItem = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName);
        if (bookItem != null) {
            bookItem.mCoverPath = !StringUtil.isEmpty(bookItem.mName) ? PATH.getCoverDir() + bookItem.mName + ".jpg" : PATH.getCoverDir() + bookItem.mBookID + ".jpg";
            bookItem.mDownTotalSize = this.mDownloadInfo.fileTotalSize;
            DBAdapter.getInstance().updateBook(bookItem);
        }
    }

    /**
     * Removes the task from the manager before touching the database. With no book record it posts
     * 120 and returns without notifying listeners or starting the next task. For a sync book with
     * a live cloud temp task, that task is finished instead of starting the next waiting one.
     */
    @Override
    public void onFinish() {
        this.mDownloadInfo.downloadStatus = 4;
        ReadOrderTaskManager.getInstance().getDownloadManager().removeTask(this.mDownloadInfo.filePathName);
        BookItem bookItem = DBAdapter.getInstance().queryBook(this.mDownloadInfo.filePathName);
        if (bookItem == null) {
            APP.sendMessage(120, this.mDownloadInfo.filePathName);
            return;
        }
        bookItem.mDownStatus = 0;
        bookItem.mCoverPath = !StringUtil.isEmpty(bookItem.mName) ? PATH.getCoverDir() + bookItem.mName + ".jpg" : PATH.getCoverDir() + bookItem.mBookID + ".jpg";
        DBAdapter.getInstance().updateBook(bookItem);
        List<DownloadListener2> list = this.mDownloadListenerList;
        if (list != null) {
            for (DownloadListener2 listener : list) {
                listener.onFinish();
            }
        }
        APP.sendMessage(122, this.mDownloadInfo.filePathName);
        if (this.mShowToast) {
            APP.sendMessage(123, this.mDownloadInfo.filePathName);
        }
        if (!this.mIsDownloadSyncBook || DownloadTaskManager6.getInstance().get(this.mCloudTmpPath) == null) {
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReadOrderTaskManager.getInstance().getDownloadManager().startWaitingTask();
                }
            });
        } else {
            DownloadTaskManager6.getInstance().get(this.mCloudTmpPath).finish();
        }
    }

    @Override
    public void onRecv() {
        super.onRecv();
        sendBookReadyMessage();
    }

    /**
     * Every pause, including those from cancel and onError, queues startWaitingTask on the UI
     * thread.
     */
    @Override
    public void pause() {
        super.pause();
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ReadOrderTaskManager.getInstance().getDownloadManager().startWaitingTask();
            }
        });
    }

    @Override
    public void start() {
        super.start();
        AbstractAccountHandler.tryFixAccount();
        onRecv();
    }
}
