/*
 * Turns book and chapter data into AudioDownloadInfo entities and passes them to the download
 * service that ComponentManager supplies, either inserting them as new tasks or resuming existing
 * ones. Entities are built by getSingleTask, which fills book-level fields and then calls
 * setDownloadEntity, setDownloadEntity2 and setDownloadEntity3 in that order for chapter, purchase
 * and source fields; getSingleTaskToDownloadEntity builds them from a prepared DownloadBookItem
 * instead. startDownloadTask is the common end point: it updates the shared task count in
 * HRDownloadManagerUtil, attaches listeners (wrapped by ListenerProxyManager when it has a proxy
 * for the album and chapter), and inserts or resumes. checkIsCanDownload and getLicense form a
 * separate asynchronous check that answers through DownloadCallback. Several entry points instead
 * hand the work to BatchDownloadTask.
 */
package com.huawei.reader.content.impl.download.logic;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.reader.common.download.HRDownloadListenerProxy;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetLicenseInfoEvent;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetLicenseInfoResp;
import com.huawei.reader.http.response.GetPlayInfoResp;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdDisplayConfig;
import unnamed.ArtistInfoUtils;
import unnamed.AppLog2;
import unnamed.AudioDownloadInfo;
import unnamed.BatchDownloadTask;
import unnamed.BookChapter;
import unnamed.BookInfoOperateUtils;
import unnamed.ChapterDownloadCallback;
import unnamed.ChapterDownloadInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.CountryManager;
import unnamed.DownloadBookItem;
import unnamed.DownloadCountListener;
import com.huawei.reader.common.download.HRDownloadManagerUtil;
import unnamed.DownloadStateListener;
import unnamed.InnerEventListener;
import unnamed.JsonUtil2;
import unnamed.LicenseInfoRequester;
import unnamed.LicenseReqInfo;
import unnamed.LicenseRequest;
import unnamed.ListenerProxyManager;
import unnamed.NetworkChangeMonitor;
import unnamed.PackageInfo2;
import unnamed.PicInfo;
import unnamed.PosterPicture;
import unnamed.PictureUtils;
import unnamed.PlayInfoRequester;
import unnamed.ResUtils;
import unnamed.StringUtils4;
import unnamed.ThreadPoolUtil;
import unnamed.TimeUtils5;
import unnamed.ToastUtils;
import unnamed.UserVipUtils;

@Keep
public class BatchDownloadManager
{
    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "Content_BatchDownloadManager";

    /**
     * Initial capacity for the list that holds the single whole-book task.
     */
    public static final int CAPACITY_ONE = 1;

    /**
     * Value of PlayInfo's DRM flag that sends checkIsCanDownload into the license request.
     */
    public static final int DRM_TYPE = 1;

    /**
     * 根据章节信息添加下载任务
     *
     * @param bookInfo 本书本体信息实体
     * @param chapterInfoExList 各个章节对应的额外信息实体
     * @param listener 章节下载监听器
     * @param isNewTask 是否新任务
     */
    public static void addDownloadList(BookInfo bookInfo, List<ChapterDownloadInfo> chapterInfoExList,
        DownloadStateListener listener, boolean isNewTask) {
        // The whole-book branch below runs even when chapterInfoExList is empty, while the chapter
        // branch needs at least one entry.
        AppLog2.i(TAG, "addDownloadList");
        if (bookInfo == null) {
            AppLog2.e(TAG, "addDownloadList bookInfo is null");
            return;
        }
        // A book type equal to the string "1" sets the EPUB flag used both for the whole-book
        // check and as the third argument to getSingleTask below.
        boolean isEPubFileType = "1".equals(bookInfo.getBookType());
        // Whole-EPUB books become one task with no chapter, so setDownloadEntity names it after
        // the book id, for example "b1.hrepub", and leaves the chapter id empty.
        if (isEPubFileType && bookInfo.isWholeEPub()) {
            List<AudioDownloadInfo> downloadTaskList = new ArrayList<>(CAPACITY_ONE);
            AudioDownloadInfo audioDownloadInfo = getSingleTask(bookInfo, null, true);
            ChapterDownloadInfo chapterInfoEx = CollectionUtils.getListElement(chapterInfoExList, 0);
            // When the list has a first entry, its purchase, expiry and source fields are copied
            // onto the whole-book task; otherwise the task carries only book-level data.
            if (chapterInfoEx != null) {
                setDownloadEntity2(audioDownloadInfo, bookInfo, chapterInfoEx, true);
            }
            downloadTaskList.add(audioDownloadInfo);
            // The header count is 0 here, so this single task is counted in full when isNewTask is
            // true.
            startDownloadTask(downloadTaskList, listener, isNewTask, 0);
        } else {
            if (CollectionUtils.isEmpty(chapterInfoExList)) {
                AppLog2.e(TAG, "chapterInfoExList is empty");
                return;
            }

            List<AudioDownloadInfo> ePubHeaderFileTasks = new ArrayList<>();
            List<AudioDownloadInfo> taskList = new ArrayList<>();
            for (ChapterDownloadInfo chapterInfoEx : chapterInfoExList) {
                // The EPUB flag is passed as getSingleTask's third argument, so non-EPUB chapters
                // take setDownloadEntity's false branch: named by chapter id, with duration and
                // size from the first chapter source.
                AudioDownloadInfo audioDownloadInfo = getSingleTask(bookInfo, chapterInfoEx, isEPubFileType);
                taskList.add(audioDownloadInfo);
                // Header-file tasks are still downloaded but are counted so startDownloadTask can
                // leave them out of the task count.
                if (audioDownloadInfo.isEPubHeaderFile()) {
                    ePubHeaderFileTasks.add(audioDownloadInfo);
                }
            }
            // Example: five entries, one of them a header file, give a count of 4 in
            // startDownloadTask.
            startDownloadTask(taskList, listener, isNewTask, ePubHeaderFileTasks.size());
        }
    }

