package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * A purchase (has_pay_success, with the album id) of the play list dialog's album unlocks what was
 * bought: the dialog's access is read anew.
 */
public class PaySuccessEventCallback extends FunctionHasParamNoResult<Object> {
    private final PlayProgramDialog dialog;

    public PaySuccessEventCallback(PlayProgramDialog dialog, String functionName) {
        super(functionName);
        this.dialog = dialog;
    }

    @Override
    public void function(Object albumId) {
        if (albumId == null || String.valueOf(PlayProgramDialog.getAlbumId(dialog)).equals(String.valueOf(albumId))) {
            PlayProgramDialog.invokeLoadProgramAccess(dialog);
        }
    }
}
