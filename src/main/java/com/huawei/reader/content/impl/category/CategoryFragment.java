/*
 * Shows a category page: a header, a sub-tab strip and a pager holding one CategoryListFragment
 * per catalog item, with loading, empty and error states in between. setListeners creates the
 * presenter, reads the filter info from the host intent, takes any pending catalog id and starts
 * getCatalogList. Without a tab id, a tab brief lookup resolves one and loops back through
 * getTabIdSuccess. The presenter answers through the CatalogView methods, and
 * getCatalogListSuccess rebuilds the tabs and pages and selects the pending or default catalog.
 * Page changes flow through pageChangeListener, which tracks currentPosition and reports analytics
 * events for each switch.
 */
package com.huawei.reader.content.impl.category;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.common.view.TopUtilView;
import com.huawei.reader.content.impl.category.adapter.CatalogPagerAdapter;
import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.hrwidget.viewpagerindicator.HrSubTabView;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AnalysisReporter;
import unnamed.ChannelConstants;
import unnamed.CatalogView;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.TabItem2;
import unnamed.TabItem3;
import unnamed.CategoryHeaderHelper;
import unnamed.CatalogItem;
import unnamed.SafeClickListener;
import unnamed.ReportManager2;
import unnamed.AppLog2;
import unnamed.CommonParams2;
import unnamed.CatalogListPresenter;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.TimeUtils5;
import unnamed.CategoryFilterInfo;
import unnamed.TabBriefUtil2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.SubTabViewBinder;
import unnamed.StringUtils4;
import unnamed.TabItem4;
import unnamed.PushOpenListener;
import unnamed.PageEventListener;
import unnamed.NetworkStatus2;
import unnamed.StartupStep;
import unnamed.AppSignatureChecker;
import unnamed.ReadEntryType;
import unnamed.V022EventReporter;

public class CategoryFragment extends BaseFragment implements PushOpenListener, CatalogView {
    private static final String TAG = "Content_Category_CategoryFragment";

    public BaseSwipeBackViewPager viewPager;

    public CatalogPagerAdapter pagerAdapter;

    public HrSubTabView subTabView;

    /**
     * Last list delivered by the presenter; the reporting methods look items up in it by pager
     * position.
     */
    public List<CatalogItem> catalogList;

    public TitleBarView titleBar;
    public TopUtilView topUtilView;

    /**
     * Built at field initialization, so it exists before initViews asks it for the top util view.
     */
    public CategoryHeaderHelper topUtilProvider = new CategoryHeaderHelper(this);

    public EmptyLayoutView emptyLayoutView;

    public CatalogListPresenter catalogPresenter;

    /**
     * Catalog to select once tabs exist; it is filled from the tab bundle or from a push, and
     * getCatalogListSuccess uses it and then clears it.
     */
    public String pendingCatalogId;

    /**
     * Read from the host intent in setListeners, or a fresh instance if the extra is missing or of
     * another type; getTabIdSuccess writes the resolved tab id into it.
     */
    public CategoryFilterInfo categoryInfo;

    public LinearLayout headerLayout;

    // 是否需要 titleBar
    public boolean needTitleBar = false;

    // 当前列表位置
    public int currentPosition = -1;

    /**
     * Reads the catalogId stored in the Category tab bean's bundle and, when it is non-blank,
     * overwrites it with an empty string so the same id is applied only once. Returns an empty
     * string when there is no Category tab bean.
     */
    private String takePendingCatalogId() {
        TabUtilManage tabUtil = new TabUtilManage(getContext());
        TabItem2 tabItem = tabUtil.getTabBeanByMethod("Category");
        String pendingCatalogId = tabItem == null ? "" : tabItem.getBundle().getString("catalogId");

        if (StringUtils4.isNotBlank(pendingCatalogId)) {
            tabUtil.updateTabBeanBundle("Category", "catalogId", "");
        }
        return pendingCatalogId;
    }

