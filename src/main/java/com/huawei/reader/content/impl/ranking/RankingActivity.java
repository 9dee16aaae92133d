/*
 * Shows ranking lists as one fragment per catalog in a ViewPager bound to a sub-tab bar. initData
 * reads the RankingParam from the launching intent. In the listen SDK it builds a single audio tab
 * directly; otherwise CatalogListPresenter fetches the tab id and then the catalog list. The
 * presenter answers through the CatalogView callbacks: getTabIdSuccess triggers another catalog
 * request, and getCatalogListSuccess builds the tabs and fragments. Page selections update
 * selectedPosition and currentCatalog and send V022 and V023 analytics events.
 */
package com.huawei.reader.content.impl.ranking;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.ranking.adapter.RankingPagerAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.hrwidget.viewpagerindicator.HrSubTabView;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.AnalysisReporter;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.CatalogItem;
import unnamed.CatalogListPresenter;
import unnamed.CatalogPageCallback;
import unnamed.CatalogView;
import unnamed.ChannelConstants;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FloatUtils;
import unnamed.ImmersiveUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PageEventListener;
import com.huawei.reader.content.entity.RankingParam;
import unnamed.ResUtils;
import unnamed.StringUtils;
import unnamed.SubTabViewBinder;
import unnamed.TabItem4;
import unnamed.V022EventReporter;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 排行榜activity
 *
 */
public class RankingActivity extends BaseSwipeBackActivity implements CatalogView, CatalogPageCallback {
    private static final String TAG = "Content_ranking_RankingActivity";

    private TitleBarView titleBarView;
    private EmptyLayoutView emptyLayoutView;
    private HrSubTabView subTabView;
    private BaseSwipeBackViewPager viewPager;
    private RankingPagerAdapter pagerAdapter;
    /**
     * Last selected position, -1 before any selection. It is reported one-based as the source page
     * position, so leaving page 0 reports "1".
     */
    private int selectedPosition = -1;
    /**
     * False until a first page is selected. The first selection sends only the V022 event; later
     * selections also send the V023 page-switch event.
     */
    private boolean initialPageSelected = false;
    /**
     * Catalog of the page being left when the next switch is reported. getCatalogListSuccess seeds
     * it with the first catalog.
     */
    private CatalogItem currentCatalog;
    private RankingParam rankingParam;
    private FragmentManager fragmentManager;
    private List<CatalogItem> catalogList;

    private CatalogListPresenter catalogPresenter;

