/*
 * Shows one top-level tab's catalogs as sub-tabs above a pager of per-catalog fragments, all
 * inside a status layout that switches between loading, empty, network-error and data-error
 * states. A load starts from loadData or when the status layout attaches. If no tab id is known
 * yet, it is first resolved through TabBriefManager, and then a CatalogsManager fetches the
 * catalogs. Results come back as event-bus messages handled in onEventMessageReceive, which
 * replace the shared catalogs list that CatalogPagerAdapter reads for its count, sub-tabs and
 * cached page fragments. A catalog id from the arguments or from a push open waits in
 * pendingCatalogId until a list arrives. Catalog switches are reported as V023 events.
 */
package com.huawei.reader.content.impl.cataloglist.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.catalogedit.CatalogsEditActivity;
import com.huawei.reader.content.impl.cataloglist.common.LazyFragment;
import com.huawei.reader.content.view.AudioFloatBarView;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.http.bean.CatalogBrief;
import com.huawei.reader.http.bean.TabBrief;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultCallback11;
import unnamed.CatalogFragmentContract;
import com.huawei.reader.content.impl.cataloglist.impl.bean.CatalogInfo;
import unnamed.CatalogTabListener;
import unnamed.CatalogVisibilityListener;
import unnamed.CatalogsManager;
import unnamed.CancellableTask;
import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.EventSubscriber;
import unnamed.FragmentPageObserver;
import unnamed.HeaderClickListener;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.PushOpenHandler;
import unnamed.StringUtils;
import unnamed.SubTab;
import unnamed.SubTabListener;
import unnamed.TabBriefManager;
import unnamed.TabBriefRequest;
import unnamed.ThreadUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.utils.tools.Callback;
import unnamed.ResourceUtils;

/**
 * 目录列表基础Fragment，主要显示单个目录分类的目录列表
 */
