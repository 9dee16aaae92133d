/*
 * Drives the lock-screen audio player view: it turns player callbacks and network changes into
 * updates of the view's network indicator, purchase state, hints and play button, and passes user
 * controls on to the shared PlayerManager. The netChangeListener is attached to NetworkHelper in
 * doRegister and detached in unregister, so network callbacks reach the view only between those
 * calls. Each failure for the current chapter recomputes purchaseRequired, which later makes
 * seekTo ask the manager to show a login page, while resuming, previous and next clear that
 * request. gotoAudioPlayerActivity builds a play intent for the current book, hands it to the
 * launch service and finishes the calling activity.
 */
package com.huawei.reader.content.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.player.model.IPlayerInfo;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.model.bean.PlayerItem;
import com.huawei.reader.content.player.BasePlayerPresenter;
import com.huawei.reader.content.presenter.contract.PlayerPresenterContract;
import com.huawei.reader.content.service.NetworkHelper;
import com.huawei.reader.content.service.PlayerConstants;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.PlayerDataHelper;
import com.huawei.reader.content.ui.api.ScreenLockView;
import com.huawei.reader.content.ui.screenlock.utils.PlayerIdentityUtils;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.launch.api.ILaunchService;
import unnamed.ComponentManager;

import java.util.Locale;

/**
 * 锁屏播放界面的Presenter
 *
 */
public class ScreenLockPlayerPresenter extends BasePlayerPresenter<ScreenLockView> implements PlayerPresenterContract {
    private static final String TAG = "Content_ScreenLockPlayerPresenter";

    /**
     * Recomputed by notifyOnFailed for the current chapter: reset to false, then true only for
     * codes 100003, 100005 and 100006; read only by seekTo, and a successful load does not clear
     * it.
     */
    public boolean purchaseRequired;

    /**
     * Registered in doRegister; onChange relays each status to the view, and playerStopHint shows
     * the same auto-stop hint used for codes 100001 and 100007.
     */
    public NetworkHelper.NetStatusListener netChangeListener = new NetworkHelper.NetStatusListener() {
        @Override
        public void onChange(NetworkHelper.NetStatus status) {
            getView().netChange(status);
        }

        @Override
        public void playerStopHint() {
            showNetErrorHint();
        }
    };

    public ScreenLockPlayerPresenter(@NonNull ScreenLockView view) {
        super(view);
    }

    /**
     * Mobile is checked before Wi-Fi, so when both report connected the view gets MOBILE; with
     * neither it gets NET_ERROR.
     */
    private void updateNetStatus() {
        if (NetworkStartup.isMobileConn()) {
            getView().netChange(NetworkHelper.NetStatus.MOBILE);
        } else if (NetworkStartup.isWifiConn()) {
            getView().netChange(NetworkHelper.NetStatus.WIFI);
        } else {
            getView().netChange(NetworkHelper.NetStatus.NET_ERROR);
        }
    }

    @Override
    public void doRegister() {
        Logger.i(TAG, "doRegister");
        // Base registration runs before the network listener is added.
        super.doRegister();
        NetworkHelper.getInstance().addNetChangeListener(netChangeListener);
    }

    @Override
    public void unregister() {
        Logger.i(TAG, "release");
        super.unregister();
        NetworkHelper.getInstance().removeNetChangeListener();
    }

    private void showNetErrorHint() {
        Logger.w(TAG, "netErrorHint");
        getView().playerStopHint(R.string.content_screen_lock_player_mobile_net_auto_stop);
    }

    @Override
    public void notifyOnFailed(@NonNull IPlayerInfo playerInfo, int errorCode) {
        super.notifyOnFailed(playerInfo, errorCode);
        // Failures for another chapter get only the base handling, leaving purchaseRequired and
        // the view untouched.
        if (!PlayerIdentityUtils.isSameChapterId(playerInfo.getChapterId())) {
            return;
        }
        // Reset first so that only the purchase branches leave it true; e.g. a 100004 failure
        // after a 100003 one clears the earlier requirement.
        purchaseRequired = false;
        switch (errorCode) {
            case 100001:
            case 100007:
                Logger.i(TAG, "need using network");
                getView().playerStopHint(R.string.content_screen_lock_player_mobile_net_auto_stop);
                getView().setPurchaseState(false);
                break;
            case 100003:
                Logger.i(TAG, "need order");
                purchaseRequired = true;
                getView().setPurchaseState(true);
                // Online, the login page is requested and the view opens the full audio player
                // with auto-close; offline, the view only shows the network error.
                if (isHasNet()) {
                    updateShowLoginPage(true);
                    getView().gotoAudioPlayerActivity(true);
                } else {
                    getView().netChange(NetworkHelper.NetStatus.NET_ERROR);
                }
                break;
            case 100005:
            case 100006:
                Logger.i(TAG, "need auto pay");
                purchaseRequired = true;
                getView().setPurchaseState(true);
                // Unlike 100003, these codes never open the player screen; they mark the purchase
                // state and show a network error only when offline.
                if (!isHasNet()) {
                    getView().netChange(NetworkHelper.NetStatus.NET_ERROR);
                }
                break;
            case 100004:
                Logger.i(TAG, "net error");
                getView().netChange(NetworkHelper.NetStatus.NET_ERROR);
                getView().setPurchaseState(false);
                break;
            case 100011:
                Logger.i(TAG, "insufficient storage");
                getView().playerStopHint(R.string.player_space_not_enough);
                getView().setPurchaseState(false);
                break;
            // Any other code clears the purchase state without a hint.
            default:
                getView().setPurchaseState(false);
                break;
        }
    }

