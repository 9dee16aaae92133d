/*
 * Keeps a player view in step with the shared PlayerManager. doRegister subscribes this presenter
 * to four DispatchManager topics and to one event-bus action, then pushes the current play status;
 * unregister undoes both, and orderSubscriber is the only state held between those calls. User
 * controls are forwarded to PlayerManager, and the view is updated straight away. Player callbacks
 * are first checked against PlayerIdentityUtils by chapter id, and some also by player id. Only
 * then do they change the loading indicator, play button, progress or cache display.
 */
package com.huawei.reader.content.player;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.constant.ThreadMode;
import unnamed.DispatchMode;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.common.player.PlayerListener;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.common.player.model.PlayerItemInfo;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.content.service.IPlayerBookSwitchListener;
import com.huawei.reader.content.service.IPlayerServiceListener;
import com.huawei.reader.content.service.IPlayerSwitchListener;
import com.huawei.reader.content.service.PlayStatus;
import com.huawei.reader.content.service.PlayerDataHelper;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.ui.screenlock.utils.PlayerIdentityUtils;
import unnamed.FloatBarHelper;
import com.huawei.reader.hrwidget.base.BasePresenter;

public class BasePlayerPresenter<V extends IBasePlayerUIContract.PlayerView> extends BasePresenter<V> implements PlayerListener,
    IBasePlayerUIContract.PlayerControls, IPlayerBookSwitchListener, IPlayerServiceListener, IPlayerSwitchListener {

    /**
     * Holds the subscription made by registerOrderMessageReceiver; null means none is held, which
     * lets doRegister skip a second subscription and lets unregister release it once.
     */
    public Subscriber orderSubscriber;

    public BasePlayerPresenter(@NonNull V view) {
        super(view);
    }

    @Override
    public void doRegister() {
        Logger.i("Content_Audio_BasePlayerPresenter", "doRegister");
        // The same four topics must be passed to unregister, one by one, to undo this
        // registration.
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).register(DispatchMode.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.BOOK_SWITCH).register(DispatchMode.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).register(DispatchMode.MAIN, this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).register(DispatchMode.MAIN, this);
        registerOrderMessageReceiver();
        // Reads the status right away so the view shows a player that is already loading or
        // playing before any callback arrives.
        showPlayerStatus();
    }

    @Override
    public void unregister() {
        Logger.i("Content_Audio_BasePlayerPresenter", "unregister");
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER).unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.BOOK_SWITCH).unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYSWITCH).unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.PLAYER_SERVICE).unregister(this);
        // The null check lets unregister run twice or before doRegister, and resetting to null
        // lets a later doRegister subscribe again.
        if (orderSubscriber != null) {
            orderSubscriber.unregister();
            orderSubscriber = null;
        }
    }

    private void registerOrderMessageReceiver() {
        Logger.i("Content_Audio_BasePlayerPresenter", "registerOrderMessageReceiver");
        OrderMessageReceiver orderMessageReceiver = new OrderMessageReceiver();
        // While a subscriber is held, a repeated doRegister adds no second one.
        if (orderSubscriber == null) {
            orderSubscriber = GlobalEventBus.getInstance().getSubscriber(orderMessageReceiver);
            orderSubscriber.addAction("Audio_order_book_right");
            orderSubscriber.register();
        }
    }

    @Override
    public void playPrevious() {
        PlayerManager.getInstance().playPrevious();
        // The item is read back from the manager after the switch, so the view shows whatever item
        // the manager now holds.
        getView().refreshDataFromPlayer(PlayerManager.getInstance().getPlayerItem(), PlayerDataHelper.getButtonStatus());
    }

    @Override
    public void playNext() {
        PlayerManager.getInstance().playNext();
        getView().refreshDataFromPlayer(PlayerManager.getInstance().getPlayerItem(), PlayerDataHelper.getButtonStatus());
    }

    @Override
    public void seekTo(int position) {
        // The loading indicator set here is cleared later by notifyOnLoadSuccess, notifyOnPause,
        // notifyOnFailed or notifyOnBufferUpdate.
        getView().setPlayerLoadingStatus(true);
        PlayerManager.getInstance().seekTo(position);
    }

    @Override
    public void resumeOrPause() {
        // The button is set from the chosen action right away, without waiting for a player
        // callback.
        if (PlayerDataHelper.isPlaying()) {
            PlayerManager.getInstance().pause();
            getView().setPlayBtnViewStatus(false);
        } else {
            PlayerManager.getInstance().resume();
            getView().setPlayBtnViewStatus(true);
        }
    }

    private void showPlayerStatus() {
        PlayStatus status = PlayerManager.getInstance().getPlayStatus();
        // Only LOADING and PLAYING change the view; any other status just logs its ordinal and
        // leaves the view as it was.
        if (status == PlayStatus.LOADING) {
            getView().setPlayBtnViewStatus(false);
            getView().setPlayerLoadingStatus(true);
        } else if (status == PlayStatus.PLAYING) {
            getView().setPlayBtnViewStatus(true);
            getView().setPlayerLoadingStatus(false);
        } else {
            Logger.i("Content_Audio_BasePlayerPresenter", "showPlayerStatus, player status : " + status.ordinal());
        }
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo playerItem) {
        // Callbacks for another player or another chapter are dropped, so the view only reacts to
        // the item it shows.
        if (!PlayerIdentityUtils.isSamePlayerId(playerItem.getPlayerId())) {
            Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnFailed, is not same playerId");
            return;
        }
        if (!PlayerIdentityUtils.isSameChapterId(playerItem.getChapterId())) {
            Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnLoadSuccess, is not same chapterId");
            return;
        }
        Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnLoadSuccess");
        getView().setPlayerLoadingStatus(false);
        getView().setPlayBtnViewStatus(true);
    }

    @Override
    public void onCacheAvailable(@NonNull IPlayerInfo playerItem, final int cachePercent) {
        // Only the chapter id is checked here, not the player id.
        if (!PlayerIdentityUtils.isSameChapterId(playerItem.getChapterId())) {
            Logger.w("Content_Audio_BasePlayerPresenter", "onCacheAvailable is not same chapterId");
            return;
        }
        getView().onCacheAvailable(cachePercent, PlayerManager.getInstance().getDuration());
    }

    @Override
    public void notifyOnCompletion(@NonNull IPlayerInfo info) {
        if (!PlayerIdentityUtils.isSameChapterId(info.getChapterId())) {
            Logger.w("Content_Audio_BasePlayerPresenter", "notifyOnCompletion is not same chapterId");
            return;
        }
        // Progress is moved to the end: with duration D the call is refreshProcess(D, D). When the
        // manager has no item, only the button is reset.
        PlayerItem item = PlayerManager.getInstance().getPlayerItem();
        if (item != null) {
            getView().refreshProcess(PlayerManager.getInstance().getDuration(), PlayerManager.getInstance().getDuration());
            getView().onCacheAvailable(item.getCachePercent(), PlayerManager.getInstance().getDuration());
        }
        getView().setPlayBtnViewStatus(false);
    }

    @Override
    public void notifyOnFailed(@NonNull IPlayerInfo info, int errorCode) {
        Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnFailed");
        // The loading indicator is cleared before any filtering, so a failure for another chapter
        // also clears it; code 100010 also closes the float bar, whatever the chapter.
        getView().setPlayerLoadingStatus(false);
        if (errorCode == 100010) {
            Logger.w("Content_Audio_BasePlayerPresenter", "player load failed");
            FloatBarHelper.getInstance().setClosed(true);
        }
        if (!PlayerIdentityUtils.isSameChapterId(info.getChapterId())) {
            Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnFailed, is not same chapterId");
            return;
        }
        // For code 100007 the play button keeps its state; any other code for the current chapter
        // switches it to paused.
        if (errorCode == 100007) {
            Logger.i("Content_Audio_BasePlayerPresenter", "need note ,but has cached partly");
            return;
        }

        getView().setPlayBtnViewStatus(false);
    }

    @Override
    public void onSwitchNotify(PlayerItem playerItem) {
        if (playerItem != null) {
            // isStartPlay decides whether progress resets to 0 and whether loading is shown; the
            // cache display resets to 0 for every non-null item.
            boolean isStartPlay = playerItem.isStartPlay();
            Logger.i("Content_Audio_BasePlayerPresenter", "onSwitchNotify: " + isStartPlay);
            if (isStartPlay) {
                getView().refreshProcess(0, PlayerManager.getInstance().getDuration());
            }
            getView().refreshDataFromPlayer(playerItem, PlayerDataHelper.getButtonStatus());
            getView().onCacheAvailable(0, PlayerManager.getInstance().getDuration());
            getView().setPlayerLoadingStatus(isStartPlay);
        }
    }

    @Override
    public void notifyOnPause(@NonNull IPlayerInfo info) {
        if (!PlayerIdentityUtils.isSamePlayerId(info.getPlayerId())) {
            Logger.i("Content_Audio_BasePlayerPresenter", "notifyOnFailed, is not same playerId");
            return;
        }
        if (!PlayerIdentityUtils.isSameChapterId(info.getChapterId())) {
            Logger.w("Content_Audio_BasePlayerPresenter", "notifyOnPause is not same chapterId");
            return;
        }
        getView().setPlayBtnViewStatus(false);
        getView().setPlayerLoadingStatus(false);
    }

    @Override
    public void onServiceClosed() {
        Logger.i("Content_Audio_BasePlayerPresenter", "onServiceClosed");
        PlayerItemInfo playerItemInfo = PlayerManager.getInstance().getCurrentPlayerItem();
        if (playerItemInfo != null) {
            // Delegates to notifyOnPause, so the paused state is shown only if its player and
            // chapter checks pass.
            notifyOnPause(playerItemInfo);
        } else {
            Logger.e("Content_Audio_BasePlayerPresenter", "onServiceClosed, currentPlayerItem is null");
        }
    }

    @Override
    public void onBookSwitchNotify(String oldBookId, String newBookId) {
        Logger.i("Content_Audio_BasePlayerPresenter", "onBookSwitchNotify");
    }

    @Override
    public void notifyOnBufferUpdate(@NonNull IPlayerInfo playerItem, int buffedPosition, final int percent) {
        if (!PlayerIdentityUtils.isSameChapterId(playerItem.getChapterId())) {
            Logger.w("Content_Audio_BasePlayerPresenter", "notifyOnBufferUpdate is not same chapterId");
            return;
        }
        PlayerItem item = PlayerManager.getInstance().getPlayerItem();
        if (item == null) {
            Logger.w("Content_Audio_BasePlayerPresenter", "notifyOnBufferUpdate , playerItem is null");
            return;
        }
        // Besides the identity check, the chapter must also match the manager's current item; a
        // null item already returned above.
        if (!StringUtils.isEqual(playerItem.getChapterId(), item.getChapterId())) {
            Logger.w("Content_Audio_BasePlayerPresenter", "notifyOnBufferUpdate , not the same chapter");
            return;
        }

        // A buffer update for the current chapter clears loading, shows the playing state and
        // moves progress to buffedPosition.
        getView().setPlayerLoadingStatus(false);
        getView().setPlayBtnViewStatus(true);
        getView().refreshProcess(buffedPosition, PlayerManager.getInstance().getDuration());
        getView().onCacheAvailable(item.getCachePercent(), PlayerManager.getInstance().getDuration());
    }

    /**
     * As a non-static inner class it can reach the enclosing presenter's getView; its private
     * constructor leaves creation to the presenter.
     */
    public class OrderMessageReceiver implements IEventMessageReceiver {
        private OrderMessageReceiver() {
        }

        @Override
        public void onEventMessageReceive(EventMessage message) {
            if ("Audio_order_book_right".equals(message.getAction())) {
                Logger.i("Content_Audio_BasePlayerPresenter", "receive EVENT_BUS_BOOK_RIGHT_ACTION");
                // The extra defaults to false when missing, so only an explicit true refreshes the
                // view.
                boolean isActP = message.getBooleanExtra("book_right", false);
                if (isActP) {
                    PlayerItem itemInfo = PlayerManager.getInstance().getPlayerItem();
                    getView().refreshDataFromPlayer(itemInfo, PlayerDataHelper.getButtonStatus());
                    Logger.w("Content_Audio_BasePlayerPresenter", "order changed, refresh book right");
                }
            }
        }
    }

}
