/*
 * Shows ranking catalogs as swipeable tabs, one RankingFragment per catalog, with an empty layout
 * standing in for the loading, error and no-data states. The RankingParam passed through the
 * intent decides the content. In the listen SDK it must carry a catalog id, and it yields a single
 * tab with the tab strip hidden. Otherwise RankingPresenter first resolves a tab id if one is
 * missing, then loads the catalog list, and its callbacks build the pages and select the one
 * matching the param's catalog id. Each page selection, and the first tab on initial load, is
 * reported as a V023 click from the entry catalog to the selected one.
 */
package com.huawei.reader.content.ui.ranking;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.adapter.RankingPagerAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.SwipeBackHwSubTabWidget;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.http.bean.CatalogBrief;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.CatalogView;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ImmersiveUtils;
import unnamed.ListenSdkUtils;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.content.entity.RankingParam;
import unnamed.RankingPresenter;
import unnamed.ReportablePage;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 排行榜目录入口
 */
public class RankingActivity extends BaseSwipeBackActivity implements CatalogView, ReportablePage {
    private static final String TAG = "Content_RankingActivity";

    public RankingParam rankingParam;

    /**
     * Catalogs in tab order, set by getCatalogListSuccess. pageChangeListener indexes it by pager
     * position, so it must match the adapter's pages.
     */
    public List<CatalogBrief> catalogBriefs;

    public TitleBarView titleBar;

    public EmptyLayoutView emptyLayout;

    public SwipeBackHwSubTabWidget subTabWidget;

    public BaseSwipeBackViewPager viewPager;

    public RankingPagerAdapter pagerAdapter;

    public RankingPresenter presenter;

