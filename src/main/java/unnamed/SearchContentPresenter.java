/*
 * Drives the search screen. It reads the incoming hint or a recommended word, loads history and
 * hot keys for the home page, fetches suggestions as the user types, runs searches and handles
 * clicks, reporting each action to analytics. Suggestions arrive in two stages: local bookshelf
 * matches are shown first, then, when the service country and network allow, store books and
 * authors are fetched. Store books already on the shelf are removed, and book and author rows are
 * kept to at most five in total. A lazily created query id ties the cached SearchQuery and all
 * reports of one screen session together. onCreate registers the network receiver, event
 * subscriber and info listener, and onDestroy releases them along with pending requests.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 搜索页的presenter
 */
public class SearchContentPresenter extends BasePresenter3<SearchContract2.View2>
        implements SearchContract2.Presenter, EventListener6, BeInfoListener {
    private static final String TAG = "Content_Search_SearchContentPresenter";

    private static final String EVENT_ACTION_RECOMMEND_KEY_REFRESH = "action_recommend_key_refresh";

    // 外部带入或推荐的搜索词
    public SearchRequest pendingSearch;

    // 联想词请求
    public Cancelable2 relevanceRequest;

    /**
     * Holds only the request started by getSearchHomeData; it is cleared when that response
     * arrives, and onDestroy cancels it if it is still pending.
     */
    public Cancelable2 hotKeysRequest;

    // 实际进行了搜索的词
    public String resultKeyword;

    // 当前联想词
    public String relevanceKeyword;

    /**
     * Read through getSearchQueryId, which creates it on first use; it stays the same for the rest
     * of this presenter's life.
     */
    public String queryId;

    public final SearchContract2.Model searchModel;

    public final ActionRegistry eventSubscriber;

    /**
     * Network receiver.
     * 接受搜索页面网络变化广播
     */
    public final BroadcastReceiver networkReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();
            // The hint depends on connectivity, so each connectivity-change broadcast recomputes
            // it; other actions and a null intent are ignored.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                updateSearchHint();
            }
        }
    };

    public SearchContentPresenter(@NonNull SearchContract2.View2 view) {
        super(view);
        // Obtained with this presenter as its listener; it receives nothing until onCreate adds
        // the refresh action and calls register.
        eventSubscriber = DefaultHolder.getInstance().getSubscriber(this);
        searchModel = new SearchSuggestionModel();

        view.addLifecyclePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // Each registration in onCreate is paired with a release in onDestroy, so the two must run
        // as a pair.
        NetworkReceiverUtil.registerNetStateReceiver(networkReceiver);

        // Calling getSearchQueryId here creates the session id before any search runs.
        V022EventReporter.reportV022Event(ChannelConstants.SEARCH, null,
                SearchCacheManager.getInstance().getSearchQuery(getSearchQueryId()));

        eventSubscriber.addAction(EVENT_ACTION_RECOMMEND_KEY_REFRESH);
        eventSubscriber.register();

        BeInfoLoader.getInstance().addOnBeInfoChangedListener(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // disconnect联想词数据请求
        releaseRelevanceRequest();

        // Drops this session's cached query and clears the shared SearchContext helper, whose
        // experiment value the reports and searchKey read.
        SearchCacheManager.getInstance().removeSearchQuery(getSearchQueryId());
        SearchContext.getHelper().clear();

        // Only the home-page hot key request can be cancelled here.
        if (hotKeysRequest != null) {
            hotKeysRequest.cancel();
            hotKeysRequest = null;
        }

        // 取消搜索页面网络变化监听
        NetworkReceiverUtil.unregisterReceiver(networkReceiver);
        // 取消event注册
        eventSubscriber.unregister();

        BeInfoLoader.getInstance().removeOnBeInfoChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void receiveIntentData(SafeIntent intent) {
        // Defaults to 0 when the extra is absent.
        int firstSearch = intent.getIntExtra("first_search", 0);
        getView().setFirstSearch(firstSearch);

        // 解析外部传递的搜索词信息
        SearchHintInfo info = CastUtils.cast(intent.getSerializableExtra(
                "search_info"), SearchHintInfo.class);
        // With no external info or a blank hint, the box shows the next recommended word instead,
        // and no external search is prepared.
        if (info == null || StringUtils.isBlank(info.getHint())) {
            // 非定制化hint，则用推荐词替代
            loadNextRecommendKey();
            return;
        }

        // 搜索词
        SearchRequest request = new SearchRequest();
        // The hint doubles as the search word when no separate word is given, e.g. hint "x" with a
        // blank word searches "x".
        request.setSearchWord(StringUtils.isNotBlank(info.getSearchWord()) ? info.getSearchWord() : info.getHint());
        request.setDescText(info.getHint());
        request.setFromType(SearchRequest.SearchFromType.BRING);
        // pendingSearch is read later by a blank search as its fallback word and by
        // updateSearchHint for its text, and while it is set, recommend-refresh events are
        // ignored.
        pendingSearch = request;

        // The search runs at once only when the caller asks for results; otherwise the word waits
        // in pendingSearch for a blank submit.
        if (info.isShowResult()) {
            searchKey(pendingSearch.getSearchWord(), SearchEntrance.OUTER);
        }
    }

    @Override
    public void addHistoryRecord(String keys) {
        // An empty key is not stored and does not reload history.
        if (StringUtils.isNotEmpty(keys)) {
            SearchUtil.addSearchHistory(keys);
            loadSearchHistory();
        }
    }

    @Override
    public void clearHistoryRecord() {
        // The view is emptied directly with an empty list instead of reloading history.
        SearchUtil.clearSearchHistory();
        // 刷新ui
        getView().fillSearchHistory(Collections.emptyList());
    }

    @Override
    public void changeHotKeys() {
        // 网络拉取热搜词
        searchModel.getNetworkHotKeys(this::showHotKeys);
    }

    private void loadSearchHistory() {
        // 获取缓存历史记录词
        List<String> historyList = searchModel.getSearchHistory();
        // Each stored word becomes a history-position row, in the order the model returns them.
        List<TextItem> history = new ArrayList<>(historyList.size());
        for (String key : historyList) {
            history.add(new TextItem(TextItem.TextItemPosition.POSITION_HISTORY, key, null));
        }

        // 刷新ui
        getView().fillSearchHistory(history);
    }

    @Override
    public void releaseRelevanceRequest() {
        // At most one suggestion request is tracked at a time; every new suggestion lookup or
        // search cancels it first, and each stage's callback clears or replaces it.
        if (relevanceRequest != null) {
            relevanceRequest.cancel();
            relevanceRequest = null;
        }
    }

    @Override
    public void searchKey(String searchWord, SearchEntrance entrance) {
        // This makes sure no suggestion lookup stays pending once a search starts.
        releaseRelevanceRequest();

        // 确定搜索词
        String key = searchWord;

        // 是否有用户输入的搜索词
        boolean hasKey = true;
        // 当前无关键词，且有网，使用带入的关键词
        if (StringUtils.isBlank(searchWord) && NetworkChangeMonitor.isNetworkConn()) {
            // Blank input with a network connection falls back to pendingSearch, e.g. "  " with
            // pending word "abc" searches "abc", and a user search then reports
            // CLICK_SEARCH_WITHOUT_KEY. Offline, blank input is not replaced and stops below.
            hasKey = false;
            if (pendingSearch != null) {
                key = pendingSearch.getSearchWord();
            }
        }

        key = StringUtils.trimNonNullStr(key, "");
        // After trimNonNullStr, an empty key ends the call with no change to history, view or
        // reports.
        if (!StringUtils.isNotEmpty(key)) {
            return;
        }

        addHistoryRecord(key);

        getView().fillSearchResultKey(key);
        // Kept so that onBeInfoChanged can rebuild the results for the same word.
        resultKeyword = key;

        // Moves this session's cached query to the new key; the result can be null, so the
        // experiment is set only when a query is present.
        SearchQuery searchQuery = SearchCacheManager.getInstance()
                .updateAndGetSearchQuery(queryId, key);
        if (searchQuery != null) {
            searchQuery.setExperiment(SearchContext.getHelper().getExperiment());
        }

        // Only user-typed searches send the action report here; hot key, history and author
        // searches are reported by their click handlers, and the external entrance has no action
        // report.
        if (entrance == SearchEntrance.USER) {
            // 用户搜索场景
            SearchActionType searchActionType = hasKey
                    ? SearchActionType.SEARCH : SearchActionType.CLICK_SEARCH_WITHOUT_KEY;
            SearchReporter2.report(searchActionType, key, searchQuery);
        }

        V022EventReporter.reportV022Event(ChannelConstants.SEARCH_RESULT,
                null, searchQuery);

        getView().showViewPage(SearchContract2.View2.PageType.PAGE_RESULT);
    }

    /**
     * 热搜词或历史记录点击处理
     *
     * @param pair     点击位置和条目
     * @param position 条目类型
     */
    @Override
    public void onClickKeyItem(Pair<Integer, TextItem> pair, TextItem.TextItemPosition position) {
        SearchAnalysisEvent searchAnalysisEvent = new SearchAnalysisEvent();
        String keyword = "";
        if (pair != null) {
            if (pair.second != null) {
                keyword = pair.second.getText();
            }
            // A null pair leaves the keyword empty and the position unset; a null index counts as
            // position 0.
            searchAnalysisEvent.setResultPosition(pair.first == null ? 0 : pair.first);
        }
        SearchCacheManager.getInstance().saveSearchQuery(getSearchQueryId(), null, keyword);
        searchAnalysisEvent.setResultCategory(ContentCategory.OTHER);
        searchAnalysisEvent.setResultName(keyword);
        SearchQuery searchQuery = SearchCacheManager.getInstance().updateAndGetSearchQuery(queryId, keyword);

        SearchActionType searchActionType;
        SearchPageSource source;
        // Any position other than hot key is treated as history.
        if (position == TextItem.TextItemPosition.POSITION_HOTKEY) {
            searchActionType = SearchActionType.CLICK_HOT_SEARCH;
            // An empty keyword still reaches searchKey, which with a network connection falls back
            // to pendingSearch and otherwise does nothing.
            searchKey(keyword, SearchEntrance.HOT_KEY);
            source = SearchPageSource.SEARCH_HOT_KEY;
        } else {
            searchActionType = SearchActionType.CLICK_SEARCH_HISTORY;
            searchKey(keyword, SearchEntrance.HISTORY);
            source = SearchPageSource.SEARCH_HISTORY;
        }
        searchAnalysisEvent.setSource(source);
        SearchReporter2.report(searchActionType, keyword, keyword, null, null, searchQuery);
        SearchReporter.report(searchAnalysisEvent);
    }

    @Override
    public void getRelevance(String keyword) {
        // Starts stage one of the suggestions. The query is saved under the session id, and shelf
        // matches go to handleBookshelfRelevance, which may start the network stage. The stored
        // handle lets a newer keystroke cancel the lookup.
        releaseRelevanceRequest();

        // A cleared box returns the screen to the search home page instead of showing empty
        // suggestions.
        if (StringUtils.isBlank(keyword)) {
            // 搜索栏已被清空
            Logger.w(TAG, "getRelevance , keyword is blank");
            showSearchPage(false);
            return;
        }

        // 保存搜索词
        SearchCacheManager.getInstance().saveSearchQuery(getSearchQueryId(), null, keyword);

        // 获取联想词，包括本地书籍和书城
        relevanceRequest = searchModel.searchRelevanceBookshelf(keyword, bookshelfEntities ->
                handleBookshelfRelevance(keyword, bookshelfEntities));
    }

    /**
     * 联想词中的本地书籍点击处理
     *
     * @param bookshelfEntity 书籍数据
     * @param position        联想词位置
     */
    @Override
    public void onClickRelevanceBookshelf(@NonNull BookshelfEntity bookshelfEntity, int position) {
        Logger.i(TAG, "onClickRelevanceBookshelf");
        // The book name goes into history even though no search is run.
        addHistoryRecord(bookshelfEntity.getName());

        // The entity's stored query JSON is reused for the V023 report and analytics; when parsing
        // gives null, a blank query is used instead.
        SearchQuery searchQuery = GsonUtils.fromJson(bookshelfEntity.getSearchQuery(), SearchQuery.class);
        if (searchQuery == null) {
            Logger.w(TAG, "onClickRelevanceBookshelf searchQuery is null");
            searchQuery = new SearchQuery();
        }
        searchQuery.setSearchKey(relevanceKeyword);

        String bookId = bookshelfEntity.getOwnId();
        // Only entities with a non-zero book source, while in a service country, open the online
        // detail page, after the session query is stored under the book id; all others open
        // locally through openLocalBook.
        if (bookshelfEntity.getBookSource() != 0 && CountryManager.getInstance().isInServiceCountry()) {
            // 可跳转详情

            // 保存searchQuery
            SearchUtil.setSearchQuery(bookId, buildSearchQuery());
            BookBriefInfo bookBriefInfo = new BookBriefInfo();
            bookBriefInfo.setBookId(bookId);
            bookBriefInfo.setBookName(bookshelfEntity.getName());
            bookBriefInfo.setCategoryType(bookshelfEntity.getCategoryType());
            bookBriefInfo.setPicture(PictureUtils.parsePicture(bookshelfEntity.getPicture()));
            bookBriefInfo.setTemplate(bookshelfEntity.getTemplate());
            BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
            FromInfoParams fromInfoParams;
            // Makes sure the from-info object exists before the query id is set on it below.
            if (bookOpenParams.getFromInfoParams() == null) {
                fromInfoParams = new FromInfoParams();
                bookOpenParams.setFromInfoParams(fromInfoParams);
            }

            // 传递queryId关联上报数据
            bookOpenParams.getFromInfoParams().setSearchQueryId(getSearchQueryId());
            JumpToTargetDetailUtils.launchToDetailActivity(getView().getContext(), bookOpenParams);
            reportV023Click(bookId, bookshelfEntity.getType(), searchQuery);

            SearchAnalysisEvent searchAnalysisEvent = new SearchAnalysisEvent();
            searchAnalysisEvent.setSearchKey(relevanceKeyword);
            searchAnalysisEvent.setResultCategory(ContentCategory.BOOK);
            searchAnalysisEvent.setResultId(bookId);
            searchAnalysisEvent.setResultName(bookshelfEntity.getName());
            searchAnalysisEvent.setResultType(bookshelfEntity.getCategoryType());
            searchAnalysisEvent.setResultPosition(position);
            searchAnalysisEvent.setSource(SearchPageSource.SEARCH_CONNECT);
            searchAnalysisEvent.setResultPageAudio(false);
            searchAnalysisEvent.setSearchQuery(searchQuery);
            // Action "0" marks the detail-page path; openLocalBook uses "1".
            searchAnalysisEvent.setAction("0");
            SearchReporter.report(searchAnalysisEvent);
            SearchReporter2.report(SearchActionType.CLICK_ASSOCIATIONAL_LOCAL_BOOK, relevanceKeyword,
                    bookshelfEntity.getName(), bookshelfEntity.getOwnId(), "", searchQuery);
        } else {
            // 打开本地书籍阅读场景
            openLocalBook(bookshelfEntity, position);
        }
    }

    /**
     * 联想词中的书籍点击处理
     *
     * @param bookBriefInfo 书籍数据
     * @param position      联想词位置
     */
    @Override
    public void onClickRelevanceBookstore(@NonNull BookBriefInfo bookBriefInfo, int position) {
        Logger.i(TAG, "onClickRelevanceBookstore");
        addHistoryRecord(bookBriefInfo.getBookName());

        BookOpenParams bookOpenParams = new BookOpenParams(bookBriefInfo);
        if (bookOpenParams.getFromInfoParams() == null) {
            bookOpenParams.setFromInfoParams(new FromInfoParams());
        }

        // 上报事件关联
        String queryId = getSearchQueryId();
        // The local queryId comes from getSearchQueryId, so it is never null, and the query
        // updated below is always this session's.
        bookOpenParams.getFromInfoParams().setSearchQueryId(queryId);

        SearchQuery searchQuery = SearchCacheManager.getInstance()
                .updateAndGetSearchQuery(queryId, relevanceKeyword);

        String bookId = bookBriefInfo.getBookId();
        SearchUtil.setSearchQuery(bookId, buildSearchQuery());
        // The detail page is launched before the experiment is set on the query and before any
        // report is sent.
        JumpToTargetDetailUtils.launchToDetailActivity(getView().getContext(), bookOpenParams);

        if (searchQuery != null) {
            searchQuery.setExperiment(bookBriefInfo.getExperiment());
        }
        SearchReporter2.report(SearchActionType.CLICK_ASSOCIATIONAL_BOOK, relevanceKeyword,
                bookBriefInfo.getBookName(), bookId, "", searchQuery);

        SearchAnalysisEvent searchAnalysisEvent = new SearchAnalysisEvent();
        searchAnalysisEvent.setSearchKey(relevanceKeyword);
        searchAnalysisEvent.setResultCategory(ContentCategory.BOOK);
        searchAnalysisEvent.setResultId(bookId);
        searchAnalysisEvent.setResultName(bookBriefInfo.getBookName());
        searchAnalysisEvent.setResultPosition(position);
        searchAnalysisEvent.setSource(SearchPageSource.SEARCH_CONNECT);
        searchAnalysisEvent.setResultPageAudio(false);
        searchAnalysisEvent.setSearchQuery(searchQuery);
        searchAnalysisEvent.setAction("0");
        SearchReporter.report(searchAnalysisEvent);
        reportV023Click(bookBriefInfo.getBookId(), bookBriefInfo.getBookType(), searchQuery);
    }

    /**
     * 搜索联想词中作者点击事件
     *
     * @param author   联想词作者
     * @param position 联想词位置
     */
    @Override
    public void onClickRelevanceAuthor(String author, Integer position) {
        // The query is moved to the author name, while both reports keep relevanceKeyword as their
        // search key.
        SearchQuery searchQuery = SearchCacheManager.getInstance().updateAndGetSearchQuery(queryId, author);
        if (searchQuery != null) {
            searchQuery.setExperiment(SearchContext.getHelper().getExperiment());
        }

        SearchReporter2.report(SearchActionType.CLICK_ASSOCIATIONAL_WORD, relevanceKeyword, author, null, null,
                searchQuery);
        SearchAnalysisEvent searchAnalysisEvent = new SearchAnalysisEvent();
        searchAnalysisEvent.setSearchKey(relevanceKeyword);
        searchAnalysisEvent.setResultCategory(ContentCategory.OTHER);
        searchAnalysisEvent.setResultName(author);
        searchAnalysisEvent.setResultPosition(position);
        searchAnalysisEvent.setSource(SearchPageSource.SEARCH_CONNECT);
        searchAnalysisEvent.setResultPageAudio(false);
        searchAnalysisEvent.setSearchQuery(searchQuery);
        SearchReporter.report(searchAnalysisEvent);
        // The author is then searched as a plain keyword; since the entrance is not USER,
        // searchKey sends only its V022 event.
        searchKey(author, SearchEntrance.AUTHOR);
    }

    @Override
    public void openLocalBook(@NonNull BookshelfEntity bookshelfEntity, int position) {
        // Built from the session's cached query, with the suggestion keyword and the current
        // experiment.
        SearchQuery searchQuery = buildSearchQuery();

        SearchAnalysisEvent searchAnalysisEvent = new SearchAnalysisEvent();
        searchAnalysisEvent.setResultPageAudio(false);
        searchAnalysisEvent.setResultPosition(position);
        searchAnalysisEvent.setResultCategory(ContentCategory.BOOK);
        searchAnalysisEvent.setResultId(bookshelfEntity.getOwnId());
        searchAnalysisEvent.setResultName(bookshelfEntity.getName());
        searchAnalysisEvent.setResultType(bookshelfEntity.getCategoryType());
        searchAnalysisEvent.setSearchKey(relevanceKeyword);
        searchAnalysisEvent.setSource(SearchPageSource.SEARCH_CONNECT);
        searchAnalysisEvent.setSearchQuery(searchQuery);
        searchAnalysisEvent.setAction("1");
        SearchReporter.report(searchAnalysisEvent);
        reportV023Click(bookshelfEntity.getOwnId(), bookshelfEntity.getType(), searchQuery);

        SearchReporter2.report(SearchActionType.CLICK_ASSOCIATIONAL_LOCAL_BOOK, relevanceKeyword,
                bookshelfEntity.getName(), bookshelfEntity.getOwnId(), "", searchQuery);
        // The book opens only after all reports are sent.
        SearchUtil.openLocalBook(getView().getContext(), bookshelfEntity, searchQuery);
    }

    /**
     * Each home load shows history and starts a hot key fetch whose response goes to
     * reloadHotKeys, which then fetches again into showHotKeys.
     */
    @Override
    public void getSearchHomeData() {
        // 获取历史记录数据并刷新ui
        loadSearchHistory();
        // 获取热搜词数据数据并刷新ui
        hotKeysRequest = searchModel.getNetworkHotKeys(this::reloadHotKeys);
    }

    @Override
    public String getSearchQueryId() {
        // Created once per presenter, so every report and cache entry from this screen shares the
        // same id.
        if (queryId == null) {
            queryId = UUID.randomUUID().toString();
        }
        return queryId;
    }

    @Override
    public void onEventMessageReceive(EventMessage msg) {
        // Refresh events advance the recommended word only while nothing is pending; nothing here
        // sets pendingSearch back to null, so once a word is set, later events are ignored.
        if (EVENT_ACTION_RECOMMEND_KEY_REFRESH.equals(msg.getAction()) && pendingSearch == null) {
            loadNextRecommendKey();
        }
    }

    @Override
    public void onBeInfoChanged(String fileName) {
        // Rebuilds the result page for the last searched word, which is still null if no search
        // has run.
        getView().reInitSearchResult(getResultKeyword());
    }

    private String getResultKeyword() {
        return resultKeyword;
    }

    private void reloadHotKeys(List response) {
        // 立即刷新
        hotKeysRequest = null;
        changeHotKeys();
    }

    private void loadNextRecommendKey() {
        // When there is no next word, pendingSearch and the hint stay as they are.
        WordHint wordHint = RecommendKeysManager.getInstance().getNextKey();
        if (wordHint == null) {
            return;
        }

        SearchRequest request = new SearchRequest();
        request.setSearchWord(wordHint.getRecWord());
        request.setDescText(wordHint.getFormatHint());
        request.setFromType(SearchRequest.SearchFromType.RECOMMEND);
        pendingSearch = request;

        updateSearchHint();
    }

    private void showHotKeys(List hotKeys) {
        // The view gets the prepared rows plus the raw list size; hotKeys must not be null here,
        // because its size is read.
        List<TextItem> futureRows = SearchUtil.refreshHotKeys(hotKeys);

        // 刷新ui
        getView().fillHotKeys(futureRows, hotKeys.size());
    }

    private void updateSearchHint() {
        String desc = null;
        // Offline, desc stays null, so the default hint shows even when a word is pending; online
        // with no pending word, desc is empty, with the same result.
        if (NetworkChangeMonitor.isNetworkConn()) {
            desc = pendingSearch != null ? pendingSearch.getDescText() : "";
        }

        String hint;
        if (StringUtils.isBlank(desc)) {
            // 展示默认hint
            boolean isShortcut = AppSignatureChecker.isPhonePadVersion()
                    && (!CountryManager.getInstance().isInServiceCountry() || !NetworkChangeMonitor.isNetworkConn());
            // When isPhonePadVersion is true, the no-network hint is used outside the service
            // country or when offline, e.g. in the service country but offline; every other case
            // gets the normal hint.
            int stringID = isShortcut ? R.string.content_search_hint_no_network : R.string.content_search_hint;
            hint = ResUtils.getString(AppContext2.getContext(), stringID);
        } else {
            hint = desc;
        }

        getView().setSearchHint(hint);
    }

    /**
     * Callers pass whether any suggestion was found: true shows the suggestion page, false the
     * home page.
     */
    private void showSearchPage(boolean networkNotEmpty) {
        if (networkNotEmpty) {
            getView().showViewPage(SearchContract2.View2.PageType.PAGE_RELEVANCE);
        } else {
            getView().showViewPage(SearchContract2.View2.PageType.PAGE_SEARCH_HOME);
        }
    }

    private void reportV023Click(String bookId, String bookType, SearchQuery searchQuery) {
        V023Event v023Event = new V023Event();
        // Source and target type codes are fixed; the model field is set only when
        // isPhonePadVersion holds and bookType equals "2".
        v023Event.setFromType("5");
        v023Event.setToType("3");
        v023Event.setToID(bookId);
        v023Event.setSrc(SearchPageSource.SEARCH_CONNECT.getSource());
        if (AppSignatureChecker.isPhonePadVersion() && StringUtils.isEqual(bookType, "2")) {
            v023Event.setModel("M17");
        }
        // A null query is left out of the event instead of being serialized.
        if (searchQuery != null) {
            v023Event.setSearchQuery(JsonUtil.toJson(searchQuery));
        }
        AnalysisReporter.onReportV023PageClick(v023Event);
    }

    /**
     * 获取接口请求前获取的本地书架数据决定的联想词
     *
     * @param keyword          用户搜索词
     * @param bookshelfEntitys 从本地书架根据搜索词筛选出的本地书籍
     */
    private void handleBookshelfRelevance(String keyword, List<BookshelfEntity> bookshelfEntitys) {
        // Records whether the shelf had matches; it is passed on so the suggestion page still
        // shows when the network stage finds nothing.
        final boolean existBookshelfData = CollectionUtils.isNotEmpty(bookshelfEntitys);
        // The shelf stage is done, so its handle is dropped; if the network stage starts, its
        // handle takes this place.
        relevanceRequest = null;
        // The keyword is stored only when results arrive, so clicks report the word these
        // suggestions were built for, not text typed since.
        relevanceKeyword = keyword;
        getView().fillRelevanceBookshelf(bookshelfEntitys, relevanceKeyword);

        // Without a network connection or outside the service country, the store and author rows
        // are emptied and only the shelf result decides the page.
        final boolean networkAvilable = CountryManager.getInstance().isInServiceCountry()
                && NetworkChangeMonitor.isNetworkConn();
        if (!networkAvilable) {
            getView().fillRelevanceBookstore(Collections.emptyList(), relevanceKeyword);
            getView().fillRelevanceAuthor(Collections.emptyList(), relevanceKeyword);
            showSearchPage(existBookshelfData);
            return;
        }

        // Stage two keeps the shelf list so that store books already on the shelf can be filtered
        // out.
        relevanceRequest = searchModel.searchRelevanceNetwork(keyword,
                (books, authors, exp) -> showRelevanceResults(
                        bookshelfEntitys, existBookshelfData, books, authors, exp));
    }

    /**
     * 获取接口请求结果决定的联想词
     *
     * @param books 书籍
     */
    private void showRelevanceResults(List<BookshelfEntity> bookshelfEntitys,
                                      boolean networkNotEmpty, List<BookBriefInfo> books, List<String> authors, String exp) {
        // The experiment from the response goes into the shared helper that buildSearchQuery,
        // searchKey and the author click read.
        relevanceRequest = null;
        SearchContext.getHelper().setExperiment(exp);

        final List<BookBriefInfo> fillBooks = filterRelevanceBooks(books, bookshelfEntitys);
        getView().fillRelevanceBookstore(fillBooks, relevanceKeyword);

        // Authors fill the slots left after books, out of five, e.g. 3 books with 4 authors keep 2
        // authors, and 5 books keep none.
        final List<String> fillAuthors = limitAuthorList(authors, CollectionUtils.getListSize(fillBooks));
        getView().fillRelevanceAuthor(fillAuthors, relevanceKeyword);

        // The page is chosen from the unfiltered lists, so the suggestion page shows even if
        // filtering left no store books to display.
        boolean resultNotEmpty = CollectionUtils.isNotEmpty(books) || CollectionUtils.isNotEmpty(authors);
        showSearchPage(networkNotEmpty || resultNotEmpty);
    }

    /**
     * Accepts a store book only when no shelf entity's own id equals its book id, checking every
     * shelf entry for each book.
     */
    public static class ExcludeBookshelfFilter implements Predicate2<BookBriefInfo> {
        public final List<BookshelfEntity> bookshelfEntities;

        public ExcludeBookshelfFilter(@NonNull List<BookshelfEntity> bookshelfEntities) {
            this.bookshelfEntities = bookshelfEntities;
        }

        @Override
        public boolean accept(BookBriefInfo book) {
            for (BookshelfEntity bs : bookshelfEntities) {
                if (StringUtils.isEqual(bs.getOwnId(), book.getBookId())) {
                    return false;
                }
            }
            return true;
        }
    }

    private List<String> limitAuthorList(List<String> authorList, int booksSize) {
        // E.g. booksSize 2 with 5 authors gives min(5, 3) = 3 authors; when the list already fits,
        // the same list object is returned.
        if (booksSize < 5) {
            int listSize = CollectionUtils.getListSize(authorList);
            listSize = Math.min(listSize, 5 - booksSize);
            return listSize == CollectionUtils.getListSize(authorList) ? authorList
                    : CollectionUtils.getSubList(authorList, 0, listSize);
        }
        return Collections.emptyList();
    }

    private List<BookBriefInfo> filterRelevanceBooks(List<BookBriefInfo> books,
                                                     List<BookshelfEntity> bookshelfEntitis) {
        // With no shelf entities, the store list is used unfiltered.
        if (CollectionUtils.isNotEmpty(bookshelfEntitis)) {
            books = CollectionUtils.filter(books, new ExcludeBookshelfFilter(bookshelfEntitis));
        }

        // Caps the result at the first five, e.g. seven remaining books keep the first five in
        // order.
        return CollectionUtils.getListSize(books) > 5
                ? CollectionUtils.getSubList(books, 0, 5)
                : books;
    }

    private SearchQuery buildSearchQuery() {
        // A missing cached query is replaced by a new one, which is not put into the cache here.
        SearchQuery searchQuery = SearchCacheManager.getInstance().getSearchQuery(getSearchQueryId());
        if (searchQuery == null) {
            Logger.w(TAG, "getSearchQuery searchQuery is null");
            searchQuery = new SearchQuery();
        }
        // The key set here is the suggestion word, not the word last searched.
        searchQuery.setSearchKey(relevanceKeyword);
        searchQuery.setExperiment(SearchContext.getHelper().getExperiment());
        return searchQuery;
    }
}
