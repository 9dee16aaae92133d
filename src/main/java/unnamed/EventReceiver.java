/*
 * Turns audio player callbacks, account login and logout, network changes and a kid-mode event
 * message into player status updates, notifications, play logs and play-record posts. register()
 * hooks the shared playerListener, a new AccountListener, a network callback and the event
 * subscriber into their managers, once, guarded by the registered flag; unregister() removes them
 * again. Most player callbacks first check that the reported chapter is still the current one in
 * the PlayerManager's item list, and return early if it is not. recordCounter, lastResultCode and
 * retryCount are shared between callbacks: they throttle record posts, carry the last remapped
 * result code to the pause handler, and limit automatic replays of the current item.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.model.CacheInfo;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import com.huawei.reader.utils.base.CollectionUtils;

public final class EventReceiver implements EventMessageListener {

    private static final String TAG = "Content_Audio_Player_AudioPlayerHelper";

    /**
     * Counts buffer updates. onPlayerServiceClosed sets it back to 0, so the first buffer update
     * after that posts a record at once, because 0 % 10 == 0.
     */
    public int recordCounter = 0;
    /**
     * Starts at 0. It is written only by onPlayerResultCode and by onPlayerLoadSuccess, and
     * onPlayerPause reads it to choose between player state 7 and 2.
     */
    public int lastResultCode;
    /**
     * Counts replays of the current item made for result code 40020709. It goes up to 3 at most,
     * and any result code that gets past the retry check sets it back to 0.
     */
    public AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Created in register() and used by unregister() only when it is non-null. unregister() keeps
     * the old instance, and the next register() replaces it with a new one.
     */
    public AccountListener accountListener;
    /**
     * Makes register() a no-op while it is true. unregister() clears it as its first step, so a
     * later register() runs again.
     */
    public boolean registered = false;
    /**
     * Built while the fields are initialised, with this receiver passed in. register() adds the
     * kid-mode action to it before registering it.
     */
    public ActionRegistry eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * Set by the constructor, and most handlers read the list, item and playing state through it.
     * The load-success handler and the pause check in onPlayerResultCode go through
     * PlayerManager.getInstance() instead.
     */
    public PlayerManager playerManager;

    /**
     * Used by sendPlayLog when the item's book is not the book held in the list. When the fetched
     * book info arrives, it sends the same two logs and the same record post that sendPlayLog
     * sends directly, using the item and finished flag captured here.
     */
    public static final class BookInfoCallback implements BookInfoListener {
        public PlayerItem playerItem;
        public boolean finished;

        public BookInfoCallback(PlayerItem playerItem, boolean finished) {
            this.playerItem = playerItem;
            this.finished = finished;
        }

        @Override
        public void onError(String errorCode) {
            // On failure it only logs, so for this item no play log or record post is sent at all.
            AppLog2.e(TAG, "get book info onError ,errorCode : " + errorCode);
        }

        @Override
        public void onFinish(BookInfo bookInfo) {
            PlayerLogHelper.getInstance().sendLog(bookInfo, playerItem, InterfaceType.PLAY_EVENT);
            PlayerLogHelper.getInstance().sendLog(bookInfo, playerItem, InterfaceType.ADD_PLAY_RECORD);
            AppLog2.i(TAG, "get book info success");
            AudioPlayerUtil.postPlayRecordMsg(bookInfo, playerItem, finished, false, 2);
        }
    }

    public EventReceiver(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * Registered with PlayerListenerManager under RegisterType.AUDIO in register() and removed in
     * unregister(); it reports a priority of 100.
     */
    public PlayerItemCallback playerListener = new PlayerItemCallback() {
        @Override
        public int getPriority() {
            return 100;
        }

        @Override
        public void onPlayerLoadSuccess(@NonNull PlayerItem playerItem) {
            // The service start, the creation timestamp and the float bar all happen before the
            // chapter check, so they still run when the loaded item is no longer the list's
            // current chapter.
            PlayerManager.getInstance().setStartToAudioActivity(false);
            final PlayerItemList localPlayerItemList = playerManager.getPlayerItemList();
            PlayerService.startService(AppContext2.getContext(), localPlayerItemList);
            playerItem.setCreateTimeUTC(TimeSyncUtils.getInstance().getSyncedCurrentUtcTime());
            FloatBarHelper.getInstance().setClosed(false);
            FloatBarHelper.getInstance().showFloatBar(TraversalManager3.getInstance().getTopActivity());
            String chapterId = playerItem.getChapterId();
            AppLog2.i(TAG, "onPlayerLoadSuccess: " + chapterId);
            if (!AudioPlayerUtil.isSamePlayItem(localPlayerItemList, chapterId)) {
                AppLog2.e(TAG, "onPlayerLoadSuccess, it is not the same chapter");
                return;
            }

            // Stamps the matching 104 event with the wall-clock play time in milliseconds; if no
            // event exists for this player id, nothing changes.
            updatePlayEventTime(playerItem.getPlayerId());
            playerManager.setPlayerStatus(PlayerState2.STARTED);
            NotificationUtils.showLoadSuccessNotify();

            // lastResultCode is cleared and state 1 is set only while the manager reports playing,
            // but the JS status and play state below are sent either way.
            if (playerManager.isPlaying()) {
                lastResultCode = 0;
                AudioPlayerStateHelper.getInstance().setCurrentPlayerState(1);
            }

            playerManager.sendPlayerStatusToJS(1);
            PlayStateManager.getInstance().setPlayState(3);

            // The shelf add uses the list's book info, while the shelf entity update uses the book
            // id of the item passed in.
            BookInfo bookInfo = localPlayerItemList.getPlayBookInfo();
            autoAddBookShelf(bookInfo);
            AudioPlayerUtil.updateBookShelfEntity(playerItem.getBookId());
            AudioPlayerUtil.notifyPlayerLoading(false);
        }

        @Override
        public void onPlayerPause(@NonNull PlayerItem playerItem) {
            AppLog2.d(TAG, "enter onPlayerPause");
            // The play log and the 104 event are sent before the chapter check, so a pause from a
            // stale chapter is still logged even though its status changes are skipped.
            sendPlayLog(playerItem, false);
            AudioPlayer104Logger.getInstance().sendEvent(playerItem.getPlayerId(), "0");

            if (!AudioPlayerUtil.isSamePlayItem(playerManager.getPlayerItemList(), playerItem.getChapterId())) {
                AppLog2.e(TAG, "onPlayerPause, it is not the same chapter");
                return;
            }

            playerManager.setPlayerStatus(PlayerState2.PAUSE);
            NotificationUtils.showPauseNotify();

            // lastResultCode holds the remapped code from onPlayerResultCode and is zeroed on load
            // success only while playing.
            if (lastResultCode == 40020703) {
                AudioPlayerStateHelper.getInstance().setCurrentPlayerState(7);
            } else {
                AudioPlayerStateHelper.getInstance().setCurrentPlayerState(2);
            }

            playerManager.sendPlayerStatusToJS(AudioPlayerStateHelper.getInstance().getCurrentPlayerState());
            PlayStateManager.getInstance().setPlayState(2);
            AudioPlayerUtil.notifyPlayerLoading(false);
        }

        @Override
        public void onPlayerPrepare(boolean canPlay) {

        }

        @Override
        public void onPlayerSwitchNotify(@NonNull PlayerItem oldPlayerItem, @NonNull PlayerItem newPlayerItem) {
            // The loading indicator follows whether the new item is set to start playing; the old
            // item is not used.
            AudioPlayerUtil.notifyPlayerLoading(newPlayerItem.isStartPlay());
            NotificationUtils.showPrePlayNotify();
        }

        @Override
        public void onPlayerBufferUpdate(@NonNull PlayerItem playerItem, int currentPosition, int duration) {
            final PlayerItemList playerItemList = playerManager.getPlayerItemList();
            if (!AudioPlayerUtil.isSamePlayItem(playerItemList, playerItem.getChapterId())) {
                AppLog2.e(TAG, "onPlayerBufferUpdate, it is not the same chapter");
                return;
            }

            // Position and duration are written to the list's current item, not to the item passed
            // in. Duration is written only when it is positive, so a 0 reported while buffering
            // does not overwrite a known length.
            final PlayerItem playerItemInList = playerItemList.getCurrentPlayItem();
            if (playerItemInList != null) {
                playerItemInList.setStartSec(currentPosition);
                if (duration > 0) {
                    playerItemInList.setDuration(duration);
                    setEventDuration(playerItem.getPlayerId(), duration);
                }

                // A chapter index of 0 on the incoming item is treated as unset and is filled from
                // the list's item; the same rule appears in the completion and result-code
                // handlers.
                if (playerItem.getChapterIndex() == 0) {
                    playerItem.setChapterIndex(playerItemInList.getChapterIndex());
                }
            }

            playerManager.setPlayerStatus(PlayerState2.STARTED);
            playerManager.sendPlayerStatusToJS(1);

            // post the play record on every tenth buffer update
            if (recordCounter % 10 == 0) {
                playerManager.postRecordMsg();
            }

            // The counter goes up after the check. Buffer updates 0, 10, 20 and so on post a
            // record, and updates 1 to 9 do not.
            recordCounter++;
            AudioPlayerStateHelper.getInstance().setPlayerProgress(currentPosition);
        }

        @Override
        public void onPlayerCompletion(@NonNull PlayerItem playerItem) {
            final PlayerItemList playerItemList = playerManager.getPlayerItemList();
            if (!AudioPlayerUtil.isSamePlayItem(playerItemList, playerItem.getChapterId())) {
                AppLog2.e(TAG, "onPlayerCompletion, it is not the same chapter");
                return;
            }

            if (playerItem.getChapterIndex() == 0) {
                playerItem.setChapterIndex(playerItemList.getCurrentPlayItem().getChapterIndex());
            }

            // The finished flag is true only when the list has no next item, so the log marks the
            // end of the list rather than the end of each chapter.
            sendPlayLog(playerItem, !playerItemList.hasNext());
            NotificationUtils.showCompleteNotify();
            AudioPlayer104Logger.getInstance().sendEvent(playerItem.getPlayerId(), "0");
            // A trial item reports failure code 40020733 and does not advance. Otherwise the list
            // either moves to the next item, or it stops and sets play state 1.
            if (TrialPlayUtil.isTrial(playerItem)) {
                AudioPlayerUtil.notifyOnFailed(playerItem, 40020733);
            } else {
                if (playerItemList.hasNext()) {
                    playerManager.autoPlayNext();
                } else {
                    playerManager.stop();
                    PlayStateManager.getInstance().setPlayState(1);
                }
            }
        }

        @Override
        public void onPlayerServiceClosed() {
            recordCounter = 0;
            AudioPlayerUtil.notifyPlayerLoading(false);
        }

        @Override
        public void onPlayerResultCode(@NonNull PlayerItem playerItem, int resultCode) {
            final PlayerItemList playerItemList = playerManager.getPlayerItemList();
            // When there is no list or no current item, only the loading indicator and the player
            // state are updated, using the raw code. Retry, logging, lastResultCode and
            // handleResultCode are all skipped.
            if (playerItemList == null || playerItemList.getCurrentPlayItem() == null) {
                AppLog2.e(TAG, "onPlayerResultCode, playerList or currentPlayerItem is null");
                AudioPlayerUtil.notifyPlayerLoading(false);
                AudioPlayerStateHelper.getInstance().setPlayerStateByResultCode(resultCode);
                return;
            }

            if (!AudioPlayerUtil.isSamePlayItem(playerItemList, playerItem.getChapterId())) {
                AppLog2.e(TAG, "onPlayerResultCode, it is not the same chapter");
                return;
            }

            if (playerItem.getChapterIndex() == 0) {
                playerItem.setChapterIndex(playerItemList.getCurrentPlayItem().getChapterIndex());
            }

            // For 40020734, the chapter is removed from download history (if that service is
            // available) and from the list. The cached player info stored under
            // FileNameGenerator's name for the item, with ".r" appended, is cleared too. After
            // that, the code goes on through the common handling below.
            if (resultCode == 40020734) {
                IDownLoadHistoryService service = ComponentManager.getService(IDownLoadHistoryService.class);
                if (service != null) {
                    service.deleteDownloadChapter(playerItem.getBookId(), playerItem.getChapterId(), playerItem.getChapterIndex(), null);
                }

                playerItemList.deleteDownloadChapter(playerItem.getChapterId());
                String fileName = FileNameGenerator.generate(PlayerUtils.getFileUniqueId(playerItem)) + ".r";
                PlayerUtils.clearCacheInfo(PlayerDbHelper.getPlayerInfoDao().query(fileName));
            }

            int newCode = resultCode;

            // retry the current item up to three times before reporting it as a failure
            if (resultCode == 40020709) {
                // Each call that sees a count below 3 replays the item and returns before the
                // reset below, so the count carries over between attempts. Example: the first
                // three 40020709 results see 0, 1 and 2 and replay; the fourth sees 3 and goes on
                // as 40020703.
                if (retryCount.get() < 3) {
                    playerManager.playCurrent();
                    retryCount.incrementAndGet();
                    return;
                }
                newCode = 40020703;
            }
            // Every code that reaches this line resets the counter, including the remapped one, so
            // the next 40020709 gets three new retries.
            retryCount.set(0);

            // Codes 40020705, 40020730 and 40020731 never pause or log here, and neither does any
            // code while the player still reports playing. The 104 event and the player state both
            // use newCode.
            if (newCode != 40020705 && newCode != 40020730 && newCode != 40020731 && !PlayerManager.getInstance().isPlaying()) {
                playerManager.setPlayerStatus(PlayerState2.PAUSE);
                // The playback timer's start time is reset only on this pausing path.
                PlaybackTimer.getInstance().setStartTime();
                sendPlayLog(playerItem, false);
                AudioPlayer104Logger.getInstance().sendEvent(playerItem.getPlayerId(), "" + newCode);
                AudioPlayerStateHelper.getInstance().setPlayerStateByResultCode(newCode);
            }

            // This stores the remapped newCode, so a 40020709 that ran out of retries is kept as
            // 40020703.
            lastResultCode = newCode;
            // These last steps run for every code that passes the chapter and retry checks,
            // including the three codes excluded from pausing above.
            AudioPlayerUtil.notifyPlayerLoading(false);
            handleResultCode(playerItem, newCode);
            PlayStateManager.getInstance().setPlayState(7);
        }

        @Override
        public void onPlayerCacheAvailable(@NonNull PlayerItem item, long available) {
            final PlayerItemList playerItemList = playerManager.getPlayerItemList();
            if (!AudioPlayerUtil.isSamePlayItem(playerItemList, item.getChapterId())) {
                AppLog2.e(TAG, "onPlayerCacheAvailable, it is not the same chapter");
                return;
            }

            final PlayerItem playerItem = playerItemList.getCurrentPlayItem();
            if (playerItem != null) {
                playerItem.setCachePercent((int) available);
            }
        }
    };

    /**
     * Logs the code, then passes the item and code to PlayerResultCodeHelper; onPlayerResultCode
     * calls it with the remapped code.
     */
    private void handleResultCode(@NonNull PlayerItem playerItem, int resultCode) {
        AppLog2.i(TAG, "handleResultCode resultCode = " + resultCode);
        PlayerResultCodeHelper.getInstance().handleResultCode(playerItem, resultCode);
    }

    /**
     * When the list's book info has the same book id as the item, it sends the PLAY_EVENT and
     * ADD_PLAY_RECORD logs and the record post at once. Otherwise it fetches book info first, and
     * BookInfoCallback sends the same three later. A null item only logs.
     */
    private void sendPlayLog(PlayerItem playerItem, boolean finished) {
        if (playerItem == null) {
            AppLog2.e(TAG, "sendPlayLogAndPostRecordMsg playerItem is null");
            return;
        }
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (playerItemList != null && playerItemList.getPlayBookInfo() != null
                && playerItemList.getPlayBookInfo().getBookId().equals(playerItem.getBookId())) {
            PlayerLogHelper.getInstance().sendLog(playerItemList.getPlayBookInfo(), playerItem, InterfaceType.PLAY_EVENT);
            PlayerLogHelper.getInstance().sendLog(playerItemList.getPlayBookInfo(), playerItem, InterfaceType.ADD_PLAY_RECORD);
            AudioPlayerUtil.postPlayRecordMsg(playerItemList.getPlayBookInfo(), playerItem, finished, false, 2);
        } else {
            // the book of this item is not the one in the list, fetch its info first
            fetchBookInfo(playerItem.getBookId(), new BookInfoCallback(playerItem, finished));
        }
    }

    /**
     * A null book logs and returns. Otherwise the book is added only when the bookshelf setting is
     * ALWAYS_ADD_BOOKSHELF, and the add reports back through an AddBookshelfCallback for the same
     * book.
     */
    private void autoAddBookShelf(BookInfo book) {
        if (book == null) {
            AppLog2.e(TAG, "checkAutoAddBookShelf  bookInfo is null");
            return;
        }

        if (BookshelfSettingUtils.getAddBookshelfSetting() == AddBookshelfMode.ALWAYS_ADD_BOOKSHELF) {
            BookshelfUtil.addBookShelf(book, true, false, new AddBookshelfCallback(book), null);
        }
    }

    /**
     * Called on load success to record when playback actually began for this player id's 104
     * event.
     */
    private void updatePlayEventTime(String playerId) {
        DownloadRecord3 playEvent = AudioPlayer104Logger.getInstance().getEvent(playerId);
        if (playEvent != null) {
            playEvent.setPlayTime(System.currentTimeMillis());
        }
    }

    /**
     * Keeps the first real duration in the 104 event. An empty duration or "0" is replaced, for
     * example by "180000". A stored "180000" stays as it is. Text that cannot be parsed becomes -1
     * rather than 0, so it is kept too.
     */
    private void setEventDuration(String playId, long duration) {
        final DownloadRecord3 playEvent = AudioPlayer104Logger.getInstance().getEvent(playId);
        if (playEvent != null) {
            final String durationInEvent = playEvent.getDuration();
            if (StringUtils4.isEmpty(durationInEvent) || FloatUtils.parseInt(durationInEvent, -1) == 0) {
                playEvent.setDuration(String.valueOf(duration));
            }
        }
    }

    /**
     * Called through the network change listener registered under TAG. A null or NET_ERROR status
     * only reloads local chapters into the current list. Any other status reloads the player list,
     * carrying over whether it is playing now, and then runs checkDataNet on the main thread.
     */
    private void handleNetworkChange(PlayerNetworkHelper.NetworkType netStatus) {
        AppLog2.i(TAG, "handleNetworkChange, netStatus : " + netStatus);
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.e(TAG, "handleNetworkChange: playerItemList is null");
            return;
        }

        PlayerInfo playerInfo = AudioBeanConvertUtil.convertToPlayerInfo(playerItemList);
        if (playerInfo == null) {
            AppLog2.w(TAG, "handleNetworkChange, playerInfo is null");
            return;
        }

        if (netStatus == null || PlayerNetworkHelper.NetworkType.NET_ERROR == netStatus) {
            AppLog2.w(TAG, "handleNetworkChange, netStatus is null or error, just refresh cache android local play list");
            loadLocalChapters(playerItemList, playerInfo);
        } else {
            playerInfo.setNeedPlay(playerManager.isPlaying());
            // The reload result goes to PlayerListCallback, which updates the notification and
            // forwards the result to PlayerNetworkHelper's callbacks.
            playerManager.reloadPlayerList(playerInfo, NetworkChangeMonitor.isNetworkConn(), new PlayerListCallback());

            PlayerItem playerItem = playerManager.getPlayerItem();
            if (playerItem == null) {
                AppLog2.w(TAG, "handleNetworkChange, playerItem is null");
                return;
            }

            // checkDataNet always runs on the main thread: directly if this is already the main
            // looper, and otherwise posted there with the same item.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                checkDataNet(playerItem);
            } else {
                ThreadPoolUtil.postToMain(() -> checkDataNet(playerItem));
            }
        }
    }

    /**
     * A fully cached item (100) returns at once. The config check runs next, even when nothing is
     * playing. While playing, PLAYER_NET_ERROR stops here, PLAYER_NOTE shows a reminder toast and
     * then restarts the download, and any other result restarts it with no toast.
     */
    private void checkDataNet(PlayerItem playerItem) {
        if (playerItem.getCachePercent() == 100) {
            AppLog2.d(TAG, "checkDataNet: cache completed");
            return;
        }

        PlayerConfig.PlayerCheckResult playerCheckResult = PlayerConfig.getInstance().playerCheck(playerItem.getBookId());

        if (playerManager.isPlaying() && playerItem.getCachePercent() < 100) {
            if (PlayerConfig.PlayerCheckResult.PLAYER_NET_ERROR.equals(playerCheckResult)) {
                return;
            }

            if (PlayerConfig.PlayerCheckResult.PLAYER_NOTE.equals(playerCheckResult)) {
                ToastUtils.toastLongMsg(R.string.common_content_data_remind_play);
            }

            AppLog2.i(TAG, "call restartDownload");
            playerManager.restartDownload();
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        if (eventMessage == null) {
            AppLog2.e(TAG, "onEventMessageReceive, eventMessage is null");
            return;
        }

        String action = eventMessage.getAction();
        AppLog2.i(TAG, "onEventMessageReceive, action is " + action);
        if ("kid_mode_status_changed".equals(action)) {
            refreshKidStatus();
        }
    }

    /**
     * The kid-mode check comes first and closes the service when it applies. Otherwise, if
     * filtering is needed and the list has book info, it fetches fresh book info. needHide == 1
     * closes the service, and any other value shows the pause notification. If filtering is not
     * needed, nothing happens.
     */
    private void refreshKidStatus() {
        PlayerItemList playerItemList = playerManager.getPlayerItemList();

        if (playerItemList == null) {
            AppLog2.i(TAG, "playerItemList is null return");
            return;
        }

        PlayBookInfo playBookInfo = playerItemList.getPlayBookInfo();

        // 幼儿锁控制
        final boolean kidMode = KidModeUtils.checkKidModWithoutToast(KidModeUtils.getChildrenLock(playBookInfo));
        AppLog2.i(TAG, "refreshKidStatus kidMod:" + kidMode);
        if (kidMode) {
            closeServiceAndShowNotify();
            return;
        }
        if (isFilterNeeded() && playBookInfo != null) {
            BookInfoTask bookInfoTask = new BookInfoTask(playBookInfo.getBookId(), new BookInfoListener() {
                @Override
                public void onError(String errorCode) {
                    AppLog2.e(TAG, "onError, ErrorCode : " + errorCode);
                }

                @Override
                public void onFinish(BookInfo bookInfo) {
                    boolean filterMode = bookInfo != null && bookInfo.getNeedHide() == 1;
                    AppLog2.i(TAG, "refreshKidStatus filterMod:" + filterMode);
                    if (filterMode) {
                        closeServiceAndShowNotify();
                    } else {
                        NotificationUtils.showPauseNotify();
                    }
                }
            });

            // setNeedCache(false) is called before startTask, so this check asks for fresh book
            // info rather than a cached copy.
            bookInfoTask.setNeedCache(false);
            bookInfoTask.startTask();
        }
    }

    /**
     * True only when the country is China and personalized book filtering is on; if either is
     * false, refreshKidStatus skips the book info fetch.
     */
    public static boolean isFilterNeeded() {
        boolean needFilter = CountryManager.getInstance().isChina() && PersonalizedHelper.getInstance().isNeedFilterBook();
        return needFilter;
    }

    /**
     * Closes the player service with false, then shows the 40020704 notice or toast on the main
     * thread after a 200 ms delay.
     */
    private void closeServiceAndShowNotify() {
        PlayerService.closeService(false);

        ThreadPoolUtil.postToMainDelayed(() -> NotificationUtils.showNotifyOrToast(40020704), 200);
    }

    /**
     * Starts the task as it is built and does not call setNeedCache, unlike the fetch in
     * refreshKidStatus.
     */
    private void fetchBookInfo(String bookId, BookInfoListener bookInfoListener) {
        BookInfoTask bookInfoTask = new BookInfoTask(bookId, bookInfoListener);
        bookInfoTask.startTask();
    }

    /**
     * Registers, in this order, the message receiver, phone status, the account listener on both
     * the ACCOUNT_CHANGE dispatcher and the login notifier, the audio player listener, the network
     * listener and its callback, and finally the event subscriber.
     */
    public void register() {
        if (registered) {
            return;
        }

        registered = true;
        accountListener = new AccountListener();
        MessageReceiverManager.getInstance().registerMessageReceiver();

        PlayerPhoneHelper.getInstance().registerPhoneStatus();
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, accountListener);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, accountListener);

        PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.AUDIO, playerListener);
        PlayerNetworkHelper.getInstance().registerListener();
        // The callback is keyed by TAG, and unregister() removes it with the same key.
        PlayerNetworkHelper.getInstance().addNetChangeListener(TAG,
                this::handleNetworkChange);

        // The action is added before register() is called on the subscriber, so kid-mode messages
        // reach onEventMessageReceive once it is active.
        eventSubscriber.addAction("kid_mode_status_changed");
        eventSubscriber.register();
    }

    public void unregister() {
        try {
            // The flag is cleared before any step that could throw. If a step fails, only the
            // exception's cause is logged and the rest of the steps are skipped.
            registered = false;

            MessageReceiverManager.getInstance().unregister();
            PlayerListenerManager.getInstance().unregister(PlayerListenerManager.RegisterType.AUDIO, playerListener);

            if (accountListener != null) {
                LoginNotifierManager.getInstance().unregister(accountListener);
                DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountListener);
            }

            PlayerNetworkHelper.getInstance().removeNetworkChangeCallback(TAG);
            PlayerNetworkHelper.getInstance().unregisterListener();
            // Clears the remembered playing state in PlayerPhoneHelper as part of teardown.
            PlayerPhoneHelper.getInstance().setPreIsPlaying(false);
            eventSubscriber.unregister();
        } catch (Exception e) {
            AppLog2.e(TAG, "unregister error", e.getCause());
        }
    }

    /**
     * Builds a chapter descriptor from the player info's book and chapter ids and loads the
     * offline chapters. The results are written into this list by LocalChaptersCallback.
     */
    private void loadLocalChapters(PlayerItemList playerItemList, PlayerInfo playerInfo) {
        BookChapterInfo bookChapterInfo = new BookChapterInfo();
        bookChapterInfo.setBookId(playerInfo.getBookId());
        bookChapterInfo.setChapterId(playerInfo.getChapterId());

        new LocalChaptersLoader(true, bookChapterInfo,
                new LocalChaptersCallback(playerItemList)).loadOfflineChapters(null);
    }

    /**
     * Replaces the list's local chapter map and cache info map, keyed by the id functions from
     * AudioBeanConvertUtil. Each map is set only when its input list is non-empty, so an empty
     * result leaves the existing map in place. A failure is only logged.
     */
    public static class LocalChaptersCallback implements LocalChaptersLoader.LoadLocalChaptersCallback {
        public PlayerItemList playerItemList;

        public LocalChaptersCallback(PlayerItemList playerItemList) {
            this.playerItemList = playerItemList;
        }

        @Override
        public void onLoadLocalChaptersFail(String errCode, String errMsg) {
            AppLog2.w(TAG, "onLoadLocalChaptersFail, errCode : " + errCode + " errMsg : " + errMsg);
        }

        @Override
        public void onLoadLocalChaptersSuccess(BookInfo bookInfo, List<CacheInfo> cacheInfos,
                List<BookChapter> bookChapterList) {
            if (playerItemList == null) {
                AppLog2.e(TAG, "onLoadLocalChaptersSuccess: playerItemList is null");
                return;
            }

            if (CollectionUtils.isNotEmpty(bookChapterList)) {
                playerItemList.setLocalChapterMap(ListMapper.list2Map(bookChapterList.iterator(),
                        new AudioBeanConvertUtil.ChapterInfoIdFunction()));
            }
            if (CollectionUtils.isNotEmpty(cacheInfos)) {
                playerItemList.setCacheInfoMap(ListMapper.list2Map(cacheInfos.iterator(),
                        new AudioBeanConvertUtil.CacheInfoIdFunction()));
            }
        }
    }

    /**
     * On success and on network error it refreshes the network-change notification first and then
     * forwards to every callback PlayerNetworkHelper holds. On an error response it logs and
     * forwards without touching the notification.
     */
    public static class PlayerListCallback implements PlayerItemListListener {
        public PlayerListCallback() {
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList itemList) {
            NotificationUtils.updateNetChangeNotify(itemList);
            for (PlayerItemListListener listener : PlayerNetworkHelper.getInstance().getPlayerListCallbacks().values()) {
                listener.onGetPlayerItemListBack(itemList);
            }
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMsg) {
            AppLog2.e(TAG,
                    "onGetPlayerItemListError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
            for (PlayerItemListListener listener : PlayerNetworkHelper.getInstance().getPlayerListCallbacks().values()) {
                listener.onGetPlayerItemListError(errorCode, errorMsg);
            }
        }

        @Override
        public void onNetworkError() {
            NotificationUtils.updateNetChangeNotify();
            for (PlayerItemListListener listener : PlayerNetworkHelper.getInstance().getPlayerListCallbacks().values()) {
                listener.onNetworkError();
            }
        }
    }

    /**
     * An inner class, so it works on this receiver's playerManager. After login it refreshes the
     * float bar and kid status, then re-caches the current chapter if the item is a trial item and
     * book and chapter info exist. Logout stops caching, refreshes kid status, resets purchase
     * status and runs a LogoutTask.
     */
    public class AccountListener implements LogoutRefreshCallback, LoginCompleteCallback {
        @Override
        public void loginComplete(LoginResponse loginResponse) {
            FloatBarHelper.getInstance().loginComplete();
            onRefresh();

            BookInfo bookInfo = playerManager.getBookInfo();
            ChapterInfo chapterInfo = playerManager.getPlayerItem();
            if (bookInfo != null && chapterInfo != null && TrialPlayUtil.isTrial(playerManager.getPlayerItem())) {
                TrialChapterUtil.doCacheTask(bookInfo, chapterInfo.getChapterId());
            }
        }

        @Override
        public void onLogout() {
            PlayerCacheManager3.getInstance().stopCache();
            onRefresh();

            AudioPlayerUtil.resetPurchaseStatus(playerManager.getPlayerItemList());

            new LogoutTask(null, null).startTask();

            // Only when isPhonePadVersion() is true does logout set logout_no_local_record to true
            // in content_sp, close the player service and refresh the player with null.
            if (AppSignatureChecker.isPhonePadVersion()) {
                SpUtils.put("content_sp", "logout_no_local_record", true);
                PlayerService.closeService();
                playerManager.refreshPlayer(null);
            }
        }

        /**
         * Both loginComplete and onLogout call this, so a login or logout also runs the kid-mode
         * check.
         */
        @Override
        public void onRefresh() {
            refreshKidStatus();
        }
    }
}
