/*
 * Shows the user's order history as fragment tabs under a title bar. initView picks the tab set:
 * phone-pad builds get one book tab with the tab strip hidden, and other builds get an audio tab
 * plus a VIP tab when the configuration supports VIP. When the network is up and the account check
 * fails, onCreate starts a login, and LoginCallback then either refreshes the fragments or closes
 * the screen. onResume shows empty views while the account check fails, and onDestroy clears the
 * OrderManager data.
 */
package com.huawei.reader.user.impl.orderhistory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.orderhistory.util.SubTabFragmentPagerAdapter;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import unnamed.LoginManager3;
import unnamed.BookType;
import unnamed.ConfigManager;
import unnamed.DeviceUtils;
import unnamed.FontUtils;
import unnamed.LoginConfigUtils;
import unnamed.LoginCompleteCallback;
import unnamed.LoginNotifierManager;
import unnamed.LoginRequest;
import unnamed.LoginResponse;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkUtils2;
import unnamed.OrderManager;
import unnamed.PadLayoutUtils;
import unnamed.ResourceUtils;
import unnamed.SubTab;
import unnamed.DispatchMode;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.hvi.ability.util.ActivityUtils;

public class OrderHistoryActivity extends BaseSwipeBackActivity {

    public SubTabFragmentPagerAdapter pagerAdapter;

    public HwSubTabWidget subTabWidget;

    public BaseSwipeBackViewPager viewPager;

    public BookOrderHistoryFragment bookFragment;

    public AudioOrderHistoryFragment audioFragment;

    public VipOrderHistoryFragment vipFragment;

    public LoginCallback loginCallback;

    /**
     * Read from the "type" extra in onCreate, and set to 1 when the extra is absent.
     */
    public int type;

    public TitleBarView titleBarView;

