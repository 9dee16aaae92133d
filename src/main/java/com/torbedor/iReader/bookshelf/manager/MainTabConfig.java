/*
 * Defines the bottom navigation tabs of the main screen and builds the fragment shown behind each
 * one. The app mode (healthy, free or pay) selects one of four preset arrays of five TabDefinition
 * entries. getBookStoreTabs turns that array into TabItem objects and caches them in sTabs,
 * swapping in an operator-configured tab at position 2 or 3 when one is present. makeFragment
 * reads the mode again and uses the matching preset together with the cached sTabs entry to build
 * the page. resetConfig clears the operator configuration and restores the default items in sTabs,
 * while static fields hold the current and target tab positions.
 */
package com.torbedor.iReader.bookshelf.manager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.core.serializedEpub.bean.NaviItem;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.BookLibraryFragment;
import com.torbedor.iReader.ui.fragment.MineFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.FreeModeController;
import unnamed.MainPageData;
import unnamed.MinePresenter;
import unnamed.NavigationTabManager;
import unnamed.PageRouter;

/**
 * Tab配置类
 */
public class MainTabConfig {

    public static final String TAG = "Tab__MainTabConfig";

    // ===== 导航索引 =====
    public static final int NAVI_BOOKSHELF = 0; //书架
    public static final int NAVI_BOOKSTORE = 1; //书城
    public static final int NAVI_FREE = 2;      //免费
    public static final int NAVI_CATEGORY = 3;  //分类
    public static final int NAVI_MINE = 4;      //我
    /**
     * The listen tab reuses the free or category slot index: it is 2 when it sits in the third
     * slot and 3 when it is the pay-mode fourth tab.
     */
    public static final int NAVI_LISTEN = NAVI_FREE;
    public static final int NAVI_LISTEN_PAY = NAVI_CATEGORY;
    /**
     * In pay mode the third and fourth slots carry operator-configurable tabs. These aliases name
     * those slots for the sensor id and config checks.
     */
    public static final int NAVI_TAB_3_PAY = NAVI_FREE;
    public static final int NAVI_TAB_4_PAY = NAVI_CATEGORY;

    public static final int DEFAULT_POSITION = 0;
    /**
     * Not final, yet used as the upper bound in makeFragment. It must not exceed the length of the
     * preset arrays, which is 5 in every mode.
     */
    public static int NAVI_INDEX_NUM = 5;
    public static final int INIT = -1;

    // ===== 状态变量 =====
    public static boolean sRefresh;
    /**
     * Cached tab list, filled lazily by getBookStoreTabs and replaced by getBookStoreTabs2 or
     * setsTabs. Null means not built yet.
     */
    public static List<TabItem> sTabs;
    /**
     * Read by isInBookShelf, isInBookStore and isInMine. It is separate from sPositionRealTime,
     * which getCurrentTabIndex and getCurrentTabText read.
     */
    public static int sPosition = INIT;
    public static int sPositionRealTime = INIT;
    /**
     * In-memory operator config JSON for the third slot (sConfig) and the fourth slot (sConfig2).
     * When one of them is empty, tryCreateConfigTab falls back to the value kept in MainPageData.
     */
    public static String sConfig;
    public static String sConfig2;
    /**
     * Pending jump target. INIT (-1) means no jump, and setTargetPosition keeps the value within
     * -1..NAVI_MINE.
     */
    public static int sTargetPosition = INIT;
    public static final String KEY_TARGET = "target";

    // ===== 特性开关 =====
    public static boolean isNewsTab = PluginRely.provideLightGlance() != null ? PluginRely.provideLightGlance().isEnabled() : false;

    // ===== App模式定义 =====
    public enum AppMode {
        PAY_MODE,
        FREE_MODE,
        HEALTHY_MODE
    }

    // ===== Tab类型定义 =====
    public enum TabType {
        BOOKSHELF,
        BOOKSTORE,
        FREE,
        LISTEN,
        CATEGORY,
        NEWS,
        MINE,
        VIP,
        CONFIG
    }

    // ===================== Tab配置预设类 =====================

