/*
 * Runs the personal center screen of the listen SDK: the play and download history lists, rows
 * that open favourites, comments, orders, downloads and subscription management, and a switch for
 * the mobile-data setting. initView finds the views and builds the adapters and presenters.
 * initData, setListener and onResume all use those fields, so initView must run first. On resume a
 * signed-in account loads histories at once; otherwise an auto login is started with the tag
 * "auto_login_listen". onCreate registers this activity for logins on that tag, so loginComplete
 * loads the histories after the login. onDestroy undoes each registration. Results come back
 * through the PlayOrDownloadHistoryView methods such as setPlayHistoryRecyclerAdapter.
 */
package com.huawei.reader.user.impl.listensdk.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.history.bean.AggregationPlayHistory;
import com.huawei.reader.user.impl.comments.MyCommentedBookActivity;
import com.huawei.reader.user.impl.common.view.PersonCommonView;
import com.huawei.reader.user.impl.favorite.PersonFavoriteActivity;
import com.huawei.reader.user.impl.history.PlayHistoryActivity;
import com.huawei.reader.user.impl.listensdk.personal.adapter.DownloadHistoryAdapter;
import com.huawei.reader.user.impl.listensdk.personal.adapter.PlayHistoryAdapter;
import com.huawei.reader.user.impl.orderhistory.OrderHistoryActivity;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import java.util.List;

import unnamed.LoginCompleteCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.TagDispatchControl;
import unnamed.EventReporter;
import unnamed.LoginNotifierManager;
import unnamed.ComponentManager;
import unnamed.DownloadHistoryPresenter;
import unnamed.PersonalCenterPresenter;
import unnamed.SafeClickListener;
import unnamed.LoginRequest;
import unnamed.AppContext3;
import unnamed.AppLog2;
import unnamed.LoginResponse;
import unnamed.ResUtils;
import unnamed.ConfigManager;
import unnamed.LoginManager3;
import unnamed.HistoryPresenter;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.FontUtils;
import unnamed.StringUtils4;
import unnamed.SpUtils;
import unnamed.DispatchMode;
import unnamed.ActivityUtils2;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;

/**
 * Personal center page
 */
