package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.qtsdk.player.QTPlayer;

/**
 * The player's answer to preparing a downloaded program from its file: prepared, PlayKT carries on
 * (afterPreparePlay); failed, the program is back to IDLE and the user is told.
 */
public class LocalPrepareCallback implements QTPlayer.Callback {
    private final ProgramData programData;

    public LocalPrepareCallback(ProgramData programData) {
        this.programData = programData;
    }

    @Override
    public void done(boolean success) {
        if (success) {
            PlayKT.INSTANCE.afterPreparePlay();
            return;
        }
        AppLogger.logError("PlayKT could not prepare the file of program " + programData.id);
        OnlinePrepareCallback.failed();
    }
}