    /**
     * Tab配置定义
     */
    public static class TabDefinition {
        public TabType type;
        public int icon;
        public int name;
        public String desc;
        /**
         * Navigation index given to TabItem.type. In every preset array below, it equals the tab's
         * position in that array.
         */
        public int id;
        public String url;
        public boolean configurable; // 是否支持运营配置
        public String showText;

        public TabDefinition(TabType type, int icon, int name, String desc, int id,
                      String url, boolean configurable, String showText) {
            this.type = type;
            this.icon = icon;
            this.name = name;
            this.desc = desc;
            this.id = id;
            this.url = url;
            this.configurable = configurable;
            this.showText = showText;
        }
    }

    /**
     * 预设Tab配置
     */
    public static class TabPresets {

        // ===== 单个Tab配置 =====
        public static TabDefinition bookshelfTab() {
            return new TabDefinition(
                TabType.BOOKSHELF, R.drawable.main_tab_icon_bookshelf_selector, R.string.tab_bookshelf,
                "bookshelf_button", NAVI_BOOKSHELF, null, false, "书架"
            );
        }
        public static TabDefinition bookstoreTab() {
            return new TabDefinition(
                TabType.BOOKSTORE, R.drawable.main_tab_icon_bookstore_selector, R.string.tab_bookstore,
                "bookstore_button", NAVI_BOOKSTORE, null, false, "书城"
            );
        }
        public static TabDefinition freeTab() {
            return new TabDefinition(
                TabType.FREE, R.drawable.main_tab_icon_free_selector, R.string.tab_free,
                "free_button", NAVI_FREE, URL.URL_ONLINE_FREE + "&style=1", true, "免费"
            );
        }
        /**
         * The pay-mode listen tab is configurable and takes index 3. The free and healthy variant
         * is fixed and takes index 2.
         */
        public static TabDefinition listenTab(boolean configurable) {
            return new TabDefinition(
                TabType.LISTEN, R.drawable.main_tab_icon_listen_selector, R.string.tab_listen,
                "listen_button", configurable ? NAVI_LISTEN_PAY : NAVI_LISTEN, URL.URL_ONLINE_LISTEN + "&style=1", configurable, "听书"
            );
        }
        public static TabDefinition mineTab() {
            return new TabDefinition(
                TabType.MINE, R.drawable.main_tab_icon_mine_selector, R.string.tab_me,
                "mine_button", NAVI_MINE, null, false, "我的"
            );
        }
        /**
         * Same type and id as bookstoreTab, with a free-mode label resource. getCurrentTabText
         * uses that resource to report "免费书城".
         */
        public static TabDefinition freeBookstoreTab() {
            return new TabDefinition(
                TabType.BOOKSTORE, R.drawable.main_tab_icon_bookstore_selector, R.string.tab_bookstore_freemode,
                "bookstore_button", NAVI_BOOKSTORE, null, false, "免费书城"
            );
        }
        public static TabDefinition categoryTab() {
            return new TabDefinition(
                TabType.CATEGORY, R.drawable.main_tab_icon_category_selector, R.string.tab_category,
                "category_button", NAVI_CATEGORY, URL.URL_ONLINE_CATEGORY, false, "分类"
            );
        }
        /**
         * The news tab takes the category index 3, because it replaces the category tab in the
         * free-mode news preset.
         */
        public static TabDefinition newsTab() {
            return new TabDefinition(
                TabType.NEWS, R.drawable.main_tab_icon_news_selector, R.string.tab_news,
                "news_button", NAVI_CATEGORY, URL.URL_NEWS, false, "热点资讯"
            );
        }

        // ===== Tab配置数组 =====
        public static final TabDefinition[] payModeTabs = {
            bookshelfTab(), bookstoreTab(), freeTab(), listenTab(true), mineTab()
        };
        /**
         * Each array has exactly five entries. Only payModeTabs holds configurable entries (free
         * at 2, listen at 3), so operator tabs are possible only in pay mode.
         */
        public static final TabDefinition[] freeModeTabs = {
            bookshelfTab(), freeBookstoreTab(), listenTab(false), categoryTab(), mineTab()
        };
        public static final TabDefinition[] freeModeNewsTabs = {
            bookshelfTab(), freeBookstoreTab(), listenTab(false), newsTab(), mineTab()
        };
        public static final TabDefinition[] healthyModeTabs = {
            bookshelfTab(), bookstoreTab(), listenTab(false), categoryTab(), mineTab()
        };

