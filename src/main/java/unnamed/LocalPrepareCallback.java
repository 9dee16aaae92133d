package unnamed;

import fm.qingting.customize.huaweireader.common.model.program.ProgramData;

/**
 * The player's answer to preparing a downloaded program from its file, taken as for a program from the host
 * (OnlinePrepareCallback): prepared, PlayKT carries on (afterPreparePlay); failed, the program is back to IDLE
 * and the user is told.
 */
public class LocalPrepareCallback extends OnlinePrepareCallback {
    public LocalPrepareCallback(ProgramData programData) {
        super(programData);
    }
}
