package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * The edit button of a QingTing list (downloads, favourites, play history): enters edit mode with nothing
 * selected.
 */
public class EditClickListener implements View.OnClickListener {
    private final DownloadingListActivity activity;
    private final MyCollectionActivity collection;
    private final PlayHistoryRecordActivity history;

    public EditClickListener(DownloadingListActivity activity) {
        this(activity, null, null);
    }

    public EditClickListener(MyCollectionActivity collection) {
        this(null, collection, null);
    }

    public EditClickListener(PlayHistoryRecordActivity history) {
        this(null, null, history);
    }

    private EditClickListener(DownloadingListActivity activity, MyCollectionActivity collection,
                              PlayHistoryRecordActivity history) {
        this.activity = activity;
        this.collection = collection;
        this.history = history;
    }

    @Override
    public void onClick(View view) {
        if (collection != null) {
            collection.editMode = true;
            collection.adapter.setEditMode(true);
            collection.updateListState(collection.items.size());
            collection.resetEditState();
            collection.setLeftTitle("未选择");
        } else if (history != null) {
            history.editMode = true;
            history.adapter.setEditMode(true);
            history.setRightButtonVisibility(View.GONE);
            history.editLayout.setVisibility(View.VISIBLE);
            history.resetDeleteButtons();
            history.setLeftTitle("未选择");
        } else {
            activity.resetSelection();
        }
    }
}
