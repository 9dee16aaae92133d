/*
 * Lists the Downloader singleton's current tasks and lets the user start or pause them all, or
 * enter an edit mode to select and delete tasks. loadDownloads copies the Downloader's list into
 * mDownloadList, hands it to the adapter and registers downloadCallback, which onDestroy removes.
 * isEditMode decides what the toolbar, the bottom bars and the back key do, and enterEditMode and
 * exitEditMode switch all of these together. Deletion reads mSelectedList, and the click listeners
 * are created with this activity as field initializers.
 */
package fm.qingting.customize.huaweireader.module.download.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadingListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.CloseEditClickListener;
import unnamed.ConfirmDialogHelper;
import unnamed.DeleteClickListener;
import unnamed.DeleteConfirmListener;
import unnamed.DownloadingCallback;
import unnamed.DownloadingDeleteListener;
import unnamed.DownloadingLongClickListener;
import unnamed.EditClickListener;
import unnamed.PauseStartClickListener;
import unnamed.SelectAllClickListener;

/**
 * 下载 - 正在下载 页面
 */
public class DownloadingListActivity extends BaseActivity {

    // 正在下载列表
    public RecyclerView mRecyclerView;

    // 编辑栏、全部开始/暂停栏、删除栏、全选栏
    public LinearLayout llShowEdit, llPauseStart, llDelete, llSelectAll;

    // 全选文字
    public TextView tvSelectAll;

    // 删除图标
    public ImageView ivDelete;

    // 全选图标
    public ImageView ivSelect;

    // 删除文字
    public TextView tvDelete;

    // 正在下载适配器
    public DownloadingListAdapter mAdapter;

    // 是否处于编辑模式
    public boolean isEditMode;

    // 已选择的下载任务
    public List<DownloadModel> mSelectedList = new ArrayList<>();

    // 全部开始/暂停图标
    public ImageView ivAll;

    // 全部开始/暂停文字
    public TextView tvAll;

    // 任务管理器下载回调
    public DownloadCallback downloadCallback = new DownloadingCallback(this);

    // 正在下载任务缓存
    public List<DownloadModel> mDownloadList = new ArrayList<>();

    // 进入编辑
    public View.OnClickListener editClickListener = new EditClickListener(this);

    // 完成编辑
    public View.OnClickListener closeEditClickListener = new CloseEditClickListener(this);

    // 全部开始/暂停
    public View.OnClickListener pauseStartClickListener = new PauseStartClickListener(this);

    // 删除已选择的任务
    public View.OnClickListener deleteClickListener = new DeleteClickListener(this);

    // 全选
    public View.OnClickListener selectAllClickListener = new SelectAllClickListener(this);

