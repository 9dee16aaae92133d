/*
 * Shows the user's play history as a list where a swiped row can be deleted, plus a manager mode
 * for selecting and deleting several entries at once. initData creates the presenter and selection
 * set. It then requests histories at once or, when the network is up and checkAccountState returns
 * false, starts an auto-login first; loginComplete requests them afterwards. Results come back
 * through the UI callbacks: setAdapterData fills the adapter, and the show*View methods drive the
 * empty layout. The adapter's data list, selectedHistories and managerMode are the shared state
 * that every delete, selection and title-bar update reads. Entries with an empty content id are
 * date-group labels, not selectable histories.
 */
package com.huawei.reader.user.impl.history.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.history.ui.adapter.HistoryRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountChangeListener;
import unnamed.AccountEventManager;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AutoLoginCallback;
import unnamed.BaseCustomDialog;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import unnamed.HistoryPresenter;
import unnamed.HistoryUiCallback;
import unnamed.HistoryUiCallback2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ListenSdkUtils;
import unnamed.ListenerScope;
import unnamed.LoginResult;
import unnamed.LoginStateListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PlayHistoryActivity extends BaseSwipeBackActivity implements HistoryUiCallback2, HistoryUiCallback {

    private static final String TAG = "User_History_PlayHistoryActivity";

    public TitleBarView titleBarView;

    public View managerView;

    public View deleteView;

    public View selectView;

    public ImageView selectImage;

    public TextView selectText;

    public ImageView deleteImage;

    public TextView deleteText;

    public RecyclerView recyclerView;

    public EmptyLayoutView emptyLayoutView;

    public SwipeItemLayout.OnSwipeItemTouchListener swipeTouchListener;

    public HistoryRecyclerAdapter adapter;

    /**
     * Histories ticked in manager mode, matched through the element type's equals and hashCode. It
     * is emptied on leaving manager mode, on each new data delivery and after a batch delete. Its
     * size is compared with the valid entries to decide "all selected", so it should only hold
     * entries that are still in the list.
     */
    public Set<AggregationPlayHistory> selectedHistories;

    /**
     * Stays null until initData runs, so the callbacks that use it expect initData to have come
     * first.
     */
    public HistoryPresenter presenter = null;

    /**
     * True while multi-select is active. It turns row swiping off, hides the manage icon and stops
     * onPause from scheduling a reload that would wipe the selection.
     */
    public boolean managerMode = false;

    /**
     * Kept in a field only so the logout handler can close a deletion confirmation that is still
     * showing.
     */
    public CustomHintDialog hintDialog;

    /**
     * Registered for ACCOUNT_CHANGE in onCreate and unregistered in onDestroy. On logout it leaves
     * manager mode, which also clears the selection, and closes any pending delete confirmation.
     */
    public final AccountChangeListener accountChangeListener = new AccountChangeListener(){
        @Override
        public void onLogout() {
            gotoManagerMode(false);
            if (hintDialog != null && hintDialog.isShow()) {
                hintDialog.dismiss();
            }
        }

        @Override
        public void onRefresh() {
            Logger.i(TAG, "onRefresh");
        }
    };
    /**
     * Set by onPause outside manager mode and consumed by onResume, so coming back to this screen
     * reloads the list once.
     */
    public boolean needRefresh = false;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    /**
     * A null context only logs an error and starts nothing.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PlayHistoryActivity.class);
            ActivityUtils.safeStartActivity(context, intent);
        } else {
            Logger.e(TAG, "launch context is null");
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new HistoryPresenter();
        presenter.setHistoryUI(this);
        selectedHistories = new HashSet<>();

        // Requests directly when offline or when checkAccountState returns true. Otherwise it
        // shows the loading view and starts auto-login, leaving the request to loginComplete.
        if (!NetworkUtils2.isNetworkConn() || LoginManager.getInstance().checkAccountState()) {
            requestHistories();
        } else {
            Logger.w(TAG, "to autoLogin!");
            showLoadingView();
            AutoLoginCallback autoLoginCallback = new AutoLoginCallback();
            LoginManager.getInstance().autoLogin(autoLoginCallback);
        }
    }

    @Override
    public void loginComplete(LoginResult loginResult) {
        Logger.i(TAG, "history loginComplete!");
        requestHistories();
    }

    @Override
    public void initView() {
        super.initView();
        titleBarView = findViewById(R.id.history_Titlebar);
        managerView = findViewById(R.id.user_manager_view);
        deleteView = findViewById(R.id.user_manager_delete);
        selectView = findViewById(R.id.user_manager_select);
        selectImage = findViewById(R.id.user_manager_sel_img);
        selectText = findViewById(R.id.user_manager_sel_text);
        deleteImage = findViewById(R.id.user_manager_delete_image);
        deleteText = findViewById(R.id.user_manager_delete_text);
        FontUtils.setHwChineseMediumFonts(selectText);
        FontUtils.setHwChineseMediumFonts(deleteText);

        recyclerView = findViewById(R.id.history_recycler);
        // The swipe listener is attached from the start because the screen opens outside manager
        // mode; gotoManagerMode later removes it and adds it back.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
        recyclerView.addOnItemTouchListener(swipeTouchListener);
        emptyLayoutView = findViewById(R.id.history_emptyView);
        // The adapter is only attached to the RecyclerView on the first data delivery in
        // setHistoryList, not here.
        adapter = new HistoryRecyclerAdapter(this, this);
        updateTitleBar();

        CurvedScreenUtils.offsetViewEdge(true, titleBarView, recyclerView);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Deletes the single row at the clicked position. Stray date labels are then stripped
        // before the empty check, so a list left with only labels counts as empty.
        adapter.setOnItemClickListener(new BaseSwipeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.i(TAG, "onItemClick, delete is: " + position);
                deleteHistoryAt(position);
                removeDateGroupHeaders();
                checkEmptyState();
                updateManagerViews();
                adapter.notifyDataSetChanged();
            }
        });

        titleBarView.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger.i(TAG, "onItemClick, titleBarView right icon ");
                gotoManagerMode(true);
            }
        });
        // Acts as a close button in manager mode and as back otherwise.
        titleBarView.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger.i(TAG, "onItemClick, titleBarView left icon");
                if (isManagerMode()) {
                    gotoManagerMode(false);
                } else {
                    finish();
                }
            }
        });

        deleteView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger.i(TAG, "onItemClick, userManagerDelView");
                // The delete view is also made unclickable when nothing is selected, and this
                // check covers the same case.
                if (!CollectionUtils.isEmpty(selectedHistories)) {
                    showDeleteDialog();
                }
            }
        });

        selectView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Logger.i(TAG, "onItemClick, userManagerSelView");
                toggleSelectAll();
            }
        });
    }

    /**
     * Swaps the title bar between the manage layout (close icon, bottom manager bar shown) and the
     * normal layout (back arrow, history title). updateManagerViews then sets the title and
     * buttons for the current mode.
     */
    private void updateTitleBar() {
        if (managerMode) {
            titleBarView.setRightIconVisibility(View.GONE);
            titleBarView.setLeftImageRes(R.drawable.user_ic_close);
            titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));
            ViewUtils.setVisibility(managerView, true);
            updateManagerViews();
        } else {
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));
            titleBarView.setTitle(ResourceUtils.getString(R.string.history_title));
            titleBarView.setRightImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));
            ViewUtils.setVisibility(managerView, false);
            updateManagerViews();
        }
    }

    /**
     * In manager mode the title reflects the selection. For example, with count 3 it uses the
     * plural string for 3, and the delete button is fully opaque and clickable. With count 0 it
     * shows the none-selected title, dims the delete icon to 0.3 alpha and disables the button.
     * Outside manager mode it only shows the manage icon when there are valid entries.
     */
    private void updateManagerViews() {
        if (managerMode) {
            int count = selectedHistories == null ? 0 : selectedHistories.size();
            // With no valid entries this is 0 == 0, so the cancel-all text is shown.
            if (isAllSelected()) {
                selectText.setText(R.string.user_select_cancel);
                selectImage.setImageResource(R.drawable.hrwidget_select_all_cancel_gray);
            } else {
                selectText.setText(R.string.user_select);
                selectImage.setImageResource(R.drawable.hrwidget_select_all_gray);
            }
            if (count == 0) {
                titleBarView.setTitle(R.string.user_select_noe);
                deleteImage.setAlpha(0.3f);
                deleteText.setTextColor(ResourceUtils.getColor(R.color.reader_btn_k5_bg_color_normal));
                deleteView.setClickable(false);
            } else {
                titleBarView.setTitle(ResourceUtils.getQuantityString(R.plurals.favorite_managers, count, count));
                deleteImage.setAlpha(1f);
                deleteText.setTextColor(ResourceUtils.getColor(R.color.reader_b7_text_title));
                deleteView.setClickable(true);
            }
        } else {
            if (isHistoryEmpty()) {
                titleBarView.setRightIconVisibility(View.GONE);
            } else {
                titleBarView.setRightIconVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Example: with 5 valid entries and 2 selected, it adds all 5 and the set drops the 2
     * duplicates, leaving 5. With all 5 selected, a second tap clears them.
     */
    private void toggleSelectAll() {
        if (isAllSelected()) {
            selectedHistories.clear();
        } else {
            selectedHistories.addAll(getValidHistories());
        }
        adapter.notifyDataSetChanged();
        updateManagerViews();
    }

    private boolean isAllSelected() {
        // Compares counts only, which is correct only while the selection is a subset of the
        // current valid entries.
        return selectedHistories.size() == getValidHistories().size();

    }

    private boolean isHistoryEmpty() {
        return CollectionUtils.isEmpty(getValidHistories());
    }

    /**
     * Called after each deletion and selection change. When no entry with a content id remains,
     * even if date labels are still listed, it exits manager mode and shows the no-data view.
     */
    private void checkEmptyState() {
        if (isHistoryEmpty()) {
            gotoManagerMode(false);
            showNoDataView();
        }
    }

    /**
     * A new dialog is built on every tap and replaces the field. Only confirm deletes; cancel just
     * closes it.
     */
    private void showDeleteDialog() {
        hintDialog = new CustomHintDialog(this, 1);
        hintDialog.setDesc(ResourceUtils.getString(R.string.user_delete_dialog_title), Gravity.CENTER);
        hintDialog.setCheckListener(new BaseCustomDialog.CheckListener() {
            @Override
            public void clickConfirm(Object o, boolean b) {
                deleteSelectedHistories();

            }

            @Override
            public void clickCancel() {

            }
        });
        hintDialog.setConfirmTxt(ResourceUtils.getString(R.string.history_confirm));
        hintDialog.setCancelTxt(ResourceUtils.getString(R.string.cancel));
        hintDialog.show(this);
    }

    private void requestHistories() {
        presenter.getHistoriesForNext();
    }

    @Override
    public boolean isSelectBookInfo(AggregationPlayHistory history) {
        return selectedHistories != null && history != null && selectedHistories.contains(history);
    }

    @Override
    public boolean isManagerMode() {
        return managerMode;
    }

    @Override
    public void onItemSelectChange(AggregationPlayHistory bookInfo, boolean isSelected) {
        if (bookInfo != null) {
            if (isSelected) {
                selectedHistories.add(bookInfo);
            } else {
                selectedHistories.remove(bookInfo);
            }
        } else {
            Logger.w(TAG, "history is null!");
        }
        checkEmptyState();
        updateManagerViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs on the bundle before super.onCreate receives it.
        ListenSdkUtils.removeSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_history_main);

        // Both registrations use the MAIN scope and are undone in onDestroy.
        AccountEventManager.getInstance().register(ListenerScope.MAIN, this, new LoginStateListener());
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(ListenerScope.MAIN,
                accountChangeListener);
    }

    /**
     * The selection is copied before anything else because the set is cleared below while the
     * presenter still needs the list. Entries leave the local list first, then cancelHistories is
     * asked to drop them. If the adapter has no data list, the whole step is skipped and the
     * selection is kept.
     */
    private void deleteSelectedHistories() {
        if (adapter.getDataList() != null) {
            List<AggregationPlayHistory> waitCancelList = new ArrayList<>(selectedHistories);
            adapter.getDataList().removeAll(waitCancelList);
            adapter.notifyDataSetChanged();
            if (presenter != null) {
                presenter.cancelHistories(waitCancelList);
            }
            selectedHistories.clear();
            removeDateGroupHeaders();
            checkEmptyState();
            updateManagerViews();
            adapter.notifyDataSetChanged();
        }
    }

    // 删除头和尾多余的日期标签
    private void removeDateGroupHeaders() {
        if (!CollectionUtils.isEmpty(adapter.getDataList())) {
            List<AggregationPlayHistory> bookInfos = adapter.getDataList();
            if (bookInfos.size() <= 1) {
                return;
            }
            // remove date group header.
            if (StringUtils.isNotEmpty(bookInfos.get(0).getDateGroup())
                    && StringUtils.isNotEmpty(bookInfos.get(1).getDateGroup())) {
                adapter.getDataList().remove(0);
                adapter.notifyItemRemoved(0);
            }

            // remove date group tail
            if (StringUtils.isNotEmpty(bookInfos.get(bookInfos.size() - 1).getDateGroup())) {
                adapter.notifyItemRemoved(adapter.getDataList().size() - 1);
                adapter.getDataList().remove(adapter.getDataList().size() - 1);
            }
        }
    }

    /**
     * Builds a new list on each call, keeping entries with a non-empty content id. Date labels are
     * skipped this way, so they never count towards selection or emptiness.
     */
    private List<AggregationPlayHistory> getValidHistories() {
        List<AggregationPlayHistory> validHistories = new ArrayList<>();
        if (!CollectionUtils.isEmpty(adapter.getDataList())) {
            List<AggregationPlayHistory> tmpList = adapter.getDataList();
            for (AggregationPlayHistory history : tmpList) {
                if (!StringUtils.isEmpty(history.getContentId())) {
                    validHistories.add(history);
                }
            }
        }
        return validHistories;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume, needRefresh: " + needRefresh);
        // The flag is reset before requesting, so a reload runs once per resume.
        if (needRefresh) {
            needRefresh = false;
            requestHistories();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Inside manager mode no reload is scheduled, so the selection and list are still intact
        // after the pause.
        if ( !managerMode ){
            needRefresh = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulled here; gotoManagerMode creates a fresh listener if it finds null.
        swipeTouchListener = null;
        AccountEventManager.getInstance().unregister(this);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountChangeListener);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed to leave manager mode instead of closing the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode && isManagerMode()) {
            gotoManagerMode(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The position must lie within the data list. The row is removed and animated out locally
     * before cancelHistory is sent for it.
     */
    private void deleteHistoryAt(int position) {
        if (!CollectionUtils.isEmpty(adapter.getDataList())) {
            AggregationPlayHistory history = adapter.getDataList().remove(position);
            adapter.notifyItemRemoved(position);
            if (presenter != null && history != null) {
                presenter.cancelHistory(history);
            }
        }
    }

    @Override
    public void setAdapterData(List<AggregationPlayHistory> historyList) {
        setHistoryList(historyList);
    }

    /**
     * Clears the selection because entries of the previous list may be absent from the new one.
     * The adapter is attached on the first delivery and only refreshed after that.
     */
    private void setHistoryList(List<AggregationPlayHistory> favoriteList) {
        adapter.setDataList(favoriteList);
        if (selectedHistories != null) {
            selectedHistories.clear();
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateManagerViews();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void gotoManagerMode(boolean managerMode) {
        if (!managerMode) {
            selectedHistories.clear();
            if (swipeTouchListener == null) {
                swipeTouchListener = new SwipeItemLayout.OnSwipeItemTouchListener(this);
            }
            recyclerView.removeOnItemTouchListener(swipeTouchListener);
            recyclerView.addOnItemTouchListener(swipeTouchListener);
        } else {
            if (swipeTouchListener != null) {
                recyclerView.removeOnItemTouchListener(swipeTouchListener);
            }
        }
        adapter.setSwipeEnable(!managerMode);
        this.managerMode = managerMode;
        adapter.notifyDataSetChanged();

        updateTitleBar();
    }

    @Override
    public void showLoadingView() {
        Logger.i(TAG, "showLoadingView");
        emptyLayoutView.showLoading();
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void showNoDataView() {
        Logger.i(TAG, "showNoDataView");
        emptyLayoutView.showCustomLocalNoData(R.drawable.user_icon_record, R.string.history_empty_data);
        ViewUtils.setVisibility(emptyLayoutView, true);
    }

    @Override
    public void hideEmptyView() {
        Logger.i(TAG, "hideEmptyView!");
        ViewUtils.setVisibility(emptyLayoutView, false);
    }

    @Override
    public void showNetErrorView(int errorCode) {
        Logger.i(TAG, "showNetErrorView");
        emptyLayoutView.showNetworkError();
        // The second line is cleared and the first reset on every call, so text from an earlier
        // error does not carry over.
        emptyLayoutView.setFirstText(R.string.no_internet_connection);
        emptyLayoutView.setSecondText("");
        // any code other than 11 is shown as a loading failure
        if (errorCode != 11) {
            emptyLayoutView.setFirstText(R.string.favorite_get_failed);
        }
        emptyLayoutView.setClickable(true);
        // Tapping the error view retries the request; the listener is replaced on each call.
        emptyLayoutView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                requestHistories();
            }
        });
    }
}
