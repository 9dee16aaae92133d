/*
 * Builds download records from chapter details and hands them to the download and download-history
 * services, which are looked up through ServiceLoader on every call. A missing service is logged
 * or silently skipped, never thrown. A batch add runs in a fixed order: mark HRDownloadManagerUtil
 * as adding and record the expected count, then convert each item and insert all records in one
 * batch. After that it notifies the history service, starts each record the service reports as
 * existing, and finally clears the adding flag.
 */
package com.huawei.reader.content.ui.download.utils;

import androidx.annotation.Keep;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.common.download.HRDownloadManagerUtil;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;

import unnamed.AudioDownloadInfo;
import unnamed.ChapterDownloadCallback;
import unnamed.DownloadCountListener;
import unnamed.DownloadEntity;
import unnamed.LoadState;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ServiceLoader;
import unnamed.UrlUtils;

/**
 * 下载管理
 */
@Keep
public class BatchDownloadManager {
    public static final String TAG = "Content_BatchDownloadManager";

    /**
     * Copies book, chapter and display fields from the chapter details into a new entity. It
     * returns null when either the chapter info or the source info is missing, and drops the
     * partly filled entity.
     */
    @Keep
    public static DownloadEntity getSingleTaskToDownloadEntity(ChapterDetails batchChapterItem) {
        String purl;
        DownloadEntity downloadEntity = new DownloadEntity();
        ChapterInfo chapterInfo = batchChapterItem.getChapterInfo();
        if (chapterInfo == null) {
            Logger.e(TAG, "chapterInfo is null");
            return null;
        }
        downloadEntity.setAlbumId(chapterInfo.getBookId());
        downloadEntity.setChapterId(chapterInfo.getChapterId());
        downloadEntity.setAlbumImgUri(batchChapterItem.getStationTag());
        downloadEntity.setAlbumLecturer(batchChapterItem.getLecture());
        downloadEntity.setAlbumAuthor(batchChapterItem.getAuthor());
        downloadEntity.setAlbumName(batchChapterItem.getBookName());
        downloadEntity.setChapterIndex(chapterInfo.getChapterIndex());
        downloadEntity.setChapterTitle(chapterInfo.getChapterName());
        downloadEntity.setBookType(batchChapterItem.getBookType());
        // The numeric SP id is stored as its decimal string.
        downloadEntity.setSpId(String.valueOf(batchChapterItem.getSpId()));
        downloadEntity.setSpBookId(batchChapterItem.getSpBookId());
        downloadEntity.setPackageId(batchChapterItem.getPackageId());
        downloadEntity.setChapterSerial(chapterInfo.getChapterSerial());
        downloadEntity.setTotalServerSetSize(batchChapterItem.getTotalEpisodes());
        downloadEntity.setPictureShape(batchChapterItem.getPictureShape());
        ChapterSourceInfo chapterSourceInfo = batchChapterItem.getChapterSourceInfo();
        if (chapterSourceInfo == null) {
            Logger.e(TAG, "chapterSourceInfo is null");
            return null;
        }
        downloadEntity.setChapterTime((long) chapterSourceInfo.getDuration());
        purl = chapterSourceInfo.getUrl();
        // The file name is the chapter id followed by whatever suffix UrlUtils takes from the
        // source URL, so chapters of one book get distinct names.
        String name = chapterInfo.getChapterId() + UrlUtils.getUrlSuffix(purl);
        downloadEntity.setUrl(purl);
        downloadEntity.setName(name);
        downloadEntity.setSpChapterId(chapterSourceInfo.getSpChapterId());
        // The source size is scaled by 1024; a value of 2048 is stored as 2097152.
        downloadEntity.setFileSize(chapterSourceInfo.getFileSize() * 1024L);
        downloadEntity.setChapterPurchaseStatus(batchChapterItem.getChapterPurchaseStatus());
        return downloadEntity;
    }

