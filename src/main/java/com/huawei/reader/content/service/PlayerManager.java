/*
 * Runs audiobook playback for one player: it keeps the last play request (mPlayerInfo), the loaded
 * chapter list (playerItemList) and a PlayerProxy that does the actual playing. play and
 * playDownload reuse the loaded list when it already holds the requested chapter; otherwise they
 * reset the player and load a new list on a background thread, and the result comes back through
 * PlayerListCallbackProxy. Resume, seek and chapter changes are built as PlayerTask objects and
 * posted to one lazily started HandlerThread, after any pending task is removed and the previous
 * task's request is cancelled. Play status and the current task are guarded by the
 * PlayerManager.class monitor, while the list is guarded by the instance monitor. Each play
 * session gets a new player id from startLog, and that id keys the 104 log entry that update104Log
 * later fills in.
 */
package com.huawei.reader.content.service;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.analysis.maintenance.om104.OM104Util;
import com.huawei.reader.common.analysis.operation.v016.V016IfType;
import com.huawei.reader.common.dispatch.CallbackInfo;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.ICountDownTimer;
import com.huawei.reader.common.player.impl.CountDownTimerImpl;
import com.huawei.reader.common.player.listener.AudioFocusHelper;
import com.huawei.reader.common.player.listener.ICountDownPlayerCallback;
import com.huawei.reader.common.player.log.Player104LogInfo;
import com.huawei.reader.common.player.log.Player104LogUtils;
import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.content.callback.IPlayerStatusCallback;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.model.bean.NotificationMsg;
import com.huawei.reader.content.model.bean.PlayListRequest;
import com.huawei.reader.content.model.bean.PlayOperatorType;
import com.huawei.reader.common.player.model.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.presenter.AudioPlayPresenter;
import unnamed.PlayReportHelper;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.PlayerInfo;

import java.util.concurrent.atomic.AtomicInteger;
import unnamed.MessageReceiverManager;
import unnamed.PlaybackAction;
import unnamed.CommonPlayerListener;
import unnamed.PlayerListenerManager;
import unnamed.PlayerProxy;
import unnamed.PlayerTask;

/**
 * Besides IPlayerManager, it is the count-down timer's callback: when the timer finishes it calls
 * onTimerFinish, which pauses the proxy.
 */
public final class PlayerManager implements ICountDownPlayerCallback, IPlayerManager {
    public static final String TAG = "Player_PlayerManager";

    /**
     * Guards the reads and increments of playerId made in getPlayerId and refreshPlayerId.
     */
    public final Object lock = new Object();

    /**
     * Built with this manager as its callback in the constructor, so the timer reaches
     * onTimerFinish.
     */
    public ICountDownTimer countDownHelper;

    /**
     * The request most recently passed to play or playDownload. reLoadPlayerList replays it, and
     * resetPlayer() sets it to null when a list load fails, which leaves nothing to replay until
     * the next play call.
     */
    public PlayerInfo mPlayerInfo;

    /**
     * BOOK_DOWNLOAD sends reLoadPlayerList to playDownload and decides whether play or
     * playDownload may reuse the loaded list. play assigns it only after that check, so the check
     * sees the previous source.
     */
    public WhichToPlayer mWhichToPlayer;

    /**
     * Null means no list is loaded; resume, seekTo and doPlaySwitch then try reLoadPlayerList
     * instead of playing.
     */
    public PlayerItemList playerItemList;

    // 播放控制
    public PlayerProxy playerProxy;

    /**
     * playHandler and playThread are created together in getPlayHandler and dropped together in
     * stopHandler, both under the class monitor; tasks posted here run one after another on that
     * thread.
     */
    public Handler playHandler;

    public HandlerThread playThread;

    /**
     * Its isAsc flag decides which way the media next and previous buttons move through the list.
     */
    public PlayerAudioHelper playerAudioHelper;

    // 获取播放列表
    public PlayerListManager playerListManager;

    /**
     * Only stored and returned by this class.
     */
    public boolean needStartService = false;

    /**
     * Read and written only under the PlayerManager.class monitor. While it is LOADING,
     * reLoadPlayerList will not start a second load.
     */
    public PlayStatus playStatus = PlayStatus.IDLE;

    /**
     * Holds a single callback; addPlayerStatusListener replaces any earlier one.
     */
    public IPlayerStatusCallback playerStatusCallback;

