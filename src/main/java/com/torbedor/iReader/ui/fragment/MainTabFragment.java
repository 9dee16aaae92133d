/*
 * Hosts the main screen: a bottom navigation bar over a content container, with one child fragment
 * per tab kept in fragmentSlots. Each tab fragment is driven by hand through its lifecycle
 * (attach, create, view, start/resume, pause/stop, save) rather than through fragment
 * transactions. The static MainTabConfig.sPosition holds the current tab index, is shared with
 * other classes, and is read by getCurrentItem and almost every callback; it is reset to -1 on
 * create, destroy and restart. Tab switches funnel into setPosition(int, Bundle), which saves the
 * outgoing tab, creates or reuses the incoming one, shows its view and records the index. Free/fee
 * mode callbacks, theme changes and a server navigation config rebuild the bar's items, colors and
 * red dots, while lifecycle, result, back, menu and configuration events are forwarded to the tab
 * fragments.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentHostCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vellelor.iReader.ui.activity.ShowAdActivity;
import com.vellelor.iReader.ui.activity.WelcomeActivity;
import com.huawei.HWRely;
import com.huawei.ad.FocusScreen;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.huawei.thirdasset.ThirdUserAssetHelper;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.component.ui.view.CustomHwBottomNavigationView;
import com.torbedor.component.ui.view.HwBottomNavigationViewCompat;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.MultiBlurLinearLayout;
import com.torbedor.iReader.View.box.NightAnimateMainTabFrameLayout;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.core.serializedEpub.bean.NaviItem;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;
import com.torbedor.iReader.ui.view.widget.MainTabItemView;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.window.ServiceUpdateDialog;
import com.torbedor.iReader.widget.BasicServiceFloatView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeeModeListener;
import unnamed.BasicServiceManager;
import unnamed.PushDataStore;
import unnamed.DialogWindowManager;
import unnamed.HuaweiEventReporter;
import unnamed.HotWordSearchHelper;
import unnamed.PushManager2;
import unnamed.GuideManager;
import unnamed.NavigationTabManager;
import unnamed.PageRouter;
import unnamed.SensorsTracker;
import unnamed.GuideConfig;
import unnamed.StringUtil;
import unnamed.UserCountManager;
import unnamed.MessageRedPointManager;
import unnamed.ScreenUtil;
import unnamed.LogUtils;
import unnamed.HuaweiPrefs;
import unnamed.BookRecoverUtils;
import unnamed.TrackParams;
import unnamed.LocalBroadcastHelper;
import unnamed.AbstractAccountHandler;
import unnamed.FreeModeController;
import unnamed.MainPageData;
import unnamed.DspData;
import unnamed.FreeModeInfo;
import unnamed.DspDeeplinkManager;
import unnamed.MainTabPresenter;
import unnamed.LaunchTracker;
import unnamed.FreeRequester;

/**
 * The presenter type parameter is satisfied in the constructor, which installs a MainTabPresenter;
 * closeBasicServiceMode later casts mPresenter back to that type to start its normal tasks.
 */
public class MainTabFragment extends BaseFragment<MainTabPresenter> {

    public static final String TAG = "MainTabFragment";

    /**
     * Preference key under which setPosition stores every newly shown tab index in SPHelperTemp,
     * so the last tab survives outside the saved-instance Bundle.
     */
    public static final String SP_MAIN_TAB_KEY = "SP_MAIN_TAB";
    /**
     * Bundle key for the current tab index written by onSaveInstanceState and read back by
     * computeInitialPosition when the fragment is restored; a missing key reads as -1.
     */
    public static final String TAB_FOCUS_KEY = "tabFocus";
    /**
     * Preference key for a tab requested by a shortcut, with -1 meaning none.
     * computeInitialPosition consumes it (resets it to -1) only when a network type is present,
     * while setShortcutPosition reads it without clearing it.
     */
    public static final String SHORTCUT_ENTER_KEY = "shortCutEnter";

    /**
     * onResume clears this flag and onPause sets it after sending the "hidden" broadcast, so
     * several onPause calls between two resumes send that broadcast once.
     */
    public boolean tabShowBroadcastSent; // 记录发送状态，避免重复发送

    /**
     * Assigned only when onCreateView receives a NightAnimateMainTabFrameLayout; new tab views are
     * inserted at index 0, so they sit beneath views added earlier, such as the bottom bar and the
     * basic-service float.
     */
    public NightAnimateMainTabFrameLayout contentContainer;
    public HwBottomNavigationViewCompat bottomNav;
    /**
     * One slot per tab index from 0 to NAVI_INDEX_NUM - 1. A slot stays null until its tab is
     * first built by createFragment, and performRestart replaces the whole array with empty slots.
     */
    public TabSlot[] fragmentSlots = null;
    /**
     * Set by onPostResume when the current tab is not a BookShelfFragment. The next
     * BookShelfFragment built by createFragment or preloadFragments receives an
     * "activityOnResumed" argument, and the flag is cleared at that point.
     */
    public boolean activityResumed;
    /**
     * onPause clears this flag; while it is false, onResume requests the user count and forwards
     * onResume to the current tab fragment.
     */
    public boolean fragmentResumeFlag = false;
    public ZYDialog recomDialog;
    /**
     * Set by performRestart after sPosition has been reset to -1. The reselect callback then
     * treats a reselect as a real switch once and clears the flag.
     */
    public boolean positionChanging;

    // 初始位置是否已计算
    public boolean initPositionDone = false;
    /**
     * Registered with FreeModeController in initModeState and removed in onDestroy. Both callbacks
     * rebuild the bar for the controller's current mode; only the switch to fee mode also tries to
     * show the recommendation dialog.
     */
    public FeeModeListener modeListener = new FeeModeListener() {
        @Override
        public void onChangeToFeeMode() {
            LOG.I("投放回传强切免费", "MainTabFragment.onChangeToFeeMode: 收到付费模式回调 isDspLaunch=" + DspDeeplinkManager.isDspLaunch() + " currentMode=" + FreeModeController.getInstance().getCurrentMode());
            initBottomTab(FreeModeController.getInstance().getCurrentMode());
            showRecomDialog();
        }

        @Override
        public void onChangeToFreeMode() {
            LOG.I("投放回传强切免费", "MainTabFragment.onChangeToFreeMode: 收到免费模式回调 isDspLaunch=" + DspDeeplinkManager.isDspLaunch() + " currentMode=" + FreeModeController.getInstance().getCurrentMode() +
                    " mIsInitPosition=" + initPositionDone);
            initBottomTab(FreeModeController.getInstance().getCurrentMode());
        }
    };
    /**
     * Created lazily by showGuideDialog the first time a guide needs showing, then reused.
     */
    public GuideManager guideHelper;

    /**
     * Created in onViewCreated only while basic service mode is on; in any other case it stays
     * null.
     */
    public BasicServiceFloatView basicServiceFloat;
    public ServiceUpdateDialog serviceUpdateDialog;

    /**
     * Pairs a hosted tab fragment with the Bundle filled by its last onSaveInstanceState.
     * saveCurrentFragmentState reuses and clears that Bundle on each save, and onSaveInstanceState
     * copies non-empty ones into the outer state under the slot index.
     */
    public static class TabSlot {
        public BaseFragment fragment;
        public Bundle savedState;
    }

    /**
     * [0]对应位置2，[1]对应位置3，值为1时需要重建fragment
     */
    public int[] positionFlags = new int[]{1, 1};

