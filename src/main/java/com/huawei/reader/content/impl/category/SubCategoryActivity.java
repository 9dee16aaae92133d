/*
 * Shows the books of one category theme, narrowed by filter dimensions the user picks. A caller
 * starts it through launchSubCategoryActivity with a CategoryFilterInfo. initData reads that info
 * back, then either uses the preset filter dimensions or asks the presenter to load them. Once
 * filters arrive, loadFilterSuccess installs them and refreshBookList asks the presenter for the
 * first page. The presenter answers through the ThemeFilterView callbacks, and each callback
 * rebuilds the DelegateAdapter's adapter list. The flags filterDataLoaded, langChanged and
 * filterVisible are shared across these steps. initData uses titleBarView, delegateAdapter and
 * presenter, so it needs initView to have run first.
 */
package com.huawei.reader.content.impl.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.FilterSubAdapter;
import com.huawei.reader.content.impl.columnmore.adapter.BookColumnsAdapter;
import com.huawei.reader.content.impl.columnmore.adapter.LoadingAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedFilterDimension;
import com.huawei.reader.http.bean.SelectedThemeFilterGroup;
import com.huawei.reader.http.bean.ThemeFilterGroup;
import com.huawei.reader.http.response.ConditionFilterResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.AnalysisReporter;
import unnamed.ChannelConstants;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.MultiWindowUtils;
import unnamed.NavigationBarUtils;
import unnamed.ExposureUtil;
import unnamed.BookTrialListener;
import unnamed.ColumnCard;
import unnamed.CastUtils;
import unnamed.SimpleItem;
import unnamed.NetworkChangeMonitor;
import unnamed.CatalogLayoutUtils;
import unnamed.ThemeFilterContract;
import unnamed.ResultCallback12;
import unnamed.ExposureEventCallback;
import unnamed.SubCategoryPresenter;
import unnamed.AppLog;
import unnamed.TaggedClickHandler;
import unnamed.BookItemConverter;
import unnamed.IntSupplier;
import unnamed.ResUtils;
import unnamed.JumpToTargetDetailUtils;
import unnamed.SubCategoryUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ToastUtils;
import unnamed.NetNoteActivity;
import unnamed.CategoryFilterInfo;
import unnamed.AutoExpandHelper;
import unnamed.OrderDialogSwitch;
import unnamed.FontUtils;
import unnamed.StringUtils;
import unnamed.ContentAdapterParams;
import unnamed.ContentUtils;
import unnamed.BookOpenParams;
import unnamed.ImmersiveUtils;
import unnamed.V022EventReporter;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * Acts as the presenter's view: ThemeFilterView callbacks receive filter and book results and
 * switch the list between filter, book, footer and placeholder adapters.
 */