    /**
     * registerLoginCallBack registers it before the login starts. It unregisters itself on the
     * first result, so it handles a single login attempt.
     */
    public class LoginCallback implements LoginCompleteCallback {
        @Override
        public void loginComplete(LoginResponse loginResult) {
            Logger.i("User_OrderHistory_OrderHistoryActivity", "loginComplete. ");
            unRegisterLoginCallback();
            // Any result code other than success closes the screen, so order history is never
            // shown without a completed login.
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResult.getResultCode())) {
                if (audioFragment != null) {
                    audioFragment.showLoadingViewAndRefresh();
                }
                if (bookFragment != null) {
                    bookFragment.showLodingViewAndRefresh(true);
                }
            } else {
                finish();
            }
        }
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The left shift doubles the margin, so a reader_margin_l of 16 pixels passes 32 to the layout
     * update for both the pager and the tab strip.
     */
    private void refreshLayoutByScreen() {
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.activity_order_history_view_pager), -1,
                ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l) << 1, true);
        PadLayoutUtils.updateViewLayoutByScreen(this,
                ViewUtils.findViewById(this, R.id.activity_order_history_sub_tab), -1,
                ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l) << 1, true);
    }

    /**
     * The audio tab is always added, but the tab strip is shown only when the VIP tab is added as
     * a second tab, so a lone audio tab has no visible strip.
     */
    private void initChinaSubTab() {
        SubTab subTab = subTabWidget.newSubTab(ResourceUtils.getString(this, R.string.base_user_consumption_record_book));
        audioFragment = new AudioOrderHistoryFragment();
        pagerAdapter.addSubTab(subTab, audioFragment, null, true);
        if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            subTabWidget.setVisibility(View.VISIBLE);
            SubTab subTab2 = subTabWidget.newSubTab(ResourceUtils.getString(this, R.string.base_user_consumption_record_vip));
            vipFragment = new VipOrderHistoryFragment();
            pagerAdapter.addSubTab(subTab2, vipFragment, null, false);
        } else {
            subTabWidget.setVisibility(View.GONE);
            Logger.i("User_OrderHistory_OrderHistoryActivity", "initChinaSubTab, no SupportVip. ");
        }
    }

    /**
     * Starts the screen only when checkAccountState passes and the context is an Activity;
     * otherwise it shows the need-to-login toast or only logs an error.
     */
    public static void launchOrderHistoryActivity(Context context, int type) {
        Logger.i("User_OrderHistory_OrderHistoryActivity", "launchOrderHistoryActivity. ");
        if (LoginManager3.getInstance().checkAccountState()) {
            Intent intent = new Intent(context, OrderHistoryActivity.class);
            intent.putExtra("type", type);
            if (context instanceof Activity) {
                ActivityUtils.safeStartActivity(context, intent);
            } else {
                Logger.e("User_OrderHistory_OrderHistoryActivity", "context is not instanceof Activity");
            }
        } else {
            ToastUtils.toastShortMsg(ResourceUtils.getString(R.string.reader_common_need_to_login));
        }
    }

    /**
     * The book tab is the only tab, so the tab strip stays hidden; the fragment receives its book
     * type through its arguments.
     */
    public void initSubTab() {
        Logger.i("User_OrderHistory_OrderHistoryActivity", "initSubTab. ");

        SubTab subTab = subTabWidget.newSubTab(
                ResourceUtils.getString(this, R.string.user_activity_order_history_subtab_book_name));
        subTabWidget.setVisibility(View.GONE);
        bookFragment = new BookOrderHistoryFragment();
        Bundle bundle = new Bundle();
        // All books are listed when audio is supported, and only e-books otherwise.
        bundle.putSerializable("order_history_type",
                LoginConfigUtils.isSupportAudioType() ? BookType.ALL_BOOK : BookType.EBOOK);
        bookFragment.setArguments(bundle);
        pagerAdapter.addSubTab(subTab, bookFragment, null, true);
    }

    @Override
    public String getCurrentPageId() {
        return "16";
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.activity_order_history_titlebarview);
        titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBarView.setLeftImageTint(getResources().getColor(R.color.reader_b13_text_title));
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());

        subTabWidget = (HwSubTabWidget) ViewUtils.findViewById(this, R.id.activity_order_history_sub_tab);
        viewPager = (BaseSwipeBackViewPager) ViewUtils.findViewById(this, R.id.activity_order_history_view_pager);
        pagerAdapter = new SubTabFragmentPagerAdapter(this, viewPager, subTabWidget);

        // Phone-pad builds get the single book tab; every other build gets the audio tab and, when
        // supported, the VIP tab.
        if (DeviceUtils.isPhonePadVersion()) {
            initSubTab();
        } else {
            initChinaSubTab();
        }
        // Offsets the title bar and tab strip for curved screen edges, then applies the first pad
        // layout, which refreshLayoutByScreen repeats after screen changes.
        CurvedScreenUtils.offsetViewEdge(true, titleBarView, subTabWidget);
        PadLayoutUtils.updateViewLayoutByScreen(this, viewPager, -1,
                ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l) << 1, true);
        PadLayoutUtils.updateViewLayoutByScreen(this, subTabWidget, -1,
                ResourceUtils.getDimensionPixelSize(R.dimen.reader_margin_l) << 1, true);
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayoutByScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already set when the base class's onCreate
        // runs.
        type = (new SafeIntent(getIntent())).getIntExtra("type", 1);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_order_history);

        // Without a network, no login is attempted; onResume then shows the empty views because
        // the account check still fails.
        if (NetworkUtils2.isNetworkConn() && !LoginManager3.getInstance().checkAccountState()) {
            registerLoginCallBack();
            LoginManager3.getInstance()
                    .login(new LoginRequest.LoginRequestBuilder().setActivity(this).build());
        }
    }

    @Override
    public void onDestroy() {
        // The callback is unregistered here only if no login result arrived, because the callback
        // clears the field itself once it handles a result.
        OrderManager.getInstance().clearData();
        if (loginCallback != null) {
            unRegisterLoginCallback();
        }
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayoutByScreen();
    }

    @Override
    public void onResume() {
        // When the account check fails, each fragment that exists shows its empty view before the
        // base class resumes.
        if (!LoginManager3.getInstance().checkAccountState()) {
            if (audioFragment != null) {
                audioFragment.showEmptyView();
            }
            if (bookFragment != null) {
                bookFragment.showEmptyView();
            }
        }
        super.onResume();
    }

    public void registerLoginCallBack() {
        loginCallback = new LoginCallback();
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginCallback);
    }

    @Override
    public void setListener() {
        titleBarView.setLeftIconOnClickListener(this::onBackClicked);
    }

    /**
     * Setting the field to null marks the callback as gone, and onDestroy checks exactly that
     * before it unregisters again.
     */
    public void unRegisterLoginCallback() {
        LoginNotifierManager.getInstance().unregister(loginCallback);
        loginCallback = null;
    }
}
