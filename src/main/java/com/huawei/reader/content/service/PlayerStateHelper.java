/*
 * Keeps one process-wide player state and forwards state, progress and speed changes to the host
 * handler from ListenSDKConfig, attaching an AudioPlayInfo snapshot built by PlayerDataHelper.
 * setCurrentPlayerState stores the new state and then calls playerStateChange. State 9 goes into a
 * separate field, is reported once and is reset to 0, so currentPlayerState is left untouched.
 * setPlayerStateByResultCode turns playback result codes into states and also sends each state to
 * JS through PlayerManager. Each report is dropped when no host handler is registered, and the
 * error is logged only when running as the listen SDK.
 */
package com.huawei.reader.content.service;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.listen.bean.AudioPlayInfo;
import com.huawei.reader.common.listen.callback.HwHostHandler;
import com.huawei.reader.common.listen.config.ListenSDKConfig;
import com.huawei.reader.utils.appinfo.PluginUtils;

public class PlayerStateHelper {
    public static final String TAG = "Content_PlayerStateHelper";

    /**
     * Multiplier that turns the float speed ratio into the integer sent to the host, so 1.5f is
     * sent as 150.
     */
    public static final int PLAY_SPEED = 100;

    /**
     * Last state other than 9; it is returned by getCurrentPlayerState and reported on every
     * change that is not a pending 9.
     */
    public int currentPlayerState;

    /**
     * Holds 9 between setCurrentPlayerState and its report and is 0 the rest of the time, so the
     * check in playerStateChange matches only once per 9.
     */
    public int extraPlayerState;

    private PlayerStateHelper() {
    }

    public static PlayerStateHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Static holder: INSTANCE is created when this class is first initialised, which the JVM does
     * once and under its class-initialisation lock.
     */
    public static class InstanceHolder {
        public static final PlayerStateHelper INSTANCE = new PlayerStateHelper();

        public static PlayerStateHelper get() {
            return INSTANCE;
        }
    }

    public int getCurrentPlayerState() {
        return currentPlayerState;
    }

    private void playerStateChange() {
        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler == null) {
            if (PluginUtils.isListenSDK()) {
                Logger.e(TAG, "playerStateChange, hwHostHandler is null");
            }
            return;
        }

        // state 9 is reported once with play info and then reset
        if (extraPlayerState == 9) {
            AudioPlayInfo info = PlayerDataHelper.createAudioPlayInfo();
            hwHostHandler.onPlayerStatusChanged(extraPlayerState, info);
            extraPlayerState = 0;
            return;
        }

        AudioPlayInfo info;
        // States 1, 2, 4, 5, 6 and 7 carry a fresh play-info snapshot; any other value, such as 0
        // or 3, is reported with null info.
        switch (currentPlayerState) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
                info = PlayerDataHelper.createAudioPlayInfo();
                break;
            default:
                info = null;
                break;

        }
        hwHostHandler.onPlayerStatusChanged(currentPlayerState, info);
    }

    public void setCurrentPlayerState(int playerState) {
        // state 9 is kept apart so that the current state is not overwritten
        if (playerState == 9) {
            extraPlayerState = playerState;
            Logger.i(TAG, "setCurrentPlayerState, extraPlayerState : " + playerState);
        } else {
            currentPlayerState = playerState;
        }
        // Reports immediately, so a call with 9 sends 9 and clears it, and the next call reports
        // currentPlayerState as before.
        playerStateChange();
    }

    public void setPlayerProgress(long duration) {
        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler == null) {
            if (PluginUtils.isListenSDK()) {
                Logger.e(TAG, "setPlayerProgress, hwHostHandler is null");
            }
            return;
        }
        // Each progress report builds a new play-info snapshot, so the host sees data current at
        // the time of the call.
        AudioPlayInfo info = PlayerDataHelper.createAudioPlayInfo();
        hwHostHandler.onPlayerProgressChanged(duration, info);
    }

    public void setPlayerSpeed(float speed) {
        HwHostHandler hwHostHandler = ListenSDKConfig.getInstance().getHwHostHandler();
        if (hwHostHandler == null) {
            if (PluginUtils.isListenSDK()) {
                Logger.e(TAG, "setPlayerSpeed, hwHostHandler is null");
            }
            return;
        }
        AudioPlayInfo info = PlayerDataHelper.createAudioPlayInfo();
        // The cast truncates toward zero, so 0.755f becomes 75.5 and is sent as 75.
        hwHostHandler.onPlayerSpeedChanged((int) (speed * PLAY_SPEED), info);
    }

    /**
     * Maps a playback result code to a state, records it through setCurrentPlayerState (which also
     * notifies the host) and sends the same state to JS.
     */
    public void setPlayerStateByResultCode(int resultCode) {
        switch (resultCode) {
            case 100001:
                setCurrentPlayerState(6);
                PlayerManager.getInstance().sendPlayerStatusToJS(6);
                break;
            case 100002:
                setCurrentPlayerState(4);
                PlayerManager.getInstance().sendPlayerStatusToJS(4);
                break;
            case 100003:
            case 100005:
            case 100006:
                setCurrentPlayerState(5);
                PlayerManager.getInstance().sendPlayerStatusToJS(5);
                break;
            case 100004:
                // Code 100004 changes the state only when PlayerManager reports that playback has
                // stopped; while playing it is ignored.
                if (!PlayerManager.getInstance().isPlaying()) {
                    setCurrentPlayerState(7);
                    PlayerManager.getInstance().sendPlayerStatusToJS(7);
                }
                break;
            case 100007:
                // Code 100007 is only logged, and the current state is kept.
                Logger.e(TAG, "cache enough can play but need note mobile network");
                break;
            default:
                // Any unlisted code is treated like 100002, state 4, and the code is logged.
                setCurrentPlayerState(4);
                PlayerManager.getInstance().sendPlayerStatusToJS(4);
                Logger.e(TAG, "notifyOnFailed resultCode:" + resultCode);
                break;
        }
    }
}
