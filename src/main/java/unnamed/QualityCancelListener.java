package unnamed;

import android.app.Dialog;
import android.view.View;

import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * Closes the quality sheet of the audio settings without a change.
 */
public class QualityCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public QualityCancelListener(QingtingFMActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
