package com.huawei.reader.content.ui.api;

import androidx.annotation.StringRes;

import com.huawei.reader.content.player.IBasePlayerUIContract;
import com.huawei.reader.content.service.NetworkHelper;

/**
 * The lock-screen player page as ScreenLockPlayerPresenter drives it.
 */
public interface ScreenLockView extends IBasePlayerUIContract.PlayerView {
    void netChange(NetworkHelper.NetStatus netStatus);

    /**
     * Shows why playback stopped.
     */
    void playerStopHint(@StringRes int stopReason);

    void setPurchaseState(boolean needPurchase);

    /**
     * Leaves the lock screen for the full player page; toLogin asks that page to show sign-in.
     */
    void gotoAudioPlayerActivity(boolean toLogin);
}
