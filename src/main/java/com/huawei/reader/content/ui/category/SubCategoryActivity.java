/*
 * Shows the books of one category theme, each narrowed by filters the user picks, in a
 * pull-to-load list with a side filter drawer. The presenter first loads the filter dimensions; an
 * order-type dimension goes to the sort tabs above the list and all other dimensions go to the
 * drawer list, after which the book list starts its first refresh. Each refresh or load-more
 * builds a SelectedThemeFilterGroup from the current selections, and the presenter answers through
 * the callback methods that replace or append list items, or show an error. Padding views track
 * the status and navigation bar sizes, and a header layout shifts with the list's scrolling.
 * initView must run before initData and setListener, since both use the views, presenter and
 * listeners it creates.
 */
package com.huawei.reader.content.ui.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.BookColumnsAdapter;
import com.huawei.reader.content.ui.adapter.SubCategoryBottomAdapter;
import com.huawei.reader.content.ui.adapter.SubCategoryFilterAdapter;
import com.huawei.reader.content.ui.base.BaseLifeCircleActivity;
import com.huawei.reader.content.view.AudioFloatBarView;
import com.huawei.reader.content.view.SubCategorySortFilterView;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.refreshview.PullLoadMoreRecycleLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SearchFilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;
import com.huawei.reader.http.response.ConditionFilterResp;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BookDetailParams;
import unnamed.BookDetailView;
import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ColumnInfo;
import unnamed.ColumnSettings;
import unnamed.ContentDetailCallback;
import unnamed.ContentItemFactory;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.FilterContract;
import unnamed.FilterLoadContract;
import unnamed.FilterPresenterImpl;
import unnamed.FilterSelectionModel;
import unnamed.FontUtils;
import unnamed.ImmersiveUtils;
import unnamed.ItemClickAdapterListener;
import unnamed.ItemClickListener;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.NightModeUtils;
import unnamed.OverlayAttacher;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.SubCategoryInfo;
import unnamed.ToastUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.utils.tools.Function;
import com.huawei.reader.utils.tools.Callback;
import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AudioFloatBarHelper;

/**
 * Receives the filter presenter's results through the FilterView and FilterLoadCallback methods:
 * loadFilterSuccess/loadFilterFailed for filter dimensions, and loadConditionSearchSuccess,
 * refreshComplete or loadConditionSearchFailed for book pages.
 */
