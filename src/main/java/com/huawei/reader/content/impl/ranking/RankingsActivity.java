/*
 * Hosts the ranking lists of one column as pages in a tabbed pager. onCreate builds
 * RankingPresenter2 and reads the column id and preselected ranking id from the intent. initView
 * finds the views and builds RankingsPagerAdapter with backgroundCallback. initData requests the
 * rankings, and the presenter answers through the RankingView methods: onGetRankingList adds one
 * RankingListFragment per ranking and picks the starting tab, or the error methods show
 * EmptyLayoutView. Every state change recolors the back icon from that empty view's visibility.
 */
package com.huawei.reader.content.impl.ranking;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.huawei.reader.content.impl.ranking.adapter.RankingsPagerAdapter;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.hrwidget.view.viewpager.BaseSwipeBackViewPager;
import com.huawei.reader.http.bean.Ranking;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;

import java.util.List;
import java.util.Locale;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FontUtils;
import unnamed.RankingPresenter2;
import unnamed.RankingView;
import unnamed.ResultCallback11;
import unnamed.StringUtils4;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class RankingsActivity extends BaseSwipeBackActivity implements RankingView {
    private static final String PAGE_NAME = "53";
    /**
     * 排行榜内容界面
     */
    public HwSubTabWidget subTabWidget;
    public BaseSwipeBackViewPager viewPager;
    public ImageView backButton;
    /**
     * 当前所在的tab
     */
    public TextView rankingTitle;
    public FrameLayout titleLayout;
    public RankingPresenter2 presenter;
    /**
     * 适配器
     */
    public RankingsPagerAdapter pagerAdapter;
    public CoordinatorLayout coordinatorLayout;
    public EmptyLayoutView emptyLayoutView;
    /**
     * 榜单对应的栏目ID，内部根据栏目id查询栏目下的所有榜单信息
     */
    public String rankingColumnId;
    /**
     * Ranking id from the intent; the tab whose ranking id equals it starts selected.
     */
    public String rankingId;
    /**
     * 获取海报的颜色回调，设置给父布局
     */
    public ResultCallback11<GradientDrawable> backgroundCallback = new ResultCallback11<GradientDrawable>() {
        @Override
        public void callback(GradientDrawable drawable) {
            // A new drawable is built from the poster gradient instead of reusing the one passed
            // in. getColors exists only from API 24, and this check copies the colors from 24
            // on, so below 24 only the orientation carries over.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setOrientation(drawable.getOrientation());
            if (Build.VERSION.SDK_INT >= 24) {
                gradientDrawable.setColors(drawable.getColors());
            }
            coordinatorLayout.setBackground(gradientDrawable);
        }
    };


    @Override
    public String getCurrentPageId() {
        return PAGE_NAME;
    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }


    @Override
    public void hideLoading() {
        emptyLayoutView.hide();
        // The back icon depends on whether the empty view is showing, so it is updated after each
        // state change.
        updateBackIcon();
    }

    @Override
    public void initData() {
        super.initData();
        // The answer arrives in onGetRankingList or one of the error methods; the retry listener
        // calls this again.
        presenter.requestRankingList(rankingColumnId);
    }

    @Override
    public void initView() {
        super.initView();
        coordinatorLayout = findViewById(R.id.cd_layout);
        titleLayout = findViewById(R.id.fl_title);
        backButton = findViewById(R.id.iv_back);
        rankingTitle = findViewById(R.id.tv_ranking);
        subTabWidget = findViewById(R.id.hwSubTabWidget);
        viewPager = findViewById(R.id.vp_ranking);
        emptyLayoutView = findViewById(R.id.empty_layout_view);
        // Back button and title get a top margin equal to the status bar height.
        applyStatusBarMargin(backButton);
        applyStatusBarMargin(rankingTitle);

        // backgroundCallback goes to the pager adapter so poster gradients reach
        // coordinatorLayout.
        pagerAdapter = new RankingsPagerAdapter(getSupportFragmentManager(), subTabWidget, viewPager,
            titleLayout, backgroundCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RankingPresenter2(this);
        rankingColumnId = getIntent().getStringExtra("ranking_column_id");
        rankingId = getIntent().getStringExtra("rankingId");
        setContentView(R.layout.content_activity_rankings);
        setNeedHideNavBar(true);
    }

    @Override
    public void onGetRankingList(List<Ranking> list) {
        // An empty list or a null first entry counts as failure; the single-ranking branch reads
        // that first entry.
        if (CollectionUtils.isEmpty(list) || list.get(0) == null) {
            showDataGetError();
        } else {
            if (list.size() == 1) {
                //只有一个榜单时，只显示（TextView）榜单名称，不显示下划线（HwSubTabWidget）
                pagerAdapter.addSubTab(list.get(0).getRankingName(),
                    RankingListFragment.newInstance(list.get(0).getRankingId()), true);
            } else {
                // Null entries are skipped; a tab starts selected when its id equals rankingId, so
                // with ids A, B, C and rankingId B the second tab is chosen.
                for (Ranking ranking: list) {
                    if (ranking != null) {
                        pagerAdapter.addSubTab(ranking.getRankingName(),
                            RankingListFragment.newInstance(ranking.getRankingId()),
                            StringUtils4.isEqual(rankingId, ranking.getRankingId()));
                    }
                }
            }
            // Covers the case where no tab was added.
            if (pagerAdapter.getCount() == 0) {
                showDataGetError();
                return;
            }
            viewPager.setAdapter(pagerAdapter);
            //设置默认选中的页签
            scheduleViewPagerSetup();
            FontUtils.setHwChineseMediumBoldFonts(rankingTitle);
            // Exactly one page shows the plain title text instead of the tab widget.
            ViewUtils.setVisibility(rankingTitle, pagerAdapter.getCount() == 1);
            ViewUtils.setVisibility(subTabWidget, pagerAdapter.getCount() != 1);
            // The title copies the selected tab's text, even when several tabs keep it hidden.
            if (null != subTabWidget.getSelectedSubTab()) {
                rankingTitle.setText(subTabWidget.getSelectedSubTab().getText());
            }
            hideLoading();
        }
    }

    @Override
    public void onLocaleChange(Locale newLocale) {
        super.onLocaleChange(newLocale);
        updateBackIcon();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry repeats the whole request for the column.
                initData();
            }
        });
    }

    @Override
    public void showDataGetError() {
        emptyLayoutView.showDataGetError();
        updateBackIcon();
    }

    @Override
    public void showLoading() {
        emptyLayoutView.showLoading();
        updateBackIcon();
    }

    @Override
    public void showNetworkError() {
        emptyLayoutView.showNetworkError();
        updateBackIcon();
    }

    private void applyStatusBarMargin(View view) {
        // Views whose layout params are not MarginLayoutParams are left unchanged.
        ViewGroup.MarginLayoutParams layoutParams = ViewUtils.getLayoutParams(view, ViewGroup.MarginLayoutParams.class);
        if (layoutParams != null) {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        }
    }

    private void scheduleViewPagerSetup() {
        ThreadPoolUtil.postToMain(() -> selectInitialTab());
    }

    private void updateBackIcon() {
        // Black while the empty view shows loading or an error, white over the ranking content.
        if (ViewUtils.isVisibility(emptyLayoutView)) {
            this.backButton.setImageResource(R.drawable.hrwidget_icon_back_arrow_black);
        } else {
            this.backButton.setImageResource(R.drawable.hrwidget_icon_back_arrow_white);
        }
    }

    private void selectInitialTab() {
        // Moves the pager to the tab the widget has selected.
        this.viewPager.setCurrentItem(subTabWidget.getSelectedSubTabPostion());
        // Transparent so the coordinatorLayout gradient set by backgroundCallback shows through.
        this.viewPager.setBackgroundColor(Color.TRANSPARENT);
    }
}
