/*
 * Shows the user's favorites in a swipeable list and offers a manager mode for selecting and
 * deleting several items. initData creates the presenter, registers this activity as its UI and
 * favoriteListCallback as its list callback, then requests the first page. Results fill the
 * adapter and switch the hint view between loading, empty and error. selectedItems holds the
 * selection: the adapter reads it through isSelectBookInfo, and onItemSelectChange,
 * toggleSelectAll and cancelFavorites change it. gotoManagerMode flips the mode and clears the
 * selection on exit, and updateTitleBar and updateSelectionState redraw the title and bottom bar
 * from that state. setListener uses the adapter created in initView, so initView must run first.
 */
package com.huawei.reader.user.impl.favorite.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.view.DividerItemDecoration;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.favorite.ui.adapter.FavoriteRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;
import unnamed.FavoritePresenter;
import unnamed.FavoritePresenterImpl;
import unnamed.FavoriteUI;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.LoginResult;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

public class PersonFavoriteActivity extends BaseSwipeBackActivity implements FavoriteUI {
    /**
     * 标题栏
     */
    public TitleBarView titleBarView;

    /**
     * 管理编辑布局
     */
    public View managerView;

    /**
     * 用户编辑删除布局
     */
    public View deleteView;

    /**
     * 用户编辑选择布局
     */
    public View selectView;

    /**
     * 全选图标
     */
    public ImageView selectAllImage;

    /**
     * 收藏列表
     */
    public RecyclerView recyclerView;

    /**
     * 收藏记录适配器
     */
    public FavoriteRecyclerAdapter recyclerAdapter;

    /**
     * 提示布局（加载、无数据、网络错误）
     */
    public EmptyLayoutView emptyLayoutView;

    /**
     * 全选文字
     */
    public TextView selectText;

    /**
     * 删除的图标
     */
    public ImageView deleteImage;

    /**
     * 删除的文字
     */
    public TextView deleteText;

    /**
     * 是否管理模式
     */
    public boolean managerMode = false;

    public FavoritePresenter presenter;

    /**
     * Stays true until a page arrives with SUCCESS. From then on, onResume refreshes from cache.
     */
    public boolean firstLoad = true;

    /**
     * A HashSet created in initData, so it is null before then. Membership follows
     * FavoriteDetailInfo equals/hashCode, so the same item is counted once.
     */
    public Set<FavoriteDetailInfo> selectedItems;

