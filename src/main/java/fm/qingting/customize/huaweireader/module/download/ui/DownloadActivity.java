/*
 * Shows downloaded audio grouped by album, fed by a database LiveData query of album download
 * records that rebuilds the list on every delivery. Tapping a row opens that album's episode page;
 * a long press or the toolbar edit button enters edit mode, where taps toggle selection, the
 * bottom bar and title follow the selected count, and a confirmed delete removes each selected
 * album's files and database rows. A Downloader callback keeps the in-progress banner count
 * current. isEditMode is the shared flag that switchEditMode, switchNormalMode, resetUIStatus and
 * refreshDownloadCount read or reset, and the banner stays hidden while it is true.
 */
package fm.qingting.customize.huaweireader.module.download.ui;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.AlbumLinearSelectAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.DownloadHistoryDao;
import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ConfirmDialogHelper;
import unnamed.PageLauncher;
import unnamed.SelectableAlbumItem;

/**
 * 我的下载
 * 按专辑维度展示
 */
@Route(path = "/fmdownload/home")
public class DownloadActivity extends BaseActivity implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingLayout loadingLayout;

    public LinearLayout ll_download_noresult;
    public LinearLayout ll_show_edit;
    public LinearLayout ll_downloading_bg;

    public TextView tv_downloading_count;
    public TextView tv_booksNum;

    public LinearLayout ll_delete;
    public ImageView iv_delete;
    public ImageView iv_select;
    public TextView tv_delete;

    public LinearLayout ll_selectAll;
    public TextView tv_selectAll;

    /**
     * Holds SelectableAlbumItem wrappers; the selected flag lives on each wrapper, so
     * getSelectCount, select-all and delete all read selection from adapter.getData() rather than
     * from a separate list.
     */
    public AlbumLinearSelectAdapter<AlbumDownloadHistory> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download;
    }

    /**
     * True while the selection UI is shown; refreshDownloadCount does nothing while it is set,
     * which keeps the downloading banner hidden during editing.
     */
    public boolean isEditMode;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);

        ll_download_noresult = findViewById(R.id.ll_download_noresult);
        ll_show_edit = findViewById(R.id.ll_show_edit);
        ll_downloading_bg = findViewById(R.id.ll_downloading_bg);

        tv_downloading_count = findViewById(R.id.tv_downloading_count);
        tv_booksNum = findViewById(R.id.tv_booksNum);

        ll_delete = findViewById(R.id.ll_delete);
        iv_delete = findViewById(R.id.iv_delete);
        iv_select = findViewById(R.id.iv_select);
        tv_delete = findViewById(R.id.tv_delete);

        ll_selectAll = findViewById(R.id.ll_selectAll);
        tv_selectAll = findViewById(R.id.tv_selectAll);

        // The delete bar's working listener is swapped in and out later by refreshDeleteView
        // according to the selected count.
        ll_delete.setOnClickListener(this);
        ll_selectAll.setOnClickListener(this);
        ll_downloading_bg.setOnClickListener(this);

        // The adapter must exist before initLiveData attaches the observer, because every delivery
        // calls adapter.setNewData.
        initToolBar();
        initRecyclerView();
        initRefreshLayout();
        initDownloadCountView();
        initLiveData();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.qt_A3_bar_color);
    }

    public final void initToolBar() {
        setTitle("我的下载");
    }

    public final void initRefreshLayout() {
        refreshLayout.b(false);
        refreshLayout.c(false);
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //初始化adapter
        adapter = new AlbumLinearSelectAdapter<>(true);
        recyclerView.setAdapter(adapter);

        //长按事件监听，进入编辑模式
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            switchEditMode();
            return true;
        });


        //内条目监听
        adapter.setOnItemSelectListener((selectableItem, position) -> {
            // In edit mode a tap toggles selection; otherwise it opens the album's episode page,
            // passing the id and name under the keys DownloadChildActivity reads.
            AlbumDownloadHistory albumDownloadHistory = selectableItem.getItem();
            if (isEditMode) {
                boolean selected = !selectableItem.isSelected();
                // The count is taken before setSelected changes the item, so it is adjusted by
                // one: with 2 selected, tapping an unselected row gives 2 + 1 = 3.
                int selectCount = selected ? getSelectCount() + 1 : getSelectCount() - 1;
                selectableItem.setSelected(selected);
                adapter.notifyItemChanged(position);
                refreshDeleteView(selectCount);
            } else {
                // The extras "channelId" and "channelName" are read back by
                // DownloadChildActivity.initToolBar as its album id and title.
                Intent intent = new Intent(this, DownloadChildActivity.class);
                intent.putExtra("channelId", albumDownloadHistory.getAlbumId());
                intent.putExtra("channelName", albumDownloadHistory.getAlbumName());
                startActivity(intent);
            }
        });
    }
    //======================= 主逻辑区域 =============================

    public DownloadCallback mDownloadCallback = new DownloadCallback() {
        @Override
        public void onAdd(Download download) {

        }

        @Override
        public void onStart(Download download) {

        }

        @Override
        public void onProgress(Download download) {

        }

        @Override
        public void onSpeed(Download download) {

        }

        @Override
        public void onStop(Download download) {

        }

        @Override
        public void onSuccess(Download download) {
        }

        @Override
        public void onFailure(Download download) {

        }

        @Override
        public void onDelete(String tag) {

        }

        @Override
        public void onDownloadCountChanged(int count) {
            // Ignored while editing, because refreshDownloadCount checks isEditMode.
            refreshDownloadCount(count);
        }
    };

    public LiveData<List<AlbumDownloadHistory>> mLiveData;

    public final void initDownloadCountView() {
        // Seeds the banner from the current download list before registering, so it is right
        // before the first callback arrives.
        refreshDownloadCount(Downloader.getInstance().getDownloadList().size());
        // Paired with unregisterCallback in onDestroy so the Downloader stops calling into this
        // activity once it is gone.
        Downloader.getInstance().registerCallback(mDownloadCallback);
    }

    public final void initLiveData() {
        // Observed with this activity as lifecycle owner, so deliveries only reach the observer
        // while the activity is active.
        mLiveData = AppDatabase.getInstance(getApplicationContext()).getDownloadHistoryDao().findAlbumDownloadHistoryList();
        mLiveData.observe(this, updateListObserver);
    }

    public Observer<List<AlbumDownloadHistory>> updateListObserver = new Observer<List<AlbumDownloadHistory>>() {
        @Override
        public void onChanged(@Nullable List<AlbumDownloadHistory> list) {
            // Each delivery builds fresh wrappers, so every earlier selection is lost;
            // refreshDeleteView(0) resets the bar and title to match.
            List<SelectableAlbumItem<AlbumDownloadHistory>> selectableAlbumItemList = toSelectableItems(list);
            adapter.setNewData(selectableAlbumItemList);
            refreshDeleteView(0);
            //UI显示 书籍数量
            resetUIStatus(list.size());
        }
    };

    // 把专辑记录包装成可勾选的条目
    public final List<SelectableAlbumItem<AlbumDownloadHistory>> toSelectableItems(List<AlbumDownloadHistory> list) {
        // No scheduler is applied, so blockingGet runs the mapping synchronously on the calling
        // thread; an empty input yields an empty list.
        return Observable.fromIterable(list).map(albumDownloadHistory -> {
            SelectableAlbumItem<AlbumDownloadHistory> selectableAlbumItem = new SelectableAlbumItem<>();
            selectableAlbumItem.setItem(albumDownloadHistory);
            return selectableAlbumItem;
        }).toList().blockingGet();
    }

    @Override
    public void onDestroy() {
        //去除下载的监听
        Downloader.getInstance().unregisterCallback(mDownloadCallback);
        cancelObserver();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the page from normal mode.
        if (isEditMode) {
            switchNormalMode();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * editModeListener is installed on the toolbar edit button by resetUIStatus;
     * normalModeListener is the close button shown during edit mode.
     */
    public View.OnClickListener editModeListener = v -> switchEditMode();
    public View.OnClickListener normalModeListener = v -> switchNormalMode();
    //======================= 工具方法区域 ===========================

    public final void cancelObserver() {
        // mLiveData is only set in initLiveData, so it can still be null here.
        if (mLiveData != null) {
            mLiveData.removeObserver(updateListObserver);
        }
    }


    public final void switchEditMode() {
        isEditMode = true;
        setTitle("未选择");
        // The left button becomes a close icon that leaves edit mode through normalModeListener.
        setLeftImageButton(R.drawable.qt_svg_ic_close, normalModeListener);
        setRightButtonVisibility(View.GONE);
        ll_show_edit.setVisibility(View.VISIBLE);
        //隐藏正在下载和下载声次
        ll_downloading_bg.setVisibility(View.GONE);
        adapter.setEditMode(isEditMode);
    }

    public final void switchNormalMode() {
        isEditMode = false;
        setTitle("我的下载");
        setLeftImageButton(R.drawable.qt_svg_ic_back, null);
        setRightButtonVisibility(View.VISIBLE);
        ll_show_edit.setVisibility(View.GONE);
        //显示正在下载和下载声次
        refreshDownloadCount(Downloader.getInstance().getDownloadCount());
        adapter.setEditMode(isEditMode);
        resetDeleteView();
    }

    public final void resetDeleteView() {
        // With no listener the delete bar is inert until refreshDeleteView sees at least one
        // selected item.
        ll_delete.setOnClickListener(null);
        iv_delete.setSelected(false);
        tv_delete.setSelected(false);
        tv_selectAll.setText("全选");
        iv_select.setSelected(false);
    }

    /**
     * Counts selected wrappers by a full scan of the adapter data; an empty list gives 0.
     */
    public final int getSelectCount() {
        int selectCount = 0;
        if (adapter.getData().isEmpty()) {
            return selectCount;
        }
        List<SelectableAlbumItem<AlbumDownloadHistory>> dataList = adapter.getData();
        for (SelectableAlbumItem selectableAlbumItem : dataList) {
            if (selectableAlbumItem.isSelected()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Enables the delete bar and shows "已选择N项" only when something is selected; the select-all
     * label and icon flip when the count equals the list size, e.g. 3 of 3 selected shows "取消全选".
     */
    public final void refreshDeleteView(int selectCount) {
        if (selectCount > 0) {
            ll_delete.setOnClickListener(deleteListener);
            iv_delete.setSelected(true);
            tv_delete.setSelected(true);
            setTitle("已选择" + selectCount + "项");
        } else {
            ll_delete.setOnClickListener(null);
            iv_delete.setSelected(false);
            tv_delete.setSelected(false);
            setTitle("未选择");
        }
        tv_selectAll.setText(selectCount == adapter.getData().size() ? "取消全选" : "全选");
        iv_select.setSelected(selectCount == adapter.getData().size());
    }

    public View.OnClickListener deleteListener = v -> showDeleteDialog();


    public final void showDeleteDialog() {
        // Re-checks the selection so no dialog is shown when nothing is selected.
        if (getSelectCount() <= 0) {
            return;
        }
        // Deletion runs only from the dialog's onConfirm callback.
        ConfirmDialogHelper.showConfirmDialog(this, "确定删除所选内容？", "", "", new ConfirmDialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteDownloadAlbums();
            }
        });

    }

    /**
     * 删除选中的下载列表
     */
    public final void deleteDownloadAlbums() {
        // Selected wrappers are gathered first and removed afterwards, so the adapter list is
        // never changed while it is being iterated.
        if (adapter.getData().size() > 0) {
            List<SelectableAlbumItem<AlbumDownloadHistory>> needDeleteList = new ArrayList<>();
            List<SelectableAlbumItem<AlbumDownloadHistory>> datas = adapter.getData();
            for (SelectableAlbumItem<AlbumDownloadHistory> selectableAlbumItem : datas) {
                if (selectableAlbumItem.isSelected()) {
                    needDeleteList.add(selectableAlbumItem);
                }
            }
            if (needDeleteList.isEmpty()) {
                return;
            }

            for (SelectableAlbumItem<AlbumDownloadHistory> selectableAlbumItem : needDeleteList) {
                AlbumDownloadHistory albumDownloadHistory = selectableAlbumItem.getItem();
                DownloadHistoryDao downloadHistoryDao = AppDatabase.getInstance(getApplicationContext()).getDownloadHistoryDao();
                // Fetches the album's episode rows synchronously so their file paths are known
                // before the rows go away.
                List<DownloadHistory> downloadHistoryList = downloadHistoryDao.blockingGetDownloadByAlbumId(albumDownloadHistory.getAlbumId());
                if (downloadHistoryList != null) {
                    for (DownloadHistory downloadHistory : downloadHistoryList) {
                        try {
                            String downloadPath = downloadHistory.getDownloadPath();
                            File file = new File(downloadPath);
                            // The result of delete is not checked and any exception, including one
                            // from a null path, is swallowed, so one bad file does not stop the
                            // rest.
                            file.delete();
                        } catch (Exception e) {

                        }
                    }
                }
                // Rows are removed only after their files, because the file paths come from these
                // rows.
                downloadHistoryDao.deleteDownloadHistoryByAlbumId(albumDownloadHistory.getAlbumId());
            }

            // Removes the deleted wrappers from the adapter's own list in place; the UI is then
            // refreshed from the remaining count, and reaching 0 switches to the empty state.
            datas.removeAll(needDeleteList);
            adapter.notifyDataSetChanged();

            int allCount = adapter.getData().size();
            refreshDeleteView(0);
            resetUIStatus(allCount);
        }
    }


    //======================= UI工具方法区域 ==========================

    public final void resetUIStatus(int bookCount) {
        if (bookCount > 0) {
            tv_booksNum.setText("共" + bookCount + "张专辑");
            tv_booksNum.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            ll_download_noresult.setVisibility(View.GONE);
            if (isEditMode) {
                setRightButtonVisibility(View.GONE);
                ll_show_edit.setVisibility(View.VISIBLE);
                setTitle("未选择");
                ll_show_edit.setVisibility(View.VISIBLE);
            } else {
                // The edit button is wired here, so it appears only once at least one album
                // exists.
                setRightImageButton(R.drawable.qt_svg_ic_edit, editModeListener);
                setTitle("我的下载");
                setRightButtonVisibility(View.VISIBLE);
                ll_show_edit.setVisibility(View.GONE);
            }
        } else {
            refreshDownloadCount(Downloader.getInstance().getDownloadCount());
            tv_booksNum.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            ll_download_noresult.setVisibility(View.VISIBLE);
            setRightButtonVisibility(View.GONE);
            //同时退出编辑状态
            isEditMode = false;
            adapter.setEditMode(false);
            setTitle("我的下载");
            setLeftImageButton(R.drawable.qt_svg_ic_back, null);
            ll_show_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner with "(N)" when downloads are running, e.g. 2 gives "(2)", and hides it at
     * 0; does nothing at all in edit mode.
     */
    public final void refreshDownloadCount(int count) {
        if (!isEditMode) {
            if (count > 0) {
                setViewVisibility(ll_downloading_bg, View.VISIBLE);
                tv_downloading_count.setText("(" + count + ")");
            } else {
                setViewVisibility(ll_downloading_bg, View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Select-all toggles: if every item is selected all are cleared, otherwise all are
        // selected; e.g. 2 of 5 selected gives all 5 selected and refreshDeleteView(5).
        if (v.getId() == R.id.ll_selectAll) {
            List<SelectableAlbumItem<AlbumDownloadHistory>> dataList = adapter.getData();
            if (dataList.isEmpty()) {
                return;
            }
            int allSelectCount = 0;
            for (SelectableAlbumItem selectableAlbumItem : dataList) {
                if (selectableAlbumItem.isSelected()) {
                    allSelectCount++;
                }
            }
            boolean allSelected = allSelectCount == dataList.size();
            for (SelectableAlbumItem selectableAlbumItem : dataList) {
                selectableAlbumItem.setSelected(!allSelected);
            }
            adapter.notifyDataSetChanged();
            refreshDeleteView(allSelected ? 0 : dataList.size());
        } else if (v.getId() == R.id.ll_downloading_bg) {
            // The banner opens the list of downloads still in progress.
            PageLauncher.getInstance().open(this, DownloadingListActivity.class);
        }
    }
}
