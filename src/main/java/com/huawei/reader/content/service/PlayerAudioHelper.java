/*
 * Keeps a PlayerManager's current item, play status and shared state helpers in step with what the
 * player reports, and reacts to account changes, service shutdown, item switches and network
 * changes. The constructor registers the instance with four DispatchManager topics and with
 * NetworkHelper, and unregister undoes those registrations, so a helper should be unregistered
 * before it is dropped. Most player callbacks first check that the reported chapter is still the
 * manager's current item and ignore stale events. Failures become lock-screen notices, toasts and
 * dialogs shown over the top activity, with needShow and mTopActivity (filled by setTopActivity)
 * deciding where a dialog may appear.
 */
package com.huawei.reader.content.service;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CastUtils;
import com.huawei.hvi.ability.util.ResUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.constant.ThreadMode;
import unnamed.DispatchMode;
import com.huawei.reader.common.account.dispatch.IAccountChangeCallback;
import com.huawei.reader.common.account.dispatch.ILoginCallback;
import com.huawei.reader.common.account.model.LoginRequest;
import com.huawei.reader.common.account.model.LoginResponse;
import com.huawei.reader.common.analysis.operation.v016.V016IfType;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.life.TraversalManager;
import com.huawei.reader.common.player.PlayerListener;
import com.huawei.reader.common.player.listener.INetDialogCallback;
import com.huawei.reader.common.player.listener.IPlayerNoteListener;
import com.huawei.reader.common.player.listener.IPlayerOrderListener;
import com.huawei.reader.common.player.log.Player104LogInfo;
import com.huawei.reader.common.player.log.Player104LogUtils;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.common.utils.ManInTheDiskUtils;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import unnamed.PlayStateManager;
import com.huawei.reader.content.impl.AudioOrderHelper;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.model.bean.NotificationMsg;
import com.huawei.reader.common.player.model.PlayerItem;
import unnamed.PlayerItemList;
import unnamed.PlayReportHelper;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.base.TimeSyncUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 播放器的辅助
 */
public final class PlayerAudioHelper implements IAccountChangeCallback, PlayerListener, IPlayerServiceListener, IPlayerSwitchListener {

    /**
     * Number of extra playCurrent attempts notifyOnFailed makes for result code 100008 before it
     * reports the failure.
     */
    public static final int MAX_RETRY_COUNT = 3;

    public static final String TAG = "Player_PlayerAudioHelper";

    /**
     * Two minutes in milliseconds: 2 × 60 × 1000 = 120000.
     */
    public static final int DELAY_SYNC_TO_SERVER = 2 * 60 * 1000;

    /**
     * Listener registered with NetworkHelper in the constructor; unregister asks NetworkHelper to
     * drop its listener only while this is non-null.
     */
    public NetChangeNotify mNetChangeNotify;

    /**
     * Last activity passed to setTopActivity, held weakly so the helper does not keep it alive;
     * dialogs fall back to it when TraversalManager reports no top activity.
     */
    public WeakReference<Activity> mTopActivity;

    /**
     * Failure code stored by notifyOnFailed and cleared to 0 by notifyOnLoadSuccess once playing;
     * notifyOnPause picks state 7 instead of 2 when it equals 100004.
     */
    public int mResultCode;

    /**
     * Play direction: true advances with autoPlayNext on completion and ends the list when there
     * is no next item; false uses autoPlayPrevious and ends when there is no previous item.
     */
    public boolean isAsc = true;

    /**
     * Synced time set by notifyOnLoadSuccess before its same-chapter check, so it also changes for
     * a stale load event.
     */
    public long lastPlayTime = 0L;

    public PlayerManager playerManager;

    /**
     * Retries made so far for code 100008; set back to 0 whenever a failure runs through to
     * reporting, but not by a successful load.
     */
    public AtomicInteger httpForbiddenRetryCount = new AtomicInteger(0);

    /**
     * Canonical class names of activities passed to setTopActivity; an activity that does not
     * implement the player listener interfaces hosts a dialog only if its class is listed here.
     * Entries are added here but not removed.
     */
    public Set<String> needShow = new HashSet<>();