    /**
     * The id counter starts at 1000, so the first startLog makes the id "1001".
     */
    public PlayerManager() {
        playerId = new AtomicInteger(1000);
        playerAudioHelper = new PlayerAudioHelper(this);
        // After the proxy is destroyed the list is dropped, so the next play loads it again.
        playerProxy = new PlayerProxy(() -> {
            setPlayerItemList(null);
            setPlayStatus(PlayStatus.IDLE);
        });
        // Passing this makes onTimerFinish the timer's finish action.
        countDownHelper = new CountDownTimerImpl(this);
        MessageReceiverManager.getInstance().registerMessageReceiver();
        // the proxy's player tells the audio listeners (PlayerListenerManager) what it does, while this manager's
        // helper and its player pages hear a player on the PLAYER topic: its own chapter's events are handed on there
        PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.AUDIO, new PlayerEventRelay());
    }

    /**
     * Media-button handling goes through this accessor rather than through this, so it acts on
     * whatever player PlayerService returns.
     */
    public static IPlayerManager getInstance() {
        return PlayerService.getPlayer();
    }

    /**
     * Decides whether play can reuse the loaded list. The list must be non-empty and belong to the
     * requested book; an empty requested chapter then accepts the list as it is, and otherwise the
     * chapter must be in it. Example: for a loaded list of book A with chapters c1 and c2, a
     * request for A/c2 returns true and a request for A/c3 returns false, which forces a reload.
     */
    private boolean containsPlayItem(@NonNull PlayerInfo playerInfo, PlayerItemList itemList) {
        if (null == itemList || CollectionUtils.isEmpty(itemList.getPlayerItems())) {
            Logger.w(TAG, "containsPlayItem null == itemList || CollectionUtils.isEmpty(itemList.getPlayerItems())");
            return false;
        }

        if (!StringUtils.isEqual(playerInfo.getBookId(), PlayerDataHelper.getBookId(itemList))) {
            Logger.w(TAG, "containsPlayItem not same bookId");
            return false;
        }

        String chapterId = playerInfo.getChapterId();
        if (StringUtils.isEmpty(chapterId)) {
            Logger.w(TAG, "containsPlayItem chapterId is empty");
            return true;
        }

        return null != getPlayerItemById(itemList, chapterId);
    }

    /**
     * With a null item or list it returns a builder with nothing set, and callers still build and
     * post that task. PlaybackAction.valueOf needs a constant with the same name as each operator
     * type used here (RESUME, SEEK_TO, CHANGE); otherwise valueOf throws IllegalArgumentException.
     */
    private PlayerTask.PlayerTaskBuilder createPlayerTask(PlayerItem playerItem,
        @NonNull PlayOperatorType operatorType, PlayerItemList playerList, boolean needStartPlay) {
        if (null == playerItem || null == playerList) {
            Logger.w(TAG, "createPlayerTask error , playList or playerItem is null");
            return new PlayerTask.PlayerTaskBuilder();
        }
        PlayerTask.PlayerTaskBuilder playerTaskBuilder = new PlayerTask.PlayerTaskBuilder();
        // The task plays through the proxy whatever needStartPlay says; the flag reaches the switch listeners
        // (doNotifyChange).
        playerTaskBuilder.setPlayerItem(playerItem)
            .setBookInfo(playerList.getPlayBookInfo())
            .setLocalChapter(playerList.getDownloadChapter(playerItem.getChapterId()))
            .setPlayType(PlaybackAction.valueOf(operatorType.name()))
            .setPlayerProxy(playerProxy)
            .setPlayerItemList(playerList)
            .setPlayerId(getPlayerId());
        // The task takes the current player id, so callers that call startLog first tie the task
        // to the log entry just created.
        return playerTaskBuilder;
    }

    /**
     * The next button follows list order when isAsc is true and reverse order when it is false;
     * for example, in descending order it plays the previous chapter. When nothing lies in that
     * direction, the current chapter is switched to again, and doPlaySwitch starts it from second
     * 0.
     */
    private void dealMediaButtonNext() {
        if (getInstance().getPlayerAudioHelper().isAsc() && PlayerDataHelper.hasPlayNext()) {
            getInstance().playNext();
        } else if (!getInstance().getPlayerAudioHelper().isAsc() && PlayerDataHelper.hasPlayPrevious()) {
            getInstance().playPrevious();
        } else {
            sendPlayEvent();
            doPlaySwitch(getCurrentPlayItem(), false, true);
        }
    }

    /**
     * The mirror of dealMediaButtonNext: ascending order goes to the previous chapter and
     * descending order goes to the next one, and at the end of the list the current chapter
     * restarts.
     */
    private void dealMediaButtonPrevious() {
        if (getInstance().getPlayerAudioHelper().isAsc() && PlayerDataHelper.hasPlayPrevious()) {
            getInstance().playPrevious();
        } else if (!getInstance().getPlayerAudioHelper().isAsc() && PlayerDataHelper.hasPlayNext()) {
            getInstance().playNext();
        } else {
            sendPlayEvent();
            doPlaySwitch(getCurrentPlayItem(), false, true);
        }
    }

    /**
     * Only acts when the chapter differs from the proxy's current item. The proxy is cleared
     * first, then onSwitchNotify is posted on the PLAYSWITCH topic with the page-side item and its
     * start-play flag. For the same chapter nothing is posted.
     */
    private void doNotifyChange(PlayerItem playerItem, boolean isPlay) {
        if (playerItem == null) {
            return;
        }

        if (isNotSameChapter(playerItem.getChapterId())) {
            playerProxy.clear();

            com.huawei.reader.content.model.bean.PlayerItem switchItem = toSwitchItem(playerItem);
            switchItem.setStartPlay(isPlay);
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).post(
                new CallbackInfo.Builder().setMethodName("onSwitchNotify").addMsg(switchItem)
                    .addMsgClazz(com.huawei.reader.content.model.bean.PlayerItem.class).build());
        }
    }

    /**
     * With no requested chapter, the list's current item is played as it is. Otherwise the list's
     * start chapter is set to the request, and the chapter that was current before that call is
     * compared with the request. When they differ, the item getCurrentPlayItem returns afterwards
     * starts at second 0, so it does not take over a saved position.
     */
    private void doPlay(@NonNull PlayerInfo playerInfo, @NonNull PlayerItemList playerList) {
        Logger.i(TAG, "doPlay ");

        if (StringUtils.isEmpty(playerInfo.getChapterId())) {
            playCurrent();
        } else {
            String chapterId = PlayerDataHelper.getChapterId(playerList.getCurrentPlayItem());
            playerList.setStartChapterId(playerInfo.getChapterId());
            if (!StringUtils.isEqual(playerInfo.getChapterId(), chapterId)) {
                PlayerItem playerItem = playerList.getCurrentPlayItem();
                if (playerItem != null) {
                    playerItem.setStartSec(0);
                }
            }
            playCurrent();
        }
    }

    /**
     * Has three outcomes. With no list, it reloads from the last request. With an item, it zeroes
     * the item's start and cache, stops, opens a new log session, posts a CHANGE task and fills
     * that session's log. With a null item, as at either end of the list, it only stops playback.
     */
    private void doPlaySwitch(PlayerItem playerItem, boolean isResetSeek, boolean needStartPlay) {
        Logger.i(TAG, "doPlaySwitch");
        NetworkHelper.getInstance().dismissDialog();
        AudioPlayPresenter.closePurchaseOrderDialog();

        PlayerItemList playerItemList = getPlayerItemList();

        if (playerItemList == null) {
            reLoadPlayerList();
        } else if (playerItem != null) {
            playerItem.setStartSec(0);
            playerItem.setCachePercent(0);
            stop();
            startLog();
            doPlay(playerItem, needStartPlay, isResetSeek);
            update104Log(playerItemList, getCurrentPlayItem());
        } else {
            setPlayStatus(PlayStatus.PAUSE);
            stop();
        }
    }

    private PlayerItem getCurrentPlayItem() {
        return PlayerDataHelper.getCurrentPlayItem(getPlayerItemList());
    }

    /**
     * Null both when no list is loaded and when the list has no next item; doPlaySwitch treats
     * both cases by stopping or reloading.
     */
    private PlayerItem getNext() {
        PlayerItemList playerItemList = getPlayerItemList();

        if (playerItemList == null) {
            Logger.w(TAG, "playList is null");
            return null;
        }

        return playerItemList.getNext();
    }

    /**
     * Starts a HandlerThread named TAG on first use. After stopHandler has run, the next call,
     * including one made through removeTask, starts a new thread.
     */
    private Handler getPlayHandler() {
        synchronized (PlayerManager.class) {
            if (null == playHandler) {
                playThread = new HandlerThread(TAG);
                playThread.start();
                playHandler = new Handler(playThread.getLooper());
            }
            return playHandler;
        }
    }

    /**
     * The counter as a string, for example "1001". It keys the 104 log entry and is stamped on
     * each task.
     */
    private String getPlayerId() {
        synchronized (lock) {
            return "" + playerId.get();
        }
    }

    /**
     * A linear scan that returns the first item whose chapter id matches, or null when the id is
     * empty, the list is empty or nothing matches.
     */
    private PlayerItem getPlayerItemById(PlayerItemList itemList, String chapterId) {
        if (StringUtils.isEmpty(chapterId)) {
            Logger.w(TAG, "chapterId is empty");
            return null;
        }
        if (null == itemList || CollectionUtils.isEmpty(itemList.getPlayerItems())) {
            Logger.w(TAG, "playerList is null or playerItems isEmpty");
            return null;
        }
        for (PlayerItem item : itemList.getPlayerItems()) {
            if (StringUtils.isEqual(chapterId, PlayerDataHelper.getChapterId(item))) {
                return item;
            }
        }
        return null;
    }

    /**
     * The last task given to postTask. It is read by removeTask to cancel its request and by
     * PlayerEventRelay to match events.
     */
    private PlayerTask getPlayerTask() {
        synchronized (PlayerManager.class) {
            return mPlayerTask;
        }
    }

    /**
     * Stays set after the task has run, so a later removeTask still calls cancelRequest on it.
     */
    public PlayerTask mPlayerTask;

    private PlayerItem getPrevious() {
        PlayerItemList playerItemList = getPlayerItemList();

        if (playerItemList == null) {
            Logger.w(TAG, "playList is null");
            return null;
        }
        return playerItemList.getPrevious();
    }

    /**
     * Compares against the proxy's item, not the list's current item, and is true when the proxy
     * holds no item.
     */
    private boolean isNotSameChapter(String chapterId) {
        PlayerItemInfo info = getCurrentPlayerItem();
        return (info == null || !StringUtils.isEqual(chapterId, info.getChapterId()));
    }

    /**
     * Posts onBookSwitchNotify with the old and new book ids only when they differ; a first
     * request, with an old id of "", posts as long as the new id differs from "".
     */
    private void notifyBookChange(String oldBookId, String newBookId) {
        if (!StringUtils.isEqual(oldBookId, newBookId)) {
            DispatchManager.getInstance(DispatchManager.TopicType.BOOK_SWITCH).post(
                new CallbackInfo.Builder().setMethodName("onBookSwitchNotify").addMsg(oldBookId)
                    .addMsgClazz(String.class).addMsg(newBookId).addMsgClazz(String.class).build());
        }
    }

    /**
     * Refreshes the notification with a false flag and empty text, then announces the chapter
     * switch with start-play set to true.
     */
    private void onPrePlay(PlayerItem playerItem) {
        PlayerNotifyHelper.showNotify(false, "", NotificationMsg.MsgType.NORMAL_NOTE);

        doNotifyChange(playerItem, true);
    }

    /**
     * Only sends while the proxy reports that it is playing, and tags the record with the current
     * player id.
     */
    private void postPlayRecordMsg(boolean needSave) {
        if (isPlaying()) {
            PlayerNotifyHelper.postPlayRecordMsg(false, getPlayerId(), needSave);
        }
    }

    /**
     * removeTask runs before the new task is stored, so the previous task's request is cancelled
     * and any runnable not yet started is dropped; only the newest posted task remains queued.
     */
    private void postTask(PlayerTask task) {
        Logger.i(TAG, "postTask");
        removeTask();
        setPlayerTask(task);
        // one book is heard at a time: the listen module's player (a book started on a detail page), if made, pauses
        unnamed.PlayerManager module = unnamed.PlayerManager.sInstance;
        if (module != null && module.isPlaying()) {
            module.pause();
        }
        getPlayHandler().post(task);
    }

    /**
     * Needs an earlier request. It is skipped while a load is running or once a list exists.
     * needPlay is set to true so the replayed play path marks the status LOADING and posts the
     * book switch, and no list callback is passed on.
     */
    private void reLoadPlayerList() {
        if (null == mPlayerInfo) {
            Logger.e(TAG, "reLoadPlayerList: mPlayerInfo is null");
            return;
        }
        if (PlayStatus.LOADING != getPlayStatus() && null == getPlayerItemList()) {
            mPlayerInfo.setNeedPlay(true);
            if (WhichToPlayer.BOOK_DOWNLOAD == mWhichToPlayer) {
                Logger.i(TAG, "playDownload");
                playDownload(mPlayerInfo, null);
            } else {
                Logger.i(TAG, "play");
                play(mPlayerInfo, mWhichToPlayer, null);
            }
        } else {
            Logger.w(TAG, "reLoadPlayerList: PlayStatus.LOADING or load success");
        }
    }

    /**
     * Advanced only by refreshPlayerId, each time startLog opens a log session.
     */
    public AtomicInteger playerId;

    /**
     * Returns the new value, for example "1002" after "1001"; startLog ignores the return and
     * rereads the id through getPlayerId.
     */
    private String refreshPlayerId() {
        synchronized (lock) {
            return "" + playerId.incrementAndGet();
        }
    }

    /**
     * Handler.removeCallbacksAndMessages(null) removes every pending runnable and message on the
     * play thread. The task already stored then has its request cancelled, but it stays stored.
     */
    private void removeTask() {
        getPlayHandler().removeCallbacksAndMessages(null);
        PlayerTask task = getPlayerTask();
        if (null != task) {
            task.cancelRequest();
        }
    }

    /**
     * Cancels any list load still running and puts a fresh manager in the field. The background
     * runnables read the field when they run, so they use whichever manager is current at that
     * moment.
     */
    private void resetPlayListManager() {
        if (playerListManager != null) {
            playerListManager.cancel();
        }

        playerListManager = new PlayerListManager();
    }

    /**
     * A request that must play marks the status LOADING and announces a book change; any other
     * request marks it PAUSE. Only a chapter that differs from the proxy's current item tears the
     * old state down: the proxy is stopped and cleared and the list is dropped, so later reads see
     * no list until the new one is set.
     */
    private void resetPlayer(PlayerInfo oldPlayerInfo, PlayerInfo newPlayerInfo) {
        Logger.i(TAG, "resetPlayer");

        String oldBookId = "";
        if (oldPlayerInfo != null) {
            oldBookId = oldPlayerInfo.getBookId();
        } else {
            Logger.w(TAG, "oldPlayInfo is null");
        }

        if (newPlayerInfo.isNeedPlay()) {
            setPlayStatus(PlayStatus.LOADING);
            notifyBookChange(oldBookId, newPlayerInfo.getBookId());
        } else {
            setPlayStatus(PlayStatus.PAUSE);
        }

        if (isNotSameChapter(newPlayerInfo.getChapterId())) {
            stop();
            playerProxy.clear();
            setPlayerItemList(null);
        }
    }

    /**
     * Sends only when PlayerDataHelper reports that audio is playing. play and seekTo call it
     * before startLog, so the event goes out under the id of the session being left.
     */
    private void sendPlayEvent() {
        if (PlayerDataHelper.isPlaying()) {
            PlayerLogHelper.getInstance()
                .sendLog(getPlayerItemList(), getCurrentPlayItem(), V016IfType.PLAY_EVENT, getPlayerId());
            Player104LogUtils.getInstance().sendEvent(getPlayerId(), "0");
        }
    }

    /**
     * Synchronized on the instance, like getPlayerItemList, so the field is read and written under
     * the same monitor.
     */
    private synchronized void setPlayerItemList(PlayerItemList itemList) {
        playerItemList = itemList;
    }

    private void setPlayerTask(PlayerTask task) {
        synchronized (PlayerManager.class) {
            mPlayerTask = task;
        }
    }

    /**
     * Opens a new session: it advances the id, then stores an entry holding only the start time.
     * update104Log later adds the chapter and book details to this same entry.
     */
    private void startLog() {
        refreshPlayerId();
        Player104LogInfo info = new Player104LogInfo();
        info.setStartTime(System.currentTimeMillis());
        Player104LogUtils.getInstance().putEvent(getPlayerId(), info);
    }

    /**
     * HandlerThread.quit ends the looper and drops any runnables still queued. Nulling both fields
     * lets getPlayHandler build a fresh thread later.
     */
    private void stopHandler() {
        synchronized (PlayerManager.class) {
            if (null != playThread) {
                playThread.quit();
            }
            playThread = null;
            playHandler = null;
        }
    }

    /**
     * Fills the entry of the current player id from the list and item. The offset and duration are
     * stored as strings, so a start of 125 seconds is stored as "125". It returns null when the
     * list, the item or the entry is missing; seekTo uses the returned entry to overwrite the
     * offset.
     */
    private Player104LogInfo update104Log(PlayerItemList playerItemList, PlayerItem playerItem) {
        if (null == playerItemList || null == playerItem) {
            Logger.e(TAG, "update104Log null == playerList || null == currentPlayItem");
            return null;
        }
        Player104LogInfo info = Player104LogUtils.getInstance().getEvent(getPlayerId());
        if (null != info) {
            info.setChapterId(playerItem.getChapterId());
            info.setChapterName(playerItem.getChapterName());
            info.setContentId(PlayerDataHelper.getBookId(playerItemList));
            info.setContentName(PlayerDataHelper.getBookName(playerItemList));
            info.setSpId(PlayerDataHelper.getSpId(playerItemList));
            info.setPlayOffset("" + playerItem.getStartSec());
            info.setDuration("" + playerItem.getDuration());
        }
        return info;
    }

    @Override
    public void addPlayerStatusListener(IPlayerStatusCallback statusCallback) {
        playerStatusCallback = statusCallback;
    }

    /**
     * The play event is sent after the switch here. When a next chapter exists, it therefore goes
     * out under the id startLog has just refreshed, and only if PlayerDataHelper reports playing.
     */
    @Override
    public void autoPlayNext() {
        doPlaySwitch(getNext(), true, true);
        sendPlayEvent();
    }

    /**
     * Same order as autoPlayNext, moving backwards through the list.
     */
    @Override
    public void autoPlayPrevious() {
        doPlaySwitch(getPrevious(), true, true);
        sendPlayEvent();
    }

    @Override
    public void cancelDialog() {
        NetworkHelper.getInstance().dismissDialog();
    }

    /**
     * A blank command is ignored and an unknown one only logged. "pause" first turns off
     * AudioFocusHelper's auto-play-after-call flag, and the other commands leave that flag as it
     * is. "play_head_set_hook" and "play_pause" toggle the player according to whether it is
     * playing now.
     */
    @Override
    public void dealMediaButtonCommand(String cmd) {
        if (StringUtils.isBlank(cmd)) {
            Logger.e(TAG, "dealMediaButtonCommand cmd is null");
            return;
        }
        Logger.i(TAG, "dealMediaButtonCommand cmd : " + cmd);
        if ("next".equals(cmd)) {
            dealMediaButtonNext();
        } else if ("pause".equals(cmd)) {
            AudioFocusHelper.getInstance().setAutoPlayAfterCall(false);
            PlayerManager.getInstance().pause();
        } else if ("previous".equals(cmd)) {
            dealMediaButtonPrevious();
        } else if ("play".equals(cmd)) {
            PlayerManager.getInstance().resume();
        } else if ("stop".equals(cmd)) {
            PlayerManager.getInstance().stop();
        } else if ("play_head_set_hook".equals(cmd) || "play_pause".equals(cmd)) {
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().pause();
            } else {
                PlayerManager.getInstance().resume();
            }
        } else {
            Logger.w(TAG, "cmd : " + cmd);
        }
    }

    @Override
    public ICountDownTimer getCountDownTimer() {
        return countDownHelper;
    }

    /**
     * Built from the proxy's item, not the list's current item, as a new PlayerItemInfo on each
     * call; null when the proxy holds nothing.
     */
    @Override
    public PlayerItemInfo getCurrentPlayerItem() {
        PlayerItem playerItem = playerProxy.getPlayerItem();
        return playerItem == null ? null : toPlayerItemInfo(playerItem);
    }

    /**
     * The player's view of the proxy's current item: ids, names, source and position.
     */
    private static PlayerItemInfo toPlayerItemInfo(@NonNull PlayerItem playerItem) {
        PlayerItemInfo info = new PlayerItemInfo();
        info.setBookId(playerItem.getBookId());
        info.setBookName(playerItem.getBookName());
        info.setSpId(playerItem.getSpId());
        info.setChapterId(playerItem.getChapterId());
        info.setChapterIndex(playerItem.getChapterIndex());
        info.setChapterName(playerItem.getChapterName());
        info.setPlayerId(playerItem.getPlayerId());
        info.setUrl(playerItem.getUrl());
        info.setLocalPath(playerItem.getLocalPath());
        info.setStreamIv(playerItem.getStreamIv());
        info.setVersionCode(playerItem.getVersionCode());
        info.setDuration(playerItem.getDuration());
        info.setStartSec(playerItem.getStartSec());
        info.setStartPlayPercent(playerItem.getStartPlayPercent());
        info.setCachePercent(playerItem.getCachePercent());
        info.setExpireTime(playerItem.getExpireTime());
        info.setPromotionType(playerItem.getPromotionType());
        return info;
    }

    /**
     * Takes the length from the list's current item and returns 0 when there is no list or item.
     */
    @Override
    public int getDuration() {
        PlayerItem playerItem = getCurrentPlayItem();
        if (null != playerItem) {
            return playerItem.getDuration();
        }
        return 0;
    }

    @Override
    public boolean getNeedStartService() {
        return needStartService;
    }

    /**
     * Returns "" when no play request has been made or the last one was cleared after a failed
     * load.
     */
    @Override
    public String getPlayBookID() {
        if (null != mPlayerInfo) {
            return mPlayerInfo.getBookId();
        }
        return "";
    }

    @Override
    public PlayStatus getPlayStatus() {
        synchronized (PlayerManager.class) {
            return playStatus;
        }
    }

    @Override
    public PlayerAudioHelper getPlayerAudioHelper() {
        return playerAudioHelper;
    }

    /**
     * Unlike getCurrentPlayerItem, this reads the list's current item, so the two can differ while
     * a chapter change is still pending.
     */
    @Override
    public com.huawei.reader.content.model.bean.PlayerItem getPlayerItem() {
        PlayerItem playerItem = getCurrentPlayItem();
        return playerItem == null ? null : toSwitchItem(playerItem);
    }

    /**
     * The page-side item of a list item: the chapter itself, with the list item's position, length, cache and sale
     * data.
     */
    private static com.huawei.reader.content.model.bean.PlayerItem toSwitchItem(@NonNull PlayerItem playerItem) {
        com.huawei.reader.content.model.bean.PlayerItem item = new com.huawei.reader.content.model.bean.PlayerItem();
        item.setChapterInfo(playerItem);
        item.setStartSec(playerItem.getStartSec());
        item.setDuration(playerItem.getDuration());
        item.setChapterSize(playerItem.getChapterSize());
        item.setCachePercent(playerItem.getCachePercent());
        item.setExpireTime(playerItem.getExpireTime());
        item.setPromotionType(playerItem.getPromotionType());
        item.setPurchased(playerItem.isPurchase());
        return item;
    }

    @Override
    public synchronized PlayerItemList getPlayerItemList() {
        return playerItemList;
    }

    @Override
    public PlayerProxy getPlayerProxy() {
        return playerProxy;
    }

    @Override
    public int getPosition() {
        Logger.i(TAG, "getPosition()");
        return playerProxy.getPosition();
    }

    @Override
    public WhichToPlayer getWhichToPlayer() {
        return mWhichToPlayer;
    }

    @Override
    public boolean isPlaying() {
        return playerProxy.isPlaying();
    }

    /**
     * Builds a new list manager on the background thread and assigns the shared field there. No
     * list callback is handed over from here.
     */
    @Override
    public void loadPlayList(final PlayListRequest playListRequest) {
        ThreadPoolUtil.backgroundSubmit(new Runnable() {
            @Override
            public void run() {
                playerListManager = new PlayerListManager();
                playerListManager.loadPlayList(playListRequest);
            }
        });
    }

    /**
     * Posts a switch with start-play set to false, and only when the list's current chapter
     * differs from the proxy's item.
     */
    @Override
    public void notifySwitch() {
        Logger.i(TAG, "notifySwitch");
        PlayerItemList playerItemList = getPlayerItemList();
        if (null == playerItemList) {
            Logger.w(TAG, "playerList is null");
            return;
        }
        Logger.d(TAG, "enter playCurrent");
        PlayerItem playerItem = getCurrentPlayItem();
        if (null == playerItem) {
            Logger.w(TAG, "currentPlayItem is null");
            return;
        }

        doNotifyChange(playerItem, false);
    }

    /**
     * The steps run in order: cancel the list load, drop tasks, quit the play thread, destroy the
     * proxy (whose destroy action drops the list) and set the status to IDLE. An exception is
     * logged, and any step after the one that threw is skipped.
     */
    @Override
    public void onRelease() {
        Logger.i(TAG, "onRelease: ");
        try {
            if (playerListManager != null) {
                playerListManager.cancel();
            }
            removeTask();
            stopHandler();
            playerProxy.destroy();
            setPlayStatus(PlayStatus.IDLE);
        } catch (Exception e) {
            Logger.e(TAG, "onRelease error", e);
        }
    }

    /**
     * Pauses the proxy directly; unlike pause, it leaves the status, the pending tasks and the
     * list load as they are.
     */
    @Override
    public void onTimerFinish() {
        playerProxy.pause();
    }

    /**
     * A running list load is cancelled too, so a pause during loading keeps the loaded list from
     * starting playback through this manager's flow.
     */
    @Override
    public void pause() {
        Logger.d(TAG, "pause");
        if (playerListManager != null) {
            playerListManager.cancel();
        }
        setPlayStatus(PlayStatus.PAUSE);
        removeTask();
        playerProxy.pause();
        PlayerDataHelper.updateBookShelfTime(getPlayerItemList());
    }

    /**
     * The play event and the new log session come before mPlayerInfo is replaced. The list is
     * reused only when the previous source was not a download and the list holds the request; the
     * caller is then told synchronously and the status becomes PLAYING. Example: after a
     * downloaded book, an online request for the same chapter still resets and reloads.
     */
    @Override
    public void play(final PlayerInfo playerInfo, WhichToPlayer whichToPlayer,
        PlayerItemListCallback playerItemListCallback) {
        Logger.i(TAG, "play() called with: playerInfo");

        if (playerInfo == null) {
            Logger.e(TAG, "play failed , param is error");
            return;
        }
        sendPlayEvent();
        startLog();
        PlayerInfo oldPlayerInfo = mPlayerInfo;
        mPlayerInfo = playerInfo;
        final PlayerListCallbackProxy proxy = new PlayerListCallbackProxy(playerItemListCallback);

        PlayerItemList itemList = getPlayerItemList();
        if (mWhichToPlayer != WhichToPlayer.BOOK_DOWNLOAD && containsPlayItem(playerInfo, itemList)) {
            Logger.i(TAG, "play containsPlayItem is true");
            doPlay(playerInfo, itemList);

            proxy.onGetPlayerItemListBack(itemList);
            setPlayStatus(PlayStatus.PLAYING);
        } else {
            Logger.i(TAG, "play containsPlayItem is false");
            resetPlayer(oldPlayerInfo, playerInfo);
            resetPlayListManager();

            // Reads playerListManager when it runs, which is the manager resetPlayListManager has
            // just installed unless another call has replaced it in the meantime.
            ThreadPoolUtil.backgroundSubmit(new Runnable() {
                @Override
                public void run() {
                    playerListManager.loadPlayList(playerInfo, proxy);
                }
            });
        }
        mWhichToPlayer = whichToPlayer;
    }

    /**
     * The status becomes PLAYING in every case past the null checks. A chapter other than the
     * proxy's is stopped and switched to, the same chapter while paused is resumed (which opens
     * another log session), and the same chapter while playing only refreshes the notification.
     */
    @Override
    public void playCurrent() {
        Logger.i(TAG, "playCurrent");
        PlayerItemList playerItemList = getPlayerItemList();

        if (null == playerItemList) {
            Logger.w(TAG, "playerList is null");
            return;
        }
        Logger.d(TAG, "enter playCurrent");
        PlayerItem playerItem = getCurrentPlayItem();
        if (null == playerItem) {
            Logger.w(TAG, "currentPlayItem is null");
            return;
        }

        update104Log(playerItemList, playerItem);
        setPlayStatus(PlayStatus.PLAYING);
        if (isNotSameChapter(playerItem.getChapterId())) {
            doPlay(playerItem);
        } else if (!isPlaying()) {
            resume();
        } else {
            PlayerNotifyHelper.showNotify(true, "", NotificationMsg.MsgType.NORMAL_NOTE);
        }
    }

    /**
     * Mirrors play for the download source, with three differences: the list is reused only when
     * the previous source was BOOK_DOWNLOAD, the status is not set on the reuse path, and
     * mWhichToPlayer is left unchanged. OM104Util is told about the requested chapter on both
     * paths.
     */
    @Override
    public void playDownload(final PlayerInfo playerInfo, PlayerItemListCallback listCallback) {
        if (playerInfo == null) {
            Logger.e(TAG, "play failed , param is error");
            return;
        }
        PlayerInfo oldPlayerInfo = mPlayerInfo;
        mPlayerInfo = playerInfo;
        sendPlayEvent();
        startLog();
        final PlayerListCallbackProxy proxy = new PlayerListCallbackProxy(listCallback);

        PlayerItemList itemList = getPlayerItemList();
        if (mWhichToPlayer == WhichToPlayer.BOOK_DOWNLOAD && containsPlayItem(playerInfo, itemList)) {
            Logger.i(TAG, "playDownload: play source is from download, and playList contain current item");
            doPlay(playerInfo, itemList);

            proxy.onGetPlayerItemListBack(itemList);
        } else {
            Logger.i(TAG, "playDownload: need reset and reload play list");
            resetPlayer(oldPlayerInfo, playerInfo);
            resetPlayListManager();

            ThreadPoolUtil.backgroundSubmit(new Runnable() {
                @Override
                public void run() {
                    playerListManager.loadPlayListFromDownload(playerInfo, proxy);
                }
            });
        }
        OM104Util.needToReport(playerInfo.getChapterId());
    }

    @Override
    public void playNext() {
        sendPlayEvent();
        doPlaySwitch(getNext(), false, true);
    }

    @Override
    public void playPrevious() {
        sendPlayEvent();
        doPlaySwitch(getPrevious(), false, true);
    }

    /**
     * Updates the proxy's own item in place with the list's local path, stream value and version
     * code for that chapter, for example after a download finishes.
     */
    @Override
    public void refreshLocalPath() {
        PlayerItem playerItemInfo = playerProxy.getPlayerItem();
        PlayerItemList playerItemList = getPlayerItemList();
        if (playerItemInfo == null || playerItemList == null) {
            return;
        }
        playerItemInfo.setLocalPath(playerItemList.getLocalChapter(playerItemInfo.getChapterId()));
        playerItemInfo.setStreamIv(playerItemList.getStreamIv(playerItemInfo.getChapterId()));
        playerItemInfo.setVersionCode(playerItemList.getVersionCode(playerItemInfo.getChapterId()));
    }

    /**
     * Only replaces the list; playback continues until the next play or switch call reads the new
     * list.
     */
    @Override
    public void refreshPlayer(PlayerItemList playerItemList) {
        setPlayerItemList(playerItemList);
    }

    @Override
    public void restartDownload() {
        playerProxy.restartDownload();
    }

    /**
     * With no list it tries to reload the last request and returns. Otherwise it opens a new log
     * session, marks the status PLAYING, and posts a RESUME task for the list's current item at
     * that item's saved start.
     */
    @Override
    public void resume() {
        Logger.d(TAG, "resume");
        PlayerItemList playerItemList = getPlayerItemList();
        if (null == playerItemList) {
            Logger.w(TAG, "playerList is null");
            reLoadPlayerList();
            return;
        }
        startLog();
        update104Log(playerItemList, getCurrentPlayItem());

        setPlayStatus(PlayStatus.PLAYING);

        PlayerTask task = createPlayerTask(getCurrentPlayItem(), PlayOperatorType.RESUME, playerItemList, true).build();
        postTask(task);
        PlayerDataHelper.updateBookShelfTime(playerItemList);
        PlayReportHelper.updateNeedToReportPlayChapterId();
    }

    /**
     * The checks run in this order: no list (reload), negative second, then no item. The play
     * event and the play record go out under the old id; then a new session starts and its offset
     * is overwritten with the target, so seeking to 90 logs "90". The item's start is set too, so
     * later snapshots and tasks start there.
     */
    @Override
    public void seekTo(int sec) {
        Logger.i(TAG, "seekTo()");
        PlayerItemList playerItemList = getPlayerItemList();
        PlayerItem currentPlayItem = getCurrentPlayItem();

        if (null == playerItemList) {
            Logger.e(TAG, "seekTo: null == playerList");
            reLoadPlayerList();
            return;
        }

        if (sec < 0) {
            Logger.e(TAG, "seekTo error sec < 0");
            return;
        }

        if (null == currentPlayItem) {
            Logger.e(TAG, "seekTo error currentPlayItem is null");
            return;
        }

        sendPlayEvent();
        postPlayRecordMsg(true);
        startLog();
        Player104LogInfo player104LogInfo = update104Log(playerItemList, currentPlayItem);
        if (null != player104LogInfo) {
            player104LogInfo.setPlayOffset("" + sec);
        }
        currentPlayItem.setStartSec(sec);
        PlayerTask task = createPlayerTask(currentPlayItem, PlayOperatorType.SEEK_TO, playerItemList, true).setStartTime(sec).build();
        postTask(task);
    }

    /**
     * Forwards the code only when a listener has been added through addPlayerStatusListener.
     */
    @Override
    public void sendPlayerStatusToJS(int playStatus) {
        if (playerStatusCallback != null) {
            playerStatusCallback.call(playStatus);
        }
    }

    @Override
    public void setNeedStartService(boolean needStartService) {
        this.needStartService = needStartService;
    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        playerProxy.setPlaySpeed(playSpeed);
    }

    @Override
    public void setPlayStatus(PlayStatus state) {
        synchronized (PlayerManager.class) {
            playStatus = state;
        }
    }

    @Override
    public void setShowLoginPage(boolean isShow) {

    }

    @Override
    public void setTopActivity(Activity activity) {
        playerAudioHelper.setTopActivity(activity);
    }

    @Override
    public void setWhichToPlayer(WhichToPlayer whichToPlayer) {
        mWhichToPlayer = whichToPlayer;
    }

    /**
     * Clears pending tasks and then stops without the notification flag.
     */
    @Override
    public void stop() {
        removeTask();
        stop(false);
    }

    /**
     * Also sends the play event before switching; needStartPlay is passed into doPlaySwitch.
     */
    @Override
    public void playNext(boolean needStartPlay) {
        sendPlayEvent();
        doPlaySwitch(getNext(), false, needStartPlay);
    }

    @Override
    public void playPrevious(boolean needStartPlay) {
        sendPlayEvent();
        doPlaySwitch(getPrevious(), false, needStartPlay);
    }

    /**
     * The proxy is stopped before the play record is posted, and postPlayRecordMsg sends only
     * while the proxy still reports playing.
     */
    @Override
    public void stop(boolean isStopNotify) {
        Logger.i(TAG, "stop() closeNotify: " + isStopNotify);
        removeTask();
        playerProxy.stop(isStopNotify);
        postPlayRecordMsg(true);
        setPlayStatus(PlayStatus.STOP);
        sendPlayerStatusToJS(8);
    }

    /**
     * Returns without doing anything when the item or the list is missing. onPrePlay runs before
     * the task is posted, so a new chapter is announced and the proxy cleared first. With
     * isResetSeek the item starts at second 0; otherwise it keeps its saved start.
     */
    private void doPlay(PlayerItem playerItem, boolean isPreload, boolean isResetSeek) {
        Logger.i(TAG, "doPlay playerItem");
        PlayerItemList playerItemList = getPlayerItemList();
        if (null == playerItem || null == playerItemList) {
            Logger.w(TAG, "null == playerItem || null == playerList");
            return;
        }

        setPlayStatus(PlayStatus.PLAYING);

        onPrePlay(playerItem);

        if (isResetSeek) {
            playerItem.setStartSec(0);
        }
        PlayerTask task = createPlayerTask(playerItem, PlayOperatorType.CHANGE, playerItemList, isPreload).build();
        postTask(task);
    }

    /**
     * Unlike resume(), this opens no log session, sets no status and does not check for a list.
     * With no list or item, createPlayerTask supplies an empty builder and that task is still
     * posted. The source is recorded after posting.
     */
    @Override
    public void resume(boolean needStartPlay, WhichToPlayer whichToPlayer) {
        PlayerTask task = createPlayerTask(getCurrentPlayItem(), PlayOperatorType.RESUME, getPlayerItemList(), needStartPlay).build();
        postTask(task);
        mWhichToPlayer = whichToPlayer;
        PlayerDataHelper.updateBookShelfTime(getPlayerItemList());
    }

    /**
     * Clean-up after a failed load: it forgets the request, clears the proxy and drops the list,
     * so reLoadPlayerList has nothing to replay.
     */
    private void resetPlayer() {
        mPlayerInfo = null;
        playerProxy.clear();
        setPlayerItemList(null);
    }

    /**
     * Stops first so the old chapter's tasks and playback end, then switches while keeping the
     * item's saved start.
     */
    private void doPlay(PlayerItem playerItem) {
        stop();
        doPlay(playerItem, true, false);
    }

    /**
     * Wraps the caller's list callback, which may be null, so that load results also update this
     * manager's state.
     */
    public class PlayerListCallbackProxy implements PlayerItemListCallback {
        public PlayerItemListCallback callback;

        public PlayerListCallbackProxy(PlayerItemListCallback playerItemListCallback) {
            callback = playerItemListCallback;
        }

        /**
         * The book info update reads mPlayerInfo when the result arrives, so a newer request made
         * meanwhile is the one updated.
         */
        @Override
        public void onGetPlayerItemListBack(PlayerItemList itemList) {
            Logger.i(TAG, "onGetPlayerItemListBack");
            if (null != callback) {
                callback.onGetPlayerItemListBack(itemList);
            }

            if (mPlayerInfo != null) {
                PlayerDataHelper.updateBookInfo(mPlayerInfo.getBookId(), mPlayerInfo.getBookType());
            }
        }

        /**
         * Sets the status to IDLE at once and runs resetPlayer on the calling thread, which may be
         * before the main-thread runnable executes. The toast, the log and the caller's callback
         * happen only when a callback exists; the toast also needs no network and a code other
         * than the two listed.
         */
        @Override
        public void onGetPlayerItemListError(final String errCode, final String errMsg) {
            Logger.w(TAG, "onGetPlayerItemListError");
            setPlayStatus(PlayStatus.IDLE);

            ThreadPoolUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        if (!StringUtils.isEqual(StringUtils.trimAndToString(401027), errCode)
                                && !StringUtils.isEqual(StringUtils.trimAndToString("900002"), errCode)
                                && !NetworkStartup.isNetworkConn()) {
                            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
                        }
                        Logger.e(TAG, "errCode : " + errCode + " ;errMsg : " + errMsg);
                        callback.onGetPlayerItemListError(errCode, errMsg);
                    }
                }
            });
            resetPlayer();
        }

        /**
         * Unlike the error path, the network toast is shown even when no caller callback was
         * given.
         */
        @Override
        public void onNetworkError() {
            Logger.w(TAG, "onNetworkError");
            setPlayStatus(PlayStatus.IDLE);
            ThreadPoolUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_toast_network_error));
                    if (callback != null) {
                        callback.onNetworkError();
                    }
                }
            });
            resetPlayer();
        }
    }

    /**
     * Hands the events of this manager's own chapter (the one its task or proxy plays) on to the PLAYER topic, as the
     * topic's listeners take them (the chapter's PlayerItemInfo).
     */
    private class PlayerEventRelay implements CommonPlayerListener<CommonChapterInfo> {
        /**
         * Passes on only events for the proxy's current item or the last task's item, compared by
         * reference, so events for other chapters are dropped. Since such a chapter is one of
         * those PlayerItem objects, the cast holds. Each extra int follows the item with
         * int.class; for example, a buffer update of 30 out of 100 posts the item, 30 and 100.
         */
        private void post(CommonChapterInfo chapter, String methodName, int... values) {
            PlayerTask task = getPlayerTask();
            if (chapter == null || chapter != playerProxy.getPlayerItem() && (task == null || chapter != task.playerItem)) {
                return;
            }
            CallbackInfo.Builder builder = new CallbackInfo.Builder().setMethodName(methodName)
                .addMsg(toPlayerItemInfo((PlayerItem) chapter)).addMsgClazz(IPlayerInfo.class);
            for (int value : values) {
                builder.addMsg(value).addMsgClazz(int.class);
            }
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).post(builder.build());
        }

        /**
         * Prepare, switch and service-closed events carry nothing this relay forwards.
         */
        @Override
        public void onPlayerPrepare(boolean isPlayable) {
        }

        @Override
        public void onPlayerLoadSuccess(CommonChapterInfo chapter) {
            post(chapter, "notifyOnLoadSuccess");
        }

        @Override
        public void onPlayerBufferUpdate(CommonChapterInfo chapter, int progress, int total) {
            post(chapter, "notifyOnBufferUpdate", progress, total);
        }

        @Override
        public void onPlayerCacheAvailable(CommonChapterInfo chapter, long cachedSize) {
            // The cast to int keeps only the low 32 bits, so a cached size above 2147483647 bytes
            // arrives wrapped, for example as a negative number.
            post(chapter, "onCacheAvailable", (int) cachedSize);
        }

        @Override
        public void onPlayerPause(CommonChapterInfo chapter) {
            post(chapter, "notifyOnPause");
        }

        @Override
        public void onPlayerCompletion(CommonChapterInfo chapter) {
            post(chapter, "notifyOnCompletion");
        }

        @Override
        public void onPlayerSwitchNotify(CommonChapterInfo oldChapter, CommonChapterInfo newChapter) {
        }

        @Override
        public void onPlayerResultCode(CommonChapterInfo chapter, int resultCode) {
            // The player's result code travels as the only int after the item.
            post(chapter, "notifyOnFailed", resultCode);
        }

        @Override
        public void onPlayerServiceClosed() {
        }
    }
}
