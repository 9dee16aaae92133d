/*
 * Presenter for the audio float bar, which drives the bar's load state and visibility from the
 * shared PlayerManager. loadPlayerItemList reports success at once when the player's current item
 * list already fits the book. Otherwise it shows LOADING and starts playback with a fresh
 * ItemListCallback, which turns the first list result into LOAD_SUCCESS or LOAD_FAIL. cancel()
 * marks that callback so results that arrive later are ignored. The player overrides close the bar
 * on one failure code, clear the closed flag in PlaybackStateHolder on a switch, and let the bar
 * show again after next or previous.
 */
package com.huawei.reader.content.presenter;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.player.BasePlayerPresenter;
import com.huawei.reader.content.player.IBasePlayerUIContract;
import com.huawei.reader.content.player.PlayerUtils;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.ui.api.floatbar.IAudioFloatBarPresenter;
import com.huawei.reader.content.ui.api.floatbar.IAudioFloatBarView;
import com.huawei.reader.content.utils.PlaybackStateHolder;
import com.huawei.reader.http.bean.PlayerInfo;
import unnamed.Cancelable;

public class AudioFloatBarPresenter extends BasePlayerPresenter<IAudioFloatBarView> implements IAudioFloatBarPresenter {
    /**
     * Latest callback from loadPlayerItemList. It stays null until a load actually goes to the
     * player, because the valid-list path never sets it.
     */
    public ItemListCallback itemListCallback;

    public AudioFloatBarPresenter(@NonNull IAudioFloatBarView view) {
        super(view);
    }

    @Override
    public void cancel() {
        Logger.i("Content_Audio_AudioFloatBarPresenter", "cancel");
        ItemListCallback itemListCallback2 = this.itemListCallback;
        if (itemListCallback2 != null) {
            itemListCallback2.cancel();
        }
    }

    @Override
    public void loadPlayerItemList(@NonNull PlayerInfo playerInfo) {
        // Checks the singleton's existing list against this book id. When it passes, no request is
        // made and the previous callback, if any, is left untouched.
        if (PlayerUtils.isPlayerItemListValid(PlayerManager.getInstance().getPlayerItemList(), playerInfo.getBookId(), "Content_Audio_AudioFloatBarPresenter")) {
            Logger.i("Content_Audio_AudioFloatBarPresenter", "playerItemList is valid");
            getView().setLoadStatus(IBasePlayerUIContract.LoadStatus.LOAD_SUCCESS);
            return;
        }
        getView().setLoadStatus(IBasePlayerUIContract.LoadStatus.LOADING);
        // A new callback per request means the canceled flag of an earlier request does not carry
        // over.
        this.itemListCallback = new ItemListCallback();
        PlayerManager.getInstance().play(playerInfo, WhichToPlayer.QUICK_PLAY_BTN, this.itemListCallback);
    }

    @Override
    public void notifyOnFailed(@NonNull IPlayerInfo iPlayerInfo, int resultCode) {
        Logger.i("Content_Audio_AudioFloatBarPresenter", "notifyOnFailed");
        // Only result code 100010 closes the bar and marks playback closed. Every code, including
        // this one, is still passed to the base presenter afterward.
        if (resultCode == 100010) {
            Logger.w("Content_Audio_AudioFloatBarPresenter", "player load failed");
            PlaybackStateHolder.getInstance().setClosed(true);
            getView().closeAudioFloatBar();
        }
        super.notifyOnFailed(iPlayerInfo, resultCode);
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo iPlayerInfo) {
        getView().notifyOnLoadSuccess(iPlayerInfo);
        super.notifyOnLoadSuccess(iPlayerInfo);
    }

    @Override
    public void onSwitchNotify(PlayerItem playerItem) {
        super.onSwitchNotify(playerItem);
        // A null item leaves the closed flag as it was.
        if (playerItem != null) {
            PlaybackStateHolder.getInstance().setClosed(false);
        }
    }

    @Override
    public void playNext() {
        super.playNext();
        // Runs after the base presenter has moved the player, so the bar is re-enabled for the new
        // item.
        getView().canShowAudioFloatBar(true);
    }

    @Override
    public void playPrevious() {
        super.playPrevious();
        getView().canShowAudioFloatBar(true);
    }

    /**
     * One-shot listener: after reporting its first result it cancels itself, so later list
     * callbacks change nothing.
     */
    public class ItemListCallback implements PlayerItemListCallback, Cancelable {
        /**
         * Set either by the presenter's cancel() or by this callback after it reports.
         */
        public boolean canceled;

        private ItemListCallback() {
        }

        @Override
        public void cancel() {
            this.canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return this.canceled;
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            Logger.i("Content_Audio_AudioFloatBarPresenter", "onGetPlayerItemListBack");
            if (!isCanceled()) {
                AudioFloatBarPresenter.this.getView().setLoadStatus(IBasePlayerUIContract.LoadStatus.LOAD_SUCCESS);
                cancel();
            }
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMessage) {
            Logger.e("Content_Audio_AudioFloatBarPresenter", "onGetPlayerItemListError errCode : " + errorCode + " errMsg : " + errorMessage);
            // Error and network failure both map to LOAD_FAIL, and both are ignored once canceled.
            if (!isCanceled()) {
                AudioFloatBarPresenter.this.getView().setLoadStatus(IBasePlayerUIContract.LoadStatus.LOAD_FAIL);
                cancel();
            }
        }

        @Override
        public void onNetworkError() {
            Logger.w("Content_Audio_AudioFloatBarPresenter", "onGetPlayerItemListError, network error");
            if (!isCanceled()) {
                AudioFloatBarPresenter.this.getView().setLoadStatus(IBasePlayerUIContract.LoadStatus.LOAD_FAIL);
                cancel();
            }
        }
    }
}
