/*
 * Runs the search screen, where one SearchView switches among a search page of hot keys and
 * history, a list of suggested books and a result view taken from ISearchService. Taps and typed
 * keywords arrive through SearchActionListener, RelevanceClickHandler and the page adapter
 * callbacks, and they end in doSearch or in presenter calls. The presenter answers through
 * getHotKeysResult and getRelevanceResult, which pick the view state to show. Activity pause and
 * resume and SearchView status changes are passed on to the suggestion adapter and the result
 * view. The typed word and the view status are saved and restored when the activity is recreated.
 */
package com.huawei.reader.content.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.search.adapter.SearchPageAdapter;
import com.huawei.reader.content.search.adapter.SearchRelevanceAdapter;
import com.huawei.reader.content.search.view.SearchPageView;
import com.huawei.reader.content.search.view.SearchView;
import com.huawei.reader.content.ui.base.BaseLifeCircleActivity;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.List;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.BookDetailParams;
import unnamed.BookDetailView;
import unnamed.CastUtils;
import unnamed.ContentDetailCallback;
import unnamed.JumpToTargetDetailUtils;
import com.huawei.reader.common.analysis.operation.v023.V023Utils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.KeywordGroup;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.OptionalValue;
import unnamed.PageLifecycleView;
import com.huawei.reader.content.service.PlayerManager;
import unnamed.SearchClickReporter;
import unnamed.SearchContract;
import unnamed.SearchEventReporter;
import unnamed.SearchEventType;
import com.huawei.reader.content.entity.SearchInfo;
import unnamed.SearchItemType;
import unnamed.SearchPageItem;
import unnamed.SearchPageType;
import unnamed.SearchPresenter;
import com.huawei.reader.content.impl.search.view.SearchResultView;
import unnamed.ServiceLoader;
import unnamed.StringUtils;