    @Override
    public void initViews(View view) {
        subTabView = ViewUtils.findViewById(view, R.id.hwSubTabWidget);
        titleBar = ViewUtils.findViewById(view, R.id.titleBarView);
        emptyLayoutView = ViewUtils.findViewById(view, R.id.catalogEmptyLayout);
        viewPager = ViewUtils.findViewById(view, R.id.viewPager);

        headerLayout = ViewUtils.findViewById(view, R.id.header_layout);

        // Without a title bar, the helper's top util view becomes the header's first child.
        // needTitleBar is read only here, so it must be set before the views are created.
        if (!needTitleBar) {
            topUtilView = topUtilProvider.getTopUtilView();
            headerLayout.addView(topUtilView, 0);
            ViewUtils.setVisibility(titleBar, View.GONE);
            ViewUtils.setVisibility(topUtilView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(titleBar, View.VISIBLE);
            ViewUtils.setVisibility(topUtilView, View.GONE);
        }

        // Status bar padding is added only outside multi-window mode; onMultiWindowModeChanged
        // later switches it between the bar height and zero.
        if (!isInMultiWindow()) {
            addStatusBarHeight(topUtilView, ScreenUtils.getStatusBarHeight());
        }
        CurvedScreenUtils.offsetViewEdge(true, headerLayout, subTabView, viewPager);
    }

    /**
     * Multi-window mode needs API 24 (N); on older releases, or with no host activity, this
     * returns false.
     */
    private boolean isInMultiWindow() {
        return getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && getActivity().isInMultiWindowMode();
    }

    @Override
    public void initData(View view) {
        titleBar.setLeftIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The back icon finishes the host only when the fragment's context is an Activity.
                if (getHostContext(CategoryFragment.this) instanceof Activity) {
                    ((Activity) getFragmentContext(CategoryFragment.this)).finish();
                }
            }
        });
        titleBar.setRightIconOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SearchContentActivity
                    .launchSubCategoryActivity(CategoryFragment.this.getActivity(), null, !AppSignatureChecker.isPhonePadVersion() ? 1 : 0);
            }
        });
        if (emptyLayoutView != null) {
            // The network refresh button reruns the same load path as the first load.
            emptyLayoutView.setNetworkRefreshListener(() -> retryGetCatalogList());
        }

        // The sub tab view reports page changes to pageChangeListener, and the binder keeps it in
        // step with the pager.
        subTabView.setOperationCallBack(pageChangeListener);
        SubTabViewBinder.bind(subTabView, viewPager);
    }

    private void retryGetCatalogList() {
        getCatalogList();
    }

    @Override
    public void setListeners(View view) {
        titleBar.setTitleBoldText(true);
        // The presenter has to exist before getCatalogList runs below. When the context is not an
        // Activity, nothing is loaded and categoryInfo stays null.
        catalogPresenter = new CatalogListPresenter(CategoryFragment.this);
        if (mContext instanceof Activity) {
            SafeIntent intent = new SafeIntent(((Activity) mContext).getIntent());
            Serializable serializable = intent.getSerializableExtra("categoryInfo");
            categoryInfo = serializable instanceof CategoryFilterInfo ? (CategoryFilterInfo) serializable : new CategoryFilterInfo();
            pendingCatalogId = takePendingCatalogId();
            getCatalogList();
        }
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_fragment_category, null);
    }

    /**
     * Static accessor that the anonymous back-click listener uses to reach the protected mContext;
     * getHostContext returns the same field.
     */
    public static Context getFragmentContext(CategoryFragment categoryFragment) {
        return categoryFragment.mContext;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i(TAG, "onResume");

        // The header language is refreshed on every resume, but the page-ID common params are set
        // only while the fragment is flagged visible to the user.
        topUtilProvider.setCurrentLanguage();
        if (getUserVisibleHint()) {
            CommonParams2.setCommonParamBundle("23", CommonParams2.getMemPageId());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the title text from resources after a configuration change; the top util view,
        // which exists only without a title bar, recomputes its spacing.
        titleBar.setTitle(ResUtils.getString(R.string.book_category));
        if (topUtilView != null) {
            topUtilView.changeSpace();
        }
    }

    @Override
    public void onLocaleChange(Locale locale) {
        super.onLocaleChange(locale);
        // Resets the back arrow image after a locale change, and only while the title bar is
        // shown.
        if (ViewUtils.isVisibility(titleBar)) {
            titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Uses zero padding in multi-window mode and the status bar height otherwise, matching the
        // choice made in initViews.
        addStatusBarHeight(topUtilView, isInMultiWindowMode ? 0 : ScreenUtils.getStatusBarHeight());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog2.i(TAG, "onHiddenChanged" + hidden);
        if (!hidden) {
            // When the fragment is shown again, it resets the page common params and moves focus
            // to the top util view if there is one.
            CommonParams2.setCommonParamBundle("23", CommonParams2.getMemPageId());
            if (topUtilView != null) {
                topUtilView.requestFocus();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only when the fragment becomes visible and mVisibleHintAllowed is set.
        if (isVisibleToUser && mVisibleHintAllowed) {
            reportCurrentCatalog();
        }
    }

    //PUSH 跳转
    @Override
    public void onPushOpen(String phoneId, String catalog) {
        // 如果子Tab切换成功则进行跳转，
        // 如果子Tab没准备好，把catalogId放到pendingCatalogId，待页面切换：
        if (pagerAdapter == null || subTabView == null || catalogPresenter == null) {
            // getCatalogListSuccess applies the stored id on the next load, giving it priority
            // over the catalog id in categoryInfo.
            pendingCatalogId = catalog;
        } else {
            // The presenter maps the catalog id to a tab index.
            int skipIndex = catalogPresenter.getPositionForCatalogId(catalog);
            subTabView.setCurrentItem(skipIndex);
        }
    }

    /**
     * viewPager 翻页事件，上报分类点击事件
     */
    public final PageEventListener pageChangeListener = new PageEventListener() {
        @Override
        public void onPageScrollStateChanged(int paramInt) {

        }

        @Override
        public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the same position reports nothing. The first change after creation is
            // reported as a move from position -1.
            if (position == currentPosition) {
                return;
            }
            reportPageSwitch(currentPosition, position);
            currentPosition = position;
        }

        @Override
        public void onItemClick(int currentPosition) {

        }

        @Override
        public void onReselected(int currentPosition) {

        }
    };

    /**
     * Builds one V023 page-click event. The from fields describe the catalog at fromPos and the to
     * fields the catalog at toPos, each filled only when its lookup returns an item. Positions are
     * one-based: moving from index 0 to 2 gives FromPagePos "1" and ToPagePos "3". A V022 event
     * for the target catalog is also sent, and the V023 event is sent even when both lookups
     * return nothing.
     */
    private void reportPageSwitch(int fromPos, int toPos) {
        V023Event event = new V023Event();
        event.setFromType("1");

        CatalogItem fromCatalog = CollectionUtils.getListElement(catalogList, fromPos);
        if (fromCatalog != null) {
            event.setFromID(fromCatalog.getCatalogId());
            event.setFromPageID(fromCatalog.getCatalogId());
            event.setFromPageName(fromCatalog.getCatalogName());
            event.setFromPagePos(String.valueOf(fromPos + 1));
            event.setFromTabID(categoryInfo.getTabId());
        }

        event.setToType("1");
        CatalogItem toCatalog = CollectionUtils.getListElement(catalogList, toPos);
        if (toCatalog != null) {
            event.setToID(toCatalog.getCatalogId());
            event.setToPageID(toCatalog.getCatalogId());
            event.setToPagePos(String.valueOf(toPos + 1));
            event.setToTabID(categoryInfo.getTabId());

            V022EventReporter.reportV022Event(ChannelConstants.CATEGORY_CHANNEL_FIRST_CATEGORY, toCatalog.getCatalogId());
        }

        AnalysisReporter.onReportV023PageClick(event);
    }

    /**
     * 获取二级分类列表
     */
    public void getCatalogList() {
        // With a known tab id, the presenter loads directly. Otherwise the tab brief is fetched
        // through a callback, and a non-blank id re-enters here through getTabIdSuccess, so the
        // second pass takes this first branch.
        if (categoryInfo != null && StringUtils4.isNotBlank(categoryInfo.getTabId())) {
            catalogPresenter.getCatalogList(categoryInfo.getTabId(), true);
        } else {
            TabBriefUtil2.getTabBrief("Category", k -> onTabBriefLoaded(k));
        }
    }

    private void onTabBriefLoaded(TabItem3 tabBrief) {
        // A null brief or an empty tab id ends the chain with the data error view instead of
        // retrying.
        String tabId = tabBrief == null ? null : tabBrief.getTabId();
        if (StringUtils4.isEmpty(tabId)) {
            AppLog2.w("Content_Category_CategoryFragment", "getTabId fail");
            showCatalogDataGetErrorView();
            return;
        }

        getTabIdSuccess(tabId);
    }

    @Override
    public void getTabIdSuccess(String tabId) {
        // Storing the id before calling getCatalogList lets that call send a non-blank id to the
        // presenter rather than repeating the lookup.
        categoryInfo.setTabId(tabId);
        getCatalogList();
    }

    @Override
    public void getCatalogListSuccess(@NonNull List<CatalogItem> bRightList) {
        // The presenter can answer after the fragment is detached; in that case no views or child
        // fragment manager are touched.
        if (!isAdded()) {
            AppLog2.e(TAG, "CategoryFragment has not been attached yet");
            return;
        }

        catalogList = bRightList;
        // Old tabs are removed before the new ones are added, so repeated loads from a retry or a
        // locale change do not stack tabs.
        subTabView.removeAllViews();
        List<Fragment> fragments = new ArrayList<>(catalogList.size());
        List<TabItem4> tabInfos = new ArrayList<>(catalogList.size());
        int index = 0;
        for (CatalogItem item : catalogList) {
            // A null item gets neither a page nor a tab, and index advances only for kept items,
            // so page indexes passed to newInstance stay consecutive.
            if (item == null) {
                AppLog2.w(TAG, "getCatalogListSuccess. catalogBrief is null");
                continue;
            }
            String tabId = categoryInfo == null ? "" : categoryInfo.getTabId();
            fragments.add(CategoryListFragment.newInstance(index++, tabId, item.getCatalogId(), item.getCatalogName()));
            TabItem4 tabInfo = new TabItem4();
            tabInfo.setTitle(item.getCatalogName());
            tabInfos.add(tabInfo);
        }
        // 设置Adapter
        pagerAdapter = new CatalogPagerAdapter(getChildFragmentManager(), fragments);
        // Each successful load replaces the adapter. onPushOpen treats a non-null pagerAdapter as
        // a sign that the tabs are ready.
        viewPager.setAdapter(pagerAdapter);
        // 设置subTabView
        subTabView.addData(tabInfos);

        // 切换页面
        int currentIndex;
        // A pending id from the tab bundle or a push wins over the filter info's catalog id; for
        // example, a pending id of "" or null falls back to categoryInfo.getCatalogId().
        String defaultCatalogId = StringUtils4.isBlank(pendingCatalogId) ? categoryInfo.getCatalogId() : pendingCatalogId;
        currentIndex = catalogPresenter.getPositionForCatalogId(defaultCatalogId);
        subTabView.setCurrentItem(currentIndex);
        // Clearing the id means a pending catalog is applied to only one load.
        pendingCatalogId = null;

        reportFirstCategoryEvent(currentIndex);
        // Records the MAIN_LOADED startup step with network available; showCatalogNetworkErrorView
        // records the same step with no network.
        ReportManager2.getInstance().reportOM111(StartupStep.MAIN_LOADED, ReadEntryType.LAUNCH, NetworkStatus2.NETWORK, TimeUtils5.getCurrentTimeStr());
    }

    /**
     * Sends a V022 event for the catalog selected right after loading, if the index maps to an
     * item.
     */
    private void reportFirstCategoryEvent(int index) {
        CatalogItem firstCatalog = CollectionUtils.getListElement(catalogList, index);
        if (firstCatalog != null) {
            V022EventReporter.reportV022Event(ChannelConstants.CATEGORY_CHANNEL_FIRST_CATEGORY, firstCatalog.getCatalogId());
        }  
    }

    /**
     * Runs when the fragment becomes visible. It reports the last selected catalog, or the first
     * one when currentPosition is still -1 because nothing has been selected.
     */
    private void reportCurrentCatalog() {
        if (CollectionUtils.isNotEmpty(catalogList)) {
            CatalogItem headCatalog = CollectionUtils.getListElement(catalogList, currentPosition == -1 ? 0 : currentPosition);
            if (headCatalog != null) {
                V022EventReporter.reportV022Event(ChannelConstants.CATEGORY_CHANNEL_FIRST_CATEGORY, headCatalog.getCatalogId());
            }
        }
    }

    @Override
    public void showCatalogLoadingView() {
        // 展示加载中的界面
        if (emptyLayoutView != null) {
            // Like the empty and error states below, this hides the tabs and pager while the empty
            // layout is shown, and does nothing when emptyLayoutView was not found.
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void hideCatalogLoadingView() {
        if (emptyLayoutView != null) {
            // Brings the tabs and pager back once loading ends; the same guard on emptyLayoutView
            // applies.
            emptyLayoutView.hide();
            ViewUtils.setVisibility(subTabView, true);
            ViewUtils.setVisibility(viewPager, true);
        }
    }

    /**
     * 二级分类没有获取到数据，给定提示
     */
    @Override
    public void showCatalogDataEmptyView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showNoData();
        }
    }

    /**
     * 二级分类获取数据出错，给定提示
     */
    @Override
    public void showCatalogDataGetErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showDataGetError();
        }
    }

    /**
     * 二级分类网络出错，给定提示
     */
    @Override
    public void showCatalogNetworkErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showNetworkError();
            // A network failure records the MAIN_LOADED startup step with no network, in place of
            // the success report in getCatalogListSuccess.
            ReportManager2.getInstance().reportOM111(StartupStep.MAIN_LOADED, ReadEntryType.LAUNCH, NetworkStatus2.NO_NETWORK, TimeUtils5.getCurrentTimeStr());
        }
    }

    /**
     * Must be called before initViews, which reads the flag once to choose between the title bar
     * and the top util view.
     */
    public void setNeedTitleBar(boolean needTitleBar) {
        this.needTitleBar = needTitleBar;
    }

    public static Context getHostContext(CategoryFragment categoryFragment) {
        return categoryFragment.mContext;
    }
}