    /**
     * ViewPager的页面切换事件
     */
    private final PageEventListener pageChangeListener = new PageEventListener() {
        @Override
        public void onItemClick(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onReselected(int position) {
        }

        @Override
        public void onPageSelected(int position) {
            // catalogList is set only by getCatalogListSuccess. In the listen SDK path it stays
            // null, so no event or state change happens there, but the pager still moves.
            CatalogItem catalog = null;
            if (CollectionUtils.isNotEmpty(catalogList)) {
                catalog = catalogList.get(position);
            }
            if (catalog != null) {
                reportV022CategoryClick(catalog);
                // reportV023PageClick reads currentCatalog and selectedPosition before they are
                // updated below, so the event carries the previous page as its source and the new
                // catalog as its target.
                if (initialPageSelected) {
                    reportV023PageClick(catalog);
                }
                initialPageSelected = true;
                selectedPosition = position;
                currentCatalog = catalog;
            }
            viewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void initView() {
        titleBarView = (TitleBarView) ViewUtils.findViewById(this, R.id.titleBarView);
        emptyLayoutView = (EmptyLayoutView) ViewUtils.findViewById(this, R.id.pageEmptyLayout);
        subTabView = (HrSubTabView) ViewUtils.findViewById(this, R.id.hwSubTabWidget);
        viewPager = (BaseSwipeBackViewPager) ViewUtils.findViewById(this, R.id.vpRanking);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(true, subTabView);
    }

    @Override
    public void initData() {
        titleBarView.setTitle(getTitleStr());
        titleBarView.setTitleBoldText(true);
        // The presenter reports back to this activity through the CatalogView and
        // CatalogPageCallback methods below.
        catalogPresenter = new CatalogListPresenter(this);
        fragmentManager = getSupportFragmentManager();

        String errorString;

        SafeIntent intent = new SafeIntent(getIntent());
        // The extra key matches the one written by launchRankingActivity.
        Serializable param = intent.getSerializableExtra("rankingParam");

        // In the listen SDK the ranking is a single audio catalog and no catalog list is
        // requested. A missing param or catalog id ends in the empty view below.
        if (AppSignatureChecker.isListenSDK()) {
            rankingParam = CastUtils.cast(param, RankingParam.class);
            if (rankingParam == null) {
                errorString = "rankingParam is null";
            } else {
                // The catalog name is replaced by the audio-type label, so the fragment and its
                // only tab share that text.
                rankingParam.setCatalogName(ResUtils.getString(R.string.content_search_book_audio_type));
                List<Fragment> fragmentList = new ArrayList<>(1);
                if (StringUtils.isNotEmpty(rankingParam.getCatalogId())) {
                    fragmentList.add(RankingFragment.newInstance(rankingParam));
                    TabItem4 tabItem = new TabItem4();
                    tabItem.setTitle(ResUtils.getString(R.string.content_search_book_audio_type));
                    pagerAdapter = new RankingPagerAdapter(fragmentManager, fragmentList);
                    subTabView.addData(tabItem);
                    viewPager.setAdapter(pagerAdapter);
                    // The tab bar is hidden because there is only one tab.
                    ViewUtils.setVisibility(subTabView, false);
                    // Returning here skips the error log and empty view that follow.
                    return;
                }
                errorString = "catalogId is null";
            }
            Logger.e(TAG, errorString);
            emptyLayoutView.setEnabled(false);
            showCatalogDataEmptyView();
        } else {
            // A missing extra, or one of the wrong type, falls back to a new RankingParam instead
            // of failing.
            if (param instanceof RankingParam) {
                rankingParam = (RankingParam) param;
            } else {
                rankingParam = new RankingParam();
            }
            requestCatalogList();
        }
    }

    private void requestCatalogList() {
        // Loading is two steps when no tab id is known. The tab id for "Ranking" is fetched first,
        // and getTabIdSuccess stores it and calls back here to load the catalogs.
        if (StringUtils.isNotBlank(rankingParam.getTabId())) {
            catalogPresenter.getCatalogList(rankingParam.getTabId(), false);
        } else {
            catalogPresenter.getTabId("Ranking");
        }
    }

    @Override
    public void setListener() {
        titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Refreshing from the error view repeats the same request path, including the tab-id
        // lookup if still needed.
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                requestCatalogList();
            }
        });

        subTabView.setOperationCallBack(pageChangeListener);
        SubTabViewBinder.bind(subTabView, viewPager);
    }

