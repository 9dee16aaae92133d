package unnamed;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

import java.util.List;

/**
 * The QingTing play history's delete confirmed: the chosen albums go.
 */
public class ConfirmDeleteListener implements ConfirmDialogHelper.ConfirmListener {
    private final PlayHistoryRecordActivity activity;
    private final List<Album> albums;

    public ConfirmDeleteListener(PlayHistoryRecordActivity activity, List<Album> albums) {
        this.activity = activity;
        this.albums = albums;
    }

    @Override
    public void onConfirm() {
        activity.dispatchDelete(albums);
    }
}
