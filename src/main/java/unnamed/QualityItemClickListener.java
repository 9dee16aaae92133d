package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import fm.qingting.customize.huaweireader.ui.usercenter.QingtingFMActivity;

/**
 * Picks the play or download quality in the quality sheet of the audio settings: the first option
 * is high quality, the second standard. The choice is stored in PlaySpeedConfig, shown on the
 * settings page, and the sheet closes.
 */
public class QualityItemClickListener implements AdapterView.OnItemClickListener {
    /** QingtingFMActivity.PLAY_QUALITY: the sheet sets the play quality. */
    private static final int PLAY_QUALITY = 0;

    private final QingtingFMActivity activity;

    private final Dialog dialog;

    public QualityItemClickListener(QingtingFMActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean highQuality = position == 0;
        String optionText = activity.qualityOptions != null && position >= 0
                && position < activity.qualityOptions.length ? activity.qualityOptions[position] : null;
        if (activity.qualityTarget == PLAY_QUALITY) {
            activity.playHighQuality = highQuality;
            PlaySpeedConfig.getInstance().setPlayHighQuality(highQuality);
            if (optionText != null && activity.playQualityText != null) {
                activity.playQualityText.setText(optionText);
            }
        } else {
            activity.downloadHighQuality = highQuality;
            PlaySpeedConfig.getInstance().setDownloadHighQuality(highQuality);
            if (optionText != null && activity.downloadQualityText != null) {
                activity.downloadQualityText.setText(optionText);
            }
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
