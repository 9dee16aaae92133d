package unnamed;

import io.reactivex.functions.Predicate;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * The ticked rows of the QingTing play history.
 */
public class SelectedItemFilter implements Predicate<SelectableAlbumItem<Album>> {
    private final PlayHistoryRecordActivity activity;

    public SelectedItemFilter(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(SelectableAlbumItem<Album> item) {
        return item.isSelected();
    }
}
