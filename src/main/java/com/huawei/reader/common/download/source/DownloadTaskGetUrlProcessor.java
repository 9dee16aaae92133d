/*
 * Extends the library's download task processor with checks that run before the download: a pause
 * check, a scheme check on the first URL and a free-space check. When the task callback is an
 * HRDownloadPreLoadListener, it gets onPreExecute before the checks and onFinishExecute after them
 * or after the download, so each start is matched by one finish. Failures go to the task bean's
 * callback as DownloadExceptions. The inherited run does the transfer only when every check
 * passes.
 */
package com.huawei.reader.common.download.source;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.download.DownloadTaskHandler;
import com.huawei.hms.framework.network.download.internal.constants.ExceptionCode;
import com.huawei.hms.framework.network.download.internal.core.DownloadTask;
import com.huawei.hms.framework.network.download.internal.core.DownloadTaskProcessor;
import com.huawei.hms.framework.network.download.internal.transporter.DownloadUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.common.download.HRDownloadPreLoadListener;
import com.huawei.reader.common.utils.SchemeUtils;
import com.huawei.reader.utils.store.HRFileUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class DownloadTaskGetUrlProcessor extends DownloadTaskProcessor {
    public static final String TAG = "ReaderCommon_DownloadTaskGetUrlProcessor";
    /**
     * Kept to read the task's status, URLs and bean.
     */
    public final DownloadTask downloadTask;

    public DownloadTaskGetUrlProcessor(ExecutorService networkExecutor,
            DownloadTask downloadTask,
            Map<?, ?> binderDependEngineServiceConfig, ExecutorService transmitIOExecutor,
            DownloadUtils downloadUtils) {
        super(networkExecutor, downloadTask, binderDependEngineServiceConfig,
                transmitIOExecutor, downloadUtils);
        this.downloadTask = downloadTask;
    }

    /**
     * Only a file size strictly below the free space passes: a 100 MB file with exactly 100 MB
     * free fails, and the callback receives 1108.
     */
    private boolean isSpaceEnough() {
        DownloadTaskBean downloadTaskBean = this.downloadTask.getTaskBean();
        DownloadTaskHandler downloadTaskHandler = downloadTaskBean.getCallback();
        long ratio = HRFileUtils.getSDFreeSize();
        boolean isCompleted = ((downloadTaskBean.getFileSize() < ratio));
        if (!isCompleted) {
            if (downloadTaskHandler != null) {
                downloadTaskHandler.onException(downloadTaskBean, new DownloadException(1108, "download file failed, space not enough"));
            }
        }
        return isCompleted;
    }

    /**
     * Status 2 is the only value treated as paused here.
     */
    private boolean isTaskBeenPaused() {
        int status = this.downloadTask.getStatus();
        return 2 == status;
    }

    private boolean isUrlValid() {
        // Only the first URL is checked; an empty or null list counts as invalid.
        List<String> urls = this.downloadTask.getUrls();
        if (CollectionUtils.isEmpty(urls)) {
            return false;
        }
        String url = urls.get(0);
        return SchemeUtils.isHttpType(url);
    }

    private void onTaskFinish() {
        DownloadTaskHandler downloadTaskHandler = this.downloadTask.getTaskBean().
                getCallback();
        // Start and finish notices reach only HRDownloadPreLoadListener callbacks; other handlers
        // get neither.
        if (downloadTaskHandler instanceof HRDownloadPreLoadListener) {
            ((HRDownloadPreLoadListener) downloadTaskHandler).onFinishExecute(
                    this.downloadTask);
        }
    }

    private void onTaskStart() {
        DownloadTaskHandler downloadTaskHandler = this.downloadTask.getTaskBean().
                getCallback();
        if (downloadTaskHandler instanceof HRDownloadPreLoadListener) {
            ((HRDownloadPreLoadListener) downloadTaskHandler).onPreExecute(
                    this.downloadTask);
        }
    }

    @Override
    public void run() {
        // A task paused before this point returns with no start or finish notice.
        if (isTaskBeenPaused()) {
            Logger.i(TAG, "download task has been paused");
            return;
        }
        onTaskStart();
        if (isUrlValid()) {
            if (isSpaceEnough()) {
                // Checked again after the URL and space checks. onTaskStart already ran, so
                // onTaskFinish is reported before returning.
                if (isTaskBeenPaused()) {
                    Logger.i(TAG, "download task has been paused");
                    onTaskFinish();
                    return;
                }
                // Performs the download itself; onTaskFinish below runs after it returns.
                super.run();
            } else {
                // isSpaceEnough has already told the callback, so only a log entry is added here.
                Logger.e(TAG, "download file failed, space not enough");
            }
        } else {
            Logger.e(TAG, "get url error skip task");
            // An invalid URL is reported with ExceptionCode.PARAM_ERROR, and the finish notice
            // below still runs.
            DownloadTaskHandler downloadTaskHandler = this.downloadTask.getTaskBean().getCallback();
            if (downloadTaskHandler != null) {
                downloadTaskHandler.onException(this.downloadTask.getTaskBean(),
                        new DownloadException(ExceptionCode.PARAM_ERROR, "get url error skip task"));
            }
        }
        onTaskFinish();
    }
}