    /**
     * Manager mode hides the right manage icon and shows a close icon. Normal mode restores the
     * back icon, the title and the tint. Both branches end in updateSelectionState, which in
     * normal mode decides whether the right icon is shown.
     */
    private void updateTitleBar() {
        if (managerMode) {
            titleBarView.setRightIconVisibility(View.GONE);
            titleBarView.setLeftImageRes(R.drawable.user_ic_close);
            titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b13_text_title));
            managerView.setVisibility(View.VISIBLE);
            updateSelectionState();
        } else {
            titleBarView.setLeftImageRes(R.drawable.user_icon_title_back);
            titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b13_text_title));
            titleBarView.setTitle(ResourceUtils.getString(R.string.favorite_title));
            titleBarView.setRightImageTint(ResourceUtils.getColor(R.color.reader_b13_text_title));
            managerView.setVisibility(View.GONE);
            updateSelectionState();
        }
    }

    /**
     * In manager mode the title shows the count through plurals. Example: 3 selected gives the
     * favorite_managers string for 3, with delete at full alpha and clickable. 0 selected gives
     * the "none selected" title, a delete image at alpha 0.3 and a delete view that is not
     * clickable. In normal mode only the manage icon changes, shown when the list has data.
     */
    private void updateSelectionState() {
        if (managerMode) {
            // 管理模式下监听选中信息，做用户提示信息
            int selectedCount;
            if (selectedItems == null) {
                selectedCount = 0;
            } else {
                selectedCount = selectedItems.size();
            }
            if (isAllSelected()) {
                selectText.setText(R.string.user_select_cancel);
                selectAllImage.setImageResource(R.drawable.hrwidget_select_all_cancel_gray);
            } else {
                selectText.setText(R.string.user_select);
                selectAllImage.setImageResource(R.drawable.hrwidget_select_all_gray);
            }
            if (selectedCount == 0) {
                titleBarView.setTitle(R.string.user_select_noe);
                deleteText.setTextColor(ResourceUtils.getColor(R.color.reader_btn_k5_bg_color_normal));
                deleteImage.setAlpha(0.3f);
                deleteView.setClickable(false);
            } else {
                titleBarView.setTitle(
                        ResourceUtils.getQuantityString(R.plurals.favorite_managers, selectedCount, selectedCount));
                deleteText.setTextColor(ResourceUtils.getColor(R.color.reader_b7_text_title));
                deleteImage.setAlpha(1.0f);
                deleteView.setClickable(true);
            }
        } else {
            if (isDataEmpty()) {
                titleBarView.setRightIconVisibility(View.GONE);
            } else {
                titleBarView.setRightIconVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When everything is already selected, this clears the set. Otherwise it adds every adapter
     * item, and the set ignores any that are already there. The adapter is then redrawn so each
     * item shows its new check state.
     */
    private void toggleSelectAll() {
        if (isAllSelected()) {
            selectedItems.clear();
        } else {
            selectedItems.addAll(recyclerAdapter.getDataList());
        }
        recyclerAdapter.notifyDataSetChanged();
        updateSelectionState();
    }

    /**
     * Leaving manager mode clears the selection first, then the empty view is shown, so no stale
     * selection survives an emptied list.
     */
    private void exitManagerModeIfEmpty() {
        if (isDataEmpty()) {
            gotoManagerMode(false);
            showNoDataView();
        }
    }

    /**
     * Compares counts only. For example, 5 items with 5 selected gives true, and an empty list
     * with an empty selection also gives true.
     */
    private boolean isAllSelected() {
        return recyclerAdapter.getDataList() != null && selectedItems.size() == recyclerAdapter.getDataList().size();
    }

    private boolean isDataEmpty() {
        return CollectionUtils.isEmpty(recyclerAdapter.getDataList());
    }

    /**
     * Shows a toast and changes nothing when there is no list or no network. Otherwise it removes
     * the item locally, animates the removal, then passes the item to the presenter. position must
     * be a valid index into the adapter list.
     */
    private void removeItemAt(int position) {
        if (recyclerAdapter.getDataList() == null || !presenter.checkNetState()) {
            ToastUtils.toastShortMsg(R.string.favorite_net_error_cancel);
            return;
        }
        FavoriteDetailInfo item = recyclerAdapter.getDataList().remove(position);
        recyclerAdapter.notifyItemRemoved(position);
        presenter.cancelFavorite(item);
    }

    /**
     * If the presenter's login check passes, the next page is loaded. If it fails and there is no
     * network, the error view is shown. If it fails while online, nothing is shown here, and
     * finishOrGetCollections later either retries or closes the activity.
     */
    private void requestFavorites() {
        if (presenter.checkAndGoLoginState(PersonFavoriteActivity.this)) {
            presenter.getCollectionsForNext();
        } else if (!presenter.checkNetState()) {
            // 打开网络错误页面
            showNetErrorView(FavoritePresenter.Result.NET_ERROR);
        }
    }

    /**
     * The adapter is attached to the RecyclerView only when the first data arrives; later results
     * only notify it.
     */
    private void showFavorites(List<FavoriteDetailInfo> favorites) {
        recyclerAdapter.setDataList(favorites);
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives paged results and failures from the presenter set up in initData.
     */
    public final FavoritePresenterImpl.FavoriteListCallback favoriteListCallback =
            new FavoritePresenterImpl.FavoriteListCallback() {
                @Override
                public void onFavoriteListByPage(FavoritePresenter.Result result, List<FavoriteDetailInfo> favorites) {
                    // SUCCESS ends the first-load state, and SUCCESS_EMPTY shows the no-data view.
                    // Every result still reaches showFavorites. hideHintView acts only on a
                    // non-empty list, so the no-data view stays visible for an empty result.
                    switch (result) {
                        case SUCCESS:
                            firstLoad = false;
                            break;
                        case SUCCESS_EMPTY:
                            showNoDataView();
                            break;
                        default:
                            break;
                    }
                    showFavorites(favorites);
                    updateSelectionState();
                    hideHintView();
                }

                @Override
                public void onResultFailed(FavoritePresenter.Result result) {
                    // An error view appears only when nothing has loaded yet; a list already on
                    // screen is kept as it is.
                    if (CollectionUtils.isEmpty(recyclerAdapter.getDataList())) {
                        showNetErrorView(result);
                    } else {
                        Logger.e("User_Favorite_PersonFavoriteActivity", "recyclerAdapter.getDataList() is empty");
                    }
                }
            };

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void setListener() {
        super.setListener();
        // A swiped item's delete click removes that single item, then leaves manager mode if the
        // list is now empty.
        recyclerAdapter.setOnItemClickListener(new BaseSwipeRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Logger.i("User_Favorite_PersonFavoriteActivity",
                        String.format(Locale.ROOT, "the %d item favorite info is deleted", position));
                removeItemAt(position);
                exitManagerModeIfEmpty();
            }
        });
        titleBarView.setRightIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("User_Favorite_PersonFavoriteActivity", "onClick titleBarView right icon");
                gotoManagerMode(true);
            }
        });
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("User_Favorite_PersonFavoriteActivity", "onClick titleBarView left icon");
                if (managerMode) {
                    gotoManagerMode(false);
                } else {
                    finish();
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("User_Favorite_PersonFavoriteActivity", "onClick userManagerDelView");
                // Only opens the presenter's confirmation dialog when something is selected. The
                // removal itself happens in cancelFavorites.
                if (!CollectionUtils.isEmpty(selectedItems)) {
                    presenter.showDeleteDialog(PersonFavoriteActivity.this);
                }
            }
        });
        // Toggles between selecting all and selecting none.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("User_Favorite_PersonFavoriteActivity", "onClick userManagerSelView");
                toggleSelectAll();
            }
        });
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new FavoritePresenterImpl();
        presenter.setFavoriteUI(this);
        presenter.setFavoriteListCallback(favoriteListCallback);
        selectedItems = new HashSet<>();
        requestFavorites();
    }

    @Override
    public void gotoManagerMode(boolean isManager) {
        // 退出管理模式时清空选中状态
        if (!isManager) {
            selectedItems.clear();
        }

        recyclerAdapter.setSwipeEnable(!isManager);

        managerMode = isManager;
        recyclerAdapter.notifyDataSetChanged();
        updateTitleBar();
    }

    @Override
    public boolean isManagerMode() {
        return managerMode;
    }

    @Override
    public void onItemSelectChange(FavoriteDetailInfo bookInfo, boolean isSelect) {
        // A null item is only logged. An emptied list then ends manager mode before the title and
        // bottom bar are redrawn.
        if (isSelect && bookInfo != null) {
            selectedItems.add(bookInfo);
        } else if (bookInfo != null) {
            selectedItems.remove(bookInfo);
        } else {
            Logger.e("User_Favorite_PersonFavoriteActivity", "onItemSelectChange detailInfo is null");
        }
        // 记录选中情况，更新选中情况
        exitManagerModeIfEmpty();
        updateSelectionState();
    }

    @Override
    public boolean isSelectBookInfo(FavoriteDetailInfo bookInfo) {
        if (bookInfo != null) {
            return selectedItems.contains(bookInfo);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int position, KeyEvent keyEvent) {
        if (KeyEvent.KEYCODE_BACK == position && isManagerMode()) {
            gotoManagerMode(false);
            return true;
        }
        return super.onKeyUp(position, keyEvent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_favorite_mian);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped before the first successful load and during manager mode, so a resume does not
        // replace the list the user is selecting from.
        if (!firstLoad && !managerMode) {
            presenter.getCollectionsWithCache();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        titleBarView = findViewById(R.id.favorite_Titlebar);
        managerView = findViewById(R.id.user_manager_view);
        deleteView = findViewById(R.id.user_manager_delete);
        selectView = findViewById(R.id.user_manager_select);
        selectAllImage = findViewById(R.id.user_manager_sel_img);
        selectText = findViewById(R.id.user_manager_sel_text);
        deleteImage = findViewById(R.id.user_manager_delete_image);
        deleteText = findViewById(R.id.user_manager_delete_text);
        FontUtils.setHwChineseMediumFonts(selectText);
        FontUtils.setHwChineseMediumFonts(deleteText);
        recyclerView = findViewById(R.id.favorite_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.user_favorite_item_divider));
        dividerItemDecoration.setFinalDividerItemShow(false);
        recyclerView.addItemDecoration(dividerItemDecoration);
        emptyLayoutView = findViewById(R.id.favorite_hintView);
        // The adapter gets this activity both as its context and as the FavoriteUI it queries for
        // selection.
        recyclerAdapter = new FavoriteRecyclerAdapter(this, this);
        // managerMode is still false here, so this call touches only the adapter data and not
        // selectedItems, which is still null.
        updateTitleBar();

        // 左右边距适配
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, recyclerView);
    }

    @Override
    public void hideHintView() {
        if (CollectionUtils.isNotEmpty(recyclerAdapter.getDataList())) {
            Logger.i("User_Favorite_PersonFavoriteActivity", "hideHintView");
            emptyLayoutView.setClickable(false);
            emptyLayoutView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetErrorView(final FavoritePresenter.Result result) {
        Logger.i("User_Favorite_PersonFavoriteActivity", "showNetErrorView");
        // The text defaults to no internet connection and is replaced by the load-failed text for
        // a FAILED result. Tapping the view retries through requestFavorites.
        emptyLayoutView.showNetworkError();
        emptyLayoutView.setFirstText(R.string.no_internet_connection);
        emptyLayoutView.setSecondText("");
        if (FavoritePresenter.Result.FAILED == result) {
            emptyLayoutView.setFirstText(R.string.favorite_get_failed);
        }
        emptyLayoutView.setClickable(true);
        emptyLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFavorites();
            }
        });
    }

    @Override
    public void showNoDataView() {
        Logger.i("User_Favorite_PersonFavoriteActivity", "showNoDataView");
        emptyLayoutView.showNoData();
        emptyLayoutView.setImage(R.drawable.user_icon_collection);
        emptyLayoutView.setFirstText(R.string.favorite_empty_data);
        emptyLayoutView.setClickable(false);
    }

    @Override
    public void showLoadingView() {
        Logger.i("User_Favorite_PersonFavoriteActivity", "showLoadingView");
        emptyLayoutView.showLoading();
        emptyLayoutView.setClickable(false);
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void cancelFavorites() {
        if (recyclerAdapter.getDataList() == null || !presenter.checkNetState()) {
            ToastUtils.toastShortMsg(R.string.favorite_net_error_cancel);
            return;
        }
        // The selection is copied before it is cleared, so the presenter receives the removed
        // items. They are then removed from the adapter list before manager mode is exited if the
        // list is empty.
        List<FavoriteDetailInfo> removeItemList = new ArrayList<>(selectedItems);
        recyclerAdapter.getDataList().removeAll(removeItemList);
        recyclerAdapter.notifyDataSetChanged();
        presenter.cancelFavorites(removeItemList);
        selectedItems.clear();
        exitManagerModeIfEmpty();
        updateSelectionState();
    }

    @Override
    public void finishOrGetCollections(String resultCode) {
        Logger.i("User_Favorite_PersonFavoriteActivity", "finishOrGetCollections resultCode = " + resultCode);
        // Any result code other than SUCCEED closes the activity; SUCCEED requests the favorites
        // again.
        if (!LoginResult.ResultCode.SUCCEED.getResultCode().equals(resultCode)) {
            finish();
        } else {
            requestFavorites();
        }
    }
}
