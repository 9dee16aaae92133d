/*
 * Drives a bottom tab bar on a ReadFragmentTabHost: it builds one indicator view per TabBean,
 * ordered by tabMethods and keyed by method in tabBeanMap, and restyles views as pressed or
 * unpressed when the selection changes. A network tab-brief request fills in tab ids and icon
 * URLs, then rebuilds or restyles the bar and passes the id to the current fragment. It also
 * toggles red-dot views by tab tag and reports each change of selected tab to MonitorBIAPI.
 * setFragmentTabHost must be called before building, clicking or red-dot updates, since those
 * paths dereference the host, mostly without a null check.
 */
package com.huawei.reader.content.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IAliService;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.ReadFragmentTabHost;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.http.bean.TabBrief;
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;
import com.huawei.reader.utils.img.VSImageView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.StringUtils;
import unnamed.TabBeanFactory;
import unnamed.ImageLoader;
import unnamed.ServiceLoader;
import unnamed.SpHelper;
import unnamed.PushMsgQueryCallback;
import unnamed.HttpCallback;
import unnamed.TouchClickListener;
import unnamed.UpdateChecker;
import unnamed.ListUtils;
import unnamed.TabIdAware;
import unnamed.NetworkUtils2;
import unnamed.CastUtils;
import unnamed.RedRemindStore;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.http.request.GetTabBriefReq;
import unnamed.TabBean;
import unnamed.FirstRunChecker;
import com.huawei.reader.hrwidget.view.RecommendKeysManager;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import unnamed.SearchRecommendTab;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.FontUtils;

public class TabUtilManage {
    /**
     * Guards initTabView so tabs are added to the host once; refreshTabs clears it after
     * clearAllTabs when the widget has no children, allowing a rebuild.
     */
    public boolean created = false;

    /**
     * Together with openMethodId, asks processTabBriefs to switch to the tab whose brief id equals
     * openMethodId; cleared after the first match.
     */
    public boolean openIn = false;

    public boolean updated = false;

    /**
     * Defines tab order: position i in the widget maps to tabMethods[i], which is the key into
     * tabBeanMap.
     */
    public String[] tabMethods = FirstRunChecker.getTabMethods();

    /**
     * Replaced by TabBeanFactory's map in initData, so this initial empty map is never used after
     * construction.
     */
    public HashMap<String, TabBean> tabBeanMap = new HashMap<>();

    public LayoutInflater layoutInflater;

    public String currentMethod;

    public String openMethodId;

    /**
     * The method last reported as the selected tab; it becomes the "from" side of the next click
     * report, and stays null until the first report.
     */
    public String previousMethod = null;

    /**
     * Bound to the main looper in initData; holds the deferred clickTab retry, and removeMessage
     * clears it.
     */
    public Handler handler;

    /**
     * The method whose red dot is currently shown, so showRedRemind can hide it before showing
     * another.
     */
    public String redRemindMethod = null;

    public RecommendKeysManager recommendKeysManager;

    public ReadFragmentTabHost fragmentTabHost;

    public GetTabBriefReq tabBriefRequest;

    /**
     * Field initializers run before the constructor body, so this listener already holds this
     * instance when initData runs.
     */
    public TouchClickListener tabTouchListener = new TabReselectListener(this);

    public Context context;

    public TabUtilManage(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        // Runs after field initialization, so the handler and the factory bean map replace their
        // defaults.
        initData();
    }

    /**
     * Static accessors let TabReselectListener, TabBriefRefreshCallback and the inner callback
     * reach this instance's state.
     */
    public static String getCurrentMethod(TabUtilManage manage) {
        return manage.currentMethod;
    }

    public static String setRedRemindMethod(TabUtilManage manage, String method) {
        manage.redRemindMethod = method;
        return method;
    }

    public static void handleTabBriefs(TabUtilManage manage, List<TabBrief> list) {
        manage.processTabBriefs(list);
    }

    public static ReadFragmentTabHost getFragmentTabHost(TabUtilManage manage) {
        return manage.fragmentTabHost;
    }