        /**
         * Returns the shared static arrays themselves, so the index-by-position lookups in
         * makeFragment see the same definitions that were used to build sTabs. Mode must be
         * non-null, because switching on a null enum throws.
         */
        public static TabDefinition[] getConfigsByMode(AppMode mode) {
            switch (mode) {
                case PAY_MODE:
                    LOG.D(TAG, "【配置获取】付费模式");
                    return payModeTabs;
                case FREE_MODE:
                    // isNewsTab is fixed when the class loads, so the free-mode preset does not
                    // change while the process runs.
                    if (isNewsTab()) {
                        LOG.D(TAG, "【配置获取】免费模式 - 热点资讯");
                        return freeModeNewsTabs;
                    }
                    LOG.D(TAG, "【配置获取】免费模式 - 分类");
                    return freeModeTabs;
                case HEALTHY_MODE:
                    LOG.D(TAG, "【配置获取】健康模式");
                    return healthyModeTabs;
                default:
                    LOG.D(TAG, "【配置获取】默认使用免费模式");
                    return freeModeTabs;
            }
        }
    }

    // ===================== 主方法 =====================

    /**
     * 获取当前App模式
     */
    public static AppMode getCurrentAppMode() {
        // Healthy mode is checked first, so it wins even when free mode is also on. Pay mode is
        // the remaining case.
        if (HWRely.isHealthyMode()) {
            return AppMode.HEALTHY_MODE;
        } else if (FreeModeController.getInstance().isCurrentFreeMode()) {
            return AppMode.FREE_MODE;
        } else {
            return AppMode.PAY_MODE;
        }
    }

    /**
     * 获取底部Tab
     */
    public static List<TabItem> getBookStoreTabs() {
        // Returns the cache without checking the mode. If the mode changes, call getBookStoreTabs2
        // or setsTabs(null) to rebuild.
        if (sTabs != null) {
            return sTabs;
        }
        sTabs = getBookStoreTabs2();
        return sTabs;
    }

    /**
     * 获取底部Tab（实际构建逻辑）
     */
    public static List<TabItem> getBookStoreTabs2() {
        // sTabs is reassigned before the loop, so the list is a fresh rebuild and the previous
        // items are dropped even when the cache was already set.
        sTabs = new ArrayList<>();
        AppMode mode = getCurrentAppMode();

        LOG.D(TAG, "========== 开始创建底部Tab ==========");
        LOG.D(TAG, String.format("【模式检测】当前模式: %s", mode));

        TabDefinition[] configs = TabPresets.getConfigsByMode(mode);

        for (int i = 0; i < configs.length; i++) {
            // Passing the array index as the position ties each TabItem to its slot.
            // createTabFromConfig uses it to pick which operator config to try.
            TabItem tab = createTabFromConfig(configs[i], i, mode);
            sTabs.add(tab);
        }

        LOG.D(TAG, String.format("【创建完成】共创建%d个Tab", sTabs.size()));
        LOG.D(TAG, "====================================");

        return sTabs;
    }

    /**
     * 根据配置创建Tab项
     */
    public static TabItem createTabFromConfig(TabDefinition config, int index, AppMode mode) {
        TabItem tab = new TabItem();

        // 运营配置支持
        if (config.configurable) {
            // Only positions 2 and 3 of payModeTabs are configurable, so false here means position
            // 3 and selects sConfig2 or the fourth-tab config.
            TabItem configTab = tryCreateConfigTab(index == NAVI_FREE);
            if (configTab != null) {
                LOG.D(TAG, String.format("【Tab创建】位置%d - 使用运营配置: %s", index, configTab.tabShow));
                // The operator tab replaces the default entirely, including its sensor id, which
                // tryCreateConfigTab derives from the config's tabId.
                return configTab;
            }
        }

        // 使用默认配置
        tab.setTabType(config.type);
        // Default tabs get a string resource for tabName and leave tabShow null. getCurrentTabText
        // relies on this to map the label.
        tab.tabIcon = config.icon;
        tab.tabName = config.name;
        tab.type = config.id;
        tab.desc = config.desc;
        tab.tabUrl = config.url;
        tab.mIsConfig = false;
        tab.mIsNew = false;

        // 设置Sensor事件
        if (mode == AppMode.PAY_MODE) {
            // With the "cl_" prefix, pay-mode default tabs log as "cl_free" at index 2 and
            // "cl_listen" at index 3. Other tabs and modes get no sensor id here.
            if (index == NAVI_TAB_3_PAY) {
                tab.setSensorEventId("free");
            } else if (index == NAVI_TAB_4_PAY) {
                tab.setSensorEventId("listen");
            }
        }

        LOG.D(TAG, String.format("【Tab创建】位置%d - 使用默认配置: type=%s, desc=%s",
            index, config.type, config.desc));
        return tab;
    }

