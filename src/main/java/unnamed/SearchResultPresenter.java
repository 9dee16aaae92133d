/*
 * Drives the search result page. A search resets paging state, loads filter definitions first when
 * needed, then runs bookshelf, bookstore and third-party lookups side by side through a
 * MultipleTaskResultHelper in OR mode; recommended columns are also requested when the bookstore
 * first page comes back empty. Each lookup appends adapters to one shared list, and the view
 * receives that list once the helper reports the combined outcome. Three Cancelable2 handles track
 * in-flight requests so cancelSearch can stop them before a new search starts. Later pages repeat
 * the bookstore request from the stored offset, and clicks on results open the matching screen and
 * send analysis events.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookGrid1Or2HorizontalAdapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.BookList1Or2Adapter;
import com.huawei.reader.content.impl.bookstore.cataloglist.adapter.CardHorizontalAdapter;
import com.huawei.reader.content.impl.search.ThirdBookWishActivity;
import com.huawei.reader.content.impl.search.adapter.ResultEmptyDataAdapter;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.FilterDimension;
import com.huawei.reader.http.bean.FilterItem;
import com.huawei.reader.http.bean.SelectedSearchPageFilterGroup;
import com.huawei.reader.http.response.ContentSearchResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import com.huawei.reader.utils.base.CollectionUtils;

public class SearchResultPresenter extends BasePresenter3<SearchContract3.View2> implements SearchContract3.Presenter {
    private static final String TAG = "Content_Search_SearchResultPresenter";

    /**
     * Counts bookstore pages received for the current key; zero means the first page is still
     * pending, which decides between a full-page error and a load-more failure.
     */
    private int pageIndex;
    /**
     * Handle for the third-party request; cleared when its callback runs and cancelled by
     * cancelSearch.
     */
    private Cancelable2 thirdBookRequest;
    /**
     * Shared by the filter, bookstore and recommended-column requests; each assignment replaces
     * the previous handle, so cancelSearch only cancels the latest of these.
     */
    private Cancelable2 activeRequest;
    /**
     * Key of the latest search; read by analysis events, highlighting and each request built after
     * search() sets it.
     */
    private String currentKey;
    /**
     * Set from the view's fillFilterData result; while false, each search in a service country
     * loads filters before searching.
     */
    private boolean filterLoaded;
    /**
     * Offset sent with the next bookstore request; reset to 0 on each new search and replaced by
     * the response's next offset on success.
     */
    private int nextOffset;
    private Cancelable2 bookshelfRequest;
    private final SearchContract3.DataSource2 dataSource = new SearchProviderImpl();
    /**
     * Blocks non-forced repeat searches; set by search() and cleared only in cancelSearch.
     */
    private boolean searchRequested;
    /**
     * Combined with the Himovie app check to set the Himovie-search flag on each result item.
     */
    private boolean sdkHostSearch;
    /**
     * Search book type; defaults to 1 and is mapped to a request parameter by getBookTypeParam.
     */
    private int bookType = 1;
    /**
     * Latest third-party results; replaced on success, cleared on error, and read by
     * insertThirdBookAdapter after the helper reports.
     */
    private List<BookInfoBean> thirdBookBriefInfos = new ArrayList<>();

    public SearchResultPresenter(SearchContract3.View2 view) {
        super(view);
    }

    @Override
    public void cancelSearch() {
        if (activeRequest != null) {
            activeRequest.cancel();
            activeRequest = null;
        }
        if (thirdBookRequest != null) {
            thirdBookRequest.cancel();
            thirdBookRequest = null;
        }
        if (bookshelfRequest != null) {
            bookshelfRequest.cancel();
            bookshelfRequest = null;
        }
        searchRequested = false;
    }

    @Override
    public String getCurrentKey() {
        return currentKey;
    }

    @Override
    public void loadNextPage() {
        // Fetches the next bookstore page from the stored nextOffset; fillLoadMoreResult2 ignores
        // the null result passed on network or data errors.
        searchBookStore(this::fillLoadMoreResult2);
    }

    @Override
    public void setSdkHostSearch(boolean sdkHostSearch) {
        this.sdkHostSearch = sdkHostSearch;
    }

    @Override
    public void onClickBookResult(ColumnCard card, SimpleItem bookResult) {
        // Built before branching so every report below carries the same key and experiment.
        SearchQuery searchQuery = buildSearchQuery(bookResult);

        BookInfoBean bookInfoBean = bookResult.getThirdBookBriefInfo();
        if (bookInfoBean != null && StringUtils4.isEqual(BookshelfColumn.THIRD_BOOK.getColumnId(), card.getId())) {
            ThirdBookWishActivity.launchThirdBookWishActivity(getView().getContext(), bookResult.getId());
            reportSearchClick(bookInfoBean.getBookId(), bookInfoBean.getBookType(), false, searchQuery);
            return;
        }

        int resultPosition = bookResult.getPosition();
        BookBriefInfo bookBriefInfo = bookResult.getBookBriefInfo();
        if (bookBriefInfo != null) {
            AppLog2.i(TAG, "onClickBookResult bookStore book");
            SearchUtil.setSearchQuery(bookBriefInfo.getBookId(), searchQuery);
            BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
            FromInfoParams fromInfoParams = bookOpenParams.getFromInfoParams();
            // Creates the from-info holder when absent so the search query id can be set on it on
            // the next line.
            if (fromInfoParams == null) {
                bookOpenParams.setFromInfoParams(new FromInfoParams());
            }
            bookOpenParams.getFromInfoParams().setSearchQueryId(getView().getSearchQueryId());
            JumpToTargetDetailUtils.launchToDetailActivity(getView().getContext(), bookOpenParams);

            SearchAnalysisEvent event = new SearchAnalysisEvent();
            event.setSearchKey(getCurrentKey());
            event.setResultCategory(ContentCategory.BOOK);
            event.setResultId(bookBriefInfo.getBookId());
            event.setResultName(bookBriefInfo.getBookName());
            event.setResultType(bookBriefInfo.getCategoryType());
            event.setResultPosition(resultPosition);
            event.setSource(SearchPageSource.SEARCH_RESULT_PAGE_BOOKSTORE);
            // The audio flag is set when the book type equals "2"; the bookstore action is always
            // "0".
            event.setResultPageAudio(StringUtils4.isEqual(bookBriefInfo.getBookType(), "2"));
            event.setAction("0");
            event.setSearchQuery(searchQuery);
            SearchReporter.report4SearchResultBook(event);
            reportSearchClick(bookBriefInfo.getBookId(), bookBriefInfo.getBookType(), false, searchQuery);

        } else {

            Object object = bookResult.getExtra();
            // Items with neither bookstore info nor a bookshelf entity are ignored.
            if (!(object instanceof BookshelfEntity)) return;
            BookshelfEntity bookshelfEntity = (BookshelfEntity) object;

            AppLog2.i(TAG, "onClickBookResult bookshelfBook");
            SearchUtil.openLocalBook(getView().getContext(), bookshelfEntity, searchQuery);

            String bookType = bookshelfEntity.getType();

            SearchAnalysisEvent event = new SearchAnalysisEvent();
            event.setSearchKey(getCurrentKey());
            event.setResultCategory(ContentCategory.BOOK);
            event.setResultId(bookshelfEntity.getOwnId());
            event.setResultName(bookshelfEntity.getName());
            event.setResultType(bookType);
            event.setResultPosition(resultPosition);
            event.setSource(SearchPageSource.SEARCH_RESULT_PAGE_BOOKSHELF);
            event.setResultPageAudio(StringUtils4.isEqual(bookType, "2"));
            event.setSearchQuery(searchQuery);
            // Action is "0" for type "2" and "1" for every other type.
            event.setAction(StringUtils4.isEqual(bookType, "2")
                    ? "0" : "1");
            SearchReporter.report4SearchResultBook(event);
            reportSearchClick(bookshelfEntity.getOwnId(), bookType, true, searchQuery);
        }
    }

    /**
     * Sends one V023 click event; the source is the bookshelf or bookstore page depending on
     * isBookShelf, and the search query is attached as JSON only when present.
     */
    private void reportSearchClick(String toId, String toType, boolean isBookShelf, SearchQuery searchQuery) {
        V023Event v023Event = new V023Event();
        v023Event.setFromType("30");
        v023Event.setToType("3");
        v023Event.setToID(toId);

        SearchPageSource searchPageSource =
                isBookShelf ? SearchPageSource.SEARCH_RESULT_PAGE_BOOKSHELF : SearchPageSource.SEARCH_RESULT_PAGE_BOOKSTORE;
        v023Event.setSrc(searchPageSource.getSource());

        // The model field is filled only on the phone/pad version and only for type "2"; otherwise
        // it stays unset.
        if (AppSignatureChecker.isPhonePadVersion()) {
            if (StringUtils4.isEqual(toType, "2")) {
                v023Event.setModel("M17");
            }
        }

        if (searchQuery != null) {
            v023Event.setSearchQuery(JsonUtil2.toJson(searchQuery));
        }
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    @Override
    public void onClickFilter() {
        SearchCacheManager searchCacheManager = SearchCacheManager.getInstance();
        searchCacheManager.saveSearchQuery(getView().getSearchQueryId(), getView().getSelectedFilter(),
                getCurrentKey());
        SearchQuery searchQuery = searchCacheManager.getSearchQuery(getView().getSearchQueryId());
        SearchReporter2.report(SearchActionType.SEARCH, getCurrentKey(), searchQuery);
        search(getCurrentKey(), true, false, null);
    }

    @Override
    public void research() {
        // Forced so it runs even while searchRequested is still set.
        search(getCurrentKey(), true, false, null);
    }

    @Override
    public void search(String key, boolean force, boolean isReset, ResultCallback12<Boolean> callback) {
        if (!force && searchRequested) {
            AppLog2.d(TAG, "search, isRequested and do not search");
            return;
        }
        cancelSearch();
        searchRequested = true;
        currentKey = key;
        pageIndex = 0;
        nextOffset = 0;
        if (isReset) {
            getView().resetFilterSelectPosition();
        }
        //服务国家，但是没有网络，则提示网络错误，并且不发起搜索
        if (CountryManager.getInstance().isInServiceCountry() && !NetworkChangeMonitor.isNetworkConn()) {
            // Retry from the net-error view calls research, which forces a fresh search with the
            // same key.
            getView().getRootDataStatusLayout().onNetError(ignore -> onNetRetry(ignore));
            Optional.ofNullable(callback).ifPresent(c -> c.callback(false));
            return;
        }
        SearchCacheManager searchCacheManager = SearchCacheManager.getInstance();
        // Stores the query for this search so later clicks and reports can read it by query id.
        searchCacheManager.saveSearchQuery(getView().getSearchQueryId(), getView().getSelectedFilter(), getCurrentKey());
        if (CountryManager.getInstance().isInServiceCountry() && !filterLoaded) {
            getView().getRootDataStatusLayout().onLoading();
            loadSearchFilter(key, callback);
        } else {
            searchAll(callback);
        }
    }

    private void loadSearchFilter(String key, ResultCallback12<Boolean> callback) {
        // Stored in activeRequest so cancelSearch can stop the filter load.
        activeRequest = dataSource.getSearchFilter(filters -> onFilterLoaded(callback, key, filters));
    }

    private void onNetRetry(Void ignore) {
        research();
    }

    private void onFilterLoaded(ResultCallback12<Boolean> callback, String key, List filters) {
        // Without a status layout the outcome cannot be shown, so the result is dropped and the
        // callback is not called.
        if (getView().getRootDataStatusLayout() == null) {
            return;
        }
        activeRequest = null;
        // A null list counts as failure: the callback gets false and the error view offers a retry
        // of the same key.
        if (filters == null) {
            Optional.ofNullable(callback).ifPresent(c -> c.callback(false));
            getView().getRootDataStatusLayout().onDataError(ignore -> retrySearch(key, ignore));
        } else {
            getView().getRootDataStatusLayout().onDataShow();
            // If the view reports the filters as not applied, filterLoaded stays false and the
            // next search loads them again.
            filterLoaded = getView().fillFilterData(filters);
            searchAll(callback);
        }
    }

    private void retrySearch(String key, Void ignore) {
        search(key, true, false, null);
    }

    private void searchAll(@Nullable ResultCallback12<Boolean> callback) {
        // Repeats the network check because searchAll is also reached from onFilterLoaded after an
        // asynchronous wait.
        if (CountryManager.getInstance().isInServiceCountry() && !NetworkChangeMonitor.isNetworkConn()) {
            getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_ERROR_NET);
            Optional.ofNullable(callback).ifPresent(c -> c.callback(false));
            return;
        }
        getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_LOADING);
        // Starts from the view's initial adapters in a new list; the lookups below append to it.
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>(getView().startFillResultAdapter());

        // 书架、书城、推荐栏目、第三方任一有结果，即认为有结果
        MultipleTaskResultHelper helper =
                new MultipleTaskResultHelper(r -> onSearchFinished(adapters, callback, r), MultipleTaskResultHelper.ResultMode.OR);
        // Four keys are registered; the lookup callbacks, or the direct calls below outside
        // service countries, report them through callOnResult.
        helper.addWaitTaskKey(Keys.SEARCH_BOOKSHELF);
        helper.addWaitTaskKey(Keys.SEARCH_BOOKSTORE);
        helper.addWaitTaskKey(Keys.RECOMMEND_COLUMN);
        helper.addWaitTaskKey(Keys.SEARCH_THIRD_BOOK);
        // The bookshelf search runs in every country; the other lookups need the service country.
        searchBookShelf2(books -> onBookShelfSearched(helper, books));
        if (CountryManager.getInstance().isInServiceCountry()) {
            searchThirdBook(helper);
            loadBookStore(adapters, helper);
        } else {
            // Outside service countries the three network tasks are reported as empty right away,
            // so only the bookshelf decides the outcome.
            helper.callOnResult(Keys.SEARCH_BOOKSTORE, false);
            helper.callOnResult(Keys.RECOMMEND_COLUMN, false);
            helper.callOnResult(Keys.SEARCH_THIRD_BOOK, false);
        }
    }

    private void onSearchFinished(List<DelegateAdapter.Adapter> adapters, ResultCallback12<Boolean> callback, Boolean r) {
        // On a positive outcome the third-party card is placed into the list before the whole list
        // is shown; otherwise the empty page is shown.
        if (r) {
            insertThirdBookAdapter(adapters);
            showResults(adapters);
        } else {
            getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_EMPTY);
        }
        if (callback != null) {
            callback.callback(r);
        }
    }

    private void loadBookStore(List<DelegateAdapter.Adapter> adapters, @NonNull MultipleTaskResultHelper helper) {
        searchBookStore(r -> onBookStoreSearched(helper, adapters, r));
    }

    private void onBookStoreSearched(MultipleTaskResultHelper helper, List<DelegateAdapter.Adapter> adapters,
            Pair<List<SimpleItem>, Boolean> result) {
        // Null means a network or data error; an empty page counts as no result.
        boolean hasResult = result != null && CollectionUtils.isNotEmpty(result.first);
        helper.callOnResult(Keys.SEARCH_BOOKSTORE, hasResult);
        // When result is null, RECOMMEND_COLUMN is reported false without a request.
        if (result != null) {
            // The first page is filled even when empty, with result.second saying whether more
            // pages exist.
            adapters.addAll(getView().fillFirstPageSearchResult(result.first, result.second.booleanValue()));
            // 书城没有结果时，再加载推荐栏目
            if (hasResult) {
                // With bookstore results no recommended columns are requested, so that key is
                // reported false at once.
                helper.callOnResult(Keys.RECOMMEND_COLUMN, false);
            } else {
                loadRecommendColumns(adapters, helper);
            }
        } else {
            helper.callOnResult(Keys.RECOMMEND_COLUMN, false);
        }
    }

    private void onBookShelfSearched(MultipleTaskResultHelper helper, List<SimpleItem> r) {
        // The view is filled even with an empty list; only a non-empty list counts as a result.
        getView().fillBookShelfResult(r);
        helper.callOnResult(Keys.SEARCH_BOOKSHELF, CollectionUtils.isNotEmpty(r));
    }

    /**
     * Places the third-party card into adapters. Scanning in order, a ResultEmptyDataAdapter is
     * replaced by the card at its position; otherwise, at the first BookList1Or2Adapter, the card
     * goes before a short list, or the list's top one (grid shown) or two items move into a new
     * adapter placed ahead of the card. Example: [A, list of 3] with no grid gives subTopList(2)
     * as top, and the list becomes [A, top, card, list].
     */
    private void insertThirdBookAdapter(List<DelegateAdapter.Adapter> adapters) {
        if (thirdBookBriefInfos.isEmpty()) {
            AppLog2.i(TAG, "thirdBookBriefInfoList is empty");
            return;
        }
        Iterator<DelegateAdapter.Adapter> iterator = adapters.iterator();
        // Built before the scan, so the view fills the card even when no matching adapter is found
        // and the card is not inserted.
        CardHorizontalAdapter cardHorizontalAdapter = getView().fillThirdBookAdapter(toBookResults(thirdBookBriefInfos));

        boolean isGrid = false;
        // Each branch that changes the list breaks right away, so the iterator is never advanced
        // after a change.
        for (int index = 0; iterator.hasNext(); index++) {
            DelegateAdapter.Adapter adapter = iterator.next();
            // 有空结果时，用第三方卡片替换空结果，直接返回
            if (adapter instanceof ResultEmptyDataAdapter) {
                if (adapters.remove(adapter)) {
                    adapters.add(index, cardHorizontalAdapter);
                }
                break;
            }
            if (adapter instanceof BookGrid1Or2HorizontalAdapter) {
                // Tracks whether a visible grid adapter came before the list; a visible grid
                // lowers the split size from 2 to 1.
                isGrid = ((BookGrid1Or2HorizontalAdapter) adapter).isVisible();
            }
            if (adapter instanceof BookList1Or2Adapter) {
                // 书城列表为空、只有1条、或无宫格时只有2条，直接在此位置插入第三方卡片
                BookList1Or2Adapter bookList1Or2Adapter = (BookList1Or2Adapter) adapter;
                int itemCount = adapter.getItemCount();
                // Example: 2 items with no grid are not split, so the card goes in front of the
                // list; 2 items after a visible grid go on to split off 1.
                if (itemCount <= 0 || itemCount == 1 || (itemCount == 2 && !isGrid)) {
                    adapters.add(index, cardHorizontalAdapter);
                    break;
                }
                int insertMinimum = isGrid ? 1 : 2;
                // 切掉list的前2条或1条填充到adapter中
                List<SimpleItem> topList = bookList1Or2Adapter.subTopList(insertMinimum);
                BookList1Or2Adapter topAdapter = getView().fillBookStoreTopAdapter(topList);
                // cardHorizontalAdapter，topAdapter先后插，增加到adapters的index位置，这样cardHorizontalAdapter会在topAdapter后面
                adapters.add(index, cardHorizontalAdapter);
                adapters.add(index, topAdapter);
                break;
            }
        }
    }

    private void searchBookStore(ResultCallback11<Pair<List<SimpleItem>, Boolean>> callback) {
        AppLog2.i(TAG, "searchBookStore start");
        if (!NetworkChangeMonitor.isNetworkConn()) {
            // Without network the view shows the net error and the callback gets null, which
            // first-page handling reads as no result and load-more ignores.
            getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_ERROR_NET);
            Optional.ofNullable(callback).ifPresent(c -> c.callback(null));
            AppLog2.w(TAG, "searchBookStore end. no network");
            return;
        }
        List<NonNullPair<FilterDimension, FilterItem>> filters = getView().getSelectedFilter();
        SelectedSearchPageFilterGroup selectedSearchPageFilterGroup = ColumnFilter.getSelectedSearchPageFilterGroup(filters);
        // The first argument 1 here and 2 in searchThirdBook separate this request from the
        // third-party one, which always uses offset 0.
        activeRequest = dataSource.searchNetwork(1,
                getCurrentKey(), nextOffset, bookType, selectedSearchPageFilterGroup, new ContentSearchCallback() {
                    @Override
                    public void onDataError(String errCode, String errorMsg) {
                        activeRequest = null;
                        // Page index 0 means the first page failed, so the whole page shows a data
                        // error; later pages only fail the load-more.
                        if (pageIndex == 0) {
                            getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_ERROR_DATA);
                        } else {
                            getView().onLoadMoreFail();
                        }
                        Optional.ofNullable(callback).ifPresent(c -> c.callback(null));
                        AppLog2.e(TAG, "searchBookStore end. onDataError errCode:" + errCode);
                    }

                    @Override
                    public void onGetSearchResult(@NonNull ContentSearchResp resp) {
                        activeRequest = null;
                        // Advanced only on success, so a failed load-more keeps the same offset
                        // for the next try.
                        pageIndex++;
                        nextOffset = resp.getNextOffset();
                        SearchContext.getHelper().setExperiment(resp.getExperiment());
                        Optional.ofNullable(callback).ifPresent(c -> {
                            // A hasNextPage value of 1 means more pages and any other value ends
                            // paging; books failing the poster check are dropped by toBookResults.
                            c.callback(new Pair<>(toBookResults(CollectionUtils.getNonNullList(resp.getBooks())), resp.getHasNextPage() == 1));
                        });
                        AppLog2.i(TAG, "searchBookStore end. onGetSearchResult ");
                    }
                });
    }

    private void fillLoadMoreResult2(Pair<List<SimpleItem>, Boolean> result) {
        // Null comes from a network or data error, which the request has already shown on the
        // view.
        if (result != null) {
            getView().fillLoadMoreResult(result.first, result.second);
        }
    }

    private void searchBookShelf2(@NonNull ResultCallback11<List<SimpleItem>> callback) {
        AppLog2.i(TAG, "searchBookShelf start");
        List<NonNullPair<FilterDimension, FilterItem>> filters = getView().getSelectedFilter();
        // Stored in bookshelfRequest so cancelSearch can stop it; the selected filters supply the
        // type, language codes and BeOver flag.
        bookshelfRequest = dataSource.searchBookShelf(getCurrentKey(),
                getBookTypeParam(filters), FilterParams.getSelectedLangCodes(filters),
                FilterParams.getSelectedBeOverFlag(filters), bookShelfList -> {
                    bookshelfRequest = null;
                    // Each bookshelf entity becomes one item; unlike bookstore books, these get no
                    // poster check.
                    List<SimpleItem> results = new ArrayList<>(bookShelfList.size());
                    for (BookshelfEntity entity : bookShelfList) {
                        SimpleItem simpleItem = new SimpleItem();
                        AdDisplayConfig pictureInfo = JsonUtil2.fromJson(entity.getPicture(), AdDisplayConfig.class);
                        simpleItem.setPictureInfo(PictureUtils.getPosterInfo(pictureInfo, false));
                        simpleItem.setName(entity.getName());
                        simpleItem.setExtra(entity);
                        simpleItem.setHimovieSearch(AppSignatureChecker.isHimovieApp() && sdkHostSearch);
                        simpleItem.setReadCount(-1L);
                        // The experiment comes from the search query stored on the entity as JSON;
                        // when parsing yields null the item gets no experiment.
                        SearchQuery searchQuery = GsonUtils.fromJson(entity.getSearchQuery(), SearchQuery.class);
                        simpleItem.setSearchExperiment(searchQuery == null ? null : searchQuery.getExperiment());
                        ColumnFilter.highlightByKey(getCurrentKey(), simpleItem);
                        results.add(simpleItem);
                    }

                    callback.callback(results);
                    AppLog2.i(TAG, "searchBookShelf end");
                });
    }

    private void searchThirdBook(MultipleTaskResultHelper helper) {
        AppLog2.i(TAG, "searchThirdBookFromNetWorkService start");
        // Without network it shows the net error and returns before any request or helper report.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_ERROR_NET);
            AppLog2.w(TAG, "searchThirdBookFromNetWorkService end. no network");
            return;
        }
        List<NonNullPair<FilterDimension, FilterItem>> filters = getView().getSelectedFilter();
        SelectedSearchPageFilterGroup selectedSearchPageFilterGroup = ColumnFilter.getSelectedSearchPageFilterGroup(filters);
        thirdBookRequest = dataSource.searchNetwork(2, getCurrentKey(), 0,
                bookType, selectedSearchPageFilterGroup, new ContentSearchCallback() {
                    @Override
                    public void onDataError(String errCode, String errorMsg) {
                        thirdBookRequest = null;
                        // Cleared so insertThirdBookAdapter adds no card left over from an earlier
                        // search.
                        thirdBookBriefInfos.clear();
                        getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_ERROR_DATA);
                        AppLog2.e(TAG, "searchThirdBookFromNetWorkService from third part end. onDataError errCode:" + errCode);
                        helper.callOnResult(Keys.SEARCH_THIRD_BOOK, false);
                    }

                    @Override
                    public void onGetSearchResult(@NonNull ContentSearchResp resp) {
                        thirdBookRequest = null;
                        // Replaced with a non-null list so the isEmpty check in
                        // insertThirdBookAdapter can run.
                        thirdBookBriefInfos = CollectionUtils.getNonNullList(resp.getThirdBookInfos());
                        SearchContext.getHelper().setExperiment(resp.getExperiment());
                        AppLog2.i(TAG, "searchThirdBookFromNetWorkService from third part end. onGetSearchResult ");
                        // Success is reported as true only when the returned list is not empty. In
                        // OR mode this alone makes the search count as having results.
                        helper.callOnResult(Keys.SEARCH_THIRD_BOOK, CollectionUtils.isNotEmpty(thirdBookBriefInfos));
                    }
                });
    }

    private void loadRecommendColumns(@NonNull List<DelegateAdapter.Adapter> adapters, @NonNull MultipleTaskResultHelper helper) {
        // Reached only when the bookstore first page came back empty.
        fetchRecommendColumns(columnList -> appendRecommendColumns(adapters, helper, columnList));
    }

    private void appendRecommendColumns(List<DelegateAdapter.Adapter> adapters, MultipleTaskResultHelper helper, List<Column> columnList) {
        // Counts as a result only when the view produced at least one column adapter; these are
        // appended after the bookstore adapters.
        List<DelegateAdapter.Adapter> newAdapters = getView().fillRecommendColumns(columnList);
        adapters.addAll(newAdapters);
        helper.callOnResult(Keys.RECOMMEND_COLUMN, CollectionUtils.isNotEmpty(newAdapters));
    }

    private void fetchRecommendColumns(ResultCallback11<List<Column>> callback) {
        // Reuses activeRequest, replacing the finished bookstore handle, so cancelSearch can stop
        // this request.
        activeRequest = dataSource.getRecommendColumn(columnList -> onRecommendColumnsLoaded(callback, columnList));
    }

    private void onRecommendColumnsLoaded(ResultCallback11<List<Column>> callback, List<Column> columnList) {
        activeRequest = null;
        Optional.ofNullable(callback).ifPresent(c -> c.callback(columnList));
    }

    /**
     * Wraps each book in an item and keeps only those passing the vertical-poster check, so the
     * list can be shorter than books; kept items get the Himovie flag and key highlighting.
     */
    private <T extends BookItem3> List<SimpleItem> toBookResults(List<T> books) {
        List<SimpleItem> results = new ArrayList<>();
        books.forEach(b -> {
            SimpleItem simpleItem = new SimpleItem();
            simpleItem.setBookBriefInfo(b);
            if (ColumnConvertUtils.checkBook(simpleItem, ColumnConvertUtils.PosterType.VERTICAL_POSTER)) {
                simpleItem.setHimovieSearch(AppSignatureChecker.isHimovieApp() && sdkHostSearch);
                ColumnFilter.highlightByKey(getCurrentKey(), simpleItem);
                results.add(simpleItem);
            }
        });
        return results;
    }

    // 搜索书籍类型为0时，按筛选条件取书籍类型
    private String getBookTypeParam(List<NonNullPair<FilterDimension, FilterItem>> filters) {
        String bookTypeParam;
        // Example: bookType 1 gives "1", 2 gives "2", 0 reads the filter selection, and any other
        // value such as 3 gives "0".
        if (bookType == 0) {
            bookTypeParam = FilterParams.getSelectedBookType(filters);
        } else if (bookType == 1) {
            bookTypeParam = "1";
        } else if (bookType == 2) {
            bookTypeParam = "2";
        } else {
            bookTypeParam = "0";
        }
        return bookTypeParam;
    }

    private void showResults(List<DelegateAdapter.Adapter> adapters) {
        // Switches to the result state before handing over the adapters.
        getView().changeRequestStatus(SearchContract3.View2.PageState.PAGE_RESULT);
        getView().showResultAdapters(adapters);
    }

    @Override
    public void setSearchBookType(int searchBookType) {
        // Takes effect on the next request built; requests already sent keep the type they were
        // built with.
        this.bookType = searchBookType;
    }

    /**
     * 构建搜索请求的参数
     */
    private SearchQuery buildSearchQuery(SimpleItem bookResult) {
        // Starts from the query cached under this page's id, or a new one when none is cached,
        // then sets the current key and the clicked item's own experiment.
        SearchCacheManager searchCacheManager = SearchCacheManager.getInstance();
        SearchQuery searchQuery = searchCacheManager.getSearchQuery(getView().getSearchQueryId());
        if (searchQuery == null) {
            AppLog2.w(TAG, "getSearchQuery searchQuery is null");
            searchQuery = new SearchQuery();
        }
        searchQuery.setSearchKey(currentKey);
        searchQuery.setExperiment(bookResult.getSearchExperiment());
        return searchQuery;
    }

    /**
     * 等待任务的标识集合
     */
    private static class Keys {
        /**
         * 结果：搜索书城
         */
        private static final String SEARCH_BOOKSTORE = "search_bookstore";
        /**
         * 结果：搜索书架
         */
        private static final String SEARCH_BOOKSHELF = "search_bookshelf";
        /**
         * 结果：搜索三方
         */
        private static final String SEARCH_THIRD_BOOK = "search_third_book";
        /**
         * 结果：搜索推荐栏目
         */
        private static final String RECOMMEND_COLUMN = "recommend_column";
    }
}
