/*
 * Shows a list of downloaded items and lets the user select and delete them. The manage view or
 * the toolbar edit icon switches into a multi-select mode: the visible rows' checkboxes are
 * animated in or out, and a bottom delete bar slides in or out. The delete bar's visibility is the
 * shared flag for that mode. Selection changes come back from the adapter or presenter through
 * updateDownloadedDelCount and updateDownloadedSelectAll. A confirmed delete goes to the
 * presenter, and handleMessage starts a background delete job (what 201) or refreshes the page
 * (what 202). updateDownloadedView and showEmptyView use menuImageView, which is assigned only
 * when the toolbar asks for its menu view.
 */
package com.torbedor.iReader.batch.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.batch.adapter.DownloadDetailAdapter;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.DeleteView;
import com.torbedor.iReader.batch.ui.view.EmptyView;
import com.torbedor.iReader.batch.ui.view.ManageView;
import com.torbedor.iReader.batch.ui.view.ThreeStateCheckBox;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;

import java.util.ArrayList;
import java.util.List;

import unnamed.PaintDeleteThread;
import unnamed.DownloadDetailPresenter;
import unnamed.DownloadTracker;

/**
 * 下载列表页 专辑页+章节页
 */
public class DownloadDetailFragment extends BaseFragment<DownloadDetailPresenter> {
    public static final String TAG = DownloadDetailFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public ManageView manageView;
    public DeleteView deleteView;
    public EmptyView emptyView;
    public DownloadDetailAdapter adapter;
    /**
     * Edit icon built in getMenuView and null until then, which is why onThemeChanged checks it.
     * It starts hidden and is shown by updateDownloadedView only when the list is not empty.
     */
    public ImageView menuImageView;
    /**
     * Background delete job started for message 201. It is kept in a field so the progress
     * dialog's cancel callback can reach and cancel it.
     */
    public PaintDeleteThread downloadTask;

    public DownloadDetailFragment() {
        // The presenter is created here so that mPresenter exists before any view or toolbar
        // callback uses it.
        setPresenter(new DownloadDetailPresenter(this));
    }

