/*
 * Shows the play history as a vertical list of selectable album rows, with an edit mode for
 * selecting and deleting several entries at once. Rows come from the album table's findAll
 * LiveData, which albumObserver receives, and each start outside edit mode also runs a login check
 * whose result goes to NetworkAlbumObserver. The items list is handed to the adapter;
 * deleteAlbumsLocal and the select-all click change it in place and then notify the adapter.
 * dispatchDelete uses deleteWithNetwork to choose between deletion through AlbumRemoteDeleter and
 * a direct local deletion of database rows and list items.
 */
package fm.qingting.customize.huaweireader.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.AlbumLinearSelectAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AlbumListObserver;
import unnamed.AlbumMapper;
import unnamed.AlbumRemoteDeleter;
import unnamed.AlbumUnsubscriber;
import unnamed.AppLogger;
import unnamed.BackClickListener;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ConfirmDeleteListener;
import unnamed.ConfirmDialogHelper;
import unnamed.DeleteClickListener;
import unnamed.EditClickListener;
import unnamed.ItemChildClickListener;
import unnamed.ItemLongClickListener;
import unnamed.NetworkAlbumObserver;
import unnamed.NetworkUtil;
import unnamed.RemoteDeleteCallback;
import unnamed.SelectableAlbumItem;
import unnamed.SelectableItemMapper;
import unnamed.SelectedAlbumMapper;
import unnamed.SelectedItemFilter;
import unnamed.ToastHelper;

/**
 * State lives in public fields so the helper listener objects built with this activity can reach
 * it: editMode switches between browsing and multi-select, and deleteWithNetwork picks the delete
 * path.
 */
public class PlayHistoryRecordActivity extends BaseActivity implements View.OnClickListener {



    // 编辑
    public LinearLayout editLayout;

    /**
     * Controls of the bottom edit bar; updateSelectionState and resetDeleteButtons always switch
     * the selected state of deleteIcon and deleteText together.
     */
    public LinearLayout deleteLayout;
    public ImageView deleteIcon;
    public TextView deleteText;
    public ImageView selectIcon;

    /**
     * Select-all toggle; its label switches between "全选" and "取消全选" according to the selected
     * count.
     */
    public LinearLayout selectAllLayout;
    public TextView selectAllText;


    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public LinearLayout noResultLayout;

    /**
     * Created once in setupAdapter; later calls to setupAdapter only hand it items again.
     */
    public AlbumLinearSelectAdapter<Album> adapter;

    // 是否处于编辑模式
    public boolean editMode;
    // 是否走网络删除逻辑
    public boolean deleteWithNetwork;
    // 订阅数据源
    public LiveData<List<Album>> albumLiveData;

    /**
     * Selection wrappers for the listed albums; deleteAlbumsLocal removes entries from it and
     * onClick flips their selected flags.
     */
    public List<SelectableAlbumItem<Album>> items = new ArrayList<>();



    @Override
    public BasePresenter createPresenter() {
        // No presenter is used; all loading and deleting is driven from this activity.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_history_record;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The base class runs first, then views are looked up before setupAdapter and setupRefresh
        // use recyclerView and refreshLayout.
        super.onCreate(savedInstanceState);
        bindViews();
        setupAdapter();
        setupRefresh();
    }

