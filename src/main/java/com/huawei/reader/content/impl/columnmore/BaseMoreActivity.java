/*
 * Base screen for a paged list of column content: a pull-to-refresh layout over a RecyclerView
 * whose DelegateAdapter ends with a footer that loads further pages. Subclasses set dataProvider
 * and columnPresenter and add their own content adapter. setListener starts the first refresh,
 * which calls dataProvider.refresh, and the provider then reports back through loadSuccess,
 * refreshComplete, noMoreData, loadFail or networkError. Those callbacks use the provider's offset
 * to decide whether a failure belongs to the first page, shown in the status layout with a retry,
 * or to a later page, shown in the footer. scrollHelper tracks item exposure and is switched on
 * and off with resume and pause.
 */
package com.huawei.reader.content.impl.columnmore;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import unnamed.BaseView2;
import unnamed.CatalogLayoutUtils;
import unnamed.ColumnCard;
import unnamed.ContentAdapterParams;
import unnamed.ExposureEventCallback;
import unnamed.ExposureUtil;
import unnamed.ImmersiveUtils;
import unnamed.IntSupplier;
import unnamed.NetNoteActivity;
import unnamed.NetworkDialogHelper;
import unnamed.OrderDialogSwitch;
import unnamed.PageLoader;
import unnamed.ResUtils;
import unnamed.SimpleItem;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 分类详情页面，界面显示控制类
 */
public class BaseMoreActivity extends BaseSwipeBackActivity implements BaseView2, NetNoteActivity, OrderDialogSwitch {
    public RecyclerView recyclerView;

    public DelegateAdapter delegateAdapter;

    /**
     * Source of pages, set by a subclass; used by refresh, load-more and the offset checks, and
     * dropped in onDestroy.
     */
    public PageLoader dataProvider;

    public RefreshableLayout refreshableLayout;

    public TitleBarView titleBarView;

    public DataStatusLayout dataStatusLayout;

    /**
     * Column description handed to columnPresenter; subclasses fill in its id, title and tracking
     * fields.
     */
    public ColumnCard columnInfo = new ColumnCard();

    public ContentAdapterParams columnPresenter;

    public RelativeLayout pushAllBooksLayout;

    public Button pushAllBooksButton;

    /**
     * Exposure tracker: attached to the status layout in initView, notified on every list scroll,
     * and marked visible only while the screen is resumed.
     */
    public ExposureUtil.VisibilitySource scrollHelper = new ExposureUtil.VisibilitySource(new ExposureEventCallback());

    /**
     * Created during field initialisation, so the footer exists before onCreate and initView run;
     * its load-more action calls loadMoreData.
     */
    public BottomLoadingAdapter bottomLoadingAdapter = createBottomLoadingAdapter();

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    public BottomLoadingAdapter createBottomLoadingAdapter() {
        return new BottomLoadingAdapter(this::loadMoreData, ResUtils.getString(R.string.content_columns_pull_bottom_tips));
    }

    @Override
    public int getBackgroundColor() {
        return R.color.reader_harmony_background;
    }

    @Override
    public String getCurrentPageId() {
        return "2";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity_book_columns);

