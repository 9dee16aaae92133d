package unnamed;

import android.content.Intent;
import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * The download button of the player page: downloads the programme (or asks to buy it first). The one
 * of the play list dialog opens the album's download choice page.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;
    private final PlayProgramDialog dialog;

    public DownloadClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
        this.dialog = null;
    }

    public DownloadClickListener(PlayProgramDialog dialog) {
        this.activity = null;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (activity != null) {
            activity.onDownloadRequested();
            return;
        }
        Intent intent = new Intent(dialog.getContext(), DownloadChoiceActivity.class);
        intent.putExtra("channelId", String.valueOf(PlayProgramDialog.getAlbumId(dialog)));
        dialog.getContext().startActivity(intent);
        dialog.dismiss();
    }
}
