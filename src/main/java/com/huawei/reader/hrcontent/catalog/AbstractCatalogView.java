/*
 * Pull-to-refresh list view for one catalog tab that assembles column adapters into a vlayout
 * ContentContainerAdapter and keeps a load-more footer at the end. The column presenter holds the
 * TabItem and turns ColumnWrapper lists into adapters. The loader presenter is asked for first and
 * further pages of that TabItem, and page results are handled by the onFirstData and onLoadMore
 * callbacks. Page visibility, kid mode, VIP status, VIP renewal and account changes go to every
 * sub-adapter that implements the matching listener. Event and account listeners are registered on
 * attach and unregistered on detach.
 */
package com.huawei.reader.hrcontent.catalog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;
import com.huawei.reader.hrcontent.column.adapter.BaseColumnAdapter;
import com.huawei.reader.hrcontent.column.adapter.BottomLoadAdapter;
import com.huawei.reader.hrcontent.column.data.ColumnActionWrapper;
import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.hrwidget.view.refreshview.RefreshableLayout;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Product;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActionRegistry;
import unnamed.AccountChangeListener;
import unnamed.AccountMonitor;
import unnamed.AppLog2;
import unnamed.CachedData;
import unnamed.CachedDataHolder;
import unnamed.CatalogColumnPresenter;
import unnamed.CatalogContract;
import unnamed.CatalogLayoutParams;
import unnamed.CatalogLoaderPresenter;
import unnamed.DefaultHolder;
import unnamed.EventListener6;
import unnamed.EventMessage;
import unnamed.ExposureUtil;
import unnamed.KidModeListener;
import unnamed.LoadMoreItem;
import unnamed.PageVisibleListener;
import unnamed.TabItem;
import unnamed.ViewTagClickListener;
import unnamed.VipRenewListener;
import unnamed.VipStatusListener;

public abstract class AbstractCatalogView extends DataStatusLayout implements CatalogContract.CatalogViewCallback, PageVisibleListener, KidModeListener, VipStatusListener, VipRenewListener, AccountChangeListener {
    public final BottomLoadAdapter bottomLoadAdapter;
    public CachedDataHolder catalogDataSupport;
    /**
     * Set once the catalog is reported deleted. From then on, becoming visible shows the delete
     * notice instead of updating visibility.
     */
    public boolean catalogDeleted;
    public final CatalogContract.CatalogPageHost dataPresenter;
    public final ContentContainerAdapter contentAdapter;
    public final ActionRegistry eventSubscriber;
    public final VirtualLayoutManager layoutManager;
    public final CatalogContract.CatalogLoader loaderPresenter;
    /**
     * Working list of adapters handed to contentAdapter. After any first or further page succeeds,
     * its last element is bottomLoadAdapter.
     */
    public final List<DelegateAdapter.Adapter<?>> pendingAdapters;
    public final RefreshableLayout refreshLayout;
    public final ExposureUtil.VisibilitySource visibilityTracker;
    public final AccountMonitor statsReporter;

    /**
     * Receives the two subscribed broadcast actions and turns them into VIP status and VIP renewal
     * notifications for the sub-adapters.
     */
    public class EventReceiver implements EventListener6 {
        public EventReceiver() {
        }

        @Override
        public void onEventMessageReceive(EventMessage eventMessage) {
            if ("action_vip_status_update".equals(eventMessage.getAction())) {
                AppLog2.i("Hr_Content_Catalog_AbstractCatalogView", "onEventMessageReceive vip status changed");
                AbstractCatalogView.this.onVipStatusChanged(eventMessage.getBooleanExtra("extra_is_vip", false));
            } else if ("recharge_pay".equals(eventMessage.getAction())) {
                // Renewal fires only for the VIP product type with recharge status 1. A missing
                // recharge_status reads as 0, so it never triggers renewal.
                int intExtra = eventMessage.getIntExtra("product_type", 0);
                int intExtra2 = eventMessage.getIntExtra("recharge_status", 0);
                if (intExtra == Product.ProductType.VIP.getType() && intExtra2 == 1) {
                    AbstractCatalogView.this.onVipRenew();
                }
            }
        }
    }