    /**
     * Leaves manage mode at the bar level: the delete count goes back to 0 and the bar is hidden.
     * The navigation bar color is reapplied because the bar's visibility changed. It is called
     * when the hide animation ends, from showEmptyView and from onBackPress.
     */
    private void resetDeleteView() {
        deleteView.setDeleteCount(0);
        deleteView.setVisibility(View.GONE);
        changeNavigationBarColor(getNavigationBarColor());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ========== 初始化视图 ==========
        recyclerView = view.findViewById(R.id.recycler_view_album_detail);
        manageView = view.findViewById(R.id.manage_view_album_detail);
        // Both bars start hidden. The delete bar is also hidden again below, after its listeners
        // are set.
        manageView.setVisibility(View.GONE);
        deleteView = view.findViewById(R.id.delete_view);
        deleteView.showSelectView(true);
        emptyView = (EmptyView) findViewById(R.id.download_detail_empty_view);

        // Child views are always themed with true, here and in onThemeChanged, whatever that
        // method's argument is.
        manageView.onThemeChanged(true);
        deleteView.onThemeChanged(true);
        emptyView.onThemeChanged(true);

        // ========== 初始化适配器并绑定到列表 ==========
        adapter = new DownloadDetailAdapter(getActivity(), mPresenter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // ========== 初始化交互 ==========
        manageView.setIsManageType(true);
        manageView.setActionListener(new ManageView.ActionListener() {

            @Override
            public void onCancelClicked() {
                hideCheckBoxes();
            }

            @Override
            public void onManageClicked() {
                showCheckBoxes();
                // Manage clicks are tracked only when the presenter type equals 28; the same check
                // guards the batch-delete tracking.
                if (28 == mPresenter.getType()) {
                    DownloadTracker.clickManage(mPresenter.getBookId());
                }
            }

            @Override
            public void onSelectAllClicked(boolean isSelectAll) {
                // Updates the selection in the adapter's data first. Rows already on screen are
                // then set directly (1 checked, 0 unchecked) because they will not redraw until
                // the adapter rebinds them.
                adapter.selectAll(isSelectAll);

                // 更新所有复选框的选中状态
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // With an empty list both positions are -1, so the loop runs once and
                // findViewByPosition returns null, which the check skips.
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    View childView = layoutManager.findViewByPosition(i);
                    if (childView != null) {
                        ThreeStateCheckBox threeStateCheckBox = childView.findViewById(R.id.cb_download);
                        threeStateCheckBox.setCheckStatus(isSelectAll ? 1 : 0);
                    }
                }

                // A full rebind is posted 200 ms later. Rows scrolled in before then already bind
                // from the adapter's updated selection.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
            }

            // The clear, pause and start actions of the manage view do nothing on this page.
            @Override
            public void onClearAllClicked() {
            }

            @Override
            public void onPauseAllClicked() {
            }

            @Override
            public void onStartAllClicked() {
            }
        });

        // The delete bar's own select-all control mirrors the manage view's handler above, so the
        // two controls leave the data and the rows in the same state.
        deleteView.setDeleteActionClickListener(new DeleteView.OnSelectAllListener() {
            @Override
            public void onSelectAllClicked(boolean isSelectAll) {
                // 更新数据全选状态
                adapter.selectAll(isSelectAll);

                // 更新所有复选框的选中状态
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                    View childView = layoutManager.findViewByPosition(i);
                    if (childView != null) {
                        ThreeStateCheckBox threeStateCheckBox = childView.findViewById(R.id.cb_download);
                        threeStateCheckBox.setCheckStatus(isSelectAll ? 1 : 0);
                    }
                }

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
        deleteView.setVisibility(View.GONE);
        deleteView.getLayoutDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<DownloadData> selected = adapter.getSelectedList();
                // With nothing selected, no dialog appears and nothing is tracked.
                if (selected.isEmpty()) {
                    return;
                }
                if (28 == mPresenter.getType()) {
                    DownloadTracker.clickBatchDelete(mPresenter.getBookId());
                }
                // The selection is captured before the dialog opens, so the confirmed delete acts
                // on the items chosen at click time.
                APP.showDialog(APP.getString(R.string.ask_tital), APP.getString(R.string.download_delete_items), R.array.alert_btn_delete, new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int which, Object msg) {
                        switch (which) {
                            // Footer event 11 sends the captured list to the presenter for
                            // deletion; 12 and any other value only let the dialog close.
                            case 11:
                                mPresenter.doDeleteChapterList(selected);
                                break;
                            case 12:
                                break;
                        }
                    }
                }, null);
            }
        });
    }

    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(mPresenter.getTitle());
        Menu<ImageView> menu = new Menu<ImageView>() {
            @Override
            public ImageView getMenuView() {
                // The icon is built hidden and 48 dp wide. updateDownloadedView reveals it once
                // there is data to manage.
                menuImageView = new ImageView(getActivity());
                menuImageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(48), ViewGroup.LayoutParams.WRAP_CONTENT));
                menuImageView.setId(R.id.menu_download_book_id);
                menuImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                menuImageView.setVisibility(View.GONE);
                menuImageView.setContentDescription(getString(R.string.cloud_batch_manage));
                Drawable drawable = getResources().getDrawable(R.drawable.title_bar_icon_edit);
                if (drawable != null) {
                    // mutate() gives this drawable its own state, so the tint set here does not
                    // spread to other users of the same resource. In light mode the filter is
                    // cleared back to the plain icon.
                    if (Util.isDarkMode()) {
                        drawable.mutate().setColorFilter(getResources().getColor(R.color.color_E6000000), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.mutate().setColorFilter(null);
                    }
                }
                menuImageView.setImageDrawable(drawable);
                menuImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps are ignored, so one tap cannot start both the show
                        // and hide animations.
                        if (Util.inQuickClick()) return;
                        toggleManageMode();
                    }
                });
                return menuImageView;
            }
        };
        mToolbar.addMenu(menu);
    }

    private void toggleManageMode() {
        if (deleteView != null) {
            // A visible delete bar means manage mode is on, so the same icon switches the mode off
            // or on.
            if (deleteView.getVisibility() == View.VISIBLE) {
                hideCheckBoxes();
            } else {
                showCheckBoxes();
                if (28 == mPresenter.getType()) {
                    DownloadTracker.clickManage(mPresenter.getBookId());
                }
            }
        }
    }

    /**
     * Each visible checkbox shrinks and fades from 1 to 0 over 200 ms, all at once. The adapter
     * and manage view are reset only once, when the first visible row's animation starts, not once
     * per row.
     */
    private void hideCheckBoxes() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View childView = layoutManager.findViewByPosition(i);
            if (childView != null) {
                ThreeStateCheckBox threeStateCheckBox = childView.findViewById(R.id.cb_download);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(threeStateCheckBox, "scaleX", 1f, 0f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(threeStateCheckBox, "scaleY", 1f, 0f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(threeStateCheckBox, "alpha", 1f, 0f);
                AnimatorSet set = new AnimatorSet();
                final int position = i;
                set.playTogether(scaleX, scaleY, alpha);
                set.setDuration(200);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (position == firstVisibleItem) {
                            adapter.multiModeOn(false);
                            adapter.clearSelectCount();
                            manageView.reset();
                        }
                        // Marks a transition in progress on the presenter; the end or cancel
                        // callbacks below clear it.
                        mPresenter.setTransAnimating(true);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPresenter.setTransAnimating(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mPresenter.setTransAnimating(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.start();
            }
        }
        // At the same time the delete bar slides 53 dp down over 200 ms. It is hidden and reset
        // only when that slide ends, so it stays visible while it moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(deleteView, "translationY", 0,
                Util.dipToPixel(IreaderApplication.getInstance(), 53));
        animator.setDuration(200).addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetDeleteView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Reverse of hideCheckBoxes. Each visible checkbox is made visible at alpha 0 so it does not
     * flash at full size. It waits 100 ms, then grows and fades in over 200 ms, finishing about
     * 300 ms after the call.
     */
    private void showCheckBoxes() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            View childView = layoutManager.findViewByPosition(i);
            if (childView != null) {
                final ThreeStateCheckBox checkBox = childView.findViewById(R.id.cb_download);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setAlpha(0);
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(checkBox, "scaleX", 0f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(checkBox, "scaleY", 0f, 1f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(checkBox, "alpha", 0f, 1f);
                scaleX.setStartDelay(100);
                scaleY.setStartDelay(100);
                alpha.setStartDelay(100);
                AnimatorSet set = new AnimatorSet();
                final int position = i;
                set.playTogether(scaleX, scaleY, alpha);
                set.setDuration(200);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mPresenter.setTransAnimating(true);
                        // Only the first visible row's animation turns on multi mode in the
                        // adapter and zeroes the delete count, so the mode switches once per call.
                        if (position == firstVisibleItem) {
                            adapter.multiModeOn(true);
                            deleteView.setDeleteCount(0);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        checkBox.setVisibility(View.VISIBLE);
                        mPresenter.setTransAnimating(false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        checkBox.setVisibility(View.VISIBLE);
                        mPresenter.setTransAnimating(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.start();
            }
        }
        // The bar must be visible before its slide starts. It moves from 53 dp below its place up
        // to 0 over 200 ms, while the checkboxes are still waiting on their 100 ms delay.
        deleteView.setVisibility(View.VISIBLE);
        changeNavigationBarColor(getNavigationBarColor());
        ObjectAnimator animator = ObjectAnimator.ofFloat(deleteView, "translationY", Util.dipToPixel(IreaderApplication.getInstance(), 53), 0).
                setDuration(200);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                deleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                deleteView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public void showEmptyView() {
        // Clears any selection UI and the edit icon, shows the empty view, and then closes the
        // page with finish().
        resetDeleteView();
        manageView.setVisibility(View.GONE);
        menuImageView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        finish();
    }

    /**
     * 全选
     */
    public void updateDownloadedSelectAll(boolean selected) {
        // Passes the adapter's all-selected state on to the manage view's select-all control.
        manageView.selectAll(selected);
    }

    /**
     * 更新delete相关view，全选或非全选
     */
    public void updateDownloadedDelCount(int selectedCount) {
        // A negative count leaves the delete bar's number unchanged. It can never equal the item
        // count, so both controls then show "not all selected". For example, 10 items with 10
        // selected marks both controls as all selected, and 9 selected does not.
        if (selectedCount >= 0) {
            deleteView.setDeleteCount(selectedCount);
        }
        if (adapter != null) {
            manageView.updateTvx(adapter.getItemCount() == selectedCount);
            deleteView.updateSelectStatus(adapter.getItemCount() == selectedCount);
        }
    }

    public void updateDownloadedView(List<? extends DownloadData> downloadList, int downedNum, String downedSize) {
        if (deleteView != null && manageView != null) {
            // In manage mode with select-all on, the count is first set to the new list size. The
            // adapter, given the select-all flag, then recomputes its own count, which is written
            // to the bar.
            if (deleteView.getVisibility() == View.VISIBLE && manageView.isSelectAll()) {
                deleteView.setDeleteCount(downloadList.size());
            }
            adapter.updateDataSet(downloadList, manageView.isSelectAll());
            adapter.notifyDataSetChanged();
            deleteView.setDeleteCount(adapter.getDelCount());
            // The adapter's selection counter is cleared only after its count has been copied to
            // the delete bar.
            adapter.clearSelectCount();
            manageView.setChapterCountAndStorageSpace(downedNum, downedSize, mPresenter.getType());
            // The edit icon is shown only when there are items to manage, so an empty list cannot
            // enter manage mode from the toolbar.
            if (downloadList == null || downloadList.size() == 0) {
                menuImageView.setVisibility(View.GONE);
            } else {
                menuImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getNavigationBarColor() {
        // This page always asks for the light navigation bar color, including when the delete bar
        // shows or hides.
        return CONSTANT.NAVIGATION_BAR_COLOR_LIGHT;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            // Swaps the loading view for a cancellable progress dialog, then starts a delete job
            // for the current book on the list in msg.obj. Cancelling the dialog cancels that job
            // through the downloadTask field.
            case 201:
                result = true;
                showLoadingView(false);
                APP.showProgressDialog(getString(R.string.dealing_tip), new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object msg) {
                        if (downloadTask != null) {
                            downloadTask.cancel();
                        }
                    }
                }, null);
                // msg.obj must be an ArrayList; any other object throws a ClassCastException here.
                downloadTask = new PaintDeleteThread(mPresenter.getBookId(), (ArrayList) msg.obj);
                downloadTask.start();
                break;
            // Closes the progress dialog and has the presenter reload the list.
            case 202:
                result = true;
                hideProgressDialog();
                mPresenter.refreshView();
                break;
        }
        // Messages not handled here, and those that leave result false, go to the base fragment.
        return result || super.handleMessage(msg);
    }

    public void onLoadFailed(Exception e) {
    }

    @Override
    public void onThemeChanged(boolean bool) {
        // The toolbar gets the real theme flag. The bars and the empty view are always passed
        // true, and the edit icon is re-tinted the same way as in getMenuView.
        super.onThemeChanged(bool);
        mToolbar.onThemeChanged(bool);
        manageView.onThemeChanged(true);
        deleteView.onThemeChanged(true);
        emptyView.onThemeChanged(true);
        if (adapter != null) {
            // Only runs once the adapter exists, because the theme can change before onViewCreated
            // has built the adapter.
            adapter.updateView();
        }
        if (menuImageView != null) {
            Drawable draw = getResources().getDrawable(R.drawable.title_bar_icon_edit);
            if (draw != null) {
                if (Util.isDarkMode()) {
                    draw.mutate().setColorFilter(getResources().getColor(R.color.color_E6000000), PorterDuff.Mode.SRC_ATOP);
                } else {
                    draw.mutate().setColorFilter(null);
                }
            }
            menuImageView.setImageDrawable(draw);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain the list, the manage view, the delete bar, the empty
        // view and the checkbox id that the methods above look up.
        return inflater.inflate(R.layout.fragment_download_detail, container, false);
    }

    @Override
    public boolean onBackPress() {
        // In manage mode, back leaves the mode at once, without the hide animations, and the press
        // is consumed. Otherwise the base fragment handles it.
        if (deleteView != null && deleteView.getVisibility() == View.VISIBLE) {
            manageView.toggleMode();
            manageView.reset();
            adapter.multiModeOn(false);
            resetDeleteView();
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public <V extends DownloadData> void notifyDeleteSuccess(boolean success, V data) {// 删除单条下载数据
        // Results that arrive before onViewCreated has built the adapter are dropped.
        if (adapter == null) return;
        adapter.notifyDeleteSuccess(success, data);
    }

    public void showConfirmDeleteChapterDialog(final DownloadData downloadData) {// 删除单条下载数据
        // Same confirmation as the batch delete, but event 11 deletes only this one item through
        // the presenter.
        APP.showDialog(APP.getString(R.string.ask_tital), APP.getString(R.string.download_delete_items),
                R.array.alert_btn_delete, new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object msg) {
                        switch (which) {
                            case 11:
                                mPresenter.doDeleteChapter(downloadData);// 删除章节
                                break;
                            case 12:
                                break;
                        }
                    }
                }, null);
    }

    public void showLoadingView(boolean show) {
        // true shows the delete-in-progress dialog; false hides whichever progress dialog is
        // showing.
        if (show) {
            showProgressDialog(getString(R.string.message_delete_process));
        } else {
            hideProgressDialog();
        }
    }
}
