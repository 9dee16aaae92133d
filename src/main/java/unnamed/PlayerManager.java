/*
 * Coordinates one shared audio player. It keeps the current play list, the last requested
 * PlayerInfo and source, a status value and a player id. It turns play, switch, resume and seek
 * requests into PlayerTask objects, which run on a background HandlerThread created on first use.
 * play either fetches a fresh list through StartPlayerManager, 60 items per page, or goes through
 * handlePlay, doPlay and startTask, which cancels queued work and the previous task before posting
 * the new one. LOCK guards the instance, the list and the player id, while the PlayerManager class
 * lock guards the handler, thread, task and status. Pause, stop, position and speed are handed to
 * PlayerProxy, whose destroy callback resets status and list on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.player.dao.RecordPlaybackOrder;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.UUID;

public final class PlayerManager implements PlayerService2 {
    private static final String TAG = "Content_Audio_Player_PlayerManager";

    /**
     * Guards sInstance, playerItemList and playerId; status, task, handler and thread use the
     * PlayerManager class lock instead.
     */
    public static final Object LOCK = new Object();

    /**
     * Created lazily under LOCK by getInstance.
     */
    public static PlayerManager sInstance;

    /**
     * Source of the current request; set by play and setWhichToPlayer and passed into every list
     * request built by loadPlayerList.
     */
    public PlayerSource whichToPlayer;

    /**
     * Read and written under LOCK through getPlayerItemList and setPlayerList; when it is null,
     * play, next, previous, resume and seek fall back to reloadPlayerListInternal.
     */
    public PlayerItemList playerItemList;

    /**
     * Task most recently passed to startTask; cancelPendingTasks calls cancelRequest on it before
     * a new task replaces it.
     */
    public PlayerTask playerTask;

    /**
     * Holds a single listener; a later addPlayerStatusListener call replaces the earlier one.
     */
    public IntCallback statusListener;

    /**
     * Last request given to play or reloadPlayerList, or rebuilt by notifyPlaySwitch;
     * reloadPlayerListInternal replays it when the list is gone.
     */
    public PlayerInfo playerInfo;

    /**
     * Replaced with a new random UUID by each recordStartTime call; tasks and 104 log updates read
     * whatever value is current when they are built.
     */
    public String playerId;

    public boolean startToAudioActivity;

    /**
     * Written under the class lock: END after stop, IDLE after the proxy is destroyed, and
     * STARTED, PAUSE or INITIALIZED on play requests.
     */
    public PlayerState2 playerStatus = PlayerState2.IDLE;

    public final EventReceiver eventReceiver = new EventReceiver(this);

    /**
     * The callback is an inner class, so the proxy's destroy notice can reset this manager's
     * status and list.
     */
    public final PlayerProxy playerProxy = new PlayerProxy(new PostDestroyCallback());

    public final StartPlayerManager playerStarter = new StartPlayerManager();

    /**
     * Created together with handlerThread on the first getHandler call and cleared by
     * releaseThread; both are guarded by the class lock.
     */
    public Handler handler;

    public HandlerThread handlerThread;

    private void releaseThread() {
        // Quitting the thread and nulling both fields lets the next getHandler call start a fresh
        // thread.
        synchronized (PlayerManager.class) {
            if (handlerThread != null) {
                handlerThread.quit();
            }
            handlerThread = null;
            handler = null;
        }
    }

    private void cancelPendingTasks() {
        // Passing null removes every queued callback and message, so a task posted but not yet run
        // is dropped; a task already handed over is reached only through cancelRequest.
        getHandler().removeCallbacksAndMessages(null);
        PlayerTask task = getPlayerTask();
        if (task != null) {
            task.cancelRequest();
        }
    }

    private void sendPlayingEvent() {
        if (AudioPlayerUtil.isPlaying()) {
            AudioPlayer104Logger.getInstance().sendEvent(getPlayerId(), "0");
        }
    }

    private String generatePlayerId() {
        synchronized (LOCK) {
            // Replaces the stored id, so any task or log update built after this call carries the
            // new id.
            this.playerId = UUID.randomUUID().toString();
            return this.playerId;
        }
    }

    private String getPlayerId() {
        synchronized (LOCK) {
            return playerId;
        }
    }

    private void registerEventReceiver() {
        eventReceiver.register();
    }

    private PlayerTask.PlayerTaskBuilder createPlayerTask(PlayerItem playerItem, @NonNull PlaybackAction playType,
        PlayerItemList playList, boolean isSeekTo) {
        // With a null item or list an empty builder is returned, so the built task carries no
        // item, book or proxy.
        if (playerItem == null || playList == null) {
            AppLog2.w(TAG, "createPlayerTask error , playList or playerItem is null");
            return new PlayerTask.PlayerTaskBuilder();
        }

        // The book info, the downloaded chapter for this item and the proxy come from the list and
        // the manager; isSeekTo is stored as the from-notification flag, and doPlay overrides it
        // with its own value.
        PlayerTask.PlayerTaskBuilder playerTaskBuilder = new PlayerTask.PlayerTaskBuilder().setPlayerItem(playerItem)
            .setBookInfo(playList.getPlayBookInfo())
            .setLocalChapter(playList.getDownloadChapter(playerItem.getChapterId()))
            .setPlayType(playType)
            .setPlayerProxy(playerProxy)
            .setPlayerItemList(playList)
            .setPlayerId(getPlayerId())
            .setIsFromNotification(isSeekTo);

        return playerTaskBuilder;
    }

    private void sendPlayLog(PlayBookInfo bookInfo, PlayerItem playerItem) {
        // Checks run in the order playing, item, book; the first failure logs and nothing is sent.
        if (!AudioPlayerUtil.isPlaying()) {
            AppLog2.e(TAG, "sendPlayLogAndPostRecordMsg player is not playing");
            return;
        }
        if (playerItem == null) {
            AppLog2.e(TAG, "sendPlayLogAndPostRecordMsg playerItem is null");
            return;
        }
        if (bookInfo == null) {
            AppLog2.e(TAG, "sendPlayLogAndPostRecordMsg bookInfo is null");
            return;
        }
        // Sends two log entries, a play event and a play-record add, then posts a record message.
        PlayerLogHelper.getInstance().sendLog(bookInfo, playerItem, InterfaceType.PLAY_EVENT);
        PlayerLogHelper.getInstance().sendLog(bookInfo, playerItem, InterfaceType.ADD_PLAY_RECORD);
        AudioPlayerUtil.postPlayRecordMsg(bookInfo, playerItem, false, false, 2);
    }

    private void playItem(PlayerItem currentItem, PlayerItem target) {
        // Replays the item itself: with no auto-play, resume or notification flags, doPlay stops
        // the player and starts a CHANGE task.
        doPlay(currentItem, target, false, false, false);
    }

    private void doPlaySwitch(PlayerItem currentItem, PlayerItem targetItem, boolean isFromAutoPlay,
        boolean isFromNotification) {
        AppLog2.i(TAG, "doPlaySwitch");
        NetworkDialogHelper.getInstance().dismissDialog();

        // Without a list there is nothing to switch within, so the last PlayerInfo is replayed
        // through reloadPlayerListInternal instead.
        PlayerItemList playList = getPlayerItemList();
        if (playList == null) {
            reloadPlayerListInternal();
            return;
        }
        if (targetItem == null) {
            return;
        }

        // The target restarts from zero here even when it is the same chapter, unlike
        // notifyPlaySwitch, which resets only on a chapter change.
        targetItem.setStartSec(0);
        targetItem.setCachePercent(0);
        // Regenerates the player id before doPlay builds the task, so the task and the 104 log
        // update below share the new id.
        recordStartTime();
        currentItem.setPausedFromAutoPlay(isFromAutoPlay);
        doPlay(currentItem, targetItem, isFromAutoPlay, false, isFromNotification);
        PlayerEventLogger.update104Log(playList, getPlayerItem(), getPlayerId());
    }

    private void doPlay(PlayerItem currentItem, PlayerItem targetItem, boolean isAutoPlay, boolean isFromResume,
        boolean isFromNotification) {
        AppLog2.i(TAG, "doPlay playerItem");
        PlayerItemList playList = getPlayerItemList();
        if (targetItem == null || playList == null) {
            AppLog2.w(TAG, "null == playerItem || null == playerList");
            return;
        }

        // Stopping first cancels queued tasks and sets status END, and status then moves to
        // STARTED before listeners hear of the switch. The shown callers pass false for
        // isFromResume, so stop runs with closeNotify false.
        stop(isFromResume);
        setPlayerStatus(PlayerState2.STARTED);
        notifyPlaySwitch(currentItem, targetItem);
        // Every doPlay task uses CHANGE; the auto-play and notification flags are set after the
        // builder's own isSeekTo value.
        PlayerTask task = createPlayerTask(targetItem, PlaybackAction.CHANGE, playList, false)
            .setIsAutoPlay(isAutoPlay)
            .setIsFromNotification(isFromNotification)
            .build();
        notifyOnPrepare(true);
        startTask(task);
    }

    private void startPlay(PlayerItemListListener playerItemListListener, @NonNull PlayerSource whichToPlayer,
        @NonNull PlayerInfo playerInfo) {
        // containsPlayItem is true when a list is loaded and either no chapter was asked for or
        // the list holds that chapter. Example: with a list loaded and a blank chapter id it is
        // true; with a list loaded but the chapter missing it is false, which forces a load.
        PlayerItemList currentList = getPlayerItemList();
        boolean containsPlayItem = currentList != null
            && (!(StringUtils.isNotBlank(playerInfo.getChapterId()))
            || AudioPlayerUtil.containsPlayItem(playerInfo, currentList));

        // A load also happens when AudioPlayerUtil.isPlayingBook reports false for the requested
        // book id and the current list.
        if (!containsPlayItem || !AudioPlayerUtil.isPlayingBook(playerInfo.getBookId(), currentList)) {
            AppLog2.i(TAG, "startPlay, need load player list");
            loadPlayerList(playerInfo, playerItemListListener);
        } else {
            AppLog2.i(TAG, "startPlay, play containsPlayItem is " + containsPlayItem);

            // Records where this request came from; handlePlay later compares it with ONE_HOP.
            currentList.setFromWhere(whichToPlayer.getWhere());
            resetCurrentPlayItem(playerInfo, currentList);

            // The current item sits at an edge of the loaded page while more items exist: load the list again
            if ((currentList.hasNext(null) && currentList.getPlayerPosition() == currentList.getSize() - 1) || (
                currentList.hasPrevious(null) && currentList.getPlayerPosition() == 0)) {
                // Example: with 60 items loaded, position 59 and hasNext(null) true, the list is
                // fetched again for the requested chapter instead of playing from the last loaded
                // item.
                AppLog2.i(TAG, "startPlay, need load player list");
                loadPlayerList(playerInfo, playerItemListListener);
            } else {
                // Plays from the list already loaded; the listener gets that list right away and
                // the player state helper is set to 9.
                playCurrent();
                if (playerItemListListener != null) {
                    playerItemListListener.onGetPlayerItemListBack(currentList);
                    AudioPlayerStateHelper.getInstance().setCurrentPlayerState(9);
                }
            }
        }
    }

    /**
     * Returns the shared player manager and registers its event receiver.
     *
     * @return the player service instance
     */
    public static PlayerService2 getInstance() {
        // register is called on every getInstance call, not only when the instance is created.
        synchronized (LOCK) {
            if (null == sInstance) {
                sInstance = new PlayerManager();
            }
            sInstance.registerEventReceiver();
            return sInstance;
        }
    }

    private void playFromInfo(PlayerItemListListener playerItemListListener, PlayerInfo playerInfo) {
        // Offline path. With no chapter asked for and the same book playing, the playing chapter
        // is filled in so the list is loaded for it. Example: book A playing chapter 7 and a
        // request for book A with no chapter becomes a request for chapter 7.
        if (StringUtils.isEmpty(playerInfo.getChapterId()) && playerProxy.getPlayerItem() != null && isPlaying()
            && StringUtils.isEqual(playerProxy.getPlayerItem().getBookId(), playerInfo.getBookId())) {
            playerInfo.setChapterId(playerProxy.getPlayerItem().getChapterId());
        }
        // Must run before the load: it stops a different chapter and sets INITIALIZED or PAUSE
        // first.
        prepareForInfo(playerInfo);
        loadPlayerList(playerInfo, playerItemListListener);
        ReaderOm104Reporter.needToReport(playerInfo.getChapterId());
    }

    private void resumeWithList(PlayerItemList playList, boolean isFromNotification) {
        // A new player id is made before the log update and the task, so both use it.
        recordStartTime();
        PlayerEventLogger.update104Log(playList, getPlayerItem(), getPlayerId());
        setPlayerStatus(PlayerState2.STARTED);
        // The RESUME task is built for the current item and posted only after status is STARTED.
        PlayerTask task =
            createPlayerTask(getPlayerItem(), PlaybackAction.RESUME, playList, isFromNotification).build();
        startTask(task);

        PlayReportHelper.updateNeedToReportPlayChapterId();
    }

    private void setPlayerTask(PlayerTask playerTask) {
        synchronized (PlayerManager.class) {
            this.playerTask = playerTask;
        }
    }

    /**
     * Synchronized on the instance, a third lock beside LOCK and the class lock, so two callers
     * cannot run this body at the same time.
     */
    private synchronized void loadPlayerList(PlayerInfo playerInfo, PlayerItemListListener listener) {
        if (playerInfo == null) {
            AppLog2.e(TAG, "loadPlayerList, playerInfo is null");
            return;
        }

        AppLog2.i(TAG, "loadPlayerList, out chapterId : " + playerInfo.getChapterId()
            + ", isNeedPlay = " + playerInfo.isNeedPlay());
        PlayerListRequest request = new PlayerListRequest();
        request.setPlayerInfo(playerInfo);
        request.setWhichToPlayer(whichToPlayer);
        // Lists are requested 60 items per page, and the online flag reflects the network state at
        // request time.
        request.setPage(60);
        request.setOnline(NetworkChangeMonitor.isNetworkConn());
        playerStarter.starPlayer(request, listener);
    }

    private void resetCurrentPlayItem(@NonNull PlayerInfo playerInfo, @NonNull PlayerItemList currentList) {
        AppLog2.i(TAG, "resetCurrentPlayItem");
        String chapterId = playerInfo.getChapterId();
        // A blank chapter id leaves the list and its items unchanged.
        if (StringUtils.isBlank(chapterId)) {
            AppLog2.e(TAG, "resetCurrentPlayItem， out need play chapterId is blank ");
            return;
        }

        // The start chapter is set first. The start time is applied only when the resulting
        // current item is that chapter and the time fits within its duration. Example: startTime
        // 120 with duration 600 sets startSec to 120; startTime 700 leaves it as it was.
        currentList.setStartChapterId(chapterId);
        PlayerItem currentPlayItem = currentList.getCurrentPlayItem();
        if (currentPlayItem != null && playerInfo.getStartTime() <= currentPlayItem.getDuration() && StringUtils.isEqual(
            currentPlayItem.getChapterId(), chapterId)) {
            AppLog2.i(TAG, "resetCurrentPlayItem: startTime = " + playerInfo.getStartTime());
            currentPlayItem.setStartSec(playerInfo.getStartTime());
        }
    }

    private boolean isOtherChapter(String playingItemId) {
        ChapterInfo playerItem = playerProxy.getPlayerItem();
        // True when the proxy holds no item, or holds one with a different chapter id.
        return playerItem == null || !StringUtils.isEqual(playingItemId, playerItem.getChapterId());
    }

    private void notifyPlaySwitch(@NonNull PlayerItem currentItem, @NonNull PlayerItem targetItem) {
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
        // Only a chapter change resets start and cache to zero; a replay of the same chapter keeps
        // them.
        if (!StringUtils.isEqual(currentItem.getChapterId(), targetItem.getChapterId())) {
            targetItem.setStartSec(0);
            targetItem.setCachePercent(0);
        }
        targetItem.setStartPlay(true);

        // Built before playerProxy.clear(), so it reads the proxy's book info as it stood before
        // the clear; the result becomes the PlayerInfo that reloadPlayerListInternal replays.
        this.playerInfo = AudioBeanConvertUtil.convert2PlayerInfo(getBookInfo(), targetItem);
        playerProxy.clear();
        notifyItemSwitch(currentItem, targetItem);
    }

    private void setPlayerList(PlayerItemList playerList) {
        synchronized (LOCK) {
            this.playerItemList = playerList;
        }
    }

    private void startTask(PlayerTask playerTask) {
        // Cancelling comes before setPlayerTask, so cancelRequest reaches the old task and not the
        // new one.
        cancelPendingTasks();
        setPlayerTask(playerTask);
        // one book is heard at a time: the full-screen player's chapter (the service PlayerManager), if made, pauses
        com.huawei.reader.content.service.IPlayerManager page = com.huawei.reader.content.service.PlayerService.player;
        if (page != null && page.isPlaying()) {
            page.pause();
        }
        // The task runs on the background handler thread, which getHandler creates on first use.
        getHandler().post(playerTask);
    }

    private void notifyItemSwitch(PlayerItem currentItem, PlayerItem targetItem) {
        // A null target sends nothing; a null current item is passed on as is, as notifySwitch
        // does.
        if (targetItem != null) {
            PlayerListenerNotifier.notifySwitch(PlayerListenerManager.RegisterType.AUDIO, currentItem, targetItem);
        }
    }

    private void prepareForInfo(PlayerInfo playerInfo) {
        // A request for a chapter other than the proxy's stops with closeNotify true and clears
        // the proxy; a request for the same chapter leaves the proxy untouched.
        if (isOtherChapter(playerInfo.getChapterId())) {
            stop(true);
            playerProxy.clear();
        }

        PlayerState2 state;
        // needPlay true gives INITIALIZED, which also keeps reloadPlayerListInternal from starting
        // another load; false gives PAUSE.
        if (playerInfo.isNeedPlay()) {
            notifyOnPrepare(true);
            state = PlayerState2.INITIALIZED;
        } else {
            notifyOnPrepare(false);
            state = PlayerState2.PAUSE;
        }

        setPlayerStatus(state);
    }

    private void playNextInternal(boolean isAuto, boolean isFromNotification) {
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
        PlayerItemList playList = getPlayerItemList();
        if (playList == null) {
            AppLog2.e(TAG, "playNext: player item list is null, need re load player list");
            reloadPlayerListInternal();
            return;
        }

        notifyOnPrepare(true);
        // With no next item the current one is used, so at the end of the list the current item is
        // switched to again from zero.
        PlayerItem targetItem = getNextItem();
        if (targetItem == null) {
            targetItem = playList.getCurrentPlayItem();
        }
        // At the last loaded position with more items available, a list for the target is fetched
        // with no listener instead of switching. Example: 60 loaded, position 59 and hasNext(null)
        // true means a load.
        if ((playList.hasNext(null) && playList.getPlayerPosition() == playList.getSize() - 1)) {
            loadPlayerList(AudioBeanConvertUtil.convertToPlayerInfo(playList.getPlayBookInfo(), targetItem), null);
        } else {
            doPlaySwitch(getPlayerItem(), targetItem, isAuto, isFromNotification);
        }
    }

    private PlayerItem getNextItem() {
        PlayerItemList playerItemList = getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.w(TAG, "getNext, playList is null");
            return null;
        }
        return playerItemList.getNext();
    }

    private PlayerItem getPreviousItem() {
        PlayerItemList playerItemList = getPlayerItemList();
        if (playerItemList == null) {
            AppLog2.w(TAG, "getPrevious, playList is null");
            return null;
        }
        return playerItemList.getPrevious();
    }

    private void recordStartTime() {
        // The record holds the wall-clock start and, when known, the current chapter, and it is
        // stored under a freshly generated id.
        DownloadRecord3 downloadRecord = new DownloadRecord3();
        downloadRecord.setStartTime(System.currentTimeMillis());

        ChapterInfo playerItem = getPlayerItem();
        if (playerItem != null) {
            downloadRecord.setChapterId(playerItem.getChapterId());
        }
        AudioPlayer104Logger.getInstance().putEvent(generatePlayerId(), downloadRecord);
    }

    private void reloadPlayerListInternal() {
        if (playerInfo == null) {
            AppLog2.e(TAG, "reLoadPlayerList: mPlayerInfo is null");
        } else if (PlayerState2.INITIALIZED != getPlayerStatus() && getPlayerItemList() == null) {
            playerInfo.setNeedPlay(true);
            // play stores the same info and source again and picks the online or offline path.
            play(playerInfo, whichToPlayer, null);
        } else {
            AppLog2.w(TAG, "reLoadPlayerList: PlayStatus.LOADING or load success");
        }
    }

    private PlayerTask getPlayerTask() {
        synchronized (PlayerManager.class) {
            return playerTask;
        }
    }

    private Handler getHandler() {
        // Starts a HandlerThread named after TAG on first use; after releaseThread the next call
        // starts a new one.
        synchronized (PlayerManager.class) {
            if (handler == null) {
                handlerThread = new HandlerThread(TAG);
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            return handler;
        }
    }

    @Override
    public void addPlayerStatusListener(IntCallback callback) {
        this.statusListener = callback;
    }

    @Override
    public void autoPlayNext() {
        playNextInternal(true, false);
    }

    @Override
    public void clearCache() {
        // Drops the list under LOCK and force-clears the proxy; actions such as playNext then go
        // to reloadPlayerListInternal.
        setPlayerList(null);
        playerProxy.forceClear();
    }

    @Override
    public void doCacheTask(BookInfo bookInfo, PlayerItem playerItem, String channelId) {
        playerProxy.doCacheTask(bookInfo, playerItem, channelId);
    }

    @Override
    public BookInfo getBookInfo() {
        return playerProxy.getBookInfo();
    }

    @Override
    public LicenseMode getCompletionFlag() {
        return playerProxy.getCompletionFlag();
    }

    @Override
    public int getDuration() {
        // Returns 0 when neither the list nor the proxy gives an item.
        PlayerItem playerItem = getPlayerItem();
        if (playerItem != null) {
            return playerItem.getDuration();
        }
        return 0;
    }

    @Override
    public String getPlayBookId() {
        // Returns an empty string when either the list or its book info is missing.
        PlayerItemList playerList = this.playerItemList;
        String bookId = "";
        if (playerList == null) {
            AppLog2.e(TAG, "getPlayBookId: play list is null");
            return bookId;
        }
        BookBriefInfo playBookInfo = playerList.getPlayBookInfo();
        if (playBookInfo != null) {
            bookId = playBookInfo.getBookId();
        } else {
            AppLog2.e(TAG, "getPlayBookId: player book info is null");
        }
        return bookId;
    }

    @Override
    public PlayerItem getPlayerItem() {
        PlayerItemList playerItemList = getPlayerItemList();
        // Falls back to the proxy's item when the list yields no current item.
        PlayerItem playerItem = AudioPlayerUtil.getCurrentPlayItem(playerItemList);
        if (playerItem == null) {
            AppLog2.w(TAG, "getPlayerItem, from play list is null");
            playerItem = playerProxy.getPlayerItem();
        }
        return playerItem;
    }

    @Override
    public PlayerItem getPlayerItemInPlayer() {
        return playerProxy.getPlayerItem();
    }

    @Override
    public PlayerItemList getPlayerItemList() {
        synchronized (LOCK) {
            return playerItemList;
        }
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        synchronized (PlayerManager.class) {
            return playerStatus;
        }
    }

    @Override
    public int getPosition() {
        AppLog2.i(TAG, "getPosition()");
        return playerProxy.getPosition();
    }

    @Override
    public PlayerSource getWhichToPlayer() {
        return whichToPlayer;
    }

    @Override
    public void handlePlay(boolean isFromResume) {
        PlayerItemList playList = getPlayerItemList();

        if (playList == null) {
            AppLog2.w(TAG, "handlePlay, playerList is null");
            return;
        }
        PlayerItem currentItem = getPlayerItem();
        if (currentItem == null) {
            AppLog2.w(TAG, "handlePlay, currentPlayItem is null");
            return;
        }

        AppLog2.i(TAG, "handlePlay");
        notifyOnPrepare(true);

        PlayerEventLogger.update104Log(playList, currentItem, getPlayerId());
        setPlayerStatus(PlayerState2.STARTED);
        // isFromResume forces a full replay of the current item.
        if (isFromResume) {
            playItem(currentItem, currentItem);
            AppLog2.i(TAG, "handlePlay, force play");
        } else {
            String chapterId = currentItem.getChapterId();
            // The flag is true when the proxy holds no item or another chapter, and the item is
            // then replayed as a new task; the nested branch runs only when the proxy already
            // holds this chapter.
            boolean isPlayingCurrentChapter = isOtherChapter(chapterId);
            if (!isPlayingCurrentChapter) {
                // For a list not opened from ONE_HOP, a playing proxy only refreshes the
                // notification, and one that is not playing resumes.
                if (!StringUtils.isEqual(playList.getFromWhere(), PlayerSource.ONE_HOP.getWhere())) {
                    if (isPlaying()) {
                        NotificationUtils.showNormalStatusNotify();
                    } else {
                        resume();
                    }
                } else if (playerProxy.getPlayerStatus() == PlayerState2.PAUSE
                    || playerProxy.getPlayerStatus() == PlayerState2.STARTED) {
                    // ONE_HOP with the proxy in PAUSE or STARTED seeks to the item's stored start;
                    // any other proxy state replays the item.
                    int startSec = currentItem.getStartSec();
                    seekTo(startSec);
                } else {
                    playItem(currentItem, currentItem);
                }
            } else {
                playItem(currentItem, currentItem);
            }
        }
    }

    @Override
    public boolean hasNext() {
        PlayerItemList playerList = this.playerItemList;
        if (playerList == null) {
            return false;
        }
        return playerList.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        PlayerItemList playerList = this.playerItemList;
        if (playerList == null) {
            return false;
        }
        return playerList.hasPrevious();
    }

    @Override
    public boolean isPlaying() {
        return playerProxy.isPlaying();
    }

    @Override
    public synchronized boolean isStartPlayerCanceled() {
        return playerStarter.isCancel();
    }

    @Override
    public boolean isStartToAudioActivity() {
        return startToAudioActivity;
    }

    @Override
    public boolean isTrialSource() {
        return playerProxy.isTrialSource();
    }

    @Override
    public void notifyOnPrepare(boolean isPrepare) {
        PlayerListenerNotifier.notifyOnPrepare(PlayerListenerManager.RegisterType.AUDIO, isPrepare);
    }

    @Override
    public void notifySwitch() {
        if (getPlayerItemList() == null) {
            AppLog2.w(TAG, "notifySwitch, playerList is null");
            return;
        }
        PlayerItem currentItem = getPlayerItem();
        if (currentItem == null) {
            AppLog2.w(TAG, "notifySwitch, currentPlayItem is null");
            return;
        }
        AppLog2.i(TAG, "notifySwitch");
        notifyItemSwitch(null, currentItem);
    }

    @Override
    public void onRelease() {
        AppLog2.i(TAG, "onRelease: ");
        // Keeps a pending start from playing, drops queued tasks, quits the handler thread and
        // destroys the proxy; any exception is logged instead of thrown.
        try {
            if (playerStarter != null) {
                playerStarter.setNeedPlay(false);
            }
            // cancelPendingTasks goes through getHandler, which creates a thread if none exists;
            // releaseThread right after quits it.
            cancelPendingTasks();
            releaseThread();
            playerProxy.destroy();
        } catch (Exception e) {
            AppLog2.e(TAG, "onRelease error", e);
        }
    }

    @Override
    public void pause() {
        AppLog2.i(TAG, "pause");
        if (playerStarter != null) {
            playerStarter.setNeedPlay(false);
        }
        // Status becomes PAUSE before queued tasks are cancelled and the proxy is paused.
        setPlayerStatus(PlayerState2.PAUSE);
        cancelPendingTasks();
        playerProxy.pause();
    }

    @Override
    public void play(PlayerInfo playerInfo, PlayerSource whichToPlayer,
        PlayerItemListListener playerItemListListener) {
        AppLog2.i(TAG, "play() called with: playerInfo");
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
        if (playerInfo == null) {
            AppLog2.e(TAG, "play, playerInfo is null");
            return;
        }
        if (whichToPlayer == null) {
            AppLog2.e(TAG, "play, whichToPlayer is null");
            return;
        }

        // Saved before branching so reloadPlayerListInternal can replay this request later.
        this.playerInfo = playerInfo;
        this.whichToPlayer = whichToPlayer;
        // Each play request makes a new player id.
        recordStartTime();
        // Online requests may reuse the loaded list; offline requests go through prepareForInfo
        // and a list load every time.
        if (NetworkChangeMonitor.isNetworkConn()) {
            startPlay(playerItemListListener, whichToPlayer, playerInfo);
        } else {
            playFromInfo(playerItemListListener, playerInfo);
        }
    }

    @Override
    public void playCurrent() {
        handlePlay(false);
    }

    @Override
    public void playNext() {
        playNext(false);
    }

    @Override
    public void playNext(boolean isFromNotification) {
        playNextInternal(false, isFromNotification);
    }

    @Override
    public void playPrevious() {
        playPrevious(false);
    }

    @Override
    public void playPrevious(boolean isFromNotification) {
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
        PlayerItemList playerList = getPlayerItemList();
        if (playerList == null) {
            AppLog2.e(TAG, "playPrevious: player item list is null, need re load player list");
            reloadPlayerListInternal();
            return;
        }

        // Mirrors playNextInternal: with no previous item the current one is used, and at position
        // 0 with earlier items available a list for the target is loaded instead of switching.
        PlayerItem targetItem = getPreviousItem();
        if (targetItem == null) {
            targetItem = playerList.getCurrentPlayItem();
        }
        notifyOnPrepare(true);
        if ((playerList.hasPrevious() && playerList.getPlayerPosition() == 0)) {
            loadPlayerList(AudioBeanConvertUtil.convertToPlayerInfo(playerList.getPlayBookInfo(), targetItem), null);
        } else {
            doPlaySwitch(getPlayerItem(), targetItem, false, isFromNotification);
        }
    }

    @Override
    public void postRecordMsg() {
        // Needs both a current item and the list's book info; the record message is posted with
        // different flags from those sendPlayLog uses.
        if (getPlayerItem() == null) {
            AppLog2.e(TAG, "postRecordMsg playerItem is null");
            return;
        }
        if (getPlayerItemList() == null || getPlayerItemList().getPlayBookInfo() == null) {
            AppLog2.e(TAG, "postRecordMsg bookInfo is null");
            return;
        }

        AudioPlayerUtil.postPlayRecordMsg(getPlayerItemList().getPlayBookInfo(), getPlayerItem(), false, true, 2);
    }

    @Override
    public void refreshPlayer(PlayerItemList playList) {
        setPlayerList(playList);
    }

    @Override
    public void reloadPlayerList(PlayerInfo playerInfo, PlayerItemListListener listener) {
        // Passes the current network state as isNeedPlay.
        reloadPlayerList(playerInfo, NetworkChangeMonitor.isNetworkConn(), listener);
    }

    @Override
    public void reloadPlayerList(PlayerInfo playerInfo, boolean isNeedPlay, PlayerItemListListener listener) {
        if (playerInfo == null) {
            AppLog2.w(TAG, "reloadPlayerList playerInfo is null");
            return;
        }
        // The info is saved before loading so reloadPlayerListInternal can replay it.
        this.playerInfo = playerInfo;
        loadPlayerList(playerInfo, listener);
    }

    @Override
    public void restartDownload() {
        playerProxy.restartDownload();
    }

    @Override
    public void resume() {
        resume(false);
    }

    @Override
    public void resume(boolean isFromNotification) {
        AppLog2.i(TAG, "resume isFromNotification : " + isFromNotification);
        // Listeners hear of preparation before the list check, so they get it even when a reload
        // follows.
        notifyOnPrepare(true);

        PlayerItemList playList = getPlayerItemList();
        if (playList == null) {
            AppLog2.w(TAG, "resume, playerList is null");
            reloadPlayerListInternal();
            return;
        }

        resumeWithList(playList, isFromNotification);
    }

    @Override
    public void seekTo(int time) {
        AppLog2.i(TAG, "seekTo(), sec ： " + time);
        CommonPlayerProxy.getInstance().setCommonPlayerType(PlaySourceType.PLAYER);
        notifyOnPrepare(true);
        PlayerItemList playerList = getPlayerItemList();
        PlayerItem currentPlayItem = getPlayerItem();

        // The list is checked before the time and the item, so a seek with no list triggers a
        // reload rather than an error.
        if (playerList == null) {
            AppLog2.e(TAG, "seekTo: null == playerList");
            reloadPlayerListInternal();
            return;
        }

        if (time < 0) {
            AppLog2.e(TAG, "seekTo error sec < 0");
            return;
        }

        if (currentPlayItem == null) {
            AppLog2.e(TAG, "seekTo error currentPlayItem is null");
            return;
        }

        // Seeking past the trial part of an unpurchased trial chapter is refused
        if (!TrialPlayUtil.isTrialChapterOrdered(currentPlayItem)
            && TrialPlayUtil.isTrailPlay(currentPlayItem.getTrial(), currentPlayItem.getTrialDuration(),
            currentPlayItem.getDuration() / 1000) && time / 1000 >= currentPlayItem.getTrialDuration()) {
            // time and duration are divided by 1000, while trialDuration is used as is. Example:
            // trialDuration 300 and time 300000 give 300 >= 300, so result code 40020730 is sent
            // and track touch is cleared.
            PlayerListenerNotifier.notifyResultCode(PlayerListenerManager.RegisterType.AUDIO, currentPlayItem,
                40020730);
            playerProxy.setIsTrackTouch(false);
            return;
        }

        recordStartTime();
        // Logging and the stored start are updated only when the seek is not to the item's exact
        // duration; the task starts in both cases.
        if (time != currentPlayItem.getDuration()) {
            sendPlayLog(playerList.getPlayBookInfo(), getPlayerItem());
            currentPlayItem.setStartSec(time);
            DownloadRecord3 downloadRecord = PlayerEventLogger.update104Log(playerList, currentPlayItem, getPlayerId());
            sendPlayingEvent();
            if (downloadRecord != null) {
                downloadRecord.setPlayOffset(time + "");
            }
        }
        // The SEEK_TO task passes true as the from-notification flag and carries the seek time as
        // its start time; play state is then set to 3.
        startTask(createPlayerTask(currentPlayItem, PlaybackAction.SEEK_TO, playerList, true).setStartTime(time)
            .build());
        PlayStateManager.getInstance().setPlayState(3);
    }

    @Override
    public void sendPlayerStatusToJS(int playerStatus) {
        // Reads the field once, so the null check and the call use the same listener even if it is
        // replaced meanwhile.
        IntCallback listener = this.statusListener;
        if (listener == null) {
            return;
        }
        listener.call(playerStatus);
    }

    @Override
    public void setIsTrackTouch(boolean isTrackTouch) {
        playerProxy.setIsTrackTouch(isTrackTouch);
    }

    @Override
    public void setPlayOrder(boolean isAsc, String bookId) {
        // The order is saved through the database manager; PlayOrderCallback posts an event on
        // success.
        RecordPlaybackOrder recordPlaybackOrder = new RecordPlaybackOrder(bookId, isAsc);
        RecordPlaybackOrderManager.getInstance()
            .insertOrUpdatePlaySort(recordPlaybackOrder, new PlayOrderCallback(recordPlaybackOrder));

        // The loaded list is reordered and the notification refreshed only when this book is the
        // one in the list.
        if (AudioPlayerUtil.isPlayingBook(bookId, getPlayerItemList())) {
            ChapterLoadHelper.revertPlayerList(getPlayerItemList(), isAsc);
            NotificationUtils.updateNetChangeNotify();
            AudioPlayerStateHelper.getInstance().setCurrentPlayerState(9);
        }
    }

    @Override
    public void setPlaySpeed(float speed) {
        playerProxy.setPlaySpeed(speed);
    }

    @Override
    public void setPlayerStatus(PlayerState2 playerStatus) {
        synchronized (PlayerManager.class) {
            this.playerStatus = playerStatus;
        }
    }

    @Override
    public void setStartToAudioActivity(boolean startToAudioActivity) {
        this.startToAudioActivity = startToAudioActivity;
    }

    @Override
    public void setWhichToPlayer(PlayerSource whichToPlayer) {
        this.whichToPlayer = whichToPlayer;
    }

    @Override
    public void stop() {
        // Cancels tasks, then stop(false) cancels them again before stopping the proxy with
        // closeNotify false.
        cancelPendingTasks();
        stop(false);
    }

    @Override
    public void stop(boolean closeNotify) {
        AppLog2.i(TAG, "stop() closeNotify: " + closeNotify);

        if (closeNotify) {
            PlayerPhoneHelper.getInstance().setPreIsPlaying(false);
        }
        cancelPendingTasks();
        // After the proxy stops, status becomes END and code 8 is sent to the status listener.
        playerProxy.stop(closeNotify);
        PlayerManager.this.setPlayerStatus(PlayerState2.END);
        sendPlayerStatusToJS(8);
    }

    /**
     * Database callback for setPlayOrder; keeps the saved order so the success event can carry its
     * sort flag and book id.
     */
    public static class PlayOrderCallback implements DatabaseCallback2 {
        public final RecordPlaybackOrder recordPlaybackOrder;

        public PlayOrderCallback(@NonNull RecordPlaybackOrder recordPlaybackOrder) {
            this.recordPlaybackOrder = recordPlaybackOrder;
        }

        @Override
        public void onDatabaseFailure(String result) {
            AppLog2.e(TAG,
                "onDatabaseFailure.insert play order into  db error. The errorMsg is :" + result);
        }

        @Override
        public void onDatabaseSuccess(OperationData data) {
            AppLog2.i(TAG, "onDatabaseSuccess.insert play order into db.");

            // Posts a reset_pre_next_btn_event_bus event with the sort flag and book id for
            // subscribers.
            DefaultHolder.getInstance()
                .getPublisher()
                .post(new EventMessage().setAction("reset_pre_next_btn_event_bus")
                    .putExtra("reset_chapter_sort", recordPlaybackOrder.getAsc())
                    .putExtra("book_id_sort", recordPlaybackOrder.getBookId()));
        }
    }

    /**
     * Resets this manager when the proxy reports that it has been destroyed.
     */
    public class PostDestroyCallback implements PlayerDestroyListener {
        private void resetToIdle() {
            PlayerManager.this.setPlayerStatus(PlayerState2.IDLE);
            eventReceiver.unregister();
            setPlayerList(null);
            PlayerManager.this.sendPlayerStatusToJS(8);
        }

        @Override
        public void onPlayerPostDestroy() {
            // The reset runs on the main thread: it sets IDLE, unregisters the receiver, drops the
            // list and sends code 8.
            ThreadPoolUtil.postToMain(this::resetToIdle);
        }
    }
}
