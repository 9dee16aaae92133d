package unnamed;

import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccessData;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * The user's access to the programs of the play list dialog's album: the list marks which it may play.
 */
public class ProgramAccessCallback implements HttpConfigManager.Callback<ProgramAccessData> {
    private final PlayProgramDialog dialog;

    public ProgramAccessCallback(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(ProgramAccessData result) {
        PlayProgramDialog.getAdapter(dialog).applyAccess(result.data);
    }

    @Override
    public void onFailure(int code, String message) {
        PlayProgramDialog.getAdapter(dialog).applyAccess(null);
    }
}