public class SubCategoryActivity extends BaseLifeCircleActivity
        implements BookDetailView, ContentDetailCallback, FilterContract.FilterView, FilterLoadContract.FilterLoadCallback {
    /**
     * Bound of headerLayout's scrollY, which stays between -HEADER_SCROLL_RANGE (contents pushed
     * down by the full range) and 0 (contents flush at the top).
     */
    public static final int HEADER_SCROLL_RANGE = ResourceUtils.dp2Px(40.0f);

    /**
     * Read from the "categoryInfo" extra in initData, where the activity finishes if it or its
     * catalog or theme id is missing, so later code reads its ids without null checks.
     */
    public SubCategoryInfo categoryInfo;

    public EmptyLayoutView emptyLayoutView;

    public PullLoadMoreRecycleLayout pullLoadMoreLayout;

    public TitleBarView titleBarView;

    public BookColumnsAdapter bookColumnsAdapter;

    public DelegateAdapter delegateAdapter;

    /**
     * Shared with bookItemFactory; its id comes from the optional "columnId" extra and may be
     * null.
     */
    public final ColumnInfo columnInfo = new ColumnInfo();

    /**
     * Footer row that is added as the last adapter only when the server reports no next page, and
     * removed before each new result and on reset so it appears at most once.
     */
    public final SubCategoryBottomAdapter bottomAdapter = new SubCategoryBottomAdapter();

    public DrawerLayout drawerLayout;

    public RecyclerView filterRecyclerView;

    public SubCategoryFilterAdapter filterAdapter;

    /**
     * One instance serves both the drawer adapter and the sort tabs (see setListener), so a tap in
     * either list restarts the book search.
     */
    public FilterItemClickListener filterItemListener;

    public HwButton okButton;

    public HwButton resetButton;

    public SubCategorySortFilterView sortFilterView;

    public TextView filterTextView;

    public LinearLayout topFilterLayout;

    public LinearLayout headerLayout;

    public LinearLayout bottomLayout;

    public VirtualLayoutManager bookLayoutManager;

    public FilterContract.FilterPresenter filterPresenter;

    public NavigationChangeListener navigationListener;

    public AudioFloatBarHelper contentPageHelper = new AudioFloatBarHelper(this);

    public AudioFloatBarView audioFloatBarView;

    /**
     * Its top and bottom sizes come from TopOverlayFunction and BottomOverlayFunction, and it is
     * shown only between onResume and onPause.
     */
    public final OverlayAttacher.OverlayTarget overlayAttacher = new OverlayAttacher.OverlayTarget(new ColumnSettings());

    /**
     * Builds the book rows and routes their clicks to BookItemCallback; initData later gives it
     * the V020 category event.
     */
    public final BookItemFactory bookItemFactory =
            new BookItemFactory(overlayAttacher, columnInfo, Collections.emptyList(), new BookItemCallback(this));

    /**
     * Spacer that applyBarHeights sizes to the status bar height; the two bottom spacers get the
     * navigation bar height, or 0 when that bar is hidden.
     */
    public View drawerTopView;

    public View drawerBottomView;

    public View filterTopView;

    public View filterBottomView;

    /**
     * dy of the previous scroll event; the header moves only when two events in a row go the same
     * way.
     */
    public int scrollDy = 0;

    /**
     * With a null info or an empty catalog or theme id, it only logs and starts nothing, matching
     * the checks repeated in initData.
     */
    public static void launchSubCategoryActivity(Context context, SubCategoryInfo subCategoryInfo) {
        if (subCategoryInfo == null || StringUtils.isEmpty(subCategoryInfo.getCatalogId()) || StringUtils.isEmpty(subCategoryInfo.getThemeId())) {
            Logger.e("Content_SubCategoryActivity", "params is error,catalogId or themeId is null");
            return;
        }
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra("categoryInfo", subCategoryInfo);
        ActivityUtils.safeStartActivity(context, intent);
    }

    private void findFilterViews() {
        sortFilterView = findViewById(R.id.sub_category_tab);
        topFilterLayout = findViewById(R.id.subCategory_top_filter);
        filterTextView = findViewById(R.id.subCategory_filter);
        // Moves the sort and filter row off a curved screen edge.
        CurvedScreenUtils.offsetViewEdge(true, new View[]{topFilterLayout});
    }

    /**
     * Top spacers always take the status bar height; both bottom spacers drop to 0 when
     * isBottomBarHide is true so no empty band stays where a hidden bar used to be.
     */
    private void applyBarHeights(boolean isBottomBarHide) {
        setViewHeight(drawerBottomView, isBottomBarHide ? 0 : NavigationBarUtils.getInstance().getNavigationBarHeight());
        setViewHeight(drawerTopView, NightModeUtils.getStatusBarHeight());
        setViewHeight(filterBottomView, isBottomBarHide ? 0 : NavigationBarUtils.getInstance().getNavigationBarHeight());
        setViewHeight(filterTopView, NightModeUtils.getStatusBarHeight());
    }

    /**
     * Skips views that are not yet found, so calling this before initBarViews leaves the spacers
     * unchanged.
     */
    private void setViewHeight(View view, int height) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Also creates navigationListener, which setListener registers and onDestroy removes.
     */
    private void initBarViews() {
        navigationListener = new NavigationChangeListener();
        ImmersiveUtils.setWindowFlag(this);
        drawerTopView = findViewById(R.id.sub_category_drawer_layout_top);
        drawerBottomView = findViewById(R.id.sub_category_drawer_layout_bottom);
        filterTopView = findViewById(R.id.sub_category_drawer_layout_filter_top);
        filterBottomView = findViewById(R.id.sub_category_drawer_layout_filter_bottom);
        boolean isFilterBottomBarHide = NavigationBarUtils.getInstance().isNavigationBarHide() || MultiWindowUtils.isInMultiWindowMode();
        applyBarHeights(isFilterBottomBarHide);
    }

    /**
     * Runs from onCreate and onConfigurationChanged; unlike initBarViews it also treats a bar
     * placed right of the content as hidden at the bottom, since such a bar takes no space below.
     */
    private void applyWindowInsets() {
        CurvedScreenUtils.offsetViewEdge(true, new View[]{this.drawerLayout});
        boolean isBottomBarHide = MultiWindowUtils.isInMultiWindowMode() || NavigationBarUtils.getInstance().isNavigationHide() || NightModeUtils.isNavigationBarRightOfContent();
        applyBarHeights(isBottomBarHide);
        ViewGroup.LayoutParams layoutParams = this.drawerLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Keep the drawer clear of a navigation bar placed on the right side
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = (MultiWindowUtils.isInMultiWindowMode() || !NightModeUtils.isNavigationBarRightOfContent()) ? 0 : NavigationBarUtils.getInstance().getNavigationRawValue();
            this.drawerLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * The listener is stored while the adapter is built, so filterItemListener is set before
     * setListener hands it to the sort tabs.
     */
    private void initFilterList() {
        this.okButton = (HwButton) findViewById(R.id.btn_filter_ok);
        this.resetButton = (HwButton) findViewById(R.id.btn_filter_reset);
        this.filterRecyclerView = (RecyclerView) findViewById(R.id.subCategory_filter_list);
        // The drawer's filter list is held by one SubCategoryFilterAdapter inside its own
        // DelegateAdapter and layout manager.
        this.filterAdapter = new SubCategoryFilterAdapter(this.filterItemListener = new FilterItemClickListener(), new FilterSelectionModel());
        VirtualLayoutManager filterLayoutManager = new VirtualLayoutManager(this);
        DelegateAdapter filterDelegateAdapter = new DelegateAdapter(filterLayoutManager, false);
        this.filterRecyclerView.setAdapter(filterDelegateAdapter);
        filterDelegateAdapter.addAdapter(this.filterAdapter);
        this.filterRecyclerView.setLayoutManager(filterLayoutManager);
    }

    /**
     * Refresh and load-more stay off until showConditionResult turns them on with the first
     * result.
     */
    private void initBookList() {
        this.pullLoadMoreLayout = (PullLoadMoreRecycleLayout) findViewById(R.id.subCategory_list);
        this.pullLoadMoreLayout.setCanRefresh(false);
        this.pullLoadMoreLayout.setHasMore(false);
        this.bookLayoutManager = new VirtualLayoutManager(this);
        this.pullLoadMoreLayout.getRecyclerView().setLayoutManager(this.bookLayoutManager);
        // A private view pool keeps book rows from being shared with other lists.
        this.pullLoadMoreLayout.getRecyclerView().setRecycledViewPool(new RecyclerView.RecycledViewPool());
        this.delegateAdapter = new DelegateAdapter(this.bookLayoutManager, false);
        this.pullLoadMoreLayout.setAdapter(this.delegateAdapter);
        this.bookColumnsAdapter = new BookColumnsAdapter(this.bookItemFactory);
        this.delegateAdapter.addAdapter(this.bookColumnsAdapter);
        this.headerLayout = (LinearLayout) findViewById(R.id.subCategory_list_parent);
        // Starts the header at its lowest position, -HEADER_SCROLL_RANGE.
        scrollHeaderOut();
        this.pullLoadMoreLayout.getRecyclerView().addOnScrollListener(new BookScrollListener());
        CurvedScreenUtils.offsetViewEdge(true, new View[]{this.pullLoadMoreLayout});
    }

    /**
     * Retry has two paths: if neither the sort tabs nor the drawer got any filters, the filter
     * load is repeated, which starts the book list again on success; otherwise only the book list
     * is restarted.
     */
    private void setNetworkRetryListener() {
        this.emptyLayoutView.setCanRetry(true);
        this.emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
           @Override
            public void onRefresh() {
                if (SubCategoryActivity.this.emptyLayoutView == null || SubCategoryActivity.this.pullLoadMoreLayout == null) {
                    return;
                }
                // Filters already loaded: only reload the book list
                if (SubCategoryActivity.this.filterAdapter.getItemCount() > 0 || SubCategoryActivity.this.sortFilterView.getItemCount() > 0) {
                    SubCategoryActivity.this.resetAndRefresh();
                    return;
                }
                SubCategoryActivity.this.emptyLayoutView.showLoading();
                SubCategoryActivity.this.filterPresenter.loadFilter(SubCategoryActivity.this.categoryInfo.getCatalogId(), SubCategoryActivity.this.categoryInfo.getThemeId());
            }
        });
    }

    /**
     * OK only closes the drawer, since each filter tap has already restarted the search.
     */
    private void setFilterButtonListeners() {
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 8388613 == Gravity.END
                SubCategoryActivity.this.drawerLayout.closeDrawer(8388613);
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selected look of the rows now on screen; the adapter's own state is
                // reset below.
                for (int i = 0; i < SubCategoryActivity.this.filterRecyclerView.getChildCount(); i++) {
                    View view = SubCategoryActivity.this.filterRecyclerView.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) view;
                        for (int j = 0; j < viewGroup.getChildCount(); j++) {
                            viewGroup.getChildAt(j).setSelected(false);
                        }
                    }
                }
                // Reloads only when something was selected, so Reset with no selection costs no
                // request.
                if (ListUtils.isNotEmpty(SubCategoryActivity.this.filterAdapter.getSelectItemList())) {
                    SubCategoryActivity.this.filterAdapter.resetSelectItem();
                    SubCategoryActivity.this.resetAndRefresh();
                }
            }
        });
    }

    /**
     * Hides the sort and filter row (GONE) and locks the drawer closed (LOCK_MODE_LOCKED_CLOSED)
     * so it cannot be swiped open until loadFilterSuccess sets LOCK_MODE_UNDEFINED.
     */
    private void hideFilterDrawer() {
        this.topFilterLayout.setVisibility(8);
        this.drawerLayout.setDrawerLockMode(1);
    }

    @Override
    public ViewGroup getParentView() {
        return (ViewGroup) findViewById(R.id.subCategory_list_rl);
    }

    /**
     * Appends one page: it hides the empty view, shows the list and header, and turns pull refresh
     * on; load-more stays on only when getHasNextPage() is 1, any other value counts as the last
     * page and adds the footer. Ranks go on from the current count, so with 20 rows shown and 10
     * new books the new rows get ranks 20 to 29.
     */
    private void showConditionResult(@NonNull ConditionFilterResp responseInfo) {
        this.emptyLayoutView.setVisibility(8);
        this.pullLoadMoreLayout.setPullLoadMoreCompleted();
        this.pullLoadMoreLayout.setAllRefresh(true);
        this.headerLayout.setVisibility(0);
        this.pullLoadMoreLayout.setVisibility(0);
        this.contentPageHelper.setDependViewVisible(true);
        this.pullLoadMoreLayout.setCanRefresh(true);
        boolean hasNextPage = responseInfo.getHasNextPage() == 1;
        this.pullLoadMoreLayout.setHasMore(hasNextPage);
        // The footer is removed first so it is never added twice and stays after the new rows.
        this.delegateAdapter.removeAdapter(this.bottomAdapter);
        if (!hasNextPage) {
            this.delegateAdapter.addAdapter(this.bottomAdapter);
            this.bottomAdapter.notifyDataSetChanged();
        }
        List<BookBriefInfo> bookList = responseInfo.getBookList();
        List<BookItemData> list = new ArrayList<>();
        int startRank = this.bookColumnsAdapter.getItemCount();
        for (BookBriefInfo bookBriefInfo : bookList) {
            list.add(ContentItemFactory.contentSwitchSimpleItem(bookBriefInfo, startRank));
            startRank++;
        }
        this.bookColumnsAdapter.addItems(list);
    }

    /**
     * With books already on screen a failure only shows a toast and keeps the list; with none,
     * list and header are hidden and the empty view shows the error for NET_ERROR or RESULT_ERROR,
     * while any other type is only logged and the empty view is left as it was.
     */
    private void handleLoadFailed(@NonNull FilterContract.FilterErrorType type) {
        this.pullLoadMoreLayout.setRefreshComplete();
        this.pullLoadMoreLayout.setPullLoadMoreCompleted();
        if (this.bookColumnsAdapter.getItemCount() > 0) {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.content_toast_network_error));
            return;
        }
        this.contentPageHelper.setDependViewVisible(false);
        this.headerLayout.setVisibility(8);
        this.pullLoadMoreLayout.setVisibility(8);
        if (FilterContract.FilterErrorType.NET_ERROR == type) {
            this.emptyLayoutView.showNetworkError();
        } else if (FilterContract.FilterErrorType.RESULT_ERROR == type) {
            this.emptyLayoutView.setCanRetry(true);
            this.emptyLayoutView.showCustomLocalNoData(R.drawable.hrwidget_bookcase, 
                R.string.content_category_empty_note);
        } else {
            Logger.w("Content_SubCategoryActivity", "handleFailed resultCode type error");
        }
    }

    /**
     * Used for any filter change, a retry with loaded filters, and Reset. It empties the rows and
     * footer, jumps to the top and shows loading; pull refresh stays off until showConditionResult
     * turns it back on.
     */
    private void resetAndRefresh() {
        this.bookColumnsAdapter.clear();
        this.delegateAdapter.removeAdapter(this.bottomAdapter);
        this.pullLoadMoreLayout.toPosition(0);
        this.emptyLayoutView.showLoading();
        this.pullLoadMoreLayout.setCanRefresh(false);
        this.pullLoadMoreLayout.refresh();
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Starts only the filter load; the first book page is requested from loadFilterSuccess once
     * the filters are known.
     */
    @Override
    public void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.categoryInfo = (SubCategoryInfo) safeIntent.getSerializableExtra("categoryInfo");
        if (this.categoryInfo == null || StringUtils.isEmpty(this.categoryInfo.getCatalogId()) || StringUtils.isEmpty(this.categoryInfo.getThemeId())) {
            Logger.e("Content_SubCategoryActivity", "mSubCategoryInfo is null or catalogId, ThemeId is empty");
            finish();
            return;
        }
        this.titleBarView.setTitle(this.categoryInfo.getThemeName());
        this.emptyLayoutView.showLoading();
        this.filterPresenter.loadFilter(this.categoryInfo.getCatalogId(), this.categoryInfo.getThemeId());
        String columnId = safeIntent.getStringExtra("columnId");
        this.columnInfo.setId(columnId);
        V020Event v020Event = new V020Event(V020Type.CATEGORY);
        v020Event.setId(this.categoryInfo.getThemeId());
        this.bookItemFactory.setV020Event(v020Event);
    }

    @Override
    public void setListener() {
        setNetworkRetryListener();
        // Both paths build the filter group when they are called, so they always send the
        // selections current at that moment.
        this.pullLoadMoreLayout.setOnPullLoadMoreListener(new PullLoadMoreRecycleLayout.PullLoadMoreListener() {
            @Override
            public void onLoadMore() {
                SubCategoryActivity.this.filterPresenter.loadMore(SubCategoryActivity.this.buildSelectedFilterGroup());
            }

            @Override
            public void onRefresh() {
                SubCategoryActivity.this.filterPresenter.refresh(SubCategoryActivity.this.buildSelectedFilterGroup());
            }
        });
        setFilterButtonListeners();
        NavigationBarUtils.getInstance().addListener(navigationListener);
        this.filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubCategoryActivity.this.drawerLayout.openDrawer(8388613);
            }
        });
        // Sort-tab taps restart the search the same way drawer taps do.
        this.sortFilterView.setOnItemClickCallback(this.filterItemListener);
        // Consumes every touch on the bottom layout so none reach the book list beneath it.
        this.bottomLayout.setOnTouchListener(new BookTouchBlocker());
    }

    /**
     * Order matters: drawerLayout and the filter views must be found before hideFilterDrawer, and
     * the presenter and titleBarView must exist before initData uses them.
     */
    @Override
    public void initView() {
        this.filterPresenter = new FilterPresenterImpl(this);
        this.titleBarView = findViewById(R.id.subCategory_titleBar);
        FontUtils.setHwChineseMediumFonts(this.titleBarView.getTitleView());
        this.drawerLayout = findViewById(R.id.subCategory_drawer_layout);
        this.drawerLayout.setScrimColor(ResourceUtils.getColor(R.color.content_sub_category_filter_shadow));
        this.emptyLayoutView = (EmptyLayoutView) findViewById(R.id.subCategory_empty_layout_view);
        this.bottomLayout = (LinearLayout) findViewById(R.id.sub_category_bottom_ll_layout);
        findFilterViews();
        initBookList();
        initFilterList();
        hideFilterDrawer();
        initBarViews();
        CurvedScreenUtils.offsetViewEdge(true, new View[]{this.titleBarView});
        // Keeps the audio bar only while it is showing, because BottomOverlayFunction reads this
        // field to size the bottom overlay.
        this.contentPageHelper.onViewFirstCreated(getContext(), new Callback<AudioFloatBarView>() {
            @Override
            public void callback(@NonNull AudioFloatBarView audioBar) {
                if (audioBar.isShowing()) {
                    SubCategoryActivity.this.audioFloatBarView = audioBar;
                } else {
                    SubCategoryActivity.this.audioFloatBarView = null;
                }
            }
        });
        this.overlayAttacher.attachTargetView(this.pullLoadMoreLayout, new TopOverlayFunction(), new BottomOverlayFunction());
        // The overlays are placed again on every scroll of the book list.
        this.pullLoadMoreLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                SubCategoryActivity.this.overlayAttacher.onParentScroll();
            }
        });
        this.contentPageHelper.setBackgroundColor(R.color.reader_a1_background_color);
        this.contentPageHelper.registerMessageReceiver();
        this.contentPageHelper.handleContentScroll(this.pullLoadMoreLayout);
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        if (this.pullLoadMoreLayout != null) {
            this.pullLoadMoreLayout.scrollToTop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before applyWindowInsets, which reads drawerLayout's layout params.
        setContentView(R.layout.content_subcatagory_activity);
        applyWindowInsets();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from the shared NavigationBarUtils so it stops calling back into this
        // activity.
        if (this.navigationListener != null) {
            NavigationBarUtils.getInstance().removeListener(this.navigationListener);
        }
        contentPageHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        contentPageHelper.onResume();
        // Overlays are shown only while the activity is in the foreground.
        overlayAttacher.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        contentPageHelper.onPause();
        overlayAttacher.setVisible(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinds every book row so they pick up the new configuration before the bar sizes are
        // applied again.
        this.bookColumnsAdapter.notifyDataSetChanged();
        applyWindowInsets();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        ImmersiveUtils.setWindowFlag(this);
        // Uses the passed multi-window flag instead of querying it, as the change may not yet be
        // visible through MultiWindowUtils.
        applyBarHeights(isInMultiWindowMode || NavigationBarUtils.getInstance().isNavigationHide() || NightModeUtils.isNavigationBarRightOfContent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key closes the open filter drawer first
        if (keyCode == 4 && event.getAction() == 0 &&
                this.drawerLayout != null && this.drawerLayout.isDrawerOpen(8388613)) {
            // Returning true without calling super keeps this press from the default back
            // handling, so the activity stays open.
            this.drawerLayout.closeDrawer(8388613);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    /**
     * Takes a null list as empty. If several order dimensions arrive, the last one sets the sort
     * tabs. With no other dimensions the filter entry is hidden. The drawer is unlocked and the
     * first book page is requested either way.
     */
    @Override
    public void loadFilterSuccess(@NonNull List<FilterDimension> filterDimensionList) {
        this.topFilterLayout.setVisibility(0);
        List<FilterDimension> otherFilterList = new ArrayList<>();
        for (FilterDimension filterDimension : ListUtils.getNonNullList(filterDimensionList)) {
            if (StringUtils.isEqual(SearchFilterItem.b.FILTER_ORDER.getId(), filterDimension.getDimensionType())) {
                this.sortFilterView.setFilterItemList(filterDimension);
            } else {
                otherFilterList.add(filterDimension);
            }
        }
        if (ListUtils.isNotEmpty(otherFilterList)) {
            this.filterAdapter.setFilterItemList(otherFilterList);
        } else {
            this.filterTextView.setVisibility(8);
        }
        this.drawerLayout.setDrawerLockMode(3);
        this.pullLoadMoreLayout.refresh();
    }

    @Override
    public void loadFilterFailed(@NonNull FilterContract.FilterErrorType type) {
        handleLoadFailed(type);
        // A failed filter load also keeps the filter row hidden and the drawer locked.
        hideFilterDrawer();
    }

    @Override
    public void loadConditionSearchSuccess(@NonNull ConditionFilterResp conditionFilterResp) {
        showConditionResult(conditionFilterResp);
    }

    @Override
    public void loadConditionSearchFailed(@NonNull FilterContract.FilterErrorType type) {
        handleLoadFailed(type);
    }

    /**
     * Sort selections come first, then drawer selections, together with the catalog and theme ids
     * and names from categoryInfo.
     */
    private SelectedThemeFilterGroup buildSelectedFilterGroup() {
        List<SelectedFilterDimension> sortDimensions = new ArrayList<>();
        sortDimensions.addAll(this.sortFilterView.getSelectItemList());
        sortDimensions.addAll(this.filterAdapter.getSelectItemList());
        SelectedThemeFilterGroup filterGroup = new SelectedThemeFilterGroup();
        filterGroup.setCategoryId(this.categoryInfo.getCatalogId());
        filterGroup.setCategoryName(this.categoryInfo.getCatalogName());
        filterGroup.setThemeId(this.categoryInfo.getThemeId());
        filterGroup.setThemeName(this.categoryInfo.getThemeName());
        filterGroup.setSelectedDimension(sortDimensions);
        return filterGroup;
    }

    /**
     * Replaces instead of appending: rows are cleared before showConditionResult, so ranks start
     * again at 0 and the header returns to its lowest position.
     */
    @Override
    public void refreshComplete(@NonNull ConditionFilterResp responseInfo) {
        this.pullLoadMoreLayout.setRefreshComplete();
        this.bookColumnsAdapter.clear();
        this.pullLoadMoreLayout.toPosition(0);
        scrollHeaderOut();
        showConditionResult(responseInfo);
    }

    private void scrollHeaderOut() {
        this.headerLayout.scrollTo(0, -HEADER_SCROLL_RANGE);
    }

    /**
     * Ignores the item and position; any tap restarts the search with the selections then held by
     * both lists.
     */
    public class FilterItemClickListener implements ItemClickListener<FilterItem> {
        @Override
        public void onItemClick(FilterItem hwFilterItem, int position) {
            SubCategoryActivity.this.resetAndRefresh();
        }
    }

    /**
     * Returns true for every event, so the view it is set on consumes all touches.
     */
    public static class BookTouchBlocker implements View.OnTouchListener {
        public BookTouchBlocker() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * Moves the header together with the book list while scrolling.
     */
    public class BookScrollListener extends RecyclerView.OnScrollListener {
        public BookScrollListener() {
        }

        /**
         * Scrolling down the list (dy > 0) raises the header toward 0; scrolling up near the first
         * item lowers it back toward -HEADER_SCROLL_RANGE, clamped at both ends. With a range of
         * 120 px, scrollY -120, previous dy 10 and dy 30 give -90, and a later dy of 100 gives 10,
         * clamped to 0. The first event in a new direction only records dy.
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int translationY = SubCategoryActivity.this.headerLayout.getScrollY();
            if (dy > 0 && SubCategoryActivity.this.scrollDy > 0) {
                if (translationY < 0) {
                    translationY += dy;
                    if (translationY > 0) {
                        translationY = 0;
                    }
                    SubCategoryActivity.this.headerLayout.scrollTo(0, translationY);
                }
            } else if (dy < 0 && SubCategoryActivity.this.scrollDy < 0 && 
                    translationY > -HEADER_SCROLL_RANGE && isAtTop()) {
                translationY += dy;
                if (translationY < -HEADER_SCROLL_RANGE) {
                    translationY = -HEADER_SCROLL_RANGE;
                }
                SubCategoryActivity.this.headerLayout.scrollTo(0, translationY);
            }
            SubCategoryActivity.this.scrollDy = dy;
        }

        /**
         * True only when item 0 is the first visible row and its top is no more than
         * HEADER_SCROLL_RANGE above the list top; with no rows it is false.
         */
        private boolean isAtTop() {
            int firstVisibleItem = SubCategoryActivity.this.bookLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = SubCategoryActivity.this.bookLayoutManager.getChildAt(0);
            return firstVisibleView != null && firstVisibleItem == 0 && 
                    firstVisibleView.getTop() >= -HEADER_SCROLL_RANGE;
        }
    }

    /**
     * Holds the activity weakly and checks it before launching the detail page.
     */
    public class BookItemCallback extends ItemClickAdapterListener<ColumnInfo, BookItemData> {
        public WeakReference<Activity> activityRef;

        public BookItemCallback(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(@NonNull View view, @NonNull ColumnInfo columnInfo, @NonNull BookItemData itemData) {
            // Taps are ignored while the filter drawer is open.
            if (SubCategoryActivity.this.drawerLayout != null && SubCategoryActivity.this.drawerLayout.isDrawerOpen(8388613)) {
                Logger.w("Content_SubCategoryActivity", "rawerLayout.isDrawerOpen(Gravity.END)");
                return;
            }
            BookBriefInfo bookBriefInfo = itemData.getBookBriefInfo();
            Activity activity = this.activityRef.get();
            if (bookBriefInfo == null || activity == null) {
                Logger.w("Content_SubCategoryActivity", "book or activity is null");
                return;
            }
            BookDetailParams request = new BookDetailParams();
            request.setBookBriefInfo(bookBriefInfo);
            request.setFromPush(Boolean.valueOf(false));
            JumpToTargetDetailUtils.launchToDetailActivity(activity, request);
            // After the detail page starts, a V023 click event is sent with the theme as source
            // and the book id as target.
            V023Event v023Event = new V023Event();
            v023Event.setFromType("23");
            v023Event.setFromID(SubCategoryActivity.this.categoryInfo.getThemeId());
            v023Event.setFromPageID(SubCategoryActivity.this.categoryInfo.getThemeId());
            v023Event.setFromPageName(SubCategoryActivity.this.categoryInfo.getThemeName());
            v023Event.setToType("3");
            v023Event.setToID(bookBriefInfo.getBookId());
            v023Event.setToPageID(bookBriefInfo.getBookId());
            MonitorBIAPI.onReportV023PageClick(v023Event);
        }
    }

    /**
     * Size of the top overlay: the top filter row height less the status bar height.
     */
    public static class TopOverlayFunction implements Function<Integer> {
        public TopOverlayFunction() {
        }

        @Override
        @NonNull
        public Integer apply() {
            Logger.i("Content_SubCategoryActivity", "apply, call topOverlayFunction");
            return Integer.valueOf(((int) ResourceUtils.getDimension(R.dimen.content_subcategory_topFilter_height)) - 
                NightModeUtils.getStatusBarHeight());
        }
    }

    /**
     * Size of the bottom overlay: the status bar height plus the audio bar height when that bar is
     * kept and showing, so with no audio bar it is just the status bar height.
     */
    public class BottomOverlayFunction implements Function<Integer> {
        public BottomOverlayFunction() {
        }

        @Override
        @NonNull
        public Integer apply() {
            Logger.i("Content_SubCategoryActivity", "apply , call bottomOverlayFunction");
            int audioFloatBarHeight = 0;
            if (SubCategoryActivity.this.audioFloatBarView != null && SubCategoryActivity.this.audioFloatBarView.isShowing()) {
                audioFloatBarHeight = SubCategoryActivity.this.audioFloatBarView.getHeight();
            }
            return Integer.valueOf(audioFloatBarHeight + NightModeUtils.getStatusBarHeight());
        }
    }

    /**
     * Keeps the bottom spacers in step with the navigation bar: on hide they drop to 0; on show
     * they get the bar height again, except in multi-window mode.
     */
    public class NavigationChangeListener implements NavigationBarUtils.NavigationListener {
        public NavigationChangeListener() {
        }

        @Override
        public void onHide() {
            SubCategoryActivity.this.applyBarHeights(true);
        }

        @Override
        public void onShowUp() {
            SubCategoryActivity.this.applyBarHeights(MultiWindowUtils.isInMultiWindowMode());
        }
    }
}
