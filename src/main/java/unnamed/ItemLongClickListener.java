package unnamed;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * A long press on an album of the QingTing favourites or play history: the list enters edit mode with that
 * album ticked.
 */
public class ItemLongClickListener implements BaseQuickAdapter.OnItemChildLongClickListener {
    private final MyCollectionActivity collection;
    private final PlayHistoryRecordActivity history;

    public ItemLongClickListener(MyCollectionActivity collection) {
        this.collection = collection;
        this.history = null;
    }

    public ItemLongClickListener(PlayHistoryRecordActivity history) {
        this.collection = null;
        this.history = history;
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (collection != null) {
            if (!collection.editMode) {
                collection.editClickListener.onClick(view);
            }
            collection.items.get(position).setSelected(true);
            collection.adapter.notifyDataSetChanged();
            collection.updateSelectedCount(collection.getSelectedCount());
        } else {
            if (!history.editMode) {
                history.editClickListener.onClick(view);
            }
            history.items.get(position).setSelected(true);
            history.adapter.notifyDataSetChanged();
            history.updateSelectionState(history.getSelectedAlbumList().size());
        }
        return true;
    }
}
