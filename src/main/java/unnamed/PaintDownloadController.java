/*
 * Drives the download of one paint file for a book and reports each state change to
 * DownloadManager2. If the downloader already holds a URL, startDownload fetches the file at once.
 * Otherwise it queues a head download with CartoonHeadManager, and headListener parses the head to
 * get the file URL before calling loadPaint. The inner Downloader routes its callbacks back here.
 * A finish marks the task done and may load a DRM token, an error removes the task, received data
 * updates the speed, and pause, cancel, waiting and start report a status change.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

/**
 * 下载任务控制器
 */
public class PaintDownloadController {
    public String bookId;
    public int paintId;
    public String paintUrl;
    public String downloadHeadUrl;
    public Downloader downloader;
    /**
     * Speed sampling state used by updateSpeed. downloadSpeed is how much fileCurrSize grew during
     * the last sampling window of just over a second.
     */
    public long lastSpeedTime;
    public long downloadSpeed;
    public long lastFileSize;
    public PaintHeadDownloader paintDownloadTask;
    /**
     * Starts false. It is set only through setIsSendDownHeadFinish and decides whether
     * headListener forwards the head result after loading.
     */
    public boolean headDownloadFinished;
    public String chapterName;
    public String chapterKey;

    /**
     * Type 1 parses the head file at taskPath and loads the paint from the chapter's mEpubURL into
     * epubPath, removing the task if parsing returns null. Type 2 removes the task. Type 3 cancels
     * this book's paint in DownloadManager2. Other types do nothing.
     */
    public DownloadHeadListener headListener
            = new DownloadHeadListener() {
        @Override
        public void onDownloadHead(int type, CartoonHeadWorker.PendingHead head) {
            switch (type) {
                case 1:
                    CartoonChapter chapter = CartoonHeadManager.getInstance().onParserCartoonHead(head.taskPath);
                    if (chapter == null) {
                        removeTask();
                        return;
                    }
                    loadPaint(head.epubPath, chapter.mEpubURL);
                    // Runs after loadPaint returns, whichever branch loadPaint took.
                    if (isHeadFinished()) {
                        CartoonHeadManager.getInstance().sendHeadResult(head.messageType, head, chapter);
                    }
                    break;
                case 2:
                    removeTask();
                    break;
                case 3:
                    DownloadManager2.getInstance().cancel(bookId, head.paintId);
                    break;
            }
        }


    };

    /**
     * The downloader starts with an empty URL, so startDownload takes the head-download path using
     * paintUrl and downloadHeadUrl.
     */
    public PaintDownloadController(String bookId, int paintId, String paintUrl, String downloadHeadUrl) {
        this.bookId = bookId;
        this.paintId = paintId;
        this.paintUrl = paintUrl;
        this.downloadHeadUrl = downloadHeadUrl;
        downloader = new PaintDownloadController.Downloader();
        downloader.init("", PATH.getPaintPath(this.bookId, String.valueOf(this.paintId)), 0, true);
        headDownloadFinished = false;
    }

    private void removeTask() {
        DownloadManager2.getInstance().onTaskError(this);
    }

    /**
     * The paintUrl field is set empty. The parameter, passed through URL.appendURLParam, goes
     * straight to the downloader instead, and downloadHeadUrl stays null.
     */
    public PaintDownloadController(String bookId, int paintId, String paintUrl) {
        this.bookId = bookId;
        this.paintId = paintId;
        this.paintUrl = "";
        downloader = new PaintDownloadController.Downloader();
        downloader.init(URL.appendURLParam(paintUrl), PATH.getPaintPath(this.bookId, String.valueOf(this.paintId)), 0, true);
        headDownloadFinished = false;
    }

    /**
     * Reports the finish first, then starts a DRM token load only when no token file exists at the
     * token path. bookId must parse as an int, or Integer.parseInt throws.
     */
    private void finishAndLoadDrm() {
        DownloadManager2.getInstance().onTaskFinish(this);
        if (!FILE.isExist(DrmPathHelper.getDRMTokenDownloadPath(Integer.parseInt(bookId), paintId))) {
            new DrmTokenLoader(bookId, paintId, false, new DrmTokenLoader.DrmResultHolder()).tryLoadDRM();
        }
    }


