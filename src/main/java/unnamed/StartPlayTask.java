/*
 * Runs the start-play step of a task flow for an audio book. doTask rejects the request when terms
 * still need signing outside basic service mode, when the user is outside the service country, or
 * when no book id is given; otherwise it sends a StartPlayEvent through StartPlayRequest.
 * StartPlayCallback receives the response and turns it into a ResultEvent carrying book, chapter,
 * play record and play source data. It then finishes or fails the flow through the static complete
 * helpers, and caches book info and user rights as a side effect.
 */
package unnamed;

import com.huawei.reader.http.config.ByPassFlagManager;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlaySourceInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.StartPlayEvent;
import com.huawei.reader.http.response.StartPlayResp;
import com.huawei.reader.launch.api.ITermsService;

/**
 * 起播任务
 */
public class StartPlayTask extends AbstractFlowTask<PlayerListRequest> {
    private static final String TAG = "Content_Audio_init_StartPlayTask";

    public StartPlayTask(@NonNull TaskContext taskContext, @NonNull PlayerListRequest taskParam, DispatchMode runMode,
        TaskFlowListener<PlayerListRequest> flowListener) {
        super(taskContext, taskParam, runMode, flowListener);
    }

    @Override
    public String getType() {
        return TAG;
    }

    @Override
    public void doTask(@NonNull PlayerListRequest param) {
        // service mode  不一致的则不放行。
        ITermsService magicService = ComponentManager.getService(ITermsService.class);
        // Fails the flow when the terms service reports signing is still needed while not in basic
        // service mode; a missing service skips this check.
        if (magicService != null && magicService.isNeedSign() && !ServiceModeHelper.getInstance().isBasicServiceMode()) {
            AppLog.warn(TAG, "doTask, check item not sign, but in all service mode");
            reportRegionNotSupported();
            return;
        }

        // 不在服务国家，走不支持的流程
        if (!CountryManager.getInstance().isInServiceCountry()) {
            AppLog.warn(TAG, "doTask, not in service country.");
            reportRegionNotSupported();
            return;
        }

        PlayerInfo playerInfo = param.getPlayerInfo();
        // Missing player info or a blank book id fails with code 40020716 without sending any
        // request.
        if (playerInfo == null || StringUtils.isBlank(playerInfo.getBookId())) {
            AppLog.error(TAG, "playerInfo is null or bookId is blank");
            notifyFlowFailed(new ResultEvent.Builder().setResultCode(String.valueOf(40020716)).setDesc("params error").build());
            return;
        }

        // Chapter id and client play record are optional; each is attached only when present.
        StartPlayEvent event = new StartPlayEvent(playerInfo.getBookId());
        if (StringUtils.isNotBlank(playerInfo.getChapterId())) {
            AppLog.info(TAG, "client chapterId = " + playerInfo.getChapterId());
            event.setChapterId(playerInfo.getChapterId());
        }
        PlayRecord clientPlayRecord = param.getTargetObj("PlayRecord", PlayRecord.class);
        if (clientPlayRecord != null) {
            AppLog.info(TAG, "client playRecord, chapterId = " + clientPlayRecord.getChapterId() + ", spChapterId = "
                + clientPlayRecord.getSpChapterId());
            event.setClientPlayRecord(clientPlayRecord);
        }

        // The callback keeps the player info and client record so handleResp can compare them with
        // the response.
        new StartPlayRequest(new StartPlayCallback(playerInfo, clientPlayRecord)).startPlay(event);
    }

    /**
     * Picks the failure code by connectivity: with a network it shows an out-of-service toast and
     * uses 40020714, without one it uses 40020724 and shows nothing.
     */
    private void reportRegionNotSupported() {
        int rtCode;
        if (NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(com.huawei.reader.listen.R.string.overseas_bookshelf_request_out_of_service_toast);
            rtCode = 40020714;
        } else {
            rtCode = 40020724;
        }
        notifyFlowFailed(new ResultEvent.Builder().setResultCode(String.valueOf(rtCode)).setDesc("error_region_or_not_sign").build());
    }

    public static void completeWithSuccess(StartPlayTask task, ResultEvent event) {
        task.notifyFlowFinished(event);
    }

    public static void completeWithFailure(StartPlayTask task, ResultEvent event) {
        task.notifyFlowFailed(event);
    }

    /**
     * Fails the flow just as completeWithFailure does; the callback uses it for request errors
     * rather than for rejected responses.
     */
    public static void completeWithError(StartPlayTask task, ResultEvent event) {
        task.notifyFlowFailed(event);
    }

    public class StartPlayCallback implements InnerEventListener<StartPlayEvent, StartPlayResp> {

        public final PlayerInfo playerInfo;
        public final PlayRecord playRecord;

        public StartPlayCallback(PlayerInfo playerInfo, PlayRecord clientPlayRecord) {
            this.playerInfo = playerInfo;
            this.playRecord = clientPlayRecord;
        }

        @Override
        public void onComplete(StartPlayEvent event, StartPlayResp result) {
            // Return code 404001 marks the purchase case, which later lets a response without
            // chapter info still succeed.
            final boolean isGotoPurchase = result.getRetCode() == 404001;
            AppLog.info(TAG, "startPlay onComplete isGotoPurchase:" + isGotoPurchase);

            ResultEvent resultEvent = new ResultEvent.Builder().build();
            if (handleResp(result, resultEvent, isGotoPurchase)) {
                completeWithSuccess(StartPlayTask.this, resultEvent);
            } else {
                completeWithFailure(StartPlayTask.this, resultEvent);
            }
        }