    /**
     * Registered on the application's LocalBroadcastManager in onCreate and removed in onDestroy.
     * A null intent is ignored; "close_basic_service_mode" leaves basic service mode, and the
     * ad-config success action reloads the ad schedule through Injection.
     */
    public final BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("close_basic_service_mode".equals(action)) {
                closeBasicServiceMode();
            } else if ("com.torbedor.iReader.free.ADConfig_SUCCESS".equals(action)) {
                LOG.D("ad_ScheduleManager", "本地广播收到配置更新成功");
                Injection.loadAdSchedule();
            }
        }
    };

    /**
     * Every selection first reports a navigation click, flagged as news when the item title equals
     * the tab_news_value text or the item is position 3 while the news tab is configured. Only a
     * change of position reports V023, switches the tab and reports the tab click; the mine red
     * dot is refreshed in every case.
     */
    public CustomHwBottomNavigationView.BottomNavListener bottomNavListener = new CustomHwBottomNavigationView.BottomNavListener() {
        @Override
        public void onBottomNavItemSelected(MenuItem menuItem, int position) {
            CharSequence title = menuItem.getTitle();
            BEvent.onNaviClickEvent(getText(R.string.tab_news_value).equals(title) || (position == 3 && MainTabConfig.isNewsTab()), MainTabConfig.sPosition);
            if (position != MainTabConfig.sPosition) {
                TrackParams.TrackParamsBuilder trackParamsBuilder = new TrackParams.TrackParamsBuilder();
                // Ids are zero-based tab indexes and page positions are one-based. For example,
                // moving from tab 0 to tab 2 sends from id "0", to id "2", from position "1" and
                // to position "3".
                trackParamsBuilder.setToType("0").setToId(String.valueOf(position)).setFromType("0").setFromID(String.valueOf(MainTabConfig.sPosition)).setFromPageID(String.valueOf(MainTabConfig.sPosition)).setToPageId(String.valueOf(position)).setToPagePos(String.valueOf(position + 1)).setFromPagePos(String.valueOf(MainTabConfig.sPosition + 1));
                HuaweiEventReporter.onEvent(MainTabFragment.this, "V023", trackParamsBuilder.build().toHashMap());
                setPosition(position, null);
                reportTabClick(position);
            }
            updateMineTabPointView();
        }

        // Reselecting the current tab sends message 910030 to the current tab's handler, because
        // getHandler delegates to it. After performRestart, sPosition is -1 and positionChanging
        // is true, so a reselect performs one real switch and then clears the flag.
        @Override
        public void onBottomNavItemReselected(MenuItem menuItem, int position) {
            CharSequence title = menuItem.getTitle();
            BEvent.onNaviClickEvent(title.equals(getText(R.string.tab_news_value)) || (position == 3 && MainTabConfig.isNewsTab()), MainTabConfig.sPosition);
            if (position == MainTabConfig.sPosition) {
                getHandler().sendEmptyMessage(910030);
            } else if (MainTabConfig.sPosition == -1 && positionChanging) {
                positionChanging = false;
                setPosition(position, null);
            }
        }

        @Override
        public void onBottomNavItemUnselected(MenuItem item, int position) {

        }
    };

    /********************* lifecycle or overriding start *********************/

    public MainTabFragment() {
        super();
        // The slot array is sized before any tab exists, so every later index check against
        // fragmentSlots.length uses NAVI_INDEX_NUM.
        fragmentSlots = new TabSlot[MainTabConfig.NAVI_INDEX_NUM];
        setPresenter(new MainTabPresenter(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is static, so a value left by an earlier instance is cleared; until the first
        // switch, getCurrentItem returns null and forwarding to the tab is skipped.
        MainTabConfig.sPosition = -1;
        MainTabConfig.sPositionRealTime = -1;
        // Registered in onCreate and unregistered in onDestroy, so the receiver's lifetime matches
        // the fragment's lifetime rather than its view's.
        registerModeReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the container is of another type, contentContainer keeps its earlier value, which
        // for a new instance is null.
        if (container instanceof NightAnimateMainTabFrameLayout) {
            contentContainer = (NightAnimateMainTabFrameLayout) container;
        }
        // The bar must be filled with items before setPosition checks one of them. initModeState
        // must run before computeInitialPosition, because it registers the mode listener and
        // settles the mode that the tab list depends on.
        addBottomNavigation(contentContainer);

        initModeState();
        int position = computeInitialPosition(savedInstanceState);
        // This overload only checks the bar item and sets the status-bar color; the fragment
        // switch itself happens in setPosition(int, Bundle), which the bar's selection callback
        // calls.
        setPosition(position);
        addThemeView(contentContainer);

        replaceConfigMenu();
        // The update dialog check runs one second later on the app's current handler, after the
        // initial tab has been built.
        APP.getCurrHandler().postDelayed(() -> {
            if (ServiceUpdateDialog.needShow()) {
                showServiceUpdateDialog();
            }
        }, 1000);
        return contentContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy; onBasicAgree receives any String event
        // posted to the default bus.
        EventBus.getDefault().register(this);

        // 引导对话框
        showGuideDialog();

        // The float is anchored to the bottom edge, with a bottom margin equal to the bar item's
        // minimum portrait height plus 12 dp converted to pixels, so it sits just above the bar.
        if (BasicServiceManager.isBasicServiceOn()) {
            basicServiceFloat = new BasicServiceFloatView(getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            int hwTabMenuHeight = (int) getResources().getDimension(R.dimen.hwbottomnavigationview_item_port_minheight);
            lp.bottomMargin = hwTabMenuHeight + Util.dipToPixel2(12);
            contentContainer.addView(basicServiceFloat, lp);
            basicServiceFloat.setOnOpenListener(new BasicServiceFloatView.OpenListener() {
                @Override
                public void onOpen() {
                    // The dialog's first callback leaves basic service mode; the second callback
                    // does nothing.
                    BasicServiceManager.showDialog(getActivity(), () -> closeBasicServiceMode(), () -> {
                    });
                }
            });
        }
    }

    @Override
    public boolean isUseToolbar() {
        return false;
    }

    @Override
    public void resetListViewMargin() {
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Teardown resets the static index and removes the mode observer. Each hosted fragment
        // receives only onDestroy, with no onDestroyView or onDetach, before its slot is nulled.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterModeReceiver();
        removeReplaceMenuDelay();
        MainTabConfig.sPosition = -1;
        MainTabConfig.sPositionRealTime = -1;
        recomDialog = null;
        FreeModeController.getInstance().removeObserver(modeListener);
        for (int i = 0; i < fragmentSlots.length; i++) {
            if (fragmentSlots[i] != null && fragmentSlots[i].fragment != null) {
                fragmentSlots[i].fragment.onDestroy();
                fragmentSlots[i].fragment = null;
            }
            fragmentSlots[i] = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the current tab is started; tabs hidden by saveCurrentFragmentState stay stopped
        // until they are shown again.
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            tabSlot.fragment.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重置发送状态
        tabShowBroadcastSent = false;
        // Local broadcast telling listeners in this package that the main tabs are visible;
        // onPause sends the same action with false.
        Intent intent = new Intent("action_maintabfragment_show");
        intent.putExtra("maintabfragment_show", true);
        intent.setPackage(APP.getPackageName());
        LocalBroadcastHelper.sendBroadcast(intent);
        HotWordSearchHelper.getInstance().startFlip();
        showRecomDialog();
        if (!fragmentResumeFlag) {
            UserCountManager.getInstance().requestUserCount();
            TabSlot tabSlot = getCurrentItem();
            if (tabSlot != null && tabSlot.fragment != null) {
                tabSlot.fragment.onResume();
            }
        }

        updateLibraryRedDot();
        updateMineTabPointView();
        // A pending jump target is consumed here: the fragment switches only if the target differs
        // from the current tab, and the target is then reset to -1 so it fires once.
        if (MainTabConfig.whether2Jump()) {
            int targetPoisition = MainTabConfig.getTargetPosition();
            if (targetPoisition != MainTabConfig.sPosition) {
                setPosition(targetPoisition);
            }
            MainTabConfig.setTargetPosition(-1);
        }
        List<MainTabConfig.TabItem> tabItems = MainTabConfig.getBookStoreTabs2();
        // Announces the current tab name for accessibility. When sPosition is -1, Math.max makes
        // both the view and the name come from index 0.
        if (bottomNav != null && bottomNav.getChildCount() > MainTabConfig.sPosition && tabItems != null && tabItems.size() > MainTabConfig.sPosition) {
            Util.announceForAccessibility(bottomNav.getChildAt(Math.max(MainTabConfig.sPosition, 0)), getString(tabItems.get(Math.max(MainTabConfig.sPosition, 0)).tabName));
        }
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            // Only bookshelf and mine tab fragments are registered as the app's current fragment;
            // other tabs leave the previous registration in place.
            if (tabSlot.fragment instanceof BookShelfFragment || tabSlot.fragment instanceof MineFragment) {
                APP.setCurrentFragment(tabSlot.fragment);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the "hidden" broadcast only if it has not been sent since the last onResume.
        if (!tabShowBroadcastSent) {
            Intent intent = new Intent("action_maintabfragment_show");
            intent.putExtra("maintabfragment_show", false);
            intent.setPackage(APP.getPackageName());
            LocalBroadcastHelper.sendBroadcast(intent);
            tabShowBroadcastSent = true;
        }
        // Cleared so the next onResume forwards onResume to the current tab again.
        fragmentResumeFlag = false;
        HotWordSearchHelper.getInstance().stopFlip();
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            tabSlot.fragment.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            tabSlot.fragment.onStop();
        }
    }

    @Override
    public boolean onMenuOpened() {
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            // The current tab decides about the menu when there is one; otherwise the base
            // behavior applies.
            return tabSlot.fragment.onMenuOpened();
        }
        return super.onMenuOpened();
    }

    @Override
    public boolean onBackPress() {
        TabSlot ts = getCurrentItem();
        // The current tab gets the back press first, and the base handling runs only when the tab
        // does not consume it.
        if (ts != null && ts.fragment != null && ts.fragment.onBackPress()) {
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every hosted tab receives the result, not only the current one, because the request may
        // have started from a tab that has since been hidden.
        int n = fragmentSlots.length;
        for (int i = 0; i < n; i++) {
            if (fragmentSlots[i] != null && fragmentSlots[i].fragment != null) {
                fragmentSlots[i].fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current index plus each slot's last non-empty saved Bundle under its index as
        // a string, for example "0" through "4". These Bundles come from saveCurrentFragmentState,
        // which runs when a tab is left.
        outState.putInt(TAB_FOCUS_KEY, MainTabConfig.sPosition);
        int n = fragmentSlots.length;
        for (int i = 0; i < n; i++) {
            if (fragmentSlots[i] != null && fragmentSlots[i].savedState != null && !fragmentSlots[i].savedState.isEmpty()) {
                outState.putBundle(String.valueOf(i), fragmentSlots[i].savedState);
            }
        }
    }

    @Override
    public boolean needCoverLastFragment() {
        // Returns true when no activity is current; otherwise returns true only if the current
        // activity is ActivityBookShelf.
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return true;
        }
        return activity instanceof ActivityBookShelf;
    }

    @Override
    public boolean hasWebView() {
        // Reports a web view only while tab 1 is shown.
        return MainTabConfig.sPosition == 1;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Message 20101 switches to tab 3 unless the book store is shown, and 910041 hides the
        // progress dialog after 1500 ms and shows tab 1; both return true without reaching the
        // base handler. Cases that break here still fall through to super.handleMessage.
        switch (msg.what) {
            case 20101: {
                if (!MainTabConfig.isInBookStore()) {
                    setPosition(3);
                }
            }
            return true;
            case 12355:
                setPosition(MainTabConfig.getTabPositionListen());
                break;
            case 12354:
                if (bottomNav != null && bottomNav.getVisibility() == View.GONE) {
                    bottomNav.setVisibility(View.VISIBLE);
                }
                setPosition(1);
                break;
            case 930001:
                if (msg.obj != null) {
                    // obj must carry an Integer tab index; a null obj leaves the tab unchanged.
                    int position = (Integer) msg.obj;
                    setPosition(position);
                }
                break;
            case 910031:
                updateMineTabPointView();
                break;
            case 910041:
                LOG.E("openbook", "hideProgressDialog ** ");
                if (getHandler() != null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    }, 1500);
                }
                setPosition(1);
                return true;
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public Handler getHandler() {
        // Delegates to the current tab's handler. Runnables posted through getHandler and later
        // removed through it reach whichever tab is current at each moment, and the base handler
        // is used only when no tab is shown.
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            return tabSlot.fragment.getHandler();
        }
        return super.getHandler();
    }

    @Override
    public boolean enableGesture() {
        return false;
    }

    @Override
    public int getNavigationBarColor() {
        // With blur enabled, a dark bar color is returned only when the bookshelf is in edit mode
        // or shows a folder; otherwise 0. Without blur, the light color is used on pads or when
        // the focus screen is not shown, and 0 in every other case.
        int navigationColor = 0;
        if (DeviceInfor.isShowHwBlur()) {
            TabSlot ts = getCurrentItem();
            if (MainTabConfig.isInBookShelf() && ts != null) {
                BookShelfFragment bookShelfFragment = (BookShelfFragment) ts.fragment;
                if (bookShelfFragment != null && bookShelfFragment.isInEditModeOrShowFolder()) {
                    navigationColor = CONSTANT.NAVIGATION_BAR_COLOR_DARK;
                }
            }
        } else {
            navigationColor = HwPadHelper.IS_PAD || !FocusScreen.isShown() ? CONSTANT.NAVIGATION_BAR_COLOR_LIGHT : 0;
        }
        return navigationColor;
    }
    /********************* lifecycle or overriding end **********************/

    /********************* event subscriber **********************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBasicAgree(String eventMessage) {
        // Any String event delivered on the main thread hides the basic-service float, whatever
        // the message text.
        if (basicServiceFloat != null) {
            basicServiceFloat.setVisibility(View.GONE);
        }
    }
    /********************* event subscriber **********************/

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentContainer != null) {
            contentContainer.onConfigurationChanged(newConfig);
        }

        if (bottomNav != null) {
            bottomNav.onConfigurationChanged(newConfig);
        }
        // Forwarding covers every hosted tab, including hidden ones, so each can relayout before
        // it is shown again.
        for (int i = 0; fragmentSlots != null && i < fragmentSlots.length; i++) {
            if (fragmentSlots[i] != null && fragmentSlots[i].fragment != null) {
                fragmentSlots[i].fragment.onConfigurationChanged(newConfig);
            }
        }
        updateBottomNavColors();
        updateVideoChannelTransition();
        if (basicServiceFloat != null && basicServiceFloat.isShown()) {
            basicServiceFloat.onThemeChanged(true);
        }
        BasicServiceManager.setDialogStyle(getActivity());
        // Only foldables and tablets get the broadcast. A tablet that is not a foldable always
        // sends "isFold" true, while a foldable sends whether it is currently unfolded.
        if (ScreenUtil.isFoldedScreen() || ScreenUtil.isTablet()) {
            Intent intent = new Intent("action_maintabfragment_onconfigchange");
            intent.setPackage(APP.getPackageName());
            if (!ScreenUtil.isFoldedScreen()) {
                intent.putExtra("isFold", true);
            } else {
                intent.putExtra("isFold", ScreenUtil.foldedScreenUnfolded());
            }
            LocalBroadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // onFragmentResult is looked up on BaseFragment by reflection and invoked on the current
        // tab's fragment; access and invocation failures are logged, and the base handling runs in
        // every case.
        Method method = Util.getMethod(BaseFragment.class, "onFragmentResult", new Class[]{int.class, int.class, Intent.class});
        try {
            if (getCurrentItem() != null && getCurrentItem().fragment != null) {
                method.invoke(getCurrentItem().fragment, requestCode, resultCode, data);
            }
        } catch (IllegalAccessException ex) {
            LOG.e(ex);
        } catch (InvocationTargetException ex) {
            LOG.e(ex);
        }
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onThemeChanged(boolean isThemeChanged) {
        // Rebuilds every bar item from getBookStoreTabs2: configured items use their server text
        // and drawable, the others use resource strings and icons. Colors, the video transition
        // and the server navigation config are then reapplied, and the current tab is rechecked
        // when it lies in 0..4.
        super.onThemeChanged(isThemeChanged);
        if (bottomNav == null) {
            return;
        }
        bottomNav.removeMenuItems();
        List<MainTabConfig.TabItem> tabItems = MainTabConfig.getBookStoreTabs2();
        int size = tabItems.size();
        for (int i = 0; i < size; i++) {
            MainTabConfig.TabItem tab = tabItems.get(i);
            if (tab.mIsConfig) {
                bottomNav.addMenu(tab.tabShow, tab.mDrawable, true, false);
            } else {
                bottomNav.addMenu(getResources().getString(tab.tabName), getResources().getDrawable(tab.tabIcon));
            }
        }
        updateBottomNavColors();
        updateVideoChannelTransition();
        replaceConfigMenu();
        if (MainTabConfig.sPosition > -1 && MainTabConfig.sPosition <= 4) {
            setPosition(MainTabConfig.sPosition);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // Every hosted tab is told about multi-window changes before the base class. With blur
        // enabled, the bar's bottom margin is recomputed for the new window.
        for (int i = 0; i < fragmentSlots.length; i++) {
            if (fragmentSlots[i] != null && fragmentSlots[i].fragment != null) {
                fragmentSlots[i].fragment.onMultiWindowModeChanged(isInMultiWindowMode);
            }
        }
        if (DeviceInfor.isShowHwBlur()) {
            resetHwBottomNavigationViewMargin();
        }
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    public void onWindowFocusChanged(boolean has) {
        // Only the bookshelf tab receives window focus changes.
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment instanceof BookShelfFragment) {
            ((BookShelfFragment) tabSlot.fragment).onWindowFocusChanged(has);
        }
    }

    /********************* lifecycle or overriding end **********************/

    /********************* other methods start **********************/

    private void addBottomNavigation(NightAnimateMainTabFrameLayout root) {
        // Does nothing without an activity. The bar is created once and reused, filled from
        // getBookStoreTabs, given the selection listener, attached to the root and then colored
        // for the current theme.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (bottomNav == null) {
            bottomNav = new HwBottomNavigationViewCompat(getActivity());
        }

        List<MainTabConfig.TabItem> mTabItems = MainTabConfig.getBookStoreTabs();
        int size = mTabItems.size();
        for (int i = 0; i < size; i++) {
            MainTabConfig.TabItem tab = mTabItems.get(i);
            if (tab.mIsConfig) {
                bottomNav.addMenu(tab.tabShow, tab.mDrawable, true, false);
            } else {
                bottomNav.addMenu(getResources().getString(tab.tabName), getResources().getDrawable(tab.tabIcon));
            }
        }
        bottomNav.setBottomNavListener(bottomNavListener);
        root.addBottomNavigationBar(bottomNav, getActivity());
        updateBottomNavColors();
    }

    /**
     * One second after the call, builds every empty slot with the same manual lifecycle as
     * createFragment. Views are only assigned to the fragments, not added to the container, and
     * start/resume is not called.
     */
    private void preloadFragments(Bundle savedInstanceState) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < fragmentSlots.length; i++) {
                    if (!(fragmentSlots[i] == null || fragmentSlots[i].fragment == null)) {
                        continue;
                    }
                    TabSlot tabSlot = new TabSlot();
                    BaseFragment fragment = MainTabConfig.makeFragment(i);
                    // Plugin-loading fragments get a "TYPE" true argument, added to their existing
                    // arguments Bundle or to a new one when none exists.
                    if (fragment instanceof LoadPluginFragment) {
                        Bundle typeArgs = fragment.getArguments();
                        if (typeArgs == null) {
                            typeArgs = new Bundle();
                            fragment.setArguments(typeArgs);
                        }
                        typeArgs.putBoolean("TYPE", true);
                    }
                    if (activityResumed && fragment instanceof BookShelfFragment) {
                        Bundle args = new Bundle();
                        args.putBoolean("activityOnResumed", activityResumed);
                        fragment.setArguments(args);
                        activityResumed = false;
                    }
                    fragment.setCoverFragmentManager(getCoverFragmentManager());
                    Util.setField(fragment, "mParentFragment", MainTabFragment.this);
                    // The host callback is injected into the fragment and its child
                    // FragmentManager by reflection, so fragment code that needs a host works
                    // without a fragment transaction; onGetHost returns null.
                    final FragmentHostCallback hostCallback = new FragmentHostCallback(getContext(), getHandler(), 0) {
                        @Nullable
                        @Override
                        public Object onGetHost() {
                            return null;
                        }
                    };
                    Util.setField(fragment, "mHost", hostCallback);
                    Util.setField(fragment.getChildFragmentManager(), "mHost", hostCallback);
                    Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
                    fragment.onAttach(getActivity());
                    fragment.onCreate(savedInstanceState);
                    View view = fragment.onCreateView(fragment.getZyLayoutInflater(), contentContainer, savedInstanceState);
                    // A view without a parent is wrapped in WrapNoSaveStateFrameLayout, and mView
                    // is then set by reflection so getView() returns that wrapper.
                    if (view.getParent() == null) {
                        view = WrapNoSaveStateFrameLayout.wrap(view);
                    }
                    Util.setField(fragment, "mView", view);
                    fragment.onViewCreated(view, savedInstanceState);
                    fragment.onActivityCreated(savedInstanceState);
                    fragment.setParentCallbak(MainTabFragment.this);
                    tabSlot.fragment = fragment;
                    fragmentSlots[i] = tabSlot;
                }
            }
        }, 1000);
    }

    /**
     * Precedence, highest first: a pending jump target (consumed), a shortcut entry (consumed only
     * with a network type present), the recovery state or saved tab, an auth goto tab, and finally
     * the first-launch-of-the-day rule. For example, state 3 gives tab 2, a goto tab of 4 then
     * overrides it, and a new day overrides both with tab 1.
     */
    private int computeInitialPosition(Bundle savedInstanceState) {
        int position = -1;

        if (MainTabConfig.whether2Jump()) {
            position = MainTabConfig.getTargetPosition();
            MainTabConfig.setTargetPosition(-1);
            return position;
        }
        position = SPHelperTemp.getInstance().getInt(SHORTCUT_ENTER_KEY, -1);
        if (position != -1 && Device.getNetType() != -1) {
            SPHelperTemp.getInstance().setInt(SHORTCUT_ENTER_KEY, -1);
            return position;
        }
        position = 0;
        int tabBeforePause;
        if (savedInstanceState == null) {
            MainTabConfig.sPosition = -1;
            MainTabConfig.sPositionRealTime = -1;
            // Without saved state, the fallback tab is 1 when the "enterBookStore" flag is set and
            // 0 otherwise; with saved state it is the stored index, or -1 when the key is missing.
            int isFromBookStore = SPHelper.getInstance().getBoolean("enterBookStore", false) ? 1 : 0;
            tabBeforePause = isFromBookStore;
        } else {
            tabBeforePause = savedInstanceState.getInt(TAB_FOCUS_KEY, -1);
        }
        // With no network type, the position stays 0 unless a later rule overrides it; the test
        // environment also keeps 0 and only clears the registration flag.
        if (Device.getNetType() != -1) {
            if (AbstractAccountHandler.testEnvironment()) {
                SPHelperTemp.getInstance().setBoolean("IS_NEED_REGISTER", false);
            } else {
                int state = SPHelperTemp.getInstance().getInt("state_recover", 0);
                LOG.E("push", "initPosition " + MainTabConfig.whether2Jump() + " " + state);
                // Recovery states map to tabs: 1 gives tab 1 only when the database holds exactly
                // one book and tab 0 otherwise, 3 gives 2, 4 gives 4, 5 gives 1, and 6 gives 3.
                // Any other state uses the fallback tab. reportTabClick writes states 1, 5, 3, 6
                // and 4 for tabs 0 to 4.
                if (state == 1) {
                    if (DBAdapter.queryALLBook().size() == 1) {
                        position = 1;
                    }
                } else if (state == 3) {
                    position = 2;
                } else if (state == 4) {
                    position = 4;
                    if (state == 3) {
                        position = MainTabConfig.getTabPositionListen();
                    }
                    // 超过启动间隔则进入书城
                    long time = SPHelperTemp.getInstance().getLong("sp_home_key", 0);
                    // The interval is stored in hours, default 1, and converted to milliseconds; a
                    // value of 2 gives 7,200,000 ms. A value of 0 always opens tab 1. Otherwise
                    // tab 1 opens when a saved timestamp exists and at least that long has passed.
                    // The timestamp is then cleared either way.
                    int granularity = SPHelperTemp.getInstance().getInt("APP_LAUNCH_INTERVAL", 1) * 3600000;
                    if (granularity == 0 || (time != 0 && (System.currentTimeMillis() - time >= granularity))) {
                        position = 1;
                    }
                    SPHelperTemp.getInstance().setLong("sp_home_key", 0);
                } else if (state == 5) {
                    position = 1;
                } else if (state == 6) {
                    position = 3;
                } else {
                    position = tabBeforePause;
                }
            }
        }
        // A goto tab from MainPageData overrides every earlier result unless it is -1.
        int authGotoTab = MainPageData.instance.getGotoTabNumber();
        if (authGotoTab != -1) {
            position = authGotoTab;
        }
        // 过零点后第一次冷启进入书城
        int todayInMonth = SPHelper.getInstance().getInt("key_to_store_day_of_month", -1);
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (Account.getInstance().hasAccountFirstLoad() && todayInMonth != currentDay && Device.getNetType() != -1) {
            LOG.D("[AutoOpenBook-MainTabFragment", "跳转书城");
            SPHelper.getInstance().setInt("key_to_store_day_of_month", currentDay);
            BookRecoverUtils.setCurrentState(5);
            position = 1;
        }
        LOG.D("[AutoOpenBook-MainTabFragment", "跳转页面：" + position);
        LOG.W("initPosition", "position = " + position);
        initPositionDone = true;
        return position;
    }

    /**
     * Leaving a tab pauses and stops it only while this fragment is showing. Its state is saved
     * into the slot's reused Bundle, and its view is hidden with GONE rather than removed, so
     * views of visited tabs stay in the container.
     */
    private void saveCurrentFragmentState() {
        if (MainTabConfig.sPosition != -1) {
            TabSlot tabSlot = fragmentSlots[MainTabConfig.sPosition];
            if (tabSlot != null && tabSlot.fragment != null) {
                BaseFragment fragment = tabSlot.fragment;
                if (isShowing()) {
                    fragment.onPause();
                    fragment.onStop();
                }
                Bundle state = tabSlot.savedState;
                if (state == null) {
                    state = new Bundle();
                } else {
                    state.clear();
                }
                fragment.onSaveInstanceState(state);
                tabSlot.savedState = state;
                if (fragment.getView() != null) {
                    fragment.getView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 重新构建底部导航栏
     */
    private void rebuildBottomTabs() {
        // The cached tab configuration is cleared before the null check on the bar, so the next
        // read rebuilds the configuration even when no bar exists.
        MainTabConfig.setsTabs(null);
        if (bottomNav == null) {
            return;
        }
        bottomNav.removeMenuItems();
        List<MainTabConfig.TabItem> mTabItems = MainTabConfig.getBookStoreTabs();
        int size = mTabItems.size();
        for (int i = 0; i < size; i++) {
            MainTabConfig.TabItem tab = mTabItems.get(i);
            if (tab.mIsConfig) {
                bottomNav.addMenu(tab.tabShow, tab.mDrawable, true, false);
            } else {
                bottomNav.addMenu(getResources().getString(tab.tabName), getResources().getDrawable(tab.tabIcon));
            }
        }
        updateBottomNavColors();
        // Clears both red-dot avoidance flags, so the server navigation config requested next
        // decides them again.
        resetFlags();
        replaceConfigMenu();
    }

    private void registerModeReceiver() {
        // Registered on the application instance, so registration does not depend on this
        // fragment's activity.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(IreaderApplication.getInstance());
        IntentFilter filter = new IntentFilter("close_basic_service_mode");
        filter.addAction("com.torbedor.iReader.free.ADConfig_SUCCESS");
        manager.registerReceiver(modeReceiver, filter);
    }

    private void initModeState() {
        // The observer is registered before the mode is saved and initialized. Free mode
        // initializes with the current mode; every other case initializes with mode 2.
        FreeModeController.getInstance().addObserver(modeListener);
        int modeInt = FreeModeController.getInstance().getMode();
        FreeModeController.getInstance().saveCurrentMode(modeInt);
        boolean free = FreeModeController.getInstance().isCurrentFreeMode();
        boolean freeAble = FreeModeController.getInstance().isCurrentFreeAbleMode();
        if (free) {
            FreeModeController.getInstance().initMode(FreeModeController.getInstance().getCurrentMode());
        } else {
            if (freeAble) {
                FreeModeController.getInstance().initMode(2);
            } else {
                FreeModeController.getInstance().initMode(2);
            }
        }
    }

    private void unregisterModeReceiver() {
        LocalBroadcastManager.getInstance(IreaderApplication.getInstance()).unregisterReceiver(modeReceiver);
    }

    private void updateVideoChannelTransition() {
        // Runs only on tab 1 in light mode; when the library's current page is the video channel,
        // the full transition (fraction 1) is applied.
        if (MainTabConfig.sPosition != 1) {
            return;
        }
        if (Util.isDarkMode()) {
            return;
        }
        TabSlot tabSlot = fragmentSlots != null && MainTabConfig.sPosition >= 0 && MainTabConfig.sPosition < fragmentSlots.length
                ? fragmentSlots[MainTabConfig.sPosition]
                : null;
        if (tabSlot != null && tabSlot.fragment instanceof BookLibraryFragment) {
            BookLibraryFragment libraryFragment = (BookLibraryFragment) tabSlot.fragment;
            if (libraryFragment.isCurrentPageVideoChannel()) {
                libraryFragment.applyVideoChannelTransition(1f);
            }
        }
    }

    private void resetFlags() {
        // Both flags are cleared whenever the bar is rebuilt, so dots hidden for server-configured
        // items can show again.
        libraryRedDotAvoided = false;
        mineRedDotAvoided = false;
    }

    /**
     * Returns null while sPosition is negative, which is the state between a reset to -1 and the
     * next switch.
     */
    public TabSlot getCurrentItem() {
        if (MainTabConfig.sPosition >= 0 && MainTabConfig.sPosition <= fragmentSlots.length) {
            return fragmentSlots[MainTabConfig.sPosition];
        }
        return null;
    }

    /**
     * 显示引导
     */
    private void showGuideDialog() {
        // Needs the container and a pending "guide9" guide. After 800 ms the guide is skipped if
        // another dialog window is showing or the activity is finishing; failures while showing it
        // are logged.
        if (contentContainer == null) {
            return;
        }

        boolean isNeedShowGuide = GuideConfig.needShowGuide("guide9", 1002);
        if (!isNeedShowGuide) {
            return;
        }
        if (guideHelper == null) {
            guideHelper = new GuideManager();
        }

        contentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (DialogWindowManager.getInstance().isShowWindow()) {
                    return;
                }

                if (contentContainer != null && getActivity() != null) {
                    if (getActivity().isFinishing()) {
                        return;
                    }
                    try {
                        guideHelper.postShow(getActivity().getParent(), contentContainer, "guide9");
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }

            }
        }, 800);
    }

    private void showServiceUpdateDialog() {
        // The dialog is created once and reused, and show() is skipped while it is already
        // visible.
        if (serviceUpdateDialog == null) {
            serviceUpdateDialog = new ServiceUpdateDialog(requireContext());
        }
        if (!serviceUpdateDialog.isShowing()) {
            serviceUpdateDialog.show();
        }
    }

    /**
     * Returns false when no activity is current; otherwise returns true unless the current
     * activity is the welcome or ad activity.
     */
    private boolean isNotWelcomeOrAdActivity() {
        Activity curActivity = APP.getCurrActivity();
        if (curActivity == null) {
            return false;
        }
        if (!(curActivity instanceof WelcomeActivity) && !(curActivity instanceof ShowAdActivity)) {
            return true;
        }
        return false;

    }

    /**
     * Runs only when the user is logged in, the controller allows the dialog, no dialog is already
     * visible and no mode change is in progress. The show time is recorded before any image loads.
     * Without a background URL, the dialog shows with no image; a load error also shows it without
     * an image, and a usable bitmap shows it with that image.
     */
    private void showRecomDialog() {
        if (PluginRely.isLoginSuccess()) {
            if (FreeModeController.getInstance().canShowRecomDialog() && (recomDialog == null || !recomDialog.isShowing()) && !FreeModeController.getInstance().isModeChanging()) {
                FreeModeController.getInstance().saveRecomDialogShowTime();
                if (StringUtil.isEmptyNull(FreeModeController.getInstance().getPopBackgroundUrl())) {
                    recomDialog = BookShelfDialogControl.showFreeDialog(getActivity(), null, freeModeClickListener);
                } else {
                    VolleyLoader.getInstance().get(FreeModeController.getInstance().getPopBackgroundUrl(), "", new ImageListener() {
                        @Override
                        public void onErrorResponse(ErrorVolley error) {
                            recomDialog = BookShelfDialogControl.showFreeDialog(getActivity(), null, freeModeClickListener);
                        }

                        @Override
                        public void onResponse(ImageContainer response, boolean isImmediate) {
                            if ((response != null && response.mBitmap != null && !response.mBitmap.isRecycled()) && (response != null && response.mBitmap != null && !response.mBitmap.isRecycled())) {
                                recomDialog = BookShelfDialogControl.showFreeDialog(getActivity(), response.mBitmap, freeModeClickListener);
                            }
                        }
                    }, 0, 0, null);
                }
            }
        }
    }

    public void onPostResume() {
        // The bookshelf tab receives onPostResume directly. For any other tab, activityResumed is
        // set, so the next BookShelfFragment built receives the flag as an argument.
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment instanceof BookShelfFragment) {
            ((BookShelfFragment) tabSlot.fragment).onPostResume();
        } else {
            activityResumed = true;
        }
    }

    /**
     * Restores the theme colors and normal icons, resets the library's video state, and on API 23
     * and later sets the light status-bar flag in light mode and clears it in dark mode.
     */
    private void resetVideoChannelState() {
        updateBottomNavColors();
        if (bottomNav != null) {
            bottomNav.switchIconDrawables(false, null);
        }
        resetLibraryVideoState();
        Activity activity = getActivity();
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            if (Util.isDarkMode()) {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    private void resetLibraryVideoState() {
        // The library tab is always slot 1, whichever tab is current.
        TabSlot tabSlot = fragmentSlots != null && 1 < fragmentSlots.length ? fragmentSlots[1] : null;
        if (tabSlot != null && tabSlot.fragment instanceof BookLibraryFragment) {
            ((BookLibraryFragment) tabSlot.fragment).resetVideoChannelState();
        }
    }

    public View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks within 100 ms of the previous one are dropped; the view tag must hold the tab
            // index as an Integer.
            if (Util.inQuickClick(100)) {
                return;
            }

            LaunchTracker.launchFlag = true;
            int tabPos = (int) v.getTag();
            if (tabPos != MainTabConfig.sPosition) {
                setPosition(tabPos);
                reportTabClick(tabPos);
            } else {
                getHandler().sendEmptyMessage(910030);
            }
            updateMineTabPointView();
        }
    };

    /**
     * 重置底部bar名称和背景为默认
     */
    private void resetDefaultNameAndBg() {
        // Resets positionFlags first, so tabs 2 and 3 are rebuilt on their next visit. Then, on
        // the UI thread, every item gets back its default name and icon, night icon mode is reset
        // and the video transition is reapplied.
        resetPositionFlags();
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bottomNav != null) {
                    List<MainTabConfig.TabItem> tabItems = MainTabConfig.getBookStoreTabs();
                    if (tabItems != null) {
                        for (int position = 0; position < tabItems.size(); position++) {
                            MainTabConfig.TabItem tabItem = tabItems.get(position);
                            if (tabItem != null) {
                                String tabName;
                                Drawable tabDrawable;
                                if (tabItem.mIsConfig) {
                                    tabName = tabItem.tabShow;
                                    tabDrawable = tabItem.mDrawable;
                                } else {
                                    tabName = getResources().getString(tabItem.tabName);
                                    tabDrawable = Util.getDrawable(tabItem.tabIcon);
                                }
                                LOG.D("HWBottomNaviInfo", "resetDefaultNameAndBg: tabName = " + tabName + " ；" + " tabDrawable == null " + (tabDrawable == null));
                                if (tabItem.mIsConfig) {
                                    bottomNav.replaceMenuItem(tabName, tabDrawable, position, false, false);
                                } else {
                                    bottomNav.replaceMenuItem(tabName, tabDrawable, position, false, false);
                                }
                            }
                        }
                    }
                    bottomNav.resetNightIconMode();
                    updateVideoChannelTransition();
                }
            }
        });
    }

    /**
     * The dark palette matches the video end of interpolateBottomNavColors and the light palette
     * matches its normal end, so fraction 0 and 1 reproduce the light and dark colors.
     */
    private void updateBottomNavColors() {
        if (bottomNav == null) {
            return;
        }

        if (ThemeManager.getInstance().isDarkTheme()) {
            bottomNav.setActiveColor(Color.parseColor("#CD2325"));
            bottomNav.setDefaultColor(Color.parseColor("#80FFFFFF"));
            bottomNav.setMessageBgColor(Color.parseColor("#FFFA2A2D"));
            bottomNav.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            bottomNav.setActiveColor(Color.parseColor("#F34D4F"));
            bottomNav.setDefaultColor(Color.parseColor("#99000000"));
            bottomNav.setMessageBgColor(Color.parseColor("#FFFA2A2D"));
            bottomNav.setBackgroundColor(Color.parseColor("#F1F3F5"));
        }
    }

    /**
     * Setting both flags to 1 makes tabs 2 and 3 rebuild on their next visit; the array is
     * recreated if it is null.
     */
    private void resetPositionFlags() {
        if (positionFlags == null) {
            positionFlags = new int[]{1, 1};
        }
        positionFlags[0] = 1;
        positionFlags[1] = 1;
    }

    /**
     * Only positions 2 and 3 are tracked, through indexes 0 and 1. After a reset, visiting tab 2
     * rebuilds it, updatePositionFlags sets index 0 to 0, and later visits reuse the fragment
     * until the next reset.
     */
    private boolean isFragmentNeedRecreate(int position) {
        if (positionFlags == null) {
            positionFlags = new int[]{1, 1};
        }
        if (position == 2 && (positionFlags[0] == 1)) {
            return true;
        } else {
            if (position == 3 && (positionFlags[1] == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前的tab是否可以不重置
     *
     * @return true：表示保留fragment否则不保留
     */
    private boolean isTabFragmentMatch(TabSlot tab) {
        // Compares fragment keys only. Free mode outside healthy mode with the news tab matches
        // key "HWQYD2024". Fee mode outside healthy mode matches "ch_hwvip". Every other case,
        // including healthy mode, matches any key except "ch_hwvip". A null tab or fragment gives
        // false.
        boolean hwStore = FreeModeController.getInstance().isCurrentFreeMode() && !HWRely.isHealthyMode();
        boolean nonHwStore = !FreeModeController.getInstance().isCurrentFreeMode() && !HWRely.isHealthyMode();

        if (tab != null && tab.fragment != null) {
            if (hwStore && MainTabConfig.isNewsTab()) {
                return "HWQYD2024".equals(tab.fragment.getFragmentKey());
            } else {
                if (nonHwStore) {
                    return "ch_hwvip".equals(tab.fragment.getFragmentKey());
                } else {
                    return !"ch_hwvip".equals(tab.fragment.getFragmentKey());
                }
            }
        }
        return false;
    }

    /**
     * 获取位置4的tab的view
     */
    private MainTabItemView getTabItemView() {
        // Returns null unless the container holds exactly NAVI_INDEX_NUM tabs, and otherwise casts
        // the view at index 4.
        if (contentContainer.getTabCount() != MainTabConfig.NAVI_INDEX_NUM) {
            return null;
        }
        return (MainTabItemView) contentContainer.getTabView(4);
    }

    /**
     * 更新位置1、4的红点规避状态，规避时隐藏红点
     */
    private void updateDotMessageState(int position, boolean flag) {
        // Only positions 1 and 4 are handled. Avoiding sets the flag and hides the dot, which
        // needs the bar; clearing only resets the flag and leaves the dot to the next update call.
        if (flag) {
            if (bottomNav == null) {
                return;
            }
            if (position == 1) {
                setLibraryRedDotAvoided(true);
                bottomNav.notifyDotMessage(1, false);
            } else if (position == 4) {
                setMineRedDotAvoided(true);
                bottomNav.notifyDotMessage(4, false);
            }
        } else {
            if (position == 1) {
                setLibraryRedDotAvoided(false);
            } else if (position == 4) {
                setMineRedDotAvoided(false);
            }
        }
    }

    /**
     * While true, updateLibraryRedDot leaves the library dot hidden; replaceConfigMenu sets it and
     * resetFlags clears it.
     */
    public boolean libraryRedDotAvoided = false;

    /**
     * While true, updateMineTabPointView leaves the mine dot as it is.
     */
    public boolean mineRedDotAvoided = false;

    private void setLibraryRedDotAvoided(boolean avoided) {
        this.libraryRedDotAvoided = avoided;
    }

    public boolean isAvoidLibraryRedDot() {
        // The library dot is also suppressed at every moment while DBUtils reports healthy mode.
        return libraryRedDotAvoided || DBUtils.isHealthyMode();
    }

    private void setMineRedDotAvoided(boolean avoided) {
        this.mineRedDotAvoided = avoided;
    }

    public boolean isAvoidMineRedDot() {
        return mineRedDotAvoided;
    }

    public View.OnClickListener freeModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The open button requests free mode only when the current mode is not already free.
            // The detail button opens the free data's more URL after URL parameters are appended.
            if (R.id.one_bt_open == v.getId()) {
                if (!FreeModeController.getInstance().isCurrentFreeMode()) {
                    FreeModeController.getInstance().requestSetFree(FreeModeController.getInstance().getCurrentMode(), new FreeRequester.SetFreeCallback() {
                        @Override
                        public void onSuccess(FreeModeInfo data) {
                            // The result is handled on the current tab's handler. Only status 1 or
                            // 5 is accepted: the switch animation starts and the mode changes 5000
                            // ms later on the application handler; any other status, or null data,
                            // shows an error toast.
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (data == null || (data.getStatus() != 1 && data.getStatus() != 5)) {
                                        PluginRely.showToast("发生错误，请重试！");
                                    } else {
                                        SwitchFreeModeAnimFragment.startSelf();
                                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                FreeModeController.getInstance().changeMode(data);
                                            }
                                        }, 5000);
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFail(String msg) {
                            // A failure message is shown only when it is non-empty.
                            if (!StringUtil.isEmptyNull(msg)) {
                                PluginRely.showToast(msg);
                            }
                        }
                    });
                }
            } else if (R.id.for_detail == v.getId()) {
                FreeModeInfo freeModeInfo = FreeModeController.getInstance().getFreeData();
                if (freeModeInfo != null) {
                    PageRouter.startActivityOrFragment(getActivity(), URL.appendURLParam(freeModeInfo.getMoreUrl()), null);
                }
            }
        }
    };

    /**
     * Posted with a delay by postReplaceMenuDelay and removed by removeReplaceMenuDelay, so only
     * one delayed config refresh is pending per handler.
     */
    public Runnable replaceMenuRunnable = new Runnable() {
        @Override
        public void run() {
            LOG.D("HWBottomNaviInfo", "replaceConfigMenuDelay run ");
            replaceConfigMenu();
        }
    };

    /**
     * 替换默认底部为最新的配置底座
     */
    public void replaceConfigMenu() {

        // The server config is never applied in basic service mode, which keeps the default bar.
        if (BasicServiceManager.isBasicServiceOn()) { // 基础服务模式不替换bottom
            LOG.E("replaceConfigMenu", "replaceConfigMenu: current is base service");
            return;
        }

        // The device type is captured at request time, and the response is applied only if it
        // still matches, so a config fetched for another layout is dropped.
        final String deviceType = Device.deviceType;
        NavigationTabManager.getInstance().getNavigationState(URL.HW_URL_BOTTOM_NAVI_CONFIG, new NavigationTabManager.NavigationChangeListener() {
            @Override
            public void onItemChange(List<NaviItem> data) {
                MainTabFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.D("HWBottomNaviInfo", "onItemChange");
                        // Defaults are restored before server items are applied, so items the
                        // server leaves empty fall back to their resource names and icons.
                        resetDefaultNameAndBg();
                        if (bottomNav != null && data != null && Device.deviceType.equals(deviceType)) {
                            for (int position = 0; position < data.size(); position++) {
                                // Positions 2 and 3 always keep their defaults.
                                if (position != 2 && position != 3) {
                                    NaviItem naviItem = data.get(position);
                                    if (naviItem != null) {
                                        // An item with neither name nor image keeps its default
                                        // and may show its dot again. An item with only an image
                                        // replaces the icon and clears the stored server name.
                                        if (TextUtils.isEmpty(naviItem.getName()) && naviItem.getDrawable() == null) {
                                            updateDotMessageState(position, false);
                                        } else {
                                            if (TextUtils.isEmpty(naviItem.getName())) {
                                                MainTabConfig.setTabNameFromServer(null, position);
                                                bottomNav.replaceSingleImage(naviItem.getDrawable(), position, false, true);
                                            } else {
                                                // A news-named item is skipped while the news tab is
                                                // not configured: its server name is cleared and its
                                                // dot state is left unchanged.
                                                if (naviItem.getName().equals(getContext().getString(R.string.tab_news_value)) && !MainTabConfig.isNewsTab()) {
                                                    MainTabConfig.setTabNameFromServer(null, position);
                                                    continue;
                                                }
                                                MainTabConfig.setTabNameFromServer(naviItem.getName(), position);
                                                bottomNav.replaceMenuItem(naviItem.getName(), naviItem.getDrawable(), position, false, true);
                                            }
                                            // Any applied server item hides the dot on positions 1
                                            // and 4 until the flags are cleared again.
                                            updateDotMessageState(position, true);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onResetTab() {
                LOG.D("HWBottomNaviInfo", "onResetTab");
                resetDefaultNameAndBg();
            }
        });
    }

    /**
     * 如果有延迟替换bottom，则先移除
     */
    private void removeReplaceMenuDelay() {
        // Uses the current tab's handler, the same route postReplaceMenuDelay uses.
        if (getHandler() != null) {
            LOG.D("HWBottomNaviInfo", "removeReplaceConfigMenuDelay");
            getHandler().removeCallbacks(replaceMenuRunnable);
        }
    }

    /**
     * 延迟替换bottom
     */
    private void postReplaceMenuDelay(int delay) {
        if (getHandler() != null) {
            LOG.D("HWBottomNaviInfo", "replaceConfigMenuDelay");
            getHandler().postDelayed(replaceMenuRunnable, delay);
        }
    }


    /********************* other methods end **********************/

    /********************* API methods **********************/

    public void closeBasicServiceMode() {
        // Leaving basic service mode hides the float, lets the presenter start its normal tasks
        // and reports the privacy switches.
        basicServiceFloat.setVisibility(View.GONE);
        if (mPresenter != null) {
            ((MainTabPresenter) mPresenter).initNormalTask();
        }
        reportNotificationSettings();
    }

    /**
     * Does nothing until the initial position is known. It clears the cached tab configuration and
     * rebuilds the bar from getBookStoreTabs2. Modes 1 and 5 show a progress dialog unless healthy
     * mode is on, the welcome or ad activity is current, or the launch came from a DSP link; the
     * dialog is hidden after 1500 ms.
     */
    public void initBottomTab(int mode) {
        LOG.I("DspManager", "MainTabFragment.initBottomTab: mode=" + mode + " mIsInitPosition=" + initPositionDone + " sPosition=" + MainTabConfig.sPosition + " isDspLaunch=" + DspDeeplinkManager.isDspLaunch());
        if (initPositionDone) {
            MainTabConfig.setsTabs(null); // 重置tabConfig
            if ((mode == 1 || mode == 5)
                    && !DBUtils.isHealthyMode() && isNotWelcomeOrAdActivity() && !DspData.instance.getDspIsFromLaunch()) {
                showProgressDialog("正在为您切换到免费书城...");
            }
            bottomNav.removeMenuItems();
            List<MainTabConfig.TabItem> tabItems = MainTabConfig.getBookStoreTabs2();
            int size = tabItems.size();
            for (int i = 0; i < size; i++) {
                MainTabConfig.TabItem tab = tabItems.get(i);
                if (tab.mIsConfig) {
                    bottomNav.addMenu(tab.tabShow, tab.mDrawable, true, false);
                } else {
                    bottomNav.addMenu(getResources().getString(tab.tabName), getResources().getDrawable(tab.tabIcon));
                }
            }
            bottomNav.setBottomNavListener(bottomNavListener);
            updateBottomNavColors();
            if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                }, 1500);
            }
            // Recovery state 5 maps to tab 1 on the next launch, and the red-dot flags are cleared
            // so the config refreshed 200 ms later can set them again.
            BookRecoverUtils.setCurrentState(5);
            resetFlags();

            postReplaceMenuDelay(200);
            // The current tab, when it lies in 0..4, is checked again on the rebuilt bar.
            if (MainTabConfig.sPosition > -1 && MainTabConfig.sPosition <= 4) {
                setPosition(MainTabConfig.sPosition);
            }
        }
    }

    /******************** scene  ********************/

    public void interpolateBottomNavColors(float fraction) {
        if (bottomNav == null) {
            return;
        }

        // The fraction is clamped to 0..1 and each color blends from the light palette toward the
        // video palette. For example, 0.25 moves a quarter of the way with normal icons still
        // shown, while 0.75 switches to the night icons because icons change only above 0.5.
        fraction = Math.max(0f, Math.min(fraction, 1f));

        int normalColor = Color.parseColor("#F34D4F");
        int videoColor = Color.parseColor("#CD2325");
        int normalDefault = Color.parseColor("#99000000");
        int videoDefault = Color.parseColor("#80FFFFFF");
        int normalBg = Color.parseColor("#F1F3F5");
        int videoBg = Color.parseColor("#000000");

        int activeColor = Util.blendArgb(normalColor, videoColor, fraction);
        int defaultColor = Util.blendArgb(normalDefault, videoDefault, fraction);
        int backgroundColor = Util.blendArgb(normalBg, videoBg, fraction);

        bottomNav.setActiveColor(activeColor);
        bottomNav.setDefaultColor(defaultColor);
        bottomNav.setBackgroundColor(backgroundColor);
        bottomNav.switchIconDrawables(fraction > 0.5f, getTabIcons());
    }

    public void updateLibraryRedDot() {
        // Skipped while there is no bar or the library dot is avoided; otherwise the dot follows
        // the push store.
        if (bottomNav == null || isAvoidLibraryRedDot()) {
            return;
        }
        boolean show = PushDataStore.getInstance().isShowRedDot();
        bottomNav.notifyDotMessage(1, show);
    }

    public void updateMineTabPointView() {
        if (isAvoidMineRedDot()) {
            return;
        }

        // The mine dot shows only outside healthy mode, with an unread message marker and a
        // logged-in user.
        bottomNav.notifyDotMessage(4, !DBUtils.isHealthyMode() && MessageRedPointManager.getInstance().isShowMsgRedPoint() && PluginRely.isLoginSuccess());
    }

    /**
     * Negative positions check no item, and the activity must be an ActivityBookShelf for the
     * status-bar call.
     */
    public void setPosition(int position) {
        setBottomBarSelected(position, true);
        ((ActivityBookShelf) getActivity()).setStatusBarColor(position);
    }

    /**
     * 获取对应的夜间图标资源
     */
    private int getNightIconRes(int resId) {
        // Maps a tab selector to its night icon; both store selectors share one, and an unmatched
        // id gives 0.
        int nightResId = 0;
        if (resId == R.drawable.main_tab_icon_bookshelf_selector) {
            nightResId = R.drawable.main_tab_icon_bookshelf_night_n;
        } else if (resId == R.drawable.main_tab_icon_bookstore_selector || resId == R.drawable.main_tab_icon_bookstore_free_selector) {
            nightResId = R.drawable.main_tab_icon_bookstore_night_n;
        } else if (resId == R.drawable.main_tab_icon_listen_selector) {
            nightResId = R.drawable.main_tab_icon_listen_night_n;
        } else if (resId == R.drawable.main_tab_icon_category_selector) {
            nightResId = R.drawable.main_tab_icon_category_night_n;
        } else if (resId == R.drawable.main_tab_icon_mine_selector) {
            nightResId = R.drawable.main_tab_icon_mine_night_n;
        } else if (resId == R.drawable.main_tab_icon_vip_selector) {
            nightResId = R.drawable.main_tab_icon_vip_night_n;
        }
        return nightResId;
    }

    /**
     * Returns an array of the same length as the tab list, with 0 for server-configured items,
     * which have no night resource.
     */
    private int[] getTabIcons() {
        List<MainTabConfig.TabItem> tabItems = MainTabConfig.getBookStoreTabs();
        if (tabItems == null) {
            return null;
        }
        int len = tabItems.size();
        int[] tabIcons = new int[len];
        for (int i = 0; i < tabItems.size(); i++) {
            MainTabConfig.TabItem tabItem = tabItems.get(i);
            if (tabItem.mIsConfig) {
                tabIcons[i] = 0;
            } else {
                tabIcons[i] = getNightIconRes(tabItem.tabIcon);
            }
        }
        return tabIcons;
    }


    @Override
    public void replaceFragment(BaseFragment src, BaseFragment dst) {
        if (getCurrentItem() != null && getCurrentItem().fragment == src) {
            getCurrentItem().fragment = dst;
        } else {
            for (int i = 0; i < fragmentSlots.length; i++) {
                if (fragmentSlots[i] != null && fragmentSlots[i].fragment == src) {
                    fragmentSlots[i] = null;
                }
            }
            return;
        }
        BaseFragment fragment = dst;
        fragment.setCoverFragmentManager(getCoverFragmentManager());
        Util.setField(fragment, "mParentFragment", this);
        fragment.onAttach(getActivity());
        FragmentHostCallback hostCallback = new FragmentHostCallback(getActivity(), getHandler(), 0) {
            @Nullable
            @Override
            public Object onGetHost() {
                return null;
            }
        };
        Util.setField(fragment, "mHost", hostCallback);
        Util.setField(fragment.getChildFragmentManager(), "mHost", hostCallback);
        Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
        fragment.onCreate(null);
        View view = fragment.onCreateView(fragment.getZyLayoutInflater(), contentContainer, null);
        if (view.getParent() == null) {
            view = WrapNoSaveStateFrameLayout.wrap(view);
        }
        Util.setField(fragment, "mView", view);
        fragment.onViewCreated(view, null);
        fragment.onActivityCreated(null);
        fragment.setParentCallbak(this);


        // When dst's view already has a parent, that view is just made visible and src is left in
        // place. Otherwise src's view is removed and src is destroyed and detached before dst's
        // view is inserted at index 0.
        if (view.getParent() != null) {
            view.setVisibility(View.VISIBLE);
        } else {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            contentContainer.removeView(src.getView());
            src.onDestroyView();
            src.onDestroy();
            src.onDetach();
            contentContainer.addView(view, 0);
        }
        // dst is started and resumed only while this fragment is showing.
        if (isShowing()) {
            fragment.onStart();
            fragment.onResume();
        }
    }

    /**
     * Delivers message 13000 synchronously to each hosted fragment whose simple class name is
     * "MineFragment", matched by name rather than by type.
     */
    public void sendMessage() {
        if (fragmentSlots != null && fragmentSlots.length > 0) {
            for (int i = 0; i < fragmentSlots.length; i++) {
                if (fragmentSlots[i] != null) {
                    BaseFragment fragment = fragmentSlots[i].fragment;
                    if (fragment == null) {
                        continue;
                    }
                    String fragmentName = fragment.getClass().getSimpleName();
                    if ("MineFragment".equals(fragmentName)) {
                        Message message = new Message();
                        message.what = 13000;
                        fragment.handleMessage(message);
                    }
                }
            }
        }
    }


    public void setPosition(int position, Bundle args) {
        // The same tab without args is ignored. With args, the same tab is saved, hidden and then
        // shown again with the new arguments.
        if (position == MainTabConfig.sPosition && args == null) {
            return;
        }
        // The real-time index is set before anything else, while sPosition keeps the outgoing tab
        // until the new view is in place.
        MainTabConfig.sPositionRealTime = position;
        // 离开书城时恢复底部导航栏及状态栏颜色
        if (MainTabConfig.sPosition == 1 && position != 1) {
            resetVideoChannelState();
        }
        saveCurrentFragmentState();
        BaseFragment fragment = createFragment(position, args);
        View view = fragment.getView();
        // Non-library tabs set the tracker's source page and page type; library tabs pass the
        // tracker's current values on to Injection.
        boolean needUpdateSensors = !(fragment instanceof BookLibraryFragment);
        if (needUpdateSensors) { // 需要更新sensors配置
            try {
                JSONObject info = fragment.getSensorPageInfo();
                LOG.D(TAG, "获取tab页面埋点信息==" + info.toString());
                String currentTabText = MainTabConfig.getCurrentTabText();
                String pageType = "VIP";
                // Tab text "听书" gives page type "listenbook" and "VIP" keeps "VIP"; any other tab
                // takes "page_type" from the page info. A missing key is rethrown as an unchecked
                // exception.
                if (currentTabText.equals("听书")) {
                    pageType = "listenbook";
                } else if (!currentTabText.equals("VIP")) { // 除了听书和VIP，其他使用页面自身的pageType
                    pageType = info.getString("page_type");
                }
                SensorsTracker.setFromPage(currentTabText);
                SensorsTracker.setPageType(pageType);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            Injection.setSensorInfo(SensorsTracker.getFromPage(), SensorsTracker.getPageType());
        }
        // A view that is already attached is only made visible again. On tab 1 the library first
        // switches to its selected channel. A new view is added at index 0, filling the container
        // when it has no layout params.
        if (view.getParent() != null) {
            if (position == 1 && fragment instanceof BookLibraryFragment) {
                ((BookLibraryFragment) fragment).switchSelectedChannle();
            }
            view.setVisibility(View.VISIBLE);
        } else {
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            contentContainer.addView(view, 0);
        }
        MainTabConfig.sPosition = position;
        // The index is stored both statically and in preferences under SP_MAIN_TAB_KEY.
        SPHelperTemp.getInstance().setInt(SP_MAIN_TAB_KEY, position);
        //更新是否是视频的页面跳转
        if (position == 1 && fragment instanceof BookLibraryFragment) {
            fragment.setArguments(args);
            BookLibraryFragment libraryFragment = (BookLibraryFragment) fragment;
            if (libraryFragment.isCurrentPageVideoChannel() && !Util.isDarkMode()) {
                libraryFragment.applyVideoChannelTransition(1.0F);
            }
        }
        // VIP or category tabs are started and resumed even while this fragment is not showing.
        if (isShowing() || MainTabConfig.isVipOrCatetory(position)) {
            fragment.onStart();
            fragment.onResume();
        }
        // On the mine tab, a user with a non-empty id who has no stored decrypt key and saved
        // third-party assets sees the asset dialog, outside healthy and free mode.
        if (MainTabConfig.isInMine()) {
            String userId = HWAccountManager.getInstance().getHWUserId();
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            boolean firstTime = !HuaweiPrefs.getInstance().getDecryptKey(userId, false);
            String thirdUserAssetFromSP = ThirdUserAssetHelper.getThirdUserAssetFromSP();
            if (firstTime && !TextUtils.isEmpty(thirdUserAssetFromSP) && !HWRely.isHealthyMode()
                    && !FreeModeController.getInstance().isCurrentFreeMode()) {
                ThirdUserAssetHelper.showAssetJumpDialog();
            }
        }
    }

    /**
     * An existing fragment is reused unless its position is flagged for rebuilding; building
     * clears that flag first.
     */
    private BaseFragment createFragment(int position, Bundle args) {
        String end = isFragmentNeedRecreate(position) + "----fhsjaf-------";
        if (position != -1 && fragmentSlots[position] != null && fragmentSlots[position].fragment != null) {
            if (!isFragmentNeedRecreate(position)) {
                return fragmentSlots[position].fragment;
            }
        }
        updatePositionFlags(position);
        TabSlot tabSlot = new TabSlot();
        BaseFragment fragment = MainTabConfig.makeFragment(position);
        fragment.setCoverFragmentManager(getCoverFragmentManager());
        Util.setField(fragment, "mParentFragment", this);
        FragmentHostCallback hostCallback = new FragmentHostCallback(getActivity(), getHandler(), 0) {
            @Nullable
            @Override
            public Object onGetHost() {
                return null;
            }
        };
        Util.setField(fragment, "mHost", hostCallback);
        Util.setField(fragment.getChildFragmentManager(), "mHost", hostCallback);
        Util.setFragmentManagerViewModel(fragment.getChildFragmentManager());
        if (activityResumed && fragment instanceof BookShelfFragment) {
            Bundle args1 = new Bundle();
            args1.putBoolean("activityOnResumed", activityResumed);
            fragment.setArguments(args1);
            activityResumed = false;
        }

        // args are passed as the saved-instance Bundle to onCreate, onCreateView, onViewCreated
        // and onActivityCreated rather than as fragment arguments.
        fragment.onAttach(getActivity());
        fragment.onCreate(args);
        View view = fragment.onCreateView(fragment.getZyLayoutInflater(), contentContainer, args);
        Bundle pargs = fragment.getArguments();


        // Fragments other than WebFragment whose arguments mark them as a home page without a
        // title get top padding equal to the status-bar height.
        if (!(fragment instanceof WebFragment)) {
            if (pargs != null && pargs.getBoolean("isHomePage")) {
                boolean showTitle = pargs.getBoolean("isShowTitle");
                if (!showTitle) {
                    view.setPadding(view.getPaddingLeft(), Util.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
                }
            }
        }
        if (view.getParent() == null) {
            view = WrapNoSaveStateFrameLayout.wrap(view);
        }
        Util.setField(fragment, "mView", view);
        fragment.onViewCreated(view, args);
        fragment.onActivityCreated(args);
        fragment.setParentCallbak(this);
        tabSlot.fragment = fragment;
        fragmentSlots[position] = tabSlot;
        return fragment;
    }

    /**
     * Marks position 2 or 3 as built, so isFragmentNeedRecreate reuses it; other positions are not
     * tracked.
     */
    private void updatePositionFlags(int position) {
        if (positionFlags == null) {
            positionFlags = new int[]{1, 1};
        }
        if (position == 2) {
            positionFlags[0] = 0;
        }
        if (position == 3) {
            positionFlags[1] = 0;
        }
    }

    /**
     * 设置底部bar的选中状态
     */
    private void setBottomBarSelected(int position, boolean isSelected) {
        // Does nothing for a negative position or when isSelected is false.
        if (position >= 0 && isSelected) {
            LogUtils.v("MainTabFragment", "setBottomBarSelected: " + position + " , isSelected : " + isSelected);
            bottomNav.setItemChecked(position);
        }
    }
    /******************** scene ********************/

    /********************* API methods end **********************/

    /******************** event start ********************/

    public void performRestart() {
        // Requires the cover fragment manager. Every hosted fragment is removed from it, the slots
        // are emptied and the position is reset to -1 before the bar is rebuilt.
        if (fragmentSlots != null && fragmentSlots.length >= 1 && getCoverFragmentManager() != null) {
            int length = fragmentSlots.length;
            for (int i = 0; i < length; i++) {
                TabSlot tabSlot = fragmentSlots[i];
                if (tabSlot != null && tabSlot.fragment != null) {
                    getCoverFragmentManager().removePageFragment(tabSlot.fragment);
                }
            }
            fragmentSlots = null;
            fragmentSlots = new TabSlot[MainTabConfig.NAVI_INDEX_NUM];
            int lastPosition = MainTabConfig.sPosition;
            MainTabConfig.sPosition = -1;
            MainTabConfig.sPositionRealTime = -1;
            positionChanging = true;
            ChannelManager.getInstance().setNeedRefreshTabStrip(true);
            rebuildBottomTabs();
            // With sPosition at -1 and positionChanging set, the reselect callback can switch back
            // to the last tab. A last position of -1 checks no item.
            setPosition(lastPosition);
            if (HWRely.isHealthyMode()) {
                PushManager2.getInstance().removePushData();
            }
        }
    }

    /**
     * The stored shortcut tab is not cleared here, and the switch is skipped while the bookshelf
     * is in edit mode or shows a folder.
     */
    public void setShortcutPosition() {
        int point = SPHelperTemp.getInstance().getInt(SHORTCUT_ENTER_KEY, -1);
        if (point != -1) {
            TabSlot tabSlot = getCurrentItem();
            if (tabSlot != null && tabSlot.fragment != null && tabSlot.fragment instanceof BookShelfFragment
                    && ((BookShelfFragment) tabSlot.fragment).isInEditModeOrShowFolder()) {
                return;
            }
            setPosition(point);
        }
    }

    public void setPositionByLightRead(int position, Uri data) {
        // 通过外部数据来直接设置地址
        if (data != null && (position >= 0 && position <= 4)) {
            if (position == 1) {
                if (MainTabConfig.sPosition != position) {
                    setPosition(position);
                }
                Intent intent = new Intent("action_select_light_read_channel");
                intent.putExtra("from_other_uri", data);
                PluginRely.sendLocalBroadCast(intent);
            } else if (position == 3 && MainTabConfig.isNewsTab()) {
                if (MainTabConfig.sPosition != position) {
                    setPosition(position);
                }
                Intent intent = new Intent("action_refresh_select_light_read_channel");
                String subChannelKey = data.getQueryParameter("sub_channel_key");
                intent.putExtra("sub_channel_key", subChannelKey);
                intent.setPackage(APP.getPackageName());
                PluginRely.sendLocalBroadCast(intent);
            }
        }
    }

    public void switchMultiBlurLayout(boolean isBlur) {
        TabSlot tabSlot = getCurrentItem();
        if (tabSlot != null && tabSlot.fragment != null) {
            // The library tabs handle blur themselves. For other tabs, the blur target is the
            // child at index 3 inside the root's first child, used only when it is a
            // MultiBlurLinearLayout.
            if (tabSlot.fragment instanceof BookLibraryFragment) {
                ((BookLibraryFragment) tabSlot.fragment).switchMultiBlurLayout(isBlur);
            } else if (tabSlot.fragment instanceof BookSoundLibraryFragment) {
                ((BookSoundLibraryFragment) tabSlot.fragment).switchMultiBlurLayout(isBlur);
            } else if (tabSlot.fragment.getView() != null) {
                ViewGroup root = (ViewGroup) tabSlot.fragment.getView();
                if (root != null) {
                    ViewGroup frame = (ViewGroup) root.getChildAt(0);
                    if (frame != null) {
                        View content = frame.getChildAt(3);
                        if (content != null && content instanceof MultiBlurLinearLayout) {
                            MultiBlurLinearLayout layout = (MultiBlurLinearLayout) content;
                            if (isBlur) {
                                layout.addBlurTargetView();
                            } else {
                                layout.removeBlurTargetView();
                            }
                        }
                    }
                }
            }
        }
    }

    public HwBottomNavigationViewCompat getHwBottomNavigationView() {
        return bottomNav;
    }

    /**
     * 底部能操作区域变更，更新margin
     */
    public void resetHwBottomNavigationViewMargin() {
        // Sets the bottom margin to the navigation-bar height on the bar's existing layout params.
        if (bottomNav != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottomNav.getLayoutParams();
            params.bottomMargin = DeviceInfor.getNavigationBarHeight(getActivity());
        }
    }
    /******************** event end ********************/

    /******************* report char ********************/
    private void reportNotificationSettings() {
        // Sends four V021 events with setPos "3", reusing one map that is cleared between events.
        // For each switch, actionType is 1 when on and 2 when off, and newValue is 1 or 0. The
        // push retain switch defaults to off, while recommendation and ads default to on.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("setPos", "3");
        boolean retainPushSwitch = SPHelper.getInstance().getBoolean("retain_dialog_push_switch_checked", false);
        map.put("actionType", (retainPushSwitch ? 1 : 2) + "");
        map.put("newValue", (retainPushSwitch ? 1 : 0) + "");
        HuaweiEventReporter.onEvent("V021", map, false, true);
        map.clear();
        //个性化推荐
        map.put("type", "2");
        map.put("setPos", "3");
        boolean recomentSwitch = SPHelper.getInstance().getBoolean("personal_recommend_checked", true);
        map.put("actionType", (recomentSwitch ? 1 : 2) + "");
        map.put("newValue", (recomentSwitch ? 1 : 0) + "");
        HuaweiEventReporter.onEvent("V021", map, false, true);
        map.clear();
        //个性化广告
        map.put("type", "5");
        map.put("setPos", "3");
        boolean personalAdChecked = SPHelper.getInstance().getBoolean("personal_ad_checked", true);
        map.put("actionType", (personalAdChecked ? 1 : 2) + "");
        map.put("newValue", (personalAdChecked ? 1 : 0) + "");
        HuaweiEventReporter.onEvent("V021", map, false, true);
        map.clear();
        //基础服务模式
        map.put("type", "6");
        map.put("setPos", "3");
        map.put("actionType", "1");
        map.put("newValue", "1");
        HuaweiEventReporter.onEvent("V021", map, true, true);
    }

    /**
     * Records the recovery state for the clicked tab (0 to 1, 1 to 5, 2 to 3, 3 to 6, 4 to 4),
     * which computeInitialPosition maps back at launch, then sends the tab's own event.
     */
    private void reportTabClick(int position) {
        switch (position) {
            case 0:
                BookRecoverUtils.setCurrentState(1);
                BEvent.event("cl_read");
                break;
            case 1:
                BookRecoverUtils.setCurrentState(5);
                BEvent.event("cl_selection");
                break;
            case 2:
                BookRecoverUtils.setCurrentState(3);
                if (FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
                    BEvent.event("cl_listen");
                } else {
                    List<MainTabConfig.TabItem> tabs = MainTabConfig.getBookStoreTabs();
                    // In fee mode outside healthy mode, tabs 2 and 3 report their configured
                    // sensor event id, only when more than four tabs exist and the id is
                    // non-empty.
                    if (tabs != null && tabs.size() > 4) {
                        MainTabConfig.TabItem item = tabs.get(2);
                        if (item != null) {
                            String sensorEventId = item.getSensorEventId();
                            if (!TextUtils.isEmpty(sensorEventId)) {
                                LOG.D(TAG, "点击tab埋点：" + sensorEventId);
                                BEvent.event(sensorEventId);
                            }
                        }
                    }
                }
                break;
            case 3:
                BookRecoverUtils.setCurrentState(6);
                if (FreeModeController.getInstance().isCurrentFreeMode() || HWRely.isHealthyMode()) {
                    BEvent.event("cl_category");
                } else {
                    List<MainTabConfig.TabItem> tabs = MainTabConfig.getBookStoreTabs();
                    if (tabs != null && tabs.size() > 4) {
                        MainTabConfig.TabItem item = tabs.get(3);
                        if (item != null) {
                            String sensorEventId = item.getSensorEventId();
                            if (!TextUtils.isEmpty(sensorEventId)) {
                                LOG.D(TAG, "点击tab埋点：" + sensorEventId);
                                BEvent.event(sensorEventId);
                            }
                        }
                    }
                }
                break;
            case 4:
                BookRecoverUtils.setCurrentState(4);
                HashMap<String, String> map = new HashMap<>();
                map.put("page_type", "mine");
                map.put("page_name", "我的首页");
                map.put("cli_res_type", "show");
                BEvent.clickEvent(map, true, null);
                break;
        }
        // After the per-tab event, a common tab_bar switch click is reported with the tab index as
        // the resource id.
        Map<String, String> map = new HashMap<>();
        try {
            map.put("page_type", "tab_bar");
            map.put("cli_res_type", "fn_tab");
            map.put("cli_res_id", String.valueOf(position));
            map.put("act_type", "switch");
        } catch (ClassCastException e) {
        }
        BEvent.clickEvent(map, true, null);

    }
    /******************* report char ********************/
}
