/*
 * Starts playback by loading a player item list for a PlayerListRequest, merging repeat starts,
 * retrying some load failures, and passing results to registered listeners on the main thread.
 * starPlayer either joins the load already running or cancels it and begins a new one. Offline
 * requests load local chapters. Online requests first attach a play record, taken from the request
 * or from an asynchronous history query, and then run a loader. The loader's flow outcome reaches
 * StartFlowCallback and its list outcome reaches PlayerListCallback. These parts share the state
 * in lastRequest, loadTask, callbacks, needPlay, retryCount and autoClearCallbacks, and
 * cancelRequest resets it after flow completion and after onStartFailed.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class StartPlayerManager {
    /**
     * Attempts left for retryable flow failures. It is reset to 3 on completion or final failure.
     * From 3, failures leave 2 and 1 (each retries) and then 0 (give up), so one start gets at
     * most two retries.
     */
    public final AtomicInteger retryCount = new AtomicInteger(3);

    /**
     * Listeners of the current start. Copy-on-write, so toArray snapshots stay fixed while other
     * threads add or clear entries.
     */
    public final CopyOnWriteArrayList<PlayerItemListListener> callbacks = new CopyOnWriteArrayList<>();

    /**
     * When true, cancelRequest empties callbacks. Retries and the auth dialog set it false so the
     * restart's cancelRequest keeps the original listeners; completion or final failure sets it
     * back to true.
     */
    public final AtomicBoolean autoClearCallbacks = new AtomicBoolean(true);

    /**
     * Whether the loaded list should be played rather than only shown. It is set by starts whose
     * PlayerInfo needs play and cleared by every cancelRequest.
     */
    public final AtomicBoolean needPlay = new AtomicBoolean(false);

    /**
     * Off for a caller that plays the loaded list on a player of its own: this module's player then only shows it.
     */
    public volatile boolean playsList = true;

    /**
     * Receiver of the current load's list results. It is replaced on each new start, and
     * notifyListError uses it to report flow failures.
     */
    public PlayerListCallback callback;

    /**
     * Most recent started request. isSameRequest uses it to join repeat starts, and
     * onHistoryRecordLoaded uses it to drop history results for a superseded start.
     */
    public PlayerListRequest lastRequest;

    /**
     * Task of the current load; isCancel treats null or canceled as no active load.
     */
    public TaskDispatcher loadTask;

    /**
     * PlayerInfo of the latest start or joined play request; volatile so the list callback reads
     * the latest value across threads.
     */
    public volatile PlayerInfo playerInfo;

    /**
     * Null listeners are ignored and duplicates by equals are not added again, so each listener is
     * notified once even when several starts join one load.
     */
    private void addCallback(PlayerItemListListener callBack) {
        if (callBack == null) {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "addPlayItemListCallback: playItemListCallBack is null");
            return;
        }
        if (!callbacks.contains(callBack)) {
            callbacks.add(callBack);
        }
    }

    /**
     * Synchronized with starPlayer, so the lastRequest check and the task start cannot interleave
     * with a new start. The comparison is by identity: a later start that replaced lastRequest
     * makes this result stale even if its contents match.
     */
    private synchronized void onHistoryRecordLoaded(PlayerListRequest request, PlayerListLoader loader, FlowCallback callFlow, PlayRecord record, String queryBookId) {
        if (request != lastRequest) {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "onHistoryRecordLoaded: request is superseded, ignore it");
            return;
        }
        startPlayWithRecord(request, loader, callFlow, record);
    }

    private void startPlayWithRecord(@NonNull PlayerListRequest request, @NonNull PlayerListLoader loader, FlowCallback callFlow, PlayRecord record) {
        // Storing the record on the request lets a retry of the same request skip the history
        // query, since starPlayer looks for it first.
        if (record != null) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "startPlay: has record");
            request.put("PlayRecord", record);
        }
        Boolean flag = request.getTargetObj("start_chapter_not_exist", Boolean.class);
        // The flag set by a 404027 failure is consumed here once, so only the next attempt takes
        // the preload path; later starts use startPlayFastly again.
        if (flag != null && flag) {
            request.put("start_chapter_not_exist", null);
            loadTask = loader.startPlayerPreLoadList(request, callFlow, callback);
        } else {
            loadTask = loader.startPlayFastly(request, callFlow, callback);
        }
    }

    /**
     * Handles the outcome of one online load flow for its request: finish, retry the same request,
     * or fail to the listeners.
     */
    public class StartFlowCallback implements FlowCallback {

        @NonNull
        public final PlayerListRequest request;

        public StartFlowCallback(@NonNull PlayerListRequest request) {
            this.request = request;
        }

        /**
         * Resets the retry budget and auto clearing for the next start; cancelRequest then ends
         * the task, clears listeners and resets needPlay.
         */
        @Override
        public void onFlowCompleted() {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "=======================onFlowCompleted");
            retryCount.set(3);
            autoClearCallbacks.set(true);
            cancelRequest();
        }

        /**
         * The checks run in order: a missing PlayerInfo fails at once, and an auth restriction
         * (404033) is handled by a dialog without spending a retry. Only after these is the retry
         * budget charged, even for codes that are then not retried.
         */
        @Override
        public void onFlowFailed(String errorCode, String errorMsg) {
            PlayerInfo playerInfo = request.getPlayerInfo();
            if (null == playerInfo) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "onFlowFailed: playerInfo is null");
                onStartFailed(String.valueOf(40020716), "params error");
                return;
            }
            // A float-bar start drops an auth restriction silently, leaving retryCount, listeners
            // and needPlay as they were; any other source pauses playback and asks the user.
            if (StringUtil.isEqual(errorCode, "404033")) {
                if (PlayerInfo.OperateFromType.FROM_FLOAT_BAR == playerInfo.getOperateFromType()) {
                    AppLog2.w("Content_Audio_init_StartPlayerManager", "onFlowFailed: float bar init, auth restrict, ignore it");
                    return;
                }
                // Kept false so that if the user accepts, the cancelRequest inside the retry keeps
                // this start's listeners.
                autoClearCallbacks.set(false);
                // 弹出授权弹窗前先暂停播放
                if (PlayerManager.getInstance().isPlaying()) {
                    PlayerManager.getInstance().pause();
                }
                AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog((result, isCancel) -> //
                    onAuthRestrictResult(errorMsg, result, isCancel), playerInfo.getBookId());
                return;
            }
            // From the initial 3, the first failure leaves 2 and the second leaves 1, and both may
            // retry; the third reaches 0 and fails with that error.
            if (retryCount.decrementAndGet() <= 0) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "=======================onFlowFailed, retry end : " + "errorCode = " + errorCode + " errorMsg = " + errorMsg);
                onStartFailed(errorCode, errorMsg);
                return;
            }
            if (StringUtil.isEqual(errorCode, String.valueOf(401102))) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "onFlowFailed: startChapterId invalid, retry init");
                // Clearing the chapter id changes the request's own PlayerInfo, so the retry
                // starts without a start chapter.
                playerInfo.setChapterId(null);
                retryStart();
            } else if (StringUtil.isEqual(errorCode, "404027")) {
                // Marks the request so that startPlayWithRecord takes the preload-list path on the
                // retry.
                request.put("start_chapter_not_exist", true);
                retryStart();
            } else {
                // 其他错误不重试了，直接失败
                onStartFailed(errorCode, errorMsg);
            }
            // Reached after a retry or a failure on the non-final branches.
            AppLog2.e("Content_Audio_init_StartPlayerManager", "onFlowFailed: errorCode = " + errorCode + " errorMsg = " + errorMsg);
        }

        /**
         * Accepting the dialog retries the same request; declining reports failure with 404033 and
         * the original message.
         */
        private void onAuthRestrictResult(String errorMsg, boolean result, boolean isCancel) {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "onFlowFailed: auth restrict, result = " + result + " , isCancel = " + isCancel);
            if (result) {
                retryStart();
            } else {
                onStartFailed("404033", errorMsg);
            }
        }

        /**
         * Restarts the same request object with no new listener, so only listeners already in
         * callbacks hear the result. Online mode is re-read from current connectivity, so a retry
         * can switch to local loading.
         */
        private void retryStart() {
            autoClearCallbacks.set(false);
            request.setOnline(NetworkChangeMonitor.isNetworkConn());
            starPlayer(request, null);
        }

        /**
         * Reports through the current PlayerListCallback first, which snapshots the listeners, and
         * then resets the retry state and cancels, which clears them.
         */
        private void onStartFailed(String errCode, String errorMsg) {
            notifyListError(errCode, errorMsg);
            retryCount.set(3);
            autoClearCallbacks.set(true);
            cancelRequest();
        }
    }

    /**
     * Applies list results to the shared player, then notifies the snapshotted listeners on the
     * main thread and records the player state.
     */
    public class PlayerListCallback implements PlayerItemListListener {
        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerList) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "onGetPlayerItemListBack, needPlay : " + needPlay.get());

            // Without a PlayerInfo the result is dropped and no listener is notified.
            if (playerInfo == null) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "onGetPlayerItemListBack: playerInfo is null");
                return;
            }
            resetPlayerData(playerList, playerInfo);

            if (null != playerList) {
                ChapterInfo currentPlayerItem = playerList.getCurrentPlayItem();
                // Plays only when this module plays lists, the start asked to play, and either the
                // list was not just reset or its current chapter differs from the requested one.
                // For example, needPlay true, a just-reset list and the same chapter leads to
                // notifySwitch.
                if (playsList && needPlay.get() && (!playerList.isJustResetPlayList() ||
                    (currentPlayerItem != null && !StringUtil.isEqual(currentPlayerItem.getChapterId(), playerInfo.getChapterId())))) {
                    PlayerManager.getInstance().playCurrent();
                } else {
                    PlayerManager.getInstance().notifySwitch();
                }
            }
            // the listeners of this start, taken before the flow's completion clears them (cancelRequest)
            Object[] listeners = callbacks.toArray();
            ThreadPoolUtil.postToMain(() -> dispatchListBack(playerList, listeners));
        }

        @Override
        public void onGetPlayerItemListError(String errCode, String errMsg) {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "onGetPlayerItemListError");

            // The player goes idle and its service closes before listeners are told of the error.
            PlayerManager.getInstance().setPlayerStatus(PlayerState2.IDLE);
            PlayerService.closeService();

            Object[] listeners = callbacks.toArray(); // taken before the failure's cancelRequest clears them
            ThreadPoolUtil.postToMain(() -> dispatchListError(errCode, errMsg, listeners));
        }

        @Override
        public void onNetworkError() {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "onNetworkError");

            PlayerManager.getInstance().setPlayerStatus(PlayerState2.IDLE);
            PlayerService.closeService();

            Object[] listeners = callbacks.toArray();
            ThreadPoolUtil.postToMain(() -> dispatchNetworkError(listeners));
        }

        private void dispatchListBack(PlayerItemList playerList, Object[] listeners) {
            for (Object back : listeners) {
                ((PlayerItemListListener) back).onGetPlayerItemListBack(playerList);
            }
            // Set on the main thread after all listeners have run; success records 9, and both
            // error dispatches record 10.
            AudioPlayerStateHelper.getInstance().setCurrentPlayerState(9);
        }

        private void dispatchListError(String errCode, String errMsg, Object[] listeners) {
            AppLog2.w("Content_Audio_init_StartPlayerManager", "errCode : " + errCode + " ;errMsg : " + errMsg);
            // Code 401027 also shows a short toast from overseas_hrwidget_book_is_offline before
            // listeners are notified.
            if (StringUtil.isEqual(errCode, "401027")) {
                ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            }
            for (Object back : listeners) {
                ((PlayerItemListListener) back).onGetPlayerItemListError(errCode, errMsg);
            }
            AudioPlayerStateHelper.getInstance().setCurrentPlayerState(10);
        }

        private void dispatchNetworkError(Object[] listeners) {
            for (Object back : listeners) {
                ((PlayerItemListListener) back).onNetworkError();
            }
            AudioPlayerStateHelper.getInstance().setCurrentPlayerState(10);
        }

        /**
         * When the new list continues the same book and chapter, the old item object is kept up to
         * date with fresh metadata, and the new item inherits its playback position.
         */
        private void resetPlayerData(PlayerItemList newPlayerItemList, PlayerInfo playerInfo) {
            if (newPlayerItemList == null || newPlayerItemList.getPlayBookInfo() == null || playerInfo == null) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "resetPlayerData, " + "newPlayerItemList or playBookInfo or playerInfo is null");
                return;
            }

            // Read before refreshPlayer so the comparison below uses the item from before the new
            // list was applied.
            PlayerItem lastPlayerItem = PlayerManager.getInstance().getPlayerItem();

            PlayerManager.getInstance().refreshPlayer(newPlayerItemList);
            PlayerItem currentPlayerItem = newPlayerItemList.getCurrentPlayItem();
            if (null == currentPlayerItem) {
                AppLog2.e("Content_Audio_init_StartPlayerManager", "resetPlayerData: currentPlayerItem is null");
                return;
            }

            // 书籍和章节相同时，刷新数据
            if (lastPlayerItem != null //
                && StringUtil.isEqual(newPlayerItemList.getPlayBookInfo().getBookId(), lastPlayerItem.getBookId())
                && StringUtil.isEqual(currentPlayerItem.getChapterId(), lastPlayerItem.getChapterId())) {
                AppLog2.i("Content_Audio_init_StartPlayerManager", "resetPlayerData, refresh");
                copyPlayerItem(lastPlayerItem, currentPlayerItem);
                BookChapter local = newPlayerItemList.getDownloadChapter(currentPlayerItem.getChapterId());
                PlayerLogHelper.getInstance().setPlaySrc(currentPlayerItem.getChapterId(), DownloadStateHelper.getInstance().isHasDownload(local) ? PlayMode.LOCAL_PLAY : PlayMode.ONLINE_PLAY);
            }

            // An explicit start time overrides the position copied above, but only for the
            // requested chapter; zero or a negative value keeps that position.
            long targetPosition = playerInfo.getStartTime();
            if (targetPosition <= 0) {
                return;
            }

            if (StringUtil.isEqual(currentPlayerItem.getChapterId(), playerInfo.getChapterId())) {
                // Clamped into 0..duration: a start time of 500 with a duration of 300 becomes
                // 300, and 120 stays 120.
                currentPlayerItem.setStartSec(Math.max(0, Math.min(playerInfo.getStartTime(), currentPlayerItem.getDuration())));
                AppLog2.i("Content_Audio_init_StartPlayerManager", "resetPlayerData: duration = " + currentPlayerItem.getDuration() + ", startSec = " + currentPlayerItem.getStartSec());
            }
        }

        /**
         * Metadata flows from the new item into the old one, and the start second flows the other
         * way, so both describe the same chapter at the old position.
         */
        private void copyPlayerItem(@NonNull PlayerItem lastPlayerItem, @NonNull PlayerItem currentPlayerItem) {
            lastPlayerItem.setChapterName(currentPlayerItem.getChapterName());
            lastPlayerItem.setDuration(currentPlayerItem.getDuration());
            lastPlayerItem.setSpChapterId(currentPlayerItem.getSpChapterId());
            lastPlayerItem.setChapterIndex(currentPlayerItem.getChapterIndex());
            lastPlayerItem.setIndexFlag(currentPlayerItem.getIndexFlag());
            lastPlayerItem.setSpId(currentPlayerItem.getSpId());
            lastPlayerItem.setChapterDes(currentPlayerItem.getChapterDes());
            lastPlayerItem.setOnlineTime(currentPlayerItem.getOnlineTime());
            lastPlayerItem.setChapterType(currentPlayerItem.getChapterType());
            lastPlayerItem.setChapterSerial(currentPlayerItem.getChapterSerial());
            lastPlayerItem.setChapterSourceInfos(currentPlayerItem.getChapterSourceInfos());
            lastPlayerItem.setPicture(currentPlayerItem.getPicture());
            lastPlayerItem.setChapterPayType(currentPlayerItem.getChapterPayType());
            lastPlayerItem.setSections(currentPlayerItem.getSections());
            lastPlayerItem.setPlayNum(currentPlayerItem.getPlayNum());
            lastPlayerItem.setWordNum(currentPlayerItem.getWordNum());
            lastPlayerItem.setTotal(currentPlayerItem.getTotal());
            lastPlayerItem.setTrial(currentPlayerItem.getTrial());
            lastPlayerItem.setTrialSourceSize(currentPlayerItem.getTrialSourceSize());
            lastPlayerItem.setTrialDuration(currentPlayerItem.getTrialDuration());
            currentPlayerItem.setStartSec(lastPlayerItem.getStartSec());
        }
    }

    /**
     * 通过playerInfo启动播放
     *
     * @param request playerInfo
     */
    public synchronized void starPlayer(@NonNull PlayerListRequest request, PlayerItemListListener playItemListCallBack) {
        PlayerInfo currentInfo = request.getPlayerInfo();

        // A request without a PlayerInfo or with a blank book id is dropped, and the given
        // listener is never notified.
        if (currentInfo == null || StringUtil.isBlank(currentInfo.getBookId())) {
            AppLog2.e("Content_Audio_init_StartPlayerManager", "starPlayer, params error");
            return;
        }

        AppLog2.i("Content_Audio_init_StartPlayerManager", "=======================starPlayer");

        // A matching request whose load is still active is joined, not restarted. A play request
        // switches the load to playing with the newer PlayerInfo, and the listener is added to be
        // notified with the rest.
        if (isSameRequest(request) && !isCancel()) {
            if (currentInfo.isNeedPlay()) {
                playerInfo = currentInfo;
                needPlay.set(true);
            }
            AppLog2.i("Content_Audio_init_StartPlayerManager", "starPlayer: in loading...");
            addCallback(playItemListCallBack);
            return;
        }

        // Otherwise the previous load is canceled first, and its listeners are cleared unless a
        // retry turned autoClearCallbacks off.
        cancelRequest();

        playerInfo = currentInfo;

        if (currentInfo.isNeedPlay()) {
            needPlay.set(true);
        }
        lastRequest = request;
        addCallback(playItemListCallBack);

        PlayerListLoader loader = new PlayerListLoader();
        callback = new PlayerListCallback();

        // Offline starts load local chapters directly with no flow callback, so no retries or auth
        // handling apply.
        if (!request.isOnline()) {
            loadTask = loader.loadLocalChapterList(request, callback);
            return;
        }
        // 若有播放记录则直接启动，否则先查询历史播放记录
        StartFlowCallback callFlow = new StartFlowCallback(request);
        PlayRecord record=request.getTargetObj("PlayRecord", PlayRecord.class);
        // While the history query is pending, loadTask is null or canceled, so isCancel is true. A
        // repeat start then replaces lastRequest instead of joining, which makes this query's
        // result stale.
        if (record != null) {
            startPlayWithRecord(request,loader,callFlow,record);
        } else {
            AudioBookUtils.getHistoryPlayRecord((historyRecord, queryBookId) -> //
                onHistoryRecordLoaded(request,loader,callFlow, historyRecord, queryBookId),"",currentInfo.getBookId());
        }
    }

    /**
     * Routes a flow failure into the list-error path, so listeners receive
     * onGetPlayerItemListError; nothing is sent before the first start creates a callback.
     */
    private synchronized void notifyListError(String errCode, String errMsg) {
        if (callback != null) {
            callback.onGetPlayerItemListError(errCode, errMsg);
        }
    }

    /**
     * True means the two infos differ: a null on either side, different book ids, or different
     * chapter ids when the current one has a chapter id. Without one, the chapter indexes are
     * compared, so indexes 3 and 4 give true.
     */
    private boolean checkPlayerInfo(PlayerInfo lastPlayerInfo, PlayerInfo currentPlayerInfo) {
        if (null == lastPlayerInfo || null == currentPlayerInfo) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "checkPlayerInfo:false, current or last player info is null");
            return true;
        }
        if (!StringUtil.isEqual(lastPlayerInfo.getBookId(), currentPlayerInfo.getBookId())) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "checkPlayerInfo:false, not same bookId");
            return true;
        }
        if (StringUtil.isNotBlank(currentPlayerInfo.getChapterId())) {
            if (!StringUtil.isEqual(lastPlayerInfo.getChapterId(), currentPlayerInfo.getChapterId())) {
                AppLog2.i("Content_Audio_init_StartPlayerManager", "checkPlayerInfo:false, not same chapterId");
                return true;
            }
        } else {
            if (lastPlayerInfo.getChapterIndex() != currentPlayerInfo.getChapterIndex()) {
                AppLog2.i("Content_Audio_init_StartPlayerManager", "checkPlayerInfo:false, not same chapterIndex");
                return true;
            }
        }
        return false;
    }

    /**
     * A match needs an active load whose request agrees on book, chapter, sort and online mode;
     * any finished or canceled load never matches.
     */
    private boolean isSameRequest(PlayerListRequest currentRequest) {
        if (isCancel()) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "isSameRequest: last request is cancel or completed");
            return false;
        }
        if (null == currentRequest || null == lastRequest) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "isSameRequest:false, current or last request param is null");
            return false;
        }
        PlayerInfo lastPlayerInfo = lastRequest.getPlayerInfo();
        PlayerInfo currentPlayerInfo = currentRequest.getPlayerInfo();
        if (checkPlayerInfo(lastPlayerInfo, currentPlayerInfo)) {
            return false;
        }
        if (!StringUtil.isEqual(lastRequest.getSort(), currentRequest.getSort()) || lastRequest.isOnline() != currentRequest.isOnline()) {
            AppLog2.i("Content_Audio_init_StartPlayerManager", "isSameRequest:false, not same sort or same online mode");
            return false;
        }
        AppLog2.i("Content_Audio_init_StartPlayerManager", "isSameRequest:true");
        return true;
    }

    /**
     * A task is nulled only when this call cancels it, and an already canceled one stays
     * referenced. Either way isCancel reports true afterwards.
     */
    private synchronized void cancelRequest() {
        if (loadTask != null && !loadTask.isCanceled()) {
            loadTask.cancel();
            loadTask = null;
        }
        if (autoClearCallbacks.get()) {
            callbacks.clear();
        }
        needPlay.set(false);
    }

    /**
     * 正在请求返回是否是有效期内请求
     */
    public synchronized boolean isCancel() {
        // Having no task counts as canceled, so nothing is in flight before the first start or
        // after any cancelRequest.
        return loadTask != null ? loadTask.isCanceled() : true;
    }

    /**
     * Ignored when isCancel reports no active load; cancelRequest has already reset needPlay in
     * that case.
     */
    public synchronized void setNeedPlay(boolean play) {
        if (!isCancel()) {
            needPlay.set(play);
        }
    }
}
