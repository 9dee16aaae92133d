package unnamed;

import events.PlayerEventListener;

import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.play.model.PlayModel;

import state.PlayerState;

/**
 * Follows the player for PlayKT: each state change goes into the play model and to PlayKT's playback
 * listeners (a refused program stays FORBID). At the end of a program the play history is saved and,
 * unless a single program was played, the next one starts.
 */
public class PlayerEventHandler implements PlayerEventListener {
    @Override
    public void onPlayerStateChanged(PlayerState state) {
        PlayModel playModel = PlayKT.INSTANCE.getPlayModel();
        if (playModel.getPlaybackState() == PlaybackState.FORBID) {
            return;
        }
        PlaybackState playbackState = PlayKT.INSTANCE.getPlayState();
        playModel.setPlaybackState(playbackState);
        for (PlaybackListener listener : new java.util.ArrayList<>(PlayKT.listenerList)) {
            try {
                listener.onPlaybackStateChanged(playbackState);
            } catch (Throwable e) {
                ErrorHandler.handle(e);
            }
        }
        if (state == PlayerState.ENDED) {
            PlayKT.INSTANCE.updateAudioHistory();
            if (!PlayKT.isSinglerPlay) {
                PlayKT.INSTANCE.next();
            }
        }
    }
}