    /**
     * The loading, empty and error views all hide the tab bar and pager so only the empty layout
     * shows; only hideCatalogLoadingView shows them again.
     */
    @Override
    public void showCatalogLoadingView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showLoading();
        }
    }

    @Override
    public void hideCatalogLoadingView() {
        if (emptyLayoutView != null) {
            emptyLayoutView.hide();
            ViewUtils.setVisibility(subTabView, true);
            ViewUtils.setVisibility(viewPager, true);
        }
    }

    @Override
    public void showCatalogDataEmptyView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showNoData();
        }
    }

    @Override
    public void showCatalogDataGetErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showDataGetError();
        }
    }

    @Override
    public void showCatalogNetworkErrorView() {
        if (emptyLayoutView != null) {
            ViewUtils.setVisibility(subTabView, false);
            ViewUtils.setVisibility(viewPager, false);
            emptyLayoutView.showNetworkError();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The title is reread from resources so it follows a configuration change such as a new
        // locale.
        titleBarView.setTitle(getTitleStr());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_ranking);
        if (ImmersiveUtils.needImmersionBar()) {
            ImmersiveUtils.setNavigationBarColor(this, R.color.reader_a1_background_color);
        }
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);
        // Only reloads once tabs have been built. Outside the listen SDK, the catalog list is
        // requested again so the tabs are rebuilt.
        if (pagerAdapter != null) {
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            if (!AppSignatureChecker.isListenSDK()) {
                requestCatalogList();
            }
        }
    }

    @Override
    public String getCurrentPageId() {
        return "90";
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    @Override
    public String getTitleStr() {
        return ResUtils.getString(R.string.content_ranking_title);
    }

    /**
     * Returns false only for a null context. True means the intent was handed to
     * safeStartActivity, not that the activity opened.
     */
    public static boolean launchRankingActivity(Context context, RankingParam rankingParam) {
        if (context == null) {
            Logger.e(TAG, "context is null,can't launchRankingActivity");
            return false;
        }
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("rankingParam", rankingParam);
        ActivityUtils.safeStartActivity(context, intent);
        return true;
    }

    /**
     * 上报专区pv
     *
     * @param catalogItem 专区item实体
     */
    private void reportV022CategoryClick(CatalogItem catalogItem) {
        if (catalogItem != null) {
            V022EventReporter.reportV022Event(ChannelConstants.RANK_FIRST_CATEGORY, catalogItem.getCatalogId());
        }
    }

    /**
     * 上报切换页面
     *
     * @param catalogItem 切换的专区item实体
     */
    private void reportV023PageClick(CatalogItem catalogItem) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType("90");
        if (rankingParam != null) {
            v023Event.setFromID(rankingParam.getTabId());
            v023Event.setFromTabID(rankingParam.getFromTabIdForRank());
            // The source tab position is stored zero-based, parsed with 0 as the fallback and sent
            // one-based, so "2" is sent as "3".
            v023Event.setFromTabPos(
                    "" + (FloatUtils.parseInt(rankingParam.getFromTabPosForRank(), 0) + 1));
        }
        if (currentCatalog != null) {
            v023Event.setFromPageID(currentCatalog.getCatalogId());
            v023Event.setFromPageName(currentCatalog.getCatalogName());
        }
        // selectedPosition still holds the page being left here, because onPageSelected updates it
        // only after this call.
        v023Event.setFromPagePos("" + (selectedPosition + 1));
        v023Event.setToType("90");
        v023Event.setToID(catalogItem.getCatalogId());
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (catalogPresenter != null) {
            catalogPresenter.onDestroy();
        }
    }

    @Override
    public void getCatalogListSuccess(@NonNull List<CatalogItem> list) {
        // The list is kept so onPageSelected can map a tab position back to its catalog.
        catalogList = list;
        // Old tabs are removed because this runs again when a locale change triggers a new catalog
        // request.
        subTabView.removeAllViews();
        if (rankingParam == null) {
            Logger.w(TAG, "getCatalogListSuccess rankingParam is null");
            return;
        }
        // Position of the requested catalog; both the tab bar and the pager open on that page.
        int index = catalogPresenter.getPositionForCatalogId(rankingParam.getCatalogId());
        List<Fragment> fragmentList = new ArrayList<>(catalogList.size());
        List<TabItem4> tabItemList = new ArrayList<>(catalogList.size());

        for (int i = 0; i < list.size(); i++) {
            CatalogItem catalogItem = list.get(i);
            if (catalogItem != null) {
                // The catalog at index 0 becomes the starting source for the first reported
                // switch.
                if (i == 0) {
                    currentCatalog = catalogItem;
                }
                RankingParam param = new RankingParam();
                // Only the fragment for the requested catalog gets a ranking id; the others get an
                // empty one. For example, requesting B in the list A, B, C gives "B" to the second
                // fragment only.
                param.setRankingId(StringUtils.isEqual(rankingParam.getCatalogId(), catalogItem.getCatalogId())
                        ? catalogItem.getCatalogId() : "");
                param.setCatalogId(catalogItem.getCatalogId());
                param.setCatalogName(catalogItem.getCatalogName());
                param.setTabId(rankingParam.getTabId());
                param.setFromTabIdForRank(rankingParam.getFromTabIdForRank());
                param.setFromTabPosForRank(rankingParam.getFromTabPosForRank());
                fragmentList.add(RankingFragment.newInstance(param));

                TabItem4 tabItem = new TabItem4();
                tabItem.setTitle(catalogItem.getCatalogName());
                tabItemList.add(tabItem);
            }
        }
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragmentList);
        subTabView.addData(tabItemList);
        subTabView.setCurrentItem(index);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        // When the opening page is the first one, it is marked selected and its V022 event is sent
        // here. Setting initialPageSelected means the next switch also sends a V023 event.
        if (index == 0) {
            initialPageSelected = true;
            selectedPosition = 0;
            reportV022CategoryClick(CollectionUtils.getListElement(catalogList, 0));
        }
    }

    @Override
    public void getTabIdSuccess(String tabId) {
        // The tab id is stored so the following requestCatalogList loads catalogs instead of
        // fetching the tab id again.
        if (rankingParam != null) {
            rankingParam.setTabId(tabId);
        }
        requestCatalogList();
    }
}