    /**
     * PLAYER, PLAYER_SERVICE and PLAYSWITCH are registered with DispatchMode.MAIN, while
     * ACCOUNT_CHANGE uses DispatchMode.ASYNC, so onLogout is delivered under a different dispatch
     * mode from the player callbacks.
     */
    public PlayerAudioHelper(PlayerManager manager) {
        playerManager = manager;
        mNetChangeNotify = new NetChangeNotify();
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(DispatchMode.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.ASYNC, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).register(DispatchMode.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).register(DispatchMode.MAIN, this);
        NetworkHelper.getInstance().registerNetChangeNotify(mNetChangeNotify);
    }

    /**
     * Passed to NetworkHelper.showDialog; when the dialog reports true it replays the current
     * chapter through the PlayerManager singleton and updates the chapter id to report, and on
     * false it does nothing.
     */
    public static class NetDialogCallback implements INetDialogCallback {

        private NetDialogCallback() {
        }

        @Override
        public void doCallback(boolean isCacheChapter) {
            if (isCacheChapter) {
                PlayerManager.getInstance().playCurrent();
                PlayReportHelper.updateNeedToReportPlayChapterId();
            }
        }
    }

    /**
     * Builds the order from the singleton manager's item list, not from playerInfo; only
     * playerInfo's chapter id is used, so UserBookRightCallback can later check that the same
     * chapter is still current. Nothing is ordered when the list cannot be converted.
     */
    private void doOrderWithBookType(@NonNull IPlayerInfo playerInfo, @NonNull WeakReference<Activity> reference) {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        PlayerInfo info = PlayerInfoConverter.convertToPlayerInfo(playerItemList);
        if (info == null) {
            Logger.w(TAG, "doOrder playerInfo is null");
            return;
        }
        AudioOrderHelper.OrderRequest orderRequest = new AudioOrderHelper.OrderRequest();
        orderRequest.setActivityReference(reference);
        orderRequest.setPlayerInfo(info);
        // The request carries only the converted player info and pays per chapter; the result
        // comes back through UserBookRightCallback.
        orderRequest.setBookInfo(null);
        orderRequest.setOpenWhenPaySuccess(false);
        orderRequest.setPayType("PayChapterType");
        orderRequest.setCallBack(new UserBookRightCallback(playerInfo.getChapterId()));
        AudioOrderHelper.getInstance().doOrder(orderRequest);
    }

    /**
     * Picks the dialog host in three tiers: an IPlayerOrderListener activity decides for itself
     * and also needs a network connection, otherwise only a toast appears; any other non-null
     * activity qualifies only if its class is in needShow; with no top activity the weakly held
     * mTopActivity is used if still alive.
     */
    private void doShowOrderDialog(@NonNull IPlayerInfo playerInfo, Activity topActivity) {
        if (topActivity instanceof IPlayerOrderListener) {
            if (!((IPlayerOrderListener) topActivity).enableShowOrderDialog()) {
                Logger.i(TAG, "no need show Order Dialog");
                return;
            }
            if (NetworkStartup.isNetworkConn()) {
                doOrderWithBookType(playerInfo, new WeakReference<>(topActivity));
            } else {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            }
        } else if (topActivity != null) {
            String activityName = topActivity.getClass().getCanonicalName();
            if (needShow.contains(activityName)) {
                doOrderWithBookType(playerInfo, new WeakReference<>(topActivity));
            }
        } else {
            WeakReference<Activity> topActivityReference = mTopActivity;
            if (topActivityReference != null) {
                Activity weekOne = topActivityReference.get();
                if (weekOne != null) {
                    doOrderWithBookType(playerInfo, new WeakReference<>(weekOne));
                }
            }
            // Logged on every pass through the fallback branch, even when an order was started
            // above.
            Logger.w(TAG, "unKnow topActivity!");
        }
    }

    /**
     * Maps failure codes to dialogs: 100001 and 100007 to the network notice, 100003 and 100005 to
     * ordering, 100030 to the path-occupied dialog. Every other code, including 100006, shows no
     * dialog.
     */
    private void handleShowDialog(@NonNull IPlayerInfo playerInfo, int resultCode) {
        if (resultCode == 100001 || resultCode == 100007) {
            showNetNoteDialog(playerInfo);
        } else if (100003 == resultCode || resultCode == 100005) {
            showOrderDialog(playerInfo);
        } else if (100030 == resultCode) {
            showManInTheDiskDialog();
        }
    }