    /**
     * Starts one task with no listener and false as the final flag; it does nothing but log when
     * the service is absent.
     */
    public static void startDownload(DownloadEntity downloadEntity) {
        IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
        if (downLoadService == null) {
            Logger.e(TAG, "IDownLoadService is null");
            return;
        }
        downLoadService.startTask(downloadEntity, null, false);
    }

    /**
     * The count given to HRDownloadManagerUtil is the raw list size, so null items or items that
     * fail conversion are still counted. For example, 5 items with one missing its source info
     * record 5 but insert 4.
     */
    public static void addTaskListToDownloadList(List<ChapterDetails> batchChapterItems) {
        int count;
        if (ListUtils.isEmpty(batchChapterItems)) {
            Logger.w(TAG, "chapterDetailsArray is null or size=0");
            return;
        }

        count = batchChapterItems.size();
        HRDownloadManagerUtil.getInstance().setInAddTaskStatus(true);
        HRDownloadManagerUtil.getInstance().addTaskCountWhenStartTaskList(count);
        List<DownloadEntity> downloadEntityList = new ArrayList<>(count);
        for (ChapterDetails batchChapterItem : batchChapterItems) {
            if (batchChapterItem == null) {
                continue;
            }
            DownloadEntity downloadEntity = getSingleTaskToDownloadEntity(batchChapterItem);
            if (downloadEntity == null) {
                continue;
            }
            Logger.i(TAG, "purchase status : " + downloadEntity.getChapterPurchaseStatus());
            downloadEntityList.add(downloadEntity);
        }
        IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
        if (downLoadService != null) {
            // All records are inserted in one batch before any is started, so the history count
            // update below already covers the whole batch.
            downLoadService.batchInsert(new ArrayList<AudioDownloadInfo>(downloadEntityList));
        }
        IDownLoadHistoryService downLoadHistoryService = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (downLoadHistoryService != null) {
            downLoadHistoryService.notifyBatchDownLoadCountUpdate();
        }

        if (downLoadService != null) {
            for (DownloadEntity downloadEntity : downloadEntityList) {
                // Only records the service now reports as existing are started.
                if (downLoadService.isTaskExist(downloadEntity)) {
                    startDownload(downloadEntity);
                }
            }
        } else {
            Logger.w(TAG, "batch download service is null return");
        }

        downloadEntityList.clear();
        // Clears the adding flag set at the start of this call.
        HRDownloadManagerUtil.getInstance().setInAddTaskStatus(false);
    }

    /**
     * Returns null when the history service or the chapter info is missing, so callers must handle
     * a null state.
     */
    @Keep
    public static LoadState getDownLoadStatue(ChapterInfo chapterInfo){
        IDownLoadHistoryService downLoadHistoryService
                = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (downLoadHistoryService != null && chapterInfo !=null) {
            return downLoadHistoryService.getDownLoadChapterStatus(chapterInfo.getBookId(),
                    chapterInfo.getChapterId(), chapterInfo.getChapterIndex());
        }
        return null;
    }

    public static void removeUserBatchDownloadListener() {
        IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
        if (downLoadService != null) {
            downLoadService.removeBatchDownloadListener();
        }
    }

    /**
     * Passes the callback to the download service; removeUserBatchDownloadListener detaches it
     * again.
     */
    public static void setUserBatchDownloadListener(ChapterDownloadCallback batchDownloadListener) {
        IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
        if (downLoadService != null) {
            downLoadService.setBatchDownloadListener(batchDownloadListener);
        }

    }

    /**
     * The count is delivered through the callback; if the history service is absent the callback
     * is never invoked.
     */
    public static void getDownLoadingCount(DownloadCountListener downloadCountCallback) {
        IDownLoadHistoryService downLoadHistoryService
                = ServiceLoader.getService(IDownLoadHistoryService.class);
        if (downLoadHistoryService != null) {
            downLoadHistoryService.getDownLoadCount(downloadCountCallback);
        }
    }
}