    /**
     * Both bottom buttons start with this activity as their click listener; updateSelectionState
     * later replaces the delete button's listener with deleteClickListener or null.
     */
    public final void bindViews() {
        setLeftTitle("播放历史");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        noResultLayout = findViewById(R.id.ll_playhistory_noresult);
        editLayout = findViewById(R.id.ll_show_edit);

        deleteLayout = findViewById(R.id.ll_delete);
        deleteIcon  =findViewById(R.id.iv_delete);
        selectIcon = findViewById(R.id.iv_select);
        deleteText = findViewById(R.id.tv_delete);
        selectAllLayout  = findViewById(R.id.ll_selectAll);
        selectAllText  = findViewById(R.id.tv_selectAll);
        deleteLayout.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 如果不是多选模式，触发刷新操作
        if (!editMode) {
            observeAlbums();
            loadNetworkAlbums();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册
        unobserveAlbums();
    }

    /**
     * Removing the old observer first keeps repeated onStart calls from leaving registrations on
     * an earlier LiveData; the new one is tied to this activity's lifecycle.
     */
    public final void observeAlbums() {
        // 重新注册
        unobserveAlbums();
        albumLiveData = AppDatabase.getInstance(getApplicationContext()).getAlbumDao().findAll();
        albumLiveData.observe(this, albumObserver);
    }

    @Override
    public void onBackPressed() {
        // While editing, back only leaves edit mode and restores the title, back icon, right
        // button and adapter state; the activity finishes only outside edit mode.
        if (editMode) {
            editMode = false;
            setLeftTitle("播放历史");
            setLeftImageButton(R.drawable.qt_svg_ic_back, null);
            setRightButtonVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            adapter.setEditMode(editMode);
        } else {
            super.onBackPressed();
        }
    }

    public View.OnClickListener backClickListener = new BackClickListener(this);

    /**
     * With nothing selected no dialog opens; otherwise the selection as it is now goes to
     * ConfirmDeleteListener.
     */
    public final void confirmDelete() {
        final List<Album> selectedAlbums = getSelectedAlbumList();
        if (selectedAlbums.isEmpty()) {
            return;
        }
        ConfirmDialogHelper.show(PlayHistoryRecordActivity.this, "确定删除所选内容？", "", "",
                new ConfirmDeleteListener(PlayHistoryRecordActivity.this, selectedAlbums));
    }

    public final void requestDelete(final List<Album> selectedAlbums) {
        // 删除服务端数据
        deleteAlbumsOnServer(selectedAlbums);
    }

    /**
     * blockingGet on a fromIterable chain maps every album on the calling thread, in order; the
     * unmapped albums go to RemoteDeleteCallback along with the request.
     */
    public final void deleteAlbumsOnServer(final List<Album> albums) {
        final List parcels = Observable.fromIterable(albums).map(new AlbumMapper(PlayHistoryRecordActivity.this)).toList().blockingGet();
        AlbumRemoteDeleter.delete(getNetWorkTag(), parcels, new RemoteDeleteCallback(PlayHistoryRecordActivity.this, albums));
    }

    /**
     * Database rows are deleted first; then the matching wrappers are taken out of the shown list.
     */
    public final void deleteAlbumsLocal(final List<Album> albums) {
        AppDatabase.getInstance(getApplicationContext()).getAlbumDao().deleteAll(albums);

        // Matches use Album.equals, and break stops at the first hit, so each album removes at
        // most one wrapper. With albums [A, C] and items [A, B, C], invisibleItems becomes [A, C]
        // and items ends as [B].
        List<SelectableAlbumItem<Album>> invisibleItems = new ArrayList<>();
        for (Album album : albums) {
            for (SelectableAlbumItem<Album> item : items) {
                if (album.equals(item.getData())) {
                    invisibleItems.add(item);
                    break;
                }
            }
        }
        // Removing after the loops avoids changing items while it is being iterated.
        items.removeAll(invisibleItems);
        adapter.notifyDataSetChanged();

        // The selection count is reset to 0, so the title becomes "未选择" and the delete button
        // loses its listener.
        updateSelectionState(0);

        // 处理编辑模式空数据
        if (adapter.getData().size() == 0 && editMode) {
            // The list has become empty during editing: onBackPressed leaves edit mode first, then
            // the no-result view is shown.
            onBackPressed();

            // 设置为无数据状态
            updateEmptyState(null);
        } else if (adapter.getData().size() == 0 && !editMode) {
            // 设置为无数据状态
            updateEmptyState(null);
        }
    }

    /**
     * Empty items returns an immutable empty list, so callers must not add to the result;
     * otherwise only selected wrappers are kept and unwrapped to albums, in list order.
     */
    public final List<Album> getSelectedAlbumList() {
        if (items.isEmpty()) {
            return Collections.emptyList();
        }
        return Observable.fromIterable(items).filter(new SelectedItemFilter(PlayHistoryRecordActivity.this)).map(new SelectedAlbumMapper(PlayHistoryRecordActivity.this))
                .toList()
                .blockingGet();
    }

    // 取消订阅
    public final void unsubscribeAlbums(final List<Album> albums) {
        // A null or empty list sends no request.
        if (albums == null || albums.size() == 0) {
            return;
        }

        AlbumUnsubscriber.unsubscribe(albums, getNetWorkTag());
    }

    public final void loadNetworkAlbums() {
        // When offline a toast is shown, but the login check below is still started.
        if (!NetworkUtil.isConnected()) {
            ToastHelper.getInstance().show("网络异常");
        }

        loginHW2(false).observe(this, new NetworkAlbumObserver(PlayHistoryRecordActivity.this));
    }

    /**
     * A non-empty list shows the rows and the edit button, and in edit mode swaps the right button
     * for the edit bar. Null or empty forces editMode off, hides the list, shows the no-result
     * layout and tells the adapter.
     */
    public final void updateEmptyState(List<Album> albums) {
        if (albums != null && albums.size() > 0) {
            setRightImageButton(R.drawable.qt_svg_ic_edit, editClickListener);
            setRightButtonVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            if (editMode) {
                setRightButtonVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
            } else {
                setRightImageButton(R.drawable.qt_svg_ic_edit, editClickListener);
                setLeftTitle("播放历史");
                setRightButtonVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
            }

        } else {
            setRightButtonVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);

            editMode = false;
            setLeftTitle("播放历史");
            setLeftImageButton(R.drawable.qt_svg_ic_back, null);
            adapter.setEditMode(editMode);
            editLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Kept in a field because removeObserver needs the same instance that was passed to observe.
     */
    public Observer<List<Album>> albumObserver = new AlbumListObserver(PlayHistoryRecordActivity.this);

    public final void unobserveAlbums() {
        if (albumLiveData != null) {
            albumLiveData.removeObserver(albumObserver);
        }
    }

    @Override
    public void onIntChanged(int key) {
        super.onIntChanged(key);
        // Only key 1 reloads from the network; other keys are left to the base class.
        if (key == 1) {
            loadNetworkAlbums();
        }
    }

    public final void setupAdapter() {
        // The layout manager and spacing decoration are added only on the first call, so later
        // calls do not stack decorations.
        if (this.adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
            recyclerView.addItemDecoration(new ItemSpaceDecoration(this,RecyclerView.VERTICAL, 5));
            recyclerView.setLayoutManager(layoutManager);
            // 针对RecyclerView显示列表item大小不变的时候增添这行代码可提升显示性能
            recyclerView.setHasFixedSize(true);
            this.adapter = new AlbumLinearSelectAdapter<>();
            this.adapter.setNewData(items);
            recyclerView.setAdapter(this.adapter);

            this.adapter.setOnItemChildLongClickListener(new ItemLongClickListener(PlayHistoryRecordActivity.this));
            this.adapter.setActionListener(new ItemChildClickListener(PlayHistoryRecordActivity.this));
        } else {
            this.adapter.setNewData(items);
        }
    }

    public final void setupRefresh() {
        refreshLayout.b(false);
        refreshLayout.c(false);
    }

    /**
     * Null or empty input gives an immutable empty list; otherwise each album is wrapped by
     * SelectableItemMapper, keeping the order.
     */
    public final List<SelectableAlbumItem<Album>> wrapAlbums(final List<Album> dbList) {
        if (dbList == null || dbList.isEmpty()) {
            return Collections.emptyList();
        }
        return Observable.fromIterable(dbList).map(new SelectableItemMapper(PlayHistoryRecordActivity.this)).toList().blockingGet();
    }

    /**
     * With 3 of 5 selected: title "已选择3项", delete enabled, label "全选", icon not selected. With 5
     * of 5: label "取消全选" and icon selected. With 0 of 0 rows the count also equals the size, so it
     * counts as all selected.
     */
    public final void updateSelectionState(final int selectedCount) {
        boolean isSelectionAll = false;
        if (selectedCount > 0) {
            deleteLayout.setOnClickListener(deleteClickListener);
            deleteIcon.setSelected(true);
            deleteText.setSelected(true);
            setLeftTitle("已选择" + selectedCount + "项");
        } else {
            deleteLayout.setOnClickListener(null);
            deleteIcon.setSelected(false);
            deleteText.setSelected(false);
            setLeftTitle("未选择");
        }

        // 处理全选状态
        selectAllText.setText(selectedCount == adapter.getData().size() ? "取消全选" : "全选");
        selectIcon.setSelected(selectedCount == adapter.getData().size() ? true : isSelectionAll);
    }

    public final void dispatchDelete(final List<Album> selectedAlbums) {
        // An empty selection is ignored before either path is taken.
        if (selectedAlbums.isEmpty()) {
            return;
        }

        // The network branch only calls requestDelete; this method deletes database rows directly
        // only in the else branch.
        if (deleteWithNetwork) {
            AppLogger.log("删除播放历史走网络删除并删除本地");
            requestDelete(selectedAlbums);
        } else {
            AppLogger.log("删除播放历史走本地删除");
            deleteAlbumsLocal(selectedAlbums);
        }
    }

    public View.OnClickListener editClickListener = new EditClickListener(this);

    public View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    /**
     * Puts the bottom bar back to nothing selected, the same visuals as updateSelectionState(0)
     * without changing the title.
     */
    public final void resetDeleteButtons() {
        deleteLayout.setOnClickListener(null);
        deleteIcon.setSelected(false);
        deleteText.setSelected(false);
        selectAllText.setText("全选");
        selectIcon.setSelected(false);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right while this page stays in
        // place.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_remain);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_selectAll) {
            // If every row is selected, all are cleared; otherwise all are selected. 2 of 5
            // selected becomes 5 of 5, and 5 of 5 becomes 0. The count is computed again after the
            // change for the bar.
            boolean isSelectionAll = getSelectedAlbumList().size() == adapter.getData().size();
            for (SelectableAlbumItem<Album> item : items) {
                item.setSelected(!isSelectionAll);
            }
            adapter.notifyDataSetChanged();
            updateSelectionState(getSelectedAlbumList().size());
        }
    }
}
