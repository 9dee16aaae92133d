package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.module.download.ui.DownloadingListActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;
import fm.qingting.customize.huaweireader.ui.usercenter.PlayHistoryRecordActivity;

/**
 * The delete button of a QingTing edit bar: the favourites and the play history ask to confirm before the
 * ticked albums go; the download list too, for its ticked downloads.
 */
public class DeleteClickListener implements View.OnClickListener {
    private final MyCollectionActivity collection;
    private final PlayHistoryRecordActivity history;
    private final DownloadingListActivity downloads;

    public DeleteClickListener(MyCollectionActivity collection) {
        this(collection, null, null);
    }

    public DeleteClickListener(PlayHistoryRecordActivity history) {
        this(null, history, null);
    }

    public DeleteClickListener(DownloadingListActivity downloads) {
        this(null, null, downloads);
    }

    private DeleteClickListener(MyCollectionActivity collection, PlayHistoryRecordActivity history,
                                DownloadingListActivity downloads) {
        this.collection = collection;
        this.history = history;
        this.downloads = downloads;
    }

    @Override
    public void onClick(View view) {
        if (collection != null) {
            collection.showDeleteConfirm();
        } else if (history != null) {
            history.confirmDelete();
        } else {
            downloads.confirmDelete();
        }
    }
}
