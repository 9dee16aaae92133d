/*
 * Shows the downloaded chapters of one album in a RecyclerView and keeps that list in step with
 * the download database and download events. loadData asks PluginManager2 for the album's
 * chapters, and onQuerySuccess puts them in the adapter and tells the callback to show or hide the
 * list. Chapter events either reload the list or merge one changed chapter. While the adapter is
 * in edit mode, events only set the inherited needRefresh flag. performDelete removes the selected
 * chapters, and onDeleteSuccess then reloads.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.user.impl.download.adapter.AlbumChapterAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public class AlbumChapterListPresenter extends BasePresenter4<RecycleListListener> {

    private static final String TAG = "User_AlbumChapterListPresenter";

    /**
     * Command name sent with both delete requests: the selection delete in performDelete and the
     * single-record delete in deleteUnExistFile.
     */
    private static final String DB_COMMEND_DELETE_BY_ID = "DeleteById";

    private static final String DB_COMMEND_QUERY_BY_ID = "QueryById";

    /**
     * Null until setRecyclerAdapter runs. Every method that uses it checks for null first, and
     * then does nothing or reports zero or no edit mode.
     */
    public AlbumChapterAdapter adapter;

    /**
     * Album whose chapters are queried and deleted. Single-chapter events for any other album are
     * dropped.
     */
    public String albumId;

    public AlbumChapterListPresenter(RecycleListListener callback, String albumId) {
        super(callback);
        this.albumId = albumId;
    }

    /**
     * Replaces the adapter's whole data set. onQueryFailed passes null here to drop the old rows.
     */
    private void refreshChapterList(List<DownLoadChapter> list) {
        if (null != adapter) {
            adapter.setDataSet(list);
        }
    }

    private void insertOrUpdateChapter(DownLoadChapter chapter) {
        if (null == adapter) {
            Logger.w(TAG, "insertOrUpdateItem adapter is null");
            return;
        }
        // Cleared here before the adapter changes, as onQuerySuccess does for a full result.
        needRefresh = false;
        adapter.addOrUpdateItem(chapter);
    }

    @Override
    public void onQuerySuccess(OperationData response) {
        RecycleListListener albumChangeCallback = getCallback();
        // Without a callback the result is discarded and the adapter keeps its previous rows.
        if (null == albumChangeCallback) {
            Logger.w(TAG, "onQuerySuccess albumChangeCallback is null");
            return;
        }

        List<DownLoadChapter> downLoadChapters = ChapterDBManager.castChapterList(response.getData());
        needRefresh = false;
        refreshChapterList(downLoadChapters);

        // A null or empty result hides the list. Otherwise the callback gets the count and the
        // edit state; for example, three chapters outside edit mode give onShowRecycleList(3,
        // false).
        if (CollectionUtils.isEmpty(downLoadChapters)) {
            albumChangeCallback.onHideRecycleList();
        } else {
            int size = downLoadChapters.size();
            albumChangeCallback.onShowRecycleList(size, adapter != null && adapter.isInEditMode());
        }
    }

    @Override
    public void onDeleteSuccess(OperationData response) {
        // Reloads the list first, then posts the response as a chapter delete event.
        loadData();
        DownloadEventBusUtils.postDownloadProgress(response, DeleteDatabaseCallback.DeleteType.DELETE_CHAPTER);
    }

    @Override
    public void onDeleteFailed(String operationType) {
        Logger.e(TAG, "onDeleteFailed operationType = " + operationType);
    }

    @Override
    public void onQueryFailed(String operationType) {
        RecycleListListener albumChangeCallback = getCallback();
        if (null == albumChangeCallback) {
            Logger.w(TAG, "onQueryFailed albumChangeCallback is null");
            return;
        }

        // 展示空页面
        albumChangeCallback.onHideRecycleList();
        // 清空原有的数据
        refreshChapterList(null);
    }

    /**
     * Looks up the stored record by album id, chapter id and chapter index, and deletes it only
     * when found. The row is removed from the adapter even when no record exists.
     */
    public void deleteUnExistFile(DownLoadChapter downLoadChapter) {
        Logger.e(TAG, "deleteUnExistFile");
        DownLoadChapter deleteChapter = ChapterDBManager
            .getDownLoadChapter(downLoadChapter.getAlbumId(), downLoadChapter.getChapterId(),
                downLoadChapter.getChapterIndex());
        List<DownLoadChapter> list = new ArrayList<>();
        if (deleteChapter != null) {
            list.add(deleteChapter);
            // A null listener means this presenter's delete hooks do not run for this removal.
            PluginManager2.getInstance()
                .deleteChapterList(null, DB_COMMEND_DELETE_BY_ID, downLoadChapter.getAlbumId(), list);
        } else {
            Logger.e(TAG, "deleteUnExistFile chapter is null");
        }

        if (adapter != null) {
            adapter.notifyItemDelete(downLoadChapter);
        }
    }

    public int getTotalSize() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public void loadData() {
        // Passes this presenter as the listener, so the result comes back in onQuerySuccess or
        // onQueryFailed.
        PluginManager2.getInstance().getChapterCompleteList(albumId, this, DB_COMMEND_QUERY_BY_ID);
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        // With no adapter every event is dropped. In edit mode any event, whatever its action,
        // only sets needRefresh.
        if (null == adapter) {
            Logger.w(TAG, "onEventMessageReceive adapter is null");
            return;
        }
        // 编辑状态下只记录需要刷新，退出编辑后再处理
        if (adapter.isInEditMode()) {
            Logger.i(TAG, "onEventMessageReceive, isInEditMode == true. ");
            needRefresh = true;
            return;
        }

        // Events with any other action are ignored without a log.
        if ("com.huawei.reader.user.download.action.chapter".equals(eventMessage.getAction())) {
            int requestCode = DownloadEventBusUtils.getRequestCode(eventMessage);
            Logger.i(TAG, "onEventMessageReceive requestCode:" + requestCode);

            switch (requestCode) {
                case 266:
                    loadData();
                    break;
                case 4102:
                    DownLoadChapter downLoadChapter = DownloadEventBusUtils.getResultChapter(eventMessage);
                    // The chapter is merged only when this presenter has an album id that matches
                    // the chapter's album.
                    if (downLoadChapter != null && !TextUtils.isEmpty(albumId)
                        && albumId.equals(downLoadChapter.getAlbumId())) {
                        insertOrUpdateChapter(downLoadChapter);
                    }
                    break;
                case 4105:
                    loadData();
                    break;
                // Unknown request codes are only logged.
                default:
                    Logger.w(TAG, "onEventMessageReceive other requestCode:" + requestCode);
                    break;
            }
        }
    }

    @Override
    public void performDelete() {
        // Deletes only in edit mode and only when something is selected. Passing this makes
        // onDeleteSuccess reload the list.
        if (adapter != null && adapter.isInEditMode()) {
            List<DownLoadChapter> list = adapter.getSelectDatas();
            if (list.size() > 0) {
                PluginManager2.getInstance().deleteChapterList(this, DB_COMMEND_DELETE_BY_ID, albumId, list);
            }
        }
    }

    /**
     * Must run before data arrives, because it creates the adapter that the other methods write
     * to. It also stores the adapter in the inherited recyclerAdapter field.
     */
    public void setRecyclerAdapter(Fragment fragment, RecyclerView recyclerView,
        AlbumChapterAdapter.OnItemJumpListener jumpToChapterChangeListener,
        RecycleListListener albumChangeCallback) {
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives each row only a bottom gap of reader_margin_m, with no left, top or right
                // offset.
                outRect.set(0, 0, 0,
                    (int) ResUtils.getDimension(com.huawei.reader.hrcommon.R.dimen.reader_margin_m));
            }
        });
        adapter = new AlbumChapterAdapter(fragment.getActivity(), jumpToChapterChangeListener,
            albumChangeCallback);
        recyclerAdapter = adapter;
        recyclerView.setAdapter(adapter);
    }
}
