/*
 * Downloads one cartoon head image to the path in headInfo.taskPath, optionally after a fee step.
 * It reports the outcome to a DownloadHeadListener and to an optional PageLocker, waking any
 * thread waiting on it. start() returns early when the file already exists, starts billing through
 * FeeManager when url is set, or otherwise downloads directly. loadHead(true) is the other way
 * into the download. The file is written under a ".th" suffix and renamed on completion.
 * setCallback must be called before any outcome, because every notify path calls the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

/**
 * 下载头图类 <br>
 * 
 */
public class PaintHeadDownloader {

    /**
     * 临时文件后缀
     */
    public static final String TEMP_SUFFIX = ".th";

    public String url;
    public CachedHttpRequest request;
    public DownloadHeadListener listener;
    public CartoonHeadWorker.PendingHead headInfo;
    public PageDownloader.PageLocker headLocker;

    public String downloadHeadURL;

    public PaintHeadDownloader(String url, CartoonHeadWorker.PendingHead headInfo) {
        this.url = url;
        this.headInfo = headInfo;
    }

    /**
     * Returns false, after reporting success, when the head file already exists, and true when the
     * caller should go on downloading; callers therefore test !checkLocalHead().
     */
    private boolean checkLocalHead() {
        if (FILE.isExist(headInfo.taskPath)) {
            notifySuccess(headInfo.taskPath);
            return false;
        }
        return true;
    }

    /**
     * Releases the locker as failed before calling the listener with code 2; success uses code 1
     * and cancel uses code 3.
     */
    private void notifyFailed() {
        onExcuteLock(false);
        listener.onDownloadHead(2, headInfo);
    }

    /**
     * filePath is not read; the listener receives headInfo, which carries the path.
     */
    private void notifySuccess(String filePath) {
        onExcuteLock(true);
        listener.onDownloadHead(1, headInfo);
    }

    private void downloadHeadImage() {
        // A head still in pendingIds is downloaded even when a local file exists. Otherwise an
        // existing file ends the call with success.
        if (!CartoonHeadManager.getInstance().pendingIds.contains(headInfo.paintId)
                && !checkLocalHead()) {
            return;
        }
        if (TextUtils.isEmpty(downloadHeadURL)) {
            notifyFailed();
            return;
        }
        // Once the id is removed, a later start for the same head takes the local-file shortcut if
        // the file exists.
        CartoonHeadManager.getInstance().pendingIds.remove(headInfo.paintId);
        request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object obj) {
                // Event 0 is treated as failure and event 7 as completion; other events are
                // ignored.
                switch (event) {
                    case 0:
                        notifyFailed();
                        break;
                    case 7:
                        // 下载完成后将临时文件改名为正式文件
                        if (FILE.isExist(getPaintHeadPath() + TEMP_SUFFIX)) {
                            if (FILE.rename(getPaintHeadPath() + TEMP_SUFFIX, getPaintHeadPath())) {
                                notifySuccess(getPaintHeadPath());
                            }
                            else {
                                notifyFailed();
                            }
                        }
                        break;
                }
            }
        });
        // 获取临时文件路径
        String tempName = getPaintHeadPath() + TEMP_SUFFIX;
        // Downloading to the .th name keeps a partial file from being taken as finished by
        // checkLocalHead, which tests only the final path.
        request.getUrlFile(downloadHeadURL, tempName);
    }

    /**
     * 取消下载
     */
    public void cancel() {
        // request is still null when cancel comes before any download has begun; the temp file is
        // deleted and code 3 is reported anyway.
        if (request != null) {
            request.cancel();
        }
        // 停止时删除临时文件
        File tempFile = new File(getPaintHeadPath() + TEMP_SUFFIX);
        FILE.deleteFileSafe(tempFile);
        onExcuteLock(false);
        listener.onDownloadHead(3, headInfo);
    }

    /**
     * 计费结束后，开始加载图片
     * 
     * @param isFeeSucess 是否计费成功
     */
    public void loadHead(boolean isFeeSucess) {
        if (isFeeSucess) {
            downloadHeadImage();
        }
        else {
            notifyFailed();
        }
    }

    /**
     * 获取头图本地保存路径
     */
    public String getPaintHeadPath() {
        return headInfo.taskPath;
    }

    /**
     * Set the callback for handle
     * 
     * @param listener <code>DownloadHeadListener</code>
     */
    public void setCallback(DownloadHeadListener listener) {
        this.listener = listener;
    }

    /**
     * 开始异步下载头图
     */
    public void start() {
        if (!CartoonHeadManager.getInstance().pendingIds.contains(headInfo.paintId)
                && !checkLocalHead()) {
            return;
        }
        if (!TextUtils.isEmpty(this.url)) {
            if (CartoonHeadUtil.isSendMessage(headInfo.messageType)) {
                CartoonHeadUtil.showLoading(getPaintHeadPath());
            }
            int feeType = 0;
            try {
                // bookId is parsed as the fee type; a non-numeric or null id logs the exception
                // and leaves feeType at 0, which selects save_assets=0.
                feeType = Integer.parseInt(headInfo.bookId);
            } catch (Exception e) {
                LOG.e(e);
            }
            // save_assets is 1 only for a nonzero fee type that FeeManager reports as auto order,
            // e.g. bookId "12" with auto order on; otherwise it is 0.
            if (feeType == 0 || !FeeManager.isAutoOrder(feeType)) {
                this.url = URL.replaceUrlParam(this.url, "save_assets", "0");
            }
            else {
                this.url = URL.replaceUrlParam(this.url, "save_assets", "1");
            }
            // No download starts here; on this path the image is fetched only when loadHead(true)
            // is called later.
            FeeManager.getInstance().startFee(this.url, getPaintHeadPath(), headInfo.messageType);
        }
        else {
            downloadHeadImage();
        }

    }

    /**
     * Sets finished and succeeded under the locker's monitor, then wakes all waiters; without a
     * locker it does nothing.
     */
    public void onExcuteLock(boolean isSucc) {
        if (headLocker != null) {
            synchronized (headLocker) {
                headLocker.finished = true;
                headLocker.succeeded = isSucc;
                headLocker.notifyAll();
            }
        }
    }

    /**
     * 设置原始图片下载路径
     */
    public void setDownloadHeadURL(String downloadHeadURL) {
        this.downloadHeadURL = downloadHeadURL;
    }

    public void setHeadLocker(PageDownloader.PageLocker headLocker) {
        this.headLocker = headLocker;
    }

}