    @Override
    public void notifyOnLoadSuccess(@NonNull IPlayerInfo playerInfo) {
        super.notifyOnLoadSuccess(playerInfo);
        // Only a load of the current chapter clears the purchase mark and refreshes the network
        // indicator.
        if (PlayerIdentityUtils.isSameChapterId(playerInfo.getChapterId())) {
            getView().setPurchaseState(false);
            updateNetStatus();
        }
    }

    @Override
    public void notifyOnBufferUpdate(@NonNull IPlayerInfo playerInfo, int percentage, int duration) {
        super.notifyOnBufferUpdate(playerInfo, percentage, duration);
        PlayerItem playItem = PlayerManager.getInstance().getPlayerItem();
        // The network indicator is refreshed only when the update is for the current chapter and
        // the manager has a player item.
        if (PlayerIdentityUtils.isSameChapterId(playerInfo.getChapterId()) && playItem != null) {
            updateNetStatus();
        }
    }

    @Override
    public void resumeOrPause() {
        // The branch follows PlayerDataHelper's playing state; only the resume branch clears the
        // login page request.
        if (PlayerDataHelper.isPlaying()) {
            PlayerManager.getInstance().pause();
            getView().setPlayBtnViewStatus(false);
        } else {
            // Resumes with auto-play requested and the lock screen as the play source.
            PlayerManager.getInstance().resume(true, WhichToPlayer.SCREEN_LOCK);
            getView().setPlayBtnViewStatus(true);
            updateShowLoginPage(false);
        }
    }

    @Override
    public void seekTo(int position) {
        // With a pending purchase, the login page is requested before the base seek runs.
        if (purchaseRequired) {
            updateShowLoginPage(true);
        }
        super.seekTo(position);
    }

    @Override
    public void playPrevious() {
        super.playPrevious();
        // Switching chapters drops any login page request left by a purchase failure; the same
        // applies in playNext.
        updateShowLoginPage(false);
    }

    @Override
    public void playNext() {
        super.playNext();
        updateShowLoginPage(false);
    }

    private void updateShowLoginPage(boolean showLoginPage) {
        PlayerManager.getInstance().setShowLoginPage(showLoginPage);
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        // Converts the manager's current item list on each call.
        return PlayerInfoConverter.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
    }

    @Override
    public boolean isHasNet() {
        // True when either a mobile or a Wi-Fi connection is reported.
        return NetworkStartup.isMobileConn() || NetworkStartup.isWifiConn();
    }

    @Override
    public void gotoAudioPlayerActivity(Context context, boolean isNeedAutoClose) {
        if (context == null) {
            Logger.e(TAG, "context is null");
            return;
        }
        // When nothing is playing, buildPlayIntent returns an empty Intent and that is still
        // passed on; with no launch service registered nothing is started.
        SafeIntent safeIntent = new SafeIntent(buildPlayIntent(isNeedAutoClose));
        ILaunchService launchService = ComponentManager.getService(ILaunchService.class);
        if (launchService != null) {
            launchService.startLauncherActivity(context, safeIntent);
        }
        // The calling activity is finished whether or not a launch service was found.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * The URI carries the lock-screen play source, the current book id and the auto-close flag,
     * formatted with Locale.ROOT so the number and boolean text does not depend on the device
     * locale.
     */
    private Intent buildPlayIntent(boolean isNeedAutoClose) {
        PlayerItem playItem = PlayerManager.getInstance().getPlayerItem();
        if (playItem == null) {
            Logger.e(TAG, "playerItem is null");
            return new Intent();
        }
        String urlStr = String.format(Locale.ROOT, PlayerConstants.PLAYER_URI_FORMAT,
                20100007,
                WhichToPlayer.SCREEN_LOCK.getPlaySource(), playItem.getBookId(), isNeedAutoClose);
        Intent intent = new Intent("com.huawei.hwread.PLAY_AUDIO", Uri.parse(urlStr));
        // Starts the player in a new task and, if it already exists there, clears the activities
        // above it instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

        return intent;
    }
}