    public AbstractCatalogView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractCatalogView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        // The presenters and the account monitor receive this view before the layout is built. The
        // subscriber only records its two actions here; register() is called in
        // onAttachedToWindow.
        this.dataPresenter = new CatalogColumnPresenter(this);
        this.loaderPresenter = new CatalogLoaderPresenter(this);
        this.statsReporter = new AccountMonitor(this);
        this.eventSubscriber = DefaultHolder.getInstance().getSubscriber(new EventReceiver());
        this.visibilityTracker = new ExposureUtil.VisibilitySource();
        this.pendingAdapters = new ArrayList<>();
        this.eventSubscriber.addAction("action_vip_status_update");
        this.eventSubscriber.addAction("recharge_pay");
        this.visibilityTracker.attachTargetView(this, null, null);
        this.refreshLayout = new RefreshableLayout(context);
        this.addView(this.refreshLayout);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        this.layoutManager = virtualLayoutManager;
        this.contentAdapter = new ContentContainerAdapter(context, this.layoutManager, this.visibilityTracker);
        // createContentView is called from this constructor, so a subclass implementation runs
        // before the subclass's own fields are initialised and must rely only on its arguments.
        this.refreshLayout.addView(this.createContentView(context, this.layoutManager, this.contentAdapter, this.visibilityTracker));
        // Pull-to-refresh reloads the first page of the TabItem currently held by the column
        // presenter.
        this.refreshLayout.setRefreshCallback(this::loadFirstPage);
        // The footer item is built with isNotAtTop and loadMore. Its adapter exists from
        // construction on, but it only joins the list in the page-success callbacks.
        LoadMoreItem loadMoreItem = new LoadMoreItem(this::isNotAtTop, this::loadMore, null);
        this.bottomLoadAdapter = new BottomLoadAdapter(loadMoreItem);
    }

    private void loadFirstPage(RefreshableLayout refreshableLayout) {
        this.loaderPresenter.loadFirstPageData(this.dataPresenter.getCatalogBriefWrapper());
    }

    private void loadMore(Void unused) {
        // Loads the next page of the TabItem currently held by the column presenter.
        this.loaderPresenter.loadMoreData(this.dataPresenter.getCatalogBriefWrapper(), false);
    }

    private void refresh(Void unused) {
        this.refreshLayout.startRefresh();
    }

    private Boolean isNotAtTop() {
        // Returns true whenever item 0 is not completely visible, including when no item is fully
        // visible and the position is RecyclerView.NO_POSITION (-1).
        return this.layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }

    private void refreshOnRetry(Void unused) {
        this.refreshLayout.startRefresh();
    }

    @Nullable
    @Override
    public CachedDataHolder getCachedCatalogDataSupport() {
        return this.catalogDataSupport;
    }

    @NonNull
    public TabItem getCatalogBriefWrapper() {
        return this.dataPresenter.getCatalogBriefWrapper();
    }

    @Override
    public boolean isContentEmpty() {
        // Counts adapters, not items. Once a first page succeeds, the footer alone makes this
        // false even if no columns were parsed.
        return this.contentAdapter.getAdaptersCount() == 0;
    }

    @Override
    public void onAccountChange(int i) {
        DelegateAdapter.Adapter adapter;
        // Only sub-adapters that implement AccountChangeListener are told; the same type-filtered
        // loop pattern is used for kid mode, VIP status and VIP renewal below.
        for (int index = 0; index < this.contentAdapter.getAdaptersCount(); ++index) {
            adapter = this.contentAdapter.findAdapterByIndex(index);
            if (adapter instanceof AccountChangeListener) {
                ((AccountChangeListener) adapter).onAccountChange(i);
            }
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.statsReporter.register();
        this.eventSubscriber.register();
        // Rebinds every row once the listeners are registered again, because broadcasts sent while
        // the view was detached were not received.
        this.contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCatalogDelete() {
        this.catalogDeleted = true;
        // When the page is hidden, only the flag is kept, and onPageVisibleChanged(true) shows the
        // notice later.
        if (this.visibilityTracker.isVisible()) {
            this.dataPresenter.notifyCatalogDelete(this.getContext());
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.statsReporter.unregister();
        this.eventSubscriber.unregister();
    }

    @Override
    public void onFirstDataError() {
        // Both first-load failures show an error state whose retry starts a refresh. Both still
        // call notifyCatalogFirstShow, as the success path does.
        this.onDataError(this::refresh);
        this.dataPresenter.notifyCatalogFirstShow();
    }

    @Override
    public void onFirstDataNetError() {
        this.onNetError(this::refreshOnRetry);
        this.dataPresenter.notifyCatalogFirstShow();
    }

    @Override
    public void onFirstDataSuccess(@NonNull List<ColumnWrapper> list, boolean hasMore) {
        // Replaces whatever was shown: parsed column adapters come first, then the footer with
        // hasMore set and its state reset. Example: two parsed columns give [col1, col2, footer].
        this.pendingAdapters.clear();
        this.pendingAdapters.addAll(this.dataPresenter.parseAdapters(this.visibilityTracker, list));
        this.bottomLoadAdapter.setHasMore(hasMore);
        this.bottomLoadAdapter.setState(LoadMoreItem.LoadState.RESET);
        this.pendingAdapters.add(this.bottomLoadAdapter);
        this.contentAdapter.setAdapterList(this.pendingAdapters);
        this.dataPresenter.notifyCatalogFirstShow();
    }

    @Override
    public final void onKidModeChanged(boolean kidMode) {
        DelegateAdapter.Adapter<?> adapter;
        for (int i = 0; i < this.contentAdapter.getAdaptersCount(); ++i) {
            adapter = this.contentAdapter.findAdapterByIndex(i);
            if (adapter instanceof BaseColumnAdapter) {
                ((BaseColumnAdapter) adapter).onKidModeChanged(kidMode);
            }
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The screen helper is rebuilt from this view's bounds only when size or position
            // changed, not on every layout pass.
            this.contentAdapter.setContentScreenHelper(CatalogLayoutParams.create(this));
        }

    }

    @Override
    public void onLoadMoreEmpty() {
        // Marks that there are no more pages and resets the footer state; the adapter list is not
        // touched.
        this.bottomLoadAdapter.setHasMore(false);
        this.bottomLoadAdapter.setState(LoadMoreItem.LoadState.RESET);
    }

    @Override
    public void onLoadMoreFail() {
        // Only the footer state changes; the columns already shown stay in place.
        this.bottomLoadAdapter.setState(LoadMoreItem.LoadState.LOAD_FAIL);
    }

    @Override
    public void onLoadMoreSuccess(@NonNull List<ColumnWrapper> list, boolean hasMore) {
        this.bottomLoadAdapter.setState(LoadMoreItem.LoadState.RESET);
        this.bottomLoadAdapter.setHasMore(hasMore);
        // The footer is taken out and added back so it stays last. For example, [col1, col2,
        // footer] plus one new column becomes [col1, col2, col3, footer].
        this.pendingAdapters.remove(this.bottomLoadAdapter);
        this.pendingAdapters.addAll(this.dataPresenter.parseAdapters(this.visibilityTracker, list));
        this.pendingAdapters.add(this.bottomLoadAdapter);
        this.contentAdapter.setAdapterList(this.pendingAdapters);
    }

    @Override
    public final void onPageVisibleChanged(boolean visible) {
        // A deleted catalog that becomes visible only shows the delete notice; in that case the
        // tracker and listeners are not updated.
        if (visible && this.catalogDeleted) {
            this.dataPresenter.notifyCatalogDelete(this.getContext());
        } else {
            // The exposure tracker is updated first, then the sub-adapters, then every attached
            // child view that implements PageVisibleListener.
            this.visibilityTracker.setVisible(visible);
            DelegateAdapter.Adapter adapter;
            int i;
            for (i = 0; i < this.contentAdapter.getAdaptersCount(); ++i) {
                adapter = this.contentAdapter.findAdapterByIndex(i);
                if (adapter instanceof PageVisibleListener) {
                    ((PageVisibleListener) adapter).onPageVisibleChanged(visible);
                }
            }

            for (i = 0; i < this.layoutManager.getChildCount(); ++i) {
                View child = this.layoutManager.getChildAt(i);
                if (child instanceof PageVisibleListener) {
                    ((PageVisibleListener) child).onPageVisibleChanged(visible);
                }
            }
        }

    }

    @Override
    public final void onVipRenew() {
        DelegateAdapter.Adapter adapter;
        for (int i = 0; i < this.contentAdapter.getAdaptersCount(); ++i) {
            adapter = this.contentAdapter.findAdapterByIndex(i);
            if (adapter instanceof VipRenewListener) {
                ((VipRenewListener) adapter).onVipRenew();
            }
        }

    }

    @Override
    public final void onVipStatusChanged(boolean isVip) {
        DelegateAdapter.Adapter<?> adapter;
        for (int i = 0; i < this.contentAdapter.getAdaptersCount(); ++i) {
            adapter = this.contentAdapter.findAdapterByIndex(i);
            if (adapter instanceof VipStatusListener) {
                ((VipStatusListener) adapter).onVipStatusChanged(isVip);
            }
        }

    }

    @NonNull
    public abstract View createContentView(@NonNull Context context, @NonNull VirtualLayoutManager virtualLayoutManager, @NonNull ContentContainerAdapter contentContainerAdapter, @NonNull ExposureUtil.VisibilitySource visibilitySource);

    @Override
    public void notifySubAdapter(@NonNull Class<? extends DelegateAdapter.Adapter<?>> clsIn) {
        for (int i = 0; i < this.contentAdapter.getAdaptersCount(); ++i) {
            RecyclerView.Adapter adapter = this.contentAdapter.findAdapterByIndex(i);
            // isAssignableFrom matches the given class and its subclasses, and every item of a
            // matching adapter is rebound.
            if (clsIn.isAssignableFrom(adapter.getClass())) {
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        }

    }

    @Override
    public void stopRefresh() {
        this.refreshLayout.stopRefresh();
    }

    @Override
    public void stopRefreshNow() {
        this.refreshLayout.stopRefreshNow();
    }

    @Override
    public void updateCatalogInfo(@NonNull TabItem tabInfo) {
        this.dataPresenter.setCatalogBriefWrapper(tabInfo);
        // The stats key joins the tab name and catalog name with a dash, for example "Home" and
        // "Novels" give "Home-Novels".
        this.statsReporter.setWho(tabInfo.getTabName() + "-" + tabInfo.getCatalogName());
    }

    public void setClickHandlers(@NonNull ViewTagClickListener<ColumnWrapper, ContentWrapper> viewTagClickHanlder, @NonNull ViewTagClickListener<ColumnWrapper, ColumnActionWrapper> viewTagClick, @NonNull ViewTagClickListener<ColumnWrapper, BookBriefInfo> viewTagBookInfo) {
        this.dataPresenter.setClickHandler(viewTagClickHanlder, viewTagClick, viewTagBookInfo);
    }

    // Shows cached data if available, otherwise the preloaded catalog, otherwise starts loading.
    public void bindCatalog(@NonNull TabItem tabInfo, CachedDataHolder cachedDataHolder) {
        this.catalogDataSupport = cachedDataHolder;
        this.dataPresenter.setCatalogBriefWrapper(tabInfo);
        this.statsReporter.setWho(tabInfo.getTabName() + "-" + tabInfo.getCatalogName());
        CachedData cachedData = null;
        if (cachedDataHolder != null) {
            cachedData = cachedDataHolder.getCachedData();
        }

        if (cachedData != null) {
            AppLog2.i("Hr_Content_Catalog_AbstractCatalogView", "setCatalogBriefWrapper use cached data:" + tabInfo.getCatalogName());
            // Cached columns are shown as a first page with hasMore forced to true, so the footer
            // can still request further pages.
            this.onFirstDataSuccess(cachedData.getColumnWrappers(), true);
        } else if (tabInfo.getCatalog() != null) {
            AppLog2.i("Hr_Content_Catalog_AbstractCatalogView", "setCatalogBriefWrapper use reload data:" + tabInfo.getCatalogName());
            this.loaderPresenter.setPreloadData(tabInfo.getCatalog());
        } else {
            AppLog2.i("Hr_Content_Catalog_AbstractCatalogView", "setCatalogBriefWrapper start load data:" + tabInfo.getCatalogName());
            // Only the catalog at position 0 loads directly; the others start a refresh on
            // refreshLayout instead.
            if (tabInfo.getCatalogPosition() == 0) {
                this.loaderPresenter.loadFirstPageData(tabInfo);
            } else {
                this.refreshLayout.startRefresh();
            }
        }

    }
}