public class SearchContentActivity extends BaseLifeCircleActivity implements
        BookDetailView, ContentDetailCallback, SearchContract.View, SearchPageAdapter.Listener,
        SearchView.ViewStatusListener {

    /**
     * Holds the hot-key and history lists; SearchView shows it as its search page.
     */
    public SearchPageView searchPageView;

    public SearchPageAdapter searchPageAdapter;

    public SearchInfo searchInfo;

    /**
     * Set only when the launching SearchInfo has a non-blank hint; when true, initData runs that
     * hint as a search at once.
     */
    public boolean isFromOut;

    /**
     * Stays null when no ISearchService is found, so every use below checks for null first.
     */
    public SearchResultView searchResultView;

    public SearchView searchView;

    public SearchRelevanceAdapter relevanceAdapter;

    /**
     * Assigned only in initData, so the listeners and callbacks that use it depend on initData
     * having run.
     */
    public SearchContract.Presenter presenter;

    /**
     * Opens the detail page for a tapped suggestion, records the book name in history and reports
     * the click with its list position.
     */
    public class RelevanceClickHandler implements SearchRelevanceAdapter.RelevanceItemListener {
        public RelevanceClickHandler() {
        }

        @Override
        public void onRelevanceItemClick(BookBriefInfo bookBriefInfo, int i) {
            if (bookBriefInfo == null) {
                Logger.w("Content_SearchContentActivity", "onRelevanceItemClick error param is null");
                return;
            }
            BookDetailParams bookDetailParams = new BookDetailParams();
            bookDetailParams.setBookBriefInfo(bookBriefInfo);
            bookDetailParams.setFromPush(Boolean.FALSE);
            JumpToTargetDetailUtils.launchToDetailActivity(SearchContentActivity.this, bookDetailParams);
            // The book name, trimmed, is stored as a history keyword, and the page list is
            // refreshed at once so it shows the new entry.
            SearchContentActivity.this.presenter.updateHistoryRecord(StringUtils.trimNonNullStr(bookBriefInfo.getBookName(), ""));
            SearchContentActivity.this.refreshHistoryRecords();
            V023Utils.reportToDetail("5", null, "3", bookBriefInfo.getBookId());
            String text = SearchContentActivity.this.searchView.getText();
            SearchEventReporter.report(SearchEventType.CLICK_ASSOCIATIONAL_BOOK, text, bookBriefInfo.getBookName(), bookBriefInfo.getBookId(), "");
            SearchClickReporter.report(text, SearchItemType.BOOK, bookBriefInfo.getBookId(), bookBriefInfo.getBookName(),
                    bookBriefInfo.getCategoryType(), i, SearchPageType.SEARCH_PAGE);
        }
    }

    public class SearchActionListener implements SearchView.SearchListener {
        public SearchActionListener() {
        }

        @Override
        public void onButtonClicked(SearchView.ButtonType buttonType) {
            // Back first leaves the result or suggestion state for the search page; the activity
            // finishes only when it is already on the search page or the empty page.
            if (SearchView.ButtonType.BUTTON_BACK == buttonType) {
                if (!SearchContentActivity.this.backToSearchPage()) {
                    SearchContentActivity.this.finish();
                }
            }
        }

        @Override
        public void onCancelRelevanceSearch() {
            SearchContentActivity.this.cancelRelevanceSearch();
        }

        @Override
        public void onRelevanceSearch(String str, int i) {
            // The str argument is ignored; suggestions are requested for whatever text the search
            // box now holds.
            SearchContentActivity.this.presenter.getRelevance(SearchContentActivity.this.searchView.getText(), i);
        }

        @Override
        public void onSearchConfirmed(String str) {
            // The search runs before reporting. A blank entry is reported as a search without a
            // key only when a hint exists, because doSearch then searches that hint.
            SearchContentActivity.this.doSearch(str);
            if (StringUtils.isNotBlank(str)) {
                SearchEventReporter.report(SearchEventType.SEARCH, StringUtils.trimNonBlankStr(str, ""));
            } else if (SearchContentActivity.this.searchInfo == null || StringUtils.isBlank(SearchContentActivity.this.searchInfo.getHint())) {
                Logger.i("Content_SearchContentActivity", "do not do search");
            } else {
                SearchEventReporter.report(SearchEventType.CLICK_SEARCH_WITHOUT_KEY, SearchContentActivity.this.searchInfo.getHint());
            }
        }

        @Override
        public boolean onRefreshSearchPage() {
            SearchContentActivity.this.presenter.getHotKeys();
            return true;
        }
    }

    /**
     * Replaces the history section of the page adapter with the presenter's current records; it is
     * called after every history change.
     */
    private void refreshHistoryRecords() {
        this.searchPageAdapter.putValues(this.presenter.getHistoryRecords());
    }

    // Falls back to the hint when no keyword was entered.
    private void doSearch(String str) {
        // For example, a blank str with hint "novel" becomes "novel"; a blank str with no hint
        // stops at the blank check below.
        String str2 = str;
        if (StringUtils.isBlank(str2)) {
            SearchInfo info = this.searchInfo;
            if (info != null && StringUtils.isNotBlank(info.getHint())) {
                str2 = this.searchInfo.getHint();
            }
        }
        if (StringUtils.isBlank(str2)) {
            Logger.w("Content_SearchContentActivity", "keyword is blank");
            return;
        }
        String trimNonNullStr = StringUtils.trimNonNullStr(str2, "");
        SearchResultView resultView = this.searchResultView;
        if (resultView != null) {
            // The earlier search is cancelled before the new one starts, and the result view is
            // skipped entirely when it is null.
            resultView.cancelSearch();
            this.searchResultView.search(trimNonNullStr);
        }
        this.presenter.updateHistoryRecord(trimNonNullStr);
        refreshHistoryRecords();
        this.searchView.setText(trimNonNullStr);
        this.searchView.clearFocus();
        this.searchView.showSearchResultView();
        // Requests suggestions with what-code 103, the same value for which getRelevanceResult
        // only logs and does not change the view.
        this.presenter.getRelevance(trimNonNullStr, 103);
    }

    /**
     * Starts this activity with searchInfo under "search_info", the key initData reads; a null
     * searchInfo is allowed because initData checks for null.
     */
    public static void launchSubCategoryActivity(Context context, SearchInfo searchInfo) {
        if (context == null) {
            Logger.e("Content_SearchContentActivity", "launchSubCategoryActivity error");
            return;
        }
        Intent intent = new Intent(context, SearchContentActivity.class);
        intent.putExtra("search_info", searchInfo);
        ActivityUtils.safeStartActivity(context, intent);
    }

    // Returns true if the view went back to the search page.
    private boolean backToSearchPage() {
        // Any status other than the search page or empty page, such as results or suggestions, is
        // reset: the text is cleared, the running search is cancelled and the search page is
        // shown.
        if (!(this.searchView.getSearchViewStatus() == SearchView.ViewStatus.SEARCH_PAGE || this.searchView.getSearchViewStatus() == SearchView.ViewStatus.SEARCH_EMPTY_PAGE)) {
            this.searchView.setText("");
            SearchResultView resultView = this.searchResultView;
            if (resultView != null) {
                resultView.cancelSearch();
            }
            this.searchView.showSearchPageView();
            return true;
        }
        return false;
    }

    /**
     * Passes activity visibility to the result view as page resume or pause; it does nothing when
     * there is no result view.
     */
    private void notifyResultPageVisible(boolean z) {
        PageLifecycleView pageView = this.searchResultView;
        if (pageView != null) {
            if (z) {
                pageView.onPageResumed();
            } else {
                pageView.onPagePaused();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the exit transition; onCreate does the same for
        // the enter transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean enableShowNetNote() {
        return true;
    }

    @Override
    public boolean enableShowOrderDialog() {
        return true;
    }

    @Override
    public void getHotKeysResult(KeywordGroup keywordGroup, int i) {
        // Code 10001 shows the empty view with that code and leaves the adapter unchanged.
        if (10001 == i) {
            this.searchView.showEmptyView(i);
            return;
        }
        this.searchPageAdapter.putValues(keywordGroup);
        // History is put back after the keywords so both sections are filled.
        refreshHistoryRecords();
        // The view switches only when it is already on the search page or empty page, so a result
        // or suggestion screen is not interrupted.
        if (this.searchView.getSearchViewStatus() == SearchView.ViewStatus.SEARCH_PAGE || this.searchView.getSearchViewStatus() == SearchView.ViewStatus.SEARCH_EMPTY_PAGE) {
            this.searchView.showSearchPageView();
        }
    }

    @Override
    public void getRelevanceResult(List<BookBriefInfo> list, int i, int i2) {
        Logger.i("Content_SearchContentActivity", "getRelevanceResult resultCode" + i + " what " + i2);
        if (103 == i2) {
            Logger.i("Content_SearchContentActivity", "getRelevanceResult background");
        } else if (10000 == i && ListUtils.isNotEmpty(list)) {
            this.relevanceAdapter.setRelevanceBooks(this.searchView.getText(), list);
            this.searchView.showRelevanceView();
        } else {
            this.searchView.showSearchPageView();
        }
    }

    @Override
    public void initData() {
        // Reads the SearchInfo that launchSubCategoryActivity stored; this relies on searchView
        // already being set by initView.
        this.searchInfo = CastUtils.cast(new SafeIntent(getIntent()).getSerializableExtra("search_info"), SearchInfo.class);
        SearchInfo info = this.searchInfo;
        // The hint and isFromOut are taken only when the hint is non-blank, so a blank hint leaves
        // isFromOut false.
        if (info != null && StringUtils.isNotBlank(info.getHint())) {
            this.searchView.setHint(StringUtils.trimNonNullStr(this.searchInfo.getHint(), ""));
            this.isFromOut = this.searchInfo.isFromOut();
        }
        this.presenter = new SearchPresenter(this);
        // Hot keys are requested as soon as the presenter exists; the answer arrives in
        // getHotKeysResult.
        this.presenter.getHotKeys();
        if (this.isFromOut) {
            SearchInfo info2 = this.searchInfo;
            if (info2 != null && StringUtils.isNotBlank(info2.getHint())) {
                doSearch(StringUtils.trimNonNullStr(this.searchInfo.getHint(), ""));
                // After an external launch the hint has already been searched and put in the box
                // as text, so it is cleared as a hint.
                this.searchView.setHint("");
            }
        }
    }

    @Override
    public boolean isNeedScrollToTop() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        this.searchView = findViewById(R.id.search_view);
        this.searchView.setSearchActionListener(new SearchActionListener());
        this.relevanceAdapter = new SearchRelevanceAdapter(new RelevanceClickHandler());
        this.searchView.setRelevanceAdapter(this.relevanceAdapter);
        this.searchView.setViewStatusChange(this);
        // Scrolling the suggestion list tells the adapter that item positions changed.
        this.searchView.getRelevanceView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                SearchContentActivity.this.relevanceAdapter.handlePositionChange();
            }
        });
        this.searchPageView = new SearchPageView(this);
        this.searchPageAdapter = new SearchPageAdapter(this);
        this.searchPageView.addAdapter(this.searchPageAdapter);
        this.searchView.setSearchPageView(this.searchPageView);
        // The result view is created with this activity as its context; if the service or its view
        // is missing, searchResultView stays null or unattached.
        ISearchService iSearchService = ServiceLoader.getService(ISearchService.class);
        if (iSearchService != null) {
            this.searchResultView = iSearchService.getSearchResultView(getContext(), this, true);
        }
        SearchResultView resultView = this.searchResultView;
        if (resultView != null && resultView.getViewInstance() != null) {
            // Value 4 is View.INVISIBLE; the result view stays hidden until the SearchView shows
            // the result state.
            this.searchResultView.getViewInstance().setVisibility(4);
            this.searchView.setResultView(this.searchResultView.getViewInstance());
        }
    }

    @Override
    public void onActionClick(int i) {
        Logger.i("Content_SearchContentActivity", "onActionClick " + i);
        // Action 1 reloads hot keys and uses the value getHotKeys returns right away when one is
        // present; action 2 clears history; any other value is only logged.
        if (1 == i) {
            OptionalValue<KeywordGroup> hotKeys = this.presenter.getHotKeys();
            if (hotKeys.isPresent()) {
                this.searchPageAdapter.putValues(hotKeys.get());
            }
        } else if (2 == i) {
            this.presenter.clearHistoryRecord();
            refreshHistoryRecords();
        } else {
            Logger.e("Content_SearchContentActivity", "onActionClick error type = " + i);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Base colors are set before super.onCreate; the result fragment leaves its own background
        // unset when this activity is on top.
        setBaseColor(R.color.reader_a1_background_color, R.color.reader_status_bar_color);
        super.onCreate(bundle);
        setContentView(R.layout.content_search_activity);
        overridePendingTransition(0, 0);
        CurvedScreenUtils.offsetViewEdge(true, findViewById(R.id.search_view));
        setSwipeBackEnable(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().cancelDialog();
    }

    @Override
    public void onItemClick(SearchPageItem pageItem, int i) {
        Logger.i("Content_SearchContentActivity", "onItemClick " + i);
        if (pageItem == null) {
            Logger.e("Content_SearchContentActivity", "onItemClick error pageData is null");
            return;
        }
        doSearch(pageItem.getTitle());
        // Type 2 is reported as a history click; every other type is reported as a hot-search
        // click, with the title as both keyword and item name.
        if (i == 2) {
            SearchEventReporter.report(SearchEventType.CLICK_SEARCH_HISTORY, pageItem.getTitle());
        } else {
            SearchEventReporter.report(SearchEventType.CLICK_HOT_SEARCH, pageItem.getTitle(), pageItem.getTitle(), "", "");
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN; the key is consumed only when
        // backToSearchPage changed the view, and otherwise the default handling runs.
        if (i != 4 || keyEvent.getAction() != 0 || !backToSearchPage()) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.searchView.onPause();
        // The suggestion adapter is told it is hidden only while suggestions are on screen;
        // onResume mirrors this.
        if (this.searchView.getSearchViewStatus() == SearchView.ViewStatus.RELEVANCE_PAGE) {
            this.relevanceAdapter.handleInvisible();
        }
        notifyResultPageVisible(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Both keys match onSaveInstanceState; "search.word" may be absent because it is saved
        // only when non-empty, so string can be null.
        SearchView.ViewStatus viewStatus = CastUtils.cast(bundle.getSerializable("search.status"), SearchView.ViewStatus.class);
        String string = bundle.getString("search.word");
        this.searchView.setText(string);
        if (viewStatus == SearchView.ViewStatus.SEARCH_RESULT_PAGE) {
            // A restored result page runs the search again; with a null word, doSearch falls back
            // to the hint or returns without searching.
            doSearch(string);
        } else if (viewStatus == SearchView.ViewStatus.RELEVANCE_PAGE) {
            // Suggestions are fetched again with what-code 102, which getRelevanceResult treats
            // like any non-103 code.
            this.presenter.getRelevance(this.searchView.getText(), 102);
        } else {
            Logger.i("Content_SearchContentActivity", "onRestoreInstanceState other status");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.searchView.onResume();
        notifyResultPageVisible(true);
        if (this.searchView.getSearchViewStatus() == SearchView.ViewStatus.RELEVANCE_PAGE) {
            this.relevanceAdapter.handleVisible();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Logger.i("Content_SearchContentActivity", "onSaveInstanceState");
        String text = this.searchView.getText();
        if (!TextUtils.isEmpty(text)) {
            bundle.putString("search.word", text);
        }
        bundle.putSerializable("search.status", this.searchView.getSearchViewStatus());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewStatusChanged(SearchView.ViewStatus viewStatus, SearchView.ViewStatus viewStatus2) {
        // If the second status is the suggestion page, the list is told it is hidden; if the first
        // one is, it is told it is shown; the result view is paused or resumed the same way. Only
        // the first matching branch runs for each change.
        if (viewStatus2 == SearchView.ViewStatus.RELEVANCE_PAGE) {
            this.relevanceAdapter.handleInvisible();
        } else if (viewStatus == SearchView.ViewStatus.RELEVANCE_PAGE) {
            this.relevanceAdapter.handleVisible();
        } else if (viewStatus2 == SearchView.ViewStatus.SEARCH_RESULT_PAGE && this.searchResultView != null) {
            this.searchResultView.onPagePaused();
        } else if (viewStatus == SearchView.ViewStatus.SEARCH_RESULT_PAGE && this.searchResultView != null) {
            this.searchResultView.onPageResumed();
        } else {
            Logger.i("Content_SearchContentActivity", "onViewStatusChanged other status");
        }
    }

    @Override
    public void scrollToTop() {
        // Delegates to the result view's own scroll and does nothing when there is none.
        SearchResultView resultView = this.searchResultView;
        if (resultView != null) {
            resultView.searchScrollToTop();
        }
    }

    private void cancelRelevanceSearch() {
        this.presenter.cancelGetRelevance();
    }
}
