package com.huawei.reader.content.presenter.contract;

import android.content.Context;

import com.huawei.reader.content.player.IBasePlayerUIContract;
import com.huawei.reader.http.bean.PlayerInfo;

/**
 * What the lock-screen player page asks of its presenter, beside the player controls.
 */
public interface PlayerPresenterContract extends IBasePlayerUIContract.PlayerControls {
    PlayerInfo getPlayerInfo();

    boolean isHasNet();

    void gotoAudioPlayerActivity(Context context, boolean isNeedAutoClose);
}
