/*
 * Wraps a single chapter download and mirrors each of its state events into an optional database
 * handler before passing them along the listener chain. onResult stores the resolved URL and size
 * on the shared entity, and updateTaskBean, onPending and onProgress update the database first and
 * then call the base chain. On completion the download is reported and then routed. Comics go to a
 * file-split task, book type "2" goes to an encrypt task, and anything else completes at once.
 * Both tasks' callbacks end in notifyDownloadComplete or onException. The urlChanged flag allows
 * one URL refresh and restart on HTTP 403 per decorator instance.
 */
package com.huawei.reader.user.impl.download.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.reader.common.download.BaseDownloadListenerChain;
import com.huawei.reader.common.download.DownloadTaskParam;
import com.huawei.reader.common.download.HRDownloadHelpUtil;
import com.huawei.reader.user.api.IDownLoadService;
import com.huawei.reader.user.impl.download.database.DownLoadEncryptTask;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.AudioDownloadInfo;
import unnamed.ChapterDBManager;
import unnamed.ComponentManager;
import unnamed.DownLoadServiceImpl;
import unnamed.DownloadBatchUtils;
import unnamed.DownloadListener3;
import unnamed.DownloadManager3;
import unnamed.DownloadRecord;
import unnamed.DownloadResultInfo;
import unnamed.DownloadStateListener;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import unnamed.ExtendedFragmentLifecycle;
import unnamed.ExtendedListener;
import unnamed.FileUtils8;
import unnamed.Om102ReportUtil;
import unnamed.ResultListener;
import unnamed.SpitComicsFileTask;

/**
 * 负责处理数据库任务和分包解密任务
 */
public class HRDownloadDecorator extends BaseDownloadListenerChain implements ResultListener, DownloadStateListener {
    /**
     * Receives onCompleted from notifyDownloadComplete, which skips it when it is null.
     */
    public final DownloadStateListener nextListener;

    /**
     * Shared and mutated: onResult sets its URL and possibly its size, and tryChangeUrl clears its
     * URL before a restart.
     */
    public final AudioDownloadInfo downloadEntity;

    /**
     * 是否已尝试过重新获取URL
     */
    public boolean urlChanged = false;

    /**
     * Every use is null-checked, so without setDBHandler the events still flow down the chain but
     * nothing is written to the database.
     */
    @Nullable
    public DownloadListener3<AudioDownloadInfo> dbHandler;

    // 回调
    /**
     * 数据库任务结束后的回调
     */
    public final ExtendedFragmentLifecycle encryptCallback = new ExtendedFragmentLifecycle() {
        @Override
        public void onComplete(DownloadTaskBean downloadTask, AudioDownloadInfo downLoadEntity) {
            AppLog2.i("User_HRDownLoadDecorator", "downloadEncryptCallback onComplete");
            // 说明数据库任务结束,回调
            notifyDownloadComplete(downloadTask, downLoadEntity);
        }

        @Override
        public void onFailed(DownloadTaskBean downloadTask, AudioDownloadInfo downLoadEntity,
            com.huawei.reader.common.download.sdk.DownloadException exception) {
            AppLog2.e("User_HRDownLoadDecorator", "downloadEncryptCallback encrypt failed");
            // Failure is sent through the outer onException so that database state, reporting and
            // chain propagation match a download failure.
            HRDownloadDecorator.this.onException(downloadTask, exception);
            // 删除原文件和.r文件
            String filePath = downloadTask.getFilePath();
            FileUtils8.deleteFile(filePath);
            // Both the downloaded file and its ".r" sibling are removed so no partial output
            // remains after a failed encrypt.
            FileUtils8.deleteFile(filePath + ".r");
        }
    };

    /**
     * 拆分漫画文件后的回调
     */
    public final ExtendedListener comicsCallback = new ExtendedListener() {
        @Override
        public void onComplete(DownloadTaskBean downloadTask, AudioDownloadInfo downLoadEntity) {
            // 拆分完成后的回调
            notifyDownloadComplete(downloadTask, downLoadEntity);
            AppLog2.i("User_HRDownLoadDecorator", "spitComicsFile onComplete");
            // The source file is deleted only after listeners have been notified, and only on a
            // successful split.
            if (downloadTask != null) {
                FileUtils8.deleteFile(downloadTask.getFilePath());
            } else {
                AppLog2.e("User_HRDownLoadDecorator", "spitComicsFile onComplete but downloadTaskBean is null");
            }
        }

        @Override
        public void onFailed(DownloadTaskBean downloadTask, AudioDownloadInfo downLoadEntity,
            com.huawei.reader.common.download.sdk.DownloadException exception) {
            AppLog2.e("User_HRDownLoadDecorator", "spitComicsFile onFailed");
            HRDownloadDecorator.this.onException(downloadTask, exception);
        }
    };

