package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

import java.util.Collections;

/**
 * Taps on the QingTing play history: a row plays the album on from its last program, its swiped-in delete
 * button removes that album, and in edit mode a tap ticks or unticks the row.
 */
public class ItemChildClickListener implements Function3<ItemClickAction, Album, Integer, Unit> {
    private final PlayHistoryRecordActivity activity;

    public ItemChildClickListener(PlayHistoryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(ItemClickAction action, Album album, Integer position) {
        if (action == ItemClickAction.ITEM && album != null) {
            BookNavigator.openProgram(activity, album.getAlbumId(), album.getAudioId(), "1", "1");
        } else if (action == ItemClickAction.DELETE && album != null) {
            activity.dispatchDelete(Collections.singletonList(album));
        } else if (action == ItemClickAction.SELECT) {
            SelectableAlbumItem<Album> item = activity.items.get(position);
            item.setSelected(!item.isSelected());
            activity.adapter.notifyItemChanged(position);
            activity.updateSelectionState(activity.getSelectedAlbumList().size());
        }
        return Unit.INSTANCE;
    }
}
