/*
 * Sets the contract between the player presenter and its view. PlayerControls lists the calls the
 * view makes into the presenter, PlayerView lists the updates the presenter pushes back, and
 * LoadStatus names three load states.
 */
package com.huawei.reader.content.player;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.hrwidget.base.BaseUI;

public interface IBasePlayerUIContract {

    enum LoadStatus {
        LOADING,
        LOAD_FAIL,
        LOAD_SUCCESS
    }

    interface PlayerControls {
        /**
         * Each doRegister should be paired with unregister, which releases what doRegister
         * subscribed.
         */
        void doRegister();

        void unregister();

        void playPrevious();

        void playNext();

        void seekTo(int progress);

        void resumeOrPause();
    }

    interface PlayerView extends BaseUI {
        void refreshDataFromPlayer(PlayerItem currentPlayerItem, int buttonStatus);

        /**
         * BasePlayerPresenter passes the position first and the total second; on completion both
         * are the duration.
         */
        void refreshProcess(int buffedPosition, int duration);

        void setPlayBtnViewStatus(boolean isActP);

        void setPlayerLoadingStatus(boolean isLoading);

        void notifyOnLoadSuccess(@NonNull IPlayerInfo playerItem);

        void onCacheAvailable(final int cachePercent, int totalDuration);

        void refreshPlayerUI(PlayerItemList playerItemList);
    }
}