    /**
     * 根据位置创建Fragment
     */
    public static BaseFragment makeFragment(int position) {
        // 基础校验
        if (position < 0 || position >= NAVI_INDEX_NUM) {
            // Out-of-range positions still yield a usable page, the Mine fragment, rather than an
            // exception.
            LOG.E(TAG, String.format("【Fragment创建】位置越界: position=%d", position));
            return new MineFragment();
        }

        // The mode is read again rather than taken from sTabs. If it changed after sTabs was
        // built, the preset type and the cached item can come from different modes.
        AppMode mode = getCurrentAppMode();
        TabDefinition config = TabPresets.getConfigsByMode(mode)[position];

        LOG.D(TAG, String.format("【Fragment创建】位置%d - 模式:%s, 类型:%s", position, mode, config.type));

        switch (config.type) {
            case BOOKSHELF:
                return new BookShelfFragment();

            case BOOKSTORE:
                return new BookLibraryFragment();

            case FREE:
            case LISTEN: {
                // The cached item tells whether an operator tab occupies this slot. Without a
                // cache, the preset's URL and label are used.
                List<TabItem> tabs = sTabs;
                if (tabs == null || position >= tabs.size()) {
                    // 使用默认配置
                    return createWebFragment(config.url, config.showText, true, true);
                }

                TabItem tabItem = tabs.get(position);
                String channelName = tabItem.mIsConfig ? tabItem.tabShow : config.showText;
                // Operator URLs get "&style=1" appended here. Preset URLs for free and listen
                // already contain it.
                String url = tabItem.mIsConfig ? tabItem.tabUrl + "&style=1" : config.url;

                LOG.D(TAG, String.format("【WebFragment】%s - url=%s, channel=%s",
                    tabItem.mIsConfig ? "运营配置" : "默认配置", url, channelName));

                // For example, a configured tabUrl U becomes appendURLParam(U + "&style=1") +
                // "&pca=channel-visit" in the bundle, and the title and channelName are shown.
                return createWebFragment(url, channelName, true, true);
            }

            case CATEGORY: {
                List<TabItem> tabs = sTabs;
                // The category preset itself is not configurable, so createTabFromConfig never
                // marks this slot as configured. The mIsConfig branch applies only to items
                // changed by other code.
                if (tabs == null || position >= tabs.size()) {
                    return createWebFragment(config.url, null, true, false);
                }

                TabItem tabItem = tabs.get(position);
                if (tabItem.mIsConfig) {
                    Bundle bundle = createBaseBundle(tabItem.tabUrl, false);
                    // The configured category page keeps the title from createBaseBundle, skips
                    // the channel-visit parameter and hides the back button. The default page
                    // instead hides its title.
                    bundle.putBoolean("isShowBack", false);
                    return createWebFragmentWithBundle(tabItem.tabUrl, bundle);
                }

                return createWebFragment(config.url, null, true, false);
            }

            case NEWS: {
                // The news page is always built from URL.URL_NEWS, regardless of the cached item.
                Bundle bundle = createBaseBundle(URL.URL_NEWS, false);
                bundle.putBoolean("isShowTitle", false);
                bundle.putInt("page_style", 0);

                BaseFragment fragment = PageRouter.getPluginFragment(URL.URL_NEWS, bundle);
                // The plugin page hides its own title. When no plugin fragment is returned, the
                // same bundle is reused with the title turned back on for the plain WebFragment.
                if (fragment == null) {
                    bundle.putBoolean("isShowTitle", true);
                    fragment = WebFragment.newInstance(bundle);
                }
                return fragment;
            }

            case MINE:
                return makeMineFragment();

            default:
                LOG.E(TAG, String.format("【Fragment创建】未知类型: type=%s, position=%d", config.type, position));
                return new MineFragment();
        }
    }