    /**
     * nextListener may be null. dbHandler is not set here and needs setDBHandler.
     */
    public HRDownloadDecorator(DownloadStateListener listener, @NonNull AudioDownloadInfo downLoadEntity) {
        this.nextListener = listener;
        this.downloadEntity = downLoadEntity;
    }

    /**
     * 创建后续任务,用于分包和拆分漫画文件
     *
     * @param taskBean {@link DownloadTaskBean}
     */
    @Override
    public void onCompleted(DownloadTaskBean taskBean) {
        // onException或者完成后上报,onPending不要上报
        reportDownloadEvent(taskBean.getAlreadyDownloadSize(), "0");
        // The comics check wins over book type. A comic with type "2" is split, a non-comic with
        // type "2" is encrypted, and a non-comic of type "1" completes directly.
        boolean comics = downloadEntity.isComics();
        if ("2".equals(downloadEntity.getBookType()) || comics) {
            // 听书rrr格式要走分包逻辑，漫画要走拆分逻辑
            if (comics) {
                // 漫画要走拆分文件的逻辑
                startComicsSplit(taskBean);
            } else {
                // 听书才需要分包
                startDatabaseTask(taskBean);
            }
        } else {
            notifyDownloadComplete(taskBean, downloadEntity);
        }
    }

    /**
     * 在下载前阶段和参数不健全情况下的回调
     */
    @Override
    public void onException(int errorCode, String errorMsg) {
        // Only when isDownLoadTaskValid is false does this build a task bean from the entity and
        // run the full failure path. Otherwise it just advances the queue, with no database update
        // or report.
        if (!DownLoadServiceImpl.isDownLoadTaskValid(downloadEntity)) {
            onException(buildTaskBean(downloadEntity), new DownloadException(errorCode, errorMsg));
        } else {
            DownloadManager3.getInstance().startNextTask();
        }
    }

