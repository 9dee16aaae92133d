/*
 * Renders search results in one RecyclerView run by a vlayout DelegateAdapter, with the filter
 * bar's top layout laid over the list. The view creates and owns every sub-adapter. Each fill…
 * method of the view contract loads data into its adapter and returns that adapter or a list of
 * adapters, and showResultAdapters or refreshAdapters then swap the DelegateAdapter's whole list
 * at once. Clicks, retries, filter taps and searches all go back to the SearchResultPresenter
 * built around this view. One exposure helper is attached to the RecyclerView, fed its scroll
 * events, shared with every result adapter, and switched on and off with page visibility.
 */
package com.huawei.reader.content.impl.search.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.DelegateAdapter.Adapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v032.V032Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookGrid1Or2HorizontalAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BottomLoadingAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.CardHorizontalAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.EmptySubAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.FilterSubAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookItemViewV;
import com.huawei.reader.content.impl.columnmore.ThirdColumnMoreActivity;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.content.impl.search.SearchContentActivity;
import com.huawei.reader.content.impl.search.adapter.ResultEmptyDataAdapter;
import com.huawei.reader.content.impl.search.adapter.ResultLoadingAdapter;
import com.huawei.reader.content.impl.search.adapter.ResultTitleAdapter;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.AppSignatureChecker;
import unnamed.BookTrialListener;
import unnamed.BookshelfColumn;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnCard;
import unnamed.ColumnConvertUtils;
import unnamed.ContentAdapterParams;
import unnamed.ExposureUtil;
import unnamed.FromInfoParams;
import unnamed.LayoutSizeProvider;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.NonNullPair;
import unnamed.RecommendCatalogHelper;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.ResultCallback12;
import unnamed.SearchCacheManager;
import unnamed.SearchContext;
import unnamed.SearchContract3;
import unnamed.SearchResultPresenter;
import unnamed.SearchResultSource;
import unnamed.SimpleItem;
import unnamed.TaggedClickHandler;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.WindowInfoProvider;
import unnamed.ActivityLifecycleListener2;
import unnamed.ViewHost;

