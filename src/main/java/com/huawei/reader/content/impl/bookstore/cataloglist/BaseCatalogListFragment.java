/*
 * Shows one tab's catalogs as a row of sub-tabs above a ViewPager, with one child page per
 * catalog, and keeps that row in step with catalog events from the message bus. Loading starts on
 * first visibility: when no tab id is known the tab brief is fetched first, then catalog items
 * come from shared preload data, a pending preload or the catalog utilities. Items become TabInfo
 * entries in catalogList, and the pager adapter rebuilds its sub-tabs and fragments from them,
 * then selects a page on the main thread. selectedCatalogId carries a requested catalog across
 * these async steps and is cleared once it is turned into a selection. Events are registered in
 * onViewCreated and unregistered in onDestroyView, which also cancels the delayed tasks.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hvi.ability.util.deliver.ObjectContainer;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.bookstore.catalogedit.CatalogManagerActivity;
import com.huawei.reader.content.impl.common.LazyFragment;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.main.logic.TabUtilManage;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.hrwidget.viewpagerindicator.HrSubTabView;
import com.huawei.reader.launch.api.ILaunchService;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ILanguageService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalysisReporter;
import unnamed.NewUserGuideManager;
import unnamed.RtlUtils;
import unnamed.EmptyPageListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.NewUserGuideHelper;
import unnamed.ThreadPoolUtil;
import unnamed.DialogManager;
import unnamed.TabListCache;
import unnamed.MainTabCallback;
import unnamed.NightModeUtils;
import unnamed.PopupWindowUtil;
import unnamed.CastUtils;
import unnamed.MsgRefreshListener;
import unnamed.NetworkChangeMonitor;
import unnamed.ResultCallback11;
import unnamed.ComponentManager;
import unnamed.TabItem3;
import unnamed.ResultCallback12;
import unnamed.CatalogItem;
import unnamed.Cancelable2;
import unnamed.SafeClickListener;
import unnamed.ReportManager2;
import unnamed.AppLog2;
import unnamed.CommonParams2;
import unnamed.ResUtils;
import unnamed.ConfigManager;
import unnamed.TimeUtils5;
import unnamed.TabBriefUtil2;
import unnamed.CatalogListUtils2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.EventMessage;
import unnamed.SharedPrefs;
import unnamed.DefaultHolder;
import unnamed.StringUtils4;
import unnamed.TabItem4;
import unnamed.EventListener6;
import unnamed.PushOpenListener;
import unnamed.TabCatalogDataUtil;
import unnamed.NetworkStatus2;
import unnamed.TabReselectListener;
import unnamed.SearchHintInfo;
import unnamed.StartupStep;
import unnamed.ActionRegistry;
import unnamed.TabInfo;
import unnamed.ReadEntryType;
import unnamed.Cancelable3;
import unnamed.V022EventReporter;

/**
 * 目录列表展示单元
 */
