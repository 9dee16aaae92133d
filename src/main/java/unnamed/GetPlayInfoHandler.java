/*
 * Fetches the download URL for one audio or e-book download entry and turns the server's play
 * information into either a download result or an error. getDownLoadUrl stamps the request time
 * and sends a GetPlayInfoEvent whose response goes to the inner PlayInfoCallback. onComplete
 * copies promotion, source and rights data onto the shared download entry and stores DRM records
 * and licenses. It passes a DownloadResultInfo to onResult when the returned URL is http and the
 * task check allows it. Failures are mapped to numeric codes and reported through onException,
 * while onError may retry, either through a DownloadRetryTask when the network is down or by
 * re-requesting for retryable codes.
 */
package unnamed;

import com.huawei.reader.common.download.HRDownloadHelpUtil;
import com.huawei.reader.common.download.HRDownloadManagerUtil;

import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;

import android.os.Looper;

import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.content.api.IDownloadLogService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.http.response.GetPlayInfoResp;

import java.util.ArrayList;
import java.util.List;

public class GetPlayInfoHandler extends AbstractCallback {
    private static final String TAG = "User_GetPlayInfoHandler";

    /**
     * 音频下载信息实体
     */
    public final AudioDownloadInfo downLoadEntity;

    /**
     * Built once in the constructor and reused for every request, including retries, so all
     * responses reach the same PlayInfoCallback.
     */
    public final InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp> playInfoCallback;

    /**
     * UTC time taken when getDownLoadUrl starts. Retries through restartRequest or
     * requestPlayInfoAgain do not refresh it, and a successful response stores it on the entry as
     * the URL obtain time.
     */
    public long lastUrlObtainTime;

    public GetPlayInfoHandler(AudioDownloadInfo info) {
        this.downLoadEntity = info;
        playInfoCallback = createPlayInfoCallback();
    }

    /**
     * The new request is issued before the cancelled flag is set, because requestPlayInfoUrl
     * refuses to send while isCancelled() is true. Once the flag reads as set, any further attempt
     * reports 70090101 instead of sending.
     */
    public void restartRequest() {
        requestPlayInfoUrl();
        setCancelled(true);
    }

    /**
     * 获取下载地址
     */
    public void getDownLoadUrl() {
        AppLog2.i(TAG, "Start getPlayInfoUrl");
        lastUrlObtainTime = TimeSyncUtils.getInstance().getCurrentUtcTime();
        requestPlayInfoUrl();
        AppLog2.i(TAG, "end getPlayInfoUrl");
    }

    public InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp> createPlayInfoCallback() {
        return new PlayInfoCallback();
    }

