package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.PlaybackState;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.qtsdk.player.QTPlayer;

import java.util.ArrayList;

/**
 * The player's answer to preparing a program from the host: prepared, PlayKT carries on
 * (afterPreparePlay: saved progress, play list); failed, the program is back to IDLE and the user is
 * told.
 */
public class OnlinePrepareCallback implements QTPlayer.Callback {
    private final ProgramData programData;

    public OnlinePrepareCallback(ProgramData programData) {
        this.programData = programData;
    }

    @Override
    public void done(boolean success) {
        if (success) {
            PlayKT.INSTANCE.afterPreparePlay();
            return;
        }
        AppLogger.logError("PlayKT could not prepare program " + programData.id);
        failed();
    }

    /** The program could not be prepared: IDLE for the model and the listeners, and a toast. */
    static void failed() {
        PlayKT.INSTANCE.getPlayModel().setPlaybackState(PlaybackState.IDLE);
        for (PlaybackListener listener : new ArrayList<>(PlayKT.listenerList)) {
            try {
                listener.onPlaybackStateChanged(PlaybackState.IDLE);
            } catch (Throwable e) {
                ErrorHandler.handle(e);
            }
        }
        ToastHelper.getInstance().show(fm.qingting.customize.huaweireader.common.Const.NET_ERROR_RETRY);
    }
}