        /**
         * Fills resultEvent and returns whether the flow succeeded; each failure path sets its own
         * result code and description. Book info and, when present, user rights are cached before
         * the later checks, so they are stored even when this returns false.
         */
        private boolean handleResp(StartPlayResp result, ResultEvent resultEvent, boolean isGotoPurchase) {
            BookInfo bookInfo = result.getBookInfo();
            if (bookInfo == null) {
                AppLog.error(TAG, "handleResp: bookInfo is null");
                resultEvent.setResultCode(String.valueOf(401027));
                resultEvent.setDesc("book info not exist");
                return false;
            }
            resultEvent.put("BookInfo", bookInfo);
            ContentCacheManager.getInstance().addBookInfo(bookInfo);

            final UserBookRight userBookRight = result.getUserBookRight();
            if (userBookRight != null) {
                ContentCacheManager.getInstance().addUserBookRight(bookInfo.getSpId(), BookInfoOperateUtils.getSpBookId(bookInfo), result.getUserBookRight());
            }

            // A 404033 return code fails with the response's own message; an off-shelf book fails
            // with 404014 unless the user holds a valid right to it.
            if (result.getRetCode() == 404033) {
                resultEvent.setResultCode(String.valueOf(404033));
                resultEvent.setDesc(result.getRetMsg());
                return false;
            } else if (bookInfo.isOffShelf() && !UserRightHelper.isUserBookRightValid(userBookRight)) {
                // 图书下架，并无已购或者权益书籍
                resultEvent.setResultCode(String.valueOf(404014));
                resultEvent.setDesc("book off shelf ,but no purchase");
                return false;
            }

            String chapterId = playerInfo.getChapterId();

            // 优先使用用户本地播放记录
            PlayRecord localRecord;
            PlayRecord latestRecord = result.getLatestPlayRecord(); // 远端最近播放记录
            // The client's record is used only when the client also named a chapter; otherwise the
            // server's latest record, if any, is returned and its chapter replaces the target.
            // Example: no client chapter, latest record on c5, server chapter info c5 passes the
            // check below, while chapter info c3 fails with 401102.
            if (StringUtils.isNotBlank(playerInfo.getChapterId()) && playRecord != null) {
                localRecord = playRecord;
                resultEvent.put("PlayRecord", localRecord);
            } else if (latestRecord != null) {
                AppLog.info(TAG, "handleResp: use record form starPlay...");
                resultEvent.put("PlayRecord", latestRecord);
                chapterId = latestRecord.getChapterId();
            }
            // 更新错误
            ChapterInfo startChapterInfo = result.getChapterInfo();
            if (StringUtils.isNotBlank(chapterId) && startChapterInfo != null &&
                !StringUtils.isEqual(startChapterInfo.getChapterId(), chapterId)) {
                AppLog.info(TAG, "handleResp: startChapterInfo not the target chapterId");
                resultEvent.setResultCode(String.valueOf(401102));
                resultEvent.setDesc("chapter id not exist");
                return false;
            }

            // 构造返回参数
            if (startChapterInfo != null) {
                AppLog.info(TAG, "handleResp: startChapterInfo, chapterId = " + startChapterInfo.getChapterId());
                resultEvent.put("ChapterInfo", startChapterInfo);
                resultEvent.put("start_chapter_id", startChapterInfo.getChapterId());
            } else {
                AppLog.info(TAG, "handleResp: startChapterInfo is null");
                // Without chapter info the flow succeeds only in the purchase case with a known
                // target chapter, passing that chapter id and the response's own result code;
                // otherwise it fails with 404027.
                if (!isGotoPurchase || StringUtils.isBlank(chapterId)) {
                    resultEvent.setResultCode("404027");
                    resultEvent.setDesc("chapter id not exist");
                    return false;
                }
                AppLog.info(TAG, "handleResp: is purchase chapter");
                resultEvent.put("start_chapter_id", chapterId);
                resultEvent.setResultCode(result.getResponseResultCode());
                resultEvent.setDesc(result.getResponseResultMsg());
            }

            // Reached only on success paths, so a rejected response leaves the bypass flag
            // unchanged.
            ByPassFlagManager.getInstance().setPassFlag(result.getBypassFlag());

            PlaySourceInfo playInfo = result.getPlayInfo();
            if (playInfo != null) {
                AppLog.info(TAG, "onCompleted: playInfo, spChapterId = " + playInfo.getSpChapterId());
                resultEvent.put("PlayInfo", playInfo);
            }
            return true;
        }

        @Override
        public void onError(StartPlayEvent event, String errCode, String errMsg) {
            AppLog.error(TAG, "onError() called with: errorCode = [" + errCode + "], errorMsg = [" + errMsg + "]");
            // The request's error code and message are passed through unchanged as the failure
            // result.
            completeWithError(StartPlayTask.this, new ResultEvent.Builder().setResultCode(errCode).setDesc(errMsg).build());
        }
    }

}
