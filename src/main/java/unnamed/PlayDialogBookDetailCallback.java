package unnamed;

import fm.qingting.customize.huaweireader.common.model.book.BookDetailBean;
import fm.qingting.customize.huaweireader.module.play.PlayProgramDialog;

/**
 * The album details for the play list dialog: kept by the dialog and its list (which marks the
 * program playing of this album), then the download marks are read.
 */
public class PlayDialogBookDetailCallback implements HttpConfigManager.Callback<BookDetailBean> {
    private final PlayProgramDialog dialog;

    public PlayDialogBookDetailCallback(PlayProgramDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BookDetailBean result) {
        if (result.data == null) {
            return;
        }
        PlayProgramDialog.setBookDetail(dialog, result.data);
        PlayProgramDialog.getAdapter(dialog).setBookDetail(result.data);
        PlayProgramDialog.invokeQueryDownloadState(dialog);
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.d("play list album failed: " + code + " " + message);
    }
}
