/*
 * Lists promotional campaigns. initView finds the views and builds both item decorations, and
 * initData, which depends on those views, wires the adapter and a presenter that holds this
 * activity weakly and queries the list when the network is up. Results arrive in updateActivity,
 * which either shows an empty state or fills the adapter and may run one upgrade check. A click on
 * a campaign may first check for an app upgrade; PromotionUpgradeListener opens the campaign only
 * when no update is needed and records the red-dot flag either way. Rotation and multi-window
 * changes switch between a two-column grid and a single list.
 */
package com.huawei.reader.user.impl.lamp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.ICampaignService;
import com.huawei.reader.user.api.IUserService;
import com.huawei.reader.user.api.download.bean.ChannelInfo;
import com.huawei.reader.user.impl.lamp.adapter.PromotionsListAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AppLog2;
import unnamed.ActivityUtils2;
import unnamed.CampaignListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ComponentManager;
import unnamed.FontUtils;
import unnamed.NetworkChangeMonitor;
import unnamed.PadLayoutUtils;
import unnamed.PopupFromType;
import unnamed.PromotionsListPresenter;
import unnamed.ResUtils;
import unnamed.UpgradeManager;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.AppSignatureChecker;

public class PromotionsListActivity extends BaseSwipeBackActivity implements CampaignListener {
    private static final String TAG = "User_PromotionsListActivity";

    private RecyclerView recyclerView;

    private PromotionsListAdapter adapter;

    private PromotionsListPresenter promotionsPresenter;

    private EmptyLayoutView emptyLayout;

    private TitleBarView titleBar;

    /**
     * Only one of the two decorations is attached at a time, and updateLayoutManager swaps between
     * them.
     */
    private RecyclerView.ItemDecoration verticalDecoration;

    private RecyclerView.ItemDecoration gridDecoration;