    /**
     * 创建基础Bundle
     */
    public static Bundle createBaseBundle(String url, boolean appendChannelVisit) {
        // Every web tab starts from these home-page flags. Callers then override isShowTitle or
        // add keys such as channelName or isShowBack.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", true);
        bundle.putBoolean("isShowBackground", true);
        bundle.putBoolean("isHomePage", true);
        bundle.putBoolean("loadDataOnVisible", true);
        bundle.putBoolean("isShow", true);

        // Common URL parameters are added first, so "&pca=channel-visit" always ends up last.
        String finalUrl = URL.appendURLParam(url);
        if (appendChannelVisit) {
            finalUrl += "&pca=channel-visit";
        }
        bundle.putString("url", finalUrl);

        return bundle;
    }

    /**
     * 创建WebFragment
     */
    public static BaseFragment createWebFragment(String url, String channelName,
                                                  boolean appendChannelVisit, boolean hasTitle) {
        Bundle bundle = createBaseBundle(url, appendChannelVisit);
        // Replaces the default true set by createBaseBundle, so hasTitle alone decides the title.
        bundle.putBoolean("isShowTitle", hasTitle);

        if (channelName != null) {
            bundle.putString("channelName", channelName);
        }

        // The router receives the URL without added parameters, while the fragment reads the
        // expanded one from the bundle.
        return createWebFragmentWithBundle(url, bundle);
    }

    /**
     * 创建WebFragment（使用Bundle）
     */
    public static BaseFragment createWebFragmentWithBundle(String url, Bundle bundle) {
        // A plugin page registered for the URL is preferred. WebFragment is the fallback and takes
        // the same bundle.
        BaseFragment fragment = PageRouter.getPluginFragment(url, bundle);
        if (fragment == null) {
            fragment = WebFragment.newInstance(bundle);
        }
        return fragment;
    }

    /**
     * 创建MineFragment
     */
    public static BaseFragment makeMineFragment() {
        BaseFragment<MinePresenter> fragment = new MineFragment();
        // The page URL is built from MineFragment's class name, and the new fragment's arguments
        // are passed along. The plain MineFragment is used only when no plugin fragment is
        // returned.
        BaseFragment pluginFragment = PageRouter.getPluginFragment(
            PageRouter.makePageUrl(MineFragment.class.getName()), fragment.getArguments());
        return pluginFragment != null ? pluginFragment : fragment;
    }

    /**
     * 获取当前Tab索引
     */
    public static int getCurrentTabIndex() {
        return sPositionRealTime;
    }

    /**
     * 获取当前Tab文字
     */
    public static String getCurrentTabText() {
        // Bookshelf is the default label for every early exit, and it is also the bookshelf case
        // itself, whose switch branch leaves text unchanged.
        String text = "书架";
        try {
            // Calling getBookStoreTabs may build and cache the tab list as a side effect.
            if (MainTabConfig.getBookStoreTabs() == null || APP.getAppContext() == null) {
                return "书架";
            }

            if (MainTabConfig.getBookStoreTabs().isEmpty()) {
                return "书架";
            }

            // sPositionRealTime starts at INIT (-1), so the bookshelf label is returned until a
            // real position is recorded.
            if (sPositionRealTime >= MainTabConfig.getBookStoreTabs().size() || sPositionRealTime < 0) {
                return "书架";
            }

            MainTabConfig.TabItem mainTabItem = MainTabConfig.getBookStoreTabs().get(sPositionRealTime);
            if (mainTabItem == null) {
                return text;
            }

            // Default tabs are identified by their string resource. Operator tabs never set
            // tabName, so they keep 0, which is not a valid resource id, and reach the default
            // branch.
            int currentTabText = mainTabItem.tabName;
            switch (currentTabText) {
                case R.string.tab_bookshelf:
                    break;
                case R.string.tab_bookstore_freemode:
                    text = "免费书城";
                    break;
                case R.string.tab_bookstore:
                    text = "书城";
                    break;
                case R.string.tab_category:
                    text = "分类";
                    break;
                case R.string.tab_free:
                    text = "免费";
                    break;
                case R.string.tab_listen:
                    text = "听书";
                    break;
                case R.string.tab_vip:
                    text = "VIP";
                    break;
                case R.string.tab_me:
                    text = "我的";
                    break;
                case R.string.tab_news:
                    text = "热点资讯";
                    break;
                default:
                    // For an operator tab this is its configured name. If that is null, the final
                    // return gives an empty string.
                    text = mainTabItem.tabShow;
                    break;
            }
        } catch (Exception e) {
            // Any exception is logged, and the label computed so far, or the default, is still
            // returned.
            LOG.e(e);
        }

        // Callers always get a non-null string.
        return text != null ? text : "";
    }

