package unnamed;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.reader.common.download.DownloadTaskParam;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.impl.HRDownloadDecorator;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the next download of the queue: a pending chapter (status 0) of the chapter table. The
 * chapter is marked started, its download URL is asked for (GetPlayInfoHandler, which keeps the
 * server's right and DRM answers), and the file then goes to the download engine. HRDownloadDecorator
 * keeps the chapter row up to date and tells the chapter's listener; DownloadManager3 starts the
 * next download when one ends.
 */
public class DownloadTask3 implements Runnable {
    private static final String TAG = "User_StartDownloadTask";

    public final DownloadDbHandler dbHandler;

    public DownloadTask3(DownloadDbHandler dbHandler) {
        this.dbHandler = dbHandler;
    }

    @Override
    public void run() {
        if (DownloadManager3.getInstance().getIsPause().get()) {
            AppLog2.i(TAG, "downloads are paused");
            return;
        }
        List<DownLoadChapter> pending = ChapterDBManager.getInstance().queryPendingLimit(1);
        if (pending == null || pending.isEmpty()) {
            AppLog2.i(TAG, "no pending download");
            return;
        }
        DownLoadChapter chapter = pending.get(0);
        AudioDownloadInfo entity = DownloadEventBusUtils.toDownloadEntity(chapter);
        // the event form leaves out the chapter's file and source, which the download needs
        entity.setName(chapter.getChapterFileName());
        entity.setFileSize(chapter.getChapterTotalSize() == null ? 0L : chapter.getChapterTotalSize());
        entity.setPlaySourceType(chapter.getPlaySourceType());
        entity.setPlaySourceVer(chapter.getPlaySourceVer());
        entity.setSpChapterId(chapter.getSpChapterId());
        startDownload(entity);
    }

    /**
     * Fetches the download URL of the chapter and starts its file download.
     */
    public void startDownload(@NonNull AudioDownloadInfo entity) {
        DownloadListenerCache listenerCache = DownloadListenerCache.getInstance();
        DownloadStateListener listener = listenerCache.getListener(listenerCache.getKey(entity));
        HRDownloadDecorator decorator = new HRDownloadDecorator(listener, entity).setDBHandler(dbHandler);
        dbHandler.onStart(DownLoadServiceImpl.getDefaultDownLoadTaskBean(entity), entity);

        GetPlayInfoHandler urlHandler = new GetPlayInfoHandler(entity);
        urlHandler.setCallback(new ResultListener() {
            @Override
            public void onResult(@NonNull DownloadResultInfo result) {
                decorator.onResult(result);
                List<String> urls = new ArrayList<>(1);
                urls.add(result.getUrl());
                DownloadTaskParam param = new DownloadTaskParam(urls, result.savePath, result.name, "");
                param.setBackupUrls(urls);
                param.setFileSize(entity.getFileSize());
                param.setNeedSetFileSize(entity.isNeedSetFileSize());
                param.setDownloadListener(decorator);
                long taskId = HRDownloadManagerUtil.getInstance().startTask(param);
                entity.setTaskId(taskId);
                if (taskId == -1) {
                    return; // the engine told the decorator
                }
                // the engine registers a task; it runs once started
                try {
                    HRDownloadManagerUtil.getInstance().startInitTask(taskId);
                    AppLog2.i(TAG, "download started, taskId: " + taskId);
                } catch (DownloadException e) {
                    decorator.onException(null, e);
                }
            }

            @Override
            public void onException(int exceptionCode, String finishReason) {
                AppLog2.w(TAG, "no download URL, code: " + exceptionCode);
                decorator.onException(exceptionCode, finishReason);
            }
        });
        urlHandler.getDownLoadUrl();
    }
}