    public static boolean isCreated(TabUtilManage manage) {
        return manage.created;
    }

    /**
     * Only the first picture item is checked; a list whose first entry lacks a URL counts as
     * invalid even if later entries have one.
     */
    private boolean hasValidPicture(List<PictureItem> list) {
        if (ListUtils.isEmpty(list) || list.get(0) == null || StringUtils.isBlank(list.get(0).fetchFirstUrl())) {
            Logger.w("Launch_Main_TabUtilManage", "checkPictureItem list or list.url is null");
            return false;
        }
        return true;
    }

    /**
     * Query result type 1 marks the "Sound" tab and type 2 marks "Bookstore"; other types only
     * log. Unlike showRedRemind, this path does not hide a previously shown dot.
     */
    private void queryRedRemind() {
        RedRemindStore.queryPushMsg(new PushMsgQueryCallback() {
            @Override
            public void onQuerySuccess(int type, @NonNull String str, String str2, @NonNull String str3, @NonNull String str4) {
                Logger.i("Launch_Main_TabUtilManage", "showRedRemind onQuerySuccess");
                if (type == 1) {
                    redRemindMethod = "Sound";
                    updateRedRemind("Sound", true);
                } else if (type != 2) {
                    Logger.w("Launch_Main_TabUtilManage", "type not support");
                } else {
                    redRemindMethod = "Bookstore";
                    updateRedRemind("Bookstore", true);
                }
            }

            @Override
            public void onQueryFail() {
                Logger.e("Launch_Main_TabUtilManage", "showRedRemind onQueryFail");
            }
        });
    }

    /**
     * Hands the current tab's id and name to its fragment. This happens only when a bean exists
     * and the fragment implements TabIdAware.
     */
    private void syncFragmentTabId() {
        Fragment methodFragment = fragmentTabHost.getMethodFragment(currentMethod);
        TabBean tabBean = tabBeanMap.get(currentMethod);
        if (tabBean != null && (methodFragment instanceof TabIdAware)) {
            ((TabIdAware) methodFragment).setTabId(tabBean.getTabId(), ResourceUtils.getString(tabBean.getNativeName()));
        }
    }

    /**
     * Example: if briefs arrive before any tab view exists, the child count is 0 and created is
     * false, so initTabView builds the bar; once tabs exist, only their styling is refreshed.
     */
    private void refreshTabs() {
        int tabCount = this.fragmentTabHost.getTabWidget().getChildCount();
        Logger.i("Launch_Main_TabUtilManage", "Size:" + tabCount);
        if (tabCount == 0) {
            if (this.created) {
                this.fragmentTabHost.clearAllTabs();
                this.created = false;
            }
            initTabView();
            return;
        }
        refreshTabView();
    }

