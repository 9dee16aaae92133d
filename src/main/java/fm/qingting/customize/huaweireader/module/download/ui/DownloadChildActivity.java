/*
 * Lists the downloaded episodes of one album, whose id and name arrive as intent extras from the
 * album page, and refills the list from a database LiveData query by that album id. Selection is
 * kept inside DownloadProgramAdapter, which reports the selected records through
 * onSelectionChanged; the activity stores them in downloadHistoryList and uses that list for the
 * title count, the select-all toggle and deletion. Edit mode is entered by long press or the edit
 * button and left by back or the close button. When the query returns no episodes the page
 * finishes itself.
 */
package fm.qingting.customize.huaweireader.module.download.ui;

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

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadProgramAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ConfirmDialogHelper;

/**
 * 下载二级页面
 */
public class DownloadChildActivity extends BaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public LoadingLayout loadingLayout;
    public DownloadProgramAdapter adapter;

    public LinearLayout ll_show_edit;
    public LinearLayout ll_delete;
    public ImageView iv_delete;
    public ImageView iv_select;
    public TextView tv_delete;

    public LinearLayout ll_selectAll;
    public TextView tv_selectAll;

    public TextView tv_booksNum;

    /**
     * True while the selection UI is shown; onListUpdated reads it to keep the toolbar consistent
     * after each delivery.
     */
    public boolean isEditMode;
    //专辑ID
    public int albumId;
    //专辑 名称
    public String albumName;

    /**
     * Holds the selected records as last reported by the adapter, not the full episode list; it
     * starts empty.
     */
    public List<DownloadHistory> downloadHistoryList = new ArrayList<>();
    public LiveData<List<DownloadHistory>> liveData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_child;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        loadingLayout = findViewById(R.id.loading_layout);

        ll_show_edit = findViewById(R.id.ll_show_edit);

        tv_booksNum = findViewById(R.id.tv_booksNum);

        ll_delete = findViewById(R.id.ll_delete);
        iv_delete = findViewById(R.id.iv_delete);
        iv_select = findViewById(R.id.iv_select);
        tv_delete = findViewById(R.id.tv_delete);

        ll_selectAll = findViewById(R.id.ll_selectAll);
        tv_selectAll = findViewById(R.id.tv_selectAll);

        ll_delete.setOnClickListener(this);
        ll_selectAll.setOnClickListener(this);
        ll_delete.setOnClickListener(this);


        // initToolBar must run before initLiveData, because it sets albumId, which the query uses.
        initToolBar();
        initRecyclerView();
        initLiveData();
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.qt_A3_bar_color);
    }

    public final void initToolBar() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle.getInt returns 0 when the key is absent; with no extras at all, albumId stays
            // 0 and albumName stays null.
            albumId = bundle.getInt("channelId");
            albumName = bundle.getString("channelName");
        }
        setTitle(albumName);
    }

    public final void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        //初始化adapter
        adapter = new DownloadProgramAdapter();
        recyclerView.setAdapter(adapter);

        //长按事件监听，进入编辑模式
        adapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            switchEditMode();
            return true;
        });

        adapter.setOnDeleteListener(new DownloadProgramAdapter.DownloadProgramDeleteListener() {
            @Override
            public void onSelectionChanged(List<DownloadHistory> downloadHistoryList, boolean isEdit) {
                // Replaces the stored selection with the adapter's list and updates the bar from
                // its size; this is the only place refreshDeleteView is called.
                DownloadChildActivity.this.downloadHistoryList = downloadHistoryList;
                refreshDeleteView(downloadHistoryList.size());
            }
        });
    }

    public final void initLiveData() {
        // Query by the album id read in initToolBar, observed with this activity as lifecycle
        // owner.
        liveData = AppDatabase.getInstance(AppContextHolder.getContext()).getDownloadHistoryDao().
                getDownloadHistoryByAlbumId(albumId);
        liveData.observe(this, updateListObserver);
    }

    public Observer<List<DownloadHistory>> updateListObserver = new Observer<List<DownloadHistory>>() {
        @Override
        public void onChanged(List<DownloadHistory> downloadHistoryList) {
            // Data goes into the adapter first, then onListUpdated updates the count or finishes
            // the page when the list is empty.
            adapter.setNewData(downloadHistoryList);
            onListUpdated(downloadHistoryList);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelObserver();
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            switchNormalMode();
        } else {
            super.onBackPressed();
        }
    }

    public View.OnClickListener editModeListener = v -> switchEditMode();
    /**
     * Used as the close button in edit mode; it returns to normal mode.
     */
    public View.OnClickListener deleteModeListener = v -> switchNormalMode();

    //======================= 工具方法区域 ===========================

    public final void cancelObserver() {
        if (liveData != null) {
            liveData.removeObserver(updateListObserver);
        }
    }


    public final void switchNormalMode() {
        isEditMode = false;
        setTitle(albumName);
        setLeftImageButton(R.drawable.qt_svg_ic_back, null);
        setRightButtonVisibility(View.VISIBLE);
        ll_show_edit.setVisibility(View.GONE);
        // The adapter is told the mode so its rows can show or hide selection controls.
        adapter.setEditMode(isEditMode);
        resetDeleteView();
    }

    public final void switchEditMode() {
        isEditMode = true;
        setTitle("未选择");
        setLeftImageButton(R.drawable.qt_svg_ic_close, deleteModeListener);
        setRightButtonVisibility(View.GONE);
        ll_show_edit.setVisibility(View.VISIBLE);
        adapter.setEditMode(isEditMode);
    }

    public final void resetDeleteView() {
        ll_delete.setOnClickListener(null);
        iv_delete.setSelected(false);
        tv_delete.setSelected(false);
        tv_selectAll.setText("全选");
        iv_select.setSelected(false);
    }

    //======================= UI工具方法区域 ==========================

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_selectAll) {
            // If the stored selection covers every row, select-all clears it, otherwise selects
            // all; this method does not touch the bar itself, which only changes when
            // onSelectionChanged runs.
            if (downloadHistoryList.size() == adapter.getData().size()) {
                adapter.selectAll(false);
            } else {
                adapter.selectAll(true);
            }
        }
    }

    /**
     * 数据更新完
     */
    public final void onListUpdated(final List<DownloadHistory> downloadHistoryList) {
        // With episodes present, shows "共N集" and sets toolbar and edit bar for the current mode;
        // an empty result, for example after the last episode is deleted, closes the page.
        String albumBooksNum = "";
        if (downloadHistoryList.size() > 0) {
            albumBooksNum = "共" + downloadHistoryList.size() + "集";
            tv_booksNum.setText(albumBooksNum);
            tv_booksNum.setVisibility(View.VISIBLE);
            if (isEditMode) {
                setRightButtonVisibility(View.GONE);
                ll_show_edit.setVisibility(View.VISIBLE);
                setTitle("未选择");
                ll_show_edit.setVisibility(View.VISIBLE);
            } else {
                setRightImageButton(R.drawable.qt_svg_ic_edit, editModeListener);
                setTitle(albumName);
                setRightButtonVisibility(View.VISIBLE);
                ll_show_edit.setVisibility(View.GONE);
            }
        } else {
            finish();
        }

    }

    /**
     * Enables the delete bar and shows "已选择N项" only when something is selected; e.g. 4 of 4
     * selected also flips the select-all label to "取消全选" and selects its icon.
     */
    public final void refreshDeleteView(int selectCount) {
        if (selectCount > 0) {
            ll_delete.setOnClickListener(deleteOnClickListener);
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

    public View.OnClickListener deleteOnClickListener = v -> showDeleteDialog();

    /*
     * 弹出提示框
     */
    public final void showDeleteDialog() {
        // Has no selection check of its own; it is reached through deleteOnClickListener, which is
        // installed only when the count is above zero.
        ConfirmDialogHelper.showConfirmDialog(this, "确定删除所选内容？", "", "",
                new ConfirmDialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteLiveEpisode();
                    }
                });
    }

    /**
     * 删除选中的下载节目及其文件
     */
    public final void deleteLiveEpisode() {
        // Rows are deleted before files, which works because the paths come from the in-memory
        // records; file errors are swallowed per record, then the adapter drops the selected rows
        // from view.
        if (downloadHistoryList != null && downloadHistoryList.size() > 0) {
            AppDatabase.getInstance(getApplicationContext()).getDownloadHistoryDao().deleteDownloadHistoryList(downloadHistoryList);
            for (DownloadHistory downloadHistory : downloadHistoryList) {
                try {
                    String downloadPath = downloadHistory.getDownloadPath();
                    File file = new File(downloadPath);
                    file.delete();
                } catch (Exception e) {
                }
            }
            adapter.deleteSelected();
        }
    }
}