public abstract class BaseCatalogListFragment extends LazyFragment
        implements EventListener6, PushOpenListener, TabReselectListener, MainTabCallback,
        MsgRefreshListener {
    /**
     * Log tag used by the fragment, its pager adapter and the custom view pager.
     */
    private static final String TAG = "Content_BaseCatalogListFragment";

    /**
     * onPushOpen treats a pushed catalog id equal to this value as invalid and only logs it.
     */
    private static final String DEF_CATALOG_VALUE = "-1";

    /**
     * SharedPrefs key under which jumpToAdvertCatalog stores a pushed catalog id that is not in
     * the tab's catalog cache.
     */
    private static final String ADVERT_CATALOG_ID = "advert_catalog_id";

    /**
     * Milliseconds onPushOpen waits on the main thread before jumping to the pushed catalog.
     */
    private static final int PUSH_JUMP_PAGER_DELAY_TIME = 300;

    /**
     * Milliseconds between restyling the advert catalog's sub-tab and calling
     * setDeletedStates(true) on the page then shown.
     */
    private static final int AD_RECOVER_DELAY = 300;

    /**
     * Created in inflate, so it is null before the view exists; most callers check for null first.
     */
    public CatalogPagerAdapter2 pagerAdapter;

    /**
     * Found in the inflated layout; it holds a weak reference back to this fragment.
     */
    public CatalogListViewPager catalogViewPager;

    public HrSubTabView subTabView;

    /**
     * Every catalog event carries a tab id and is ignored unless it equals this one; when it is
     * empty, loadCatalogs fetches the tab brief first and onTabIdLoaded fills it.
     */
    public String tabId;

    public String tabName;

    /**
     * Index of this tab among the tab briefs, copied into every TabInfo that applyCatalogList
     * builds.
     */
    public Integer tabPosition;

    /**
     * 所有 目录分类数据
     */
    public ArrayList<TabInfo> catalogList = new ArrayList<>();

    public View headerView;

    /**
     * Passed to each child CatalogInfoFragment only while getSearchViewVisibility returns VISIBLE.
     */
    public View searchView;

    /**
     * Obtained with this fragment as listener; onViewCreated adds the actions and registers it,
     * and onDestroyView unregisters it.
     */
    public ActionRegistry subscriber = DefaultHolder.getInstance().getSubscriber(this);

    /**
     * Pending tab-brief request; cancelCatalogTask cancels it before loadTabIdAndCatalogs starts a
     * new one.
     */
    public Cancelable2 catalogTask;

    /**
     * Catalog last switched to; reportCatalogSwitch uses it as the "from" side, and onPushOpen
     * compares pushed ids against it.
     */
    public TabInfo currentCatalogInfo;

    /** 默认为非法 */
    public int selectedPosition = -1;

    /**
     * Wraps the inflated root view and switches between the loading, error, empty and data states.
     */
    public DataStatusLayout statusLayout;

    /**
     * Delayed onDataShown call posted by onCatalogFirstShow; onDestroyView cancels it.
     */
    public Cancelable3 mainDelayTask;

    public PopupWindow moreMenuWindow;

    /**
     * Catalog to select on the next list apply, taken from arguments, the setter or a push;
     * refreshCatalogList and the applyCatalogList fallback clear it once they turn it into a
     * compare-only TabInfo.
     */
    public String selectedCatalogId;

    /**
     * Receives the view pager's top in pixels, or 0 without a pager, when onDataShown runs.
     */
    public ResultCallback12<Integer> homePageShowCallback;

    /**
     * Set in onViewCreated; the adapter ignores sub-tab reselects made within 200 ms of it.
     */
    public long createTime;

    /**
     * Set by onPushOpen and cleared in onResume; while it is set, onResume does not write the
     * common param bundle.
     */
    public boolean pushOpened = false;

    public boolean reEnterGuideShown = false;

    /**
     * 广告目录ID
     */
    public String advertCatalogId;

    /**
     * Shared by the delayed push jump and the delayed advert restore, so scheduling one replaces
     * the handle of the other; onDestroyView cancels whichever is pending.
     */
    public Cancelable3 advertTask;

    /**
     * 获取当前Fragment的TabMethod
     *
     * @return 代表这个Fragment对应的Tab的TabMethod
     */
    @NonNull
    public abstract String getTabMethod();

    /**
     * 准备新用户引导
     */
    public abstract void prepareNewUserGuide();

    /**
     * Called after prepareNewUserGuide by showRecreateNewUserGuide and showGuideIfBookstore, and
     * alone by CatalogListViewPager with the language guide type.
     */
    public abstract void showNewUserGuide(NewUserGuideHelper.GuideType guideType);

    /**
     * 通知当前选中的Fragment
     *
     * @param position 选中的位置
     */
    public void notifyFragmentSelected(int position) {
        // The page resolved here is the pager's current item, which may differ from position; the
        // position only selects which catalog's stored position goes to setCatalogPosition.
        CatalogInfoFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onFragmentSelect();
        }
        // Out-of-range positions skip setCatalogPosition; a catalog without a stored position
        // passes -1.
        if (position >= 0 && position < catalogList.size()) {
            Integer catalogPosition = catalogList.get(position).getPosition();
            setCatalogPosition(catalogPosition == null ? -1 : catalogPosition);
        }
    }

    /**
     * The configured position of the catalog now shown (-1 when it has none), the one its pages'
     * events carry; pages that follow the shown catalog override this.
     */
    public void setCatalogPosition(int position) {
        AppLog2.d(TAG, "setCatalogPosition:" + position);
    }

    /**
     * Called once the view exists and the catalog events are registered; subclasses subscribe to
     * their own events here.
     */
    public void initEvents() {
        AppLog2.d(TAG, "initEvents");
    }

    /**
     * 搜索框的可见性
     *
     * @return View的可见性取值
     */
    public int getSearchViewVisibility() {
        // Hidden by default; returning VISIBLE also hands the search view to child pages and lets
        // setupMoreMenu offer the language menu.
        return View.GONE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Child pages live in the child FragmentManager, so the visibility hint is forwarded to
        // the page now shown; the count check avoids asking for an item when there are no
        // catalogs.
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            pagerAdapter.getItem(catalogViewPager.getCurrentItem()).setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void tryHideHotDotWidget() {
        // fragmentMap holds only the pages created so far, and each one that listens for message
        // refreshes is asked to hide its hot dot.
        if (pagerAdapter == null || pagerAdapter.fragmentMap == null){
            return;
        }
        Collection<Fragment> values = pagerAdapter.fragmentMap.values();
        if (CollectionUtils.isNotEmpty(values)) {
            for (Fragment fragment : values) {
                if (fragment instanceof MsgRefreshListener) {
                    ((MsgRefreshListener) fragment).tryHideHotDotWidget();
                }
            }
        }
    }

    /**
     * 根据给定目录ID选中一个子目录
     * @param catalogId 目录ID
     */
    public void selectCatalogById(String catalogId) {
        // Passing true makes an empty id select the first page instead of doing nothing.
        selectCatalog(catalogId, true);
    }

    @Override
    public void setTabId(@NonNull String tabId, @NonNull String tabName) {

    }

    @Override
    public void showReEnterNewUserGuide(NewUserGuideHelper.GuideType guideType) {
        // Only records the guide type and sets the flag; nothing is shown here.
        NewUserGuideHelper.getInstance().setCurrentType(guideType);
        reEnterGuideShown = true;
    }

    @Override
    public void showRecreateNewUserGuide() {
        prepareNewUserGuide();
        // The dialog observer switch stays open only while the new-user guide has not finished.
        DialogManager.getInstance().setObserverSwitchOpen(!NewUserGuideManager.getInstance().isNeedShowGuideFinish());
        showNewUserGuide(NewUserGuideHelper.getInstance().getCurrentType());
    }

    /**
     * 创建头部View
     *
     * @param inflater           布局加载器
     * @param container          父容器
     * @param savedInstanceState 保存的状态
     * @return 头部View，可为空
     */
    @Nullable
    public abstract View createHeaderView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        Bundle bundle = getArguments();
        // Without arguments, tabName and any selectedCatalogId already set stay as they are.
        if (null == bundle) {
            return;
        }
        this.tabName = bundle.getString("tab_name");
        // tabPosition is resolved here only when tabId is already set; otherwise onTabIdLoaded
        // sets both later.
        if (StringUtils4.isNotBlank(tabId)) {
            this.tabPosition = TabBriefUtil2.indexOf(tabId);
        }

        // A catalog id set before onCreate, for example through setSelectedCatalogId or a push,
        // takes precedence over the argument.
        if (StringUtils4.isEmpty(selectedCatalogId)) {
            selectedCatalogId = bundle.getString("catalogId");
        }
    }

    @Override
    public View inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The status layout becomes the fragment's root and the inflated layout is added into it,
        // which is why later lookups search statusLayout.
        statusLayout = new DataStatusLayout(inflater.getContext());
        View rootView = inflater.inflate(R.layout.content_fragment_base_catalog_list, container, false);

        searchView = rootView.findViewById(R.id.rl_search_input);
        searchView.setVisibility(getSearchViewVisibility());
        searchView.setOnClickListener(this::onSearchClick);

        statusLayout.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout headerLayout = statusLayout.findViewById(R.id.header_layout);
        // The subclass header is taken out of any earlier parent before being added at index 0,
        // because Android refuses to add a view that still has a parent.
        headerView = createHeaderView(inflater, container, savedInstanceState);
        subTabView = statusLayout.findViewById(R.id.hr_sub_tab_view);
        if (headerView != null) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // 添加子类的headerView
            headerLayout.addView(headerView, 0);
        }
        // The header is padded by the status bar height only when the activity does not fit system
        // windows and is not in multi-window mode; onMultiWindowModeChanged reapplies the padding
        // later.
        if (getActivity() instanceof BaseActivity && !((BaseActivity) getActivity()).isFitsSystemWindows()
                && !isInMultiWindow()) {
            addStatusBarHeight(headerLayout, ScreenUtils.getStatusBarHeight());
        }
        subTabView.setBackgroundColor(Color.TRANSPARENT);
        subTabView.setFunctionViewContentDescription(
                ResUtils.getString(inflater.getContext(), R.string.overseas_content_more_catalog));
        catalogViewPager = statusLayout.findViewById(R.id.view_pager);
        // A weak reference, so the view does not keep this fragment alive.
        catalogViewPager.setFragmentWeakReference(new WeakReference<>(this));
        subTabView.setViewPager(catalogViewPager);
        // The adapter's constructor sets itself as the pager's adapter and page listener and hooks
        // the sub-tab reselect callback.
        pagerAdapter = new CatalogPagerAdapter2(getChildFragmentManager(), subTabView, catalogViewPager);
        return statusLayout;
    }

    @Override
    public void onFirstVisible() {
        // The first load runs with isPush true; the data-error retry path is the only one that
        // passes false.
        loadCatalogs(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        createTime = System.currentTimeMillis();
        // Each action listed here is dispatched by onEventMessageReceive; the actions must be
        // added before register, and initEvents runs afterwards so subclasses can add their own.
        subscriber.addAction("CatalogsManager_Fetch_Data_Failed");
        subscriber.addAction("CatalogsManager_Refresh_Page");
        subscriber.addAction("CatalogsManager_Jump_Page");
        subscriber.addAction("action_delete_catalog");
        subscriber.addAction("event_action_tab_brief_refreshed");
        subscriber.addAction("advert_catalog");
        subscriber.addAction("catalog_first_show");
        subscriber.register();
        AppLog2.i(TAG, "subscriber register");
        initEvents();
    }

    /**
     * 设置首页展示回调
     *
     * @param callback 回调，参数为ViewPager的顶部位置
     */
    public void setHomePageShowCallback(ResultCallback12<Integer> callback) {
        homePageShowCallback = callback;
    }

    /**
     * 目录切换时更新当前选中的目录ID
     *
     * @param catalogIdValue 当前目录ID
     */
    public void setSelectedCatalogId(String catalogIdValue) {
        this.selectedCatalogId = catalogIdValue;
    }

    /**
     * 获取当前fragment。
     *
     * @return 当前fragment。
     */
    public CatalogInfoFragment getCurrentFragment() {
        // getItem creates and caches the page when it does not exist yet, so this lookup can
        // create a fragment.
        if (null != pagerAdapter && null != catalogViewPager) {
            Fragment currentFragment = pagerAdapter.getItem(catalogViewPager.getCurrentItem());
            if (currentFragment instanceof CatalogInfoFragment) {
                return (CatalogInfoFragment) currentFragment;
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 反注册
        subscriber.unregister();
        AppLog2.i(TAG, "subscriber unregister");
        // 取消延迟任务，停止更新UI
        if (null != mainDelayTask) {
            mainDelayTask.cancel();
            mainDelayTask = null;
        }

        if (null != advertTask) {
            advertTask.cancel();
            advertTask = null;
        }
    }

    @Override
    public void onEventMessageReceive(EventMessage message) {

        String action = message.getAction();
        AppLog2.i(TAG, "onEventMessageReceive:" + action);

        if (StringUtils4.isEmpty(action)) {
            AppLog2.w(TAG, "action is empty");
            return;
        }

        AppLog2.i(TAG, "onEventMessageReceive:" + action);
        // Each case handles one action registered in onViewCreated; most handlers check the
        // message's tab id against this fragment's tab.
        switch (action) {
            case "CatalogsManager_Refresh_Page": {
                onCatalogsRefreshed(message);
                break;
            }

            // A jump with an empty catalog id does nothing here, because selectCatalog is called
            // with check false.
            case "CatalogsManager_Jump_Page": {
                String tabId = message.getStringExtra("CatalogsManager_TabId");
                if (StringUtils4.isEqual(this.tabId, tabId)) {
                    String catalogId = message.getStringExtra("CatalogsManager_CatalogId");
                    selectCatalog(catalogId, false);
                }
                break;
            }
            case "action_delete_catalog":
                onCatalogDeleted(message);
                break;
            case "CatalogsManager_Fetch_Data_Failed":
                onFetchFailed(message);
                break;
            case "event_action_tab_brief_refreshed":
                // The tab brief is fetched again, and onTabBriefRefreshed reloads everything when
                // its tab id differs from the current one.
                TabBriefUtil2.getTabBrief(getTabMethod(), tabBrief -> onTabBriefRefreshed(tabBrief));
                break;
            case "catalog_first_show":
                onCatalogFirstShow(message);
                break;
            case "advert_catalog":
                // The sub-tab whose id matches advertCatalogId gets the title and picture from the
                // message; the same picture serves the selected and normal states.
                for (TabItem4 item : subTabView.getDataList()) {
                    if (StringUtils4.isEqual(item.getId(), advertCatalogId)) {
                        String catalogTitle = message.getStringExtra("advert_catalog_name");
                        String catalogPic = message.getStringExtra("advert_catalog_pic");
                        item.setTitle(catalogTitle);
                        item.setImgUrlSelected(catalogPic);
                        item.setImgUrlNormal(catalogPic);
                        item.setShowImg(true);
                        subTabView.notifyDataSetChanged();

                        // The current page is looked up again when the delay ends, since the shown
                        // page may have changed meanwhile.
                        advertTask = ThreadPoolUtil.postToMainDelayed(() -> {
                            advertTask = null;
                            if (null != getCurrentFragment()) {
                                getCurrentFragment().setDeletedStates(true);
                            }
                        }, AD_RECOVER_DELAY);
                    }
                }
            default:
                AppLog2.i(TAG, "onEventMessageReceive Default case!");
                break;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Before inflate the header is null; in multi-window mode the padding becomes 0, otherwise
        // the status bar height.
        View headerLayout = statusLayout == null ? null : statusLayout.findViewById(R.id.header_layout);
        addStatusBarHeight(headerLayout, isInMultiWindowMode ? 0 : ScreenUtils.getStatusBarHeight());
    }

    @Override
    public void onPushMsgRefresh(int msgType, @NonNull String url, @NonNull String tabId,
        @NonNull String catalogId) {
        // The push refresh reaches only pages that have already been created and are
        // CatalogInfoFragment instances.
        if (pagerAdapter != null && pagerAdapter.fragmentMap != null) {
            Collection<Fragment> fragments = pagerAdapter.fragmentMap.values();
            if (CollectionUtils.isNotEmpty(fragments)) {
                AppLog2.i(TAG, "onPushMsgRefresh with each fragment");
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CatalogInfoFragment) {
                        CastUtils.cast(fragment, CatalogInfoFragment.class)
                            .onPushMsgRefresh(msgType, url, tabId, catalogId);
                    }
                }
            }
        }
    }

    @Override
    public void onPushOpen(String moduleId, String nCatalogId) {
        // The push is handled in four cases: id "-1" is only logged; a cached id arriving while
        // the list is empty is stored in selectedCatalogId for the next list apply; the id of the
        // catalog already shown is ignored; any other id triggers a jump after 300 ms.
        AppLog2.i(TAG, "onPushOpen:" + nCatalogId);
        pushOpened = true;
        String errorMessage = "";
        if (StringUtils4.isEqual(nCatalogId, DEF_CATALOG_VALUE)) {
            errorMessage = "onPushOpen nCatalogId is illegal";
        } else if (isCatalogCached(nCatalogId) && catalogList.isEmpty()) {
            selectedCatalogId = nCatalogId;
            errorMessage = "onPushOpen showingCatalogList is empty";
        } else if (currentCatalogInfo != null && StringUtils4.isEqual(currentCatalogInfo.getCatalogId(), nCatalogId)) {
            errorMessage = "onPushOpen, nCatalogId is the same as currentCatalogId, return. ";
        } else {
            advertTask = ThreadPoolUtil.postToMainDelayed(() -> jumpToAdvertCatalog(nCatalogId), PUSH_JUMP_PAGER_DELAY_TIME);
            return;
        }
        AppLog2.i(TAG, errorMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog2.i(TAG, "onResume");
        // A launch from a shortcut overrides the page id with "107" once, then clears the shortcut
        // flag so later resumes use the stored id.
        String memPageId = CommonParams2.getMemPageId();
        ILaunchService launchService = ComponentManager.getService(ILaunchService.class);
        if (launchService != null && launchService.getFromShortcut()) {
            launchService.setFromShortcut(false);
            memPageId = "107";
        }
        // The common params are written only while visible and when the resume was not caused by a
        // push open; the flag is cleared afterwards either way.
        if (getUserVisibleHint() && !pushOpened) {
            CommonParams2.setCommonParamBundle("1", memPageId);
        }
        pushOpened = false;
    }

    @Override
    public void onTabReSelected() {
        // Reselecting the main tab is forwarded to the page now shown, provided catalogs exist.
        if (!catalogList.isEmpty()) {
            Fragment selectedFragment = pagerAdapter.getItem(catalogViewPager.getCurrentItem());
            if (selectedFragment instanceof TabReselectListener) {
                ((TabReselectListener) selectedFragment).onTabReSelected();
            }
        }
    }

    /**
     * 重新加载目录列表
     */
    public void reloadCatalogs() {
        // Without a network the net error view is shown, and its retry calls this method again.
        if (NetworkChangeMonitor.isNetworkConn()) {
            loadCatalogs(false);
        } else {
            statusLayout.onNetError(this::onNetRetry);
        }
    }

    /**
     * 默认为书城第一个目录
     *
     * @return true：是第一个书城目录; false：否
     */
    public boolean isFirstBookstoreCatalog() {
        // Before any catalog has been switched to, the answer depends only on this fragment's tab
        // method; afterwards the current catalog must belong to Bookstore and sit at position 0.
        if (null == currentCatalogInfo) {
            AppLog2.i(TAG, "isFirstCatalogInBookstore, currentCatalogInfo == null");
            return "Bookstore".equals(getTabMethod());
        }
        return "Bookstore".equals(currentCatalogInfo.getTabMethod()) && currentCatalogInfo.getPosition() == 0;
    }

    private void onCatalogFirstShow(EventMessage message) {
        // Only this tab's first-show event counts; onDataShown is delayed 800 ms in right-to-left
        // layouts and posted without delay otherwise, and the main-loaded startup step is reported
        // with the network state.
        String tabId = message.getStringExtra("CatalogsManager_TabId");
        if (StringUtils4.isEqual(this.tabId, tabId)) {
            long delayTime = RtlUtils.isDirectionRTL() ? 800L : 0L;
            mainDelayTask = ThreadPoolUtil.postToMainDelayed(this::onDataShown, delayTime);
            ReportManager2.getInstance().reportOM111(StartupStep.MAIN_LOADED, ReadEntryType.LAUNCH,
                NetworkChangeMonitor.isNetworkConn() ? NetworkStatus2.NETWORK : NetworkStatus2.NO_NETWORK, TimeUtils5.getCurrentTimeStr());
        }
    }

    /**
     * 检查是否在多窗口模式
     *
     * @return true：是；false：不是
     */
    private boolean isInMultiWindow() {
        // isInMultiWindowMode exists from API 24 (Android N), hence the version check.
        return getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            && getActivity().isInMultiWindowMode();
    }

    /**
     * An inner class that reads and writes the outer fragment's catalogList, createTime,
     * selectedPosition and currentCatalogInfo, so the adapter and the fragment share one page
     * state.
     */
    public class CatalogPagerAdapter2 extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        public FragmentManager fragmentManager;

        /** 唯一标识 */
        public final long baseId = System.currentTimeMillis();

        /**
         * Pages keyed by their TabInfo; getItem fills it lazily and removeAllFragments empties it.
         */
        public Map<TabInfo, Fragment> fragmentMap = new HashMap<>();

        public HrSubTabView subTabView;

        public ViewPager viewPager;

        public CatalogPagerAdapter2(FragmentManager fm, HrSubTabView subTabView, ViewPager viewPager) {
            super(fm);
            this.fragmentManager = fm;
            this.subTabView = subTabView;
            this.viewPager = viewPager;
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(this);
            subTabView.setOperationCallBack(new EmptyPageListener() {
                @Override
                public void onReselected(int pos) {
                    // Reselects within 200 ms of view creation are ignored; later ones reach the
                    // page at that position only if it was already created.
                    if (System.currentTimeMillis() - createTime < 200) {
                        return;
                    }
                    Fragment fragment = fragmentMap.get(catalogList.get(pos));
                    if ( fragment instanceof CatalogInfoFragment) {
                        ((CatalogInfoFragment) fragment).onTabReSelected();
                    }
                }
            });
        }

        /**
         * 页面切换
         *
         * @param index 索引
         */
        private void selectPage(int index) {
            setCurrentItem(index);
        }

        /**
         * 移除所有已有的Fragment
         */
        public void removeAllFragments() {
            // 移除已有的Fragment
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // All cached pages are removed in one transaction; commitAllowingStateLoss lets this
            // run after state is saved, and executePendingTransactions applies it at once so new
            // pages do not meet the old ones, with an IllegalStateException only being logged.
            for (Fragment item : fragmentMap.values()) {
                if (item != null) {
                    fragmentTransaction.remove(item);
                }
            }
            fragmentTransaction.commitAllowingStateLoss();
            try {
                fragmentManager.executePendingTransactions();
            } catch (IllegalStateException e) {
                AppLog2.e(TAG, "removeExistFragment transactions error", e);
            }
            // Cleared so getItem creates fresh pages for the new list.
            fragmentMap.clear();
        }

        /**
         * 刷新子栏目
         *
         * @param currentCatalog 当前子栏目
         */
        public void refreshSubTab(TabInfo currentCatalog) {
            // Rebuilds everything from catalogList: old pages are removed, sub-tabs are rebuilt,
            // the pager is notified, and the chosen page is selected later.
            AppLog2.i(TAG, "refreshSubTab:" + (currentCatalog == null ? "null" : currentCatalog.getCatalogId()));
            // 移除已有的对应Fragment
            removeAllFragments();
            // 绑定目录分类tab
            subTabView.removeAllViews();

            // 构建子栏目数据
            List<TabItem4> itemList = new ArrayList<>();
            for (int i = 0; i < catalogList.size(); i++) {
                TabInfo info = catalogList.get(i);
                TabItem4 item = new TabItem4();
                item.setId(info.getCatalogId());
                item.setTitle(info.getCatalogName());
                // A sub-tab shows images only when both the normal and the pressed picture are
                // set.
                if (info.getPicture()!= null && info.getPicturePressed() != null){
                    item.setImgUrlNormal(info.getPicture());
                    item.setImgUrlSelected(info.getPicturePressed());
                    item.setShowImg(true);
                }
                itemList.add(item);
            }
            this.subTabView.addData(itemList);

            // With no catalogs the pager is still notified so it drops its pages, but no page is
            // selected and no menu is set up.
            if (catalogList.isEmpty()) {
                AppLog2.w(TAG, "refreshSubTab showingCatalogList.isEmpty");
                notifyDataSetChanged();
                return;
            }
            // The chosen page is the index of currentCatalog, or 0 when it is null or missing; for
            // example, a requested id absent from a three-item list selects page 0.
            int pos = 0;
            if (currentCatalog != null) {
                int index = catalogList.indexOf(currentCatalog);
                if (index >= 0) {
                    pos = index;
                }
            }
            catalogList.get(pos).setFirstShow(true);
            setupMoreMenu();
            notifyDataSetChanged();

            int selectedIndex = pos;
            // Posted to the main thread so the pager finishes handling notifyDataSetChanged before
            // the page switch.
            ThreadPoolUtil.postToMain(() -> selectPage(selectedIndex));
        }

        @Override
        public int getCount() {
            return catalogList.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            // Pages are created only when first requested and cached under their TabInfo.
            TabInfo catalogInfo = catalogList.get(position);
            Fragment fragment = fragmentMap.get(catalogInfo);
            if (fragment == null) {
                fragment = createFragmentOf(catalogInfo);
                fragmentMap.put(catalogInfo, fragment);
            }
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds fragment tags from this id, so adding the adapter's
            // creation time keeps its tags apart from any earlier adapter's; with baseId 1000,
            // positions 0 and 1 give 1000 and 1001.
            return baseId + position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // ViewPager每次在切换状态后会遍历所有已有item，catalogList长度变化后需要重新创建item
            return POSITION_NONE;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            subTabView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            AppLog2.d(TAG, "onPageSelected:" + position);
            // A position equal to selectedPosition came from setCurrentItem, which reports the
            // switch itself, so only swipes and taps report here; resetting to -1 lets the next
            // user switch report.
            subTabView.onPageSelected(position);
            if (position != selectedPosition) {
                TabInfo targetCatalog = catalogList.get(position);
                reportCatalogSwitch(currentCatalogInfo, targetCatalog);
                currentCatalogInfo = targetCatalog;
                setSelectedCatalogId(currentCatalogInfo.getCatalogId());
            }
            selectedPosition = -1;
            notifyFragmentSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        public void setCurrentItem(int index) {
            if (catalogList.isEmpty()) {
                AppLog2.w(TAG, "setCurrentItem showingCatalogList is empty!");
                return;
            }
            AppLog2.i(TAG, "setCurrentItem:" + index);
            // Out-of-range indexes fall back to the first page; index 5 with three catalogs
            // selects page 0.
            if (index < 0 || index >= getCount()) {
                index = 0;
            }
            // Set before viewPager.setCurrentItem because ViewPager calls onPageSelected during
            // that call, and onPageSelected must see the match to skip its own report.
            selectedPosition = index;
            subTabView.setTalkBackContent(index);
            // 跳转页面
            viewPager.setCurrentItem(selectedPosition);
            TabInfo targetCatalog = catalogList.get(index);
            reportCatalogSwitch(currentCatalogInfo, targetCatalog);
            currentCatalogInfo = targetCatalog;
        }
    }

    // 目录编辑
    private void setupMoreMenu() {
        // Three cases: with the language-switch config at "1" and the search view visible, a popup
        // menu with channel and language entries is shown; otherwise, when catalog editing is
        // allowed, a button opens the catalog manager directly; otherwise the function menu is
        // removed.
        boolean isShowLangSwitch = "1".equals(ConfigManager.getInstance().getCustomConfig().getConfig("lang_switch")) && getSearchViewVisibility() == View.VISIBLE;
        // 增加目录编辑
        if (isShowLangSwitch) {
            subTabView.addFunctionMenu(R.drawable.hrwidget_launch_ic_public_more, new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // The popup is built anew on each click, with bindPopupViews wiring its
                    // entries.
                    moreMenuWindow = PopupWindowUtil.getInstance().setOnPopupUtilListener(this::bindPopupViews)
                            .setContent(getContext(), R.layout.content_view_tab_more_popup).setOutsideTouchable(true)
                            .setTouchable(true).builder();
                    if (moreMenuWindow != null) {
                        moreMenuWindow.showAsDropDown(subTabView, subTabView.getWidth(), 0, Gravity.BOTTOM);
                    }
                }

                private void bindPopupViews(View view) {
                    if (null == view) {
                        return;
                    }
                    View tapChannel = view.findViewById(R.id.view_tap_popup_chanel);
                    tapChannel.setOnClickListener(this::onChannelClick);
                    view.findViewById(R.id.view_tap_popup_preference).setOnClickListener((this::onLanguageClick));
                    CardView cardPopup = ViewUtils.findViewById(view, R.id.card_popup);
                    NightModeUtils.switchNightView(cardPopup);
                    // The channel entry is visible only when catalog editing is allowed for this
                    // tab.
                    ViewUtils.setVisibility(tapChannel, CatalogListUtils2.needShowCatalogEdit(tabId));
                }

                private void onLanguageClick(View view) {
                    moreMenuWindow.dismiss();
                    ILanguageService iLanguageService = ComponentManager.getService(ILanguageService.class);
                    if (iLanguageService != null) {
                        iLanguageService.startLanguageActivityForResult(getContext(), 9, false);
                    }
                }

                private void onChannelClick(View view) {
                    moreMenuWindow.dismiss();
                    openCatalogManager();
                }
            });
        } else if (CatalogListUtils2.needShowCatalogEdit(tabId)) {
            subTabView.addFunctionMenu(R.drawable.content_ic_subtab_action, new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    openCatalogManager();
                }
            });
        } else {
            subTabView.removeFunctionMenu();
        }
    }

    private void openCatalogManager() {
        FragmentActivity activity = getActivity();
        // The catalog manager opens on the catalog of the page now shown and is skipped when the
        // fragment is detached or the index is out of range.
        int currentItem = catalogViewPager.getCurrentItem();
        if (activity != null && currentItem >= 0 && currentItem < catalogList.size()) {
            CatalogManagerActivity.launch(activity, tabId, tabName, catalogList.get(currentItem).getCatalogId());
        }
    }

    // 创建目录对应的Fragment
    private Fragment createFragmentOf(TabInfo catalogInfo) {
        CatalogInfoFragment fragment = new CatalogInfoFragment();
        Bundle bundle = new Bundle();
        // The catalog object is parked in ObjectContainer and only its long handle goes into the
        // bundle.
        bundle.putLong("catalog_info_id", ObjectContainer.push(catalogInfo));
        if (getModuleInfo() != null) {
            bundle.putString("catalog_info_parent_module", getModuleInfo().getModuleName());
        }
        if (searchView != null && getSearchViewVisibility() == View.VISIBLE) {
            fragment.setSearchView(searchView);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    // 跳转广告目录
    private void jumpToAdvertCatalog(String catalogId) {
        // A pushed catalog missing from the tab's cache becomes the advert catalog, so the
        // advert_catalog event can restyle its sub-tab, and it is saved to preferences and set as
        // the pending selection.
        advertTask = null;
        if (!isCatalogCached(catalogId)) {
            advertCatalogId = catalogId;
            selectedCatalogId = catalogId;
            SharedPrefs.put(ADVERT_CATALOG_ID, catalogId);
        }
        selectCatalogById(catalogId);
    }

    // 上报目录切换
    private void reportCatalogSwitch(@Nullable TabInfo fromCatalog, @NonNull TabInfo toCatalog) {
        // The page and tab positions in the report are 1-based, so a catalog at position 0 is
        // reported as "1".
        V023Event event = new V023Event();
        event.setFromType("1");
        if (fromCatalog != null) {
            event.setFromID(fromCatalog.getCatalogId());
            event.setFromTabID(fromCatalog.getTabId());
            if (fromCatalog.getTabPosition() != null) {
                event.setFromTabPos(String.valueOf(fromCatalog.getTabPosition() + 1));
            }
            event.setFromPageID(fromCatalog.getCatalogId());
            event.setFromPageName(fromCatalog.getCatalogName());
            if (fromCatalog.getPosition() != null) {
                event.setFromPagePos(String.valueOf(fromCatalog.getPosition() + 1));
            }
        }
        event.setToType("1");
        event.setToID(toCatalog.getCatalogId());
        event.setToPageID(toCatalog.getCatalogId());
        if (toCatalog.getPosition() != null) {
            event.setToPagePos(String.valueOf(toCatalog.getPosition() + 1));
        }
        AnalysisReporter.onReportV023PageClick(event);
        // The channel page report uses the catalog's index in catalogList, which is -1 when the
        // catalog is not in the list.
        reportChannelPage(toCatalog.getCatalogId(), catalogList.indexOf(toCatalog));
    }

    // 上报频道页
    private void reportChannelPage(String catalogId, int catalogPosition) {
        // Reported only when the tab list cache knows this tab method; both positions are sent
        // 1-based.
        int currentTabPosition = TabListCache.getCurrentTabPosition(getTabMethod());
        if (currentTabPosition >= 0) {
            TabItem3 tabBrief = (TabItem3) TabListCache.getTabListCache().get(currentTabPosition);
            V022EventReporter.reportChannelPage(catalogId, tabBrief.getTabId(), currentTabPosition + 1,
                catalogPosition + 1, tabBrief.getMethod());
        }
    }

    // 目录获取失败
    private void onFetchFailed(EventMessage message) {
        String currentTabId = message.getStringExtra("CatalogsManager_TabId");
        if (StringUtils4.isEqual(tabId, currentTabId)) {
            // Error code 1 shows the net error only when no pages exist; any other code, including
            // the default 2 when the extra is absent, shows the data error even over shown pages.
            if (message.getIntExtra("CatalogsManager_ErrorCode", 2) == 1) {
                if (pagerAdapter.getCount() == 0) {
                    showNetError();
                }
            } else {
                showDataError();
            }
        }
    }

    // 标签状态刷新
    private void onTabBriefRefreshed(TabItem3 optionalIf) {
        // A null brief is ignored; a brief for a different tab id reloads the tab id and its
        // catalogs.
        if (optionalIf != null && !StringUtils4.isEqual(optionalIf.getTabId(), tabId)) {
            // 如果接口取到的tab_id和目录列表的tab_id不同，需要重新加载
            loadTabIdAndCatalogs(true);
        }
    }

    // 目录刷新
    private void onCatalogsRefreshed(EventMessage message) {
        String currentTabId = message.getStringExtra("CatalogsManager_TabId");
        AppLog2.i(TAG, "onEventGetCatalogListSuccess:" + tabId + "," + currentTabId);
        if (!StringUtils4.isEqual(tabId, currentTabId)) {
            return;
        }
        // When the cache was already the newest and catalogs are shown, the refresh is skipped.
        if (message.getBooleanExtra("CatalogsManager_cache_newest", false)
            && CollectionUtils.isNotEmpty(catalogList)) {
            AppLog2.w(TAG, "onEventGetCatalogListSuccess cache newest, showingCatalogList has data");
            return;
        }

        // A pending selection rebuilds the shown list so that catalog is in it; otherwise the
        // shown list is applied with the catalog id from the message.
        if (StringUtils4.isNotEmpty(selectedCatalogId)) {
            List<CatalogItem> catalogItems = buildCatalogList(selectedCatalogId);
            applyCatalogList(catalogItems, selectedCatalogId);
        } else {
            String catalogId = message.getStringExtra("CatalogsManager_CatalogId");
            List<CatalogItem> catalogItems = CatalogListUtils2.getData(tabId, true);
            applyCatalogList(catalogItems, catalogId);
        }
    }

    /**
     * Linear scan of the tab's full catalog cache by id.
     */
    private boolean isCatalogCached(String catalogId) {
        boolean cached = false;
        List<CatalogItem> allCatalogs = CatalogListUtils2.getCacheCatalogList(tabId);
        for (CatalogItem item : allCatalogs) {
            if (StringUtils4.isEqual(item.getCatalogId(), catalogId)) {
                cached = true;
                break;
            }
        }
        return cached;
    }

    // 移除目录
    private void onCatalogDeleted(EventMessage message) {
        String tabId = message.getStringExtra("extra_delete_tab_id");
        if (!StringUtils4.isEqual(tabId, this.tabId)) {
            return;
        }

        // An empty catalog id, or one not in the list, changes nothing.
        String catalogId = message.getStringExtra("extra_delete_catalog_id");
        if (StringUtils4.isNotEmpty(catalogId)) {
            // Found through a compare-only TabInfo holding just the tab and catalog ids.
            TabInfo catalog = TabInfo.justForCompare(this.tabId, catalogId);
            int index = catalogList.indexOf(catalog);
            if (index >= 0) {
                catalogList.remove(index);
                // A copy is passed because updateCatalogs clears catalogList before adding the new
                // entries.
                refreshCatalogList(new ArrayList<>(catalogList));
                CatalogListUtils2.delete(this.tabId, catalogId);
            }
        }
    }

    // 目录数据加载完成
    private void onCatalogsLoaded(List<CatalogItem> showData) {
        // An empty result shows the net error when offline and the data error otherwise; a pending
        // selection rebuilds the list around that catalog.
        if (CollectionUtils.isEmpty(showData)) {
            // 获取数据失败
            if (!NetworkChangeMonitor.isNetworkConn()) {
                showNetError();
            } else {
                showDataError();
            }
        } else {
            if (StringUtils4.isNotEmpty(selectedCatalogId)) {
                showData = buildCatalogList(selectedCatalogId);
                applyCatalogList(showData, selectedCatalogId);
            } else {
                applyCatalogList(showData, null);
            }
        }
    }

    // 错误重试
    private void onDataErrorRetry(Void v) {
        loadCatalogs(false);
    }

    // 目录数据等待完成
    private void onCatalogDataReady(boolean isPush, Void v) {
        // Runs once the pending preload finishes, and fetchCatalogList checks the shared data
        // again.
        AppLog2.i(TAG, "doGetCatalogList waitCatalogData callback");
        fetchCatalogList(isPush);
    }

    // 空目录重试
    private void onEmptyRetry(Void v) {
        loadCatalogs(true);
    }

    // 没有网络重试
    private void onNetErrorRetry(Void v) {
        loadCatalogs(true);
    }

    // 获取tabId失败重试
    private void onTabIdRetry(Void v) {
        loadCatalogs(true);
    }

    // 显示数据错误
    private void showDataError() {
        statusLayout.onDataError(this::onDataErrorRetry);
    }

    // 点击搜索
    private void onSearchClick(View v) {
        // Opens the sub-category search with an empty hint.
        SearchHintInfo searchHintInfo = new SearchHintInfo();
        SearchContentActivity.launchSubCategoryActivity(getContext(), searchHintInfo);
    }

    // 网络重试
    private void onNetRetry(Void v) {
        reloadCatalogs();
    }

    // 显示无网
    private void showNetError() {
        statusLayout.onNetError(this::onNetErrorRetry);
    }

    // 对比选中
    private void refreshCatalogList(@Nullable List<TabInfo> newList) {
        // A pending selectedCatalogId is consumed into a compare-only TabInfo; without one,
        // refreshSubTab selects the first page.
        TabInfo selectedFilter = null;
        if (!TextUtils.isEmpty(selectedCatalogId)) {
            selectedFilter = TabInfo.justForCompare(tabId, selectedCatalogId);
            selectedCatalogId = null;
        }
        updateCatalogs(newList, selectedFilter);
    }

    // 数据展示完成
    private void onDataShown() {
        // The handle is cleared first because the task has now run.
        mainDelayTask = null;
        statusLayout.onDataShow();

        if (homePageShowCallback != null) {
            int top = catalogViewPager == null ? 0 : catalogViewPager.getTop();
            homePageShowCallback.callback(top);
        }
        // 延时400ms显示新用户引导
        ThreadPoolUtil.postToMainDelayed(this::showGuideIfBookstore, 400);
    }

    private void showGuideIfBookstore() {
        // The guide is shown only while the Bookstore tab is selected.
        if (StringUtils4.isEqual(TabUtilManage.getTabSelectName(), "Bookstore")) {
            prepareNewUserGuide();
            showNewUserGuide(NewUserGuideHelper.getInstance().getCurrentType());
        }
    }

    private void cancelCatalogTask() {
        if (catalogTask != null) {
            catalogTask.cancel();
            catalogTask = null;
        }
    }

    // 启动请求接口
    private void loadTabIdAndCatalogs(boolean isPush) {
        // A pending tab-brief request is cancelled before a new one starts.
        cancelCatalogTask();
        AppLog2.i(TAG, "getTabIdAndGetCatalogList start...");
        catalogTask = TabBriefUtil2.getTabBrief(getTabMethod(),
            tabBrief -> onTabIdLoaded(isPush, tabBrief));
    }

    // 获取目录列表
    private void loadCatalogs(boolean isPush) {
        // 重置状态
        statusLayout.onLoading();
        // The loading state is shown first; without a tab id the tab brief is loaded before the
        // catalogs.
        if (StringUtils4.isEmpty(tabId)) {
            AppLog2.i(TAG, "getCatalogList no tabId");
            // 重新获取
            loadTabIdAndCatalogs(isPush);
        } else {
            AppLog2.i(TAG, "getCatalogList tabId:" + tabId);
            fetchCatalogList(isPush);
        }
    }

    // 获取目录列表数据
    private void fetchCatalogList(boolean push) {

        // Catalog items come from one of three sources: data preloaded for this tab method, a wait
        // for a preload still running, or a fresh request through CatalogListUtils2.
        if (TabCatalogDataUtil.isSameTab(getTabMethod())) {
            List<CatalogItem> showData = TabCatalogDataUtil.getCatalogList();
            if (CollectionUtils.isNotEmpty(showData)) {
                AppLog2.i(TAG, "doGetCatalogList use reloading data");
                if (StringUtils4.isNotEmpty(selectedCatalogId)) {
                    List<CatalogItem> catalogItems = buildCatalogList(selectedCatalogId);
                    applyCatalogList(catalogItems, selectedCatalogId);
                } else {
                    applyCatalogList(showData, null);
                }
                return;
            } else if (TabCatalogDataUtil.isLoading()) {
                AppLog2.i(TAG, "doGetCatalogList waitCatalogData");
                // onCatalogDataReady calls this method again once the preload finishes.
                TabCatalogDataUtil.waitCatalogData(v -> onCatalogDataReady(push, v));
                return;
            }
        }
        AppLog2.i(TAG, "doGetCatalogList start...");
        CatalogListUtils2.getShowData(tabId, this::onCatalogsLoaded, push);
    }

    // tabId获取完成
    private void onTabIdLoaded(boolean isPush, TabItem3 optionalIf) {
        AppLog2.i(TAG, "getTabIdAndGetCatalogList callback:" + optionalIf);

        // A missing brief or tab id shows the data error when online and the net error when
        // offline, and both retry the whole load.
        if ((null == optionalIf) || StringUtils4.isEmpty(optionalIf.getTabId())) {
            // 获取tabId失败
            ResultCallback11<Void> onReloadListener = v -> onTabIdRetry(v);
            if (NetworkChangeMonitor.isNetworkConn()) {
                statusLayout.onDataError(onReloadListener);
            } else {
                statusLayout.onNetError(onReloadListener);
            }
        } else {
            // A null tab name is stored as an empty string.
            tabId = optionalIf.getTabId();
            tabName = null == optionalIf.getTabName() ? "" : optionalIf.getTabName();
            tabPosition = TabBriefUtil2.indexOf(optionalIf);
            // 获取到tabId后去加载目录列表
            AppLog2.i(TAG, "getTabIdAndGetCatalogList callback and getCatalogList" + tabId);
            fetchCatalogList(isPush);
        }
    }

    // 目录分类信息
    private void updateCatalogs(@Nullable List<TabInfo> newList, @Nullable TabInfo selected) {
        // 保存目录信息
        catalogList.clear();
        // catalogList is cleared before the new entries are added, so passing catalogList itself
        // would leave it empty.
        if (!CollectionUtils.isEmpty(newList)) {
            catalogList.addAll(newList);
        }

        if (pagerAdapter != null) {
            pagerAdapter.refreshSubTab(selected);
        }

        // The empty state is shown after the adapter refresh, so the empty pager and the empty
        // view appear together.
        if (CollectionUtils.isEmpty(newList)) {
            statusLayout.onDataEmpty(this::onEmptyRetry);
        }
    }

    // 组装栅格控件需要的bean实体
    private void applyCatalogList(List<CatalogItem> catalogItems, String selectedId) {
        // Converts catalog items into TabInfo entries and picks the selected entry before handing
        // both to updateCatalogs.
        List<TabInfo> tabInfos;
        TabInfo selected = null;

        if (CollectionUtils.isNotEmpty(catalogItems)) {
            tabInfos = new ArrayList<>(catalogItems.size());
            int index = 0;

            for (CatalogItem item : catalogItems) {
                TabInfo info = new TabInfo(tabId, tabName, item.getCatalogId(), item.getCatalogName());
                info.setTabPosition(tabPosition);
                // Positions are 0-based in list order and later feed the 1-based values in the
                // reports.
                info.setPosition(index++);
                info.setTabMethod(getTabMethod());
                info.setPicture(item.getPicture());
                info.setPicturePressed(item.getPicturePressed());
                info.setCatalog(item.getCatalog());
                tabInfos.add(info);

                // Only the first item with a matching id becomes the selection.
                if (selected == null && StringUtils4.isEqual(selectedId, item.getCatalogId())) {
                    selected = info;
                }
            }
        } else {
            tabInfos = Collections.emptyList();
        }

        // When selectedId matched nothing, a pending selectedCatalogId becomes a compare-only
        // selection and is cleared.
        if (selected == null && !TextUtils.isEmpty(selectedCatalogId)) {
            selected = TabInfo.justForCompare(tabId, selectedCatalogId);
            selectedCatalogId = null;
        }

        updateCatalogs(tabInfos, selected);
    }

    /**
     * Returns the shown list, extended so it holds selectedId: when the id is not shown, matching
     * items from the full cache are appended, and an id missing from the cache is appended as a
     * bare item with only its id set.
     */
    private List<CatalogItem> buildCatalogList(String selectedId) {
        List<CatalogItem> cacheCatalogs = CatalogListUtils2.getData(tabId, false);
        List<CatalogItem> showCatalogs = CatalogListUtils2.getData(tabId, true);

        boolean flag = false;
        // 选中目录是否已在显示列表中
        for (CatalogItem item : showCatalogs) {
            if (StringUtils4.isEqual(item.getCatalogId(), selectedId)) {
                flag = true;
                break;
            }
        }

        // Already shown, so the shown list is returned unchanged.
        if (flag) {
            return showCatalogs;
        }

        for (CatalogItem item : cacheCatalogs) {
            if (StringUtils4.isEqual(item.getCatalogId(), selectedId)) {
                showCatalogs.add(item);
            }
        }

        // A catalog unknown to the cache, such as a pushed advert catalog, still gets its own page
        // this way.
        if (!isCatalogCached(selectedId)) {
            CatalogItem item = new CatalogItem();
            item.setCatalogId(selectedId);
            showCatalogs.add(item);
        }

        return showCatalogs;
    }

    /**
     * A non-empty id rebuilds the list around that catalog and selects it; an empty id selects
     * page 0 only when check is true.
     */
    private void selectCatalog(String catalogId, boolean check) {
        if (StringUtils4.isNotEmpty(catalogId)) {
            List<CatalogItem> showData = buildCatalogList(catalogId);
            applyCatalogList(showData, catalogId);
        } else if (check) {
            pagerAdapter.setCurrentItem(0);
        }
    }

    // 自定义view
    public static class CatalogListViewPager extends BaseSwipeBackViewPager {

        /**
         * Weak, so the view never keeps the fragment alive.
         */
        public WeakReference<BaseCatalogListFragment> fragmentRef;

        public CatalogListViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Both bar heights report 0 in this view.
         */
        public int getBottomFloatBarHeightIfExist() {
            return 0;
        }

        public int getBottomFloatBarHeight() {
            return 0;
        }

        public void setFragmentWeakReference(WeakReference<BaseCatalogListFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        /**
         * Shows the language guide on the fragment only while the fragment still exists and the
         * Bookstore tab is selected.
         */
        public void showNewUserGuideAfterScrollIdle() {
            if (fragmentRef == null) {
                AppLog2.i(TAG, "showNewUserGuideAfterScrollIdle, fragmentWeakReference == null");
                return;
            }

            BaseCatalogListFragment baseCatalogListFragment = fragmentRef.get();
            if (baseCatalogListFragment == null) {
                AppLog2.i(TAG, "showNewUserGuideAfterScrollIdle, baseCatalogListFragment == null");
                return;
            }
            boolean isBookstoreFragment = StringUtils4.isEqual(TabUtilManage.getTabSelectName(), "Bookstore");
            if (isBookstoreFragment){
                baseCatalogListFragment.showNewUserGuide(NewUserGuideHelper.GuideType.GUIDE_TYPE_LANGUAGE);
            }
        }
    }
}
