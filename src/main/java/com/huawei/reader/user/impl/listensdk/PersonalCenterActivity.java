/*
 * Shows a personal center screen for listening, with entry rows for play history, orders,
 * favorites, downloads and comments, two history lists, and a mobile data usage switch. initView
 * finds the views and creates the adapters, presenter, loader and status checker, and initData and
 * setListener then use them, so initView has to run before both. Play history arrives through the
 * PlayOrDownloadHistoryUi callbacks after onResume asks the presenter, or after an auto login
 * completes. Download history is loaded by a loader that holds the download adapter. Adapters are
 * marked visible in onResume and invisible in onPause, with extra calls when a list is hidden or
 * shown.
 */
package com.huawei.reader.user.impl.listensdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.application.BaseApplication;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.history.AggregationPlayHistory;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.comments.activity.MyCommentedBookActivity;
import com.huawei.reader.user.impl.favorite.ui.activity.PersonFavoriteActivity;
import com.huawei.reader.user.impl.history.ui.activity.PlayHistoryActivity;
import com.huawei.reader.user.impl.listensdk.adapter.DownloadHistoryAdapter;
import com.huawei.reader.user.impl.listensdk.adapter.PlayHistoryAdapter;
import com.huawei.reader.user.impl.orderhistory.OrderHistoryActivity;
import com.huawei.reader.user.impl.view.PersonCommonView;
import com.huawei.uikit.hwswitch.widget.HwSwitch;

import java.util.List;