    /**
     * Receives the play-info response and also serves as the listener of DownloadRetryTask, which
     * calls back onTaskContinue or onException after a retry made while the network was down.
     */
    public class PlayInfoCallback
        implements InnerEventListener<GetPlayInfoEvent, GetPlayInfoResp>, DownloadRetryTask.DownloadListener {

        /**
         * Builds a DRM record keyed by book and chapter and stores it asynchronously, with
         * DrmInsertCallback only logging the outcome. A null DRM flag is saved as 0.
         */
        private void saveDrmInfo(String bookId, PlayInfo playInfo, String chapterId)
            throws DrmClientException {
            DrmInfo drmInfo = new DrmInfo();

            drmInfo.setBookId(bookId);

            // A whole-EPUB book is stored with an empty chapter id, so a single record covers the
            // whole file.
            if (playInfo.isWholeEPub()) {
                drmInfo.setChapterId("");
            }
            else {
                drmInfo.setChapterId(chapterId);
            }

            drmInfo.setDrmFlag(playInfo.getDrmFlag() == null ? 0 : playInfo.getDrmFlag());

            drmInfo.setKeyId(playInfo.getKeyId());
            drmInfo.setPlaySourceType(playInfo.getPlaySourceType());
            drmInfo.setPlaySourceVer(playInfo.getPlaySourceVer());

            String drmLicenseToken = playInfo.getDrmLicenseToken();

            DrmInfoManager.getInstance().insertOrUpdate(drmInfo, new DrmInsertCallback());

            // A license is generated from the response's token only when the DRM flag is exactly
            // 1; a missing DRM service is only logged.
            if (playInfo.getDrmFlag() == null || playInfo.getDrmFlag().intValue() != 1) {
                return;
            }

            IDrmService drmService1 = ComponentManager.getService(IDrmService.class);

            if (drmService1 != null) {
                drmService1.genLicense(drmInfo, drmLicenseToken, null);
            }
            else {
                AppLog2.e(TAG, "drmLicense failed,drmService is null !");
            }
        }

        /**
         * 处理EPub书
         *
         * @param playInfo 播放信息
         * @return 保存数据库是否异常 true表示异常 false表示正常
         */
        private boolean dealEBook(PlayInfo playInfo) {
            // Only book type "1" is treated as an e-book here; other types return false so
            // onComplete goes on to the audio step.
            if (!"1".equals(downLoadEntity.getBookType())) {
                return false;
            }

            //播放时实时更新EBook大小
            downLoadEntity.setFileSize(playInfo.getSize() * 1024L);

            // An EPUB header file only gets a versioned name, so version 5 gives "h_5.hrepub", and
            // skips the cache and DRM steps.
            if (downLoadEntity.isEPubHeaderFile()) {
                downLoadEntity.setName("h_" + downLoadEntity.getPlaySourceVer() + ".hrepub");
                return false;
            }

            //暂存EBook缓存信息
            saveEBookCacheInfo(playInfo);
            // A DRM failure is reported through the handler's onException with 70090108, and true
            // tells onComplete to stop. Here true means failure, the opposite of dealAudioBook's
            // convention.
            try {
                handleDrmAndSave(playInfo);
            }
            catch (DrmClientException e) {
                String errorMsg = "ErrorCode:" + e.getErrorCode() + ", ErrorMsg" + e.getErrorMsg();

                AppLog2.e(TAG, errorMsg);

                GetPlayInfoHandler.this.onException(70090108, errorMsg);

                return true;
            }
            return false;
        }

        /**
         * Returns false only when saving DRM data throws, after reporting 70090108. Missing play
         * info, a DRM flag other than 1 or an absent DRM service all return true, so the download
         * proceeds without DRM. This step also runs for e-books that passed dealEBook, so both
         * steps can write a DRM record.
         */
        private boolean dealAudioBook(PlayInfo playInfo) {
            try {
                if (playInfo == null || playInfo.getDrmFlag() == null || playInfo.getDrmFlag().intValue() != 1) {
                    AppLog2.w(TAG, "drmInfo is null or drmInfo.getDrmFlag() != DRM_TYPE");

                    return true;
                }
                if (ComponentManager.getService(IDrmService.class) == null) {
                    AppLog2.e(TAG, "isDrmSuccess false , IDrmService is null");

                    return true;
                }

                String bookId = downLoadEntity.getAlbumId();
                String chapterId = downLoadEntity.getChapterId();

                AppLog2.w(TAG, "dealAudioBook save drmInfo");

                saveDrmInfo(bookId, playInfo, chapterId);
            }
            catch (DrmClientException e) {
                String errorMsg = "ErrorCode:" + e.getErrorCode() + ", ErrorMsg" + e.getErrorMsg();

                AppLog2.e(TAG, errorMsg);

                GetPlayInfoHandler.this.onException(70090108, errorMsg);

                return false;
            }

            return true;
        }

        /**
         * 播放信息错误通知
         *
         * @param code 错误码
         */
        private void onPlayInfoError(String code) {
            AppLog2.e(TAG, "get playInfo error notifyWait,ErrorCode: " + code);

            int tempErrorCode;
            // Base mapping: server code "404027" becomes 100050, "404033" stays 404033, and any
            // other code becomes 70090101.
            if (StringUtils4.isEqual("404027", code)) {
                tempErrorCode = 100050;
            }
            else if (StringUtils4.isEqual("404033", code)) {
                tempErrorCode = 404033;
            }
            else {
                tempErrorCode = 70090101;
            }

            String tempErrorMsg;
            // For "404001" the purchase status refines the result. Statuses 2, 6 and 8 give
            // 70090109 and status 7 gives 70090110, each with its own message; for example, status
            // 6 yields 70090109 with the "pass expire" message. Any other status keeps 70090101
            // and the generic message.
            if (StringUtils4.isEqual(String.valueOf(404001), code)) {
                int chapterPurchaseStatus = downLoadEntity.getChapterPurchaseStatus();
                AppLog2.i(TAG, "get playInfo error notifyWait, chapterPurchaseStatus: " + chapterPurchaseStatus);

                switch(chapterPurchaseStatus){
                    case 2:
                        tempErrorCode = 70090109;
                        tempErrorMsg = "limit expire User not ordered.";
                        break;
                    case 6:
                        tempErrorCode = 70090109;
                        tempErrorMsg = "pass expire User not ordered.";
                        break;
                    case 8:
                        tempErrorCode = 70090109;
                        tempErrorMsg = "gift free expire User not ordered.";
                        break;
                    case 7:
                        tempErrorCode = 70090110;
                        tempErrorMsg = "vip free expire User not ordered.";
                        break;
                    default:
                        AppLog2.w(TAG, "get playInfo error notifyWait,other " +
                            "chapterPurchaseStatus: " + chapterPurchaseStatus);
                        tempErrorMsg = "GetPlayInfo caused onError";
                        break;
                }
            }
            else {
                tempErrorMsg = "GetPlayInfo caused onError";
            }

            AppLog2.e(TAG, "get playInfo error notifyWait, tempErrorCode:" + tempErrorCode +
                ",tempErrorMsg:" + tempErrorMsg);
            GetPlayInfoHandler.this.onException(tempErrorCode, tempErrorMsg);
            // Only server codes 40020703 and 40020706 are also reported through the playback
            // reporter, with the entry's book and chapter details.
            if (String.valueOf(40020703).equals(code) ||
                String.valueOf(40020706).equals(code)) {
                ReaderOm104Reporter.reportWhenPlay(downLoadEntity.getAlbumId(),
                    downLoadEntity.getSpId(), downLoadEntity.getAlbumName(),
                    downLoadEntity.getChapterId(), downLoadEntity.getChapterTitle(), code);
            }
        }

        /**
         * Packages the URL and byte size with the entry's file name and save path into the result
         * passed to onResult.
         */
        private DownloadResultInfo buildDownloadTask(String url, long size) {
            return new DownloadResultInfo(url, size, downLoadEntity.getName(),
                    DownloadBatchUtils.getSavePath(downLoadEntity));
        }

        private void setPromotion(PlayInfo playInfo) {
            AppLog2.i(TAG, "setPromotion chapterPurchaseStatus:" + downLoadEntity.getChapterPurchaseStatus());

            // Status 1, logged in handleDrmAndSave as CHAPTER_BUY, clears the promotion and leaves
            // the expiry time as it is.
            if(downLoadEntity.getChapterPurchaseStatus() == 1){
                downLoadEntity.setPromotionType(0);
                return;
            }
            int promotionType = playInfo.getPromotionType();
            switch (promotionType){
                // Promotion type 1 copies both the type and the server's expiry time onto the
                // entry.
                case 1:
                    AppLog2.i(TAG, "setPromotion PromotionType is LIMIT_FREE");
                    downLoadEntity.setPromotionType(promotionType);
                    downLoadEntity.setExpireTime(playInfo.getExpireTime());
                    return;
                default:
                        AppLog2.i(TAG, "setPromotion PromotionType is NO_PROMOTION");
                        downLoadEntity.setPromotionType(0);
                        // With no promotion, the expiry time depends on purchase status. Status 8
                        // keeps the stored time, and status 6 takes the server time, or a
                        // generated one when that is empty. Status 7 leaves the time unchanged,
                        // and any other status gets a generated time.
                        int chapterPurchaseStatus = downLoadEntity.getChapterPurchaseStatus();
                        if (chapterPurchaseStatus == 8){
                            downLoadEntity.setExpireTime(downLoadEntity.getExpireTime());
                        }else if(chapterPurchaseStatus == 6){
                            String expireTime = playInfo.getExpireTime();
                            if (StringUtils4.isNotEmpty(expireTime)) {
                                downLoadEntity.setExpireTime(expireTime);
                            } else {
                                downLoadEntity.setExpireTime(TimeUtils5.generateExpireTime());
                            }
                        }else if(chapterPurchaseStatus != 7){
                            downLoadEntity.setExpireTime(TimeUtils5.generateExpireTime());
                        }
                    return;
            }
        }

        private void onReportDownload(PlayInfo playInfo) {
            DownloadCommonUtils.onReportDownloadWithPlayInfo(downLoadEntity, playInfo);
        }

        /**
         * Stores e-book cache details from the entry and the response, updating the cache record
         * but not the book info, and marks the request as a direct download.
         */
        private void saveEBookCacheInfo(PlayInfo playInfo) {
            DownloadRequest eBookCacheParams = EBookCacheUtils
                    .getEBookCacheParams(buildBookInfo(), buildChapterInfo(), playInfo, true);
            eBookCacheParams.setUptEBookCacheInfo(true);
            eBookCacheParams.setUptBookInfo(false);
            eBookCacheParams.setDirectDownload(true);
            EBookCacheUtils.saveOrUptEBookCacheInfo(eBookCacheParams);
        }

        /**
         * For purchase status 1 the DRM record is saved only when isDrmSuccess returns true; every
         * other status always saves it.
         */
        private void handleDrmAndSave(PlayInfo playInfo) throws DrmClientException {
            String bookId = downLoadEntity.getAlbumId();
            String chapterId = downLoadEntity.getChapterId();

            if (downLoadEntity.getChapterPurchaseStatus() == 1
                    && !isDrmSuccess(bookId, chapterId)) {
                AppLog2.w(TAG, "ChapterPurchaseStatus is CHAPTER_BUY && isDrmSuccess false");
                return;
            }

            saveDrmInfo(bookId, playInfo, chapterId);
        }

        /**
         * Prefers a BookInfo recovered from the entry's stored book-info string; only when that
         * yields null is one assembled field by field from the entry.
         */
        private BookInfo buildBookInfo() {
            BookInfo bookInfo = CastUtils.cast(downLoadEntity.getBookInfoStr(), BookInfo.class);
            if (bookInfo != null) {
                return bookInfo;
            }

            bookInfo = new BookInfo();

            bookInfo.setBookId(downLoadEntity.getAlbumId());
            bookInfo.setBookName(downLoadEntity.getAlbumName());
            bookInfo.setBookType(downLoadEntity.getBookType());
            bookInfo.setCategoryType(downLoadEntity.getCategoryType());
            bookInfo.setBookFileType(downLoadEntity.getBookFileType());
            bookInfo.setChildrenLock(downLoadEntity.getChildrenLock());

            String spId = downLoadEntity.getSpId();
            bookInfo.setSpId(spId);

            bookInfo.setSum(downLoadEntity.getTotalServerSetSize());

            bookInfo.setTheme(downLoadEntity.getTheme());

            Integer singleEpub = downLoadEntity.getSingleEpub();
            // Single-chapter and header-file download types are both stored as the single-chapter
            // type; any other value, or null, leaves singleEpub unset.
            if (singleEpub != null
                    && (singleEpub.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType()
                    || singleEpub.intValue() == GetPlayInfoEvent.DownloadUrlType.EPUB_HEADER_FILE.getDownloadUrlType()))
            {
                bookInfo.setSingleEpub(GetPlayInfoEvent.DownloadUrlType.EPUB_SINGLE_CHAPTER.getDownloadUrlType());
            }

            PackageInfo2 packageInfo = new PackageInfo2();
            packageInfo.setPackageId(downLoadEntity.getPackageId());
            bookInfo.setBookPackage(packageInfo);

            // The single SpBookID entry pairs the entry's SP id with its SP book id.
            List<SpBookID> spBookIds = new ArrayList<>();
            SpBookID spBookId0 = new SpBookID();
            spBookId0.setSpId(spId);
            spBookId0.setSpBookId(downLoadEntity.getSpBookId());
            spBookIds.add(spBookId0);
            bookInfo.setSpBookId(spBookIds);

            // The cover URL field is parsed as JSON into the picture config; when parsing yields
            // null, the picture stays unset.
            AdDisplayConfig adDisplayConfig =
                JsonUtil2.fromJson(downLoadEntity.getCoverUrl(), AdDisplayConfig.class);
            if (adDisplayConfig != null) {
                bookInfo.setPicture(adDisplayConfig);
            }

            return bookInfo;
        }

        /**
         * Returns true when there is no stored DRM record or its flag is not 1, since no license
         * is needed. With flag 1 it requests the license and returns whether the DRM service
         * exists, not whether the license call succeeded.
         */
        private boolean isDrmSuccess(String bookId, String chapterId) throws DrmClientException {
            DrmInfo drmInfo = DrmInfoManager.getDrmInfoByBookIdAndChapterId(bookId, chapterId);

            if (drmInfo == null || drmInfo.getDrmFlag() != 1) {
                AppLog2.w(TAG, "drmInfo is null or drmInfo.getDrmFlag() != DRM_TYPE");

                return true;
            }

            IDrmService drmService1 = ComponentManager.getService(IDrmService.class);

            if (drmService1 != null) {
                drmService1.getLicense(drmInfo, null);
            }
            else {
                AppLog2.e(TAG, "isDrmSuccess false , IDrmService is null");
            }

            return drmService1 != null;
        }

        /**
         * Builds chapter data from the entry. The purchase status becomes the chapter status, a
         * missing URL obtain time becomes 0, and chapter info updates are disabled.
         */
        private ChapterDownloadInfo buildChapterInfo() {
            ChapterInfo chapterInfo = new ChapterInfo();
            chapterInfo.setChapterId(downLoadEntity.getChapterId());
            chapterInfo.setChapterIndex(downLoadEntity.getChapterIndex());
            chapterInfo.setChapterName(downLoadEntity.getChapterTitle());
            chapterInfo.setChapterSerial(downLoadEntity.getChapterSerial());
            chapterInfo.setSpChapterId(downLoadEntity.getSpChapterId());
            chapterInfo.setSpId(downLoadEntity.getSpId());
            chapterInfo.setChapterStatus(downLoadEntity.getChapterPurchaseStatus());

            ChapterDownloadInfo chapterDownloadInfo = new ChapterDownloadInfo(chapterInfo);

            Long obtainUrlTime = downLoadEntity.getUrlObtainTime();
            chapterDownloadInfo.setObtainUrlTime(obtainUrlTime != null ? obtainUrlTime : 0L);
            chapterDownloadInfo.setUptChapterInfo(false);

            return chapterDownloadInfo;
        }

        @Override
        public void onComplete(GetPlayInfoEvent event, GetPlayInfoResp resp) {
            // A device-auth code 404033 that arrives in a successful response is sent to onError,
            // so it gets the same reporting, retry and error mapping.
            if (resp.getRetCode() == 404033) {
                AppLog2.w(TAG, "onComplete: device auth restrict");
                onError(event, String.valueOf(404033), resp.getRetMsg());
                return;
            }
            AppLog2.i(TAG, "getPlayInfoUrl onComplete");

            PlayInfo playInfo = resp.getPlayInfo();
            if (playInfo != null) {
                setPromotion(playInfo);
                Integer playSourceType = playInfo.getPlaySourceType();
                // Null source type and source version are stored as 0.
                downLoadEntity.setPlaySourceType(playSourceType == null ? 0 : playSourceType);

                downLoadEntity.setRightId(playInfo.getRightId());


                Long playSourceVer = playInfo.getPlaySourceVer();
                downLoadEntity.setPlaySourceVer(playSourceVer == null ? 0L : playSourceVer);

                // The e-book step runs before the audio DRM step; whichever step stops the flow
                // here has already reported its own error.
                if (dealEBook(playInfo)) {
                    AppLog2.e(TAG, "onComplete dealEBook is exception");
                    return;
                }

                if (!dealAudioBook(playInfo)) {
                    AppLog2.e(TAG, "dealAudioBook is exception");
                    return;
                }

                String playUrl = playInfo.getPlayUrl();
                if (SchemeUtils.isHttpType(playUrl)) {
                    // The analytics model is the fixed "M17" when
                    // AppSignatureChecker.isSelfVersion() holds and the book type is "2";
                    // otherwise it comes from AnalysisUtil.
                    String realHaModel =
                        AppSignatureChecker.isSelfVersion() &&
                            "2".equals(downLoadEntity.getBookType()) ?
                            "M17" : AnalysisUtil.getHAModel();
                    Om102ReportUtil.reportOM102Event(event, OM102IfType.READ_PLAY,
                            playUrl, "0", realHaModel);
                    // 校验任务有效性
                    if (!DownLoadServiceImpl.isDownLoadTaskValid(downLoadEntity)) {
                        downLoadEntity.setUrl(playUrl);
                        downLoadEntity.setUrlObtainTime(lastUrlObtainTime);
                        downLoadEntity.setPassType(PurchaseStatusMapper.passType2PruchaseStatus(playInfo.getPassType()));
                        // A stored size of 0 is replaced by the server size in kilobytes times
                        // 1024, so 512 becomes 524288 bytes; a non-zero stored size is kept.
                        long fileSize = downLoadEntity.getFileSize();
                        // 文件大小为0时以后台返回的大小为准
                        fileSize = (fileSize == 0) ? (playInfo.getSize() * 1024L) : fileSize;
                        onResult(buildDownloadTask(playUrl, fileSize));
                        onReportDownload(playInfo);
                        return;
                    }
                }
            }
            else {
                // With no play info, the report carries an empty URL and code, and the book type
                // is not checked when choosing the model.
                String realHaModel = AppSignatureChecker.isSelfVersion() ?
                    "M17" : AnalysisUtil.getHAModel();
                Om102ReportUtil.reportOM102Event(event, OM102IfType.READ_PLAY, "", "", realHaModel);
            }
            // Reached when play info is missing, when the URL is not http, or when the task check
            // returned true.
            GetPlayInfoHandler.this.onException(70090101, "getPlayInfo url is null");
        }

        @Override
        public void onError(GetPlayInfoEvent event, String code, String msg) {
            AppLog2.e(TAG, "GetPlayInfoCallback onError, ErrorCode: " + code +
                ", ErrorMsg: " + msg);
            String realHaModel = AppSignatureChecker.isSelfVersion() ?
                "M17" : AnalysisUtil.getHAModel();
            Om102ReportUtil.reportOM102Event(event, OM102IfType.READ_PLAY, "", code, realHaModel);
            // When the download manager reports that no retry is needed, the error is mapped and
            // reported at once.
            if (!HRDownloadManagerUtil.getInstance().isNeedTry()) {
                onPlayInfoError(code);
                return;
            }
            if (!NetworkUtils2.isNetworkConn()) {
                AppLog2.w(TAG, "get playInfo task retry");
                // On the main thread the retry task goes to the thread pool; on any other thread
                // it runs inline on the current thread. In both cases this callback is the task's
                // listener.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPoolUtil.emergencySubmit(new DownloadRetryTask(this));
                } else {
                    new DownloadRetryTask(this).run();
                }
                return;
            }

            // With the network up, a retryable code triggers a new request and then sets the
            // cancelled flag, as restartRequest does; any other code is reported.
            if (PlayErrorCodes.shouldRetryPlayInfo(code)) {
                AppLog2.w(TAG, "network change,postRequest again, code90000");
                requestPlayInfoAgain();
                setCancelled(true);
            }
            else {
                onPlayInfoError(code);
            }
        }

