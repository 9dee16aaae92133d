/*
 * Downloads one chapter file of type "cap" with CDN switching enabled, and accepts the file only
 * if the native chapter CRC check passes. init records the book and chapter IDs and deletes
 * whatever is already at the target path. Every URL set on the task gets the internal-book
 * parameter for mBookID appended. When the download finishes or fails, queue bookkeeping in
 * ChapterCacheManager is posted to the application handler, keyed by the task's file path.
 */
package unnamed;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.FILE;

public class CapChapterDownloadTask extends DownloadTask7 {

    public int mBookID;

    public int mChapID;

    public CapChapterDownloadTask() {
        enableSwitchCdn(true);
        setFileType("cap");
    }

    @Override
    public boolean checkFile(String path) {
        return core.checkEbk3ChapCRC(path);
    }

    public int getBookId() {
        return mBookID;
    }

    public int getChapId() {
        return mChapID;
    }

    public void init(int bookID, int chapID, String url, String filepath) {
        super.init(url, filepath, 0, true);
        this.mBookID = bookID;
        this.mChapID = chapID;
        // Removes any existing file at filepath before the download starts, so an old or partial
        // chapter file is never mistaken for the new one.
        FILE.delete(filepath);
    }

    @Override
    public void onError() {
        super.onError();
        // The ChapterCacheManager work is posted to the application handler rather than run in
        // this callback, so queue changes happen on the handler's thread.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //当前下载失败，会取消，然后在清除队列
                ChapterCacheManager.getInstance().cancelTask(mDownloadInfo.filePathName);
                // After this task is cancelled, every waiting cache task is dropped as well, so
                // one failed chapter stops the rest of the queued batch.
                ChapterCacheManager.getInstance().clearCacheWaitingTasks();
            }
        });
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // On success the finished task is removed from the pool by its file path, and then the
        // next waiting task is started.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                //下载完成后，需要将任务从缓存任务缓存池中删除
                ChapterCacheManager.getInstance().removeTask(mDownloadInfo.filePathName);
                //开启下一次下载任务
                ChapterCacheManager.getInstance().startNextWaitingTask();
            }
        });
    }

    @Override
    public void setURL(String url) {
        // The book parameter is built from mBookID, so the ID must already be set when setURL
        // runs.
        url = InternalBookManager.getInstance().appendInternalBookParam(url, mBookID);
        super.setURL(url);
    }
}
