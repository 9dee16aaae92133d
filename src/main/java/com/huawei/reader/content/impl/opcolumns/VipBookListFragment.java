/*
 * Shows a vertical list of VIP recommendation columns built from several vlayout sub-adapters. The
 * presenter created in onCreate fetches columns, and the result comes back through
 * fetchRecommendDataSuccess, which caches it and passes it to setData. setData filters and
 * converts the columns into ColumnCards, asks a RecommendCatalogHelper for sub-adapters and
 * appends them to the DelegateAdapter. Because the fetch can finish before views exist, initData
 * replays the cached result on each new view. Orientation and multi-window changes make every
 * sub-adapter implementing ScreenResizeListener recompute its layout before a full refresh, and
 * the fragment supplies window width, view height and the exposure source to those helpers.
 */
package com.huawei.reader.content.impl.opcolumns;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.hrwidget.base.BaseFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ColumnConvertUtils;
import unnamed.ColumnFilter;
import unnamed.ExposureUtil;
import unnamed.FromInfoParams;
import unnamed.LayoutSizeProvider;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.RecommendCatalogHelper;
import unnamed.VipBookListContract;
import unnamed.ScreenResizeListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.VipBookListPresenter;
import unnamed.VisibilitySourceProvider;

/**
 * VIP 书列表页面
 */
public class VipBookListFragment extends BaseFragment implements VisibilitySourceProvider, LayoutSizeProvider,
        VipBookListContract.RecommendContractView {
    private static final String TAG = "Content_VipBookListFragment";
    public RecyclerView recyclerView;
    public DelegateAdapter delegateAdapter;
    /**
     * Exposure tracking state, returned by getVisibilitySource and passed to the helper for every
     * set of sub-adapters.
     */
    public ExposureUtil.VisibilitySource visibilitySource = new ExposureUtil.VisibilitySource();
    public View separatorView;
    public VipBookListContract.RecommendPresenter presenter;
    public RecommendCatalogHelper recommendHelper;
    /**
     * Last successful fetch result, kept so a recreated view can be filled again without fetching.
     */
    private List<Column> fetchedColumns;

    /**
     * Zeroes every item offset, so this decoration adds no spacing between rows.
     */
    public RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 0);
        }
    };

    @Override
    public View inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so the layout's root attributes are not resolved against a
        // container.
        return layoutInflater.inflate(R.layout.content_opcolumns_vip_book_list, null);
    }

    @Override
    public void initViews(View view) {
        recyclerView = ViewUtils.findViewById(view, R.id.book_detail_rv_recommend_layout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The RecyclerView itself is laid out by this vertical LinearLayoutManager; the
        // VirtualLayoutManager below is only handed to the DelegateAdapter constructor.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addItemDecoration(decoration);

        // setData shows this separator only once sub-adapters have been added.
        separatorView = ViewUtils.findViewById(view, R.id.separator_bold_view);
    }

    @Override
    public void initData(View view) {
        // Each new view gets a fresh, empty delegateAdapter, so the cached columns are applied
        // again here.
        if (fetchedColumns != null) {
            setData(fetchedColumns, visibilitySource);
        }
    }

    @Override
    public void setListeners(View view) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        // The fetch starts in onCreate, before initViews. A result that arrives while
        // delegateAdapter is still null is kept and applied to each new view in initData.
        presenter = new VipBookListPresenter(this);
        presenter.fetchColumns();
    }

    public void setData(List<Column> columnList, ExposureUtil.VisibilitySource visibilitySource) {
        Logger.i(TAG, "setData");
        // Before initViews runs there is no adapter; the data is dropped here and reaches the view
        // later through fetchedColumns and initData.
        if (null == delegateAdapter) {
            Logger.w(TAG, "setData: adapter is null, return");
            return;
        }
        // The filter result is not read, so any filtering acts on columnList itself; if conversion
        // then yields no cards, nothing is added and the separator keeps its state.
        ColumnFilter.filterColumn(columnList);
        List<ColumnCard> simpleColumnList = ColumnConvertUtils.convert(columnList);
        if (CollectionUtils.isEmpty(simpleColumnList)) {
            Logger.w(TAG, "setData: simple column list is null, return");
            return;
        }
        // A new helper replaces the previous one on every call, so onConfigurationChanged reaches
        // only the latest one.
        recommendHelper = new RecommendCatalogHelper(getContext(),
                RecommendCatalogHelper.RecommendFrom.RECOMMEND_FROM_VIP, this);

        FromInfoParams fromInfoParams = new FromInfoParams();
        recommendHelper.setFromInfoParam(fromInfoParams);

        List<DelegateAdapter.Adapter> adaptors = recommendHelper.addAdapters(visibilitySource, simpleColumnList,
                V011AndV016EventBase.EntryPoint.OTHER);
        // addAdapters appends after any sub-adapters already present instead of replacing them, so
        // a second setData on the same view adds the columns again.
        delegateAdapter.addAdapters(adaptors);
        delegateAdapter.notifyDataSetChanged();

        ViewUtils.setVisibility(separatorView, View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change before any data has been set does nothing here.
        if (recommendHelper != null){
            recommendHelper.layoutConfigurationChanged();
        }
    }

    @Override
    public void onOrientationChange(int orientation) {
        super.onOrientationChange(orientation);
        notifyScreenOrientationChanged();
    }

    /**
     * 多窗口模式变化时重新刷新列表.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        notifyScreenOrientationChanged();
    }

    /**
     * RecommendContractView实现 ; 数据加载成功后，设置数据到Adapter并刷新
     */
    @Override
    public void fetchRecommendDataSuccess(@NonNull List<Column> columns) {
        fetchedColumns = columns;
        setData(columns, visibilitySource);
    }

    /**
     * 通知多列表刷新并刷新页面.
     */
    private void notifyScreenOrientationChanged() {
        Logger.i(TAG, "notifyScreenOrientationChanged");
        if (null == delegateAdapter) {
            Logger.w(TAG, "notifyScreenOrientationChanged adapter is null");
            return;
        }
        // Walks the sub-adapters by index and resizes only those implementing
        // ScreenResizeListener, such as VipBookListTitleAdapter re-applying its padding, then
        // refreshes the whole list once.
        int adapterCount = delegateAdapter.getAdaptersCount();
        for (int i = 0; i < adapterCount; i++) {
            DelegateAdapter.Adapter adapter = delegateAdapter.findAdapterByIndex(i);
            if (adapter instanceof ScreenResizeListener) {
                ((ScreenResizeListener) adapter).onScreenResize();
            }
        }
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public ExposureUtil.VisibilitySource getVisibilitySource() {
        return visibilitySource;
    }

    @Override
    public int getLayoutWidth() {
        // Reports the current window width, not the width of this fragment's view.
        return ScreenUtils.getCurrentWindowWidth(getContext());
    }

    @Override
    public int getLayoutHeight() {
        // Height of the fragment's root view from the last layout pass; it reads 0 before the view
        // has been laid out.
        return getView().getHeight();
    }
}