public class SubCategoryActivity extends BaseSwipeBackActivity implements NetNoteActivity, OrderDialogSwitch,
        ThemeFilterContract.ThemeFilterView {
    private static final String TAG = "Content_SubCategoryActivity";

    /**
     * Created in initView as a SubCategoryPresenter that holds this activity as its view; every
     * load result comes back through the ThemeFilterView methods below.
     */
    private ThemeFilterContract.ThemeFilterPresenter presenter;

    private LinearLayout rootLayout;

    private RecyclerView recyclerView;

    private TitleBarView titleBarView;

    private CategoryFilterInfo categoryInfo;

    /**
     * Passed to the columns adapter only on screen type 2, with auto expand turned off; on other
     * screens refreshColumnsAdapter passes null instead.
     */
    private AutoExpandHelper autoExpandHelper = new AutoExpandHelper(2);

    private BookColumnsAdapter bookColumnsAdapter;

    /**
     * Footer placed after the book list; reaching it triggers onBottomLoadMore, and its state is
     * driven by setHasMoreData, refreshHasMore and setLoadFail.
     */
    private final BottomLoadingAdapter bottomLoadingAdapter =
            new BottomLoadingAdapter(this::onBottomLoadMore,
                    ResUtils.getString(AppContext.getContext(), R.string.content_bottom_loading_over));

    /**
     * Single placeholder item used for the loading, empty, network error and data error states;
     * its retry action reruns refreshBookList through onBottomLoadingRetry.
     */
    private final LoadingAdapter loadingAdapter = new LoadingAdapter(this::onBottomLoadingRetry);

    private FilterSubAdapter filterAdapter;

    /**
     * Exposure visibility tracker for the list; it is attached to recyclerView in initView, told
     * about every scroll, and switched on in onResume and off in onPause.
     */
    private final ExposureUtil.VisibilitySource overlayHelper = new ExposureUtil.VisibilitySource(
            new ExposureEventCallback());

    private DelegateAdapter delegateAdapter;

    /**
     * Shared with columnsConfig and handed to the click handler as parentData; initData sets its
     * id.
     */
    private final ColumnCard categoryParams = new ColumnCard();

    /**
     * Built in the constructor rather than at the field because it needs overlayHelper,
     * categoryParams and a click listener bound to this instance.
     */
    private final ContentAdapterParams columnsConfig;

    private FrameLayout filterParentLayout;

    /**
     * Last visibility applied to the filter's top layout; onConfigurationChanged reapplies it
     * after the layout is rebuilt.
     */
    private boolean filterVisible;

    /**
     * Set from setLangToLocal in loadFilterSuccess. While it is true, refreshBookList keeps the
     * filter hidden, and an empty refreshComplete resets the selection and retries once.
     */
    private boolean langChanged;

    /**
     * Stays false until loadFilterSuccess runs; until then refreshBookList requests filters
     * instead of books.
     */
    private boolean filterDataLoaded;

    private NavigationChangeListener navigationListener;

    private View topSpaceView;

    private View bottomSpaceView;

    public SubCategoryActivity() {
        super();
        this.columnsConfig = new ContentAdapterParams(
                overlayHelper, categoryParams, Collections.emptyList(), new BookClickListener(this)
        );
    }

    /**
     * Same validation as initData: a null info, or an empty catalogId or themeId, is only logged
     * and no activity is started.
     */
    public static void launchSubCategoryActivity(Context context, CategoryFilterInfo categoryInfo) {
        if (categoryInfo == null || StringUtils.isEmpty(categoryInfo.getCatalogId()) || StringUtils.isEmpty(
                categoryInfo.getThemeId())) {
            AppLog.e(TAG, "params is error,catalogId or themeId is null");
            return;
        }
        Intent intent = new Intent(context, SubCategoryActivity.class);
        intent.putExtra("categoryInfo", categoryInfo);
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * Top overlay height for exposure checks: the filter height dimension minus the status bar,
     * e.g. 100 px minus a 24 px status bar gives 76.
     */
    private static class TopOverlayHeightSupplier implements IntSupplier<Integer> {
        @NonNull
        @Override
        public Integer apply() {
            AppLog.i(TAG, "apply, call topOverlayFunction");
            return ((int) ResUtils.getDimension(R.dimen.content_subcategory_topFilter_height))
                    - ScreenUtils.getStatusBarHeight();
        }
    }

    /**
     * Supplies the status bar height as the bottom overlay value for exposure checks.
     */
    private static class StatusBarHeightSupplier implements IntSupplier<Integer> {
        @NonNull
        @Override
        public Integer apply() {
            AppLog.i(TAG, "apply , call bottomOverlayFunction");
            return ScreenUtils.getStatusBarHeight();
        }
    }

    @Override
    public void initData() {
        // Invalid or incomplete category info ends the screen at once, so later code can assume
        // catalogId and themeId are present.
        SafeIntent intent = new SafeIntent(getIntent());
        categoryInfo = CastUtils.cast(intent.getSerializableExtra("categoryInfo"), CategoryFilterInfo.class);
        if (categoryInfo == null || StringUtils.isEmpty(categoryInfo.getCatalogId()) || StringUtils.isEmpty(
                categoryInfo.getThemeId())) {
            AppLog.e(TAG, "initData. mSubCategoryInfo is null or catalogId, ThemeId is empty");
            finish();
            return;
        }
        titleBarView.setTitle(categoryInfo.getThemeName());
        String columnId = intent.getStringExtra("columnId");
        // A non-blank "columnId" extra overrides the theme id as the card id, e.g. no extra gives
        // the themeId and "c1" gives "c1".
        categoryParams.setId(StringUtils.isBlank(columnId) ? categoryInfo.getThemeId() : columnId);
        // Base analytics event for list items; from type "23" matches getCurrentPageId.
        V032Event baseEvent = new V032Event();
        baseEvent.setFromType("23");
        baseEvent.setTabId(categoryInfo.getTabId());
        baseEvent.setTabName(categoryInfo.getTabName());
        baseEvent.setPageId(categoryInfo.getCatalogId());
        baseEvent.setPageName(categoryInfo.getCatalogName());
        columnsConfig.setBaseEvent(baseEvent);

        V022EventReporter.reportV022Event(ChannelConstants.CATEGORY_CHANNEL_SECOND_CATEGORY, categoryInfo.getThemeId());
        List<FilterDimension> filterDimensions = SubCategoryUtils.doFilter(categoryInfo.getFilterDimension());
        // 如果分类详情预置的筛选条件数据给的为空，直接到后台去请求数据
        if (CollectionUtils.isEmpty(filterDimensions)) {
            AppLog.w(TAG, "initdata, getFilterDimension is empty");
            // Only the loading placeholder is shown until the presenter answers with
            // loadFilterSuccess or loadFilterFailed.
            loadingAdapter.changeViewStatus(LoadingAdapter.ViewStatus.LOADING);
            delegateAdapter.setAdapters(Collections.singletonList(loadingAdapter));
            delegateAdapter.notifyDataSetChanged();
            presenter.loadFilter(categoryInfo.getCatalogId(), categoryInfo.getThemeId());
        } else {
            // 如果给了筛选条件数据，就拿下面订阅分类筛选的数据来展示
            loadFilterSuccess(filterDimensions);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Order matters here: initRecyclerView must create delegateAdapter and bookColumnsAdapter
        // before later code uses them.
        presenter = new SubCategoryPresenter(this);
        titleBarView = findViewById(R.id.title_bar_view_sub_category_title);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        rootLayout = findViewById(R.id.ll_sub_category_root);
        filterParentLayout = findViewById(R.id.fl_sub_category_rv_parent);
        initRecyclerView();
        initWindowAndViews();
        filterAdapter = new FilterSubAdapter(this);
        int marginDef = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_ms);
        filterAdapter.setFilterBottomPadding(marginDef);
        loadingAdapter.setEmptyData(R.drawable.hrwidget_bookcase, R.string.content_category_empty_note);
        // 筛选控件layout变化回调入口
        filterAdapter.getFilterView().setLayoutCallback(new ResultCallback12<Integer>() {
            @Override
            public void callback(@NonNull Integer height) {
                // Skipped before the first measure; otherwise the placeholder fills what the
                // filter leaves, e.g. 1600 px list minus 200 px filter gives 1400.
                if (recyclerView.getMeasuredHeight() > 0) {
                    loadingAdapter.setContentH(recyclerView.getMeasuredHeight() - height);
                }
            }
        });
        // One-shot listener: it removes itself first, so the placeholder gets the full list height
        // only once, after the first layout.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadingAdapter.setContentH(recyclerView.getMeasuredHeight());
                loadingAdapter.notifyDataSetChanged();
            }
        });
        overlayHelper.attachTargetView(recyclerView, new TopOverlayHeightSupplier(),
                new StatusBarHeightSupplier());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                overlayHelper.onParentScroll();
            }
        });
    }

    /**
     * Sets up one RecyclerView backed by a VirtualLayoutManager and a DelegateAdapter, with a view
     * pool of its own; bookColumnsAdapter is created here but added to the list later.
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_sub_category_book);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        bookColumnsAdapter = new BookColumnsAdapter(columnsConfig);
    }

    /**
     * Creates the navigation bar listener that setListener registers and looks up the top and
     * bottom spacer views.
     */
    private void initWindowAndViews() {
        navigationListener = new NavigationChangeListener();
        ImmersiveUtils.setWindowFlag(this);
        topSpaceView = findViewById(R.id.view_sub_category_top);
        bottomSpaceView = findViewById(R.id.view_sub_category_bottom);
    }

    /**
     * Moves the filter's top layout into filterParentLayout, or takes it out again. Removing it
     * before each add keeps it from being attached twice. Does nothing before filterAdapter
     * exists.
     */
    private void setFilterVisible(boolean visible) {
        if (filterAdapter != null) {
            if (visible) {
                View topLayout = filterAdapter.getFilterView().getTopLayout();
                filterParentLayout.removeView(topLayout);
                int gap = 0;
                // 适配平板时给筛选框增加一个padding
                if (CatalogLayoutUtils.getScreenType() == 2) {
                    gap = CatalogLayoutUtils.getPadGridWidth() + ResUtils.getDimensionPixelSize(
                            R.dimen.reader_padding_ms);
                }
                topLayout.setPadding(gap, topLayout.getPaddingTop(), topLayout.getPaddingRight(),
                    topLayout.getPaddingBottom());
                // Full width (-1) at a fixed height of 32 dp.
                filterParentLayout.addView(topLayout, -1, ResUtils.dp2Px(getContext(), 32.0F));
            } else {
                filterParentLayout.removeView(filterAdapter.getFilterView().getTopLayout());
            }
            filterAdapter.setIsVisible(visible);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Same page id "23" that the analytics events use as their from type.
        return "23";
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    /**
     * Bottom spacer is zero when the navigation bar is not below the content; otherwise it takes
     * the bar's height. Top spacer always takes the status bar height.
     */
    private void updateNavigationPadding(boolean isTerminalNavigationBar) {
        setViewHeight(bottomSpaceView, isTerminalNavigationBar ? 0
                : NavigationBarUtils.getInstance().getNavigationBarHeight());
        setViewHeight(topSpaceView, ScreenUtils.getStatusBarHeight());
    }

    /**
     * Ignores a null view; the view must already have layout params.
     */
    private void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Adjusts the root for curved edges, the spacers and a right margin. The margin equals the
     * navigation bar value only when the bar sits right of the content outside multi-window mode;
     * otherwise it is 0.
     */
    private void updateParentLayout() {
        if (rootLayout == null) {
            AppLog.e(TAG, "setParentLayout:rootView is null");
            return;
        }
        CurvedScreenUtils.offsetViewEdge(true, rootLayout);

        // 底部虚拟键盘是否在右侧，或者是不是分屏模式
        boolean isTerminalNavigationBar = MultiWindowUtils.isInMultiWindowMode()
                || NavigationBarUtils.getInstance().isNavigationHide() || ScreenUtils.isNavigationBarRightOfContent();
        updateNavigationPadding(isTerminalNavigationBar);

        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        if (layoutParams == null) {
            AppLog.e(TAG, "setParentLayout:layoutParams is null");
            return;
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin =
                    (MultiWindowUtils.isInMultiWindowMode() || !ScreenUtils.isNavigationBarRightOfContent()) ? 0
                            : NavigationBarUtils.getInstance().getNavigationRawValue();
            rootLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_subcatagory_activity);
        // Runs right after setContentView; if rootLayout has not been looked up yet,
        // updateParentLayout only logs and returns.
        updateParentLayout();
        columnsConfig
                .setTrialListener(new BookTrialListener(V011AndV016EventBase.EntryPoint.BOOK_STORE));
    }

    @Override
    public void onResume() {
        super.onResume();
        setSystemBarColor();
        ImmersiveUtils.setWindowFlag(this, true);
        setNavigationBarTransparent();
        // Re-adds the book adapter so padding and helper follow the current screen type.
        refreshColumnsAdapter();
        overlayHelper.setVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        overlayHelper.setVisible(false);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        ImmersiveUtils.setWindowFlag(this);
        // Uses the new multi-window flag from the callback instead of querying it again.
        updateNavigationPadding(isInMultiWindowMode
                || NavigationBarUtils.getInstance().isNavigationHide() || ScreenUtils.isNavigationBarRightOfContent());
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The configuration change can alter the screen type, so the filter padding and the list
        // padding are recomputed.
        setFilterVisible(filterVisible);
        refreshColumnsAdapter();
        bookColumnsAdapter.notifyDataSetChanged();
        updateParentLayout();
    }

    /**
     * Removes bookColumnsAdapter and inserts it at index 1, just after the filter adapter. Both
     * branches use the same adapter; only padding and helper differ. On screen type 2 both sides
     * get pad grid width plus reader_padding_ms.
     */
    private void refreshColumnsAdapter() {
        delegateAdapter.removeAdapter(bookColumnsAdapter);
        BookColumnsAdapter columnsAdapter;
        AutoExpandHelper helper;
        if (CatalogLayoutUtils.getScreenType() == 2) {
            int paddingValue = CatalogLayoutUtils.getPadGridWidth()
                    + ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
            recyclerView.setPadding(paddingValue, recyclerView.getPaddingTop(),
                    paddingValue,
                    recyclerView.getPaddingBottom());
            autoExpandHelper.setAutoExpand(false);
            columnsAdapter = bookColumnsAdapter;
            helper = autoExpandHelper;
        } else {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0,
                    recyclerView.getPaddingBottom());
            helper = null;
            columnsAdapter = bookColumnsAdapter;
        }
        columnsAdapter.setHelper(helper);
        delegateAdapter.addAdapter(1, bookColumnsAdapter);
        bookColumnsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        // A new locale reloads the filters; loadFilterSuccess then records whether the filter view
        // switched language.
        super.onLocaleChange(newLocale);
        if (presenter == null) {
            AppLog.e(TAG, "onLocaleChange . subCategoryPresenter is null when localeChange");
            return;
        }
        if (categoryInfo == null) {
            AppLog.e(TAG, "onLocaleChange . mSubCategoryInfo is null when localeChange");
            return;
        }
        presenter.loadFilter(categoryInfo.getCatalogId(), categoryInfo.getThemeId());
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void scrollToTop() {
        // Scrolls only when an adapter exists and has at least one item.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    @Override
    public void setListener() {
        // Registered here and removed in onDestroy, so the shared NavigationBarUtils instance does
        // not keep calling this activity.
        NavigationBarUtils.getInstance().addListener(navigationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (navigationListener != null) {
            NavigationBarUtils.getInstance().removeListener(navigationListener);
        }
    }

    @Override
    public void loadFilterSuccess(List<FilterDimension> filterDimensions) {
        filterDataLoaded = true;
        filterDimensions = CollectionUtils.getNonNullList(filterDimensions);
        for (FilterDimension filterDimension : filterDimensions) {
            filterDimension.setFilterItems(CollectionUtils.getNonNullList(filterDimension.getFilterItems()));
        }
        filterAdapter.setFilterData(filterDimensions, this::onFilterChanged);
        langChanged = filterAdapter.getFilterView().setLangToLocal();
        refreshBookList();
    }

    @Override
    public void loadFilterFailed(@NonNull ThemeFilterContract.ConditionFilterError error) {
        handleLoadError(error);
    }

    @Override
    public void loadConditionSearchSuccess(@NonNull ConditionFilterResp conditionFilterResp) {
        if (CollectionUtils.isNotEmpty(conditionFilterResp.getBookList())) {
            showConditionBooks(conditionFilterResp);
        } else {
            ToastUtils.toastShortMsg(
                    ResUtils.getString(ContentUtils.getExceptionStringRes(40040101)));
            bottomLoadingAdapter.refreshHasMore(false);
        }
    }

    @Override
    public void updateThemeFilterGroup(ThemeFilterGroup group) {
        if (group != null) {
            categoryInfo.setCatalogName(group.getCategoryName());
            categoryInfo.setThemeName(group.getThemeName());
            titleBarView.setTitle(group.getThemeName());
        }
    }

    @Override
    public void refreshComplete(@NonNull ConditionFilterResp resp) {
        if (CollectionUtils.isNotEmpty(resp.getBookList())) {
            langChanged = false;
            bookColumnsAdapter.clear();
            recyclerView.scrollToPosition(0);
            showConditionBooks(resp);
            delegateAdapter.removeAdapter(bottomLoadingAdapter);
            delegateAdapter.addAdapter(bottomLoadingAdapter);
            bottomLoadingAdapter.setHasMoreData(resp.getHasNextPage() == 1);
        } else {
            // An empty result just after a language change resets the selection and refreshes
            // once. That refresh still runs with langChanged true, so the filter stays hidden; the
            // flag is cleared afterwards.
            if (langChanged) {
                SubCategoryActivity.this.filterAdapter.getFilterView().resetSelectPostion();
                refreshBookList();
                langChanged = false;
                return;
            }
            // Empty result without a language change: the placeholder shows the empty state and
            // the filter stays visible.
            loadingAdapter.changeViewStatus(LoadingAdapter.ViewStatus.EMPTY_DATA);
        }
        setFilterVisible(true);
        filterVisible = true;
    }

    @Override
    public void loadConditionSearchFailed(@NonNull ThemeFilterContract.ConditionFilterError error) {
        handleLoadError(error);
    }

    /**
     * If books are already listed, only the footer shows the failure. Otherwise a network error or
     * a result error replaces the whole list with the matching placeholder, and any other error is
     * only logged.
     */
    private void handleLoadError(@NonNull ThemeFilterContract.ConditionFilterError error) {
        if (bookColumnsAdapter.getItemCount() > 0) {
            bottomLoadingAdapter.setLoadFail();
        } else {
            if (ThemeFilterContract.ConditionFilterError.NET_ERROR == error) {
                showNetworkError();
            } else if (ThemeFilterContract.ConditionFilterError.RESULT_ERROR == error) {
                loadingAdapter.changeViewStatus(LoadingAdapter.ViewStatus.DATA_ERROR);
                if (recyclerView.getMeasuredHeight() > 0) {
                    loadingAdapter.setContentH(recyclerView.getMeasuredHeight());
                }
                delegateAdapter.setAdapters(buildAdapterList(loadingAdapter));
                delegateAdapter.notifyDataSetChanged();
            } else {
                AppLog.w(TAG, "handleFailed resultCode type error");
            }
        }
    }

    /**
     * The item itself is ignored; refreshBookList reads the whole current selection from the
     * filter view.
     */
    private void onFilterChanged(FilterItem item) {
        refreshBookList();
    }

    /**
     * Without a network it shows the network error and sends no request. Otherwise it clears the
     * books and shows the filter adapter followed by the loading placeholder until the presenter
     * answers.
     */
    private void refreshBookList() {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            showNetworkError();
            AppLog.w(TAG, "refreshBookList . no network");
            return;
        }
        loadingAdapter.changeViewStatus(LoadingAdapter.ViewStatus.LOADING);
        bookColumnsAdapter.clear();
        delegateAdapter.clear();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(filterAdapter);
        boolean needLoadMore;
        // Filters not yet loaded: it requests filters and hides the filter. Loaded filters with
        // langChanged true also hide it; only loaded filters with langChanged false show it.
        if (!filterDataLoaded) {
            presenter.loadFilter(categoryInfo.getCatalogId(), categoryInfo.getThemeId());
            needLoadMore = false;
            setFilterVisible(false);
        } else {
            presenter.refresh(buildSelectedGroup());
            setFilterVisible(!langChanged);
            needLoadMore = !langChanged;
        }
        // needLoadMore always equals the visibility applied above, so filterVisible keeps that
        // value for onConfigurationChanged.
        filterVisible = needLoadMore;
        adapters.add(loadingAdapter);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the filter and replaces the whole list with the network error placeholder, sized to
     * the measured list height once that is known.
     */
    private void showNetworkError() {
        setFilterVisible(false);
        filterVisible = false;
        loadingAdapter.changeViewStatus(LoadingAdapter.ViewStatus.NET_ERROR);
        if (recyclerView.getMeasuredHeight() > 0) {
            loadingAdapter.setContentH(recyclerView.getMeasuredHeight());
        }
        delegateAdapter.setAdapters(buildAdapterList(loadingAdapter));
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one SelectedFilterDimension per selected pair, each with a single item value, and
     * adds the current category and theme ids and names.
     */
    private SelectedThemeFilterGroup buildSelectedGroup() {
        List<SelectedFilterDimension> selectedDimensions = new ArrayList<>();
        for (Pair<FilterDimension, FilterItem> pair : filterAdapter.getFilterView().getSelectedFilter()) {
            SelectedFilterDimension dimension = new SelectedFilterDimension();
            dimension.setDimensionType(pair.first.getDimensionType());
            dimension.setItemValues(Collections.singletonList(pair.second.getItemValue()));
            selectedDimensions.add(dimension);
        }
        SelectedThemeFilterGroup group = new SelectedThemeFilterGroup();
        group.setCategoryId(categoryInfo.getCatalogId());
        group.setCategoryName(categoryInfo.getCatalogName());
        group.setThemeId(categoryInfo.getThemeId());
        group.setThemeName(categoryInfo.getThemeName());
        group.setSelectedDimension(selectedDimensions);
        return group;
    }

    private void showConditionBooks(@NonNull ConditionFilterResp conditionFilterResp) {
        // The server marks further pages with hasNextPage == 1; any other value ends loading at
        // the footer.
        boolean hasMore = conditionFilterResp.getHasNextPage() == 1;
        bottomLoadingAdapter.setHasMoreData(hasMore);
        List<BookBriefInfo> bookBriefInfos = conditionFilterResp.getBookList();
        List<SimpleItem> bookItems = new ArrayList<>();
        for (BookBriefInfo bookBriefInfo : bookBriefInfos) {
            bookItems.add(BookItemConverter.contentSwitchSimpleItem(bookBriefInfo));
        }
        // Items are appended, so callers that want a fresh list must clear the adapter first, as
        // refreshComplete does.
        bookColumnsAdapter.addItems(bookItems);

        delegateAdapter.setAdapters(buildAdapterList(filterAdapter, bookColumnsAdapter, bottomLoadingAdapter));
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the given order, which is the order the sections appear on screen.
     */
    private List<DelegateAdapter.Adapter> buildAdapterList(DelegateAdapter.Adapter... adapters) {
        List<DelegateAdapter.Adapter> list = new ArrayList<>();
        Collections.addAll(list, adapters);
        return list;
    }

    /**
     * Holds the activity weakly and opens the tapped book. It reads categoryInfo from the
     * enclosing activity for the analytics event.
     */
    private class BookClickListener extends TaggedClickHandler {
        private final WeakReference<Activity> activityRef;

        public BookClickListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onItemClick(@NonNull View v, @NonNull Object parentData, @NonNull Object data) {
            onBookClick(v, (ColumnCard) parentData, (SimpleItem) data);
        }

        /**
         * Returns with a log when the item has no book info or the activity is gone. Otherwise it
         * opens the book detail and reports a V023 click from page type "23" to type "3" with the
         * book id.
         */
        public void onBookClick(@NonNull View view, @NonNull ColumnCard columnCard, @NonNull SimpleItem simpleItem) {
            BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
            Activity activity = activityRef.get();
            if (bookBriefInfo == null || activity == null) {
                AppLog.w(TAG, "onClick. book or activity is null");
                return;
            }
            JumpToTargetDetailUtils.launchToDetailActivity(activity, new BookOpenParams(bookBriefInfo));
            V023Event v023Event =
                    new V023Event();
            v023Event.setFromType("23");
            v023Event.setFromID(categoryInfo.getThemeId());
            v023Event.setFromPageID(categoryInfo.getThemeId());
            v023Event.setFromPageName(categoryInfo.getThemeName());
            v023Event.setToType("3");
            v023Event.setToID(bookBriefInfo.getBookId());
            AnalysisReporter.onReportV023PageClick(v023Event);
        }

    }

    /**
     * Retry from the placeholder reruns the full first-page refresh.
     */
    private void onBottomLoadingRetry(Void unUsed) {
        refreshBookList();
    }

    /**
     * Without a network it marks the footer failed and shows a toast; otherwise it requests the
     * next page with the current selection.
     */
    private void onBottomLoadMore(Void unUsed) {
        if (!NetworkChangeMonitor.isNetworkConn()) {
            bottomLoadingAdapter.setLoadFail();
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            AppLog.w(TAG, "bottomLoadingCallback . no network");
            return;
        }
        presenter.loadMore(buildSelectedGroup());
    }

    /**
     * Keeps the bottom spacer in step with the navigation bar: when the bar shows up it is padded
     * unless in multi-window mode, and when the bar hides it is set to zero.
     */
    private class NavigationChangeListener implements NavigationBarUtils.NavigationListener {
        @Override
        public void onShowUp() {
            updateNavigationPadding(MultiWindowUtils.isInMultiWindowMode());
        }

        @Override
        public void onHide() {
            updateNavigationPadding(true);
        }
    }
}
