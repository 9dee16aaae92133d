package com.huawei.reader.content.callback.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.utils.UserRightCheckHelper;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;

/**
 * Book right answer after a chapter was ordered from the player: once the right covers the chapter
 * the player still stands on, that chapter is played (as PlayerAudioHelper does after its own
 * order). Nothing plays without the right.
 */
public class PlayerBookRightCallback implements IGetUserBookRightCallBack {
    private static final String TAG = "Content_Audio_PlayerBookRightCallback";

    protected final PlayerInfo playerInfo;

    public PlayerBookRightCallback(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errCode) {
        if (!SUCCESSED.equals(errCode) || playerInfo == null) {
            Logger.w(TAG, "onUserBookRightResult, no right, code: " + errCode);
            return;
        }
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        if (playerItem != null && StringUtils.isEqual(playerItem.getChapterId(), playerInfo.getChapterId())
            && UserRightCheckHelper.checkHasOrdered(userBookRight, playerItem.getChapterSerial())) {
            PlayerManager.getInstance().playCurrent();
        }
    }
}
