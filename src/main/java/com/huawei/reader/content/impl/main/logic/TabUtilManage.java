/*
 * Keeps the main screen's bottom tabs in step with a static map from method string to tab
 * description, the ordered list of its keys, and the ReadFragmentTabHost that holds one fragment
 * per tab. The constructor loads the map from the main service's tab provider, and
 * setFragmentTabHost must be called before the view methods, most of which use the host without a
 * null check. requestTabData builds the tab views once and gets tab briefs, from the cache or by
 * an async request. Each brief's id, icons and display type are merged into the map and saved to
 * preferences, and then the tabs are redrawn. clickTab restyles the old and new tab, reports the
 * switch and moves the host, while red dots from push messages are kept in each dot view's tag.
 */
package com.huawei.reader.content.impl.main.logic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.content.impl.main.MainActivity;
import com.huawei.reader.content.view.ReadFragmentTabHost;
import com.huawei.reader.content.impl.main.adapter.MainTabAdapter;
import com.huawei.reader.http.bean.PictureItem;
import com.huawei.reader.http.event.GetTabBriefEvent;
import com.huawei.reader.http.response.GetTabBriefResp;
import com.huawei.reader.launch.api.push.IPushService;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.TraversalManager3;
import unnamed.AnalysisReporter;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CountryManager;
import unnamed.DeviceUtils;
import unnamed.DoubleClickListener2;
import unnamed.FontUtils;
import unnamed.GetTabBriefRequest;
import unnamed.HomeTabConfig;
import unnamed.InnerEventListener;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.LoginConfigUtils;
import unnamed.MainTabCallback;
import unnamed.NetworkChangeMonitor;
import unnamed.NewUserGuideHelper;
import unnamed.PushMsgData;
import unnamed.PushMsgUtils2;
import unnamed.QueryCallback;
import unnamed.ReaderImageLoader;
import unnamed.RecommendKeysManager;
import unnamed.RequestCallback;
import unnamed.ResourceUtils;
import unnamed.ResultCallback11;
import unnamed.ServiceLoader;
import unnamed.SpUtils;
import unnamed.StringUtils;
import unnamed.SupportFlags;
import unnamed.TabBriefTrace;
import unnamed.TabBriefUtil;
import unnamed.TabChangeAware;
import unnamed.TabProvider;
import unnamed.TabItem2;
import unnamed.TabItem3;
import unnamed.TabListCache;
import unnamed.UpgradeManager;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TabUtilManage {

    static final String TAG = "Launch_Main_TabUtilManage";

    /**
     * Error code that TabBriefCallback.onError treats as retryable; TabBriefRequestCallback passes
     * it when the reply has no tab list.
     */
    public static final String tabBriefErrorCode = String.valueOf(10020104);

    /**
     * Static, so every instance shares one map keyed by method strings such as "Bookstore" or
     * "My". setTabBeanMap replaces it with the caller's map object.
     */
    public static Map<String, TabItem2> tabBeanMap = new HashMap<>();

    public ReadFragmentTabHost fragmentTabHost;

    /**
     * Tab order: the view at position i in the tab widget belongs to tabMethods.get(i). It is
     * rebuilt from tabBeanMap.keySet(), so it follows that map's key iteration order.
     */
    public List<String> tabMethods = new ArrayList<>();

    public RecommendKeysManager recommendKeysManager;

    public LayoutInflater inflater;

    /**
     * Method of the tab shown as selected. clickTab updates it only after restyling, so during
     * that restyle it still names the previous tab.
     */
    public String currentMethod;

    /**
     * Set once initTabView has added the tabs, and blocks a second build until setCreate,
     * refreshOrInitTabViews or checkNavigateTab clears it.
     */
    public boolean created = false;

    /**
     * Together with openMethodId, asks applyTabBriefs to jump once to the tab whose server tab id
     * equals openMethodId; applyTabBriefs clears the flag after the jump.
     */
    public boolean openIn = false;

    public boolean updated = false;

    public String openMethodId;

    /**
     * Every tab view shares this as its touch listener, and it reads currentMethod back through
     * this manager.
     */
    public DoubleClickListener2 clickListener = new TabClickListener(this);

    public Context context;

    public Handler handler;

    /**
     * Method of the tab last sent in a V023 click event, so a tab is reported again only after a
     * different tab has been reported.
     */
    public String lastReportedMethod = null;

    public GetTabBriefRequest tabBriefRequest;

    public MainTabAdapter mainTabAdapter;

    /**
     * The tab map is loaded at once, but fragmentTabHost stays null until setFragmentTabHost is
     * called.
     */
    public TabUtilManage(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        initTabManager();
    }

    /**
     * Briefs that are null or have an empty method are skipped. The tab id is saved to preferences
     * even when no local tab matches, but only matching tabs get display type, id and bundle
     * values. Afterwards the views are built or restyled, and the current fragment receives its
     * tab id.
     */
    private void applyTabBriefs(List<TabItem3> tabBriefList) {
        TabListCache.cacheTabList(tabBriefList);
        for (TabItem3 tabBrief : tabBriefList) {
            if (tabBrief == null) {
                continue;
            }
            String method = tabBrief.getMethod();
            if (StringUtils.isEmpty(method)) {
                Logger.e(TAG, "method is null");
                continue;
            }
            TabItem2 tabBean = tabBeanMap.get(method);
            // Called before the null check, so ids of tabs that are not in the local map still
            // reach preferences.
            saveTabIdToSp(method, tabBrief);
            if (tabBean == null) {
                Logger.i(TAG, "tabBean is null");
                continue;
            }
            applyDisplayType(tabBean, tabBrief);
            if (!StringUtils.isBlank(tabBrief.getTabId())) {
                // One-time jump: when the screen was opened for a given tab id, the matching tab
                // becomes current. openIn is then cleared so later brief updates do not move the
                // selection again.
                if (openIn && StringUtils.isNotBlank(openMethodId) && StringUtils.isEqual(openMethodId, tabBrief.getTabId())) {
                    currentMethod = tabBean.getMethod();
                    Logger.i(TAG, "updateTabData currentMethod = " + currentMethod);
                    fragmentTabHost.setCurrentTabByTag(currentMethod);
                    openIn = false;
                }
                tabBean.setTabId(tabBrief.getTabId());
                // Written into the tab's bundle, which initTabView passes to addTab together with
                // the fragment class.
                tabBean.setBundleString("tab_id", tabBean.getTabId());
                tabBean.setBundleString("tab_name", ResourceUtils.getString(tabBean.getNativeName()));
            }
        }

        // Order matters: the views are drawn with the new ids before notifyFragmentTabId reads the
        // current tab's id.
        refreshOrInitTabViews();
        notifyFragmentTabId();
    }

    /**
     * Only the first picture is checked. A null or empty list, a null first item or a blank first
     * URL gives false.
     */
    private boolean hasPictureUrl(List<PictureItem> items) {
        return !CollectionUtils.isEmpty(items) && items.get(0) != null && !StringUtils.isBlank(items.get(0).getFirstUrl());
    }

    /**
     * The method string goes into the view tag, and TabClickListener and updateRedRemind find tabs
     * by that tag. On the My tab, the red dot also stores true in its own tag so that
     * invalidateRedRemind can restore it.
     */
    private View createTabView(TabItem2 tabBean) {
        View tabView = inflater.inflate(R.layout.content_view_tab_main, null);
        if (StringUtils.isEqual(tabBean.getMethod(), "My") && UpgradeManager.getInstance().hasUpdate()) {
            View ivTabMainRedRemind = tabView.findViewById(R.id.view_tab_main_red_remind);
            ViewUtils.setVisibility(ivTabMainRedRemind, true);
            ivTabMainRedRemind.setTag(true);
        }
        if (StringUtils.isEqual(tabBean.getMethod(), "Bookstore")) {
            tabView.setId(R.id.content_common_tab_bookstore_id);
        }
        setUnpressedTabState(tabView, tabBean);
        tabView.setTag(tabBean.getMethod());
        tabView.setOnTouchListener(clickListener);
        return tabView;
    }

    /**
     * Calls the callback once for each stored push message whose show type is 1, 3, 6 or 7 and
     * whose action tab is not blank, so the same tab can be passed several times. Messages with a
     * null show type are skipped.
     */
    public static void callShowRedRemindTab(ResultCallback11<String> callback) {
        List<PushMsgData> pushMsgDataList = PushMsgUtils2.getPushMsgDataList();
        if (CollectionUtils.isNotEmpty(pushMsgDataList)) {
            for (PushMsgData pushMsgData : pushMsgDataList) {
                if ((pushMsgData != null) && pushMsgData.getShowType() != null) {
                    // only these show types mark a tab with a red dot
                    if (pushMsgData.getShowType() == 1 || pushMsgData.getShowType() == 3
                            || pushMsgData.getShowType() == 6 || pushMsgData.getShowType() == 7) {
                        if (pushMsgData.getPushMsg() != null && StringUtils.isNotBlank(pushMsgData.getPushMsg().getActionTab())) {
                            callback.callback(pushMsgData.getPushMsg().getActionTab());
                        }
                    }
                }
            }
        }
    }

    public static String getCurrentMethod(TabUtilManage tabUtilManage) {
        return tabUtilManage.currentMethod;
    }

    /**
     * Restyles the tab at position as pressed or unpressed; currentMethod is only logged here.
     * Positions come from getCurrentTabPosition, which never returns a negative value, so only the
     * upper bound is checked.
     */
    private void updateTabState(int position, String currentMethod, boolean isForcePressed) {
        if (position >= tabMethods.size()) {
            return;
        }
        // Before initTabView runs, the widget may hold fewer children than tabMethods has entries,
        // so a missing view is logged and skipped.
        View tabView = fragmentTabHost.getTabWidget().getChildAt(position);
        if (tabView == null) {
            Logger.w(TAG, "updateTabState tabView is null, method = " + currentMethod);
            return;
        }
        TabItem2 curTabBean = tabBeanMap.get(tabMethods.get(position));
        if (curTabBean == null) {
            Logger.w(TAG, "updateTabState tabBean is null, return.");
            return;
        }
        Logger.i(TAG, "updateTabState isPressed = " + isForcePressed + ", method = " + currentMethod);
        if (isForcePressed) {
            setPressedTabState(tabView, curTabBean);
        } else {
            setUnpressedTabState(tabView, curTabBean);
        }
    }

    /**
     * Styles the selected tab with the medium font, the pressed color and the pressed drawable,
     * which also serves as placeholder and failure image while a server URL loads. Types 2 and 3
     * load the pressed URL, type 3 hides the text and type 4 hides the image. Type 1 leaves
     * visibility as it was.
     */
    private void setPressedTabState(View tabView, TabItem2 tabBean) {
        TextView pressedTextView = tabView.findViewById(R.id.view_tab_main_text);
        FontUtils.setHwChineseMediumFonts(pressedTextView);
        pressedTextView.setText(tabBean.getNativeName());
        pressedTextView.setTextColor(ResourceUtils.getColor(context, tabBean.getPressedColor()));
        VSImageView pressedImageView = tabView.findViewById(R.id.view_tab_main_image);
        pressedImageView.setImageDrawable(ResourceUtils.getDrawable(tabBean.getPressedRes()));
        pressedImageView.setPlaceholderImage(context.getResources().getDrawable(tabBean.getPressedRes()));
        pressedImageView.setFailureImage(context.getResources().getDrawable(tabBean.getPressedRes()));
        switch (tabBean.getType()) {
            case 3: // image only
                ReaderImageLoader.loadImage(context, pressedImageView, tabBean.getPressedUrl());
                pressedTextView.setVisibility(View.GONE);
                pressedImageView.setVisibility(View.VISIBLE);
                break;
            case 2: // image and text
                ReaderImageLoader.loadImage(context, pressedImageView, tabBean.getPressedUrl());
                pressedTextView.setVisibility(View.VISIBLE);
                pressedImageView.setVisibility(View.VISIBLE);
                break;
            case 4: // text only
                pressedTextView.setVisibility(View.VISIBLE);
                pressedImageView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Reports a V023 click when a tab with a tab id is pressed and it differs from the last
        // reported tab. During clickTab, currentMethod still names the previous tab and fills the
        // from fields. For example, with [Bookstore, Category, My] and Bookstore current, tapping
        // My gives fromTabPos "1" and My's id as target. In initTabView and refreshTabView the
        // pressed tab is the current one, so from and to match.
        if (!StringUtils.isEqual(lastReportedMethod, tabBean.getMethod()) && StringUtils.isNotBlank(tabBean.getTabId())) {
            V023Event v023Event = new V023Event();
            v023Event.setFromType("0");
            TabItem2 lastTabBean = tabBeanMap.get(currentMethod);
            if (lastTabBean != null) {
                v023Event.setFromID(lastTabBean.getTabId());
                // The from position counts from 1. If currentMethod is not in tabMethods, no
                // position is set.
                for (int i = 0; i < tabMethods.size(); i++) {
                    if (StringUtils.isEqual(currentMethod, tabMethods.get(i))) {
                        v023Event.setFromTabPos(String.valueOf(i + 1));
                        break;
                    }
                }

                v023Event.setFromTabID(lastTabBean.getTabId());
            }
            v023Event.setToType("0");
            v023Event.setToID(tabBean.getTabId());
            v023Event.setToTabID(tabBean.getTabId());
            AnalysisReporter.onReportV023PageClick(v023Event);
            lastReportedMethod = tabBean.getMethod();
        }
    }

    /**
     * Any non-blank display type switches the tab to type 2, image with text, whatever its value.
     * Each icon URL is replaced only when the brief carries a usable first picture; otherwise the
     * earlier URL stays.
     */
    private void applyDisplayType(TabItem2 tabBean, TabItem3 tabBrief) {
        if (StringUtils.isBlank(tabBrief.getDisplayType())) {
            return;
        }
        tabBean.setType(2);
        if (hasPictureUrl(tabBrief.getPressedIcon())) {
            tabBean.setPressedUrl(tabBrief.getPressedIcon().get(0).getFirstUrl());
        }
        if (hasPictureUrl(tabBrief.getUnpressedIcon())) {
            tabBean.setUnpressedUrl(tabBrief.getUnpressedIcon().get(0).getFirstUrl());
        }
    }

    /**
     * Reads the selected tag from the MainActivity instance that TraversalManager3 returns, and
     * gives null when there is none.
     */
    public static String getTabSelectName() {
        MainActivity mainActivity = CastUtils.cast(TraversalManager3.getInstance()
                .getActivity(MainActivity.class), MainActivity.class);
        if (mainActivity != null) {
            return mainActivity.getCurrentTabTag();
        }
        return null;
    }

    /**
     * Static entry point that lets TabBriefRequestCallback reach the private applyTabBriefs.
     */
    public static void applyTabBriefsOf(TabUtilManage tabUtilManage, List<TabItem3> tabBriefList) {
        tabUtilManage.applyTabBriefs(tabBriefList);
    }

    /**
     * Each known method writes its tab id under its own key, and Bookshelf passes content_sp as an
     * extra first argument. Category and My also store their index in tabMethods, while other
     * methods are only logged.
     */
    private void saveTabIdToSp(String method, TabItem3 tabBrief) {
        Logger.i(TAG, "saveTabIdToSp method:" + method);
        switch (method) {
            case "Bookstore":
                SpUtils.put("method_bookStore_tabId", tabBrief.getTabId());
                break;
            case "Ranking":
                SpUtils.put("method_rankingId_tabId", tabBrief.getTabId());
                break;
            case "Bookshelf":
                SpUtils.put("content_sp", "method_bookshelf_tabId", tabBrief.getTabId());
                break;
            case "Category":
                SpUtils.put("method_category_tabId", tabBrief.getTabId());
                saveTabPosition("method_category_position", "Category");
                break;
            case "Sound":
                SpUtils.put("method_sound_tabId", tabBrief.getTabId());
                break;
            case "My":
                SpUtils.put("method_my_tabId", tabBrief.getTabId());
                saveTabPosition("method_my_position", "My");
                break;
            default:
                Logger.w(TAG, "other method no save");
                break;
        }
    }

    private void showRedRemindMethod(String method) {
        updateRedRemind(method, true);
    }

    public static ReadFragmentTabHost getFragmentTabHost(TabUtilManage tabUtilManage) {
        return tabUtilManage.fragmentTabHost;
    }

    /**
     * Counterpart of setPressedTabState without the report. Types 1 to 3 end with the image
     * visible, and types 2 and 3 load the unpressed URL. Type 3 hides the text, type 4 hides the
     * image and returns early, and unknown types return without touching image visibility.
     */
    private void setUnpressedTabState(View tabView, TabItem2 tabBean) {
        TextView unpressedTextView = tabView.findViewById(R.id.view_tab_main_text);
        FontUtils.setDefaultFonts(unpressedTextView);
        unpressedTextView.setText(tabBean.getNativeName());
        unpressedTextView.setTextColor(ResourceUtils.getColor(context, tabBean.getUnpressedColor()));
        VSImageView pressedImageView = tabView.findViewById(R.id.view_tab_main_image);
        pressedImageView.setImageDrawable(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        pressedImageView.setPlaceholderImage(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        pressedImageView.setFailureImage(ResourceUtils.getDrawable(tabBean.getUnpressedRes()));
        switch (tabBean.getType()) {
            case 1: // default icon and text
                unpressedTextView.setVisibility(View.VISIBLE);
                break;
            case 3: // image only
                ReaderImageLoader.loadImage(context, pressedImageView, tabBean.getUnpressedUrl());
                unpressedTextView.setVisibility(View.GONE);
                break;
            case 2: // image and text
                ReaderImageLoader.loadImage(context, pressedImageView, tabBean.getUnpressedUrl());
                unpressedTextView.setVisibility(View.VISIBLE);
                break;
            case 4: // text only
                unpressedTextView.setVisibility(View.VISIBLE);
                pressedImageView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
        pressedImageView.setVisibility(View.VISIBLE);
    }

    public static void setTabBeanMap(Map<String, TabItem2> tabBeanMap) {
        TabUtilManage.tabBeanMap = tabBeanMap;
    }

    /**
     * Stores the method's index in tabMethods; for example "My" at index 4 stores 4. A blank or
     * unlisted method stores nothing.
     */
    private void saveTabPosition(String keyType, String method) {
        if (StringUtils.isBlank(method)) {
            Logger.w(TAG, "saveTabPosition, method is blank");
            return;
        }
        if (tabMethods.indexOf(method) == -1) {
            Logger.w(TAG, "saveTabPosition, method is not exist");
            return;
        }
        SpUtils.put(keyType, tabMethods.indexOf(method));
    }

    /**
     * Gives null when the main service cannot be loaded. Callers then keep the current map, or
     * fall back to Bookstore as the home tab.
     */
    private TabProvider getTabHelper() {
        IMainService mainService = ServiceLoader.getService(IMainService.class);
        if (mainService != null) {
            return mainService.getTabHelper();
        }
        return null;
    }

    /**
     * Passes the current tab's id and localized name to its fragment when that fragment implements
     * MainTabCallback. Nothing happens when currentMethod has no map entry.
     */
    private void notifyFragmentTabId() {
        Fragment methodFragment = fragmentTabHost.getMethodFragment(currentMethod);
        TabItem2 tabBean = tabBeanMap.get(currentMethod);
        if (tabBean != null && methodFragment instanceof MainTabCallback) {
            MainTabCallback tabInterface = (MainTabCallback) methodFragment;
            tabInterface.setTabId(tabBean.getTabId(), ResourceUtils.getString(tabBean.getNativeName()));
        }
    }

    /**
     * An empty widget means the tabs were never added or have been removed. In that case created
     * is reset, clearing any leftover tabs, so initTabView can build again; otherwise the existing
     * views are only restyled.
     */
    private void refreshOrInitTabViews() {
        int size = fragmentTabHost.getTabWidget().getChildCount();
        Logger.i(TAG, "Size:" + size);
        if (size == 0) {
            if (created) {
                fragmentTabHost.clearAllTabs();
                created = false;
            }
            initTabView();
        } else {
            refreshTabView();
        }
    }

    public static String getTabErrorCode() {
        return tabBriefErrorCode;
    }

    /**
     * Runs from the constructor. The provider's map depends on whether audio is supported, and if
     * the provider returns no map, the existing static map is kept and tabMethods is built from
     * it.
     */
    private void initTabManager() {
        SupportFlags supportFlags = new SupportFlags();
        supportFlags.setSupportAudio(LoginConfigUtils.isSupportAudioType());
        handler = new Handler(Looper.getMainLooper());

        TabProvider tabHelper = getTabHelper();
        if (tabHelper != null && tabHelper.getTabBeanMap(supportFlags) != null) {
            setTabBeanMap(tabHelper.getTabBeanMap(supportFlags));
        }
        tabMethods = new ArrayList<>(tabBeanMap.keySet());
        Logger.i(TAG, "init");
    }

    /**
     * Acts only when the map holds a single tab, and then asks the provider again. If the provider
     * now returns more than one tab, the order list, home tab config and host tabs are rebuilt;
     * otherwise the view is left alone.
     */
    public void checkNavigateTab() {
        if (tabBeanMap.size() == 1) {
            SupportFlags supportFlags = new SupportFlags();
            supportFlags.setSupportAudio(LoginConfigUtils.isSupportAudioType());
            TabProvider tabHelper = getTabHelper();
            if (tabHelper != null && tabHelper.getTabBeanMap(supportFlags) != null) {
                setTabBeanMap(tabHelper.getTabBeanMap(supportFlags));
            }
            if (CollectionUtils.isNotEmpty(tabBeanMap) && tabBeanMap.size() > 1) {
                Logger.e(TAG, "checkNavigateTab:reloading tabview");
                tabMethods = new ArrayList<>(tabBeanMap.keySet());
                HomeTabConfig.getInstance().resetHomeTab();
                // created must be false here, or initTabView would return without adding the new
                // tabs.
                fragmentTabHost.clearTabs();
                created = false;
                initTabView();
                fragmentTabHost.refreshFragment();
            }
        }
    }

    /**
     * Order matters: both restyles run before setCurrentMethod. So this.currentMethod still names
     * the old tab when that tab is unpressed and when the click on the new tab is reported.
     */
    public void clickTab(String currentMethod) {
        if (StringUtils.isEmpty(currentMethod)) {
            Logger.w(TAG, "clickTab method is null, return.");
            return;
        }
        Logger.i(TAG, "clickTab currentMethod = " + this.currentMethod + ", method = " + currentMethod);
        updateTabState(getCurrentTabPosition(), this.currentMethod, false);
        updateTabState(getCurrentTabPosition(currentMethod), currentMethod, true);
        setCurrentMethod(currentMethod);
    }

    public int getCurrentTabPosition() {
        return getCurrentTabPosition(currentMethod);
    }

    /**
     * Falls back to the home tab's index, then to 1. For example, with [Bookstore, Bookshelf, My]
     * and Bookstore as home, "Sound" gives 0; if the home tab is missing too, the result is 1.
     */
    public int getCurrentTabPosition(String method) {
        int position = tabMethods.indexOf(method);
        if (position < 0) {
            position = tabMethods.indexOf(getHomeTab());
        }
        return position < 0 ? 1 : position;
    }

    public String getCurrentTabTag() {
        return currentMethod;
    }

    /**
     * Gives Bookstore when the tab provider is not available.
     */
    public String getHomeTab() {
        TabProvider tabHelper = getTabHelper();
        if (tabHelper != null) {
            return tabHelper.getHomeTab();
        }
        return "Bookstore";
    }

    public String getMethodForPosition(int position) {
        TabItem2 tabBean = getTabBean(position);
        if (tabBean == null) {
            return null;
        }
        return tabBean.getMethod();
    }

    /**
     * Scans positions from 0 to the map size minus 1. The first tab whose id equals tabID wins,
     * and null means no tab matched.
     */
    public String getMethodForTabID(String tabID) {
        if (StringUtils.isBlank(tabID)) {
            Logger.e(TAG, "tab id is null");
            return null;
        }
        for (int i = 0; i < tabBeanMap.size(); i++) {
            TabItem2 tabBean = getTabBean(i);
            if (tabBean == null || !StringUtils.isEqual(tabBean.getTabId(), tabID)) {
                continue;
            }
            return tabBean.getMethod();
        }
        return null;
    }

    /**
     * Gives null when position is past the end of either the map or the order list, since
     * setTabBeanMap can make their sizes differ. Only the upper bound is checked, so position must
     * not be negative.
     */
    public TabItem2 getTabBean(int position) {
        if (position >= tabBeanMap.size() || position >= tabMethods.size()) {
            return null;
        }
        return tabBeanMap.get(tabMethods.get(position));
    }

    public TabItem2 getTabBeanByMethod(String method) {
        return tabBeanMap.get(method);
    }

    public Map<String, TabItem2> getTabBeanMap() {
        return tabBeanMap;
    }

    public String getTabIdForMethod(String method) {
        if (StringUtils.isBlank(method)) {
            return null;
        }
        TabItem2 tabBean = tabBeanMap.get(method);
        if (tabBean != null) {
            return tabBean.getTabId();
        }
        return null;
    }

    /**
     * Builds the tab views once per created flag. It clears the widget and the host, then for each
     * position makes a view, presses it if it is the current tab, and adds it with its fragment
     * class and bundle. Red dots are applied on every call, even when the build is skipped.
     */
    @SuppressLint("LongLogTag")
    public void initTabView() {
        if (fragmentTabHost == null) {
            Logger.e(TAG, "fragmentTabHost is null");
            return;
        }
        if (!created) {
            created = true;
            fragmentTabHost.getTabWidget().removeAllViews();
            fragmentTabHost.clearAllTabs();
            for (int position = 0; position < tabBeanMap.size(); position++) {
                TabItem2 tabBean = getTabBean(position);
                Logger.i(TAG, "initTabView tabBean = " + tabBean);
                if (tabBean != null) {
                    View tabView = createTabView(tabBean);
                    String curMethod = tabBean.getMethod();
                    Logger.i(TAG, "initTabView tabBean.getMethod() = " + curMethod + ", currentMethod = " + currentMethod);
                    if (StringUtils.isEqual(curMethod, currentMethod)) {
                        setPressedTabState(tabView, tabBean);
                    }
                    // Before each addTab, selects the home tab when online and in a service
                    // country, and the Bookshelf tab otherwise.
                    if (NetworkChangeMonitor.isNetworkConn() && CountryManager.getInstance().isInServiceCountry()) {
                        fragmentTabHost.setCurrentTab(getCurrentTabPosition(getHomeTab()));
                    } else {
                        fragmentTabHost.setCurrentTab(getCurrentTabPosition("Bookshelf"));
                    }
                    fragmentTabHost.addTab(fragmentTabHost.newTabSpec(curMethod).
                            setIndicator(tabView), tabBean.getFragment(), tabBean.getBundle());
                    // The Bookshelf tab's index is also stored in content_sp.
                    if (StringUtils.isEqual(curMethod, "Bookshelf")) {
                        Logger.i(TAG, "initTabView bookshelfTabPosition:" + position);
                        SpUtils.put("content_sp", "method_bookshelf_tabPosition", position);
                    }
                }
            }
            updated = true;
        }
        showRedRemind();
    }

    /**
     * Reapplies the red-dot visibility saved in the dot view's tag, for the current tab only. A
     * dot without a Boolean tag is left as it is.
     */
    public void invalidateRedRemind() {
        View currentTabView = fragmentTabHost.getCurrentTabView();
        if (currentTabView == null) {
            return;
        }
        View redRemind = currentTabView.findViewById(R.id.view_tab_main_red_remind);
        if (redRemind == null) {
            return;
        }
        if (redRemind.getTag() instanceof Boolean) {
            ViewUtils.setVisibility(redRemind, (Boolean) redRemind.getTag());
        }
    }

    public boolean isCreate() {
        return created;
    }

    public boolean isHaveMethod(String method) {
        for (int i = 0; i < tabMethods.size(); i++) {
            if (StringUtils.isEqual(tabMethods.get(i), method)) {
                return true;
            }
        }
        return false;
    }

    public boolean isUpdate() {
        return updated;
    }

    /**
     * Acts only while Bookstore is current, and only if its fragment implements MainTabCallback.
     */
    public void recreateGuideView() {
        if (!"Bookstore".equals(currentMethod)) {
            Logger.i(TAG, "showNewUserGuide, is not in bookstore, return");
            return;
        }
        Fragment methodFragment = fragmentTabHost.getMethodFragment(currentMethod);
        TabItem2 tabBean = tabBeanMap.get(currentMethod);
        if (tabBean != null && methodFragment instanceof MainTabCallback) {
            MainTabCallback tabInterface = (MainTabCallback) methodFragment;
            tabInterface.showRecreateNewUserGuide();
        }
    }

    /**
     * Restyles each existing tab view, with the current tab pressed and the others unpressed. When
     * currentMethod is empty, nothing is restyled.
     */
    public void refreshTabView() {
        int size = fragmentTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < size; i++) {
            TabItem2 tabBean = getTabBean(i);
            if (tabBean != null) {
                Logger.i(TAG, "refreshTabView tabBean.getMethod() = " + tabBean.getMethod() + ", currentMethod = " + currentMethod);
                View tabView = fragmentTabHost.getTabWidget().getChildTabViewAt(i);
                if (StringUtils.isNotEmpty(currentMethod)) {
                    if (StringUtils.isEqual(tabBean.getMethod(), currentMethod)) {
                        setPressedTabState(tabView, tabBean);
                    } else {
                        setUnpressedTabState(tabView, tabBean);
                    }
                }
            } else {
                Logger.w(TAG, "refreshTabView tabBean is null.");
            }
        }
    }

    /**
     * Drops every pending callback and message on the main-thread handler.
     */
    public void removeMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Once the tabs exist, a non-empty cached brief list is applied and no request is sent.
     * Otherwise the views are built first if needed, and when online an async request is sent
     * whose callback applies the reply. Offline, nothing is fetched.
     */
    public void requestTabData(final boolean isOpenout) {
        if (created) {
            List<TabItem3> tabBriefList = TabBriefUtil.getTabBriefs();
            if (CollectionUtils.isNotEmpty(tabBriefList)) {
                applyTabBriefs(tabBriefList);
                Logger.i(TAG, "requestTabData use reloading tabBriefs");
                return;
            }
        } else {
            initTabView();
        }
        if (NetworkChangeMonitor.isNetworkConn()) {
            TabBriefTrace tabBriefTrace = new TabBriefTrace("TabUtilManage#requestTabData");
            tabBriefRequest = new GetTabBriefRequest(new TabBriefRequestCallback(this, tabBriefTrace));
            tabBriefRequest.getTabBriefAsync(isOpenout);
        }
    }

    public void setCreate(boolean create) {
        this.created = create;
    }

    /**
     * Stores the method and selects it in the host by tag. recommendKeysManager hears about the
     * change only when the new tab's fragment implements TabChangeAware.
     */
    public void setCurrentMethod(String curMethod) {
        this.currentMethod = curMethod;
        fragmentTabHost.setCurrentTabByTag(currentMethod);
        if (recommendKeysManager != null) {
            if (fragmentTabHost.getMethodFragment(currentMethod) instanceof TabChangeAware) {
                recommendKeysManager.onTabChanged();
            }
        }
    }

    /**
     * Selects the current tab's position in the host, then runs clickTab so that styles and the
     * click report follow.
     */
    public void setCurrentTab() {
        if (fragmentTabHost == null) {
            Logger.e(TAG, "fragmentTabHost is null");
            return;
        }
        fragmentTabHost.setCurrentTab(getCurrentTabPosition());
        clickTab(currentMethod);
    }

    /**
     * Same as the method above, but for the given method; an unknown method falls back through
     * getCurrentTabPosition.
     */
    public void setCurrentTab(String curMethod) {
        if (fragmentTabHost == null) {
            Logger.e(TAG, "fragmentTabHost is null");
            return;
        }
        fragmentTabHost.setCurrentTab(getCurrentTabPosition(curMethod));
        clickTab(curMethod);
    }

    public TabUtilManage setFragmentTabHost(ReadFragmentTabHost fragmentTabHost) {
        this.fragmentTabHost = fragmentTabHost;
        return this;
    }

    public void setMainTabAdapter(MainTabAdapter mainTabAdapter) {
        this.mainTabAdapter = mainTabAdapter;
    }

    public void setOpenIn(boolean isOpenin) {
        this.openIn = isOpenin;
    }

    public void setOpenMethodID(String openMethodId) {
        this.openMethodId = openMethodId;
    }

    public void setRecommendKeysManager(RecommendKeysManager recommendKeysManager) {
        this.recommendKeysManager = recommendKeysManager;
    }

    /**
     * Same Bookstore-only guard as recreateGuideView, and it passes the guide type on to the
     * fragment.
     */
    public void showNewUserGuide(NewUserGuideHelper.GuideType type) {
        if (!"Bookstore".equals(currentMethod)) {
            Logger.i(TAG, "showNewUserGuide, is not in bookstore, return");
            return;
        }
        Fragment methodFragment = fragmentTabHost.getMethodFragment(currentMethod);
        TabItem2 tabBean = tabBeanMap.get(currentMethod);
        if (tabBean != null && methodFragment instanceof MainTabCallback) {
            MainTabCallback tabInterface = (MainTabCallback) methodFragment;
            tabInterface.showReEnterNewUserGuide(type);
        }
    }

    /**
     * Shows red dots only when the push service can be loaded. On the phone/pad variant, the tabs
     * come from locally stored push messages. Otherwise the push service is queried, where type 1
     * marks Sound and type 2 marks Bookstore.
     */
    public void showRedRemind() {
        IPushService pushService = ServiceLoader.getService(IPushService.class);
        if (pushService == null) {
            return;
        }
        if (DeviceUtils.isPhonePadVersion()) {
            callShowRedRemindTab(
                    (tab) -> {
                        showRedRemindMethod(tab);
                    }
            );
        } else {
            pushService.queryPushMsg(new QueryCallback() {
                @Override
                public void onQueryFail() {
                    Logger.e(TAG, "showRedRemind onQueryFail");
                }

                @Override
                public void onQuerySuccess(int type, @NonNull String messageType, String disturbTime, @NonNull String showTime,
                                           @NonNull String showDate, @NonNull PushMsgData pushMsgData) {
                    Logger.i(TAG, "showRedRemind onQuerySuccess");
                    // 1: sound tab, 2: bookstore tab
                    switch (type) {
                        case 1:
                            updateRedRemind("Sound", true);
                            break;
                        case 2:
                            updateRedRemind("Bookstore", true);
                            break;
                        default:
                            Logger.w(TAG, "type not support");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Unknown push types leave method null, so updateRedRemind only logs a warning.
     */
    public void showRedRemind(int pushType) {
        Logger.i(TAG, "showRedRemind");
        String method = null;
        switch (pushType) {
            case 1:
                method = "Sound";
                break;
            case 2:
                method = "Bookstore";
                break;
            default:
                Logger.w(TAG, "type not support");
                break;
        }
        updateRedRemind(method, true);
    }

    /**
     * Finds the tab view whose tag equals method and sets its text's content description: the
     * new-message string when shown, the plain label when hidden. It also shows or hides the dot
     * and keeps that state in the dot's tag for invalidateRedRemind. The adapter is then told by
     * index in tabMethods, and a method not in that list skips this step.
     */
    public void updateRedRemind(String method, boolean isShow) {
        Logger.i(TAG, "updateRedRemind method:" + method + "__isShow:" + isShow);
        if (StringUtils.isNotBlank(method)) {
            int childCount = fragmentTabHost.getTabWidget().getTabCount();
            for (int i = 0; i < childCount; i++) {
                View childView = fragmentTabHost.getTabWidget().getChildAt(i);
                if (childView != null && childView.getTag() instanceof String && StringUtils.isEqual(method, (String) childView.getTag())) {
                    final TextView tabMainText = childView.findViewById(R.id.view_tab_main_text);
                    childView.findViewById(R.id.view_tab_main_text).setContentDescription(
                        isShow ? String.format(Locale.ROOT,
                        ResourceUtils.getString(R.string.overseas_screenreader_common_main_tab_new_msg),
                        tabMainText.getText()) : tabMainText.getText());
                    childView.findViewById(R.id.view_tab_main_red_remind).setTag(isShow);
                    ViewUtils.setVisibility(childView.findViewById(R.id.view_tab_main_red_remind), isShow);
                }
            }
            int position = tabMethods.indexOf(method);
            if (position == -1) {
                return;
            }
            if (mainTabAdapter != null) {
                mainTabAdapter.updateRedRemind(position, isShow);
            }
        } else {
            Logger.w(TAG, "update red remind error: method is null");
        }
    }

    /**
     * Writes only when method is in the map and both key and value are not blank.
     */
    public void updateTabBeanBundle(String method, String key, String value) {
        if (StringUtils.isNotBlank(method) && tabBeanMap.containsKey(method)) {
            TabItem2 tabBean = tabBeanMap.get(method);
            if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
                tabBean.setBundleString(key, value);
            }
        }
    }

    /**
     * Unlike the String version, this one does not check the key.
     */
    public void updateTabBeanBundle(String method, String key, boolean value) {
        if (StringUtils.isNotBlank(method) && tabBeanMap.containsKey(method)) {
            TabItem2 tabBean = tabBeanMap.get(method);
            tabBean.setBundleBoolean(key, value);
        }
    }

    /**
     * Saves the method string, not an index, under TAB_CURRENT_POSITION in launch_sp.
     */
    public void updateTabPosition(String method) {
        SpUtils.put("launch_sp", "TAB_CURRENT_POSITION", method);
    }

    /**
     * Inner class, so each callback is tied to the manager that created it. onError retries when
     * online and the code is the tab error code, -1 or 10020101. The retry calls
     * requestTabData(false), which either reapplies cached briefs or sends a new request, and the
     * host is then flagged as updated.
     */
    public abstract class TabBriefCallback implements RequestCallback<GetTabBriefEvent, GetTabBriefResp>,
        InnerEventListener<GetTabBriefEvent, GetTabBriefResp> {
        @Override
        public void onError(GetTabBriefEvent event, String errorCode, String msg) {
            Logger.e(TAG, "GetTabBrief error! ErrorCode: " + errorCode + ", ErrorMsg: " + msg);
            if (NetworkChangeMonitor.isNetworkConn() && (getTabErrorCode().equals(errorCode) || "-1".equals(errorCode) || String.valueOf(10020101).equals(errorCode))) {
                requestTabData(false);
                getFragmentTabHost(TabUtilManage.this).setUpdate(true);
            }
        }
    }
}