    /**
     * 根据章节信息添加下载任务
     *
     * @param bookInfo 本书本体信息实体
     * @param chapterInfoExList 各个章节对应的额外信息实体
     */
    public static void addMultiDownloadTask(@NonNull BookInfo bookInfo, List<ChapterDownloadInfo> chapterInfoExList) {
        AppLog2.i(TAG, "addMultiDownloadTask");
        // Passes no local chapter map and asks the batch task to query local chapters itself.
        addMultiDownloadTask(bookInfo, chapterInfoExList, null, true);
    }

    /**
     * 根据章节信息添加下载任务
     *
     * @param bookInfo 本书本体信息实体
     * @param chapterInfoExList 各个章节对应的额外信息实体
     * @param localChapterMap 本地章节
     * @param isGetLocalChapterMap 是否需要查询本地章节
     */
    public static void addMultiDownloadTask(@NonNull BookInfo bookInfo, List<ChapterDownloadInfo> chapterInfoExList,
        Map<String, BookChapter> localChapterMap, boolean isGetLocalChapterMap) {
        AppLog2.i(TAG, "addMultiDownloadTask isGetLocalChapterMap:" + isGetLocalChapterMap);

        // Unlike addDownloadList, this path gives all entity building and starting to
        // BatchDownloadTask, and no listener is attached.
        BatchDownloadTask batchDownloadTask = new BatchDownloadTask(bookInfo);
        batchDownloadTask.addTaskList(chapterInfoExList);
        // An empty or null map is not set, so only a non-empty caller map reaches the task.
        if (CollectionUtils.isNotEmpty(localChapterMap)) {
            batchDownloadTask.setLocalChapterMap(localChapterMap);
        }
        batchDownloadTask.setQueryLocalChapterMap(isGetLocalChapterMap);
        batchDownloadTask.startTask();
    }

    /**
     * 添加单个下载任务
     *
     * @param bookInfo 本书本体信息实体
     * @param chapterInfoEx 各个章节对应的额外信息实体
     * @param listener 章节下载监听器
     */
    public static void addSingleDownloadTask(@NonNull BookInfo bookInfo, @NonNull ChapterDownloadInfo chapterInfoEx,
        DownloadStateListener listener) {
        AppLog2.i(TAG, "addSingleDownloadTask");
        BatchDownloadTask batchDownloadTask = new BatchDownloadTask(bookInfo);
        batchDownloadTask.addSingleTask(chapterInfoEx);
        // The listener is set before startTask so it is already attached when the task begins.
        batchDownloadTask.setHrDownloadListener(listener);
        batchDownloadTask.startTask();
    }

    /**
     * 已知章节下载结构信息，添加多个下载任务
     *
     * @param chapterDetailsArray 存放章节下载结构
     */
    public static void addTaskListToDownloadList(List<DownloadBookItem> chapterDetailsArray) {
        if (CollectionUtils.isEmpty(chapterDetailsArray)) {
            AppLog2.w(TAG, "chapterDetailsArray is null or size=0");
            return;
        }
        List<AudioDownloadInfo> downLoadEntities = new ArrayList<>(chapterDetailsArray.size());
        // Null items and items without a BookInfo are skipped, so the result may hold fewer tasks
        // than the input.
        for (DownloadBookItem chapterDetails : chapterDetailsArray) {
            if (chapterDetails == null) {
                continue;
            }
            BookInfo bookInfo = chapterDetails.getBookInfo();
            if (bookInfo == null) {
                AppLog2.e(TAG, "addTaskListToDownloadList bookInfo is null");
                continue;
            }
            AudioDownloadInfo audioDownloadInfo;
            // Comic chapters are built from the full BookInfo through getSingleTask with its third
            // argument true, which gives them a ".hrc" file name; other books use the item's own
            // fields.
            if (bookInfo.isComics()) {
                ChapterInfo chapterInfo = chapterDetails.getChapterInfo();
                ChapterDownloadInfo chapterInfoEx = new ChapterDownloadInfo(chapterInfo);
                audioDownloadInfo = getSingleTask(bookInfo, chapterInfoEx, true);
            } else {
                audioDownloadInfo = getSingleTaskToDownloadEntity(chapterDetails);
            }
            // getSingleTaskToDownloadEntity returns null when chapter or source info is missing,
            // and such items are dropped.
            if (audioDownloadInfo != null) {
                audioDownloadInfo.setSearchQuery(chapterDetails.getSearchQuery());
                downLoadEntities.add(audioDownloadInfo);
            }
        }
        // Started as new tasks with no listener and a header count of 0, so every built task adds
        // to the task count.
        startDownloadTask(downLoadEntities, null, true, 0);
    }