    /**
     * A null context is ignored; otherwise the start goes through safeStartActivity.
     */
    public static void launchPromotionsListActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PromotionsListActivity.class);
        ActivityUtils2.safeStartActivity(context, intent);
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public String getCurrentPageId() {
        // Constant page id reported to the base activity.
        return "4";
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new PromotionsListAdapter(this);
        // The presenter gets the activity through a WeakReference, so the presenter alone does not
        // keep it reachable.
        promotionsPresenter = new PromotionsListPresenter(new WeakReference<>(this));
        adapter.setPromotionsListener(this);
        // Stable ids let RecyclerView keep item identity across notifyDataSetChanged, which
        // requires the adapter to return a unique id per item.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        // The loading state stays until updateActivity or the network error view replaces it.
        emptyLayout.showLoading();
        emptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A retry from the error view queries again through the same presenter.
                getPresenter().queryPromotionsList();
            }
        });

        if (NetworkChangeMonitor.isNetworkConn()) {
            promotionsPresenter.queryPromotionsList();
        } else {
            emptyLayout.showNetworkError();
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.user_lamp_promotion_title);
        recyclerView = findViewById(R.id.user_lamp_promotion_recycler);
        // This one margin value is captured by both decorations below.
        int margin = ResUtils.getDimensionPixelSize(R.dimen.reader_margin_m);
        verticalDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                // Single-column layout: each item gets the margin only below it.
                outRect.set(0, 0, 0, margin);
            }
        };

        gridDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                @NonNull RecyclerView.State state) {
                // Even adapter positions are the left column. The margin is halved between
                // neighbours: with a margin of 16, a left item gets right 8 and its neighbour gets
                // left 8, which makes a 16-pixel gap, and every item gets 16 below.
                int column = parent.getChildAdapterPosition(view) % 2;
                outRect.left = column == 0 ? 0 : margin >> 1;
                outRect.right = column != 1 ? margin >> 1 : 0;
                outRect.bottom = margin;
            }
        };

        emptyLayout = findViewById(R.id.user_lamp_promotion_empty);

        FontUtils.setHwChineseMediumFonts(titleBar.getTitleView());
        updateLayoutManager();
        CurvedScreenUtils.offsetViewEdge(true, titleBar, recyclerView);
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        refreshLayout();
    }

    /**
     * Rebuilds the layout manager, re-applies the screen-dependent width, and rebinds all items so
     * the new columns and decoration take effect.
     */
    private void refreshLayout() {
        updateLayoutManager();
        PadLayoutUtils.updateViewLayoutByScreen(this, recyclerView, -1, true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateLayoutManager() {
        // Both decorations are removed first, so repeated calls never attach a decoration twice.
        recyclerView.removeItemDecoration(verticalDecoration);
        recyclerView.removeItemDecoration(gridDecoration);
        // The grid is used only when landscape is enabled, the screen is landscape and the
        // activity is not in multi-window mode; every other case uses the single list.
        if (ScreenUtils.landEnable() && ScreenUtils.isLandscape() && !isInMultiWindowModeInBase()) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(gridDecoration);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(verticalDecoration);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_lamp_promotionlist);
    }

    @Override
    public boolean isShowFloatBar() {
        return false;
    }

    @Override
    public void updateActivity(List<CampaignDisplay> campaignDisplayList) {
        // An empty result shows the no-campaign state and leaves the adapter's earlier data
        // untouched.
        if (CollectionUtils.isEmpty(campaignDisplayList)) {
            emptyLayout.showCustomLocalNoData(R.drawable.user_lamp_campaign, R.string.user_lamp_campaign_no_event);
            AppLog2.w(TAG, "updateActivity, campaignDisplayList isEmpty. ");
            return;
        } else {
            emptyLayout.hide();
        }

        adapter.setDisplayData(campaignDisplayList);
        // The list-wide upgrade check is skipped in the listen SDK build and without a network
        // connection.
        if (!AppSignatureChecker.isListenSDK() && NetworkChangeMonitor.isNetworkConn()) {
            checkForUpdate(campaignDisplayList);
        }
    }

    @Override
    public void onPromotionItemClick(CampaignDisplay campaignDisplay) {
        // The upgrade check runs only with a network connection, when the presenter flags this
        // campaign, and outside the listen SDK; otherwise the campaign opens directly.
        boolean isNeedCheck = getPresenter().isNeedCheckUpdate(campaignDisplay);

        boolean listenSDKCondition = isNeedCheck && !AppSignatureChecker.isListenSDK();

        if (NetworkChangeMonitor.isNetworkConn() && listenSDKCondition) {
            UpgradeManager.getInstance().checkUpdate(getContext(), UpgradeManager.UpgradeType.PROMOTION, false,
                new PromotionUpgradeListener(campaignDisplay));
        } else {
            launchCampaign(campaignDisplay);
        }
    }

    private void launchCampaign(CampaignDisplay campaignDisplay) {
        if (campaignDisplay == null) {
            AppLog2.e(TAG, "launch activity error, campaignDisplay is null");
            return;
        }
        // If no campaign service is registered, nothing opens.
        ICampaignService campaignService = ComponentManager.getService(ICampaignService.class);
        if (campaignService != null) {
            campaignService.launcherCampaignActivity(getContext(), campaignDisplay,
                new ChannelInfo(PopupFromType.OTHER.getFromType()));
        }
    }

    private PromotionsListPresenter getPresenter() {
        return promotionsPresenter;
    }

    private void checkForUpdate(List<CampaignDisplay> campaignDisplayList) {
        // At most one check runs, because the loop stops at the first flagged campaign. The
        // listener gets a null campaign here, so a no-update result only reaches the logged null
        // case in launchCampaign.
        for (CampaignDisplay campaignDisplay : campaignDisplayList) {
            if (promotionsPresenter.isNeedCheckUpdate(campaignDisplay)) {
                AppLog2.i(TAG, "campaignCheckUpgrade, campaignDisplayList has needUpdate. ");
                UpgradeManager.getInstance().checkUpdate(getContext(), UpgradeManager.UpgradeType.PROMOTION, false,
                    new PromotionUpgradeListener(null));
                break;
            }
        }
    }

    private void launchCampaignFrom(CampaignDisplay campaignDisplay) {
        launchCampaign(campaignDisplay);
    }

    /**
     * Carries the campaign to open once the upgrade result arrives; it is null for the list-wide
     * check.
     */
    public class PromotionUpgradeListener implements UpgradeManager.UpgradeListener {
        private CampaignDisplay campaignDisplay;

        public PromotionUpgradeListener(CampaignDisplay campaignDisplay) {
            this.campaignDisplay = campaignDisplay;
        }

        @Override
        public void onUpdate(boolean isNeedUpdate) {
            // When no update is needed, the campaign opens now; when one is needed, nothing is
            // launched here.
            if (!isNeedUpdate) {
                launchCampaignFrom(campaignDisplay);
            }

            // The red-dot flag mirrors the upgrade result whether or not a campaign was launched.
            IUserService userService = ComponentManager.getService(IUserService.class);
            if (userService != null) {
                userService.setUpgradeRedDotFlag(isNeedUpdate);
            } else {
                AppLog2.w(TAG, "IUserService is null");
            }
        }

        /**
         * A forced update neither opens the campaign nor sets the red-dot flag here.
         */
        @Override
        public void onForceUpdate() {
        }
    }
}
