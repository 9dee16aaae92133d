/*
 * Shows the user's collected albums in a refreshable list, with an edit mode for picking several
 * albums and deleting them. Loading goes through loginHW2 and a CollectionObserver. The shared
 * items list holds SelectableAlbumItem wrappers that are given to AlbumLinearSelectAdapter, and
 * their selected flags drive the select-all label, the delete button and the title. deleteSelected
 * sends the chosen albums either to AlbumUnsubscriber or to PlayRecordApi.syncFavorites, depending
 * on cloudMode. removeFilteredItems drops the selected rows and refreshes the title and bottom
 * bar; findViews must run before initAdapter and initRefreshLayout, because both use the views it
 * binds.
 */
package fm.qingting.customize.huaweireader.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.AlbumLinearSelectAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.pojo.Favorites;
import fm.qingting.customize.huaweireader.common.model.fav.UserCollection;
import fm.qingting.customize.huaweireader.common.model.hw.request.fav.HwFav;
import fm.qingting.customize.huaweireader.common.model.hw.request.fav.HwFavData;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import unnamed.AlbumUnsubscriber;
import unnamed.AppBranding;
import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.CollectionMapper;
import unnamed.CollectionObserver;
import unnamed.ConfirmDeleteCallback;
import unnamed.ConfirmDialogHelper;
import unnamed.DeleteClickListener;
import unnamed.EditClickListener;
import unnamed.FavoriteMapper;
import unnamed.FavoritesDeleteCallback;
import unnamed.FullsizeCallback;
import unnamed.ItemLongClickListener;
import unnamed.ItemWrapper;
import unnamed.NetworkUtil;
import unnamed.PlayRecordApi;
import unnamed.FavoriteListRefreshListener;
import unnamed.RemoteDeleteCallback;
import unnamed.SelectClickListener;
import unnamed.SelectableAlbumItem;
import unnamed.SelectedFilter;
import unnamed.UnsubscribeObserver;
import unnamed.AlbumActionListener;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, so this screen's own methods do all loading and deleting.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collection;
    }

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * editLayout is the bottom bar shown only in edit mode; deleteLayout's click listener is
     * swapped between deleteClickListener and null as the selection count changes.
     */
    public LinearLayout noResultLayout, editLayout, deleteLayout;
    public ImageView deleteIcon, selectIcon;
    public TextView deleteText, selectAllText;
    public LinearLayout selectAllLayout;

    public AlbumLinearSelectAdapter<Favorites> adapter;
    /**
     * Each wrapper's selected flag marks a row for deletion; the SelectedFilter pipelines and the
     * select-all loop all read this list.
     */
    public List<SelectableAlbumItem<Favorites>> items = new ArrayList<>();
    /**
     * cloudMode picks the delete route in deleteSelected: true goes through syncFavorites, false
     * through AlbumUnsubscriber.
     */
    public boolean editMode, cloudMode;

    /**
     * Each listener is built at field initialisation with this activity, so its work runs against
     * this screen's state.
     */
    public View.OnClickListener editClickListener = new EditClickListener(this);
    public View.OnClickListener selectClickListener = new SelectClickListener(this);
    public View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    @Override
    public void onBackPressed() {
        // The first back press only leaves edit mode, restoring the title, back icon, right button
        // and hidden bar; a second press finishes the activity.
        if (editMode) {
            editMode = false;
            setLeftTitle("我的收藏");
            setLeftImageButton(R.drawable.qt_svg_ic_back, null);
            setRightButtonVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            adapter.setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Select-all toggles: with 5 of 5 rows selected, every flag is cleared and the count
        // becomes 0; with 3 of 5, all five are set and the count becomes 5.
        if (view.getId() == R.id.ll_selectAll) {
            int selectedCount = getSelectedCount();
            int newCount = adapter.getData().size();
            boolean isAllSelected = selectedCount == newCount;

            for (SelectableAlbumItem<Favorites> item : items) {
                item.setSelected(!isAllSelected);
            }

            adapter.notifyDataSetChanged();
            updateSelectedCount(isAllSelected ? 0 : items.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must come before initAdapter, since the adapter is attached to the
        // recyclerView it binds.
        setLeftTitle(getText(R.string.user_collection));
        findViews();
        initAdapter();
        initRefreshLayout();
        // Without a network nothing is loaded and only the no-network view is requested.
        if (NetworkUtil.isNetworkAvailable()) {
            loadCollections();
        } else {
            showNoNetwork(true);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        AppLogger.log(getPageName() + "<onRestart>");
        // Reloading on restart means returning from another screen fetches the list again.
        loadCollections();
    }

    @Override
    public void onIntChanged(int value) {
        super.onIntChanged(value);
        // Only the value 1 triggers a reload, and only when a network is available; other values
        // just reach the superclass.
        if (NetworkUtil.isNetworkAvailable() && value == 1) {
            loadCollections();
        }
    }

    public final void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        noResultLayout = (LinearLayout) findViewById(R.id.ll_collection_noresult);
        editLayout = (LinearLayout) findViewById(R.id.ll_show_edit);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_selectAll);
        selectAllText = (TextView) findViewById(R.id.tv_selectAll);

        // deleteLayout first routes to onClick, which handles only ll_selectAll, so delete taps do
        // nothing until updateSelectedCount installs deleteClickListener.
        deleteLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    public final void initAdapter() {
        // The adapter and layout manager are built once; later calls only hand items back to the
        // existing adapter. Orientation 1 is a vertical list.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            adapter = new AlbumLinearSelectAdapter<>();

            adapter.setNewData(items);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildLongClickListener(new ItemLongClickListener(this));
            adapter.setActionListener(new AlbumActionListener(this));
        } else {
            adapter.setNewData(items);
        }
    }

    public final void initRefreshLayout() {
        refreshLayout.b(false);
        refreshLayout.c(true);
        refreshLayout.a(new FavoriteListRefreshListener(this));
    }

    public final void loadCollections() {
        // Results are handed to CollectionObserver, which holds a reference to this activity.
        loginHW2(true).observe(this, new CollectionObserver(this));
    }

    public final void deleteSelected() {
        List<Favorites> toDelete = getSelectedFavorites();
        // An empty selection sends no request at all.
        if (toDelete.isEmpty()) return;
        if (cloudMode) {
            deleteFavorites(toDelete);
        } else {
            deleteFavorites(true, toDelete);
        }
    }

    public final List<Favorites> getSelectedFavorites() {
        // fromIterable has no scheduler, so blockingGet runs the filter and map on the calling
        // thread and keeps the order of items.
        List<Favorites> result = (List<Favorites>) Observable.fromIterable(items).filter(new SelectedFilter(this)).map(new FavoriteMapper(this)).toList().blockingGet();
        return result;
    }

    public final void deleteFavorites(List<Favorites> favorites) {
        deleteFavorites(false, favorites);
    }

    public final List<Favorites> convertCollections(List<UserCollection> collections) {
        // Null and empty input both give an empty list, so callers need no null check.
        if ((collections == null) || collections.isEmpty()) {
            return Collections.emptyList();
        }
        List<Favorites> result = (List<Favorites>) Observable.fromIterable(collections).map(new CollectionMapper(this)).toList().blockingGet();
        return result;
    }

    public final void showDeleteConfirm() {
        // The confirm dialog is shown only when at least one row is selected;
        // ConfirmDeleteCallback receives this activity.
        if (getSelectedCount() > 0) {
            ConfirmDialogHelper.showConfirmDialog(this, "确定删除所选内容？", "", "", new ConfirmDeleteCallback(this));
        }
    }

    public final void deleteFavorites(boolean remoteOnly, List<Favorites> selected) {
        // A non-positive size returns early, so neither route is called with nothing to delete.
        if (selected.size() <= 0) {
            return;
        }

        if (remoteOnly) {
            AlbumUnsubscriber.unsubscribe(selected, getNetWorkTag(), this, true).observe(this, new UnsubscribeObserver(this));
        } else {
            HwFavData tokenData = new HwFavData();
            List<HwFav> favList = new ArrayList<>();
            for (Favorites item : selected) {
                tokenData.setAccessToken(UserTokenUtil.instance().getHw_at());
                // Each selected album becomes an HwFav whose first two arguments are both the
                // album id as text, stamped with the current time in milliseconds and tagged with
                // its title, the branding source id and source type "2".
                HwFav entity = new HwFav("" + item.getAlbumId(), "" + item.getAlbumId(), System.currentTimeMillis());
                entity.setContentName(item.getTitle());
                entity.setSourceId(AppBranding.getInstance().getSourceId());
                entity.setSourceType("2");
                favList.add(entity);
                tokenData.setFavorites(favList);
            }
            // Removing every item is sent as an empty favorites list
            if (selected.size() == adapter.getData().size()) {
                tokenData.setFavorites(new ArrayList<>());
            }

            // The callback receives the original selection and the remoteOnly flag, even when the
            // list sent was replaced by an empty one.
            PlayRecordApi.syncFavorites(tokenData, getNetWorkTag(), new FavoritesDeleteCallback(this, selected, remoteOnly));
        }
    }

    public final void deleteFavoritesRemote(List<Favorites> favorites) {
        if (favorites != null && !favorites.isEmpty()) {
            // Album ids are sent as strings in selection order; ids 12 and 34 become ["12", "34"].
            // Null or empty input sends nothing.
            List<String> idList = new ArrayList<>(favorites.size());
            for (Favorites f : favorites) {
                idList.add(String.valueOf(f.getAlbumId()));
            }
            AlbumRemoteDeleter.deleteAlbums(idList, false, getNetWorkTag(), new RemoteDeleteCallback(this, favorites));
        }
    }

    public final void removeFilteredItems() {
        // Only selected wrappers are collected, so the rows left afterwards are all unselected.
        List<SelectableAlbumItem<Favorites>> toRemove = (List<SelectableAlbumItem<Favorites>>) Observable.fromIterable(items).filter(new SelectedFilter(this)).toList().blockingGet();
        if (toRemove == null || toRemove.isEmpty()) return;
        items.removeAll(toRemove);
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();
        // An emptied list goes through updateListState(0), which shows the empty view and leaves
        // edit mode; otherwise edit mode resets the count to 0, matching the unselected rows that
        // remain.
        if (items.size() == 0) {
            updateListState(items.size());
        } else if (editMode) {
            updateSelectedCount(0);
        }
    }

    public final List<SelectableAlbumItem<Favorites>> wrapItems(List<Favorites> list) {
        // Each Favorites is wrapped through ItemWrapper in order, and the call blocks until the
        // whole list is built.
        return (List<SelectableAlbumItem<Favorites>>) Observable.fromIterable(list).map(new ItemWrapper(this)).toList().blockingGet();
    }

    public final int getSelectedCount() {
        // The count is read from the adapter's data rather than from items; empty data gives 0.
        int count = 0;
        if (!adapter.getData().isEmpty()) {
            for (SelectableAlbumItem<Favorites> item : adapter.getData()) {
                if (item.isSelected()) count++;
            }
        }
        return count;
    }

    public final void reportPageExposure() {
        LinkedHashMap<String, String> map = HiAnaUtil.getInstance().getOriginMap();
        // The origin map is tagged with iftype "IF9" and then passed to FullsizeCallback along
        // with the "fullsize" request.
        HiAnaUtil.getInstance().setIftype(map, "IF9");
        AlbumRemoteDeleter.requestData(getNetWorkTag(), "fullsize", new FullsizeCallback(this, map));
    }
    public final void updateListState(int count) {
        // A positive count shows the list and hides the empty view; zero or less hides the list,
        // forces edit mode off and restores the default title and back icon.
        if (count > 0) {
            setRightImageButton(R.drawable.qt_svg_ic_edit, editClickListener);
            setRightButtonVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            if (editMode) {
                setRightButtonVisibility(View.GONE);
                // If the adapter has not been built yet, the title falls back to the none-selected
                // text instead of counting rows.
                if (adapter == null) setLeftTitle("未选择");
                else updateSelectedCount(getSelectedCount());
                editLayout.setVisibility(View.VISIBLE);
            } else {
                setRightImageButton(R.drawable.qt_svg_ic_edit, editClickListener);
                setLeftTitle("我的收藏");
                setRightButtonVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }
        } else {
            setRightButtonVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
            editMode = false;
            adapter.setEditMode(false);
            setLeftTitle("我的收藏");
            setLeftImageButton(R.drawable.qt_svg_ic_back, null);
            editLayout.setVisibility(View.GONE);
        }
    }

    public final void updateSelectedCount(int count) {
        // A positive count wires deleteClickListener and marks the delete icon and text as
        // selected, so delete is only reachable with something chosen.
        if (count > 0) {
            deleteLayout.setOnClickListener(deleteClickListener);
            deleteIcon.setSelected(true);
            deleteText.setSelected(true);
            setLeftTitle("已选择" + count + "项");
        } else {
            deleteLayout.setOnClickListener(null);
            deleteIcon.setSelected(false);
            deleteText.setSelected(false);
            setLeftTitle("未选择");
        }
        // The label and icon show the all-selected state when the count equals the adapter's size;
        // 5 of 5 shows the cancel label, and 0 of an empty list does too.
        selectAllText.setText(count == adapter.getData().size() ? "取消全选" : "全选");
        selectIcon.setSelected(count == adapter.getData().size());
    }

    public final void resetEditState() {
        // Restores the bottom bar to its no-selection look without touching the title or any
        // item's selected flag.
        deleteLayout.setOnClickListener(null);
        deleteIcon.setSelected(false);
        deleteText.setSelected(false);
        selectAllText.setText("全选");
        selectIcon.setSelected(false);
    }


}