    /**
     * 获取听书Tab位置
     */
    public static int getTabPositionListen() {
        // With a full five-tab list, this returns the navigation index of the default listen tab:
        // 3 in pay mode, 2 in free or healthy mode. An operator tab in that slot has desc
        // "config_button", so the loop finds nothing and 1 is returned.
        if (sTabs.size() == 5) {
            for (int i = 0; i < sTabs.size(); i++) {
                MainTabConfig.TabItem mainTabItem = sTabs.get(i);
                if (mainTabItem != null && mainTabItem.desc.equals("listen_button")) {
                    return mainTabItem.type;
                }
            }
        } else {
            return 1;
        }
        return 1;
    }

    public static boolean isNewsTab() {
        return isNewsTab;
    }

    public static boolean isRefresh() {
        return sRefresh;
    }

    public static void setRefresh(boolean refresh) {
        sRefresh = refresh;
    }

    /**
     * These checks use sPosition, not the real-time position used by getCurrentTabIndex.
     */
    public static boolean isInBookShelf() {
        return sPosition == NAVI_BOOKSHELF;
    }

    public static boolean isInBookStore() {
        return sPosition == NAVI_BOOKSTORE;
    }

    public static boolean isInMine() {
        return sPosition == NAVI_MINE;
    }

    public static int getTargetPosition() {
        return sTargetPosition;
    }

    /**
     * Returns true only for a target of 0..4. INIT (-1) means there is no pending jump.
     */
    public static boolean whether2Jump() {
        return sTargetPosition > INIT && sTargetPosition <= NAVI_MINE;
    }

    public static void setTargetPosition(int targetPosition) {
        // Values outside -1..4 are ignored and keep the previous target. Passing INIT clears the
        // jump.
        if (targetPosition >= INIT && targetPosition <= NAVI_MINE) {
            sTargetPosition = targetPosition;
        }
    }

