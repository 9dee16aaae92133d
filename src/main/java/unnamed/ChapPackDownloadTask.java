package unnamed;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.tools.LOG;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 章节包下载任务: downloads the chapter pack of a serialized EPUB book (chapPackInfo.downloadURL) as a zip, unpacks
 * it into the book's folder (SerializedEpubHelper.unZipSerializedEpub), fetches the DRM tokens of the unpacked
 * chapters (DrmPackTokenTask) and, with a catalog, saves the book to the shelf. The key is the one
 * SerializedEpubHelper builds for each start (1 purchased, 2 reader, 3 web, 4 fast, 5 save-to-shelf).
 */
public final class ChapPackDownloadTask extends SerializedEpubTask {

    /** Told once when the pack ended (isEnd true), with the chapters the pack held. */
    public interface ProgressListener {
        void onEventProgress(TaskProgress progress, boolean isEnd);
    }

    /**
     * success: the pack was unpacked and its DRM tokens stored. chapNum: the last chapter id reached, total: the
     * first chapter of the pack, index: one above the last chapter id (progress ids are one above item ids).
     */
    public static class TaskProgress {
        public boolean success;
        public int chapNum;
        public int total;
        public int index;
    }

    public BookCatalog bookCatalog;
    public ChapPackFeeInfo chapPackInfo;
    public int startFrom;
    public String bookFullPathName;
    public String zipPathName;
    public SerializedEpubTask currentTask;
    public ProgressListener progressListener;

    public ChapPackDownloadTask(BookCatalog bookCatalog, ChapPackFeeInfo chapPackInfo, int startFrom) {
        this.bookCatalog = bookCatalog;
        this.chapPackInfo = chapPackInfo;
        this.startFrom = startFrom;
        this.bookFullPathName = PATH.getSerializedEpubBookDir(chapPackInfo.bookId)
                + PATH.getRealSerializedepubBookName(chapPackInfo.bookName);
        this.zipPathName = PATH.getSerializedEpubBookDir(chapPackInfo.bookId) + "chap_pack_" + startFrom + ".zip";
    }

    public synchronized void setChapPackDownloadProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public String getKey() {
        return "ChapPackDownloadTask_" + chapPackInfo.bookId + "_" + startFrom;
    }

    @Override
    public int getErrorCode() {
        return chapPackInfo.bookId;
    }

    @Override
    public void execute() {
        super.execute();
        if (Device.getNetType() == -1) {
            onPackEnd(false, chapPackInfo.startIndex);
            notifyTaskFailure("HTTP.NET_TYPE_INVALID");
            return;
        }
        if (chapPackInfo.bookId <= 0 || StringUtil.isEmptyNull(chapPackInfo.downloadURL)) {
            onPackEnd(false, chapPackInfo.startIndex);
            notifyTaskFailure("bookId or downloadURL invalid");
            return;
        }
        DownloadTask6 downloadTask = new DownloadTask6(chapPackInfo.bookId, chapPackInfo.downloadURL, zipPathName,
                true, "zip");
        downloadTask.addObserver(new UpdateCallback() {
            @Override
            public void update(ObserverList observable, boolean result, Object arg) {
                if (status == STATUS_CANCELLED) {
                    return;
                }
                if (result) {
                    onPackDownloaded();
                } else {
                    onPackEnd(false, chapPackInfo.startIndex);
                    notifyTaskFailure(arg);
                }
            }
        });
        currentTask = downloadTask;
        downloadTask.execute();
    }

    private void onPackDownloaded() {
        // The chapter files of the pack are named "<chapterId>.epub" (PATH.getSerializedEpubChapPathName).
        StringBuilder chapterIds = new StringBuilder();
        int lastChapter = chapPackInfo.startIndex;
        try {
            ZipFile zipFile = new ZipFile(zipPathName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                name = name.substring(name.lastIndexOf('/') + 1);
                if (name.endsWith(".epub") && name.substring(0, name.length() - 5).matches("\\d+")) {
                    int chapterId = Integer.parseInt(name.substring(0, name.length() - 5));
                    lastChapter = Math.max(lastChapter, chapterId);
                    if (chapterIds.length() > 0) {
                        chapterIds.append(',');
                    }
                    chapterIds.append(chapterId);
                }
            }
            zipFile.close();
        } catch (Exception e) {
            LOG.e(e);
        }
        if (!SerializedEpubHelper.unZipSerializedEpub(chapPackInfo.bookId, zipPathName, bookFullPathName)) {
            onPackEnd(false, lastChapter);
            notifyTaskFailure("unZipSerializedEpub=false," + zipPathName);
            return;
        }
        if (bookCatalog != null) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.bookId = chapPackInfo.bookId;
            downloadInfo.bookName = chapPackInfo.bookName;
            downloadInfo.chapterId = chapPackInfo.startIndex;
            downloadInfo.downloadUrl = chapPackInfo.downloadURL;
            SerializedEpubHelper.trySaveRelEBKToShelf(bookCatalog, downloadInfo, null);
        }
        if (chapterIds.length() == 0) {
            onPackEnd(true, lastChapter);
            notifyTaskFinish();
            return;
        }
        final int packEnd = lastChapter;
        DrmPackTokenTask drmTask = new DrmPackTokenTask(chapPackInfo.bookId, chapterIds.toString());
        drmTask.addObserver(new UpdateCallback() {
            @Override
            public void update(ObserverList observable, boolean result, Object arg) {
                if (status == STATUS_CANCELLED) {
                    return;
                }
                onPackEnd(result, packEnd);
                if (result) {
                    notifyTaskFinish();
                } else {
                    notifyTaskFailure(arg);
                }
            }
        });
        currentTask = drmTask;
        drmTask.execute();
    }

    private synchronized void onPackEnd(boolean success, int lastChapter) {
        if (progressListener == null) {
            return;
        }
        TaskProgress progress = new TaskProgress();
        progress.success = success;
        progress.chapNum = lastChapter;
        progress.total = chapPackInfo.startIndex;
        progress.index = lastChapter + 1;
        progressListener.onEventProgress(progress, true);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (currentTask != null) {
            currentTask.cancel();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (currentTask != null) {
            currentTask.pause();
        }
    }

    @Override
    public void resume() {
        super.resume();
        if (currentTask != null) {
            currentTask.resume();
        }
    }
}
