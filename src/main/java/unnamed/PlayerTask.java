/*
 * Carries out one playback request for an audio chapter. run checks kid mode, then, depending on
 * the action (change, resume or seek), either reuses the chapter already loaded in the PlayerProxy
 * or verifies the chapter and plays it afresh. When verification does not allow direct play, it
 * fetches play info (or reuses one prefetched into the item list), stores DRM info or requests a
 * license, updates purchase and expiry state, and hands a URL to a PlayCallback that drives the
 * proxy. Results and failures reach listeners as numeric codes through PlayerListenerNotifier. A
 * single canceled flag, guarded by a lock on the class, lets cancelRequest and the asynchronous
 * callbacks agree that at most one of them acts.
 */
package unnamed;

import com.huawei.reader.common.analysis.maintenance.om102.OM102IfType;

import androidx.annotation.NonNull;

import com.huawei.reader.common.drm.contact.IDrmService;
import com.huawei.reader.common.drm.database.DrmInfo;
import com.huawei.reader.common.drm.exception.DrmClientException;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.model.bean.PlayerVerifyResult;
import com.huawei.reader.http.bean.PlayInfo;
import com.huawei.reader.http.event.GetPlayInfoEvent;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Fields are public and copied once from the builder, except canceled, cacheInfo and
 * purchaseStatus, which the playback steps rewrite as the task moves along.
 */
public class PlayerTask implements Runnable {

    private static final String TAG = "Content_Audio_Player_PlayerTask";

    /**
     * Selects the branch in onKidModeChecked; SEEK_TO also makes DefaultPlayCallback set the
     * item's start second before playing.
     */
    @NonNull
    public PlaybackAction playType;

    /**
     * Used only on the SEEK_TO paths, both for seekTo on the proxy and as the item's start second.
     */
    public int startTime;

    @NonNull
    public PlayerItemList playerItemList;

    /**
     * The requested chapter; run stops before doing anything when it is null, and notifyResult
     * rewrites its fields in place before reporting a code.
     */
    public PlayerItem playerItem;

    @NonNull
    public PlayerProxy playerProxy;

    /**
     * Downloaded chapter record, if any; updatePlayRight prefers its right id and pass type over
     * those in cacheInfo.
     */
    public BookChapter localChapter = null;

    @NonNull
    public PlayBookInfo bookInfo;

    /**
     * Key for the event record kept by AudioPlayer104Logger, and stamped on items handed to the
     * proxy.
     */
    public String playerId;

    /**
     * The methods below read and write this only under the PlayerTask.class lock; once true, the
     * play-info and play callbacks return without acting.
     */
    public boolean canceled = false;

    /**
     * Last status from checkPlayable or doPlay; fillPlayerItem copies it to the item as its
     * chapter status.
     */
    public int purchaseStatus;

    /**
     * Replaced by checkPlayable and cancelRequest; doPlay reads it to decide whether a cache
     * record with a URL exists.
     */
    public CacheInfo cacheInfo;

    /**
     * Play callback used on every path in this class that ends in startPlay2.
     */
    public DefaultPlayCallback defaultCallback = new DefaultPlayCallback();

    /**
     * In notifyOrder, picks between the two codes reported when the account check passes.
     */
    public boolean autoPlay;

    public boolean fromNotification;

    /**
     * Copies builder values without validating them; required values are checked for null only
     * when run starts.
     */
    public PlayerTask(PlayerTaskBuilder playerTaskBuilder) {
        this.playerItem = playerTaskBuilder.playerItem;
        this.bookInfo = playerTaskBuilder.bookInfo;
        this.localChapter = playerTaskBuilder.localChapter;
        this.fromNotification = playerTaskBuilder.fromNotification;
        this.startTime = playerTaskBuilder.startTime;
        this.playType = playerTaskBuilder.playType;
        this.playerProxy = playerTaskBuilder.playerProxy;
        this.playerItemList = playerTaskBuilder.playerItemList;
        this.autoPlay = playerTaskBuilder.autoPlay;
        this.playerId = playerTaskBuilder.playerId;
    }