    /**
     * True only when the list exists, chapterId is non-empty and it equals the current item's
     * chapter id; for example, an event for chapter "b" arriving after the list moved to "c"
     * yields false and callers drop it.
     */
    private boolean isSamePlayItem(PlayerItemList playerItemList, String chapterId) {
        return playerItemList != null && !StringUtils.isEmpty(chapterId) && playerItemList.getCurrentPlayItem() != null
            && chapterId.equals(playerItemList.getCurrentPlayItem().getChapterId());
    }

    /**
     * 是否是顺序播放
     *
     * @return true 是顺序播放 false 反序播放
     */
    public boolean isAsc() {
        return isAsc;
    }

    /**
     * Decides whether the item just finished was the last one in the play direction, and if so
     * ends the list through playListComplete; notifyOnCompletion calls it before advancing.
     */
    private void onHaveNext(@NonNull IPlayerInfo playerInfo, PlayerItemList playerItemList) {
        if (isAsc) {
            if (!playerItemList.hasNext()) {
                playListComplete(playerInfo, playerItemList);
            }
        } else if (!playerItemList.hasPrevious()) {
            playListComplete(playerInfo, playerItemList);
        }
    }

    /**
     * Sets shared state 3 and announces the stop, passing the book type when the list converts,
     * otherwise null.
     */
    private void playListComplete(@NonNull IPlayerInfo playerInfo, PlayerItemList playerItemList) {
        PlayerStateHelper.getInstance().setCurrentPlayerState(3);
        PlayerInfo info = PlayerInfoConverter.convertToPlayerInfo(playerItemList);
        PlayerNotifyHelper.notifyPlayStop(playerInfo.getBookId(), info != null ? info.getBookType() : null);
    }

    private void postPlayRecordMsg(boolean isPlaySuccess, String playerId) {
        PlayerNotifyHelper.postPlayRecordMsg(isPlaySuccess, playerId, true);
    }

