package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * Signing out (login_out_account) locks the bought programs of the play list dialog again: its access
 * is read anew (cleared while signed out).
 */
public class LoginOutEventCallback extends FunctionHasParamNoResult<Object> {
    private final PlayProgramDialog dialog;

    public LoginOutEventCallback(PlayProgramDialog dialog, String functionName) {
        super(functionName);
        this.dialog = dialog;
    }

    @Override
    public void function(Object param) {
        PlayProgramDialog.invokeLoadProgramAccess(dialog);
    }
}