    @Override
    public void run() {
        // All five must be non-null; otherwise the task only logs and ends without reporting any
        // code to listeners.
        if (!Preconditions2.checkNotNull(playerItem, bookInfo, playType, playerProxy, playerItemList)) {
            Logger.e(TAG, "PlayerTask.run error, param has null");
            return;
        }

        // Start of play is logged with the current position before the kid-mode check, which
        // reports through the lambda; the playback branch runs only from that callback.
        PlayerLogHelper.getInstance().startPlay(playerItem.getChapterId(),
            AudioPlayerUtil.getCurrentPosition(playerItem));
        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(playerItemList.getPlayBookInfo()),
            isKidModChecked -> onKidModeChecked(isKidModChecked));
    }

    /**
     * Refreshes cacheInfo and the log event's cache figures first, so the event reflects the cache
     * at the time of cancel even when no cancel code is sent.
     */
    public void cancelRequest() {
        cacheInfo = AudioPlayerUtil.getCacheInfo(playerItem);
        updateCacheState(cacheInfo);
        // The check and the mark are one atomic step, so the cancel code is sent at most once.
        // Once marked, the pending play-info and play callbacks return without acting.
        if (tryMarkCanceled() && Preconditions2.checkNotNull(playerItem, bookInfo, playType, playerProxy, playerItemList)) {
            notifyResult(playerItem, 40020710);
        }
    }

    /**
     * All three flag methods lock on PlayerTask.class, so they serialize against every task
     * instance, not only this one.
     */
    private boolean isCanceled() {
        synchronized (PlayerTask.class) {
            return canceled;
        }
    }

    /**
     * Sets the flag unconditionally; called once control has passed to the proxy or the request
     * has failed, so late callbacks and cancelRequest do nothing more.
     */
    private void markCanceled() {
        synchronized (PlayerTask.class) {
            canceled = true;
        }
    }

    /**
     * Test-and-set in one locked step: only the first caller gets true. For example, when
     * cancelRequest and DefaultPlayCallback.onPlay race, at most one of them goes on.
     */
    private boolean tryMarkCanceled() {
        synchronized (PlayerTask.class) {
            if (canceled) {
                return false;
            }
            canceled = true;
            return true;
        }
    }

    /**
     * A true kid-mode result blocks playback with code 40020704. Otherwise CHANGE always verifies
     * and plays anew, RESUME and SEEK_TO first try to reuse the proxy's item, and any other action
     * only logs.
     */
    private void onKidModeChecked(boolean isKidMode) {
        Logger.i(TAG, "onCheckResult kid mod:" + isKidMode);
        if (isKidMode) {
            notifyResult(playerItem, 40020704);
            return;
        }
        switch (this.playType) {
            case CHANGE:
                startPlay2(defaultCallback);
                break;
            case RESUME:
                resumePlay();
                break;
            case SEEK_TO:
                seekToChapter();
                break;
            default:
                Logger.e(TAG, "PlayerTask run error");
                break;
        }
    }

    /**
     * Resumes in place only when the proxy already holds the same chapter with a usable URL and
     * checkPlayable returns CAN_PLAY; any other case falls back to startPlay2, which verifies
     * again and may fetch play info.
     */
    private void resumePlay() {
        String sourceChapterId = playerProxy.getPlayerItem() == null ? "" : playerProxy.getPlayerItem().getChapterId();
        if (playerItem != null && playerProxy.getPlayerItem() != null
            && StringUtils.isEqual(sourceChapterId, playerItem.getChapterId())
            && isUrlValid(playerProxy.getPlayerItem())) {
            // The proxy's own item, not the requested one, gets this task's id, and its URL is
            // written to the log event.
            playerProxy.getPlayerItem().setPlayerId(playerId);
            setEventUrl(playerProxy.getPlayerItem().getUrl());
            // checkPlayable also refreshes cacheInfo, the event's cache figures and the stored
            // purchase status, so it runs even though the proxy's item is reused.
            PlayerVerifyResult result = checkPlayable(AudioPlayerUtil.getCacheInfo(playerItem));
            if (PlayerVerifyResult.Result.CAN_PLAY != result.getResultCode()) {
                startPlay2(defaultCallback);
            } else {
                // Marked before resuming, so a later cancelRequest finds the flag set and sends no
                // cancel code for a request that already took effect.
                markCanceled();
                playerProxy.resume(sourceChapterId);
                PlayerLogHelper.getInstance().setPlaySrc(playerItem.getChapterId(),
                    result.isDownloaded() ? PlayMode.LOCAL_PLAY : PlayMode.ONLINE_PLAY);
            }
        } else {
            startPlay2(defaultCallback);
        }
    }

    /**
     * Looser than resume: seeking in place is also allowed for FREE_ORDERED or while the manager
     * reports playing; startPlay2 runs only when all three of those fail, or when the chapter or
     * URL does not match. A missing proxy item gives an empty chapter id and fails isUrlValid.
     */
    private void seekToChapter() {
        String sourceChapterId = playerProxy.getPlayerItem() == null ? "" : playerProxy.getPlayerItem().getChapterId();
        if (playerItem != null && StringUtils.isEqual(sourceChapterId, playerItem.getChapterId())
            && isUrlValid(playerProxy.getPlayerItem())) {
            PlayerVerifyResult result = checkPlayable(AudioPlayerUtil.getCacheInfo(playerItem));
            if (PlayerVerifyResult.Result.CAN_PLAY != result.getResultCode()
                && PlayerVerifyResult.Result.FREE_ORDERED != result.getResultCode()
                && !PlayerManager.getInstance().isPlaying()) {
                startPlay2(defaultCallback);
            } else {
                // Here the requested item, not the proxy's, gets the id and has its URL written to
                // the event.
                playerItem.setPlayerId(playerId);
                setEventUrl(playerItem.getUrl());
                markCanceled();
                playerProxy.seekTo(playerItem.getChapterId(), startTime);
            }
        } else {
            startPlay2(defaultCallback);
        }
    }

    /**
     * Stores the given cache info in the field, asks PlayerItemChecker for a verdict, then updates
     * the event's cache figures and persists the purchase status from the verdict.
     */
    private PlayerVerifyResult checkPlayable(final CacheInfo cacheInfoIn) {
        cacheInfo = cacheInfoIn;
        PlayerVerifyResult result =
            PlayerItemChecker.getInstance().checkPlayerItem(playerItem, bookInfo, localChapter, cacheInfo);

        updateCacheState(cacheInfo);
        this.purchaseStatus = result.getPurchaseStatus();
        updatePurchaseStatus(this.purchaseStatus, cacheInfo, playerItem);
        return result;
    }

    /**
     * Persists a changed status only when the cached value is not 1 and differs from the new one.
     * If the new status is 1 and the cache extension is missing or has trial 1, the trial cache
     * entry is deleted instead. Example: cached 0, new 1, trial 1 gives delete; cached 0, new 2
     * gives insert with 2. The item list is updated in every case, even with no cache info.
     */
    private void updatePurchaseStatus(int purchaseStatus, CacheInfo cacheInfo, @NonNull PlayerItem playerItem) {
        if (cacheInfo != null) {
            int preChapterPurchaseStatus = cacheInfo.getChapterPurchaseStatus();
            if (preChapterPurchaseStatus != 1
                && preChapterPurchaseStatus != purchaseStatus) {
                Logger.i(TAG, "updatePurchaseStatus : " + purchaseStatus);
                ChapterInfo4 chapterInfo4 = cacheInfo.getCacheInfoExt();
                if ((chapterInfo4 != null && chapterInfo4.getTrial() != 1) || purchaseStatus != 1) {
                    cacheInfo.setChapterPurchaseStatus(purchaseStatus);
                    PlayerDbHelper.getPlayerInfoDao().insert(cacheInfo);
                } else {
                    TrialPlayUtil.deleteTrailCacheInfo(cacheInfo.getFileName());
                }
            }
        }
        this.playerItemList.updateLocalChapterPurchase(playerItem.getChapterId(), purchaseStatus);
    }

    /**
     * CAN_PLAY plays straight from the checker's URL after registering the item and its rights.
     * Otherwise play info is requested, but only when the terms service is absent, needs no
     * signing, or basic service mode is on, and the device is in a service country; failing either
     * check reports through notifyServiceUnavailable.
     */
    private void startPlay2(PlayCallback playCallback) {
        PlayerVerifyResult result = checkPlayable(AudioPlayerUtil.getCacheInfo(playerItem));
        if (PlayerVerifyResult.Result.CAN_PLAY == result.getResultCode()) {
            PlayerCacheManager3.getInstance().setPlayerItem(playerItem);
            updatePlayRight();
            playCallback.onPlay(result.getUrl(), result.isDownloaded());
        } else {
            ITermsService iTermsService = ComponentManager.getService(ITermsService.class);
            if (iTermsService != null && iTermsService.isNeedSign()
                && !ServiceModeHelper.getInstance().isBasicServiceMode()) {
                notifyServiceUnavailable();
                return;
            }

            if (!CountryManager.getInstance().isInServiceCountry()) {
                notifyServiceUnavailable();
                return;
            }

            // The checker's downloaded flag travels with the request and later picks the
            // downloaded branch in doPlay.
            requestPlayInfo(playerItem, bookInfo, result.isDownloaded(), playCallback);
        }
    }

    /**
     * The code depends on connectivity: 40020714 with a toast when online, 40020724 without a
     * toast when offline.
     */
    private void notifyServiceUnavailable() {
        Logger.w(TAG, "onCheckResult item not sign or not in service country.");
        int result;
        if (NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.overseas_bookshelf_request_out_of_service_toast);
            result = 40020714;
        } else {
            result = 40020724;
        }
        notifyResult(playerItem, result);
    }

    /**
     * Rights from the local chapter take precedence; with neither a local chapter nor cache info,
     * the cache manager keeps whatever it held before.
     */
    private void updatePlayRight() {
        if (this.localChapter != null) {
            PlayerCacheManager3.getInstance().setRightId(localChapter.getRightId());
            PlayerCacheManager3.getInstance().setPassType(localChapter.getPassType());
        } else if (cacheInfo != null) {
            PlayerCacheManager3.getInstance().setRightId(cacheInfo.getRightId());
            PlayerCacheManager3.getInstance().setPassType(cacheInfo.getChapterPurchaseStatus());
        }
    }

    /**
     * A play info prefetched into the item list is used once when it has a URL and the same sp
     * chapter id, then cleared so a later request fetches a fresh one. Otherwise a GetPlayInfoTask
     * starts and its answer comes back through GetPlayInfoCallback.
     */
    private void requestPlayInfo(@NonNull PlayerItem playerItem, @NonNull PlayBookInfo bookInfo, boolean isDownloaded,
                                 PlayCallback playCallback) {
        final PlayInfo playInfo = playerItemList.getPlayInfo();
        if (playInfo != null && StringUtils.isNotBlank(playInfo.getPlayUrl())
            && StringUtils.isEqual(playInfo.getSpChapterId(), playerItem.getSpChapterId())) {
            Logger.i(TAG, "getPlayInfo: use playInfo from audio init...");
            handlePlayInfo(playInfo, playerItem, isDownloaded, playCallback);
            playerItemList.setPlayInfo(null);
            return;
        }

        GetPlayInfoEvent getPlayInfoEvent = new GetPlayInfoEvent();
        getPlayInfoEvent.setBookId(bookInfo.getBookId());
        getPlayInfoEvent.setChapterId(playerItem.getChapterId());
        getPlayInfoEvent.setSpId(playerItemList.getSpId());
        getPlayInfoEvent.setBookName(bookInfo.getBookName());

        PlayerCacheManager3.getInstance().setPlayerItem(playerItem);

        GetPlayInfoCallback getPlayInfoCallback = new GetPlayInfoCallback(isDownloaded, playerItem, playCallback);

        BaseTask getPlayInfoTask = new GetPlayInfoTask(getPlayInfoEvent, getPlayInfoCallback);
        Logger.i(TAG, "getPlayInfo begins");
        getPlayInfoTask.startTask();
    }

    /**
     * Builds DrmInfo from the item and play info, storing a null DRM flag as 0. A flag equal to
     * PlayerConfig.DEFAULT_PRIORITY is handled as DRM: a missing or uninitialized service fails
     * with "1", otherwise genLicense runs. Any other flag just saves the DrmInfo. Both ways
     * continue in DatabaseCallback, which calls doPlay on success.
     */
    private void handlePlayInfo(PlayInfo playInfo, PlayerItem playerItem, boolean isDownloaded,
                                PlayCallback playCallback) {
        DrmInfo drmInfo = new DrmInfo();
        drmInfo.setBookId(playerItem.getBookId());
        drmInfo.setChapterId(playerItem.getChapterId());
        drmInfo.setDrmFlag(playInfo.getDrmFlag() == null ? 0 : playInfo.getDrmFlag().intValue());
        drmInfo.setKeyId(playInfo.getKeyId());

        DatabaseCallback databaseCallback = new DatabaseCallback(playInfo, isDownloaded, playerItem, playCallback);
        // The right id is recorded before the DRM step, so it is set even when that step fails.
        PlayerCacheManager3.getInstance().setRightId(playInfo.getRightId());

        IDrmService service = ComponentManager.getService(IDrmService.class);

        if (PlayerConfig.DEFAULT_PRIORITY.equals(playInfo.getDrmFlag())
            && (service == null || !service.isDrmInit(true))) {
            notifyFailed(playerItem, "1");
            return;
        }

        if (PlayerConfig.DEFAULT_PRIORITY.equals(playInfo.getDrmFlag())) {
            try {
                if (service != null) {
                    Logger.i(TAG, "handlePlayInfo: is drm, start getLicense");
                    service.genLicense(drmInfo, playInfo.getDrmLicenseToken(), databaseCallback);
                } else {
                    Logger.e(TAG, "handlePlayInfo: drmService is null");
                    notifyFailed(playerItem, "100014");
                }
            } catch (DrmClientException e) {
                notifyFailed(playerItem, "100014");
                Logger.e(TAG, "handlePlayInfo: gen license error.error is " + e);
            }
        } else {
            Logger.i(TAG, "handlePlayInfo: not drm");
            // Non-DRM play info still writes DrmInfo, so both branches finish through the same
            // database callback.
            DrmInfoManager.getInstance().insertOrUpdate(drmInfo, databaseCallback);
        }
    }

    /**
     * Every code reported to listeners passes through here. fillPlayerItem is given an empty URL,
     * so the item's URL is cleared and its local path, stream IV, version and status are reloaded
     * before notifying. A null item reports nothing.
     */
    private void notifyResult(PlayerItem playerItem, int code) {
        if (playerItem == null) {
            Logger.w(TAG, "notifyOnFailed: item is null");
            return;
        }
        fillPlayerItem(playerItem, "");
        PlayerListenerNotifier.notifyResultCode(PlayerListenerManager.RegisterType.AUDIO, playerItem, code);
    }

    /**
     * Only promotion type 1 keeps the server's expiry; any other type is stored as 0 with a
     * freshly generated expiry.
     */
    private void applyChapterLimit(@NonNull PlayerItem playerItem, int promotionType, String expireTime,
                                   int passType) {
        if (promotionType != 1) {
            promotionType = 0;
            expireTime = TimeUtils5.generateExpireTime();
        }
        updateDownloadHistory(playerItem, promotionType, expireTime, passType);
    }

    /**
     * Always updates the item list's local chapter; the download history service, when present,
     * also gets a BookChapter whose album id comes from the item list's book info.
     */
    private void updateDownloadHistory(PlayerItem playerItem, int promotionType, final String expireTime,
                                       final int passType) {
        saveLocalChapter(playerItem.getChapterId(), promotionType, expireTime);
        IDownLoadHistoryService iDownLoadHistoryService = ComponentManager.getService(IDownLoadHistoryService.class);
        if (iDownLoadHistoryService != null) {
            BookChapter bookChapter = new BookChapter();
            bookChapter.setAlbumId(this.playerItemList.getPlayBookInfo().getBookId());
            bookChapter.setChapterId(playerItem.getChapterId());
            bookChapter.setChapterIndex(playerItem.getChapterIndex());
            bookChapter.setPromotionType(promotionType);
            bookChapter.setExpireTime(expireTime);
            bookChapter.setPassType(passType);
            iDownLoadHistoryService.updateAlbumLimitTime(bookChapter);
        }
    }

    /**
     * A local pass type of 1 is left untouched; any other value takes the new pass type and
     * expiry.
     */
    private void updateLocalPassInfo(int passType, String expireTime) {
        if (this.localChapter.getPassType() != 1) {
            this.localChapter.setPassType(passType);
            this.localChapter.setExpireTime(expireTime);
        }
    }

    /**
     * Same rule as for the local chapter: a cached purchase status of 1 is never overwritten.
     */
    private void updateCachePurchase(int passType, String expireTime) {
        if (this.cacheInfo.getChapterPurchaseStatus() != 1) {
            this.cacheInfo.setChapterPurchaseStatus(passType);
            this.cacheInfo.setExpireTime(expireTime);
        }
    }

    private void saveLocalChapter(String chapterId, int promotionType, String expireTime) {
        this.playerItemList.updateLocalChapter(chapterId, promotionType, expireTime);
    }

    /**
     * Does nothing when no event is registered under playerId.
     */
    private void setEventUrl(String url) {
        DownloadRecord3 event = AudioPlayer104Logger.getInstance().getEvent(playerId);
        if (event != null) {
            event.setUrl(url);
        }
    }

    /**
     * Cache state is 1 when the cached length equals a positive file length, 2 when the length is
     * positive but only partly cached, and 3 when the length is 0 or less. Example: length 100 and
     * cached 40 give 2; length 0 gives 3.
     */
    private void updateCacheState(CacheInfo cacheInfoIn) {
        if (cacheInfoIn != null) {
            final DownloadRecord3 event = AudioPlayer104Logger.getInstance().getEvent(playerId);

            long cachedSize = SegmentUtils.getCachedLength(cacheInfoIn);
            int hasCache = cacheInfoIn.getLength() == cachedSize && cacheInfoIn.getLength() > 0 ? 1 :
                (cacheInfoIn.getLength() > 0 ? 2 : 3);
            if (event != null) {
                event.setCacheState(String.valueOf(hasCache));
                event.setCachedSize(cachedSize);
                event.setFileSize(cacheInfoIn.getLength());
            }
        }
    }

    /**
     * Runs after DrmInfo is stored or licensed. It maps the pass type to a purchase status, writes
     * it to the cache manager and the field, refreshes this.playerItem, logs, persists the status
     * and sends 40020731 before handing on the URL. Downloaded chapters also get their limit and
     * local pass info updated; streamed ones update the cache record only when it has a URL.
     */
    private void doPlay(PlayInfo playInfo, boolean isDownloaded, PlayerItem playerItem, PlayCallback playCallback) {
        Logger.d(TAG, "doPlay");

        int promotionType = playInfo.getPromotionType();
        String expireTime = playInfo.getExpireTime();
        // A missing expiry is replaced by a generated one, as in updatePlayerItems and
        // fillPlayerItem.
        if (StringUtils.isEmpty(expireTime)) {
            expireTime = TimeUtils5.generateExpireTime();
        }
        int passType = PurchaseStatusMapper.passType2PruchaseStatus(playInfo.getPassType());
        boolean existCache = cacheInfo != null && !StringUtils.isEmpty(cacheInfo.getUrl());
        PlayerCacheManager3.getInstance().setPassType(passType);
        this.purchaseStatus = passType;

        // this.playerItem is refreshed here while the limit update below uses the item passed in;
        // on the path from startPlay2 both are the same object.
        updatePlayerItems(playInfo, this.playerItem);
        PlayerLogHelper.getInstance()
            .sendLog(this.bookInfo, this.playerItem, InterfaceType.GET_CONTENT_URL);
        updatePurchaseStatus(passType, cacheInfo, this.playerItem);

        // Sent before onPlay, so listeners get this code even if onPlay then finds the task
        // canceled.
        PlayerListenerNotifier.notifyResultCode(PlayerListenerManager.RegisterType.AUDIO, this.playerItem,
            40020731);

        if (isDownloaded) {
            applyChapterLimit(playerItem, promotionType, expireTime, passType);
            updateLocalPassInfo(passType, expireTime);
            playCallback.onPlay(playInfo.getPlayUrl(), true);
        } else {
            if (existCache) {
                updateCachePurchase(passType, expireTime);
                this.playerItem.setUrl(playInfo.getPlayUrl());
            }
            playCallback.onPlay(playInfo.getPlayUrl(), false);
        }
    }

    /**
     * Copies chapter status, trial flag, promotion type, expiry, sizes and right id from the play
     * info onto the item; a null argument only logs.
     */
    private void updatePlayerItems(PlayInfo playInfo, PlayerItem playerItems) {
        if (playerItems == null || playInfo == null) {
            Logger.e(TAG, "updatePlayerItems, playerItems or playInfo is null");
            return;
        }

        int promotionType = playInfo.getPromotionType();
        String expireTime = playInfo.getExpireTime();
        int purchaseStatus =
            PurchaseStatusMapper.passType2PruchaseStatus(playInfo.getPassType());
        Logger.i(TAG, "updatePlayerItems, passType : " + purchaseStatus);
        playerItems.setChapterStatus(purchaseStatus);
        playerItems.setTrial(playInfo.getTrial());
        playerItems.setPromotionType(promotionType);
        playerItems.setExpireTime(
            StringUtils.isEmpty(expireTime) ? TimeUtils5.generateExpireTime() : expireTime);
        playerItems.setSourceSize(playInfo.getSourceSize());
        playerItems.setTrialSourceSize(playInfo.getTrialSourceSize());
        playerItems.setRightId(playInfo.getRightId());
    }

    /**
     * Sets the URL on this task's item, refreshes its other fields and records the URL on the log
     * event.
     */
    private void applyPlayUrl(String playUrl) {
        fillPlayerItem(playerItem, playUrl);
        setEventUrl(playUrl);
    }

    /**
     * Checks in order: an existing download path wins, then any URL starting with "http" (which
     * also covers "https"), and otherwise the URL is treated as a file path that must exist. A
     * blank URL with no download fails.
     */
    private boolean isUrlValid(PlayerItem playerItem) {
        if (playerItem == null) {
            Logger.e(TAG, "isUrlValid: playerItem is null");
            return false;
        }
        if (StringUtils.isNotEmpty(playerItem.getLocalPath()) && FileUtils8.isFileExists(
            playerItem.getLocalPath())) {
            Logger.i(TAG, "isUrlValid: download path");
            return true;
        }

        String originUrl = playerItem.getUrl();

        if (StringUtils.isBlank(originUrl)) {
            Logger.w(TAG, "isUrlValid: originUrl is null");
            return false;
        }

        if (originUrl.startsWith("http") || originUrl.startsWith("https")) {
            Logger.i(TAG, "isUrlValid: net url");
            return true;
        }

        boolean isLocalUrl = FileUtils8.isFileExists(playerItem.getUrl());
        Logger.i(TAG, "isUrlValid: local url " + isLocalUrl);
        return isLocalUrl;
    }

    /**
     * Overwrites the URL and reloads local path, stream IV and version code from the item list by
     * chapter id; an expiry is generated only when empty. Chapter status comes from the
     * purchaseStatus field, so the latest value from checkPlayable or doPlay wins.
     */
    private void fillPlayerItem(PlayerItem playerItem, String playUrl) {
        playerItem.setUrl(playUrl);
        playerItem.setLocalPath(playerItemList.getLocalChapter(playerItem.getChapterId()));
        playerItem.setStreamIv(playerItemList.getStreamIv(playerItem.getChapterId()));
        playerItem.setVersionCode(playerItemList.getVersionCode(playerItem.getChapterId()));
        if (StringUtils.isEmpty(playerItem.getExpireTime())) {
            playerItem.setExpireTime(TimeUtils5.generateExpireTime());
        }
        playerItem.setChapterStatus(purchaseStatus);
        playerItem.setPlayerId(playerId);
        playerItem.setBookName(bookInfo.getBookName());
        playerItem.setSpId(bookInfo.getSpId());
        playerItem.setFromNotification(fromNotification);
    }

    /**
     * VIP-only books always report 40020735. Otherwise a passing account check gives 40020707 for
     * auto play or 40020702, and a failing one gives 40020708.
     */
    private void notifyOrder(PlayerItem playerItem) {
        if (bookInfo.isVipOnly()) {
            notifyResult(playerItem, 40020735);
            return;
        }
        int eventCode;
        if (LoginManager3.getInstance().checkAccountState()) {
            eventCode = autoPlay ? 40020707 : 40020702;
            Logger.i(TAG, "notifyOrder notifyCode : " + eventCode);
        } else {
            Logger.i(TAG, "notifyNeedOrderWhenLogin");
            eventCode = 40020708;
        }
        notifyResult(playerItem, eventCode);
    }

    /**
     * Maps error strings to listener codes. 404001 and 40020732 pause any playback and go to
     * notifyOrder, 40020732 also clearing the cache info. 404002, 404014, 404027, 404003, 404004
     * and "1" show a toast and report 40020706; 100014 reports 40020714; 404033 is passed through
     * as is. Anything else gives 40020724 online or 40020703 offline.
     */
    private void notifyFailed(@NonNull PlayerItem playerItem, String errCode) {
        Logger.e(TAG, "notifyFailed, errCode : " + errCode);
        if (StringUtils.isEqual(String.valueOf(404001), errCode)
            || StringUtils.isEqual(String.valueOf(40020732), errCode)) {

            if (StringUtils.isEqual(String.valueOf(40020732), errCode)) {
                PlayerUtils.clearCacheInfo(this.cacheInfo);
            }

            if (playerProxy.isPlaying()) {
                playerProxy.pause();
            }
            notifyOrder(playerItem);
        } else if (StringUtils.isEqual("404002", errCode) || StringUtils.isEqual("404014", errCode)
            || StringUtils.isEqual("404027", errCode)) {
            ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
            notifyResult(playerItem, 40020706);
        } else if ("100014".equals(errCode)) {
            ToastUtils.toastShortMsg(com.huawei.reader.hrcommon.R.string.reader_common_drm_electric_fence);
            notifyResult(playerItem, 40020714);
        } else if (StringUtils.isEqual(String.valueOf(404003), errCode) || StringUtils.isEqual(
            String.valueOf(404004), errCode)) {
            ToastUtils.toastShortMsg(R.string.content_comment_detail_get_data_error);
            notifyResult(playerItem, 40020706);
        } else {
            // "1" is the code handlePlayInfo sends when the DRM service is missing or not
            // initialized.
            if (String.valueOf(1).equals(errCode)) {
                ToastUtils.toastShortMsg(com.huawei.reader.hrcommon.R.string.reader_common_drm_electric_fence);
                notifyResult(playerItem, 40020706);
                return;
            }

            if (String.valueOf(404033).equals(errCode)) {
                notifyResult(playerItem, 404033);
            } else {
                int result;
                if (NetworkChangeMonitor.isNetworkConn()) {
                    result = 40020724;
                } else {
                    result = 40020703;
                }
                notifyResult(playerItem, result);
            }
        }
    }

    /**
     * Reports the failed request with its error code to the OM102 event before mapping the code
     * through notifyFailed.
     */
    private void onPlayInfoFailed(@NonNull PlayerItem playerItem, GetPlayInfoEvent getPlayInfoEvent, String errCode) {
        Logger.e(TAG, "getPlayInfo getPlayInfoFailed ErrorCode:" + errCode);
        Om102ReportUtil.reportOM102Event(getPlayInfoEvent, OM102IfType.READ_PLAY, "", errCode,
            AppSignatureChecker.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel());
        notifyFailed(playerItem, errCode);
    }

    /**
     * Holds the arguments of requestPlayInfo for use when the answer arrives; both results are
     * dropped once the task is canceled.
     */
    public class GetPlayInfoCallback implements GetPlayInfoTask.PlayInfoListener {
        public final PlayerItem playerItem;

        public final boolean isDownloaded;

        public final PlayCallback playCallback;

        public GetPlayInfoCallback(boolean isDownloaded, PlayerItem playerItem, PlayCallback playCallback) {
            this.isDownloaded = isDownloaded;
            this.playerItem = playerItem;
            this.playCallback = playCallback;
        }

        @Override
        public void onSuccess(GetPlayInfoEvent event, PlayInfo playInfo) {
            if (isCanceled()) {
                Logger.w(TAG, "GetPlayInfoCallback.onSuccess is canceled");
                return;
            }
            Logger.i(TAG, "GetPlayInfoCallback onSuccess");
            Om102ReportUtil.reportOM102Event(event, OM102IfType.READ_PLAY, playInfo.getPlayUrl(), "0",
                AppSignatureChecker.isSelfVersion() ? "M17" : AnalysisUtil.getHAModel());
            handlePlayInfo(playInfo, playerItem, isDownloaded, playCallback);
        }

        @Override
        public void onFailed(GetPlayInfoEvent event, String errCode) {
            if (isCanceled()) {
                Logger.w(TAG, "GetPlayInfoCallback.onFailed is canceled");
                return;
            }
            Logger.e(TAG, "GetPlayInfoCallback onFailed ErrorCode:" + errCode);
            DefaultHolder.getInstance()
                .getPublisher()
                .post(new EventMessage().setAction("refresh_download_button"));

            playCallback.onError(errCode);
            onPlayInfoFailed(playerItem, event, errCode);
        }
    }

    /**
     * Continues after DrmInfo is saved or a license is generated: success goes to doPlay, failure
     * reports "100014" and then marks the task canceled.
     */
    public class DatabaseCallback implements DatabaseCallback2 {
        public final PlayInfo playInfo;

        public final boolean isDownloaded;

        public final PlayerItem playerItem;

        public final PlayCallback playCallback;

        public DatabaseCallback(PlayInfo playInfo, boolean isDownloaded, PlayerItem playerItem,
                                PlayCallback playCallback) {
            this.playInfo = playInfo;
            this.isDownloaded = isDownloaded;
            this.playerItem = playerItem;
            this.playCallback = playCallback;
        }

        @Override
        public void onDatabaseSuccess(OperationData operationData) {
            doPlay(playInfo, isDownloaded, playerItem, playCallback);
        }

        @Override
        public void onDatabaseFailure(String errMsg) {
            Logger.e(TAG, "onDatabaseSuccess: failed");
            notifyFailed(playerItem, "100014");
            markCanceled();
        }
    }

    /**
     * Final step of every path that does not reuse the proxy's item in place.
     */
    public class DefaultPlayCallback implements PlayCallback {
        @Override
        public void onPlay(String playUrl, boolean isDownloaded) {
            Logger.d(TAG, "onPlay isDownloaded" + isDownloaded);
            if (!tryMarkCanceled()) {
                Logger.w(TAG, "onPlay is canceled");
                return;
            }

            applyPlayUrl(playUrl);
            if (PlaybackAction.SEEK_TO == playType) {
                playerItem.setStartSec(startTime);
            }
            if (playerProxy.getPlayerItem() != null
                && playerProxy.getPlayerItem().getChapterStatus() == playerItem.getChapterStatus()
                && isSamePlaying()) {

                if (playType == PlaybackAction.RESUME) {
                    playerProxy.resume(playerItem.getChapterId());
                } else if (playType == PlaybackAction.SEEK_TO) {
                    playerProxy.seekTo(playerItem.getChapterId(), startTime);
                } else {
                    playerProxy.play(playerItem, bookInfo);
                }
            } else {
                playerProxy.play(playerItem, bookInfo);
            }
            PlayerLogHelper.getInstance().setPlaySrc(playerItem.getChapterId(),
                isDownloaded ? PlayMode.LOCAL_PLAY : PlayMode.ONLINE_PLAY);
        }

        /**
         * True only when the player is started or paused, the chapter ids match and the proxy's
         * item passes isUrlValid.
         */
        private boolean isSamePlaying() {
            boolean isSameChapterId = PlayerUtils.isSameChapterId(playerItem, playerProxy.getPlayerItem());
            PlayerState2 state = PlayerManager.getInstance().getPlayerStatus();
            return ((state == PlayerState2.STARTED
                || state == PlayerState2.PAUSE) && isSameChapterId && (isUrlValid(playerProxy.getPlayerItem())));
        }

        /**
         * Always marks the task canceled, whether or not it already was; the check only adds a log
         * line.
         */
        @Override
        public void onError(String errCode) {
            if (isCanceled()) {
                Logger.w(TAG, "onPlay is canceled");
            }
            markCanceled();
        }
    }

    /**
     * Plain setters that return the builder; build performs no checks, so missing required values
     * surface only at the null check in run.
     */
    public static final class PlayerTaskBuilder {
        public BookChapter localChapter;

        public PlayerItem playerItem;

        public PlayBookInfo bookInfo;

        public boolean autoPlay = false;

        public int startTime;

        public String playerId;

        public PlaybackAction playType;

        public PlayerItemList playerItemList;

        public PlayerProxy playerProxy;

        public boolean fromNotification;

        public PlayerTaskBuilder setPlayerItem(PlayerItem val) {
            playerItem = val;
            return this;
        }

        public PlayerTaskBuilder setPlayerId(String val) {
            playerId = val;
            return this;
        }

        public PlayerTaskBuilder setBookInfo(PlayBookInfo val) {
            bookInfo = val;
            return this;
        }

        public PlayerTaskBuilder setIsAutoPlay(boolean val) {
            autoPlay = val;
            return this;
        }

        public PlayerTaskBuilder setStartTime(int val) {
            startTime = val;
            return this;
        }

        public PlayerTaskBuilder setPlayType(PlaybackAction val) {
            playType = val;
            return this;
        }

        public PlayerTaskBuilder setPlayerProxy(PlayerProxy val) {
            playerProxy = val;
            return this;
        }

        public PlayerTaskBuilder setPlayerItemList(@NonNull PlayerItemList val) {
            playerItemList = val;
            return this;
        }

        public PlayerTaskBuilder setLocalChapter(BookChapter val) {
            localChapter = val;
            return this;
        }

        public PlayerTaskBuilder setIsFromNotification(boolean val) {
            fromNotification = val;
            return this;
        }

        public PlayerTask build() {
            return new PlayerTask(this);
        }
    }

    /**
     * onPlay receives the URL to play and whether it is a downloaded copy; onError receives the
     * raw error string from the play-info request.
     */
    public interface PlayCallback {
        void onError(String errCode);

        void onPlay(String url, boolean isDownloaded);
    }
}