        setCommonParamBundle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataProvider != null) {
            dataProvider = null;
        }

        // Closes any network dialog still shown by the shared helper so that it does not outlive
        // this screen.
        NetworkDialogHelper.getInstance().dismissDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        scrollHelper.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setSystemBarColor();
        ImmersiveUtils.setWindowFlag(this, true);
        scrollHelper.setVisible(true);
        // Reapplies the side padding on each resume from the cached screen type.
        applyScreenPadding(getCachedScreenType());
    }

    @Override
    public void initView() {
        super.initView();
        titleBarView = ViewUtils.findViewById(this, R.id.titleBar);
        dataStatusLayout = findViewById(R.id.dataStatusLayout);
        refreshableLayout = findViewById(R.id.refreshableLayout);
        recyclerView = findViewById(R.id.recyclerView);
        pushAllBooksLayout = findViewById(R.id.pushAllBooksToWatchLayout);
        pushAllBooksButton = findViewById(R.id.pushAllBooksToWatchButton);

        refreshableLayout.setEnabled(true);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        titleBarView.getTitleView().setTypeface(Typeface.create("HwChinese-medium", Typeface.NORMAL));
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, dataStatusLayout);
        CurvedScreenUtils.offsetViewEdge(false, dataStatusLayout);

        // Exposure tracking watches the status layout, with visibilitySource as its supplier.
        scrollHelper.attachTargetView(dataStatusLayout, null, visibilitySource);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollHelper.onParentScroll();
            }
        });
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public void initData() {}

    @Override
    public void onScreenTypeChanged(int screenType) {
        super.onScreenTypeChanged(screenType);
        applyScreenPadding(screenType);
    }

    @Override
    public void loadFail() {
        // An offset of 0 means the first page failed, so the whole area shows a data error with a
        // retry; otherwise the items already shown stay and only the footer shows the failure.
        // Without a status layout nothing is shown.
        if (dataStatusLayout != null) {
            if (dataProvider != null && dataProvider.getOffset() == 0) {
                // 第一页数据加载错误
                dataStatusLayout.onDataError(this::retryData);
            } else {
                setLoadMoreError();
            }
        }
    }

    @Override
    public void loadSuccess(List<SimpleItem> list) {
        // 首页/上拉加载 成功时设置
        if (null != bottomLoadingAdapter) {
            bottomLoadingAdapter.setHasMoreData(true);
        }
    }

    @Override
    public void networkError() {
        if (dataStatusLayout != null) {
            if (dataProvider != null && dataProvider.getOffset() == 0) {
                dataStatusLayout.onNetError(this::retryNetwork);
            } else {
                setLoadMoreError();
            }
        }
    }

    @Override
    public void noMoreData() {
        if (null != bottomLoadingAdapter) {
            bottomLoadingAdapter.setHasMoreData(false);
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete(List<SimpleItem> list) {
        AppLog2.i("Content_BaseMoreActivity", "refreshComplete");
        if (refreshableLayout != null) {
            AppLog2.i("Content_BaseMoreActivity", "refreshComplete to stopRefresh");
            refreshableLayout.stopRefresh();
            if (null != bottomLoadingAdapter) {
                delegateAdapter.removeAdapter(bottomLoadingAdapter);
                delegateAdapter.addAdapter(bottomLoadingAdapter);
                bottomLoadingAdapter.setHasMoreData(true);
            } else {
                AppLog2.w("Content_BaseMoreActivity", "refreshComplete bottomLoadingAdapter is null");
            }
        }
    }

    @Override
    public void refreshSimpleColumn(RecommendColumn column) {

    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null && (bottomLoadingAdapter == null || bottomLoadingAdapter.getItemCount() > 0)) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setListener() {
        super.setListener();

        refreshableLayout.setRefreshCallback(this::onRefreshTriggered);
        refreshableLayout.startRefresh();
    }

    @Override
    public void setLoadMoreError() {
        if (null != bottomLoadingAdapter) {
            bottomLoadingAdapter.setLoadFail();
            bottomLoadingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    /**
     * The base screen counts no items; subclasses return their content adapter's size.
     */
    public int getItemCount() {
        return 0;
    }

    public void setPushAllBooksVisible(boolean visible) {
        ViewUtils.setVisibility(pushAllBooksLayout, visible);
    }

    private void onRefreshTriggered(RefreshableLayout layout) {
        if (dataProvider != null) {
            dataProvider.refresh();
        }
    }

    /**
     * Called by the footer to fetch the next page; relies on dataProvider having been set.
     */
    private void loadMoreData(Void unused) {
        dataProvider.loadData();
    }

    /**
     * Both retries restore the content view and start over with a full refresh, since the failed
     * load was the first page.
     */
    private void retryData(Void unused) {
        dataStatusLayout.onDataShow();
        refreshableLayout.startRefresh();
    }

    private void retryNetwork(Void unused) {
        dataStatusLayout.onDataShow();
        refreshableLayout.startRefresh();
    }

    /**
     * Screen type 2 gets the pad grid width plus the standard margin on both sides; any other type
     * clears the side padding, and top and bottom padding are kept. Example: a grid width of 40 px
     * and a margin of 24 px give 64 px on each side.
     */
    private void applyScreenPadding(int currScreenType) {
        if (currScreenType == 2) {
            int padGridWidth = CatalogLayoutUtils.getPadGridWidth();
            int padding = padGridWidth + ResUtils.getDimensionPixelSize(R.dimen.reader_padding_ms);
            recyclerView.setPadding(padding, recyclerView.getPaddingTop(), padding, recyclerView.getPaddingBottom());
        } else {
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, recyclerView.getPaddingBottom());
        }
    }

    /**
     * Static supplier handed to scrollHelper in initView; it logs and always returns 0.
     */
    public static IntSupplier visibilitySource = new IntSupplier<Integer>() {
        @Override
        public @NonNull Integer apply() {
            AppLog2.i("Content_BaseMoreActivity", "visibilitySource apply");
            return 0;
        }
    };
}
