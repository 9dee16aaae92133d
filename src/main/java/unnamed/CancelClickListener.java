package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * The close button of the play list dialog.
 */
public class CancelClickListener implements View.OnClickListener {
    private final PlayProgramDialog dialog;

    public CancelClickListener(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