    /**
     * 检查章节是否可以下载
     *
     * @param bookId 书籍id
     * @param chapterId 书籍章节id
     * @param downloadCallback 下载回调
     */
    public static void checkIsCanDownload(String bookId, String chapterId, DownloadCallback downloadCallback) {
        // The guards run in order (network, ids, service country), and each failure ends the call
        // without invoking downloadCallback.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.w(TAG, "checkIsCanDownload no network");
            ToastUtils.toastShortMsg(ResUtils.getString(com.huawei.reader.listen.R.string.no_network_toast));
            return;
        }
        if (StringUtils4.isEmpty(bookId) || StringUtils4.isEmpty(chapterId)) {
            AppLog2.e(TAG, "bookId or chapterId is empty");
            return;
        }
        if (!CountryManager.getInstance().isInServiceCountry()) {
            ToastUtils.toastShortMsg(
                com.huawei.reader.listen.R.string.overseas_bookshelf_request_out_of_service_toast);
            return;
        }
        GetPlayInfoEvent getPlayInfo = new GetPlayInfoEvent();
        getPlayInfo.setBookId(bookId);
        getPlayInfo.setChapterId(chapterId);

        // The listener runs when the play-info request finishes; the check is asynchronous and its
        // result arrives only through downloadCallback.
        PlayInfoRequester playInfoRequester =
            new PlayInfoRequester(new InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp>() {
                @Override
                public void onComplete(GetPlayInfoEvent unUsed, GetPlayInfoResp response) {
                    PlayInfo playInfo = response.getPlayInfo();
                    // The null check comes before the comparison with DRM_TYPE, so a missing flag
                    // cannot fail when the value is unboxed; a flag equal to DRM_TYPE hands the
                    // answer to getLicense.
                    if (playInfo != null && playInfo.getDrmFlag() != null && playInfo.getDrmFlag() == DRM_TYPE) {
                        getLicense(response.getPlayInfo(), downloadCallback);
                    } else {
                        if (downloadCallback != null) {
                            // Non-DRM content is answered right away with true and the response's
                            // return code as a string.
                            downloadCallback.onCallback(true, String.valueOf(response.getRetCode()));
                        }
                    }
                }

                @Override
                public void onError(GetPlayInfoEvent unUsed, String errorCode, String errorMsg) {
                    AppLog2.e(TAG, "GetPlayInfo onError ErrorCode:" + errorCode + ", ErrorMsg:" + errorMsg);
                    // Each error code listed in this chain only shows a toast and does not call
                    // back; any other code reaches downloadCallback with true and that code.
                    if (StringUtils4.isEqual("100014", errorCode)) {
                        ToastUtils.toastShortMsg(ResUtils.getString(
                            com.huawei.reader.listen.R.string.reader_common_drm_electric_fence));
                    } else if (StringUtils4.isEqual("404002", errorCode) || StringUtils4.isEqual("404027", errorCode)) {
                        ToastUtils.toastShortMsg(
                            ResUtils.getString(com.huawei.reader.listen.R.string.overseas_hrwidget_book_is_offline));
                    } else if (StringUtils4.isEqual(String.valueOf(404014), errorCode)) {
                        ToastUtils.toastShortMsg(
                            ResUtils.getString(com.huawei.reader.listen.R.string.overseas_hrwidget_book_is_offline));
                    } else if (StringUtils4.isEqual("404001", errorCode)) {
                        ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.reader_common_book_not_order);
                    } else {
                        if (downloadCallback != null) {
                            downloadCallback.onCallback(true, errorCode);
                        }
                    }
                }
            });
        // Sends the request with the fields set above; the second argument is passed as true.
        playInfoRequester.getPlayInfo(getPlayInfo, true);
    }

    /**
     * 获取下载中的个数
     *
     * @param downloadCountListener 回调
     */
    public static void getDownLoadingCount(final DownloadCountListener downloadCountListener) {
        IDownLoadHistoryService downloadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        if (downloadHistoryService != null) {
            // With no history service nothing happens, and the listener is never called.
            downloadHistoryService.getDownLoadCount(downloadCountListener);
        }
    }

    /**
     * Returns the proxy registered for this task's album and chapter ids when ListenerProxyManager
     * has one, else the listener itself; a null listener gives null.
     */
    public static DownloadStateListener getDownloadListener(AudioDownloadInfo audioDownloadInfo,
        DownloadStateListener hrDownloadListener) {
        if (hrDownloadListener == null) {
            return null;
        }
        HRDownloadListenerProxy hrDownloadListenerProxy =
            ListenerProxyManager.getInstance().getListenerProxy(audioDownloadInfo.getAlbumId(),
                audioDownloadInfo.getChapterId(), hrDownloadListener);
        return hrDownloadListenerProxy != null ? hrDownloadListenerProxy : hrDownloadListener;
    }

    /**
     * Answers downloadCallback only when the license request succeeds, with true and a null code;
     * on error it shows a toast and does not call back.
     */
    public static void getLicense(final PlayInfo playInfo, DownloadCallback downloadCallback) {
        final LicenseInfoRequester licenseInfoRequester =
            new LicenseInfoRequester(new InnerEventListener<GetLicenseInfoEvent, GetLicenseInfoResp>() {
                @Override
                public void onComplete(GetLicenseInfoEvent unUsed, GetLicenseInfoResp response) {
                    if (downloadCallback != null) {
                        downloadCallback.onCallback(true, null);
                    }
                }

                @Override
                public void onError(GetLicenseInfoEvent unUsed, String errorCode, String errorMsg) {
                    AppLog2.e(TAG, "getLicenseInfo error and ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                    ToastUtils.toastShortMsg(com.huawei.reader.hrcommon.R.string.reader_common_drm_electric_fence);
                }
            });

        // Building the license request calls into the DRM service, so it runs on a pool thread,
        // and this method returns before the request is made.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                GetLicenseInfoEvent getLicenseInfoEvent = new GetLicenseInfoEvent();
                getLicenseInfoEvent.setDrmLicenseToken(playInfo.getDrmLicenseToken());
                LicenseReqInfo licenseReqInfo = new LicenseReqInfo();
                licenseReqInfo.setKeyId(playInfo.getKeyId());
                IDrmService drmService;
                // If the DRM service is missing, returns no request, or throws DrmClientException,
                // the event is sent without a license request field, and only the token is set.
                try {
                    drmService = ComponentManager.getService(IDrmService.class);
                    if (drmService != null) {
                        LicenseRequest licenseRequest = drmService.generateLicenseReq(licenseReqInfo);
                        if (licenseRequest != null) {
                            getLicenseInfoEvent.setLicenseReq(licenseRequest.getLicenseReq());
                        }
                    } else {
                        AppLog2.e(TAG, "getLicense error , drmService is null");
                    }
                } catch (DrmClientException e) {
                    AppLog2.w(TAG, "getLicenseInfo error and ErrorCode: " + e.getErrorCode() + ", ErrorMsg: "
                        + e.getErrorMsg());
                }
                // Called on the pool thread after the try block, so the request is sent on every
                // path that reaches this point.
                licenseInfoRequester.getLicenseInfo(getLicenseInfoEvent, true);
            }
        });
    }

    /**
     * The third parameter only picks setDownloadEntity's branch: true gives a file name with an
     * extension and source fields from chapterInfoEx, false names the entity by chapter id and
     * takes size and duration from the chapter's first source.
     */
    public static AudioDownloadInfo getSingleTask(@NonNull BookInfo bookInfo, ChapterDownloadInfo chapterInfoEx,
        boolean isNewTask) {
        AudioDownloadInfo audioDownloadInfo = new AudioDownloadInfo();
        // The whole BookInfo is stored as JSON on the entity, alongside the separate fields copied
        // below.
        audioDownloadInfo.setBookInfoStr(JsonUtil2.toJson(bookInfo));
        audioDownloadInfo.setAlbumId(bookInfo.getBookId());
        audioDownloadInfo.setCategoryType(bookInfo.getCategoryType());
        audioDownloadInfo.setTheme(bookInfo.getTheme());
        AdDisplayConfig picture = bookInfo.getPicture();
        PosterPicture posterPic = PictureUtils.getPosterPic(picture, false, false);
        audioDownloadInfo.setAlbumImgUri(PictureUtils.getPosterUrl(picture, false, false));
        // Serializing the cover is guarded so a failure only leaves the cover URL unset and the
        // rest of the entity is still built.
        try {
            if (picture != null) {
                String coverUrl = JsonUtil2.toJson(picture);
                audioDownloadInfo.setCoverUrl(coverUrl);
            }
        } catch (Exception e) {
            AppLog2.e(TAG, "getSingleTask setCoverUrl exception");
        }
        // Lecturer, author and translator each come from the same artist list filtered by a
        // different role code.
        audioDownloadInfo.setAlbumLecturer(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1002));
        audioDownloadInfo.setAlbumAuthor(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1001));
        audioDownloadInfo.setTranslator(ArtistInfoUtils.getArtists(bookInfo.getArtist(), 1003));
        audioDownloadInfo.setAlbumName(bookInfo.getBookName());
        audioDownloadInfo.setBookType(bookInfo.getBookType());
        audioDownloadInfo.setSpId(bookInfo.getSpId());
        // The SP book id and package id are set only when present, and the entity keeps its
        // default otherwise.
        SpBookID spBookID = BookInfoOperateUtils.getSpBookID(bookInfo);
        if (spBookID != null) {
            audioDownloadInfo.setSpBookId(spBookID.getSpBookId());
        }
        PackageInfo2 packageInfo = bookInfo.getBookPackage();
        if (packageInfo != null) {
            audioDownloadInfo.setPackageId(packageInfo.getPackageId());
        }

        audioDownloadInfo.setTotalServerSetSize(bookInfo.getSum());
        // The enum ordinal is stored, with VERTICAL used when the poster has no shape; posterPic
        // itself must not be null here.
        audioDownloadInfo.setPictureShape(
            (posterPic.getShapes() == null ? PosterPicture.Shape.VERTICAL : posterPic.getShapes()).ordinal());
        audioDownloadInfo.setChildrenLock(bookInfo.getChildrenLock());
        audioDownloadInfo.setBookFileType(bookInfo.getBookFileType());
        // Chapter-specific fields come last; with a null chapterInfoEx the entity becomes a
        // whole-book entry.
        setDownloadEntity(audioDownloadInfo, bookInfo, chapterInfoEx, isNewTask);

        return audioDownloadInfo;
    }

    /**
     * 构建下载任务
     *
     * @param chapterDetails 下载结构
     * @return 返回下载实体
     */
    @Keep
    public static AudioDownloadInfo getSingleTaskToDownloadEntity(DownloadBookItem chapterDetails) {
        // chapterDetails must not be null; addTaskListToDownloadList filters null items before
        // calling.
        ChapterInfo chapterInfo = chapterDetails.getChapterInfo();
        if (chapterInfo == null) {
            AppLog2.e(TAG, "chapterInfo is null");
            return null;
        }
        AudioDownloadInfo audioDownloadInfo = new AudioDownloadInfo();
        audioDownloadInfo.setAlbumId(chapterInfo.getBookId());
        audioDownloadInfo.setBookPurchaseStatus(chapterDetails.getBookPurchaseStatus());
        audioDownloadInfo.setUserBookRightEndTime(chapterDetails.getUserBookRightEndTime());
        audioDownloadInfo.setIndexFlag(chapterInfo.getIndexFlag());

        BookBriefInfo bookInfo = chapterDetails.getBookInfo();
        if (bookInfo != null) {
            audioDownloadInfo.setCategoryType(bookInfo.getCategoryType());
            audioDownloadInfo.setTheme(bookInfo.getTheme());
            // Only the brief book info is serialized here, not a full BookInfo.
            audioDownloadInfo.setBookInfoStr(JsonUtil2.toJson(bookInfo));
        }

        audioDownloadInfo.setChapterId(chapterInfo.getChapterId());
        // The name is the bare chapter id, with no file extension as setDownloadEntity gives new
        // tasks.
        audioDownloadInfo.setName(chapterInfo.getChapterId());
        audioDownloadInfo.setAlbumImgUri(chapterDetails.getStationTag());
        audioDownloadInfo.setAlbumLecturer(chapterDetails.getLecture());
        audioDownloadInfo.setAlbumAuthor(chapterDetails.getAuthor());
        audioDownloadInfo.setTranslator(chapterDetails.getTranslator());
        audioDownloadInfo.setAlbumName(chapterDetails.getBookName());
        audioDownloadInfo.setChapterIndex(chapterInfo.getChapterIndex());
        audioDownloadInfo.setChapterTitle(chapterInfo.getChapterName());
        audioDownloadInfo.setBookType(chapterDetails.getBookType());
        audioDownloadInfo.setSpId(String.valueOf(chapterDetails.getSpId()));
        audioDownloadInfo.setSpBookId(chapterDetails.getSpBookId());
        audioDownloadInfo.setPackageId(chapterDetails.getPackageId());
        audioDownloadInfo.setChapterSerial(chapterInfo.getChapterSerial());
        audioDownloadInfo.setTotalServerSetSize(chapterDetails.getTotalEpisodes());
        audioDownloadInfo.setPictureShape(chapterDetails.getPictureShape());
        audioDownloadInfo.setChildrenLock(chapterDetails.getChildrenLock());
        audioDownloadInfo.setChapterPurchaseStatus(chapterDetails.getChapterPurchaseStatus());
        audioDownloadInfo.setExpireTime(chapterDetails.getExpireTime());

        // The pass type is fixed at -1 here, while the other builders copy it from chapterInfoEx.
        audioDownloadInfo.setPassType(-1);

        ChapterSourceInfo chapterSourceInfo = chapterDetails.getChapterSourceInfo();
        // This check comes after most fields are filled, and on failure the partly built entity is
        // discarded and null is returned.
        if (chapterSourceInfo == null) {
            AppLog2.e(TAG, "chapterSourceInfo is null");
            return null;
        }
        audioDownloadInfo.setChapterTime((long) chapterSourceInfo.getDuration());
        audioDownloadInfo.setSpChapterId(chapterSourceInfo.getSpChapterId());
        // The cast to long comes before the multiply, so large sizes do not overflow int; for
        // example 300 becomes 307200.
        audioDownloadInfo.setFileSize((long) chapterSourceInfo.getFileSize() * 1024);
        return audioDownloadInfo;
    }

    /**
     * 反注册章节批量下载回调
     */
    public static void removeUserBatchDownloadListener() {
        // Reverses setUserBatchDownloadListener; it does nothing when the service is missing.
        IDownLoadService downLoadService = ComponentManager.getService(IDownLoadService.class);
        if (downLoadService != null) {
            downLoadService.removeBatchDownloadListener();
        }
    }

    public static void resumeDownload(AudioDownloadInfo downLoadEntity, DownloadStateListener hrDownloadListener) {
        IDownLoadService downloadService = ComponentManager.getService(IDownLoadService.class);
        if (downloadService == null) {
            AppLog2.e(TAG, "resumeDownload IDownLoadService is null");
            return;
        }

        // The listener is passed as given; startDownloadTask wraps it through getDownloadListener
        // before calling here.
        downloadService.resumeDownLoadTask(downLoadEntity, hrDownloadListener);

    }

    /**
     * Registers one listener per task, each looked up through getDownloadListener so a task's own
     * proxy is used when one exists.
     */
    public static void saveListener(List<AudioDownloadInfo> tasks, DownloadStateListener hrDownloadListener) {
        if (hrDownloadListener == null) {
            AppLog2.e(TAG, "saveListener hrDownloadListener is null");
            return;
        }
        IDownLoadService downloadService = ComponentManager.getService(IDownLoadService.class);
        if (downloadService == null) {
            AppLog2.e(TAG, "IDownLoadService is null");
            return;
        }
        // Null tasks are skipped one by one, so one bad entry does not stop the rest.
        for (AudioDownloadInfo task : tasks) {
            if (task == null) {
                AppLog2.e(TAG, "saveListener downLoadEntity is null");
                continue;
            }
            DownloadStateListener currentHrDownloadListener = getDownloadListener(task, hrDownloadListener);
            downloadService.saveListener(task, currentHrDownloadListener);
        }
    }

    public static void setDownloadEntity(AudioDownloadInfo audioDownloadInfo, @NonNull BookInfo bookInfo,
        ChapterDownloadInfo chapterInfoEx, boolean isNewTask) {
        // When chapterInfoEx is not null its ChapterInfo must be too, since its fields are read
        // without a check.
        if (chapterInfoEx != null) {
            ChapterInfo chapterInfo = chapterInfoEx.getChapterInfo();
            String chapterId = chapterInfo.getChapterId();
            audioDownloadInfo.setChapterId(chapterId);
            audioDownloadInfo.setIndexFlag(chapterInfo.getIndexFlag());
            audioDownloadInfo.setChapterIndex(chapterInfo.getChapterIndex());
            audioDownloadInfo.setChapterTitle(chapterInfo.getChapterName());
            audioDownloadInfo.setChapterSerial(chapterInfo.getChapterSerial());
            // setDownloadEntity2 runs before the name and source fields are set, so its fields,
            // and the file size it may set for new tasks, are in place first.
            setDownloadEntity2(audioDownloadInfo, bookInfo, chapterInfoEx, isNewTask);
            if (isNewTask) {
                // 文件名按头文件、漫画、单章epub或文本区分后缀
                String name;
                // Example names: header version 3 gives "h_3.hrepub", comic chapter "c1" gives
                // "c1.hrc", a single-chapter EPUB gives "c1.hrepub", and any other chapter gives
                // "c1.hrtxt".
                if (chapterInfoEx.isEPubHeaderFile()) {
                    name = "h_" + chapterInfoEx.getPlaySourceVer() + ".hrepub";
                } else if (bookInfo.isComics()) {
                    name = chapterId + ".hrc";
                } else {
                    name = chapterId + (bookInfo.isEPubFileType() && bookInfo.isSingleEpub() ? ".hrepub" : ".hrtxt");
                }
                audioDownloadInfo.setName(name);
                audioDownloadInfo.setSpChapterId(chapterInfo.getSpChapterId());
            } else {
                audioDownloadInfo.setName(chapterId);
                // Only the first source is read; with none the method returns early, leaving
                // duration, SP chapter id and file size unset.
                List<ChapterSourceInfo> chapterSourceInfos = chapterInfo.getChapterSourceInfos();
                ChapterSourceInfo chapterSourceInfo = CollectionUtils.getListElement(chapterSourceInfos, 0);
                if (chapterSourceInfo == null) {
                    AppLog2.e(TAG, "setDownloadEntity chapterSourceInfo is null");
                    return;
                }
                audioDownloadInfo.setChapterTime((long) chapterSourceInfo.getDuration());
                audioDownloadInfo.setSpChapterId(chapterSourceInfo.getSpChapterId());
                // Same long scaling as getSingleTaskToDownloadEntity: the source size times 1024.
                audioDownloadInfo.setFileSize((long) chapterSourceInfo.getFileSize() * 1024);
            }
        } else {
            AppLog2.i(TAG, "setDownloadEntity chapterInfo is null");
            // Whole-book entry: named after the book id with ".hrepub" and titled with the book
            // name, with an empty chapter id.
            audioDownloadInfo.setName(bookInfo.getBookId() + ".hrepub");
            audioDownloadInfo.setChapterTitle(bookInfo.getBookName());
            audioDownloadInfo.setChapterId("");
        }
    }

    /**
     * Copies purchase and expiry data from chapterInfoEx, which must not be null, and its
     * ChapterInfo must not be null either; then calls setDownloadEntity3 with the chapter status.
     */
    public static void setDownloadEntity2(AudioDownloadInfo audioDownloadInfo, @NonNull BookInfo bookInfo,
        ChapterDownloadInfo chapterInfoEx, boolean isNewTask) {
        audioDownloadInfo.setFirstDownload(chapterInfoEx.isFirstDownload());
        audioDownloadInfo.setBookPurchaseStatus(chapterInfoEx.getBookPurchaseStatus());
        audioDownloadInfo.setUserBookRightEndTime(chapterInfoEx.getUserBookRightEndTime());

        audioDownloadInfo.setFromType(chapterInfoEx.getFromType());
        audioDownloadInfo.setSearchQuery(chapterInfoEx.getSearchQuery());

        // The chapter status is both stored as the purchase status and used below to choose the
        // promotion type and expiry time.
        int chapterStatus = chapterInfoEx.getChapterInfo().getChapterStatus();

        audioDownloadInfo.setChapterPurchaseStatus(chapterStatus);
        audioDownloadInfo.setPassType(chapterInfoEx.getPassType());

        // Status 1 gets promotion type 0 and no expiry time from this method.
        if (chapterStatus == 1) {
            audioDownloadInfo.setPromotionType(0);
        } else {
            // Promotion type 1 is copied together with the given expiry time, and no other status
            // checks run.
            if (chapterInfoEx.getPromotionType() == 1) {
                audioDownloadInfo.setPromotionType(1);
                audioDownloadInfo.setExpireTime(chapterInfoEx.getExpireTime());
            } else {
                audioDownloadInfo.setPromotionType(0);
                String expireTime = chapterInfoEx.getExpireTime();
                // Status 8 uses the given expiry time for both expiry and right end time,
                // replacing the end time copied earlier.
                if (chapterStatus == 8) {
                    audioDownloadInfo.setExpireTime(expireTime);
                    audioDownloadInfo.setUserBookRightEndTime(expireTime);
                } else {
                    if (chapterStatus == 6) {
                        // Status 6 keeps the given expiry time and generates one only when it is
                        // empty.
                        if (!StringUtils4.isNotEmpty(expireTime)) {
                            expireTime = TimeUtils5.generateExpireTime();
                        }
                    } else if (chapterStatus == 7) {
                        // 使用用户VIP权益的到期时间
                        String endTime = UserVipUtils.getUserVipRightForBook(bookInfo).getEndTime();
                        // Status 7 uses the VIP end time when it is non-empty, else the given
                        // expiry time, which may itself be empty.
                        if (!StringUtils4.isEmpty(endTime)) {
                            expireTime = endTime;
                        }
                    } else {
                        // Any other status always gets a newly generated expiry time, and the
                        // given one is ignored.
                        expireTime = TimeUtils5.generateExpireTime();
                    }
                    audioDownloadInfo.setExpireTime(expireTime);
                }
            }
        }
        setDownloadEntity3(audioDownloadInfo, bookInfo, chapterInfoEx, isNewTask, chapterStatus);
    }

    public static void setDownloadEntity3(AudioDownloadInfo audioDownloadInfo, @NonNull BookInfo bookInfo,
        ChapterDownloadInfo chapterInfoEx, boolean isNewTask, int chapterStatus) {
        // A positive source type from chapterInfoEx wins; otherwise whole-EPUB books get 4 when
        // the chapter status is 4 and 3 otherwise; in any other case the entity keeps the value it
        // already had.
        if (chapterInfoEx.getPlaySourceType() > 0) {
            audioDownloadInfo.setPlaySourceType(chapterInfoEx.getPlaySourceType());
        } else if (bookInfo.isWholeEPub()) {
            audioDownloadInfo.setPlaySourceType(chapterStatus == 4 ? 4 : 3);
        } else {
            AppLog2.w(TAG, "chapterInfoEx.getPlaySourceType <= 0 or bookInfo is not EPubFileType");
        }
        audioDownloadInfo.setUrl(chapterInfoEx.getUrl());
        audioDownloadInfo.setUrlObtainTime(chapterInfoEx.getObtainUrlTime());
        audioDownloadInfo.setRightId(chapterInfoEx.getRightId());

        // The size from chapterInfoEx is used only for new tasks and only when positive; otherwise
        // the size set elsewhere stays.
        if (isNewTask && chapterInfoEx.getFileSize() > 0) {
            audioDownloadInfo.setFileSize(chapterInfoEx.getFileSize());
        }
        // The start position is copied only for comics.
        if (bookInfo.isComics()) {
            audioDownloadInfo.setStartPosition(chapterInfoEx.getStartPosition());
        }
        audioDownloadInfo.setPlaySourceVer(chapterInfoEx.getPlaySourceVer());

        // The format is read back from the entity, so it reflects whichever branch above set the
        // source type.
        int playSourceType = audioDownloadInfo.getPlaySourceType();
        AppLog2.i(TAG, "setDownloadEntity3 downloadEntity.playSourceType:" + playSourceType);
        GetPlayInfoEvent.DownloadUrlType playSourceFormat;
        // Source type 101 maps to the single-chapter EPUB format and 102 to the header-file
        // format; every other value, including 0, falls back to OLD_FORMAT.
        if (playSourceType == 101) {
            playSourceFormat = GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER;
        } else if (playSourceType == 102) {
            playSourceFormat = GetPlayInfoEvent.DownloadUrlType.EPUB_HEADER_FILE;
        } else {
            playSourceFormat = GetPlayInfoEvent.DownloadUrlType.OLD_FORMAT;
        }

        // The stored value is the enum's download URL type, not the enum itself.
        audioDownloadInfo.setSingleEpub(playSourceFormat.getDownloadUrlType());
    }

    /**
     * 添加用户批量下载的监听回调
     *
     * @param chapterDownloadCallback 回调
     */
    public static void setUserBatchDownloadListener(ChapterDownloadCallback chapterDownloadCallback) {
        IDownLoadService downloadService = ComponentManager.getService(IDownLoadService.class);
        if (downloadService != null) {
            // Replaces the service's batch-download callback; removeUserBatchDownloadListener
            // clears it.
            downloadService.setBatchDownloadListener(chapterDownloadCallback);
        }
    }

    /**
     * 开始下载任务列表
     *
     * @param tasks 任务列表
     * @param isNewTask 是否为新任务
     * @param ePubHeaderFileTasksSize epub头文件任务数
     */
    public static void startDownloadTask(@NonNull List<AudioDownloadInfo> tasks, DownloadStateListener hrDownloadListener,
        boolean isNewTask, int ePubHeaderFileTasksSize) {
        // An empty or null list returns before the service is looked up, so no count or insert
        // happens.
        if (CollectionUtils.isEmpty(tasks)) {
            AppLog2.e(TAG, "startDownloadTask tasks is empty");
            return;
        }

        AppLog2.i(TAG, "startDownloadTask isNewTask:" + isNewTask + ",ePubHeaderFileTasksSize:"
            + ePubHeaderFileTasksSize);
        IDownLoadService downloadService = ComponentManager.getService(IDownLoadService.class);
        if (downloadService == null) {
            AppLog2.e(TAG, "startDownloadTask downloadService is null");
            return;
        }
        if (isNewTask) {
            // The add-task status is set to true here and is not reset in this method.
            HRDownloadManagerUtil.getInstance().setInAddTaskStatus(true);
            //其中包含了书籍头文件、整书和单章下载，减去头文件的个数，得到需要更新的任务下载数量。
            int taskSize = tasks.size() - ePubHeaderFileTasksSize;
            AppLog2.i(TAG, "startDownloadTask tasks.size():" + tasks.size() + ",taskSize:" + taskSize);
            // Example: four tasks with one header give 3 added to the count; if every task is a
            // header, nothing is added and no count update is sent.
            if (taskSize > 0) {
                HRDownloadManagerUtil.getInstance().addTaskCountWhenStartTaskList(taskSize);
            }
            if (hrDownloadListener != null) {
                // Listeners are saved before batchInsert, so each inserted task already has its
                // listener registered.
                saveListener(tasks, hrDownloadListener);
            }
            downloadService.batchInsert(tasks);

            IDownLoadHistoryService downloadHistoryService =
                ComponentManager.getService(IDownLoadHistoryService.class);
            if (downloadHistoryService != null && taskSize > 0) {
                downloadHistoryService.notifyBatchDownLoadCountUpdate();
            } else {
                AppLog2.w(TAG, "startDownloadTask downloadHistoryService is null or taskSize is <= 0");
            }
        } else {
            // Existing tasks are resumed one at a time, each with its own proxied listener; here
            // the header count is not used.
            for (AudioDownloadInfo task : tasks) {
                if (task == null) {
                    AppLog2.e(TAG, "startDownloadTask downLoadEntity is null");
                    continue;
                }
                DownloadStateListener currentHrDownloadListener = getDownloadListener(task, hrDownloadListener);
                resumeDownload(task, currentHrDownloadListener);
            }
        }
    }

    /**
     * Answer of checkIsCanDownload and getLicense: whether the download may go on, with the server
     * code when it may not.
     */
    public interface DownloadCallback {
        /**
         * Every call in this class passes true for isCanDown; errorCode is the response's return
         * code, the request's error code, or null after a license is granted.
         */
        void onCallback(boolean isCanDown, String errorCode);
    }
}
