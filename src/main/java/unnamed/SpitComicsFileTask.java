/*
 * Runnable that, once startTask submits it to ThreadPoolUtil, calls
 * ComicsDownloadUtils.spitComicsFile with the album id, chapter id and downloaded file path, then
 * reports onComplete or onFailed to the optional listener. Missing inputs fail without touching
 * the file. Both failure paths use code 70090119 and differ only in their message.
 */
package unnamed;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import com.huawei.reader.common.download.sdk.DownloadException;

public class SpitComicsFileTask implements Runnable {


    public DownloadTaskBean downloadEntity;

    public AudioDownloadInfo taskBean;

    public ExtendedListener callback;


    public SpitComicsFileTask(DownloadTaskBean downloadEntity, AudioDownloadInfo taskBean, ExtendedListener callback) {
        this.downloadEntity = downloadEntity;
        this.taskBean = taskBean;
        this.callback = callback;
    }


    @Override
    public void run() {
        if (downloadEntity == null || taskBean == null) {
            AppLog2.w("User_SpitComicsFileTask", "run downloadTaskBean or downloadEntity is null");
            if (callback != null) {
                // downloadEntity or taskBean may be null in this call, so the listener must accept
                // null arguments.
                callback.onFailed(downloadEntity, taskBean, new DownloadException(70090119, "downloadTaskBean or downloadEntity is null"));
            }
            return;
        }
        boolean isSpitSuccess = ComicsDownloadUtils.spitComicsFile(taskBean.getAlbumId(), taskBean.getChapterId(), downloadEntity.getFilePath());
        AppLog2.i("User_SpitComicsFileTask", "run isSpitSuccess:" + isSpitSuccess);
        if (isSpitSuccess) {
            if (callback != null) {
                callback.onComplete(downloadEntity, taskBean);
            }
        } else {
            if (callback != null) {
                callback.onFailed(downloadEntity, taskBean, new DownloadException(70090119, "comics chapter file spit failed"));
            }
        }

    }

    public void startTask() {
        AppLog2.i("User_SpitComicsFileTask", "startTask");
        // run executes on a pool thread, so the listener is called there and not on the caller's
        // thread.
        ThreadPoolUtil.submit(this);
    }
}