public abstract class BaseCatalogListFragment extends LazyFragment
        implements CatalogFragmentContract, FragmentPageObserver, PushOpenHandler, CatalogVisibilityListener, CatalogTabListener {
    public static final String KEEP_OUT_CHANGED_ACTION = "action_keep_out_changed";

    /**
     * Action posted by CatalogListViewPager each time a bottom float bar is handed to it through
     * createBottomFloatBarCallback.
     */
    public static final String BOTTOM_FLOAT_BAR_CHANGED_ACTION = "action_bottom_float_bar_changed";

    /**
     * Bus action this fragment subscribes to; onCatalogDeleted reads EXTRA_DELETE_TAB_ID and
     * EXTRA_DELETE_CATALOG_ID from it.
     */
    public static final String DELETE_CATALOG_ACTION = "action_delete_catalog";

    public static final String EXTRA_DELETE_TAB_ID = "extra_delete_tab_id";

    public static final String EXTRA_DELETE_CATALOG_ID = "extra_delete_catalog_id";

    private static final String TAG = "Content_BaseCatalogListFragment";

    /**
     * Set by setCurrentItem so that onPageSelected does not report the same switch a second time;
     * -1 means no programmatic selection is pending, and onPageSelected resets it to -1 on every
     * call.
     */
    private int currentPosition = -1;

    /**
     * Id of the top-level tab, from the "tab_id" argument or resolved in fetchTabBrief; bus events
     * carrying any other tab id are ignored.
     */
    private String tabId;

    private String tabName;

    /**
     * Index of the tab from TabBriefManager; when null, no tab position is added to reported
     * events.
     */
    private Integer tabPosition;

    /**
     * 子目录列表，包含分类信息
     */
    private ArrayList<CatalogInfo> catalogs = new ArrayList<>();

    private HwSubTabWidget subTabWidget;

    private CatalogListViewPager viewPager;

    private CatalogPagerAdapter pagerAdapter;

    /**
     * Delayed initial page selection posted by refreshSubTabs; cleared when it runs and cancelled
     * in onDestroyView.
     */
    private CancellableTask tabTask;

    /**
     * Delayed catalog selection posted by onPushOpen; cleared when it runs and cancelled in
     * onDestroyView.
     */
    private CancellableTask catalogTask;

    /**
     * Catalog last reported as selected; it becomes the "from" side of the next switch report.
     */
    private CatalogInfo currentCatalog;

    /**
     * Bound to this fragment; its actions are added and it is registered in onViewCreated, then
     * unregistered in onDestroyView.
     */
    private EventSubscriber subscriber = EventBus.getInstance().getSubscriber(this);

    /**
     * At most one tab brief lookup is kept, because fetchTabBrief cancels the previous one before
     * starting another.
     */
    private TabBriefRequest tabBriefTask;

    /**
     * Set when loadCatalogs runs while the status layout is detached, so the load is retried on
     * the next attach.
     */
    private boolean needsRefresh;

    private View headerView;

    private DataStatusLayout statusLayout;

    /**
     * Catalog id to select once a list is shown; it is set back to null as soon as a list update
     * uses it.
     */
    private String pendingCatalogId;

    /**
     * Sub-tab reselect events within 200 ms of this time are ignored.
     */
    private long viewCreatedTime;

    @Nullable
    @Override
    public View onCreateViewImpl(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Reloads on attach when a load was deferred or no pages exist yet, so the first attach
        // also starts a refresh; pagerAdapter is assigned later in this method, before the view
        // can be attached.
        statusLayout = new DataStatusLayout(inflater.getContext()) {
            @Override
            public void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (needsRefresh || pagerAdapter.getCount() == 0) {
                    needsRefresh = false;
                    loadCatalogs(true);
                }
            }
        };

        // Inflated without attaching, then added to the status layout at full size so the status
        // views overlay the whole content.
        View root = inflater.inflate(R.layout.content_fragment_base_catalog_list, container, false);
        statusLayout.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout headerLayout = statusLayout.findViewById(R.id.header_layout);
        headerLayout.setOnClickListener(new HeaderClickListener());

        // A subclass may return null for no header; a header is inserted at index 0 so it sits
        // above the header layout's other children.
        headerView = createHeaderView(inflater, container, savedInstanceState);
        if (headerView != null) {
            headerLayout.addView(headerView, 0);
        }

        subTabWidget = statusLayout.findViewById(R.id.hw_sub_tab_widget);
        // Opens the catalog editor for this tab with the selected sub-tab's catalog id; the bounds
        // check skips it when nothing is selected (-1) or the position is outside the list.
        subTabWidget.addFunctionMenu(R.drawable.content_ic_subtab_action, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                int position = subTabWidget.getSelectedSubTabPostion();
                if (activity != null && position >= 0 && position < catalogs.size()) {
                    CatalogsEditActivity.startEditActivity(activity, tabId, tabName,
                            catalogs.get(position).getCatalogId());
                }

            }
        });
        // subtab高度确定后，用其设置状态视图的上边距
        subTabWidget.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                // The listener removes itself after the first layout with a positive height, so
                // the status view margin is set only once.
                int height = bottom - top;
                if (height > 0) {
                    subTabWidget.removeOnLayoutChangeListener(this);
                    statusLayout.setStatusViewMarginTop(height);
                }
            }
        });

        viewPager = statusLayout.findViewById(R.id.view_pager);
        // The pager keeps the header layout to derive the keep-out height from its translation.
        viewPager.setHeaderLayout(headerLayout);

        // The adapter's constructor attaches itself to the pager and listens to page changes; the
        // child fragment manager makes the page fragments children of this fragment.
        this.pagerAdapter = new CatalogPagerAdapter(getChildFragmentManager(), subTabWidget, viewPager);
        return statusLayout;
    }

    /**
     * Key used to look up this fragment's tab through TabBriefManager; it is also stored on each
     * CatalogInfo built from fetched catalogs.
     */
    @NonNull
    public abstract String getTabMethod();

    /**
     * Return null when the subclass has no header.
     */
    @Nullable
    public abstract View createHeaderView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState);

    /**
     * Does nothing; the tab id comes from the arguments or from fetchTabBrief.
     */
    @Override
    public void setTabId(@NonNull String tabId, @NonNull String tabName) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in onViewCreated. Pending selection tasks and the tab brief
        // request are cancelled so they do not run after the view is gone.
        subscriber.unregister();
        cancelTabBriefTask();
        if (tabTask != null) {
            tabTask.cancel();
            tabTask = null;
        }
        if (catalogTask != null) {
            catalogTask.cancel();
            catalogTask = null;
        }
    }

    /**
     * Handles the actions registered in onViewCreated. Every handler except the tab brief refresh
     * compares the event's tab id with this fragment's before acting.
     */
    @Override
    public void onEventMessageReceive(EventMessage eventMsg) {
        String action = eventMsg.getAction();
        if (StringUtils.isEmpty(action)) {
            Logger.w(TAG, "action is empty");
            return;
        }
        switch (action) {
            case "CatalogsManager_Fetch_Data_Failed":
                onCatalogListError(eventMsg);
                break;
            case "CatalogsManager_Refresh_Page":
                onCatalogListFetched(eventMsg);
                break;
            // Selects the matching catalog but, unlike a push open, keeps the current page when
            // the id is not found.
            case "CatalogsManager_Jump_Page":
                String tabId = eventMsg.getStringExtra("CatalogsManager_TabId");
                if (StringUtils.isEqual(this.tabId, tabId)) {
                    String catalogId = eventMsg.getStringExtra("CatalogsManager_CatalogId");
                    selectCatalogById(catalogId, false);
                }
                break;
            case DELETE_CATALOG_ACTION:
                onCatalogDeleted(eventMsg);
                break;
            case "event_action_tab_brief_refreshed":
                // A refetch runs only when the tab id now resolved for getTabMethod differs from
                // the current one; fetchTabBrief then replaces tabId and reloads the catalogs. The
                // case then falls into default, which does nothing.
                TabBriefManager.getTabBrief(getTabMethod(), new ResultCallback11<TabBrief>() {
                    @Override
                    public void callback(TabBrief tabBrief) {
                        if (tabBrief != null
                                && !StringUtils.isEqual(tabBrief.getTabId(), BaseCatalogListFragment.this.tabId)) {
                            fetchTabBrief(true);
                        }
                    }
                });
            default:
                break;
        }
    }

    /**
     * Removes a deleted catalog locally without fetching. indexOf matches through
     * CatalogInfo.equals against a probe built by justForCompare from the tab id and catalog id.
     */
    private void onCatalogDeleted(EventMessage eventMsg) {
        String tabId = eventMsg.getStringExtra(EXTRA_DELETE_TAB_ID);
        if (StringUtils.isEqual(tabId, this.tabId)) {
            String catalogId = eventMsg.getStringExtra(EXTRA_DELETE_CATALOG_ID);
            if (StringUtils.isNotEmpty(catalogId)) {
                int index = catalogs.indexOf(CatalogInfo.justForCompare(this.tabId, catalogId));
                if (index >= 0) {
                    catalogs.remove(index);
                    // A copy is passed because updateCatalogList clears this.catalogs before
                    // adding the given list; passing the same list would leave it empty.
                    refreshCatalogList(new ArrayList<CatalogInfo>(catalogs));
                }
            }
        }
    }

    /**
     * Builds the list from CatalogsManager's selected catalogs, numbering positions from 0 in
     * order. For example, selected [A, B, C] with event catalog id B gives positions 0, 1 and 2
     * with B current. When no id matches, the pending catalog id is used instead and consumed.
     */
    private void onCatalogListFetched(EventMessage eventMsg) {
        String tabId = eventMsg.getStringExtra("CatalogsManager_TabId");
        Logger.i(TAG, "onEventGetCatalogListSuccess:" + this.tabId + "," + tabId);
        if (StringUtils.isEqual(this.tabId, tabId)) {
            String currentId = eventMsg.getStringExtra("CatalogsManager_CatalogId");
            List<CatalogInfo> newCatalogs = null;
            List<CatalogBrief> selectedCatalogs = CatalogsManager.getSelectedCatalogs(this.tabId);
            CatalogInfo current = null;
            if (ListUtils.isNotEmpty(selectedCatalogs)) {
                newCatalogs = new ArrayList<>(selectedCatalogs.size());
                int k = 0;
                for (CatalogBrief cl : selectedCatalogs) {
                    CatalogInfo catalog = new CatalogInfo(this.tabId, tabName, cl.getCatalogId(),
                            cl.getCatalogName());
                    catalog.setTabPosition(tabPosition);
                    catalog.setPosition(k++);
                    catalog.setTabMethod(getTabMethod());
                    newCatalogs.add(catalog);
                    if (current == null && StringUtils.isEqual(currentId, cl.getCatalogId())) {
                        current = catalog;
                    }
                }
            }
            else {
                // An empty list makes updateCatalogList show the empty state.
                newCatalogs = Collections.emptyList();
            }
            if (current == null && !TextUtils.isEmpty(pendingCatalogId)) {
                current = CatalogInfo.justForCompare(this.tabId, pendingCatalogId);
                pendingCatalogId = null;
            }
            updateCatalogList(newCatalogs, current);
        }
    }

    private void onCatalogListError(EventMessage eventMsg) {
        String tabId = eventMsg.getStringExtra("CatalogsManager_TabId");
        if (StringUtils.isEqual(this.tabId, tabId)) {
            // Code 1, or 2 when the extra is absent, picks the branch. Code 1 shows the network
            // error only when no pages exist, so pages already shown stay visible. Any other code
            // always shows the data error.
            int errorCode = eventMsg.getIntExtra("CatalogsManager_ErrorCode", 2);
            if (errorCode == 1) {
                if (pagerAdapter.getCount() == 0) {
                    showNetError();
                }
            }
            else {
                showDataError();
            }
        }
    }

    /**
     * Retry here does a refresh load, while the data error's retry calls loadCatalogs(false),
     * which goes to fetchNetworkCatalogsList.
     */
    private void showNetError() {
        statusLayout.onNetError(new ResultCallback11<Void>() {
            @Override
            public void callback(Void aVoid) {
                loadCatalogs(true);
            }
        });
    }

    private void showDataError() {
        statusLayout.onDataError(new ResultCallback11<Void>() {
            @Override
            public void callback(Void aVoid) {
                loadCatalogs(false);
            }
        });
    }

    /**
     * Positions are reported 1-based, so the catalog at index 0 is sent as "1". When from is null,
     * as on the first selection, only the tab id and tab position of the from side are set.
     */
    private void reportCatalogSwitch(@Nullable CatalogInfo from, @NonNull CatalogInfo to) {
        V023Event event = new V023Event();
        event.setFromType("1");
        if (from != null) {
            event.setFromID(from.getCatalogId());
            event.setFromPageID(from.getCatalogId());
            event.setFromPageName(from.getCatalogName());
            if (from.getPosition() != null) {
                event.setFromPagePos(String.valueOf(from.getPosition() + 1));
            }
        }
        event.setFromTabID(tabId);
        if (tabPosition != null) {
            event.setFromTabPos(String.valueOf(tabPosition + 1));
        }
        event.setToType("1");
        event.setToID(to.getCatalogId());
        event.setToPageID(to.getCatalogId());
        if (to.getPosition() != null) {
            event.setToPagePos(String.valueOf(to.getPosition() + 1));
        }
        MonitorBIAPI.onReportV023PageClick(event);
    }

    /**
     * Replaces the catalogs contents, rebuilds sub-tabs and pages around current, then shows the
     * content, or for a null or empty list an empty state whose retry does a refresh load.
     */
    private void updateCatalogList(@Nullable List<CatalogInfo> catalogList, @Nullable CatalogInfo current) {
        this.catalogs.clear();
        if (!ListUtils.isEmpty(catalogList)) {
            this.catalogs.addAll(catalogList);
        }
        if (pagerAdapter != null) {
            pagerAdapter.refreshSubTabs(current);
        }

        if (ListUtils.isEmpty(catalogList)) {
            statusLayout.onDataEmpty(new ResultCallback11<Void>() {
                @Override
                public void callback(Void aVoid) {
                    loadCatalogs(true);
                }
            });
        }
        else {
            statusLayout.onDataShow();
        }
    }

    /**
     * Selects the pending catalog if there is one; otherwise refreshSubTabs gets null and falls
     * back to the first page.
     */
    private void refreshCatalogList(@Nullable List<CatalogInfo> catalogList) {
        CatalogInfo currentCatalog = null;
        if (!TextUtils.isEmpty(pendingCatalogId)) {
            currentCatalog = CatalogInfo.justForCompare(tabId, pendingCatalogId);
            pendingCatalogId = null;
        }
        updateCatalogList(catalogList, currentCatalog);
    }

    /**
     * Results are not returned: CatalogsManager answers with the Refresh_Page or Fetch_Data_Failed
     * bus events handled above.
     */
    private void fetchCatalogList(boolean refresh) {
        if (refresh) {
            new CatalogsManager(tabId, tabName).fetchCatalogsList();
        }
        else {
            new CatalogsManager(tabId, tabName).fetchNetworkCatalogsList();
        }
    }

    /**
     * Resolves the tab for getTabMethod, then fetches its catalogs. With no brief or no tab id it
     * shows a data error when the network is connected and a network error otherwise; both retry
     * with a refresh load. On success tabName null becomes "" and the pager gets the tab id for
     * the events it posts.
     */
    private void fetchTabBrief(boolean refresh) {
        cancelTabBriefTask();
        Logger.i(TAG, "getTabIdAndGetCatalogList start...");
        tabBriefTask = TabBriefManager.getTabBrief(getTabMethod(), new ResultCallback11<TabBrief>() {
            @Override
            public void callback(TabBrief tabBrief) {
                Logger.i(TAG, "getTabIdAndGetCatalogList callback:" + tabBrief);
                if (tabBrief == null || StringUtils.isEmpty(tabBrief.getTabId())) {
                    ResultCallback11<Void> getCatalogListCallback = new ResultCallback11<Void>() {
                        @Override
                        public void callback(Void aVoid) {
                            loadCatalogs(true);
                        }
                    };
                    if (NetworkUtils2.isNetworkConn()) {
                        statusLayout.onDataError(getCatalogListCallback);
                    }
                    else {
                        statusLayout.onNetError(getCatalogListCallback);
                    }
                    return;
                }
                tabId = tabBrief.getTabId();
                tabName = tabBrief.getTabName();
                if (tabName == null) {
                    tabName = "";
                }
                tabPosition = TabBriefManager.indexOf(tabBrief);
                Logger.i(TAG, "getTabIdAndGetCatalogList callback and getCatalogList" + tabId);
                viewPager.setTabId(tabId);
                fetchCatalogList(refresh);
            }
        });
    }

    /**
     * Entry point for every load. While the status layout is detached it only sets needsRefresh;
     * the attach hook then reloads with refresh true, whatever flag was passed here.
     */
    private void loadCatalogs(boolean refresh) {
        if (!statusLayout.isAttachedToWindow()) {
            needsRefresh = true;
            Logger.w(TAG, "getCatalogList.isDetachedFromWindow");
            return;
        }
        statusLayout.onLoading();
        if (StringUtils.isEmpty(tabId)) {
            Logger.i(TAG, "getCatalogList no tabId");
            fetchTabBrief(refresh);
        }
        else {
            Logger.i(TAG, "getCatalogList tabId:" + tabId);
            viewPager.setTabId(tabId);
            fetchCatalogList(refresh);
        }
    }

    private void selectCatalog(String catalogId) {
        selectCatalogById(catalogId, true);
    }

    /**
     * Selects the first catalog whose id matches. When none matches, defaultselected true falls
     * back to page 0, and false leaves the selection unchanged.
     */
    private void selectCatalogById(String catalogId, boolean defaultselected) {
        for (int i = 0; i < catalogs.size(); i++) {
            if (StringUtils.isEqual(catalogs.get(i).getCatalogId(), catalogId)) {
                pagerAdapter.setCurrentItem(i);
                return;
            }
        }
        if (defaultselected) {
            pagerAdapter.setCurrentItem(0);
        }
    }

    private void cancelTabBriefTask() {
        if (tabBriefTask != null) {
            tabBriefTask.cancel();
            tabBriefTask = null;
        }
    }

    /**
     * Returns null until onCreateViewImpl has created the pager.
     */
    public Callback<AudioFloatBarView> getBottomFloatBarCallback() {
        return viewPager == null ? null : viewPager.createBottomFloatBarCallback();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pendingCatalogId that is already set is kept; only an empty one is filled from the
        // "catalogId" argument.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabId = bundle.getString("tab_id");
            tabName = bundle.getString("tab_name");
            if (StringUtils.isNotBlank(tabId)) {
                tabPosition = TabBriefManager.indexOf(tabId);
            }
            if (StringUtils.isEmpty(pendingCatalogId)) {
                pendingCatalogId = bundle.getString("catalogId");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recorded so sub-tab reselects right after creation can be ignored.
        viewCreatedTime = System.currentTimeMillis();
        subscriber.addAction("CatalogsManager_Fetch_Data_Failed");
        subscriber.addAction("CatalogsManager_Refresh_Page");
        subscriber.addAction("CatalogsManager_Jump_Page");
        subscriber.addAction(DELETE_CATALOG_ACTION);
        subscriber.addAction("event_action_tab_brief_refreshed");
        // Must stay paired with subscriber.unregister in onDestroyView.
        subscriber.register();
    }

    @Override
    public void loadData() {
        // Hook from LazyFragment; always a refresh load.
        loadCatalogs(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
            // getItem creates and caches the page fragment if it does not exist yet, so the hint
            // always reaches a fragment.
            Fragment currFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (currFragment != null) {
                currFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Forwards to each cached page fragment that implements CatalogVisibilityListener; pages not
     * yet created are skipped.
     */
    @Override
    public void tryHideHotDotWidget() {
        if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
            Collection<Fragment> fragments = pagerAdapter.fragmentCache.values();
            if (ListUtils.isNotEmpty(fragments)) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CatalogVisibilityListener) {
                        ((CatalogVisibilityListener) fragment).tryHideHotDotWidget();
                    }
                }
            }
        }
    }

    /**
     * Each page receives its CatalogInfo as a serializable argument under "catalog_info".
     */
    private Fragment newCatalogInfoFragment(CatalogInfo catalog) {
        final Fragment fragment = new CatalogInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("catalog_info", catalog);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPushMsgRefresh(int tabType, @NonNull String startTime, @NonNull String endTime,
            @NonNull String offlineMsgIds) {
        // Like tryHideHotDotWidget, this reaches only pages whose fragments are already cached.
        if (pagerAdapter != null && pagerAdapter.fragmentCache != null) {
            Collection<Fragment> fragments = pagerAdapter.fragmentCache.values();
            if (ListUtils.isNotEmpty(fragments)) {
                Logger.i(TAG, "onPushMsgRefresh with each fragment");
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CatalogVisibilityListener) {
                        ((CatalogVisibilityListener) fragment).onPushMsgRefresh(tabType, startTime, endTime,
                                offlineMsgIds);
                    }
                }
            }
        }
    }

    /**
     * 点击推送跳转指定目录
     *
     * @param catalogId
     *            目录ID
     */
    @Override
    public void onPushOpen(String tabId, final String catalogId) {
        Logger.i(TAG, "onPushOpen:" + catalogId);
        // With no catalogs yet, the id waits for the next list update. Otherwise selection runs
        // after 300 ms and falls back to the first page when the id is not found.
        if (catalogs.isEmpty()) {
            pendingCatalogId = catalogId;
            Logger.w(TAG, "onPushOpen showingCatalogList is empty");
            return;
        }
        catalogTask = ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                catalogTask = null;
                selectCatalog(catalogId);
            }
        }, 300);
    }

    @Override
    public void onTabReSelected() {
        if (!catalogs.isEmpty()) {
            // Delegates to the current page's fragment, creating it through getItem if needed.
            Fragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
            if (currentFragment instanceof FragmentPageObserver) {
                ((FragmentPageObserver) currentFragment).onTabReSelected();
            }
        }
    }

    /**
     * position must lie within catalogs, or get throws IndexOutOfBoundsException. It returns false
     * when that page's fragment has not been created yet.
     */
    public boolean isCurrentPageEmpty(int position) {
        CatalogInfo current = catalogs.get(position);
        if (current != null && pagerAdapter != null) {
            Fragment fragment = pagerAdapter.fragmentCache.get(current);
            if (fragment instanceof CatalogInfoFragment) {
                CatalogInfoFragment infoFragment = (CatalogInfoFragment) fragment;
                boolean isEmpty = infoFragment.isContentEmpty();
                Logger.i(TAG, "isCurrentPageEmpty : " + isEmpty);
                return isEmpty;
            }
        }
        return false;
    }

    /**
     * Pages come from the outer catalogs list, each CatalogInfo mapped to one cached fragment. It
     * links the sub-tab widget and the pager both ways: a sub-tab selection moves the pager, and a
     * page selection highlights the sub-tab.
     */
    public class CatalogPagerAdapter extends FragmentPagerAdapter
            implements SubTabListener, ViewPager.OnPageChangeListener {

        private ViewPager viewPager;

        private HwSubTabWidget subTabWidget;

        private FragmentManager fragmentManager;

        /**
         * Keyed by CatalogInfo equality and emptied on every refreshSubTabs.
         */
        private Map<CatalogInfo, Fragment> fragmentCache = new HashMap<>();

        private final long creationTime;

        public CatalogPagerAdapter(FragmentManager fm, HwSubTabWidget subTabWidget, ViewPager viewPager) {
            super(fm);
            creationTime = System.currentTimeMillis();
            this.fragmentManager = fm;
            this.subTabWidget = subTabWidget;
            this.viewPager = viewPager;
            viewPager.setAdapter(this);
            viewPager.addOnPageChangeListener(this);
        }

        /**
         * The order matters. Old fragments are removed first, then sub-tabs are rebuilt and the
         * pager notified, and the selection follows 300 ms later. For catalogs [A, B, C] and
         * currentInfo C the index is 2; a null or unknown currentInfo gives 0.
         */
        public void refreshSubTabs(CatalogInfo currentInfo) {
            Logger.i(TAG, "refreshSubTab:" + (currentInfo == null ? "null" : currentInfo.getCatalogId()));
            clearFragments();
            subTabWidget.removeAllSubTabs();
            for (int i = 0; i < catalogs.size(); i++) {
                CatalogInfo catalog = catalogs.get(i);
                SubTab subTab = subTabWidget.newSubTab(catalog.getCatalogName(), CatalogPagerAdapter.this, null);
                subTabWidget.addSubTab(subTab, false);
            }
            notifyDataSetChanged();
            int indexOf = currentInfo == null ? -1 : catalogs.indexOf(currentInfo);
            final int index = indexOf >= 0 ? indexOf : 0;
            tabTask = ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    tabTask = null;
                    setCurrentItem(index);
                }
            }, 300);
        }

        /**
         * Removes every cached fragment in one transaction and runs it at once so the pager cannot
         * reattach them. commitAllowingStateLoss lets this run even after state is saved.
         */
        public void clearFragments() {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentCache.values()) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            fragmentCache.clear();
        }

        @Override
        public int getCount() {
            return catalogs.size();
        }

        @Override
        public Fragment getItem(int position) {
            CatalogInfo catalog = catalogs.get(position);
            Fragment fragment = fragmentCache.get(catalog);
            if (fragment == null) {
                fragment = newCatalogInfoFragment(catalog);
                fragmentCache.put(catalog, fragment);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // The id is the adapter's creation time plus the position, for example creationTime +
            // 2 for the third page; FragmentPagerAdapter uses the id to tag and find page
            // fragments.
            return creationTime + position;
        }

        @Override
        public void onSubTabSelected(SubTab subTab, FragmentTransaction fragmentTransaction) {
            viewPager.setCurrentItem(subTab.getPosition());
        }

        @Override
        public void onSubTabUnselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(SubTab subTab, FragmentTransaction fragmentTransaction) {
            // Reselects within 200 ms of view creation are ignored; later ones are passed to that
            // page's CatalogInfoFragment.
            if (System.currentTimeMillis() - viewCreatedTime < 200) {
                return;
            }
            int position = subTab.getPosition();
            CatalogInfo catalog = catalogs.get(position);
            Fragment fragment = fragmentCache.get(catalog);
            if (fragment instanceof CatalogInfoFragment) {
                CatalogInfoFragment infoFragment = (CatalogInfoFragment) fragment;
                infoFragment.onTabReSelected();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Keeps the sub-tab indicator moving with the swipe.
            subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            Logger.d(TAG, "onPageSelected:" + position);
            subTabWidget.setSubTabSelected(position);
            // When setCurrentItem(2) caused this call, currentPosition is already 2 and the switch
            // was reported there, so only swipes are reported here. Either way currentPosition
            // returns to -1.
            if (position != currentPosition) {
                CatalogInfo nextCatalog = catalogs.get(position);
                reportCatalogSwitch(currentCatalog, nextCatalog);
                currentCatalog = nextCatalog;
            }
            currentPosition = -1;
            BaseCatalogListFragment.this.onPageChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        public void setCurrentItem(int position) {
            if (catalogs.isEmpty()) {
                Logger.w(TAG, "setCurrentItem showingCatalogList is empty!");
                return;
            }
            Logger.i(TAG, "setCurrentItem:" + position);
            // Out-of-range positions fall back to 0; selecting the sub-tab drives the pager
            // through onSubTabSelected.
            if (position < 0 || position >= getCount()) {
                position = 0;
            }
            currentPosition = position;
            subTabWidget.selectSubTab(subTabWidget.getSubTabAt(position));
            CatalogInfo nextCatalog = catalogs.get(position);
            reportCatalogSwitch(currentCatalog, nextCatalog);
            currentCatalog = nextCatalog;
        }
    }

    /**
     * Hook for subclasses, called after every page selection.
     */
    public void onPageChanged(int position) {
    }

    /**
     * Pager that also holds the measurements pages ask for: header and sub-tab heights, the
     * header's translation, and the bottom float bar.
     */
    public static class CatalogListViewPager extends ViewPager {
        /**
         * 50 dp converted to pixels once, when the class is loaded.
         */
        public static final int DEFAULT_HEIGHT = ResourceUtils.dp2Px(50.0F);

        private AudioFloatBarView bottomFloatBar;

        private String tabId;

        private View headerLayout;

        private int headerHeight;

        private int subTabHeight;

        public CatalogListViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public void setHeaderLayout(View headerLayout) {
            this.headerLayout = headerLayout;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        private Callback<AudioFloatBarView> createBottomFloatBarCallback() {
            return new Callback<AudioFloatBarView>() {
                @Override
                public void callback(@NonNull AudioFloatBarView view) {
                    // Stores the bar, then posts BOTTOM_FLOAT_BAR_CHANGED_ACTION with this tab id
                    // and a null catalog id.
                    bottomFloatBar = view;
                    postAction(BOTTOM_FLOAT_BAR_CHANGED_ACTION, null);
                }
            };
        }

        public int getBottomFloatBarHeight() {
            // Uses the bar's isShowing, while getBottomFloatBarHeightIfExist checks View
            // visibility instead; both return 0 with no bar.
            return bottomFloatBar != null && bottomFloatBar.isShowing() ? bottomFloatBar.getHeight() : 0;
        }

        /**
         * @return 底部悬浮条可见时的高度，否则为0
         */
        public int getBottomFloatBarHeightIfExist() {
            return bottomFloatBar != null && bottomFloatBar.getVisibility() == View.VISIBLE
                    ? bottomFloatBar.getHeight() : 0;
        }

        public int getKeepOutHeight() {
            if (headerLayout == null) {
                return 0;
            }
            // With the header at rest (translationY 0) both heights count, otherwise only the
            // sub-tab. For example, header 200 and sub-tab 48 give 248 at rest and 48 once the
            // header has moved.
            return headerLayout.getTranslationY() == 0 ? headerHeight + subTabHeight : subTabHeight;
        }

        public boolean isHeaderReset() {
            return headerLayout != null && headerLayout.getTranslationY() == 0;
        }

        public void setHeaderHeight(int height) {
            headerHeight = height;

        }

        public void setSubTabHeight(int height) {
            subTabHeight = height;
        }

        /**
         * The "tabId" extra is whatever setTabId last stored, which is null before a tab id is
         * known.
         */
        private void postAction(String action, String catalogId) {
            EventMessage eventMsg = new EventMessage();
            eventMsg.setAction(action);
            eventMsg.putExtra("tabId", tabId);
            eventMsg.putExtra("catalogId", catalogId);
            EventBus.getInstance().getPublisher().post(eventMsg);
        }
    }
}