        @Override
        public void onException(DownloadException e) {
            AppLog2.e(TAG, "getPlayInfo retry failed");
            // A null exception is reported as 70090105, which onPlayInfoError maps to 70090101
            // like any unlisted code.
            onPlayInfoError(String.valueOf(e != null ? e.getErrorCode() :
                70090105));
        }

        @Override
        public void onTaskContinue() {
            // After a retry, when checkMobileDownload returns true on a mobile connection without
            // Wi-Fi, the flow ends with 70090106 instead of requesting again.
            if (HRDownloadHelpUtil.checkMobileDownload() && NetworkUtils2.isMobileConn()
                    && !NetworkUtils2.isWifiConn()) {
                AppLog2.i(TAG, "getPlayInfo retry task in EX_LIMITED_IO_EXCEPTION code");
                GetPlayInfoHandler.this.onException(70090106,
                    "getPlayInfo resumeTask caused mobile limit Exception");
                return;
            }

            AppLog2.i(TAG, "getPlayInfo retry task success and restartTask");
            restartRequest();
        }

    }

    /**
     * Only logs the outcome of the asynchronous DRM record insert; neither result changes the
     * download flow.
     */
    public static class DrmInsertCallback implements DatabaseCallback2 {

        @Override
        public void onDatabaseFailure(String errorMsg) {
            AppLog2.e(TAG, "insert drm info fail ErrorMsg:" + errorMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            AppLog2.i(TAG, "insert drm info success");
        }
    }

    private void requestPlayInfoAgain() {
        requestPlayInfoUrl();
    }

    private void requestPlayInfoUrl() {
        // A null entry only logs and returns, so onException is not called in this case.
        if (downLoadEntity == null) {
            AppLog2.e(TAG, "getPlayInfoUrl failed, downLoadEntity is null");
            return;
        }
        // Once the cancelled flag is set, the request is refused with 70090101.
        if (isCancelled()) {
            onException(70090101, "getPlayInfo task max count reach");

            AppLog2.e(TAG, "getPlayInfoUrl failed, tryCount has reached max count, return");
            return;
        }
        // A missing network alone does not block the request; it is refused with 110208 only when
        // RetryTask.stopped is also set.
        if (!NetworkUtils2.isNetworkConn() && RetryTask.stopped.get()) {
            AppLog2.w(TAG, "getPlayInfoUrl netWork failed");
            onException(110208, "GetPlayInfo netWork unavailable");
            return;
        }

        // Book type "2" also sends a download log before the request goes out.
        if (StringUtils4.isEqual(downLoadEntity.getBookType(), "2")) {
            reportDownloadLog();
        }

        GetPlayInfoEvent getPlayInfoEvent = new GetPlayInfoEvent();
        getPlayInfoEvent.setBookId(downLoadEntity.getAlbumId());

        String chapterId = downLoadEntity.getChapterId();
        // The chapter id is sent only for chapter downloads; whole-EPUB and header-file requests,
        // and an empty id, leave it out.
        if (!downLoadEntity.isWholeEPub() && !downLoadEntity.isEPubHeaderFile() &&
                StringUtils4.isNotEmpty(chapterId)) {
            getPlayInfoEvent.setChapterId(chapterId);
        }
        getPlayInfoEvent.setSingleEpub(downLoadEntity.getSingleEpub());
        getPlayInfoEvent.setSpId(downLoadEntity.getSpId());
        getPlayInfoEvent.setBookName(downLoadEntity.getAlbumName());

        // A new requester is created for each call, and it always reports to the shared
        // playInfoCallback.
        PlayInfoRequester requester = new PlayInfoRequester(playInfoCallback);
        requester.getPlayInfo(getPlayInfoEvent, false);
    }

    /**
     * Sends a content-URL download log built from the entry's book and chapter fields when the log
     * service is available; otherwise it only logs an error.
     */
    private void reportDownloadLog() {
        IDownloadLogService service = ComponentManager.getService(IDownloadLogService.class);
        if (service != null) {
            ReadParams params =
                new ReadParams(downLoadEntity.getAlbumId(), downLoadEntity.getChapterId(),
                    downLoadEntity.getChapterTitle(), InterfaceType.GET_CONTENT_URL.getIfType());
            params.setBookName(downLoadEntity.getAlbumName());
            params.setBookType(downLoadEntity.getBookType());
            params.setCategoryType(downLoadEntity.getCategoryType());
            params.setTheme(downLoadEntity.getTheme());
            params.setFromType(downLoadEntity.getFromType());
            service.sendDownloadLog(params);
        }
        else {
            AppLog2.e(TAG, "getPlayInfoUrl downloadLogService is null");
        }
    }

}