public class SearchResultView extends DataStatusLayout
        implements LayoutSizeProvider, SearchContract3.View2 {
    private static final String TAG = "Content_Search_SearchResultView";

    /**
     * Taken from filterSubAdapter. Its top layout is also added directly to this view, and its
     * visibility decides whether selected filters are reported.
     */
    public final CommonFilterView filterView;

    public final RecyclerView recyclerView;

    public final FilterSubAdapter filterSubAdapter;

    /**
     * Spacer placed after the recommend adapters, sized by the reader_margin_xl dimension.
     */
    public final EmptySubAdapter emptySubAdapter = new EmptySubAdapter(
            ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_xl));

    public final ResultTitleAdapter bookstoreTitleAdapter =
            new ResultTitleAdapter(R.string.content_search_result_data_in_bookstore_title);

    /**
     * Holds the first page of bookstore results through replaceAll and appends later pages through
     * addAll.
     */
    public final BookList1Or2Adapter bookStoreAdapter;

    /**
     * Set up the same way as bookStoreAdapter, but filled only through fillBookStoreTopAdapter,
     * which returns it to the caller to place.
     */
    public final BookList1Or2Adapter topBookStoreAdapter;

    public final ResultTitleAdapter bookshelfTitleAdapter =
            new ResultTitleAdapter(R.string.content_search_result_data_in_bookshelf_title);

    public final BookGrid1Or2HorizontalAdapter bookShelfGridAdapter;

    public final ResultEmptyDataAdapter emptyDataAdapter = new ResultEmptyDataAdapter();

    public final CardHorizontalAdapter thirdBookAdapter;

    public final ResultTitleAdapter recommendTitleAdapter =
            new ResultTitleAdapter(R.string.content_search_result_recommend_title);

    /**
     * Receives every click, retry, filter change and search request that comes from this view.
     */
    public final SearchContract3.Presenter searchPresenter;

    public final BottomLoadingAdapter bottomLoadingAdapter;

    public final ResultLoadingAdapter loadingAdapter;

    /**
     * Shared by all result and recommend adapters. It is attached to the RecyclerView in the
     * constructor, told about every scroll, and enabled or disabled by page resume, page pause and
     * setVisibility.
     */
    public final ExposureUtil.VisibilitySource exposureHelper = new ExposureUtil.VisibilitySource();

    /**
     * Backed by the VirtualLayoutManager. Its adapter list is always replaced as a whole, never
     * edited in place.
     */
    public final DelegateAdapter delegateAdapter;

    public SearchResultView(@NonNull Context context) {
        this(context, null);
    }

    public SearchResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Retry from this footer goes through onBottomLoadingRetry, which checks the network
        // before asking for the next page.
        bottomLoadingAdapter = new BottomLoadingAdapter(this::onBottomLoadingRetry,
                ResUtils.getString(AppContext.getContext(), R.string.content_search_result_no_more_data));
        loadingAdapter = new ResultLoadingAdapter();
        searchPresenter = new SearchResultPresenter(this);
        changeBackgroundColor(R.color.content_page_foreground);

        filterSubAdapter = new FilterSubAdapter(getContext());
        // Disordered style and no auto-added empty item are applied identically to the top adapter
        // below.
        bookStoreAdapter = new BookList1Or2Adapter(createResultAdapter(SearchResultSource.SEARCH_RESULT_BOOKSTORE));
        bookStoreAdapter.setStyleDisorder();
        bookStoreAdapter.setIsSupportAutoAddEmptyItem(false);

        topBookStoreAdapter = new BookList1Or2Adapter(createResultAdapter(SearchResultSource.SEARCH_RESULT_BOOKSTORE));
        topBookStoreAdapter.setStyleDisorder();
        topBookStoreAdapter.setIsSupportAutoAddEmptyItem(false);

        bookShelfGridAdapter = new BookGrid1Or2HorizontalAdapter(true,
                createResultAdapter(SearchResultSource.SEARCH_RESULT_SHELF));
        bookShelfGridAdapter.setDisallowInterceptorTouch(true);
        bookShelfGridAdapter.setFromType(BookItemViewV.FromType.FROM_SEARCH_RESULT);
        // Uses the third-book column id instead of the search-result list id, so its clicks reach
        // the presenter with that column card.
        thirdBookAdapter = new CardHorizontalAdapter(createColumnAdapter(SearchResultSource.SEARCH_RESULT_PAGE,
                BookshelfColumn.THIRD_BOOK.getColumnId()));
        thirdBookAdapter.setClickMoreListener(this::onThirdMoreClick);
        thirdBookAdapter.setDisallowInterceptorTouch(true);
        thirdBookAdapter.setFromType(BookItemViewV.FromType.FROM_THIRD);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        delegateAdapter = new DelegateAdapter(virtualLayoutManager);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(virtualLayoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // The RecyclerView fills the view, since -1 is MATCH_PARENT for both width and height.
        addView(recyclerView, -1, -1);

        filterView = filterSubAdapter.getFilterView();
        // Added after the RecyclerView so the filter's top layout draws above it, full width and
        // 32dp tall.
        addView(filterView.getTopLayout(), -1, ResUtils.dp2Px(getContext(), 32f));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                exposureHelper.onParentScroll();
            }
        });
        exposureHelper.attachTargetView(recyclerView, null, null);
        // The cache is requested once per view here, and its recommend column is released in
        // onDetachedFromWindow.
        SearchCacheManager.getInstance().tryGetSearchCache();
    }

    /**
     * Both retry paths rerun the current search through the presenter.
     */
    private void onDataErrorRetry(Void aVoid) {
        searchPresenter.research();
    }

    private void onNetErrorRetry(Void aVoid) {
        searchPresenter.research();
    }

    /**
     * Returns from-info for the first column that is non-null and has content, or null when no
     * column qualifies. For example, with [null, empty, C] it uses C.
     */
    @Nullable
    private FromInfoParams buildFirstColumnInfo(List<Column> columns) {
        for (Column column : columns) {
            if (column != null && CollectionUtils.isNotEmpty(column.getContent())) {
                ColumnCard h = ColumnConvertUtils.convertColumn(column);
                return convertToFromInfo(h);
            }
        }
        return null;
    }

    private ContentAdapterParams createResultAdapter(SearchResultSource type) {
        return createColumnAdapter(type, BookshelfColumn.SEARCH_RESULT_LIST.getColumnId());
    }

    /**
     * Builds the shared params for one result adapter: a card with the given column id and an
     * empty item list, clicks forwarded to the presenter with the card and item, a trial listener
     * tagged with the source, this view as layout sizer, and a V032 event. The search query id is
     * read only once here, while the constructor runs.
     */
    private ContentAdapterParams createColumnAdapter(SearchResultSource type, String columnId) {
        ColumnCard h = new ColumnCard();
        h.setId(columnId);

        ContentAdapterParams commonAdapter = new ContentAdapterParams(
                exposureHelper, h, new ArrayList<>(0),
                new TaggedClickHandler<ColumnCard, SimpleItem>() {

                    @Override
                    public void onItemClick(@NonNull View view, @NonNull ColumnCard h, @NonNull SimpleItem i) {
                        searchPresenter.onClickBookResult(h, i);
                    }
                });

        BookTrialListener clickListener = new BookTrialListener(V011AndV016EventBase.EntryPoint.BOOK_STORE,
                getSearchQueryId());
        clickListener.setBookTrialFromType(type);
        commonAdapter.setTrialListener(clickListener);
        commonAdapter.setLayoutSizer(this);
        V032Event event = new V032Event();
        event.setFromType("30");
        commonAdapter.setBaseEvent(event);

        Context ctx = getContext();
        // The screen params cache is set only when the host context provides window info.
        if (ctx instanceof WindowInfoProvider) {
            commonAdapter.setScreenParamsCache((WindowInfoProvider) ctx);
        }

        return commonAdapter;
    }

    private List<Adapter> toAdapterList(Adapter... adapter) {
        List<Adapter> adapters = new ArrayList<>();
        Collections.addAll(adapters, adapter);
        return adapters;
    }

    private void onFilterClicked(FilterItem filterItem) {
        searchPresenter.onClickFilter();
    }

    private FromInfoParams convertToFromInfo(ColumnCard h) {
        FromInfoParams from = new FromInfoParams();
        // A null card yields an empty FromInfoParams rather than null.
        if (h != null) {
            from.setFromColumnId(h.getId());
            from.setFromColumnName(h.getTitle());
            // The card position is zero-based and is written one-based, so position 2 becomes "3".
            from.setFromColumnPos(String.valueOf(h.getPosition() + 1));
            from.setAlgId(h.getAlgId());
            from.setExperiment(h.getExperiment());
        }
        return from;
    }

    private void onThirdMoreClick(ColumnCard h) {
        // Opens the third-party list for the current keyword, passing only filters that are
        // currently visible.
        ThirdColumnMoreActivity.startActivity(getContext(), searchPresenter.getCurrentKey(),
                getSelectedFilter());
    }

    private void onBottomLoadingRetry(Void aVoid) {
        // Without a network the footer goes straight to its failed state with a toast, and no page
        // is requested.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            bottomLoadingAdapter.setLoadFail();
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            Logger.w(TAG, "bottomLoadingCallback. no network");
            return;
        }
        searchPresenter.loadNextPage();
    }

    /**
     * Replaces every result adapter with just the filter bar and the full-page loading adapter, so
     * status pages show beneath the filter.
     */
    private void refreshAdapters() {
        List<Adapter> adapterList = new ArrayList<>();
        adapterList.add(this.filterSubAdapter);
        adapterList.add(this.loadingAdapter);
        delegateAdapter.setAdapters(adapterList);
        delegateAdapter.notifyDataSetChanged();
    }

    private void setPaymentTypeVisible(boolean isVisible) {
        ViewUtils.setVisibility(filterView, isVisible);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView == null) {
            Logger.e(TAG, "addOnScrollListener: recyclerView is null ");
            return;
        }
        recyclerView.addOnScrollListener(listener);
    }

    @Override
    public void cancelSearch() {
        searchPresenter.cancelSearch();
    }

    @Override
    public void changeRequestStatus(SearchContract3.View2.PageState state) {
        // Loading, data-error and empty states update loadingAdapter and then reset the list to
        // it. The network error is drawn by the status layout itself and leaves the adapters
        // untouched, and any other state does nothing.
        switch (state) {
            case PAGE_LOADING:
                loadingAdapter.setLoading();
                break;
            case PAGE_ERROR_NET:
                getRootDataStatusLayout().onNetError(this::onNetErrorRetry);
                return;
            case PAGE_ERROR_DATA:
                loadingAdapter.setDataError(this::onDataErrorRetry);
                break;
            case PAGE_EMPTY:
                loadingAdapter.setDataEmpty(searchPresenter.getCurrentKey());
                break;
            default:
                return;
        }
        refreshAdapters();
    }

    @Override
    public void fillBookShelfResult(@NonNull List<SimpleItem> items) {
        // The shelf title and grid are shown only when items is non-empty.
        boolean isEmpty = CollectionUtils.isNotEmpty(items);
        bookshelfTitleAdapter.setIsVisible(isEmpty);
        bookShelfGridAdapter.setIsVisible(isEmpty);
        bookShelfGridAdapter.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        bookShelfGridAdapter.replaceAll(items);
    }

    @Override
    public BookList1Or2Adapter fillBookStoreTopAdapter(List<SimpleItem> result) {
        topBookStoreAdapter.replaceAll(result);
        topBookStoreAdapter.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        return topBookStoreAdapter;
    }

    @Override
    public boolean fillFilterData(List<FilterDimension> filterDimensions) {
        filterSubAdapter.setFilterData(filterDimensions, this::onFilterClicked);
        // Adapter visibility follows the filter view's current visibility, so a hidden payment tab
        // stays hidden after new filter data arrives.
        filterSubAdapter.setIsVisible(ViewUtils.isVisibility(filterView));
        return filterView.isHasFilter();
    }

    @Override
    public List<Adapter> fillFirstPageSearchResult(List<SimpleItem> result, boolean hasMore) {
        // In the Himovie app the bookstore title is hidden, yet it stays in the returned list in
        // both branches.
        if (AppSignatureChecker.isHimovieApp()) {
            bookstoreTitleAdapter.setIsVisible(false);
        }

        // With no results the list is the title plus an empty-data item showing the current
        // keyword, and no loading footer is added.
        if (CollectionUtils.isEmpty(result)) {
            emptyDataAdapter.setKeyword(searchPresenter.getCurrentKey());
            return toAdapterList(bookstoreTitleAdapter, emptyDataAdapter);
        }

        bookStoreAdapter.replaceAll(result);
        bookStoreAdapter.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        bottomLoadingAdapter.setHasMoreData(hasMore);
        return toAdapterList(bookstoreTitleAdapter, bookStoreAdapter, bottomLoadingAdapter);
    }

    @Override
    public void fillLoadMoreResult(List<SimpleItem> result, boolean hasMore) {
        // Later pages are appended to the same adapter, and the footer is refreshed to show either
        // more or no more data.
        bookStoreAdapter.addAll(result);
        bottomLoadingAdapter.setHasMoreData(hasMore);
        bottomLoadingAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Adapter> fillRecommendColumns(List<Column> columns) {
        // An empty list comes back in any of three cases: no columns, no column with content, or
        // nothing left after conversion.
        if (CollectionUtils.isEmpty(columns)) {
            return Collections.emptyList();
        }
        FromInfoParams from = buildFirstColumnInfo(columns);

        if (from == null) {
            return Collections.emptyList();
        }
        List<ColumnCard> cardList = ColumnConvertUtils.convert(columns);
        if (CollectionUtils.isEmpty(cardList)) {
            return Collections.emptyList();
        }

        List<Adapter> adapterList = new ArrayList<>();
        adapterList.add(recommendTitleAdapter);
        RecommendCatalogHelper helper = new RecommendCatalogHelper(getContext(),
                RecommendCatalogHelper.RecommendFrom.RECOMMEND_FROM_SEARCH, this);
        helper.setFromInfoParam(from);
        // The recommend adapters share the exposure helper and carry the first content column as
        // their origin.
        adapterList.addAll(helper.addAdapters(exposureHelper, cardList, V011AndV016EventBase.EntryPoint.BOOK_STORE));
        adapterList.add(emptySubAdapter);
        return adapterList;
    }

    @Override
    public CardHorizontalAdapter fillThirdBookAdapter(@NonNull List<SimpleItem> result) {
        thirdBookAdapter.setIsVisible(true);
        thirdBookAdapter.replaceAll(result);
        thirdBookAdapter.setSearchQuery(SearchContext.getHelper().getSearchQuery());
        return thirdBookAdapter;
    }

    @Override
    public int getLayoutHeight() {
        return getHeight();
    }

    @Override
    public int getLayoutWidth() {
        // Width comes from the current window, while height is this view's own.
        return ScreenUtils.getCurrentWindowWidth(getContext());
    }

    @Override
    public DataStatusLayout getRootDataStatusLayout() {
        return this;
    }

    @Override
    public String getSearchQueryId() {
        Context context = getContext();
        if (context instanceof SearchContentActivity) {
            return ((SearchContentActivity) context).getSearchQueryId();
        }
        return "";
    }

    @NonNull
    @Override
    public List<NonNullPair<FilterDimension, FilterItem>> getSelectedFilter() {
        // A hidden filter bar reports no selection, so its choices are ignored.
        return ViewUtils.isVisibility(filterView) ? filterView.getSelectedFilter()
                : Collections.emptyList();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public boolean isPaymentTypeTabVisible() {
        return ViewUtils.isVisibility(filterView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (thirdBookAdapter != null) {
            thirdBookAdapter.onScreenResize();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SearchCacheManager.getInstance().releaseRecommendColumn();
    }

    @Override
    public void onLoadMoreFail() {
        bottomLoadingAdapter.setLoadFail();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The loading area gets the height below the filter bar; for example, a measured height of
        // 1200 minus a filter height of 96 gives 1104.
        loadingAdapter.setContentH(getMeasuredHeight() - filterSubAdapter.getHeight());
    }

    @Override
    public void onPagePaused() {
        exposureHelper.setVisible(false);
    }

    @Override
    public void onPageResumed() {
        exposureHelper.setVisible(true);
    }

    public void refreshVisibleInWindowRect(String dbgTag) {
        exposureHelper.refreshVisibleInWindowRect(dbgTag);
    }

    @Override
    public void resetFilterSelectPosition() {
        filterView.resetSelectPostion();
    }

    /**
     * A view has no lifecycle of its own: the presenter is registered with the page that hosts it.
     */
    @Override
    public void addLifecyclePresenter(@NonNull ActivityLifecycleListener2 presenter) {
        Context context = getContext();
        // Outside a ViewHost the presenter is not registered and gets no lifecycle callbacks.
        if (context instanceof ViewHost) {
            ((ViewHost) context).addLifecyclePresenter(presenter);
        }
    }

    @Override
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void search(String keyword, @Nullable ResultCallback12<Boolean> callback) {
        // Makes the same presenter call as trySearch, but with the second flag true and the
        // caller's callback.
        searchPresenter.search(keyword, true, true, callback);
    }

    @Override
    public void setBookType(int type) {
        searchPresenter.setSearchBookType(type);
    }

    public void setPaymentTypeTabVisible(boolean isVisible) {
        // Updates both the adapter row and the floating filter view so the two stay in step.
        filterSubAdapter.setIsVisible(isVisible);
        setPaymentTypeVisible(isVisible);
    }

    public void setSdkHostSearch(boolean isSdkHostSearch) {
        searchPresenter.setSdkHostSearch(isSdkHostSearch);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility drives exposure: VISIBLE turns the exposure helper on, and any other value
        // turns it off.
        if (visibility == VISIBLE) {
            onPageResumed();
        } else {
            onPagePaused();
        }
    }

    @Override
    public void showResultAdapters(List<Adapter> adapterList) {
        delegateAdapter.setAdapters(adapterList);
        delegateAdapter.notifyDataSetChanged();
    }

    @Override
    public List<Adapter> startFillResultAdapter() {
        // The shelf title starts hidden, and fillBookShelfResult shows it once matches arrive. The
        // filter bar always leads this list.
        bookshelfTitleAdapter.setIsVisible(false);
        return toAdapterList(filterSubAdapter, bookshelfTitleAdapter, bookShelfGridAdapter);
    }

    public void trySearch(@NonNull String keyword) {
        searchPresenter.search(keyword, false, true, null);
    }
}
