package unnamed;

import android.content.Intent;
import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadChoiceActivity;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;
import fm.qingting.customize.huaweireader.ui.fragment.BookDetailProgromFragment;

/**
 * The download button of the player page: downloads the programme (or asks to buy it first). The one
 * of the play list dialog and of the detail page's program list opens the album's download choice page.
 */
public class DownloadClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;
    private final PlayProgramDialog dialog;
    private final BookDetailProgromFragment programs;

    public DownloadClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
        this.dialog = null;
        this.programs = null;
    }

    public DownloadClickListener(PlayProgramDialog dialog) {
        this.activity = null;
        this.dialog = dialog;
        this.programs = null;
    }

    public DownloadClickListener(BookDetailProgromFragment programs) {
        this.activity = null;
        this.dialog = null;
        this.programs = programs;
    }

    @Override
    public void onClick(View view) {
        if (programs != null) {
            Intent intent = new Intent(view.getContext(), DownloadChoiceActivity.class);
            intent.putExtra("channelId", BookDetailProgromFragment.getChannelId(programs));
            view.getContext().startActivity(intent);
            return;
        }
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