    public long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloading_list;
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.qt_A3_bar_color);
    }

    /**
     * 编辑模式下返回时退出编辑模式
     */
    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode and keeps the page open; otherwise the normal back
        // behavior runs.
        if (!isEditMode) {
            super.onBackPressed();
        } else {
            exitEditMode();
        }
    }

    /**
     * 创建presenter
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views are found first, because showNormalToolbar and setupList use them, and
        // setupList must create mAdapter before loadDownloads fills it.
        mRecyclerView = findViewById(R.id.recycler_view);
        llShowEdit = findViewById(R.id.ll_show_edit);
        llPauseStart = findViewById(R.id.ll_pause_start);
        ivAll = findViewById(R.id.iv_all);
        tvAll = findViewById(R.id.tv_all);
        llDelete = findViewById(R.id.ll_delete);
        ivDelete = findViewById(R.id.iv_delete);
        ivSelect = findViewById(R.id.iv_select);
        llSelectAll = findViewById(R.id.ll_selectAll);
        tvSelectAll = findViewById(R.id.tv_selectAll);
        tvDelete = findViewById(R.id.tv_delete);
        llSelectAll.setOnClickListener(selectAllClickListener);
        // 全部开始或暂停按钮
        llPauseStart.setOnClickListener(pauseStartClickListener);
        // 显示常规状态的toolbar
        showNormalToolbar();
        // 初始化正在下载列表
        setupList();
        // 加载正在下载的节目
        loadDownloads();
    }

    @Override
    public void onDestroy() {
        // The Downloader singleton outlives this activity, so the callback is removed here to stop
        // calls into a destroyed screen.
        Downloader.getInstance().unregisterCallback(downloadCallback);
        super.onDestroy();
    }

    /**
     * 常规状态的toolbar
     */
    public final void showNormalToolbar() {
        // Normal mode shows the edit button on the right; exitEditMode restores the same title and
        // button visibility.
        setLeftTitle("正在下载");
        setRightImageButton(R.drawable.qt_svg_ic_edit, editClickListener);
        setRightButtonVisibility(View.VISIBLE);
    }

    /**
     * 加载正在下载的任务并注册回调
     */
    public final void loadDownloads() {
        // Unregistering first means the callback stays registered only once if this runs again.
        Downloader.getInstance().unregisterCallback(downloadCallback);
        List<DownloadModel> downloadModelList = Downloader.getInstance().getDownloadList();
        // 传入正在下载列表
        mDownloadList.clear();
        // The same mDownloadList object is cleared and refilled rather than replaced on each load.
        mDownloadList.addAll(downloadModelList);
        // The button state is computed from the adapter's data after setNewData, not from
        // downloadModelList.
        mAdapter.setNewData(mDownloadList);
        // 根据下载状态更新全部开始/暂停按钮
        updateAllStartState(mAdapter.getData());
        //注册回调
        Downloader.getInstance().registerCallback(downloadCallback);
    }

    /**
     * 初始化列表
     */
    public final void setupList() {
        // 构建滚动布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // 设置适配器
        mAdapter = new DownloadingListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // 关闭所有 item 动画
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // All durations are zeroed and change animations turned off, so frequent item updates
        // redraw in place without animating.
        itemAnimator.setChangeDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setMoveDuration(0);
        itemAnimator.setAddDuration(0);
        itemAnimator.setSupportsChangeAnimations(false);
        mRecyclerView.setItemAnimator(itemAnimator);
        // 设置item删除事件
        mAdapter.setOnDeleteListener(new DownloadingDeleteListener(this));
        // 设置item长按事件
        mAdapter.setOnItemLongClickListener(new DownloadingLongClickListener(this));
    }

    /**
     * 进入编辑模式
     */
    public final void enterEditMode(int position) {
        // Hides the pause/start bar and the right button, shows the edit bar, and asks the adapter
        // to select the item at position; resetSelection passes -1.
        isEditMode = true;
        setLeftTitle("未选择");
        setLeftImageButton(R.drawable.qt_svg_ic_close, closeEditClickListener);
        setRightButtonVisibility(View.GONE);
        llShowEdit.setVisibility(View.VISIBLE);
        llPauseStart.setVisibility(View.GONE);
        mAdapter.setEditModeAndSelect(isEditMode, position);
        // Sends false, the same value toggleAllStart sends when the button switches to 全部开始, and
        // sets the button to match.
        Downloader.getInstance().notifyAllStart(false);
        ivAll.setSelected(true);
        tvAll.setText("全部开始");
    }

    /**
     * 进入编辑模式且不选中任何项
     */
    public final void resetSelection() {
        enterEditMode(-1);
    }

    /**
     * 重置删除与全选按钮
     */
    public final void resetDeleteButton() {
        // With the listener removed, taps on the delete bar do nothing until updateSelectionCount
        // reports a selection.
        llDelete.setOnClickListener(null);
        ivDelete.setSelected(false);
        tvDelete.setSelected(false);
        tvSelectAll.setText("全选");
        ivSelect.setSelected(false);
    }

    /**
     * 退出编辑模式
     */
    public final void exitEditMode() {
        // Restores the back icon with a null listener and shows the pause/start bar again; that
        // button keeps the 全部开始 state set by enterEditMode.
        isEditMode = false;
        setLeftTitle("正在下载");
        setLeftImageButton(R.drawable.qt_svg_ic_back, null);
        setRightButtonVisibility(View.VISIBLE);
        llShowEdit.setVisibility(View.GONE);
        llPauseStart.setVisibility(View.VISIBLE);
        mAdapter.setEditMode(isEditMode);
        resetDeleteButton();
    }

    /**
     * 根据任务状态更新全部开始/暂停按钮
     */
    public final void updateAllStartState(List<DownloadModel> data) {
        // 处理全部开始状态
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            // If any task is in state 2, 4, 3 or 0, the button offers 全部暂停; otherwise it offers
            // 全部开始. Example: states [1, 3] stop at 3 and show 全部暂停, while states [1, 5] show 全部开始.
            boolean set = true;
            for (int i = 0; i < size; i++) {
                DownloadModel model = data.get(i);
                int state = model.getDownloadState();
                if (state == 2
                        || state == 4
                        || state == 3
                        || state == 0) {
                    set = false;
                    break;
                }
            }
            if (set) {
                ivAll.setSelected(true);
                tvAll.setText("全部开始");
            } else {
                ivAll.setSelected(false);
                tvAll.setText("全部暂停");
            }
        } else {
            // A null or empty list shows 全部开始, the same as a list with no matching state.
            ivAll.setSelected(true);
            tvAll.setText("全部开始");
        }
    }

    /**
     * 删除已选择的任务
     */
    public final void deleteSelected() {
        // The Downloader is told about mSelectedList before the adapter removes its selected rows;
        // once no rows remain, the page closes.
        Downloader.getInstance().notifyDelete(mSelectedList);
        mAdapter.deleteSelected();
        // 列表为空时关闭页面
        if ((mAdapter == null || mAdapter.getData() == null) || mAdapter.getData().size() == 0) {
            finish();
        }
    }

    /**
     * 删除确认弹窗
     */
    public final void confirmDelete() {
        // Shows the confirmation dialog with a DeleteConfirmListener built from this activity;
        // nothing is deleted in this method.
        ConfirmDialogHelper.show(this, "确定删除所选内容？", "",
                "", new DeleteConfirmListener(this)
        );
    }

    /**
     * 切换全部开始/全部暂停
     */
    public final void toggleAllStart() {
        // A selected icon pairs with the label 全部开始, and the Downloader receives the inverse.
        // Example: selected true flips to false, the label becomes 全部暂停, and notifyAllStart(true)
        // is sent.
        ivAll.setSelected(!ivAll.isSelected());
        tvAll.setText(ivAll.isSelected() ? "全部开始" : "全部暂停");
        // 通知下载器全部开始或暂停
        Downloader.getInstance().notifyAllStart(!ivAll.isSelected());
    }

    /**
     * 更新已选择数量
     */
    public final void updateSelectionCount(int selectedCount) {
        // A positive count enables the delete bar and shows 已选择N项; zero disables it and closes the
        // page when the adapter has no items left.
        if (selectedCount > 0) {
            llDelete.setOnClickListener(deleteClickListener);
            ivDelete.setSelected(true);
            tvDelete.setSelected(true);
            setLeftTitle("已选择" + selectedCount + "项");
        } else {
            llDelete.setOnClickListener(null);
            ivDelete.setSelected(false);
            tvDelete.setSelected(false);
            setLeftTitle("未选择");
            if (mAdapter.getItemCount() == 0) {
                finish();
            }
        }
        // 当前选择数量和Adapter本身数量相等时显示取消全选
        tvSelectAll.setText(selectedCount == mAdapter.getData().size() ? "取消全选" : "全选");
        // Example: 3 selected of 3 gives 取消全选 and a selected icon, while 2 of 3 gives 全选; an empty
        // list with count 0 also counts as equal.
        ivSelect.setSelected(selectedCount == mAdapter.getData().size());
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
