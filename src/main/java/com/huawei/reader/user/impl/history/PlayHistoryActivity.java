/*
 * Shows the user's play history list, with swipe-to-delete on single items and a management mode
 * for selecting and deleting several items. onCreate registers for login and account-change
 * events, and onDestroy removes those registrations. initData gives the presenter this activity as
 * its HistoryUI, then either starts an auto-login, with histories loaded in loginComplete, or
 * loads them at once; results come back through the HistoryUI methods such as setAdapterData and
 * showNoDataView. In management mode, swiping is disabled and selectedHistories tracks the checked
 * entries. Deleting removes entries from the adapter list, asks the presenter to cancel them,
 * prunes empty group titles, and leaves management mode once no content remains.
 */
package com.huawei.reader.user.impl.history;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.dialog.CustomHintDialog;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.history.adapter.HistoryRecyclerAdapter;
import com.huawei.reader.utils.handler.LiveDataHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AcceptAllDispatchControl;
import unnamed.ActivityUtils2;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CustomDialogBusiness;
import unnamed.DispatchMode;
import unnamed.FontUtils;
import unnamed.HistoryManager2;
import unnamed.HistoryPresenter;
import unnamed.HistoryUI;
import unnamed.ImmersiveUtils;
import unnamed.LoginCompleteCallback;
import unnamed.LoginManager3;
import unnamed.LoginNotifierManager;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import unnamed.LogoutRefreshCallback;
import unnamed.NetworkChangeMonitor;
import unnamed.PadLayoutUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PlayHistoryActivity extends BaseSwipeBackActivity implements LoginCompleteCallback, HistoryUI {

    private static final String TAG = "User_History_PlayHistoryActivity";

    public RecyclerView recyclerView;

    public TitleBarView titleBar;

    public HistoryRecyclerAdapter adapter;

    // Whether to enter management mode
    public boolean managerMode = false;

    public View managerView;

    public View deleteView;

    public View selectView;

    public ImageView selectImage;

    public TextView selectAllText;

    public ImageView deleteImage;

    public TextView deleteText;

    /**
     * Stays null until initData runs, which is why removeHistoryAt and cancelHistories check it
     * before calling it.
     */
    public HistoryManager2 presenter = null;

    public EmptyLayoutView emptyView;

    // Touch listener for swipe-to-delete items
    public SwipeItemLayout.OnSwipeItemTouchListener onSwipeItemTouchListener;

    /**
     * Created in initData, so gotoManagerMode, toggleSelectAll and onItemSelectChange assume
     * initData has already run. Because it is a HashSet, the equality of AggregationPlayHistory
     * decides what counts as a duplicate selection.
     */
    public Set<AggregationPlayHistory> selectedHistories;

    /**
     * Set in onPause only outside management mode, and cleared in onResume when it triggers a
     * reload.
     */
    public boolean needRefresh = false;

    /**
     * Kept in a field so that onLogout can dismiss an open delete confirmation.
     */
    public CustomHintDialog hintDialog;

    /**
     * On logout, leaves management mode, which clears the selection, and closes any delete dialog
     * that is still showing.
     */
    public final LogoutRefreshCallback accountListener = new LogoutRefreshCallback() {

        @Override
        public void onRefresh() {
        }

        @Override
        public void onLogout() {
            AppLog2.i(TAG, "onLogout!");
            gotoManagerMode(false);
            if (hintDialog != null && hintDialog.isShow()) {
                hintDialog.dismiss();
            }
        }
    };

    /**
     * Does nothing for a null context.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PlayHistoryActivity.class);
            ActivityUtils2.safeStartActivity(context, intent);
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new HistoryPresenter();
        presenter.setHistoryUI(this);

        selectedHistories = new HashSet<>();
        // With a network but no valid account, shows loading and starts an auto-login; the
        // histories are then loaded from loginComplete. In every other case, offline included, it
        // loads them straight away.
        if (NetworkChangeMonitor.isNetworkConn() && !LoginManager3.getInstance().checkAccountState()) {
            AppLog2.i(TAG, "to autoLogin!");
            showLoadingView();
            LoginRequest req = new LoginRequest();
            LoginManager3.getInstance().autoLogin(req);
        } else {
            loadHistories();
        }
    }

    /**
     * Shared entry point for the first load, the load after login, the retry tap on the error view
     * and the reload on resume.
     */
    private void loadHistories() {
        AppLog2.i(TAG, "getHistoriesData!");
        presenter.getHistoriesForNext();
    }

    @Override
    public void hideEmptyView() {
        AppLog2.d(TAG, "hideEmptyView!");
        ViewUtils.setVisibility(emptyView, false);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Reached with the position of a swiped item whose delete was tapped. The order matters:
        // remove the item first, then prune group titles left empty, leave management mode if no
        // content remains, and finally refresh the title bar and rebind all rows.
        adapter.setOnItemClickListener(new BaseSwipeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, int position) {
                AppLog2.i(TAG, "onItemClick, delete is: " + position);
                removeHistoryAt(position);
                updateGroupTitle();
                exitManagerIfEmpty();
                updateTitleAndBottom();
                adapter.notifyDataSetChanged();
            }
        });

        titleBar.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                gotoManagerMode(true);
            }
        });
        // The left icon backs out of management mode first and only finishes the page in normal
        // mode.
        titleBar.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (managerMode) {
                    gotoManagerMode(false);
                } else {
                    finish();
                }
            }
        });

        deleteView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // updateTitleAndBottom already makes deleteView unclickable when nothing is
                // selected; this check guards the same case again.
                if (CollectionUtils.isEmpty(selectedHistories)) {
                    // Nothing selected to delete
                    return;
                }
                showDeleteDialog();
            }
        });
        selectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                toggleSelectAll();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.history_Titlebar);

        managerView = findViewById(R.id.user_manager_view);
        deleteView = findViewById(R.id.user_manager_delete);
        selectView = findViewById(R.id.user_manager_select);
        selectImage = findViewById(R.id.user_manager_sel_img);
        selectAllText = findViewById(R.id.user_manager_sel_text);
        deleteImage = findViewById(R.id.user_manager_delete_image);
        deleteText = findViewById(R.id.user_manager_delete_text);

        FontUtils.setHwChineseMediumFonts(selectAllText);
        FontUtils.setHwChineseMediumFonts(deleteText);
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());

        recyclerView = findViewById(R.id.history_recycler);
        // Adds a reader_margin_m gap below every item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, (int) ResUtils.getDimension(R.dimen.reader_margin_m));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Swipe handling is attached here, and gotoManagerMode later detaches and reattaches it.
        onSwipeItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
        recyclerView.addOnItemTouchListener(onSwipeItemTouchListener);

        emptyView = findViewById(R.id.history_emptyView);
        // setListener dereferences adapter, so it depends on initView having run first.
        adapter = new HistoryRecyclerAdapter(
            LiveDataHandler.get(this, HistoryUI.class, TAG, this), this);

        setTitleStyleByManager();
        CurvedScreenUtils.offsetViewEdge(true, titleBar, recyclerView);
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
    }

    // Display Control
    private void setTitleStyleByManager() {
        AppLog2.i(TAG, "setTitleStyleByManager,  mIsManagerMode == " + managerMode);
        // In management mode, the right icon is hidden and the bottom action bar is shown, and
        // updateTitleAndBottom sets the title to the selection count. Normal mode restores the
        // history title and hides the bar.
        if (managerMode) {
            titleBar.setRightIconVisibility(View.GONE);
            titleBar.setLeftImageTint(ResUtils.getColor(R.color.reader_b7_text_title));
            ViewUtils.setVisibility(managerView, true);
        } else {
            titleBar.setLeftImageTint(ResUtils.getColor(R.color.reader_b7_text_title));
            titleBar.setTitle(ResUtils.getString(R.string.history_title));
            titleBar.setRightImageTint(ResUtils.getColor(R.color.reader_b7_text_title));
            ViewUtils.setVisibility(managerView, false);
        }
        updateTitleAndBottom();
    }

    @Override
    public void setAdapterData(List<AggregationPlayHistory> histories) {
        updateAdapterData(histories);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppSignatureChecker.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_history_main);

        // Both registrations made here are undone in onDestroy.
        LoginNotifierManager.getInstance()
            .register(DispatchMode.MAIN, this, new AcceptAllDispatchControl());

        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
            .register(DispatchMode.MAIN, accountListener);
    }

    private void updateAdapterData(List<AggregationPlayHistory> histories) {
        AppLog2.i(TAG, "setRecyclerAdapter. ");
        adapter.setDataList(histories);
        // Clears the selection because entries selected in the previous data set may not exist in
        // the new one.
        if (selectedHistories != null) {
            selectedHistories.clear();
        }
        // The adapter is attached on the first data delivery, and later deliveries only notify it.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateTitleAndBottom();
    }

    @Override
    public void showLoadingView() {
        AppLog2.d(TAG, "showLoadingView");
        emptyView.showLoading();
        ViewUtils.setVisibility(emptyView, true);
    }

    @Override
    public void showNoDataView() {
        AppLog2.d(TAG, "showNoDataView");
        emptyView.showCustomLocalNoData(R.drawable.user_icon_record, R.string.history_empty_data);
        ViewUtils.setVisibility(emptyView, true);
    }

    @Override
    public void showNetErrorView(int errorCode) {
        AppLog2.d(TAG, "showNetErrorView");
        emptyView.showNetworkError();
        emptyView.setFirstText(R.string.no_internet_connection);
        emptyView.setSecondText("");
        // Error code 11 keeps the no-internet text, and any other code replaces it with the
        // generic load-failure text. Tapping the view retries the load.
        if (errorCode != 11) {
            emptyView.setFirstText(R.string.favorite_get_failed);
        }
        // set retry
        emptyView.setClickable(true);
        emptyView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                loadHistories();
            }
        });
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The status and navigation bar colours are set only for a non-dark theme, and only when
        // immersion is needed.
        if (!isDarkTheme() && ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setStatusBarColor(getActivity().getWindow(),
                R.color.reader_harmony_background, !isDarkMode());
            ImmersiveUtils.setNavigationBarColor(getActivity(), R.color.reader_harmony_background);
        }
    }

    @Override
    public void onItemSelectChange(AggregationPlayHistory historyBean, boolean selected) {
        // A null bean changes no selection, but the empty check and the title refresh below still
        // run.
        if (historyBean != null) {
            if (selected) {
                selectedHistories.add(historyBean);
            } else {
                selectedHistories.remove(historyBean);
            }
        } else {
            AppLog2.w(TAG, "history is null!");
        }
        exitManagerIfEmpty();
        updateTitleAndBottom();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is intercepted only in management mode, where it exits that mode instead of closing
        // the page.
        if (KeyEvent.KEYCODE_BACK != keyCode || !isManagerMode()) {
            return super.onKeyUp(keyCode, event);
        }
        // Back key leaves manager mode
        gotoManagerMode(false);
        return true;
    }

    @Override
    public boolean isManagerMode() {
        return managerMode;
    }

    /**
     * Counts only entries that have a content id, so a list holding nothing but group titles
     * counts as empty.
     */
    private boolean isListEmpty() {
        return CollectionUtils.isEmpty(getNonEmptyHistories());
    }

    @Override
    public boolean isSelectBookInfo(AggregationPlayHistory bookInfo) {
        if (selectedHistories == null || bookInfo == null) {
            return false;
        }
        return selectedHistories.contains(bookInfo);
    }

    /**
     * gotoManagerMode
     *
     * @param isManagerMode isManagerMode
     */
    @Override
    public void gotoManagerMode(boolean isManagerMode) {
        AppLog2.i(TAG, "gotoManagerMode. ");
        // Leaving management mode clears the selection and restores swipe handling, and entering
        // it detaches swipe handling so swipes do not compete with selection.
        if (!isManagerMode) {
            selectedHistories.clear();
            if (onSwipeItemTouchListener == null) {
                onSwipeItemTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
            }
            // Removing before adding keeps exactly one registration, even if the listener was
            // already attached.
            recyclerView.removeOnItemTouchListener(onSwipeItemTouchListener);
            recyclerView.addOnItemTouchListener(onSwipeItemTouchListener);
        } else {
            if (onSwipeItemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(onSwipeItemTouchListener);
            }
        }
        adapter.setSwipeEnable(!isManagerMode);
        // Must be assigned before setTitleStyleByManager runs, because that method reads
        // managerMode.
        managerMode = isManagerMode;
        adapter.notifyDataSetChanged();
        setTitleStyleByManager();
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        AppLog2.i(TAG, "history loginComplete!");
        loadHistories();
    }

    /**
     * Deletes the history at the given position
     */
    private void removeHistoryAt(int position) {
        AppLog2.i(TAG, "cancelHistory. ");
        // Apart from this emptiness check, the position is used as the adapter supplied it. The
        // item is removed locally and the presenter is asked to cancel it afterwards.
        if (CollectionUtils.isEmpty(adapter.getDataList())) {
            return;
        }
        AggregationPlayHistory history = adapter.getDataList().remove(position);
        adapter.notifyItemRemoved(position);
        if (presenter != null && history != null) {
            presenter.cancelHistory(history);
        }
    }

    /**
     * Deletes all selected histories
     */
    private void cancelHistories() {
        AppLog2.i(TAG, "cancelHistories. ");
        if (adapter.getDataList() == null) {
            return;
        }
        // The set is copied because it is cleared a few lines later, while the presenter still
        // needs the deleted entries.
        List<AggregationPlayHistory> selList = new ArrayList<>(selectedHistories);
        adapter.getDataList().removeAll(selList);
        adapter.notifyDataSetChanged();
        if (presenter != null) {
            presenter.cancelHistories(selList);
        }
        selectedHistories.clear();
        updateGroupTitle();
        exitManagerIfEmpty();
        updateTitleAndBottom();
        adapter.notifyDataSetChanged();
    }

    /**
     * Once no content entry remains, leaves management mode and shows the empty-data view.
     */
    private void exitManagerIfEmpty() {
        if (isListEmpty()) {
            gotoManagerMode(false);
            showNoDataView();
        }
    }

    /**
     * In management mode, with 3 of 5 content entries selected, the label reads "select all", the
     * title uses the plural string with 3, and delete is shown at full opacity and clickable. With
     * 0 selected, delete drops to 0.3 alpha and stops responding to clicks. In normal mode, only
     * the right icon changes, hidden when no content remains.
     */
    private void updateTitleAndBottom() {
        AppLog2.i(TAG, "updateTitleAndBottom,  mIsManagerMode == " + managerMode);
        if (managerMode) {
            int size = selectedHistories == null ? 0 : selectedHistories.size();
            if (isAllSelected()) {
                selectAllText.setText(R.string.user_select_cancel);
                selectImage.setImageResource(R.drawable.hrwidget_select_all_cancel_gray);
            } else {
                selectAllText.setText(R.string.user_select);
                selectImage.setImageResource(R.drawable.hrwidget_select_all_gray);
            }
            // Update delete and cancel button
            if (size == 0) {
                titleBar.setTitle(R.string.user_select_noe);

                deleteImage.setAlpha(0.3f);
                deleteText.setTextColor(ResUtils.getColor(R.color.reader_btn_k5_bg_color_normal));
                deleteView.setClickable(false);
            } else {
                titleBar.setTitle(
                    ResUtils.getQuantityString(R.plurals.favorite_managers, size, size));
                deleteImage.setAlpha(1.0f);
                deleteText.setTextColor(ResUtils.getColor(R.color.reader_b7_text_title));
                deleteView.setClickable(true);
            }
        } else {
            titleBar.setRightIconVisibility(isListEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 从适配器的展示列表获取有内容的列表
     *
     * @return List<AggregationPlayHistory>
     */
    private List<AggregationPlayHistory> getNonEmptyHistories() {
        // Entries whose content id is empty are left out, so selection counts and the empty check
        // ignore them.
        AppLog2.i(TAG, "getBookDataList. ");
        List<AggregationPlayHistory> historyBeans = new ArrayList<>();
        if (CollectionUtils.isEmpty(adapter.getDataList())) {
            return historyBeans;
        }

        for (AggregationPlayHistory historyBean : adapter.getDataList()) {
            if (!StringUtils4.isEmpty(historyBean.getContentId())) {
                historyBeans.add(historyBean);
            }
        }
        return historyBeans;
    }

    private boolean isAllSelected() {
        // Compares sizes only; with no content and no selection, 0 equals 0 and the method reports
        // true.
        return selectedHistories.size() == getNonEmptyHistories().size();
    }

    private void toggleSelectAll() {
        if (isAllSelected()) {
            selectedHistories.clear();
        } else {
            // Adding to the set ignores entries that are already selected.
            selectedHistories.addAll(getNonEmptyHistories());
        }
        adapter.notifyDataSetChanged();
        updateTitleAndBottom();
    }

    /**
     * Removes group titles that are left without content
     */
    private void updateGroupTitle() {
        // An entry with a non-empty date group is treated as a group title. If the first two
        // entries are both titles, the first title has no content and is dropped; if the last
        // entry is a title, it is dropped too. Only these two ends are checked, in a single pass,
        // and a list of one or no entries is left unchanged.
        AppLog2.i(TAG, "updateGroupTitle. ");
        if (CollectionUtils.isEmpty(adapter.getDataList())) {
            return;
        }
        List<AggregationPlayHistory> showData = adapter.getDataList();
        if (showData.size() <= 1) {
            AppLog2.w(TAG, "updateGroupTitle, showData.size() <= 1.");
            return;
        }

        if (StringUtils4.isNotEmpty(showData.get(0).getDateGroup())
            && StringUtils4.isNotEmpty(showData.get(1).getDateGroup())) {
            // The first two items are both group titles, so the first group has no content
            adapter.getDataList().remove(0);
            adapter.notifyItemRemoved(0);
        }
        if (StringUtils4.isNotEmpty(showData.get(showData.size() - 1).getDateGroup())) {
            // The last item represents time information with no content
            adapter.notifyItemRemoved(adapter.getDataList().size() - 1);
            adapter.getDataList().remove(adapter.getDataList().size() - 1);
        }
    }

    // Delete Confirmation Dialog
    private void showDeleteDialog() {
        // Confirming runs cancelHistories, and cancelling leaves the list and the selection
        // untouched.
        hintDialog = new CustomHintDialog(this, 1);
        hintDialog.setDesc(ResUtils.getString(R.string.user_delete_dialog_title));
        hintDialog.setCheckListener(new CustomDialogBusiness.CheckListener() {
            @Override
            public void clickConfirm(Object obj, boolean isOther) {
                cancelHistories();
            }

            @Override
            public void clickCancel() {
            }
        });
        hintDialog.setConfirmTxt(ResUtils.getString(R.string.history_confirm));
        hintDialog.setCancelTxt(ResUtils.getString(R.string.cancel));
        hintDialog.show(this);
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when the list has at least one item.
        if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public String getCurrentPageId() {
        return "8";
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i(TAG, "onResume, needRefresh: " + needRefresh);
        if (needRefresh) {
            // The flag is reset before loading, so each pause causes at most one reload.
            needRefresh = false;
            loadHistories();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In management mode, the list and selection are kept across a pause instead of being
        // reloaded.
        if (!managerMode) {
            needRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the swipe listener and removes both registrations made in onCreate.
        onSwipeItemTouchListener = null;
        LoginNotifierManager.getInstance().unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountListener);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayoutOnConfigChange();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutOnConfigChange();
    }

    /**
     * Multi-window and configuration changes both re-run the screen-size layout and rebind the
     * rows.
     */
    private void refreshLayoutOnConfigChange() {
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
