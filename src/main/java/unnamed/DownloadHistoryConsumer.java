package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * The downloads of the album in the play list dialog: the dialog's download button is dimmed once
 * programs of the album are downloaded.
 */
public class DownloadHistoryConsumer implements Consumer<List<DownloadHistory>> {
    private final PlayProgramDialog dialog;

    public DownloadHistoryConsumer(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(List<DownloadHistory> downloads) {
        if (dialog.downloadIcon != null) {
            dialog.downloadIcon.setSelected(downloads != null && !downloads.isEmpty());
        }
    }
}