    // 监听ViewPager的切换，每次切换都打点
    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The position is the adapter index, which equals the catalogBriefs index because tabs
            // are added in list order.
            reportCatalogClick(catalogBriefs.get(position));
        }
    };

    /**
     * Reports a click from the entry catalog held in rankingParam to the given catalog, so
     * rankingParam must already be set.
     */
    private void reportCatalogClick(CatalogBrief catalogBrief) {
        // 目录点击打点
        V023Event v023Event = new V023Event();
        v023Event.setFromType("53");
        v023Event.setFromID(rankingParam.getCatalogId());
        v023Event.setFromPageID(rankingParam.getCatalogId());
        v023Event.setToType("2");
        v023Event.setToID(catalogBrief.getCatalogId());
        v023Event.setToPageID(catalogBrief.getCatalogId());

        MonitorBIAPI.onReportV023PageClick(v023Event);
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        // These lookups search the layout set in onCreate. initData and setListener use the views
        // found here, so this must run before them.
        titleBar = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBarView);
        emptyLayout = (EmptyLayoutView) ViewUtils.findViewById(this, R.id.pageEmptyLayout);
        subTabWidget = (SwipeBackHwSubTabWidget) ViewUtils.findViewById(this, R.id.hwSubTabWidget);
        viewPager = (BaseSwipeBackViewPager) ViewUtils.findViewById(this, R.id.vpRanking);

        CurvedScreenUtils.offsetViewEdge(true, titleBar);
        CurvedScreenUtils.offsetViewEdge(false, subTabWidget);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        titleBar.setTitle(this.getTitleStr());
        titleBar.setTitleBoldText(true);
        // The presenter and adapter are created here, and loadCatalogs and onDestroy rely on
        // presenter existing.
        presenter = new RankingPresenter(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new RankingPagerAdapter(fragmentManager, subTabWidget, viewPager);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        Serializable serializable = safeIntent.getSerializableExtra("rankingParam");
        // In the listen SDK no catalog list is fetched: the param's catalog becomes the only tab
        // and the tab strip is hidden.
        if (ListenSdkUtils.isListenSDK()) {
            if (serializable instanceof RankingParam) {
                rankingParam = (RankingParam) serializable;
                if (StringUtils.isNotEmpty(rankingParam.getCatalogId())) {
                    RankingFragment fragment = RankingFragment.newInstance(rankingParam.getTabId(),
                            rankingParam.getCatalogId(), ResourceUtils.getString(R.string.content_ranking_sound_catalog),
                            rankingParam.getRankingId());
                    pagerAdapter.addSubTab(ResourceUtils.getString(R.string.content_ranking_sound_catalog), fragment, true);
                    viewPager.setAdapter(pagerAdapter);
                    ViewUtils.setVisibility(subTabWidget, false);
                } else {
                    Logger.e(TAG, "catalogId is null");
                    // A missing catalog id or param ends in the no-data view, and rankingParam can
                    // stay null on this path.
                    emptyLayout.setEnabled(false);
                    showCatalogDataEmptyView();
                }
            } else {
                Logger.e(TAG, "rankingParam is null");
                emptyLayout.setEnabled(false);
                showCatalogDataEmptyView();
            }
        } else {
            // Outside the SDK a missing param falls back to an empty RankingParam, so loadCatalogs
            // and the presenter callbacks never see null.
            if (serializable instanceof RankingParam) {
                rankingParam = (RankingParam) serializable;
            } else {
                rankingParam = new RankingParam();
            }
            loadCatalogs();
        }
    }

    /**
     * A two-step load. With no tab id, the presenter looks one up for the ranking page and
     * getTabIdSuccess calls back here, which now takes the catalog-list branch.
     */
    private void loadCatalogs() {
        if (StringUtils.isNotBlank(rankingParam.getTabId())) {
            presenter.getCatalogList(rankingParam.getTabId());
        } else {
            presenter.getTabId("Ranking");
        }
    }

    /**
     * 设置监听器
     */
    @Override
    public void setListener() {
        titleBar.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyLayout.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A retry repeats whichever step of loadCatalogs is still pending.
                loadCatalogs();
            }
        });

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_ranking);
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    /**
     * Returns false only for a null context. True means the start was handed to ActivityUtils,
     * not that the activity opened. A null rankingParam is passed on as is and handled in
     * initData.
     */
    public static boolean launchRankingActivity(Context context, RankingParam rankingParam) {
        if (context == null) {
            Logger.e(TAG, "context is null,can't launchRankingActivity");
            return false;
        }

        // The param travels as a Serializable extra under the key rankingParam, which initData
        // reads back.
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("rankingParam", rankingParam);

        ActivityUtils.safeStartActivity(context, intent);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getTitleStr() {
        if (ListenSdkUtils.isListenSDK()) {
            return ResourceUtils.getString(R.string.content_ranking_sound_title);
        }

        return ResourceUtils.getString(R.string.content_ranking_title);
    }

    @Override
    public void getTabIdSuccess(String tabId) {
        // Stores the resolved id so that the following loadCatalogs call requests the catalog
        // list.
        rankingParam.setTabId(tabId);
        loadCatalogs();
    }

    @Override
    public void getCatalogListSuccess(List<CatalogBrief> catalogList) {
        catalogBriefs = catalogList;
        // 获取当前catalogId的位置
        int selected = presenter.getPositionForCatalogId(rankingParam.getCatalogId());
        for (int i = 0; i < catalogList.size(); i++) {
            CatalogBrief catalogBrief = catalogList.get(i);
            // 当前目录带上rankingId
            String rankingId = "";
            if (StringUtils.isEqual(rankingParam.getCatalogId(), catalogBrief.getCatalogId())) {
                rankingId = rankingParam.getRankingId();
            }
            RankingFragment fragment = RankingFragment.newInstance(rankingParam.getTabId(), catalogBrief.getCatalogId(),
                    catalogBrief.getCatalogName(), rankingId);
            pagerAdapter.addSubTab(catalogBrief.getCatalogName(), fragment, i == selected);
        }
        viewPager.setAdapter(pagerAdapter);
        // Selection happens after setAdapter so the pager has pages to move to.
        viewPager.setCurrentItem(selected);
        // 初次加载，进行再点击打点上报
        if (selected == 0) {
            // The pager starts at position 0, so setCurrentItem(0) is not a page change and
            // pageChangeListener does not report it. A nonzero selection is reported by the
            // listener instead.
            reportCatalogClick(catalogList.get(0));
        }
    }

    @Override
    public void showCatalogLoadingView() {
        // The null check covers calls arriving before initView has found the views. The tab strip
        // and pager are hidden whenever the empty layout shows a state.
        if (emptyLayout != null) {
            ViewUtils.setVisibility(subTabWidget, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayout.showLoading();
        }
    }

    @Override
    public void hideCatalogLoadingView() {
        if (emptyLayout != null) {
            // Reverses the loading state by hiding the empty layout and showing the tab strip and
            // pager again.
            emptyLayout.hide();
            ViewUtils.setVisibility(subTabWidget, true);
            ViewUtils.setVisibility(viewPager, true);
        }
    }

    @Override
    public void showCatalogNetworkErrorView() {
        if (emptyLayout != null) {
            ViewUtils.setVisibility(subTabWidget, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayout.showNetworkError();
        }
    }

    @Override
    public void showCatalogDataGetErrorView() {
        if (emptyLayout != null) {
            ViewUtils.setVisibility(subTabWidget, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayout.showDataGetError();
        }
    }

    @Override
    public void showCatalogDataEmptyView() {
        if (emptyLayout != null) {
            ViewUtils.setVisibility(subTabWidget, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayout.showNoData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-reads the title so its string follows the resources of the new configuration.
        titleBar.setTitle(this.getTitleStr());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void scrollToTop() {}
}
