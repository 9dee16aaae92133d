/*
 * Keeps a process-wide audio player state and pushes each change, along with progress and speed
 * updates, to the host handler obtained from HostManager. setCurrentPlayerState puts state 9 into
 * a separate one-shot slot and any other value into currentPlayerState, then calls
 * dispatchPlayerState. That method reports a pending 9 first, or otherwise the current state.
 * setPlayerStateByResultCode maps a playback failure code to a state, stores it through
 * setCurrentPlayerState and also sends it to JS via PlayerManager. Every host call is skipped,
 * with an optional error log, when no host handler is registered.
 */
package unnamed;

public class AudioPlayerStateHelper {

    /**
     * Last state other than 9; getCurrentPlayerState returns it, and every dispatch sends it
     * unless a pending 9 takes precedence.
     */
    public int currentPlayerState;
    public int extraPlayerState; // 只存放额外的playerStatus

    public AudioPlayerStateHelper() {
    }

    /**
     * The holder class creates the shared instance lazily: INSTANCE is built when the JVM first
     * initializes this class, and class initialization is thread-safe.
     */
    public static class InstanceHolder {
        public static final AudioPlayerStateHelper INSTANCE = new AudioPlayerStateHelper();

        public static AudioPlayerStateHelper getInstance() {
            return INSTANCE;
        }
    }

    public static AudioPlayerStateHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getCurrentPlayerState() {
        return currentPlayerState;
    }

    public void setCurrentPlayerState(int playerState) {
        // State 9 never overwrites currentPlayerState, so after it is reported
        // getCurrentPlayerState still returns the earlier state.
        if (playerState == 9) {
            this.extraPlayerState = playerState;
            AppLog2.i("Content_Audio_Player_PlayerStateHelper", "setCurrentPlayerState, extraPlayerState : " + playerState);
        } else {
            this.currentPlayerState = playerState;
        }
        // Dispatches on every call, even when the value is unchanged, so setting the same state
        // again still reaches the host.
        dispatchPlayerState();
    }

    public void setPlayerProgress(long progress) {
        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            // With no host, the error is logged only when isListenSDK() is true and isHimovieApp()
            // is false; in every case the progress is dropped.
            if (AppSignatureChecker.isListenSDK()) {
                if (!AppSignatureChecker.isHimovieApp()) {
                    AppLog2.e("Content_Audio_Player_PlayerStateHelper", "setPlayerProgress, hwHostHandler is null");
                }
            }
            return;
        }

        // A fresh ChapterPlayState snapshot is built for each update and passed along with the
        // value.
        final ChapterPlayState audioPlayerInfo = AudioPlayerUtil.createAudioPlayInfo();
        hostHandler.onPlayerProgressChanged(progress, audioPlayerInfo);
    }

    public void setPlayerSpeed(float speed) {
        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        if (hostHandler == null) {
            if (AppSignatureChecker.isListenSDK()) {
                AppLog2.e("Content_Audio_Player_PlayerStateHelper", "setPlayerSpeed, hwHostHandler is null");
            }
            return;
        }
        final ChapterPlayState audioPlayerInfo = AudioPlayerUtil.createAudioPlayInfo();
        // Speed is sent as an int percentage truncated toward zero: 1.5 becomes 150 and 0.75
        // becomes 75.
        hostHandler.onPlayerSpeedChanged((int) (speed * 100), audioPlayerInfo);
    }

    private void dispatchPlayerState() {
        HostHandler hostHandler = HostManager.getInstance().getHwHostHandler();
        ChapterPlayState audioPlayerInfo;
        // Without a host, a pending 9 in extraPlayerState is not cleared, so the next dispatch
        // that finds a host reports 9 and returns without sending the state set in that call.
        if (hostHandler == null) {
            if (AppSignatureChecker.isListenSDK()) {
                AppLog2.e("Content_Audio_Player_PlayerStateHelper", "playerStateChange, hwHostHandler is null");
            }
            return;
        }

        // 额外状态只上报一次，上报后清零
        if (extraPlayerState == 9) {
            audioPlayerInfo = AudioPlayerUtil.createAudioPlayInfo();
            hostHandler.onPlayerStatusChanged(extraPlayerState, audioPlayerInfo);
            extraPlayerState = 0;
            return;
        }

        // Only states 1, 2, 4, 5, 6 and 7 carry a ChapterPlayState; any other state, such as 0 or
        // 3, is sent with null info.
        if (currentPlayerState == 1
                || currentPlayerState == 2
                || currentPlayerState == 4
                || currentPlayerState == 5
                || currentPlayerState == 6
                || currentPlayerState == 7) {
            audioPlayerInfo = AudioPlayerUtil.createAudioPlayInfo();
        } else {
            audioPlayerInfo = null;
        }
        hostHandler.onPlayerStatusChanged(currentPlayerState, audioPlayerInfo);
    }

    /**
     * 根据播放失败的resultCode，设置此时的状态
     * <p>
     * 不需要调用dispatchPlayerState，因为setCurrentPlayerState里面会调用
     * <p>
     * 其他的resultCode统一设置成状态4
     */
    public void setPlayerStateByResultCode(int resultCode) {
        int errorPlayerState;
        final String errorLog;
        // Every handled code except 40020705 stores its mapped state, which dispatches to the
        // host, and then notifies JS separately: 40020701 maps to 6, 40020702/07/08 map to 5, and
        // 40020706 and unknown codes map to 4.
        switch (resultCode) {
            case 40020701: {
                errorPlayerState = 6;
                setCurrentPlayerState(errorPlayerState);
                PlayerManager.getInstance().sendPlayerStatusToJS(errorPlayerState);
                return;
            }
            case 40020702:
            case 40020707:
            case 40020708: {
                errorPlayerState = 5;
                setCurrentPlayerState(errorPlayerState);
                PlayerManager.getInstance().sendPlayerStatusToJS(errorPlayerState);
                return;
            }
            case 40020703: {
                errorPlayerState = 7;
                // Code 40020703 is ignored while PlayerManager reports playback in progress, so
                // neither the state nor JS changes.
                if (PlayerManager.getInstance().isPlaying()) {
                    return;
                }
                setCurrentPlayerState(errorPlayerState);
                PlayerManager.getInstance().sendPlayerStatusToJS(errorPlayerState);
                return;
            }
            case 40020705: {
                // This code changes no state and sends nothing; it only reaches the error log
                // below.
                errorLog = "cache enough can play but need note mobile network";
                break;
            }
            case 40020706: {
                errorPlayerState = 4;
                setCurrentPlayerState(errorPlayerState);
                PlayerManager.getInstance().sendPlayerStatusToJS(errorPlayerState);
                return;
            }
            default: {
                errorPlayerState = 4;
                setCurrentPlayerState(errorPlayerState);
                PlayerManager.getInstance().sendPlayerStatusToJS(errorPlayerState);
                errorLog = "notifyOnFailed resultCode:" + resultCode;
                break;
            }
        }
        // Reached only from 40020705 and the default branch, the only paths that assign errorLog.
        AppLog2.e("Content_Audio_Player_PlayerStateHelper", errorLog);
    }
}