    /**
     * tryChangeUrl runs only for a 403, because of short-circuiting, and it has side effects. When
     * it returns true the task has been restarted with this decorator, so the database is set to
     * pending, the queue advances, and the failure is neither reported nor passed down the chain.
     */
    @Override
    public void onException(@Nullable DownloadTaskBean downloadTask, @Nullable DownloadException exception) {
        // 返回403时重新获取URL,只尝试一次
        if (exception != null && exception.getErrorCode() == 403
                && tryChangeUrl()) {
            AppLog2.e("User_HRDownLoadDecorator", "download url change request new url");
            if (dbHandler != null) {
                // 数据库状态更新
                dbHandler.onPending(downloadTask, downloadEntity);
            }
            DownloadManager3.getInstance().startNextTask();
            return;
        }
        // Error 1109 with the file already on disk counts as success, but only the database is
        // updated. The chain is not notified and nothing is reported.
        if ((exception != null) && (downloadTask != null)) {
            String errorMsg = exception.getErrorMessage();
            int errorCode = exception.getErrorCode();
            AppLog2.e("User_HRDownLoadDecorator", "onException ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
            // 错误码为1109且文件已存在时视为下载成功
            if ((errorCode == 1109) && FileUtils8.isFileExists(downloadTask.getFilePath())) {
                AppLog2.i("User_HRDownLoadDecorator", "onException but file has download success");
                if (dbHandler != null) {
                    // 数据库状态更新
                    dbHandler.onCompleted(downloadTask, downloadEntity);
                }
                return;
            }
        }
        // For a real failure the order is database update, then report (only when both the task
        // and the exception are non-null), then the base chain.
        if (dbHandler != null) {
            // 数据库状态更新
            dbHandler.onException(downloadTask, downloadEntity, exception);
        }
        if (downloadTask != null && exception != null) {
            long alreadyDownloadSize = downloadTask.getAlreadyDownloadSize();
            // onException或者完成后上报,onPending不要上报
            reportDownloadEvent(alreadyDownloadSize, String.valueOf(exception.getErrorCode()));
        }
        super.onException(downloadTask, exception);
    }

    /**
     * 更新任务状态
     */
    @Override
    public void onPending(DownloadTaskBean taskBean) {
        if (dbHandler != null) {
            // 数据库状态更新为pending
            dbHandler.onPending(taskBean, downloadEntity);
        } else {
            AppLog2.e("User_HRDownLoadDecorator", "onPending dbHandler is null");
        }
        // 本体更新状态
        super.onPending(taskBean);
    }

    /**
     * 更新数据库进度
     */
    @Override
    public void onProgress(DownloadTaskBean taskBean) {
        // Progress goes to the database before the chain, so listeners see a database state at
        // least as current as the event.
        if (dbHandler != null) {
            // 数据库状态更新
            dbHandler.onProgress(taskBean, downloadEntity);
        } else {
            AppLog2.e("User_HRDownLoadDecorator", "onProgress dbHandler is null");
        }
        super.onProgress(taskBean);
    }

    /**
     * 给DownloadTask填充URL等，更新数据库
     */
    @Override
    public void onResult(@NonNull DownloadResultInfo downloadResultInfo) {
        // 实体未带文件大小时使用结果中的大小
        if (downloadEntity.getFileSize() == 0 && downloadResultInfo.getFileSize() > 0) {
            // The result size is used only if the entity has none. For example, entity 0 and
            // result 2048 gives 2048, while entity 1000 keeps 1000.
            downloadEntity.setFileSize((downloadResultInfo.getFileSize()));
        }
        // The URL is overwritten on every result, including a restart after a 403.
        downloadEntity.setUrl(downloadResultInfo.getUrl());
        // Chapters whose status is 3 are not written back to the chapter database.
        if (downloadEntity.getChapterStatue() != 3) {
            DownloadTaskBean defaultDownLoadTaskBean = DownLoadServiceImpl.getDefaultDownLoadTaskBean(downloadEntity);
            ChapterDBManager.getInstance().updateChapter(defaultDownLoadTaskBean, downloadEntity);
        }
    }

    @Override
    public DownloadStateListener getNextListener() {
        return this.nextListener;
    }

    private void startDatabaseTask(DownloadTaskBean taskBean) {
        // The encrypt task also receives dbHandler, which may be null, and reports back through
        // encryptCallback.
        new DownLoadEncryptTask(taskBean, downloadEntity, encryptCallback, dbHandler).startTask();
    }

    /**
     * The database is updated first, then the next listener. The entity passed in from the task
     * callback is used, not the field.
     */
    private void notifyDownloadComplete(DownloadTaskBean taskBean, AudioDownloadInfo downLoadEntity) {
        AppLog2.i("User_HRDownLoadDecorator", "onDownloadComplete");
        if (dbHandler != null) {
            // 更新本体状态
            dbHandler.onCompleted(taskBean, downLoadEntity);
        } else {
            AppLog2.e("User_HRDownLoadDecorator", "onDownloadComplete dbHandler is null");
        }
        if (getNextListener() != null) {
            getNextListener().onCompleted(taskBean);
        }
    }

    /**
     * Returns this, so the handler can be chained right after construction.
     */
    public HRDownloadDecorator setDBHandler(DownloadListener3<AudioDownloadInfo> dbHandler) {
        this.dbHandler = dbHandler;
        return this;
    }

    /**
     * 以给定的监听器重新开始下载任务
     *
     * @param downLoadEntity 音频章节bean
     * @param l              监听器
     */
    private boolean restartTask(AudioDownloadInfo downLoadEntity, DownloadStateListener l) {
        AppLog2.i("User_HRDownLoadDecorator", "tryChangeUrl restartTask");
        // If the service cannot be found this returns false, and the 403 then falls through to
        // normal failure handling.
        IDownLoadService service = ComponentManager.getService(IDownLoadService.class);
        if (service != null) {
            // 此处将监听重置为传入的监听器
            service.startTask(downLoadEntity, l, true);
            // 重新启动后返回true
            return true;
        }
        return false;
    }

    /**
     * 启动异步拆分文件
     *
     * @param taskBean 下载实体
     */
    private void startComicsSplit(DownloadTaskBean taskBean) {
        AppLog2.i("User_HRDownLoadDecorator", "splitComicsFile");
        if (dbHandler != null) {
            // The database is told the task entered its encrypt stage before the asynchronous
            // split begins.
            dbHandler.onEncrypt(taskBean, downloadEntity);
        }
        new SpitComicsFileTask(taskBean, downloadEntity, comicsCallback).startTask();
    }

    /**
     * 重新获取URL并重启任务,只尝试一次
     */
    private boolean tryChangeUrl() {
        // The flag is set before the validity check, so even an attempt that cannot restart uses
        // up the single retry.
        if (urlChanged) {
            AppLog2.i("User_HRDownLoadDecorator", "tryChangeUrl is true return getUrl again");
            return false;
        }
        urlChanged = true;
        if (!DownLoadServiceImpl.isDownLoadTaskValid(downloadEntity)) {
            // The URL is cleared on the shared entity, so the entity handed to startTask carries
            // no URL.
            downloadEntity.setUrl(null);
            AppLog2.i("User_HRDownLoadDecorator", "tryChangeUrl restartTask");
            return restartTask(downloadEntity, this);
        }
        AppLog2.i("User_HRDownLoadDecorator", "tryChangeUrl downLoadEntity is inValid");
        return false;
    }

    private DownloadTaskBean buildTaskBean(@NonNull AudioDownloadInfo downLoaEntity) {
        // The one-element list serves as both the primary and the backup URL list.
        List<String> urls = new ArrayList<>(1);
        urls.add(downLoaEntity.getUrl());
        // The save path comes from the field rather than the parameter. The only caller passes the
        // field, so both are the same.
        DownloadTaskParam localReq = new DownloadTaskParam(urls, DownloadBatchUtils.getSavePath(downloadEntity),
                downLoaEntity.getName(), "");
        localReq.setBackupUrls(urls);
        localReq.setFileSize(downLoaEntity.getFileSize());
        localReq.setNeedSetFileSize(downLoaEntity.isNeedSetFileSize());
        return HRDownloadHelpUtil.generateDownloadTaskBean(localReq, null);
    }

    @Override
    public void updateTaskBean(DownloadTaskBean taskBean) {
        // The base chain is updated first, then the database handler is told the task started.
        super.updateTaskBean(taskBean);
        if (dbHandler != null) {
            dbHandler.onStart(taskBean, downloadEntity);
        } else {
            AppLog2.e("User_HRDownLoadDecorator", "updateTaskBean dbHandler is null");
        }
    }

    /**
     * 对章节各阶段进行上报
     *
     * @param currentDoSize 下载大小,单位 B
     * @param errorCode     错误码
     */
    private void reportDownloadEvent(long currentDoSize, String errorCode) {
        // Built fresh on each call from the entity's current fields, so the URL reported is
        // whatever onResult or tryChangeUrl last set.
        DownloadRecord downLoadRecord = new DownloadRecord();
        downLoadRecord.setUrl(downloadEntity.getUrl());
        // 下载大小
        downLoadRecord.setDownloadSize(currentDoSize);
        // 置错误码
        downLoadRecord.setErrorCode(errorCode);
        downLoadRecord.setBookName(downloadEntity.getAlbumName());
        downLoadRecord.setBookId(downloadEntity.getAlbumId());
        downLoadRecord.setSpId(downloadEntity.getSpId());
        downLoadRecord.setBookType(downloadEntity.getBookType());
        // 置startTime,startTime为空时取当前时间
        long startTime;
        // A missing start time falls back to now for the record, but no duration is computed from
        // it.
        if (downloadEntity.getStartTime() == null) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = downloadEntity.getStartTime();
        }
        // 上报当前时间
        long currentTime = System.currentTimeMillis();
        downLoadRecord.setStartTime(startTime);
        AppLog2.d("User_HRDownLoadDecorator", "reportOM102DownloadEvent currentTime:" + currentTime + ",startTime:" + startTime);
        // A duration is set only when the entity has a start time and the clock has not gone
        // backwards. For example, start 1000 and now 4500 gives 3500 ms, while a start after now
        // leaves the duration unset.
        if ((currentTime >= startTime) && downloadEntity.getStartTime() != null) {
            downLoadRecord.setDownloadTime(currentTime - startTime);
            AppLog2.i("User_HRDownLoadDecorator", "reportOM102DownloadEvent downloadTime:" + (currentTime - startTime));
        } else {
            AppLog2.w("User_HRDownLoadDecorator", "reportOM102DownloadEvent currentTime < startTime or downLoadEntity.getStartTime() is null");
        }
        // Called both on completion with error code "0" and on each reported failure with the
        // numeric code as text.
        Om102ReportUtil.reportOM102DownloadEvent(downLoadRecord);
    }
}
