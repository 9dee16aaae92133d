/*
 * Turns download engine events into chapter database writes and, once a write succeeds, into
 * plugin broadcasts and queue advancement. Each listener callback casts its entity to
 * AudioDownloadInfo and calls ChapterDBManager with an operation string and a status number. The
 * shared databaseCallback then routes the result through handleOperation to the matching notify
 * method. The pause, failed and complete paths call startNextTask so the queue moves on. Network
 * limit events pause all chapters and may show a cellular dialog whose confirmation restarts
 * unfinished chapters.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.common.download.DownloadTaskParam;
import com.huawei.reader.common.download.HRDownloadHelpUtil;

import com.huawei.hms.framework.network.download.DownloadTaskBean;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadDbHandler implements DownloadEventListener, DownloadListener3
{
    /**
     * One static callback is shared by every handler instance, so database results are handled
     * without reference to the instance that started the write.
     */
    public static final DatabaseCallback2 databaseCallback = new DatabaseCallback2()
    {
        @Override
        public void onDatabaseSuccess(OperationData operationData)
        {
            DownloadDbHandler.handleDatabaseResult(operationData);
        }

        @Override
        public void onDatabaseFailure(String operationType)
        {
            // Only the three terminal operations advance the queue when the write fails, matching
            // the notify methods that call startNextTask on success. A failed prepare, start or
            // encrypt write leaves the queue where it is.
            if (!StringUtils.isEqual(operationType, "pause") && !StringUtils.isEqual(operationType, "complete") && !StringUtils.isEqual(operationType, "failed"))
            {
                return;
            }

            DownloadManager3.getInstance().startNextTask();
        }
    };
    /**
     * Nanosecond timestamp of this instance's last error toast, used by onException to throttle
     * repeats. It is zero until the first toast.
     */
    public long lastToastTime = 0L;

    /**
     * Rebuilds a task bean from the entity alone; onException uses it when the engine reports an
     * error without a task.
     */
    private DownloadTaskBean buildDownloadTask(@NonNull AudioDownloadInfo downLoadEntity)
    {
        List<String> urls = new ArrayList<>(1);
        urls.add(downLoadEntity.getUrl());
        DownloadTaskParam request = new DownloadTaskParam(urls, DownloadBatchUtils.getSavePath(downLoadEntity), downLoadEntity.getName(), "");
        // The backup URL list holds the same single URL as the primary list.
        request.setBackupUrls(urls);
        request.setFileSize(downLoadEntity.getFileSize());
        request.setNeedSetFileSize(downLoadEntity.isNeedSetFileSize());
        return HRDownloadHelpUtil.generateDownloadTaskBean(request, null);
    }

    public static void handleDatabaseResult(OperationData operationData)
    {
        handleOperation(operationData);
    }

    public static void handleOperation(OperationData operationData)
    {
        String operationType = operationData.getOperationType();
        if (StringUtils.isEmpty(operationType))
        {
            AppLog2.e("User_DownLoadDBHandler", "operationType is empty");
        }
        else
        {
            ChapterResult downloadResult = (ChapterResult)CastUtils.cast(operationData.getData(), ChapterResult.class);
            // A null result, or one without a chapter, is only logged, since every notify method
            // reads the chapter first.
            if (downloadResult == null)
            {
                AppLog2.e("User_DownLoadDBHandler", "downloadResult is null");
            }
            else if (downloadResult.getDownLoadChapter() == null)
            {
                AppLog2.e("User_DownLoadDBHandler", "downLoadChapter is null");
            }
            else
            {
                // The string is mapped to a small code first. A string outside the six known ones
                // keeps -1 and reaches the default branch, which only logs; for example "pause"
                // becomes 2 and calls notifyPause.
                byte operation = -1;
                switch (operationType)
                {
                    case "encrypt":
                        operation = 4;
                        break;
                    case "failed":
                        operation = 3;
                        break;
                    case "complete":
                        operation = 5;
                        break;
                    case "start":
                        operation = 1;
                        break;
                    case "pause":
                        operation = 2;
                        break;
                    case "prepare":
                        operation = 0;
                }

                switch (operation)
                {
                    case 0:
                        notifyPrepare(downloadResult);
                        break;
                    case 1:
                        notifyStart(downloadResult);
                        break;
                    case 2:
                        notifyPause(downloadResult);
                        break;
                    case 3:
                        notifyFailed(downloadResult);
                        break;
                    case 4:
                        notifyEncrypt(downloadResult);
                        break;
                    case 5:
                        notifyComplete(downloadResult);
                        break;
                    default:
                        AppLog2.i("User_DownLoadDBHandler", "other operationType:" + operationType);
                }
            }
        }
    }

    /**
     * Called only from onCompleted, which has already checked the entity for null. Applies to EPub
     * header files with a positive play source version: it records that version, then points the
     * task at the entity's name under its save path, e.g. save path "/books/a/" and name "h.epub"
     * give "/books/a/h.epub".
     */
    private void updateEpubHeaderFileNameAndPath(DownloadTaskBean task, AudioDownloadInfo entity) {
        AppLog2.i("User_DownLoadDBHandler", "updateEPubHeaderFileNameAndPath");
        if (task == null) {
            AppLog2.e("User_DownLoadDBHandler", "updateEPubHeaderFileNameAndPath downloadTaskBean is null");
            return;
        } else if (!entity.isEPubHeaderFile()) {
            AppLog2.i("User_DownLoadDBHandler", "isNotEPubHeaderFile not need updateEPubHeaderFileNameAndPath");
            return;
        } else {
            long playSourceVer = entity.getPlaySourceVer();
            if (playSourceVer <= 0L) {
                AppLog2.w("User_DownLoadDBHandler", "playSourceVer < 0 not need updateEPubHeaderFileNameAndPath");
                return;
            } else {
                DownloadCommonUtils.updateEpubHeaderFileSourceVer(entity.getAlbumId(), playSourceVer);
                String newName = entity.getName();
                String currentName = task.getName();
                String savePath = DownloadBatchUtils.getSavePath(entity);
                String targetPath = savePath + newName;
                String currentPath = task.getFilePath();
                // An empty new name leaves the task name unchanged, but the target path is still
                // built from it.
                if (StringUtils.isNotEmpty(newName) && !StringUtils.isEqual(newName, currentName)) {
                    task.setName(newName);
                }

                if (StringUtils.isEqual(targetPath, currentPath)) {
                    AppLog2.i("User_DownLoadDBHandler", "targetFilePath equal downloadFilePath not need updateEPubHeaderFilePath");
                } else {
                    // The new path is set on the task whether or not the rename succeeds; the
                    // rename result is only logged.
                    task.setFilePath(targetPath);
                    boolean success = FileUtils8.renameFile(targetPath, currentPath);
                    AppLog2.i("User_DownLoadDBHandler", "updateEPubHeaderFileNameAndPath isRenameFileSuccess:" + success);
                }
            }
        }
    }

    public static void notifyPrepare(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        // Each notify method first broadcasts the chapter's status number. That number equals the
        // status the listener passed to ChapterDBManager for the operation: prepare 0, start 1,
        // pause 3, failed -1, encrypt 4, complete 2.
        sendChapterStatus(downLoadChapter, 0);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        PluginManager2.getInstance().sendMessage(4097, "com.huawei.reader.user.download.action.chapter", data);
        PluginManager2.getInstance().sendMessage(4097, "com.huawei.reader.user.download.action.download", data);
    }

    public static void notifyStart(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        sendChapterStatus(downLoadChapter, 1);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        PluginManager2.getInstance().sendMessage(4098, "com.huawei.reader.user.download.action.download", data);
    }

    public static void notifyPause(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        sendChapterStatus(downLoadChapter, 3);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        PluginManager2.getInstance().sendMessage(4099, "com.huawei.reader.user.download.action.download", data);
        // Pause, like failed and complete, hands control to the next queued task.
        DownloadManager3.getInstance().startNextTask();
    }

    public static void notifyFailed(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        sendChapterStatus(downLoadChapter, -1);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        PluginManager2.getInstance().sendMessage(4101, "com.huawei.reader.user.download.action.download", data);
        DownloadManager3.getInstance().startNextTask();
    }

    public static void notifyEncrypt(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        sendChapterStatus(downLoadChapter, 4);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        PluginManager2.getInstance().sendMessage(4103, "com.huawei.reader.user.download.action.download", data);
    }

    public static void notifyComplete(ChapterResult downloadResult) {
        DownLoadChapter downLoadChapter = downloadResult.getDownLoadChapter();
        sendChapterStatus(downLoadChapter, 2);

        Bundle data = new Bundle();
        data.putParcelable("com.huawei.reader.user.download.chapter", downLoadChapter);
        data.putString("com.huawei.reader.user.download.bookid",  downLoadChapter.getAlbumId());
        PluginManager2.getInstance().sendMessage(4102, "com.huawei.reader.user.download.action.chapter", data);
        PluginManager2.getInstance().sendMessage(4102, "com.huawei.reader.user.download.action.download", data);
        PluginManager2.getInstance().sendMessage(4102, "com.huawei.reader.user.download.action.download.complete", data);
        // Besides the three broadcasts, completion is recorded in the batch bookkeeping and posted
        // twice on the event bus before the next task starts: once as a final COMPLETE progress
        // update and once as a completion event.
        DownloadBatchUtils.downloadComplete(downLoadChapter.getAlbumId(), downLoadChapter.getChapterId(), downLoadChapter.getChapterIndex());
        DownloadEventBusUtils.postDownloadProgress(downloadResult.getDownLoadEntity(), downloadResult.getDownloadTaskBean(), DownloadState.COMPLETE);
        DownloadEventBusUtils.postDownloadComplete(downloadResult.getDownLoadEntity(), downloadResult.getDownloadTaskBean());
        DownloadManager3.getInstance().startNextTask();
    }

    public static boolean showNetworkChangeDialog() {
        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
        // The dialog needs the tag provider for logging and a FragmentActivity to host it. Any
        // other top activity returns false so the caller can fall back to a broadcast.
        if (topActivity instanceof TagNameProvider && topActivity instanceof FragmentActivity) {
            TagNameProvider baseActivity = (TagNameProvider)topActivity;
            FragmentActivity fragmentActivity = (FragmentActivity)topActivity;
            AppLog2.i(baseActivity.getTagName(), "createAndShow dialog by download network change !");
            // Confirming the dialog submits NetworkChangeTask to the thread pool, so the chapter
            // query and restart run on a pool thread.
            CellularDialogFactory.createSingle(topActivity, 0L, () -> ThreadPoolUtil.submit(new NetworkChangeTask())).show(fragmentActivity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Run once the user allows downloading over the mobile network: the downloads paused for the
     * network change start again.
     */
    private static class NetworkChangeTask implements Runnable {
        @Override
        public void run() {
            // Unfinished chapters are restarted with the bookshelf source type. A null or empty
            // query result restarts nothing.
            List<DownLoadChapter> chapters = ChapterDBManager.getInstance().queryUnCompleteChapterSync(true);
            if (chapters == null || chapters.isEmpty()) {
                AppLog2.i("User_DownLoadDBHandler", "NetworkChangeTask, no download to resume");
                return;
            }
            DownLoadServiceImpl.startTask(chapters, ReaderFromType.BOOKSHELF.getFromType());
        }
    }

    /**
     * Used by every notify method before its action broadcasts; the message is keyed by album id
     * and chapter id.
     */
    public static void sendChapterStatus(DownLoadChapter chapter, int operation) {
        Bundle bundle = new Bundle();
        bundle.putString("com.huawei.reader.user.download.bookid", chapter.getAlbumId());
        bundle.putString("com.huawei.reader.user.download.chapterId", chapter.getChapterId());
        bundle.putInt("com.huawei.reader.user.download.chapter.statue", operation);
        PluginManager2.getInstance().sendMessage(4353, "com.huawei.reader.user.download.action.download.statue", bundle);
    }

    @Override
    public void onCompleted(DownloadTaskBean task, Object entity) {
        // Casts the engine's untyped entity. An entity of another type throws ClassCastException
        // here, while null passes through to the typed overload's check.
        this.onCompleted(task, (AudioDownloadInfo)entity);
    }

    public void onCompleted(DownloadTaskBean task, AudioDownloadInfo entity) {
        if (entity == null) {
            AppLog2.e("User_DownLoadDBHandler", "onCompleted downLoadEntity is null");
            return;
        } else {

            // EPub header files skip the task count decrease that other completed downloads
            // trigger.
            if (!entity.isEPubHeaderFile()) {
                HRDownloadManagerUtil.getInstance().decreaseTaskCountWhenStartComplete();
            }
            // The header file is handled before the database write, so the task passed to
            // updateOrInsert already carries the new name and path.
            updateEpubHeaderFileNameAndPath(task, entity);
            ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "complete", task, entity, 2, false);
        }
    }

    @Override
    public void onEncrypt(DownloadTaskBean task, Object entity) {
        this.onEncrypt(task, (AudioDownloadInfo)entity);
    }

    public void onEncrypt(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity) {
        ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "encrypt", downloadTaskBean, downLoadEntity, 4, false);
    }

    @Override
    public void onException(DownloadTaskBean task, Object entity, DownloadException exception) {
        this.onException(task, (AudioDownloadInfo)entity, exception);
    }

    public void onException(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity, DownloadException exception) {
        if (downLoadEntity != null && exception != null) {
            // When the engine reports no task, one is rebuilt from the entity so the event bus
            // post and the database write still receive a task.
            DownloadTaskBean taskBean = downloadTaskBean;
            if (downloadTaskBean == null) {
                taskBean = this.buildDownloadTask(downLoadEntity);
            }

            DownloadEventBusUtils.postDownloadException(downLoadEntity, taskBean, exception);
            int errorCode = exception.getErrorCode();
            AppLog2.e("User_DownLoadDBHandler", "onException, ErrorCode: " + errorCode);
            // Codes 1101 and 70090104 record a pause with status 3. Code 70090106 records a pause
            // and then runs the network limit handling. Every other code records a failure with
            // status -1 after an optional dialog or toast.
            switch (errorCode) {
                case 1101:
                case 70090104:
                    AppLog2.d("User_DownLoadDBHandler", "Task has been cancelled or switch network update pause");
                    ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "pause", taskBean, downLoadEntity, 3, false);
                    break;
                case 70090106:
                    this.pauseTask(taskBean, downLoadEntity);
                    break;
                default:
                    // The two dialog codes show their dialog only when the top activity is a
                    // FragmentActivity, and the failure is recorded either way.
                    if (errorCode == 70090102) {//设备目录占用异常
                        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
                        if (topActivity instanceof FragmentActivity) {
                            DiskDirUtils.showPathOccupyDialog(CastUtils.cast(topActivity, FragmentActivity.class));
                        }
                    } else if (errorCode == 404033) { // 设备授权受限异常
                        Activity topActivity = TraversalManager3.getInstance().getTopActivity();
                        if (topActivity instanceof FragmentActivity) {
                            AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog(CastUtils.cast(topActivity, FragmentActivity.class), (typeFlag, ageFlag) -> {
                                AppLog2.e("User_DownLoadDBHandler", "onException: device auth restrict");
                            }, downLoadEntity.getAlbumId());
                        }
                    } else {
                        String exceptionStringRes = DownloadViewUtils.getExceptionStringRes(errorCode);
                        long nanoTime = System.nanoTime();
                        if (StringUtils.isNotEmpty(exceptionStringRes) && DownloadViewUtils.isShowToast(errorCode)) {
                            // With a toast at time t, another error at t plus 3 s is skipped,
                            // while one at t plus 6 s is shown and becomes the new t. Skipped
                            // toasts do not reset the window.
                            if (nanoTime - this.lastToastTime > TimeUnit.SECONDS.toNanos(5L)) {
                                AppLog2.w("User_DownLoadDBHandler", "downLoad Failed,show toast");
                                this.lastToastTime = nanoTime;
                                ToastUtils.toastShortMsg(exceptionStringRes);
                            } else {
                                AppLog2.i("User_DownLoadDBHandler", "downLoad Failed,skip same toast within 5 seconds");
                            }
                        } else {
                            AppLog2.e("User_DownLoadDBHandler", "onException stringRes is empty");
                        }
                    }
                    // Reached after every non-pause branch, including the two dialog cases.
                    ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "failed", taskBean, downLoadEntity, -1, false);
            }
        } else {
            AppLog2.w("User_DownLoadDBHandler", "onException downLoadEntity or exception is null then return");
        }

    }

    @Override
    public void onInstall(DownloadTaskBean task, Object entity) {
        // Install handling is delegated to EncryptInstallDefaults together with this handler.
        EncryptInstallDefaults.onInstall(this, task, entity);
    }

    @Override
    public void onPending(DownloadTaskBean task, Object entity) {
        this.onPending(task, (AudioDownloadInfo)entity);
    }

    public void onPending(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity) {
        // Pending uses the prepare-specific write with status 0 and no trailing flag, unlike the
        // other callbacks.
        ChapterDBManager.getInstance().updateOrInsertWhenPrepare(databaseCallback, "prepare", downloadTaskBean, downLoadEntity, 0);
    }

    @Override
    public void onProgress(DownloadTaskBean task, Object entity) {
        this.onProgress(task, (AudioDownloadInfo) entity);
    }

    public void onProgress(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity) {
        String albumId = downLoadEntity.getAlbumId();
        String chapterId = downLoadEntity.getChapterId();
        int chapterIndex = downLoadEntity.getChapterIndex();
        long alreadyDownloadSize = downloadTaskBean.getAlreadyDownloadSize();
        long fileSize = downloadTaskBean.getFileSize();
        // Progress bypasses databaseCallback: the chapter is loaded, its sizes are updated, and it
        // is saved directly with updateChapter.
        DownLoadChapter downLoadChapter = ChapterDBManager.getDownLoadChapter(albumId, chapterId, chapterIndex, downLoadEntity.isWholeEPub());
        if (downLoadChapter == null) {
            AppLog2.e("User_DownLoadDBHandler", "onProgress downLoadChapter is null");
        } else {
            downLoadChapter.setChapterDownloadSize(alreadyDownloadSize);
            downLoadChapter.setChapterTotalSize(fileSize);
            // A paused chapter keeps its status and sends no progress message. Its sizes are still
            // saved, and the event bus still posts DOWNLOADING.
            if (!DownLoadChapter.isPaused(downLoadChapter.getChapterStatue())) {
                downLoadChapter.setChapterStatue(1);
                Bundle bundle = new Bundle();
                bundle.putLong("com.huawei.reader.user.download.chapter.taskId", downloadTaskBean.getId());
                bundle.putLong("com.huawei.reader.user.download.chapter.fileSize", fileSize);
                bundle.putLong("com.huawei.reader.user.download.chapter.downLoadSize", alreadyDownloadSize);
                bundle.putString("com.huawei.reader.user.download.chapter.albumId", albumId);
                bundle.putString("com.huawei.reader.user.download.chapter.chapterId", chapterId);
                bundle.putInt("com.huawei.reader.user.download.chapter.chapterIndex", chapterIndex);
                PluginManager2.getInstance().sendMessage(4100, "com.huawei.reader.user.download.action.download", bundle);
            }

            ChapterDBManager.updateChapter(downLoadChapter);
            DownloadEventBusUtils.postDownloadProgress(downLoadEntity, downloadTaskBean, DownloadState.DOWNLOADING);
        }
    }

    @Override
    public void onSendIoLimitEvent() {
        // Nothing more happens when updateAllToPaused reports that there is no task to pause.
        if (!ChapterDBManager.updateAllToPaused()) {
            AppLog2.i("User_DownLoadDBHandler", "download task not exist");
        } else {
            String message;
            // When dialogs are allowed, the cellular dialog is tried; if no suitable top activity
            // exists, a network broadcast is sent instead and the method returns without logging.
            // When dialogs are not allowed, only a log line is written.
            if (PluginManager2.casEnableDialogShow()) {
                if (!showNetworkChangeDialog()) {
                    DownloadEventBusUtils.sendMessage(4102, "com.huawei.reader.user.download.action.network");
                    return;
                }
                message = "mobile limit has handled by onSendIoLimitEvent()";
            } else {
                message = "LimitEvent has been send";
            }

            AppLog2.i("User_DownLoadDBHandler", message);
        }
    }

    @Override
    public void onStart(DownloadTaskBean task, Object entity) {
        this.onStart(task, (AudioDownloadInfo)entity);
    }

    public void onStart(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity) {
        // The start time is stamped before the write, so it is already set on the entity passed to
        // updateOrInsert.
        downLoadEntity.setStartTime(System.currentTimeMillis());
        ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "start", downloadTaskBean, downLoadEntity, 1, false);
    }

    private void pauseTask(DownloadTaskBean downloadTaskBean, AudioDownloadInfo downLoadEntity) {
        // Records the pause, then runs the same network limit handling as an engine limit event,
        // which pauses all chapters.
        ChapterDBManager.getInstance().updateOrInsert(databaseCallback, "pause", downloadTaskBean, downLoadEntity, 3, false);
        this.onSendIoLimitEvent();
    }
}