    /**
     * Returns false when no tabs are cached or the position is past the end of the list. Otherwise
     * it checks the cached item's tabType, which operator tabs take from the tab-type map.
     */
    public static boolean isVipOrCatetory(int position) {
        List<MainTabConfig.TabItem> tabItems = sTabs;
        if (tabItems != null) {
            if (tabItems.size() > position) {
                MainTabConfig.TabItem tabItem = sTabs.get(position);
                if (tabItem != null && (tabItem.getTabType() == MainTabConfig.TabType.VIP
                    || tabItem.getTabType() == MainTabConfig.TabType.CATEGORY)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static void setTabNameFromServer(String tabName, int position) {
        // getBookStoreTabs builds the list if needed. The server name is written to tabShow, which
        // getCurrentTabText uses only for tabs without a known string resource.
        if (getBookStoreTabs() == null) {
            return;
        }
        if (getBookStoreTabs().size() == 0) {
            return;
        }
        if (position < getBookStoreTabs().size()) {
            getBookStoreTabs().get(position).tabShow = tabName;
        }
    }

    public static void setConfig(String config) {
        MainTabConfig.sConfig = config;
    }

    public static void setConfig2(String config) {
        MainTabConfig.sConfig2 = config;
    }

    /**
     * 尝试创建可配置Tab
     */
    public static TabItem tryCreateConfigTab(boolean isPosition2) {
        // The flag picks both the config source and the rules that follow. True is the third slot
        // (index 2), false is the fourth slot (index 3).
        String positionName = isPosition2 ? "位置2" : "位置3";
        // In-memory config set through setConfig or setConfig2 takes priority over the value
        // stored in MainPageData.
        String config = isPosition2
            ? (!TextUtils.isEmpty(sConfig) ? sConfig : MainPageData.instance.getTabConfigThree())
            : (!TextUtils.isEmpty(sConfig2) ? sConfig2 : MainPageData.instance.getTabConfigFour());

        if (TextUtils.isEmpty(config)) {
            LOG.D(TAG, String.format("【运营配置】%s - 无配置数据", positionName));
            return null;
        }

        LOG.D(TAG, String.format("【运营配置】%s - 开始解析: %s", positionName, config));

        // The JSON is mapped to NaviItem. A null result or an item failing valid() makes the
        // default tab be used instead.
        NaviItem item = JSON.parseObject(config, NaviItem.class);
        if (item == null) {
            LOG.E(TAG, String.format("【运营配置】%s - 解析失败: NaviItem为null", positionName));
            return null;
        }

        if (!item.valid()) {
            LOG.E(TAG, String.format("【运营配置】%s - 校验失败: %s", positionName, item.toString()));
            return null;
        }

        // Only the fourth slot requires a URL. The third slot may be configured without one.
        if (!isPosition2 && TextUtils.isEmpty(item.url)) {
            LOG.E(TAG, String.format("【运营配置】%s - URL为空", positionName));
            return null;
        }

        TabItem tab = new TabItem();

        // Without a tabId, tabType stays null, so isVipOrCatetory reports false for this tab.
        if (!TextUtils.isEmpty(item.tabId)) {
            tab.setTabType(NavigationTabManager.getInstance().mTabTypeMap.get(item.tabId));
        }

        tab.mDrawable = item.getDrawable();
        tab.tabShow = item.getName();
        // Uses the same indices as the default listen tabs, 2 or 3, so code that reads
        // TabItem.type still sees the slot index.
        tab.type = isPosition2 ? NAVI_LISTEN : NAVI_LISTEN_PAY;
        tab.desc = "config_button";
        tab.tabUrl = item.url;
        tab.mIsNew = item.isNew();
        tab.mIsConfig = true;
        // For example, tabId "vip" yields sensor id "cl_vip".
        tab.setSensorEventId(item.tabId);

        // mIsFour marks a tab created for the fourth slot. It is set only here.
        if (!isPosition2) {
            tab.mIsFour = true;
        }

        LOG.D(TAG, String.format("【运营配置】%s - 创建成功: name=%s, url=%s",
            positionName, tab.tabShow, tab.tabUrl));
        return tab;
    }

    public static void setsTabs(List<TabItem> sTabs) {
        MainTabConfig.sTabs = sTabs;
    }

    /**
     * 重置配置
     */
    public static void resetConfig() {
        // Both the in-memory and stored operator configs are cleared, so a later rebuild of sTabs
        // produces only default tabs.
        LOG.D(TAG, "【配置重置】开始重置Tab配置");

        sConfig = null;
        sConfig2 = null;
        MainPageData.instance.setTabConfigThree("");
        MainPageData.instance.setTabConfigFour("");
        // -1 is passed as the goto tab number when the configuration is reset.
        MainPageData.instance.setGotoTabNumber(-1);

        // With no cached list there are no items to restore.
        if (sTabs == null) {
            return;
        }

        // 重置位置2
        if (NAVI_TAB_3_PAY >= sTabs.size()) {
            // A list too short to reach index 2 has no configurable slot to restore.
            return;
        }

        // In free or healthy mode, the item at 2 is rewritten in place to the default listen tab
        // with index 2. In pay mode, a configured item there is replaced by a new default free
        // tab.
        if (FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
            TabItem tab2 = sTabs.get(2);
            if (tab2 == null) {
                return;
            }
            // Only operator tabs are touched. Default tabs at this slot are left as they are.
            if (tab2.mIsConfig) {
                tab2.tabIcon = R.drawable.main_tab_icon_listen_selector;
                tab2.tabName = R.string.tab_listen;
                tab2.type = NAVI_FREE;
                tab2.desc = "listen_button";
                tab2.mDrawable = null;
                tab2.tabShow = null;
                tab2.tabUrl = null;
                tab2.mIsNew = false;
                tab2.mIsConfig = false;
            }
        } else {
            // A null item at 2 ends the reset before position 3 is handled.
            if (sTabs.get(2) == null) {
                return;
            }
            TabItem tab2 = new TabItem();
            tab2.tabIcon = R.drawable.main_tab_icon_free_selector;
            tab2.tabName = R.string.tab_free;
            tab2.type = NAVI_FREE;
            tab2.desc = "free_button";
            tab2.mDrawable = null;
            tab2.tabShow = null;
            tab2.tabUrl = null;
            tab2.mIsNew = false;
            tab2.mIsConfig = false;
            // The new free tab is built first but stored only when the slot holds an operator tab.
            if (sTabs.get(2).mIsConfig) {
                sTabs.set(2, tab2);
            }
        }

        // 重置位置3
        if (FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
            // In free or healthy mode, a configured item at 3 is rewritten in place as the default
            // category tab.
            TabItem tab3 = sTabs.get(3);
            if (tab3 == null) {
                return;
            }
            if (tab3.mIsConfig) {
                tab3.tabIcon = R.drawable.main_tab_icon_category_selector;
                tab3.tabName = R.string.tab_category;
                tab3.type = NAVI_CATEGORY;
                tab3.desc = "category_button";
                tab3.mDrawable = null;
                tab3.tabShow = null;
                tab3.tabUrl = null;
                tab3.mIsNew = false;
                tab3.mIsConfig = false;
            }
        } else {
            TabItem tab3 = sTabs.get(3);
            if (tab3 == null) {
                return;
            }
            // In pay mode, a configured item at 3 is replaced by a new default listen tab with
            // index 3 (NAVI_LISTEN_PAY).
            if (tab3.mIsConfig) {
                TabItem tabConfig = new TabItem();
                tabConfig.tabIcon = R.drawable.main_tab_icon_listen_selector;
                tabConfig.tabName = R.string.tab_listen;
                tabConfig.type = NAVI_LISTEN_PAY;
                tabConfig.desc = "listen_button";
                tabConfig.mDrawable = null;
                tabConfig.tabShow = null;
                tabConfig.tabUrl = null;
                tabConfig.mIsNew = false;
                tabConfig.mIsConfig = false;
                sTabs.set(3, tabConfig);
            }
        }
    }

    // ===================== Tab项定义 =====================

    public static class TabItem implements Serializable {
        public TabType tabType;
        public int tabIcon;
        public int tabIconSelected;
        public int tabIconNormal;
        /**
         * String resource for default tabs. It stays 0 for operator tabs, which show tabShow
         * instead.
         */
        public int tabName;
        /**
         * Display text for operator tabs or names set from the server. It is null for default
         * tabs.
         */
        public String tabShow;
        public int type; // 导航ID
        public String desc; // 业务标识
        /**
         * Icon for operator tabs, taken from the NaviItem. Default tabs use tabIcon.
         */
        public Drawable mDrawable;
        public String tabUrl;
        public boolean mIsNew;
        /**
         * True only for tabs built by tryCreateConfigTab. resetConfig and makeFragment use it to
         * tell operator tabs from default ones.
         */
        public boolean mIsConfig;
        public boolean mIsFour; // 是否位置4
        /**
         * Always stored with the "cl_" prefix added by the setter, and null until the setter is
         * called.
         */
        public String sensorEventId;

        public String getSensorEventId() {
            return sensorEventId;
        }

        /**
         * The prefix is added on every call, so callers pass only the bare event name.
         */
        public void setSensorEventId(String sensorEventId) {
            this.sensorEventId = "cl_" + sensorEventId;
        }

        public TabType getTabType() {
            return tabType;
        }

        public void setTabType(TabType tabType) {
            this.tabType = tabType;
        }

        /**
         * 检查是否为新Tab
         */
        public boolean isNew() {
            // The new marker is honoured only for operator tabs. A default tab reports false even
            // if mIsNew is set.
            return mIsConfig && mIsNew;
        }
    }
}