    @Override
    public void notifyOnBufferUpdate(@NonNull IPlayerInfo playerInfo, int startSec, int dur) {
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "it is not the same chapter");
            return;
        }
        PlayerItem currentPlayItem = playerItemList.getCurrentPlayItem();
        if (currentPlayItem != null) {
            currentPlayItem.setStartSec(startSec);
            // A zero or negative dur leaves the stored duration and the 104 log untouched;
            // update104Duration also writes the log duration only while it is still empty.
            if (dur > 0) {
                currentPlayItem.setDuration(dur);
                update104Duration(playerInfo.getPlayerId(), dur);
            }
        }
        playerManager.setPlayStatus(PlayStatus.PLAYING);
        PlayerManager.getInstance().sendPlayerStatusToJS(1);
        PlayerStateHelper.getInstance().setPlayerProgress(startSec);
    }

    @Override
    public void notifyOnCompletion(@NonNull IPlayerInfo playerInfo) {
        postPlayRecordMsg(true, playerInfo.getPlayerId());
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "it is not the same chapter");
            return;
        }
        // 播放完了，隐藏锁屏界面的异常UI
        PlayerNotifyHelper.showNotify(false, "", NotificationMsg.MsgType.NORMAL_NOTE);

        sendLog(playerItemList, V016IfType.PLAY_EVENT, playerInfo.getPlayerId());
        // Re-reads the list from the PlayerManager singleton rather than reusing playerItemList; a
        // null list only skips the end-of-list check, and the advance below still runs.
        PlayerItemList itemList = PlayerManager.getInstance().getPlayerItemList();
        if (itemList != null) {
            onHaveNext(playerInfo, itemList);
        } else {
            Logger.e(TAG, "playerItemList is null");
        }
        Player104LogUtils.getInstance().sendEvent(playerInfo.getPlayerId(), "0");
        if (isAsc) {
            playerManager.autoPlayNext();
        } else {
            playerManager.autoPlayPrevious();
        }
        PlayStateManager.getInstance().setPlayState(3);
    }

    @Override
    public void notifyOnFailed(@NonNull IPlayerInfo playerInfo, int errorCode) {
        Logger.d(TAG, "notifyOnFailed() called with: playerInfo = [" + playerInfo.getChapterId() + "], resultCode = [" + errorCode + "]");
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (playerItemList == null) {
            Logger.e(TAG, "notifyOnFailed, playerList is null");
            PlayerNotifyHelper.notifyPlayerLoading(false);
            PlayerStateHelper.getInstance().setPlayerStateByResultCode(errorCode);
            PlayerService.closeService();
            return;
        }
        PlayerItem currentPlayItem = PlayerNotifyHelper.getCurrentPlayItem(playerItemList);
        if (currentPlayItem == null) {
            Logger.e(TAG, "notifyOnFailed, playerInfo is null");
            PlayerNotifyHelper.notifyPlayerLoading(false);
            PlayerStateHelper.getInstance().setPlayerStateByResultCode(errorCode);
            return;
        }
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "notifyOnFailed, it is not the same chapter");
            return;
        }
        boolean hasOrder = PlayerNotifyHelper.needOrder(playerItemList, currentPlayItem);
        showNotifyOrToast(errorCode, hasOrder);
        if (errorCode != 100007 && !PlayerManager.getInstance().isPlaying()) {
            playerManager.setPlayStatus(PlayStatus.PAUSE);
        }
        sendLog(playerItemList, V016IfType.PLAY_EVENT, playerInfo.getPlayerId());

        // Code 100008 replays the current chapter up to MAX_RETRY_COUNT times: with the count at
        // 0, 1, 2 playCurrent runs and the count becomes 1, 2, 3; on the fourth failure the count
        // is 3, so the failure is reported and the count reset. The notice and log above are still
        // sent on each retry.
        if (errorCode == 100008 && httpForbiddenRetryCount.get() < MAX_RETRY_COUNT) {
            playerManager.playCurrent();
            httpForbiddenRetryCount.incrementAndGet();
            return;
        }
        // 重试用尽后，以网络错误码上报
        int reportCode = errorCode;
        // Only the 104 event uses reportCode; mResultCode, the dialog choice and the state helper
        // below receive the raw errorCode.
        if (errorCode == 100008) {
            reportCode = 100004;
        }
        // Reset for every reported failure, so an intervening failure with another code also
        // restores the full retry budget for 100008.
        httpForbiddenRetryCount.set(0);

        postPlayRecordMsg(false, playerInfo.getPlayerId());
        handleShowDialog(playerInfo, errorCode);
        // A 100007 failure sends no 104 event; 100008 is reported as 100004.
        if (reportCode != 100007) {
            Player104LogUtils.getInstance().sendEvent(playerInfo.getPlayerId(), reportCode + "");
        }
        mResultCode = errorCode;
        PlayerStateHelper.getInstance().setPlayerStateByResultCode(errorCode);
        PlayStateManager.getInstance().setPlayState(2);
        PlayerNotifyHelper.notifyPlayerLoading(false);

    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo playerInfo) {
        Logger.i(TAG, "notifyOnLoadSuccess: " + playerInfo.getChapterId());
        lastPlayTime = TimeSyncUtils.getInstance().getCurrentTime();
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "it is not the same chapter");
            return;
        }
        update104PlayTime(playerInfo.getPlayerId());
        playerManager.setPlayStatus(PlayStatus.PLAYING);
        PlayerNotifyHelper.showNotify(true, "", NotificationMsg.MsgType.NORMAL_NOTE);
        if (PlayerManager.getInstance().isPlaying()) {
            mResultCode = 0;
            PlayerStateHelper.getInstance().setCurrentPlayerState(1);
            PlayStateManager.getInstance().setPlayState(3);
        }
        playerManager.sendPlayerStatusToJS(1);
        PlayerNotifyHelper.notifyPlayerLoading(false);
    }

    @Override
    public void notifyOnPause(@NonNull IPlayerInfo playerInfo) {
        Logger.d(TAG, "enter notifyOnPause");
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "it is not the same chapter");
            return;
        }
        playerManager.setPlayStatus(PlayStatus.PAUSE);
        PlayerNotifyHelper.showNotify(false, "", NotificationMsg.MsgType.NORMAL_NOTE);
        sendLog(playerItemList, V016IfType.PLAY_EVENT, playerInfo.getPlayerId());
        Player104LogUtils.getInstance().sendEvent(playerInfo.getPlayerId(), "0");
        postPlayRecordMsg(false, playerInfo.getPlayerId());
        PlayerInfo info = PlayerInfoConverter.convertToPlayerInfo(playerItemList);
        PlayerNotifyHelper.notifyPlayStop(playerInfo.getBookId(), info != null ? info.getBookType() : null);
        if (mResultCode == 100004) {
            PlayerStateHelper.getInstance().setCurrentPlayerState(7);
        } else {
            PlayerStateHelper.getInstance().setCurrentPlayerState(2);
        }
        PlayStateManager.getInstance().setPlayState(2);
        playerManager.sendPlayerStatusToJS(PlayerStateHelper.getInstance().getCurrentPlayerState());

        PlayerNotifyHelper.notifyPlayerLoading(false);
    }

    @Override
    public void onCacheAvailable(@NonNull IPlayerInfo playerInfo, int percent) {
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (!isSamePlayItem(playerItemList, playerInfo.getChapterId())) {
            Logger.e(TAG, "it is not the same chapter");
            return;
        }
        PlayerItem playerItem = playerItemList.getCurrentPlayItem();
        if (playerItem != null) {
            playerItem.setCachePercent(percent);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLogout() {
        resetPurchaseStatus();
    }

    @Override
    public void onServiceClosed() {
        // 播放器停止的时候，隐藏锁屏界面的加载动画
        PlayerNotifyHelper.notifyPlayerLoading(false);
        // 服务关闭，更新章节停止状态
        PlayerItemInfo playerItemInfo = PlayerManager.getInstance().getCurrentPlayerItem();
        if (playerItemInfo == null) {
            Logger.e(TAG, "onServiceClosed, currentPlayerItem is null");
            return;
        }
        notifyOnPause(playerItemInfo);
    }

    @Override
    public void onSwitchNotify(com.huawei.reader.content.model.bean.PlayerItem item) {
        if (item != null) {
            PlayerNotifyHelper.notifyPlayerLoading(item.isStartPlay());
        }
    }

    /**
     * Reached from showManInTheDiskDialog when the top activity is not a FragmentActivity or is
     * null: a non-null activity is used only if its class is in needShow; a null one falls back to
     * mTopActivity if still alive.
     */
    private void playerShowManInTheDiskDialog(Activity playerActivity) {
        if (playerActivity != null) {
            String activityName = playerActivity.getClass().getCanonicalName();
            if (needShow.contains(activityName)) {
                ManInTheDiskUtils.showPathOccupyDialog(CastUtils.cast(playerActivity, FragmentActivity.class));
            }
        } else {
            WeakReference<Activity> topActivityReference = mTopActivity;
            if (topActivityReference != null) {
                Activity weekOne = topActivityReference.get();
                if (weekOne != null) {
                    ManInTheDiskUtils.showPathOccupyDialog(CastUtils.cast(weekOne, FragmentActivity.class));
                }
            }
            Logger.w(TAG, "unKnow topActivity!");
        }
    }

    /**
     * Marks every item of the current list as not purchased; an empty list is logged and the loop
     * simply does nothing.
     */
    private void resetPurchaseStatus() {
        PlayerItemList playerItemList = playerManager.getPlayerItemList();
        if (playerItemList == null) {
            Logger.e(TAG, "playerItemList is null");
            return;
        }

        if (playerItemList.getPlayerItems().size() == 0) {
            Logger.e(TAG, "playerItemList size is 0");
        }

        for (PlayerItem item : playerItemList.getPlayerItems()) {
            item.setPurchase(false);
        }
    }

    /**
     * Passes the current item as resolved by PlayerNotifyHelper, which may be null, together with
     * the list to the log helper.
     */
    private void sendLog(PlayerItemList playerItemList, @NonNull V016IfType if016Type, String playerId) {
        PlayerLogHelper.getInstance().sendLog(playerItemList, PlayerNotifyHelper.getCurrentPlayItem(playerItemList), if016Type, playerId);
    }

    /**
     * A FragmentActivity on top hosts the dialog directly without any needShow check; other cases
     * go through playerShowManInTheDiskDialog.
     */
    private void showManInTheDiskDialog() {
        Activity topActivity = TraversalManager.getInstance().getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            ManInTheDiskUtils.showPathOccupyDialog(CastUtils.cast(topActivity, FragmentActivity.class));
            return;
        }
        playerShowManInTheDiskDialog(topActivity);
    }

    /**
     * Called for codes 100001 and 100007 and on each network change. The first branch needs both
     * IPlayerNoteListener and FragmentActivity and lets the activity veto the dialog; other
     * non-null activities need a needShow entry; a null top activity falls back to mTopActivity.
     */
    private void showNetNoteDialog(@NonNull IPlayerInfo playerInfo) {
        Activity topActivity = TraversalManager.getInstance().getTopActivity();
        if ((topActivity instanceof IPlayerNoteListener) && topActivity instanceof FragmentActivity) {
            if (((IPlayerNoteListener) topActivity).enableShowNetNote()) {
                NetworkHelper.getInstance().showDialog(CastUtils.cast(topActivity, FragmentActivity.class), playerInfo.getChapterId(), new NetDialogCallback());
            }
        } else if (topActivity != null) {
            String activityName = topActivity.getClass().getCanonicalName();
            if (needShow.contains(activityName)) {
                NetworkHelper.getInstance().showDialog(CastUtils.cast(topActivity, FragmentActivity.class), playerInfo.getChapterId(), new NetDialogCallback());
            }
        } else {
            WeakReference<Activity> topActivityReference = mTopActivity;
            if (topActivityReference != null) {
                Activity weekOne = topActivityReference.get();
                if (weekOne != null) {
                    NetworkHelper.getInstance().showDialog(CastUtils.cast(weekOne, FragmentActivity.class), playerInfo.getChapterId(), new NetDialogCallback());
                }
            }
            Logger.w(TAG, "unKnow topActivity!");
        }
    }

    /**
     * Codes 100003, 100005 and 100006 show the order notice whatever hasOrder is, and 100004 shows
     * a toast instead of a notice. For codes not listed, nothing happens while playing; otherwise
     * hasOrder picks the order notice or an empty normal notice.
     */
    private void showNotifyOrToast(int resultCode, boolean hasOrder) {
        switch (resultCode) {
            case 100001:
                PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.content_screen_lock_player_mobile_net_auto_stop),
                        NotificationMsg.MsgType.NET_NOTE);
                Logger.w(TAG, "it is ResultCode.NEED_NOTE");
                break;
            case 100003:
            case 100005:
            case 100006:
                PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.content_screen_lock_player_need_to_buy),
                        NotificationMsg.MsgType.ORDER_NOTE);
                Logger.w(TAG, "it is need order");
                break;
            case 100004:
                ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_audio_player_network_error));
                break;
            case 100014:
                PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.reader_common_book_fence), NotificationMsg.MsgType.NORMAL_NOTE);
                break;
            case 100040:
                PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.hrwidget_book_on_off_shelf), NotificationMsg.MsgType.NORMAL_NOTE);
                break;
            case 100050:
                PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.hrwidget_book_on_offline), NotificationMsg.MsgType.NORMAL_NOTE);
                break;
            default:
                if (!PlayerManager.getInstance().isPlaying()) {
                    if (hasOrder) {
                        PlayerNotifyHelper.showNotify(false, ResUtils.getString(R.string.content_screen_lock_player_need_to_buy), NotificationMsg.MsgType.ORDER_NOTE);
                    } else {
                        PlayerNotifyHelper.showNotify(false, "", NotificationMsg.MsgType.NORMAL_NOTE);
                    }
                }
        }
    }

    /**
     * Login is required only when PluginUtils.isHimovieApp() is true, the top activity is not a
     * BaseActivity and the account check fails. topActivity is read before login, so after a
     * successful login the dialog targets the activity that was on top when ordering began.
     */
    private void showOrderDialog(@NonNull IPlayerInfo playerInfo) {
        Activity topActivity = TraversalManager.getInstance().getTopActivity();
        boolean needLogin =
            PluginUtils.isHimovieApp() && !(topActivity instanceof BaseActivity) && !LoginManager.getInstance().checkAccountState();
        if (needLogin) {
            LoginManager.getInstance().autoLogin(new LoginRequest(), new ILoginCallback() {
                @Override
                public void loginComplete(LoginResponse response) {
                    if (StringUtils.isEqual(LoginResponse.LoginResultCode.SUCCEED.getResultCode(), response.getResultCode())) {
                        doShowOrderDialog(playerInfo, topActivity);
                    } else {
                        ToastUtils.toastShortMsg(R.string.content_toast_need_login);
                    }
                }
            });
        } else {
            doShowOrderDialog(playerInfo, topActivity);
        }
    }

    /**
     * Fills the 104 log duration only once, as a decimal string, for example 183 becomes "183";
     * later updates leave it unchanged.
     */
    private void update104Duration(String playId, long dur) {
        Player104LogInfo player104LogInfo = Player104LogUtils.getInstance().getEvent(playId);
        if (player104LogInfo != null && StringUtils.isEmpty(player104LogInfo.getDuration())) {
            player104LogInfo.setDuration(dur + "");
        }
    }

    /**
     * Uses the device clock, unlike lastPlayTime, which comes from TimeSyncUtils.
     */
    private void update104PlayTime(String playId) {
        Player104LogInfo player104LogInfo = Player104LogUtils.getInstance().getEvent(playId);
        if (player104LogInfo != null) {
            player104LogInfo.setPlayTime(System.currentTimeMillis());
        }
    }

    /**
     * 设置播放音频顺序
     *
     * @param isPositive true 是顺序播放 false 反序播放
     */
    public void setAsc(boolean isPositive) {
        isAsc = isPositive;
        PlayerStateHelper.getInstance().setCurrentPlayerState(9);
    }

    /**
     * 设置topActivity
     *
     * @param activity 当前打开的activity
     */
    public void setTopActivity(Activity activity) {
        synchronized (PlayerAudioHelper.class) {
            if (activity != null) {
                needShow.add(activity.getClass().getCanonicalName());
                mTopActivity = new WeakReference<>(activity);
            }
        }
    }

    /**
     * One try block covers all the unregister calls, so an exception from an earlier one skips the
     * rest; it is logged with its cause.
     */
    public void unregister() {
        try {
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(this);
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).unregister(this);
            DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).unregister(this);
            if (mNetChangeNotify != null) {
                NetworkHelper.getInstance().unregisterNetChangeNotify();
            }
        } catch (Exception e) {
            Logger.e(TAG, "unregister error", e.getCause());
        }
    }

    /**
     * Inner class bound to this helper's playerManager. On result "0" it replays the current
     * chapter only if the chapter is unchanged and the rights show its serial as ordered, then
     * posts the book-right event even when that check fails; any other result is only logged.
     */
    public class UserBookRightCallback implements IGetUserBookRightCallBack {

        public String chapterId;

        public UserBookRightCallback(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent queryEvent, UserBookRight userBookRight, String resultCode) {
            if ("0".equals(resultCode)) {
                PlayerItemList playerItemList = playerManager.getPlayerItemList();
                PlayerItem playerItem = PlayerNotifyHelper.getCurrentPlayItem(playerItemList);
                if (playerItem != null && isSamePlayItem(playerItemList, chapterId) && UserRightCheckHelper
                        .checkHasOrdered(userBookRight, Integer.valueOf(playerItem.getChapterSerial()))) {
                    PlayerManager.getInstance().playCurrent();
                }
                GlobalEventBus.getInstance().getPublisher().post(new EventMessage().setAction("Audio_order_book_right").putExtra("book_right", true));
            } else {
                Logger.e(TAG, "onUserBookRightResult error, resultCode is " + resultCode);
            }
        }
    }

    /**
     * On each network change, offers the network notice for the current item; showNetNoteDialog's
     * host rules decide whether anything appears.
     */
    public class NetChangeNotify implements NetworkHelper.NetChangeNotify {

        private NetChangeNotify() {
        }

        @Override
        public void doChangeNotify() {
            PlayerItemInfo playerInfo = PlayerManager.getInstance().getCurrentPlayerItem();
            if (playerInfo != null) {
                showNetNoteDialog(playerInfo);
            }
        }
    }
}