import unnamed.AccountEventManager;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.hvi.ability.util.ActivityUtils;
import com.huawei.reader.common.listen.bean.HwAppInfo;
import unnamed.AutoLoginCallback;
import unnamed.DownloadHistoryLoader;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.FontUtils;
import unnamed.HistoryPresenter;
import unnamed.ListenerScope;
import unnamed.ListenerTag;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.LoginListener;
import unnamed.LoginResult;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OperationReporter;
import unnamed.PlayOrDownloadHistoryUi;
import unnamed.ResourceUtils;
import unnamed.SafeClickListener;
import unnamed.ServiceLoader;
import unnamed.SpHelper;
import unnamed.StatusChecker;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PersonalCenterActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener,
        LoginListener, PlayOrDownloadHistoryUi {

    private static final String TAG = "User_PersonalCenterActivity";

    /**
     * Preference file and key for the mobile data switch: onResume reads the value with a default
     * of true, and onCheckedChanged writes it.
     */
    private static final String SP_FILE_NAME = "user_sp";

    private static final String MOBILE_DATA_USAGE_SETTING = "key_mobile_data_usage_setting";

    /**
     * Cap on the number of play history entries handed to the adapter; longer lists are cut down
     * to their first ten.
     */
    private static final int MAX_HISTORY_SIZE = 10;

    public HwSwitch mobileDataSwitch; // 移动数据使用开关

    public PlayHistoryAdapter playHistoryAdapter;

    public DownloadHistoryAdapter downloadHistoryAdapter;

    /**
     * Created in initView and null before that; onResume and loginComplete call it without a null
     * check.
     */
    public HistoryPresenter historyPresenter;

    public DownloadHistoryLoader downloadHistoryLoader;

    public PersonCommonView playHistoryView;

    public RecyclerView playHistoryRecyclerView;

    public PersonCommonView orderView;

    public PersonCommonView collectionView;

    public PersonCommonView downloadView;

    public RecyclerView downloadRecyclerView;

    public PersonCommonView commentsView;

    public TitleBarView titleBar;

    /**
     * Gates the order, collection and comments rows: each of those clicks proceeds only when
     * checkCurrentStatus returns true for its own key. Its tag callback is unregistered in
     * onDestroy.
     */
    public StatusChecker statusChecker;

    /**
     * Opens play history without the status check that the order, collection and comments rows go
     * through.
     */
    public SafeClickListener playHistoryClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            OperationReporter.report("7", "8");
            PlayHistoryActivity.launch(getContext());
        }
    };

    public SafeClickListener orderClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (statusChecker != null && statusChecker.checkCurrentStatus("launch_to_pay")) {
                OperationReporter.report("7", "16");
                OrderHistoryActivity.launchOrderHistoryActivity(getContext(), 2);
            }
        }
    };

    public SafeClickListener collectionClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (statusChecker != null && statusChecker.checkCurrentStatus("launch_to_collection")) {
                // This is checked only after the status check passes; a null context skips both
                // the report and the navigation.
                if (getContext() == null) {
                    return;
                }
                OperationReporter.report("7", "13");
                Intent intent = new Intent(getContext(), PersonFavoriteActivity.class);
                ActivityUtils.safeStartActivity(getContext(), intent);
            }
        }
    };

    public SafeClickListener downloadClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            // The download manager is reached through a service lookup. When no service is
            // registered, the click only logs an error.
            IDownLoadHistoryService downLoadHistoryService =
                    ServiceLoader.getService(IDownLoadHistoryService.class);
            if (downLoadHistoryService != null) {
                OperationReporter.report("7", "9");
                downLoadHistoryService.launchDownloadManageActivity(getContext());
                return;
            }
            Logger.e(TAG, "downloadClick service is null");
        }
    };

    public SafeClickListener commentsClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (statusChecker != null && statusChecker.checkCurrentStatus("launch_top_comments")) {
                OperationReporter.report("7", "14");
                MyCommentedBookActivity.launchMyCommentsBookActivity(getContext());
            }
        }
    };

    /**
     * Starts this screen from any context; with a null context it logs and nothing starts.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PersonalCenterActivity.class);
            ActivityUtils.safeStartActivity(context, intent);
        } else {
            Logger.e(TAG, "launch context is null");
        }
    }

    @Override
    public void initData() {
        // Registers this activity as the presenter's UI before any history is requested, which the
        // request in onResume relies on.
        this.historyPresenter.setPlayOrDownloadHistoryUI(this);
        this.downloadHistoryLoader.register();
        // Both lists start hidden, with the row bottom lines drawn, until data arrives.
        hidePlayHistoryRecycleView();
        hideDownloadHistoryRecycleView();
        setV020Columns();
    }

    /**
     * Tags the two adapters with analytics columns: play history at position 1 and downloads at
     * position 2.
     */
    private void setV020Columns() {
        V020Column v020PlayColumn = new V020Column();
        v020PlayColumn.setColumnId("CLM3");
        v020PlayColumn.setPosition(String.valueOf(1));
        this.playHistoryAdapter.setV020Column(v020PlayColumn);

        V020Column v020DownloadColumn = new V020Column();
        v020DownloadColumn.setColumnId("CLM4");
        v020DownloadColumn.setPosition(String.valueOf(2));
        this.downloadHistoryAdapter.setV020Column(v020DownloadColumn);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.listen_sdk_personal_center_title_bar);
        // 设置title
        if (BaseApplication.getInstance() != null) {
            HwAppInfo pluginInfo = BaseApplication.getInstance().getHwAppInfo();
            // The title is replaced only when the app info reports type 103; otherwise the
            // layout's title stays.
            if (pluginInfo != null && StringUtils.isEqual(pluginInfo.getAppType(), "103")) {
                titleBar.setTitle(ResourceUtils.getString(R.string.user_listen_sdk_my_listening));
            }
        }
        titleBar.setLeftImageTint(ResourceUtils.getColor(R.color.reader_b7_text_title));
        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());

        playHistoryView = findViewById(R.id.listen_sdk_play_history);
        playHistoryRecyclerView = findViewById(R.id.listen_sdk_play_history_recycle_view);
        downloadView = findViewById(R.id.listen_sdk_my_download);
        downloadRecyclerView = findViewById(R.id.listen_sdk_my_download_recycle_view);
        collectionView = findViewById(R.id.listen_sdk_my_collection);
        commentsView = findViewById(R.id.listen_sdk_my_comments);
        orderView = findViewById(R.id.listen_sdk_my_order);

        mobileDataSwitch = findViewById(R.id.listen_sdk_mobile_data_usage_switch);
        mobileDataSwitch.setTrackResource(R.drawable.user_hw_switch);

        // These are built only after the views are found, and each takes this activity; the loader
        // also gets the download adapter.
        playHistoryAdapter = new PlayHistoryAdapter(this);
        downloadHistoryAdapter = new DownloadHistoryAdapter(this);
        historyPresenter = new HistoryPresenter();
        downloadHistoryLoader = new DownloadHistoryLoader(this, downloadHistoryAdapter);
        statusChecker = new StatusChecker(this);

        CurvedScreenUtils.offsetViewEdge(true, titleBar,
                findViewById(R.id.listen_sdk_personal_center_container));
    }

    @Override
    public void setListener() {
        ViewUtils.setSafeClickListener(playHistoryView, playHistoryClickListener);
        ViewUtils.setSafeClickListener(orderView, orderClickListener);
        ViewUtils.setSafeClickListener(collectionView, collectionClickListener);
        ViewUtils.setSafeClickListener(downloadView, downloadClickListener);
        ViewUtils.setSafeClickListener(commentsView, commentsClickListener);
        // onResume's setChecked call fires this listener only when the stored value differs from
        // the switch's current state, because CompoundButton notifies only on a change.
        mobileDataSwitch.setOnCheckedChangeListener(this);

        // 滚动时更新曝光位置
        playHistoryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                playHistoryAdapter.handlePositionChange();
            }
        });
        downloadRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                downloadHistoryAdapter.handlePositionChange();
            }
        });
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public void scrollToTop() {
        // 预留 滚动到顶部
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.user_listen_sdk_personal_center_activity);
        // Listens for account events under the tag auto_login_listen. onResume gives its auto
        // login callback the same tag string, so loginComplete can load history afterwards.
        AccountEventManager.getInstance().register(ListenerScope.MAIN, this,
                new ListenerTag("auto_login_listen"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks keep teardown from failing when these objects were never created.
        if (statusChecker != null) {
            statusChecker.unRegisterTagCallback();
        }
        if (downloadHistoryLoader != null) {
            downloadHistoryLoader.unregister();
        }
        AccountEventManager.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a valid account, history loads at once; otherwise an auto login starts, and
        // loginComplete loads history when it finishes.
        if (LoginManager.getInstance().checkAccountState()) {
            historyPresenter.getHistoriesForNext();
        } else {
            AutoLoginCallback autoLoginCallback = new AutoLoginCallback.Builder().setTag("auto_login_listen").build();
            LoginManager.getInstance().autoLogin(autoLoginCallback);
        }
        // Download history is reloaded on every resume, whatever the login state.
        downloadHistoryLoader.loadData();
        playHistoryAdapter.handleVisible();
        downloadHistoryAdapter.handleVisible();
        // With a default of true, the switch shows as on until the user turns it off.
        mobileDataSwitch.setChecked(SpHelper.getBoolean(SP_FILE_NAME, MOBILE_DATA_USAGE_SETTING, true));
    }

    @Override
    public void onPause() {
        super.onPause();
        playHistoryAdapter.handleInvisible();
        downloadHistoryAdapter.handleInvisible();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean check) {
        // Persists the new state at once; the log reads it back, using the new value as the
        // fallback.
        SpHelper.put(SP_FILE_NAME, MOBILE_DATA_USAGE_SETTING, check);
        Logger.i(TAG, "onCheckedChanged, check is: " +
                SpHelper.getBoolean(SP_FILE_NAME, MOBILE_DATA_USAGE_SETTING, check));
    }

    @Override
    public void setPlayHistoryRecyclerAdapter(List<AggregationPlayHistory> dataList) {
        // Example: a list of 15 entries becomes its first 10, while a list of 10 or fewer, or
        // null, goes to the adapter unchanged.
        if (dataList != null && dataList.size() > MAX_HISTORY_SIZE) {
            List<AggregationPlayHistory> list = CollectionUtils.getSubList(dataList, 0, MAX_HISTORY_SIZE);
            playHistoryAdapter.setDataList(list);
        } else {
            playHistoryAdapter.setDataList(dataList);
        }
        // The adapter is attached on the first call and only notified on later calls, so the list
        // keeps a single adapter instance.
        if (playHistoryRecyclerView.getAdapter() == null) {
            playHistoryRecyclerView.setAdapter(playHistoryAdapter);
        } else {
            playHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This takes no list, so the download adapter must already hold its data when it is called.
     */
    public void setDownloadHistoryRecyclerAdapter() {
        if (downloadRecyclerView.getAdapter() == null) {
            downloadRecyclerView.setAdapter(downloadHistoryAdapter);
        } else {
            downloadHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hidePlayHistoryRecycleView() {
        playHistoryRecyclerView.setVisibility(View.GONE);
        // The row draws its bottom line only while the list below it is hidden.
        playHistoryView.setBottomLine(true);
        playHistoryAdapter.handleInvisible(); // 数据隐藏时，需要处理漏曝
    }

    @Override
    public void hideDownloadHistoryRecycleView() {
        downloadRecyclerView.setVisibility(View.GONE);
        downloadView.setBottomLine(true);
    }

    /**
     * Unlike displayDownloadHistoryRecycleView, this does not mark the adapter visible.
     */
    public void showPlayHistoryRecycleView() {
        playHistoryRecyclerView.setVisibility(View.VISIBLE);
        playHistoryView.setBottomLine(false);
    }

    public void displayDownloadHistoryRecycleView() {
        downloadRecyclerView.setVisibility(View.VISIBLE);
        downloadView.setBottomLine(false);
        downloadHistoryAdapter.handleVisible(); // 展示时需要处理曝光
    }

    @Override
    public void loginComplete(LoginResult result) {
        // Loads play history once the login registered in onCreate completes; the result itself is
        // ignored.
        historyPresenter.getHistoriesForNext();
    }
}