public class PersonalCenterActivity extends BaseSwipeBackActivity
        implements CompoundButton.OnCheckedChangeListener, LoginCompleteCallback,
        HistoryPresenter.PlayOrDownloadHistoryView {
    private static final String TAG = "User_PersonalCenterActivity";
    public TitleBarView titleBarView;

    public NestedScrollView scrollView;
    public PersonCommonView payMonthManageView;

    public PlayHistoryAdapter playHistoryAdapter;

    public DownloadHistoryAdapter downloadHistoryAdapter;

    /**
     * Built with this activity and downloadHistoryAdapter. initData registers it and onDestroy
     * unregisters it, both only when shouldRegisterHistory is true.
     */
    public DownloadHistoryPresenter historyRegistrar;

    public PersonCommonView myCollectionView;

    public PersonCommonView myCommentsView;

    public PersonCommonView myOrderView;

    public PersonCommonView myDownloadView;

    public RecyclerView downloadHistoryRecycler;

    /**
     * Gates the order, favourites and comments rows: each opens only if checkCurrentStatus passes
     * for its action string. onDestroy releases its tag callback.
     */
    public PersonalCenterPresenter payStatusChecker;

    /**
     * Gets this activity as its view in initData; play history it loads comes back through
     * setPlayHistoryRecyclerAdapter.
     */
    public HistoryPresenter historyPresenter;

    public PersonCommonView playHistoryView;
    public RecyclerView playHistoryRecycler;
    /**
     * Mirrors the boolean preference "key_mobile_data_usage_setting" in "user_sp": onResume reads
     * it and onCheckedChanged writes it.
     */
    public HwSwitch mobileDataSwitch;

    /**
     * play history click
     */
    public SafeClickListener playHistoryClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            EventReporter.report("7", "8");
            PlayHistoryActivity.launch(getContext());
        }
    };

    /**
     * order history click
     */
    public SafeClickListener orderHistoryClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // If the checker is null or the check fails, the click does nothing and no event is
            // reported.
            if (payStatusChecker != null
                    && payStatusChecker.checkCurrentStatus("launch_to_pay", PersonalCenterActivity.this)) {
                EventReporter.report("7", "16");
                OrderHistoryActivity.launchOrderHistoryActivity(getContext(), 2);
            }
        }
    };

    /**
     * collection activity click
     */
    public SafeClickListener collectionClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Also needs a non-null context, since the Intent is built from it.
            if (payStatusChecker != null
                    && payStatusChecker.checkCurrentStatus("launch_to_collection", PersonalCenterActivity.this)
                    && getContext() != null) {
                EventReporter.report("7", "13");
                Intent intent = new Intent(getContext(), PersonFavoriteActivity.class);
                ActivityUtils2.safeStartActivity(getContext(), intent);
            }
        }
    };

    /**
     * download history click
     */
    public SafeClickListener downloadClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // The service is looked up on every click; if none is available, only an error is
            // logged.
            IDownLoadHistoryService downLoadHistoryService =
                    ComponentManager.getService(IDownLoadHistoryService.class);
            if (downLoadHistoryService != null) {
                EventReporter.report("7", "9");
                downLoadHistoryService.launchDownloadManageActivity(getContext());
            } else {
                AppLog2.error5(TAG, "downloadClick service is null");
            }
        }
    };

    /**
     * my comments click
     */
    public SafeClickListener commentsClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            if (payStatusChecker != null
                    && payStatusChecker.checkCurrentStatus("launch_top_comments", PersonalCenterActivity.this)) {
                EventReporter.report("7", "14");
                MyCommentedBookActivity.launchMyCommentedBookActivity(getContext());
            }
        }
    };

    public SafeClickListener subscribeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            // Unlike the download row, a missing VIP service is ignored without a log.
            IVipService vipService = ComponentManager.getService(IVipService.class);
            if (vipService != null) {
                vipService.launchSubscribeManagerActivity(getContext());
            }
        }
    };

    /**
     * PersonalCenterActivity launch
     *
     * @param context context
     */
    public static void launch(Context context) {
        // With a null context nothing is started and only an error is logged.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PersonalCenterActivity.class);
            ActivityUtils2.safeStartActivity(context, intent);
        } else {
            AppLog2.error5(TAG, "launch context is null");
        }
    }

    /**
     * onCreate passes this layout to setContentView.
     */
    public int getLayoutId() {
        return R.layout.user_listen_sdk_personal_center_activity;
    }

    /**
     * Fixed to true here, so initData always registers historyRegistrar, onResume always reloads
     * downloads, and onDestroy unregisters whenever historyRegistrar exists.
     */
    public boolean shouldRegisterHistory() {
        return true;
    }

    /**
     * Unlike showPlayHistoryRecycleView, this also tells the adapter its list is visible and
     * removes the row's bottom line.
     */
    public void displayDownloadHistoryRecycleView() {
        downloadHistoryRecycler.setVisibility(View.VISIBLE);
        myDownloadView.setBottomLine(false);
        downloadHistoryAdapter.handleVisible();
    }

    /**
     * Fixed to true, so loginComplete and the signed-in branch of onResume always fetch histories.
     */
    public boolean shouldLoadHistories() {
        return true;
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public void hideDownloadHistoryRecycleView() {
        downloadHistoryRecycler.setVisibility(View.GONE);
        myDownloadView.setBottomLine(true);
    }

    @Override
    public void hidePlayHistoryRecycleView() {
        playHistoryRecycler.setVisibility(View.GONE);
        playHistoryView.setBottomLine(true);
        playHistoryAdapter.handleInvisible();
    }

    @Override
    public void initData() {
        // Both presenters were created in initView; the view is attached before registering so
        // later results have somewhere to go.
        historyPresenter.setPlayOrDownloadHistoryUI(this);
        if (shouldRegisterHistory()) {
            historyRegistrar.register();
        }
        // Both history lists start hidden with the row's bottom line shown; they appear only
        // through the display methods.
        hidePlayHistoryRecycleView();
        hideDownloadHistoryRecycleView();
        initHistoryColumns();
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.listen_sdk_personal_center_title_bar);

        AppContext3 appContext = AppContext3.getInstance();
        if (appContext != null) {
            HwAppInfo appInfo = appContext.getHwAppInfo();
            if (appInfo != null) {
                String appType = appInfo.getAppType();
                // Only app types "103" and "107" set their own title; any other type, or a missing
                // app context or app info, keeps the title from the layout.
                if (StringUtils4.isEqual(appType, "103")) {
                    titleBarView.setTitle(ResUtils.getString(this, R.string.user_listen_sdk_my_listening));
                } else if (StringUtils4.isEqual(appType, "107")) {
                    titleBarView.setTitle(ResUtils.getString(this, R.string.listen_sdk_user_watch_title_baby_read_center));
                }
            }
        }

        // 修改标题栏左侧图标颜色
        titleBarView.setLeftImageTint(ResUtils.getColor(R.color.reader_b7_text_title));

        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());

        scrollView = findViewById(R.id.listen_sdk_personal_scrollview);

        playHistoryView = findViewById(R.id.listen_sdk_play_history);
        if (playHistoryView != null) {
            playHistoryView.setBackgroundResource(R.drawable.user_selector_bg_top_round);
        }

        playHistoryRecycler = findViewById(R.id.listen_sdk_play_history_recycle_view);

        myDownloadView = findViewById(R.id.listen_sdk_my_download);
        if (myDownloadView != null) {
            myDownloadView.setBackgroundResource(R.drawable.user_selector_bg_all);
        }

        downloadHistoryRecycler = findViewById(R.id.listen_sdk_my_download_recycle_view);

        myCollectionView = findViewById(R.id.listen_sdk_my_collection);
        if (myCollectionView != null) {
            myCollectionView.setBackgroundResource(R.drawable.user_selector_bg_all);
        }

        myOrderView = findViewById(R.id.listen_sdk_my_order);
        if (myOrderView != null) {
            myOrderView.setBackgroundResource(R.drawable.user_selector_bg_all);
        }

        myCommentsView = findViewById(R.id.listen_sdk_my_comments);
        mobileDataSwitch = findViewById(R.id.listen_sdk_mobile_data_usage_switch);
        if (mobileDataSwitch != null) {
            mobileDataSwitch.setTrackResource(R.drawable.user_hw_switch);
        }

        // downloadHistoryAdapter must exist before historyRegistrar, which takes it in its
        // constructor.
        playHistoryAdapter = new PlayHistoryAdapter(this);
        downloadHistoryAdapter = new DownloadHistoryAdapter(this);
        historyPresenter = new HistoryPresenter();
        historyRegistrar = new DownloadHistoryPresenter(this, downloadHistoryAdapter);

        payStatusChecker = new PersonalCenterPresenter(this);

        CurvedScreenUtils.offsetViewEdge(true, titleBarView, findViewById(R.id.listen_sdk_personal_center_container));

        FontUtils.setHwChineseMediumFonts((TextView) findViewById(R.id.tv_listen_sdk_mobile_data_usage));

        payMonthManageView = findViewById(R.id.listen_sdk_my_pay_month_manage);

        // With VIP support, the pay-month row stays and is the rounded bottom of the group, so
        // comments gets the plain background.
        if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            if (payMonthManageView != null) {
                payMonthManageView.setBackgroundResource(R.drawable.user_selector_bg_bottom_round);
            }
            if (myCommentsView != null) {
                myCommentsView.setBackgroundResource(R.drawable.user_selector_bg_all);
            }
        } else {
            // Without VIP support, the pay-month row is hidden and comments becomes the last row:
            // rounded at the bottom, no bottom line, reader_padding_ms on both sides and
            // reader_padding_s below.
            if (payMonthManageView != null) {
                payMonthManageView.setVisibility(View.GONE);
            }
            if (myCommentsView != null) {
                myCommentsView.setBackgroundResource(R.drawable.user_selector_bg_bottom_round);
                myCommentsView.setBottomLine(false);
                myCommentsView.setPadding(ResUtils.getDimensionPixelOffset(this, R.dimen.reader_padding_ms),
                        0, ResUtils.getDimensionPixelOffset(this, R.dimen.reader_padding_ms),
                        ResUtils.getDimensionPixelSize(this, R.dimen.reader_padding_s));
            }
        }
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void loginComplete(LoginResponse loginResponse) {
        // Called after an auto login on the "auto_login_listen" tag that onCreate registered for,
        // which is the tag onResume's autoLogin request carries.
        if (shouldLoadHistories()) {
            historyPresenter.getHistoriesForNext();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // save setting
        SpUtils.put("user_sp", "key_mobile_data_usage_setting", isChecked);
        AppLog2.info3(TAG, "onCheckedChanged, check is: " + SpUtils.getBoolean("user_sp",
                "key_mobile_data_usage_setting", isChecked));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Dispatched on the main mode and filtered by the same tag the auto-login request uses.
        // onDestroy removes this registration.
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN,
                this, new TagDispatchControl("auto_login_listen"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payStatusChecker != null) {
            payStatusChecker.unRegisterTagCallback();
        }
        // Matches initData's condition, so only a registration that was made is removed.
        if (historyRegistrar != null && shouldRegisterHistory()) {
            historyRegistrar.unregister();
        }
        LoginNotifierManager.getInstance().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both adapters are told they are hidden while paused; onResume shows them again under its
        // own conditions.
        playHistoryAdapter.handleInvisible();
        downloadHistoryAdapter.handleInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When signed in, play history is fetched and its adapter is told it is visible. When not
        // signed in, only an auto login starts, and loading waits for loginComplete.
        if (LoginManager3.getInstance().checkAccountState()) {
            if (shouldLoadHistories()) {
                historyPresenter.getHistoriesForNext();
                playHistoryAdapter.handleVisible();
            }
        } else {
            LoginManager3.getInstance().autoLogin(
                    new LoginRequest.LoginRequestBuilder().setTag("auto_login_listen").build());
        }
        // Download history reloads on every resume whatever the login state.
        if (shouldRegisterHistory()) {
            historyRegistrar.loadData();
            downloadHistoryAdapter.handleVisible();
        }

        // Defaults to true when nothing has been saved.
        mobileDataSwitch.setChecked(SpUtils.getBoolean("user_sp",
                "key_mobile_data_usage_setting", true));
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            // Ends any nested scroll in progress before jumping to the top.
            scrollView.stopNestedScroll();
            scrollView.scrollTo(0, 0);
        }
    }

    public void setDownloadHistoryRecyclerAdapter() {
        // The first call attaches the adapter; later calls only refresh it.
        if (downloadHistoryRecycler.getAdapter() == null) {
            downloadHistoryRecycler.setAdapter(downloadHistoryAdapter);
        } else {
            downloadHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        ViewUtils.setSafeClickListener(playHistoryView, playHistoryClickListener);
        ViewUtils.setSafeClickListener(myOrderView, orderHistoryClickListener);
        ViewUtils.setSafeClickListener(myCollectionView, collectionClickListener);
        ViewUtils.setSafeClickListener(myDownloadView, downloadClickListener);
        ViewUtils.setSafeClickListener(myCommentsView, commentsClickListener);
        ViewUtils.setSafeClickListener(payMonthManageView, subscribeClickListener);

        mobileDataSwitch.setOnCheckedChangeListener(this);

        // Each scroll of either list tells its adapter that the visible positions may have
        // changed.
        playHistoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                playHistoryAdapter.handlePositionChange();
            }
        });

        downloadHistoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                downloadHistoryAdapter.handlePositionChange();
            }
        });
    }

    @Override
    public void setPlayHistoryRecyclerAdapter(List<AggregationPlayHistory> playHistories) {
        // Caps the list at 10 items: 15 histories become items 0 to 9. A null list, or one with 10
        // or fewer items, goes through unchanged.
        if (playHistories != null && playHistories.size() > 10) {
            playHistories = CollectionUtils.getSubList(playHistories, 0, 10);
        }
        playHistoryAdapter.setDataList(playHistories);
        if (playHistoryRecycler.getAdapter() == null) {
            playHistoryRecycler.setAdapter(playHistoryAdapter);
        } else {
            playHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void showPlayHistoryRecycleView() {
        playHistoryRecycler.setVisibility(View.VISIBLE);
        playHistoryView.setBottomLine(false);
    }

    private void initHistoryColumns() {
        // Gives each adapter its report column: play history is "CLM3" at position 1 and downloads
        // are "CLM4" at position 2.
        V020Column v020HeardHistory = new V020Column();
        v020HeardHistory.setColumnId("CLM3");
        v020HeardHistory.setPosition(String.valueOf(1));
        playHistoryAdapter.setV020Column(v020HeardHistory);

        V020Column v020DownloadHistory = new V020Column();
        v020DownloadHistory.setColumnId("CLM4");
        v020DownloadHistory.setPosition(String.valueOf(2));
        downloadHistoryAdapter.setV020Column(v020DownloadHistory);
    }
}