    /**
     * Progress is reported on every receive, but the speed is recomputed at most once per 1000 ms.
     * Example: if fileCurrSize rose from 40000 to 90000 since the last sample, downloadSpeed
     * becomes 50000. Because lastSpeedTime starts at 0, the first call samples immediately against
     * a lastFileSize of 0.
     */
    private void updateSpeed() {
        LOG.I("1Tasker", " Status:" + getDownload().downloadStatus + " PaintId:" + paintId);
        DownloadManager2.getInstance().onTaskProgress(this);
        if (System.currentTimeMillis() - lastSpeedTime > 1000) {
            lastSpeedTime = System.currentTimeMillis();
            downloadSpeed = downloader.mDownloadInfo.fileCurrSize - lastFileSize;
            lastFileSize = downloader.mDownloadInfo.fileCurrSize;
        }
    }

    private void releaseTask() {
        DownloadManager2.getInstance().onTaskStatusChanged(this);
    }

    /**
     * An empty URL removes the task. A file already at local is treated as finished, so no network
     * fetch happens. Otherwise the downloader is pointed at url and started.
     */
    private void loadPaint(String local, String url) {
        if (StringUtil.isEmptyNull(url)) {
            removeTask();
            return;
        }
        if (FILE.isExist(local)) {
            finishAndLoadDrm();
            return;
        }
        if (downloader != null) {
            downloader.setURL(url);
            downloader.start();
        }
    }


    /**
     * Every override calls the base behaviour first and then reports to the enclosing controller.
     */
    public class Downloader extends DownloadTask7 {
        @Override
        public void onFinish() {
            super.onFinish();
            finishAndLoadDrm();
        }

        @Override
        public void onError() {
            super.onError();
            removeTask();
        }

        @Override
        public void onRecv() {
            super.onRecv();
            updateSpeed();
        }

        @Override
        public void pause() {
            super.pause();
            releaseTask();
        }

        @Override
        public void cancelDownload() {
            super.cancelDownload();
            releaseTask();
        }

        @Override
        public void cancel() {
            super.cancel();
            releaseTask();
        }

        @Override
        public void waiting() {
            super.waiting();
            releaseTask();
        }

        @Override
        public void start() {
            // An exception from starting is logged and not rethrown, and in that case no status
            // change is reported.
            try {
                super.start();
                releaseTask();
            } catch (Exception e) {
                LOG.e(e);
            }
        }

        /**
         * After saving, parses this paint's head file and, if that yields a chapter, stores the
         * book and paint with the chapter's book name through CartoonUtil.updateOrInsert.
         */
        @Override
        public void save() {
            super.save();
            String headPath = PATH.getCartoonPaintHeadPath(bookId, String.valueOf(paintId));
            CartoonChapter chapter = CartoonHeadManager.getInstance().
                    onParserCartoonHead(headPath);
            if (null != chapter) {
                CartoonUtil.updateOrInsert(bookId, paintId, 1, chapter.mBookName);
            }
        }
    }


    /**
     * 开始下载图片
     */
    public void startDownload() {
        // A non-empty downloader URL means the file can be fetched directly into the paint path.
        if (!StringUtil.isEmptyNull(downloader.mDownloadInfo.mDownloadURL)) {
            loadPaint(PATH.getPaintPath(bookId, String.valueOf(paintId)), downloader.mDownloadInfo.mDownloadURL);
        } else {
            String paintHeadPath = PATH.getCartoonPaintHeadPath(bookId, String.valueOf(paintId));
            String localPath = PATH.getPaintPath(bookId, String.valueOf(paintId));
            CartoonHeadWorker.PendingHead pendingHead = new CartoonHeadWorker.PendingHead(bookId, chapterName,
                    chapterKey, paintId, 0, localPath, 11, paintHeadPath);
            // The head task is added to CartoonHeadManager and given headListener before it is
            // started by its head path.
            paintDownloadTask = new PaintHeadDownloader(paintUrl, pendingHead);
            paintDownloadTask.setDownloadHeadURL(downloadHeadUrl);
            CartoonHeadManager.getInstance().add(paintDownloadTask);
            paintDownloadTask.setCallback(headListener);
            CartoonHeadManager.getInstance().start(paintDownloadTask.getPaintHeadPath());
        }
    }

    public void waiting() {
        if (downloader != null) {
            downloader.waiting();
        }
    }

    public DownloadInfo5 getDownload() {
        if (downloader == null) {
            return null;
        }
        return downloader.mDownloadInfo;
    }

    public void pause2() {
        if (downloader != null) {
            downloader.pause();
        }
    }


    /**
     * Cancels both the head download and the file download, because either one may be active.
     */
    public void cancel2() {
        if (paintDownloadTask != null) {
            paintDownloadTask.cancel();
        }
        if (downloader != null) {
            downloader.cancel();
        }
    }

    public void setIsSendDownHeadFinish(boolean headFinish) {
        this.headDownloadFinished = headFinish;
    }

    private boolean isHeadFinished() {
        return headDownloadFinished;
    }


}