    /**
     * Local drawables are set as image, placeholder and failure image first, so a network load for
     * types 2 and 3 falls back to the resource. Type 1 shows text and image, 2 shows text and a
     * URL image, 3 shows only the URL image, and 4 shows only text. Other types keep the current
     * visibility.
     */
    private void applyUnpressedState(View tabView, TabBean tabBean) {
        TextView textView = (TextView) tabView.findViewById(R.id.view_tab_main_text);
        FontUtils.setHwChineseMediumFonts(textView);
        textView.setText(tabBean.getNativeName());
        textView.setTextColor(tabBean.getUnpressedColor());
        VSImageView vsImageView = (VSImageView) tabView.findViewById(R.id.view_tab_main_image);
        vsImageView.setImageDrawable(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        vsImageView.setPlaceholderImage(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        vsImageView.setFailureImage(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        int tabType = tabBean.getType();
        if (tabType != 1) {
            if (tabType != 2) {
                if (tabType != 3) {
                    if (tabType == 4) {
                        Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is text");
                        textView.setVisibility(View.VISIBLE);
                        vsImageView.setVisibility(View.GONE);
                    }
                } else {
                    Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is icon");
                    ImageLoader.loadImage(context, vsImageView, tabBean.getUnpressedUrl());
                    textView.setVisibility(View.GONE);
                    vsImageView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is network");
                ImageLoader.loadImage(context, vsImageView, tabBean.getUnpressedUrl());
                textView.setVisibility(View.VISIBLE);
                vsImageView.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is native");
            textView.setVisibility(View.VISIBLE);
            vsImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The view is inflated with no parent because the tab host attaches it as the indicator.
     */
    private View createTabView(TabBean bean) {
        View tabView = layoutInflater.inflate(R.layout.content_view_tab_main, null);
        if (StringUtils.isEqual(bean.getMethod(), "My") && UpdateChecker.getInstance().hasUpdate()) {
            ViewUtils.setVisibility(tabView.findViewById(R.id.view_tab_main_red_remind), true);
        }
        applyUnpressedState(tabView, bean);
        // The method tag is what TabReselectListener and updateRedRemind compare against to
        // identify this tab.
        tabView.setTag(bean.getMethod());
        tabView.setOnTouchListener(this.tabTouchListener);
        return tabView;
    }

    /**
     * The styled bean comes from tabMethods[position], not from method; method is only used for
     * the deferred retry. Positions at or beyond tabMethods.length are ignored.
     */
    private void updateTabState(int position, String method, boolean isPressed) {
        if (position < this.tabMethods.length) {
            View childTabViewAt = this.fragmentTabHost.getTabWidget().getChildAt(position);
            if (childTabViewAt == null) {
                // The tab view is not laid out yet; retry the click later on the main thread.
                if (isPressed) {
                    // Clearing first keeps at most one pending retry. The retried clickTab lands
                    // here again while the view is still missing, so retries repeat on the main
                    // thread until the view exists.
                    this.handler.removeCallbacksAndMessages(null);
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TabUtilManage.this.clickTab(method);
                        }
                    });
                }
                Logger.w("Launch_Main_TabUtilManage", "update tab state error: tabView is null");
                return;
            }
            if (isPressed) {
                applyPressedState(childTabViewAt, this.tabBeanMap.get(this.tabMethods[position]));
            } else {
                applyUnpressedState(childTabViewAt, this.tabBeanMap.get(this.tabMethods[position]));
            }
        }
    }

    /**
     * Unlike applyUnpressedState, type 1 has no branch here, so native and unknown types keep
     * their current visibility.
     */
    private void applyPressedState(View pressedTabView, TabBean tabBean) {
        TextView textView = (TextView) pressedTabView.findViewById(R.id.view_tab_main_text);
        FontUtils.setHwChineseMediumFonts(textView);
        textView.setText(tabBean.getNativeName());
        textView.setTextColor(tabBean.getPressedColor());
        VSImageView vsImageView = (VSImageView) pressedTabView.findViewById(R.id.view_tab_main_image);
        vsImageView.setImageDrawable(ResourceUtils.getDrawable(tabBean.getPressedRes()));
        vsImageView.setPlaceholderImage(this.context.getResources().getDrawable(tabBean.getPressedRes()));
        vsImageView.setFailureImage(this.context.getResources().getDrawable(tabBean.getPressedRes()));
        int tabType = tabBean.getType();
        if (tabType != 2) {
            if (tabType != 3) {
                if (tabType == 4) {
                    Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is text");
                    textView.setVisibility(View.VISIBLE);
                    vsImageView.setVisibility(View.GONE);
                }
            } else {
                Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is icon");
                ImageLoader.loadImage(this.context, vsImageView, tabBean.getPressedUrl());
                textView.setVisibility(View.GONE);
                vsImageView.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.i("Launch_Main_TabUtilManage", "pressedTabView type is network");
            ImageLoader.loadImage(this.context, vsImageView, tabBean.getPressedUrl());
            textView.setVisibility(View.VISIBLE);
            vsImageView.setVisibility(View.VISIBLE);
        }
        // Report a page click only when the selected tab actually changes.
        if (!StringUtils.isEqual(this.previousMethod, tabBean.getMethod()) && StringUtils.isNotBlank(tabBean.getTabId())) {
            V023Event v023Event = new V023Event();
            v023Event.setFromType("0");
            // On the first selection previousMethod is null; HashMap.get(null) finds no bean, so
            // the "from" fields stay unset.
            TabBean fromTabBean = this.tabBeanMap.get(this.previousMethod);
            if (fromTabBean != null) {
                v023Event.setFromID(fromTabBean.getTabId());
                int i = 0;
                while (true) {
                    String[] methods = this.tabMethods;
                    if (i < methods.length) {
                        if (this.previousMethod.equals(methods[i])) {
                            // Positions are reported 1-based: a previous tab at index 0 and a new
                            // tab at index 2 give fromTabPos "1" and toTabPos "3".
                            v023Event.setFromTabPos(String.valueOf(i + 1));
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                v023Event.setFromTabID(fromTabBean.getTabId());
            }
            v023Event.setToType("0");
            v023Event.setToID(tabBean.getTabId());
            v023Event.setToTabID(tabBean.getTabId());
            if (StringUtils.isNotEmpty(tabBean.getMethod())) {
                int i2 = 0;
                while (true) {
                    String[] methods = this.tabMethods;
                    if (i2 >= methods.length) {
                        break;
                    } else if (tabBean.getMethod().equals(methods[i2])) {
                        v023Event.setToTabPos(String.valueOf(i2 + 1));
                        break;
                    } else {
                        i2++;
                    }
                }
            }
            MonitorBIAPI.onReportV023PageClick(v023Event);
            // Updated only when a report is sent, so a tab without a tab id never becomes the
            // previous tab.
            this.previousMethod = tabBean.getMethod();
        }
    }

    /**
     * Any non-blank display type forces type 2, which shows text plus a URL image. A URL is
     * overwritten only when its first picture item has one; otherwise the earlier URL stays.
     */
    private void fillTabIcons(TabBean tabBean, TabBrief tabBrief) {
        if (!StringUtils.isBlank(tabBrief.getDisplayType())) {
            tabBean.setType(2);
            if (hasValidPicture(tabBrief.getPressedIcon())) {
                tabBean.setPressedUrl(tabBrief.getPressedIcon().get(0).fetchFirstUrl());
            }
            if (hasValidPicture(tabBrief.getUnpressedIcon())) {
                tabBean.setUnpressedUrl(tabBrief.getUnpressedIcon().get(0).fetchFirstUrl());
            }
        }
    }

    private void initData() {
        this.handler = new Handler(Looper.getMainLooper());
        this.tabBeanMap = TabBeanFactory.getTabBeanMap();
        Logger.i("Launch_Main_TabUtilManage", "init");
    }

    /**
     * The old tab is unstyled using currentMethod before setCurrentMethod overwrites it; a null
     * method falls back to the home tab. Positions come from getCurrentTabPosition, so unknown
     * methods still resolve to a position.
     */
    public void clickTab(String method) {
        String targetMethod;
        updateTabState(getCurrentTabPosition(), this.currentMethod, false);
        if (method == null) {
            Logger.i("Launch_Main_TabUtilManage", "clickTab:method is null, set method is " + FirstRunChecker.getInstance().getHomeTab());
            targetMethod = FirstRunChecker.getInstance().getHomeTab();
        } else {
            targetMethod = method;
        }
        updateTabState(getCurrentTabPosition(targetMethod), targetMethod, true);
        setCurrentMethod(targetMethod);
        IAliService iAliService = ServiceLoader.getService(IAliService.class);
        if (iAliService != null) {
            iAliService.onHomeTabChange(CastUtils.cast(this.context, Activity.class));
        }
    }

    public int getCurrentTabPosition() {
        return getCurrentTabPosition(this.currentMethod);
    }

    public String getCurrentTabTag() {
        return this.currentMethod;
    }

    public String getHomeTab() {
        return FirstRunChecker.getInstance().getHomeTab();
    }

    /**
     * Scans positions 0 to tabBeanMap.size()-1 through getTabBean and returns the first bean's
     * method whose id matches; null when none match.
     */
    public String getMethodForTabID(String tabID) {
        if (!StringUtils.isBlank(tabID)) {
            for (int i = 0; i < this.tabBeanMap.size(); i++) {
                TabBean bean = getTabBean(i);
                if (bean != null && StringUtils.isEqual(bean.getTabId(), tabID)) {
                    return bean.getMethod();
                }
            }
            return null;
        }
        Logger.w("Launch_Main_TabUtilManage", "getMethodForTabID tabId is null");
        return null;
    }

    /**
     * Returns null when the position is past either the map size or tabMethods, or when the method
     * at that position has no bean.
     */
    public TabBean getTabBean(int position) {
        if (position >= this.tabBeanMap.size() || position >= this.tabMethods.length) {
            return null;
        }
        return this.tabBeanMap.get(this.tabMethods[position]);
    }

    public String getTabIdForMethod(String method) {
        if (StringUtils.isBlank(method)) {
            Logger.w("Launch_Main_TabUtilManage", "getTabIdForMethod method is null");
            return null;
        }
        TabBean tabBean = this.tabBeanMap.get(method);
        if (tabBean != null) {
            return tabBean.getTabId();
        }
        return null;
    }

    /**
     * Builds tab views once, in tabMethods order, pressing the one for currentMethod. Each spec's
     * tag is the method, which setCurrentTabByTag relies on. queryRedRemind runs on every call,
     * even when the tabs already exist.
     */
    @SuppressLint({"LongLogTag"})
    public void initTabView() {
        if (this.fragmentTabHost == null) {
            Logger.e("Launch_Main_TabUtilManage", "fragmentTabHost is null");
            return;
        }
        if (!this.created) {
            this.created = true;
            for (int i = 0; i < this.tabBeanMap.size(); i++) {
                TabBean tabBean = getTabBean(i);
                if (tabBean != null) {
                    View tabView = createTabView(tabBean);
                    if (StringUtils.isEqual(tabBean.getMethod(), this.currentMethod)) {
                        applyPressedState(tabView, tabBean);
                    }
                    this.fragmentTabHost.addTab(this.fragmentTabHost.newTabSpec(tabBean.getMethod()).setIndicator(tabView), tabBean.getFragment(), tabBean.getBundle());
                }
            }
            // Read only through isUpdate.
            this.updated = true;
        }
        queryRedRemind();
    }

    public boolean isCreate() {
        return this.created;
    }

    public boolean isHaveMethod(String method) {
        return Arrays.asList(this.tabMethods).contains(method);
    }

    public boolean isUpdate() {
        return this.updated;
    }

    /**
     * Restyles views in place without re-adding tabs, mapping widget child i to tabMethods[i]
     * through getTabBean.
     */
    public void refreshTabView() {
        int tabCount = this.fragmentTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < tabCount; i++) {
            TabBean tabBean = getTabBean(i);
            if (tabBean != null) {
                View childTabViewAt = this.fragmentTabHost.getTabWidget().getChildTabViewAt(i);
                if (tabBean.getMethod().equals(this.currentMethod)) {
                    applyPressedState(childTabViewAt, tabBean);
                } else {
                    applyUnpressedState(childTabViewAt, tabBean);
                }
            }
        }
    }

    public void removeMessage() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void requestTabData(boolean checkExpired) {
        // Each request gets a new callback carrying the same checkExpired flag. The reference is
        // kept in tabBriefRequest, which this class does not read again.
        this.tabBriefRequest = new GetTabBriefReq(new TabBriefRefreshCallback(this, checkExpired));
        this.tabBriefRequest.getTabBriefAsync(checkExpired);
    }

    public void setCreate(boolean created) {
        this.created = created;
    }

    /**
     * Requires fragmentTabHost to be set. The recommend-keys manager is told only when the newly
     * selected fragment is a SearchRecommendTab.
     */
    public void setCurrentMethod(String url) {
        this.currentMethod = url;
        this.fragmentTabHost.setCurrentTabByTag(url);
        RecommendKeysManager searchRecommendKeysManager = this.recommendKeysManager;
        if (searchRecommendKeysManager != null) {
            Fragment methodFragment = this.fragmentTabHost.getMethodFragment(url);
            if (methodFragment instanceof SearchRecommendTab) {
                searchRecommendKeysManager.onTabChanged();
            }
        }
    }

    /**
     * Moves the host to the stored position, then runs clickTab so styling, analytics and the
     * service callback follow.
     */
    public void setCurrentTab() {
        if (this.fragmentTabHost == null) {
            Logger.e("Launch_Main_TabUtilManage", "fragmentTabHost is null");
            return;
        }
        int currentTab = getCurrentTabPosition();
        this.fragmentTabHost.setCurrentTab(currentTab);
        clickTab(this.currentMethod);
    }

    /**
     * Returns this so it can be chained right after construction.
     */
    public TabUtilManage setFragmentTabHost(ReadFragmentTabHost readFragmentTabHost) {
        this.fragmentTabHost = readFragmentTabHost;
        return this;
    }

    public void setOpenIn(boolean openIn) {
        this.openIn = openIn;
    }

    public void setOpenMethodID(String openMethodId) {
        this.openMethodId = openMethodId;
    }

    public void setRecommendKeysManager(RecommendKeysManager searchRecommendKeysManager) {
        this.recommendKeysManager = searchRecommendKeysManager;
    }

    /**
     * Example: with the dot on "Sound", type 2 hides Sound and shows Bookstore. An unsupported
     * type hides the old dot and sets redRemindMethod to null, so the following show call only
     * logs.
     */
    public void showRedRemind(int type) {
        Logger.i("Launch_Main_TabUtilManage", "showRedRemind");
        String method = null;
        if (type == 1) {
            method = "Sound";
        } else if (type != 2) {
            Logger.w("Launch_Main_TabUtilManage", "type not support");
        } else {
            method = "Bookstore";
        }
        updateRedRemind(this.redRemindMethod, false);
        this.redRemindMethod = method;
        updateRedRemind(this.redRemindMethod, true);
    }

    /**
     * Matches widget children by their String tag, the method set in createTabView; a blank method
     * only logs.
     */
    public void updateRedRemind(String method, boolean isShow) {
        Logger.d("Launch_Main_TabUtilManage", "updateRedRemind() called with: method = [" + method + "], isShow = [" + isShow + "]");
        if (StringUtils.isNotBlank(method)) {
            int tabCount = this.fragmentTabHost.getTabWidget().getTabCount();
            for (int i = 0; i < tabCount; i++) {
                View childAt = this.fragmentTabHost.getTabWidget().getChildAt(i);
                if (childAt != null && (childAt.getTag() instanceof String) && StringUtils.isEqual(method, (String) childAt.getTag())) {
                    Logger.i("Launch_Main_TabUtilManage", "updateRedRemind: method" + method);
                    ViewUtils.setVisibility(childAt.findViewById(R.id.view_tab_main_red_remind), isShow);
                }
            }
            return;
        }
        Logger.w("Launch_Main_TabUtilManage", "update red remind error: method is null");
    }

    /**
     * Silently ignores blank or unknown methods.
     */
    public void updateTabBeanBundle(String method, String bundleKey, boolean bundleValue) {
        if (StringUtils.isNotBlank(method) && this.tabBeanMap.containsKey(method)) {
            this.tabBeanMap.get(method).setBundleBoolean(bundleKey, bundleValue);
        }
    }

    /**
     * Writes the position to the "launch_sp" preferences under TAB_CURRENT_POSITION; this class
     * never reads it back.
     */
    public void updateTabPosition(String position) {
        SpHelper.put("launch_sp", "TAB_CURRENT_POSITION", position);
    }

    /**
     * Null entries are skipped. An entry with an empty method ends the whole pass, so later
     * entries are not applied and neither refreshTabs nor syncFragmentTabId runs.
     */
    private void processTabBriefs(List<TabBrief> list) {
        for (TabBrief tabBrief : list) {
            if (tabBrief != null) {
                String method = tabBrief.getMethod();
                if (StringUtils.isEmpty(method)) {
                    Logger.e("Launch_Main_TabUtilManage", "method is null");
                    return;
                }
                TabBean tabBean = this.tabBeanMap.get(method);
                // Category and Ranking ids are saved to preferences even when no local bean exists
                // for that method.
                if (method.equals("Category")) {
                    SpHelper.put("method_category_tabId", tabBrief.getTabId());
                } else if (method.equals("Ranking")) {
                    SpHelper.put("method_rankingId_tabId", tabBrief.getTabId());
                } else {
                    Logger.w("Launch_Main_TabUtilManage", "method is error");
                }
                if (tabBean != null) {
                    fillTabIcons(tabBean, tabBrief);
                    if (!StringUtils.isBlank(tabBrief.getTabId())) {
                        // Switch to the tab requested on launch once its id is known.
                        if (this.openIn && StringUtils.isNotBlank(this.openMethodId) && StringUtils.isEqual(this.openMethodId, tabBrief.getTabId())) {
                            this.currentMethod = tabBean.getMethod();
                            this.fragmentTabHost.setCurrentTabByTag(this.currentMethod);
                            this.openIn = false;
                        }
                        // Writing the id and name into the bean's bundle lets fragments created
                        // from these beans later receive them.
                        tabBean.setTabId(tabBrief.getTabId());
                        tabBean.setBundleString("tab_id", tabBean.getTabId());
                        tabBean.setBundleString("tab_name", ResourceUtils.getString(tabBean.getNativeName()));
                    }
                }
            }
        }
        // Runs after all briefs are applied, so the bar is built or restyled with the new icons
        // and the current fragment then gets its tab id.
        refreshTabs();
        syncFragmentTabId();
    }

    /**
     * Both paths act only while no tabs are built. They build the default bar from local beans,
     * and on a connected network retry once, when the code is 900013 (expired cache) or -1, with
     * expiry checking off. Because initTabView already set created, a failure of that retry does
     * not retry again.
     */
    public abstract class TabBriefCallback implements HttpCallback<GetTabBriefEvent, GetTabBriefResp> {
        public TabBriefCallback() {
        }

        @Override
        public void onError(GetTabBriefEvent event, String errorCode, String errorMsg) {
            Logger.e("Launch_Main_TabUtilManage", "GetTabBrief error, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            if (!isCreate()) {
                initTabView();
                if (NetworkUtils2.isNetworkConn() && (String.valueOf(900013).equals(errorCode) || "-1".equals(errorCode))) {
                    requestTabData(false);
                    // Sets the host's update flag alongside the retry.
                    TabUtilManage.getFragmentTabHost(TabUtilManage.this).setUpdate(true);
                }
            }
        }
    }

    // Falls back to the home tab, then to position 2, when the method is unknown.
    public int getCurrentTabPosition(String currentMethod) {
        List<String> asList = Arrays.asList(this.tabMethods);
        int indexOf = asList.indexOf(currentMethod);
        if (indexOf < 0) {
            indexOf = asList.indexOf(getHomeTab());
        }
        // Example: with an unknown method and a home tab not in tabMethods, both lookups give -1
        // and 2 is returned; updateTabState ignores positions at or past tabMethods.length.
        return indexOf < 0 ? 2 : indexOf;
    }

    /**
     * Same as setCurrentTab() but for the given method instead of currentMethod.
     */
    public void setCurrentTab(String currentMethod) {
        if (this.fragmentTabHost == null) {
            Logger.e("Launch_Main_TabUtilManage", "fragmentTabHost is null");
            return;
        }
        int currentTab = getCurrentTabPosition(currentMethod);
        this.fragmentTabHost.setCurrentTab(currentTab);
        clickTab(currentMethod);
    }

    /**
     * Unlike the boolean overload, a blank key or value is ignored.
     */
    public void updateTabBeanBundle(String method, String bundleKey, String bundleValue) {
        if (StringUtils.isNotBlank(method) && this.tabBeanMap.containsKey(method)) {
            TabBean tabBean = this.tabBeanMap.get(method);
            if (StringUtils.isNotBlank(bundleKey) && StringUtils.isNotBlank(bundleValue)) {
                tabBean.setBundleString(bundleKey, bundleValue);
            }
        }
    }
}
