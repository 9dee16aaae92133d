/*
 * Hosts the search screen, with a presenter that loads data and calls back the fill and show
 * methods of this view. A single SearchView holds three sub-views: a pending view with history and
 * hot keys, a relevance view (not created in the wear guard app) and a result view, which can be
 * rebuilt by reInitSearchResult. Static launchers start the activity with a shared 600 ms debounce
 * through lastLaunchTime. Lifecycle calls are forwarded to the sub-views, visible result view
 * only, and the search word and SearchView status are saved and restored across process death. The
 * current SearchView status also selects the page id reported through setCommonParam and
 * getCurrentPageId.
 */
package com.huawei.reader.content.impl.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.impl.search.view.SearchMatchingLayout;
import com.huawei.reader.content.impl.search.view.SearchPendingLayout;
import com.huawei.reader.content.impl.search.view.SearchResultLayout;
import com.huawei.reader.content.impl.search.view.SearchResultView;
import com.huawei.reader.content.search.ISearchService;
import com.huawei.reader.hrwidget.activity.BaseSwipeBackActivity;
import com.huawei.reader.hrwidget.view.SearchView;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.SearchEntrance;
import unnamed.SearchCacheManager;
import unnamed.CastUtils;
import unnamed.ComponentManager;
import unnamed.AppLog2;
import unnamed.CommonParams2;
import unnamed.SearchView2;
import unnamed.NonNullPair;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.NetNoteActivity;
import unnamed.OrderDialogSwitch;
import unnamed.LoginConfigUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.SearchContext;
import unnamed.TextItem;
import unnamed.StringUtils4;
import unnamed.SearchContract2;
import unnamed.SearchHintInfo;
import unnamed.AppSignatureChecker;
import unnamed.NetworkDialogHelper;
import unnamed.SearchContentPresenter;
import com.huawei.hvi.ability.util.ActivityUtils;

/**
 * 搜索子页Activity
 *
 */
public class SearchContentActivity extends BaseSwipeBackActivity implements NetNoteActivity, OrderDialogSwitch,
        SearchContract2.View2 {
    private static final String TAG = "Content_Search_SearchContentActivity";
    private static final String SEARCH_WORD = "search.word";

    private static final String SEARCH_STATUS = "search.status";
    /**
     * Shared by every launcher overload, so a launch through any of them blocks the others for the
     * debounce window.
     */
    public static long lastLaunchTime = 0L;

    /**
     * Created with this activity as its view; the fill and show callbacks below are its outputs.
     */
    public final SearchContract2.Presenter presenter = new SearchContentPresenter(this);

    public SearchView searchView;

    public SearchView2 resultView;

    public SearchPendingLayout searchPendingView;

    public SearchMatchingLayout searchMatchingView;

    /**
     * True only until the first onResume, which passes it to searchView and then clears it.
     */
    public boolean firstResume = true;

    /**
     * Query id read from the presenter in onCreate and used to drop the cached query when
     * SearchView stops a request.
     */
    public String searchQueryId;

    /**
     * 判断当前是否短时间内快速点击
     *
     * @return true 是; false 否
     */
    public static boolean isLaunchTooQuick() {
        // The timestamp is stored only when a launch is allowed. Example: last 10000 ms, now 10500
        // gives true and keeps 10000; now 10601 gives false and stores 10601.
        long time = SystemClock.elapsedRealtime();
        if (time - lastLaunchTime <= 600) {
            return true;
        }
        lastLaunchTime = time;
        return false;
    }

    /**
     * 启动搜索子页Activity
     *
     * @param context 上下文
     * @param from    搜索来源
     */
    public static void launchSubCategoryActivity(Context context, String from) {
        if (null == context) {
            AppLog2.e(TAG, "launchSubCategoryActivity error");
            return;
        }

        if (isLaunchTooQuick()) {
            AppLog2.w(TAG, "launchActivity too quickly!");
            return;
        }

        Intent start = new Intent(context, SearchContentActivity.class);
        // Starts with first_search 0 and a source string, without search_info.
        start.putExtra("first_search", 0);
        start.putExtra("from", from);
        ActivityUtils.safeStartActivity(context, start);
    }

    /**
     * 启动搜索子页Activity
     *
     * @param context    上下文
     * @param searchInfo 检索信息
     */
    public static void launchSubCategoryActivity(Context context, SearchHintInfo searchInfo) {
        launchSubCategoryActivity(context, searchInfo, 0);
    }

    /**
     * 启动搜索子页Activity
     *
     * @param context    上下文
     * @param searchInfo 检索信息
     * @param source     搜索来源（首页书城是否有搜索栏显示）
     */
    public static void launchSubCategoryActivity(Context context, SearchHintInfo searchInfo,
                                                 int source) {
        if (null == context) {
            AppLog2.e(TAG, "launchSubCategoryActivity error");
            return;
        }

        if (isLaunchTooQuick()) {
            AppLog2.w(TAG, "launchActivity too quickly!");
            return;
        }

        Intent start = new Intent(context, SearchContentActivity.class);
        // Passes the hint info and source as extras; initData hands the whole intent to the
        // presenter.
        start.putExtra("search_info", searchInfo);
        start.putExtra("first_search", source);
        ActivityUtils.safeStartActivity(context, start);
    }

    @Override
    public void initData() {
        SafeIntent safeActIntent = new SafeIntent(getIntent());
        // The intent is wrapped in SafeIntent before being read by the presenter.
        presenter.receiveIntentData(safeActIntent);
    }

    @Override
    public void initView() {
        super.initView();
        searchView = findViewById(R.id.search_view);
        searchView.setOnBackCallback(this::onBackCallback);

        if (AppSignatureChecker.isPhonePadVersion()) {
            searchView.startAnimation();
        }

        // The three sub-views are created and attached before listeners are set, since
        // searchPendingView and resultView are used by later callbacks.
        initResultView();

        initPendingView();

        initMatchingView();

        searchView.setStatusChangeListener(this::onStatusChanged);

        searchView.setTextListener(new SearchView.SearchListener() {
            @Override
            public void onSearch(String keyword) {
                presenter.searchKey(keyword, SearchEntrance.USER);
            }

            @Override
            public void onTextChanged(String text) {
                // In the wear guard app typing never asks for relevance; blank text just returns
                // to the search home page.
                if (AppSignatureChecker.isWearGuardApp()) {
                    if (StringUtils4.isBlank(text)) {
                        showViewPage(SearchContract2.View2.PageType.PAGE_SEARCH_HOME);
                    }
                } else {
                    presenter.getRelevance(text);
                }
            }

            @Override
            public void stopReuqest() {
                // Cancels any pending relevance request and removes the cached query under the id
                // taken in onCreate.
                presenter.releaseRelevanceRequest();
                SearchCacheManager.getInstance().removeSearchQuery(searchQueryId);
            }
        });
    }

    /**
     * Chooses the result view: with audio support, the ISearchService view, or a
     * SearchResultLayout if no service is registered; without audio support, a SearchResultView.
     * It starts hidden and replaces the result view in searchView, which reInitSearchResult relies
     * on when rebuilding it.
     */
    private void initResultView() {
        if (LoginConfigUtils.isSupportAudioType()) {
            ISearchService searchService = ComponentManager.getService(ISearchService.class);
            resultView = searchService != null ? searchService.getSearchResultView(getContext(), true) :
                    new SearchResultLayout(getContext());
        } else {
            resultView = new SearchResultView(getContext());
        }

        ViewUtils.setVisibility(resultView.getView(), false);
        searchView.setResultView(resultView.getView());
    }

    private void initPendingView() {
        // Assigned before requesting home data, since the presenter's fillHotKeys and
        // fillSearchHistory callbacks write into this view.
        searchPendingView = new SearchPendingLayout(this);
        // 获取书店搜索页搜索热词
        presenter.getSearchHomeData();
        searchPendingView.setKeywordCallback(this::onKeyItemClick, this::dispatchPositionAction);
        searchView.setSearchHomeView(searchPendingView);
    }

    private void initMatchingView() {
        // In the wear guard app searchMatchingView stays null, which is why every later use of it
        // is null-checked.
        if (AppSignatureChecker.isWearGuardApp()) {
            return;
        }

        searchMatchingView = new SearchMatchingLayout(this, null);
        searchMatchingView.setCallbacks(this::onRelevanceBookshelfClick, this::onLocalBookClick,
                this::onRelevanceBookstoreClick, this::onRelevanceAuthorClick);
        ViewUtils.setVisibility(searchMatchingView, false);
        searchView.setRelevanceView(searchMatchingView);
    }

    private void onKeyItemClick(Pair key) {
        // key.second must be a TextItem, or the cast throws ClassCastException.
        presenter.onClickKeyItem(key, ((TextItem) key.second).getPosition());
    }

    private void dispatchPositionAction(TextItem.TextItemPosition position) {
        // The hot key action requests another set of hot words and the history action clears
        // history; any other position is ignored.
        switch (position) {
            case POSITION_HOTKEY:
                presenter.changeHotKeys();
                break;
            case POSITION_HISTORY:
                presenter.clearHistoryRecord();
                break;
            default:
                break;
        }
    }

    private void onRelevanceBookshelfClick(NonNullPair<BookshelfEntity, Integer> pair) {
        presenter.onClickRelevanceBookshelf(pair.first, pair.second);
    }

    private void onLocalBookClick(NonNullPair<BookshelfEntity, Integer> pair) {
        presenter.openLocalBook(pair.first, pair.second);
    }

    private void onRelevanceBookstoreClick(NonNullPair<BookBriefInfo, Integer> pair) {
        presenter.onClickRelevanceBookstore(pair.first, pair.second);
    }

    private void onRelevanceAuthorClick(NonNullPair<String, Integer> pair) {
        presenter.onClickRelevanceAuthor(pair.first, pair.second);
    }

    private void setCommonParam(SearchView.SearchStatus searchStatus) {
        String fromPageId = getLastPageId();
        // Only the result page uses "30"; every other status uses "5", the same split
        // getCurrentPageId applies.
        switch (searchStatus) {
            case SEARCH_RESULT_PAGE:
                CommonParams2.setCommonParamBundle("30", fromPageId);
                break;
            default:
                CommonParams2.setCommonParamBundle("5", fromPageId);
                break;
        }
    }

    private void onStatusChanged(SearchView.SearchStatus oldStatus, SearchView.SearchStatus newStatus) {
        setCommonParam(newStatus);
    }

    private void onBackCallback(Void v) {
        // The activity closes only when searchView.onBack() returns false; onBackPressed follows
        // the same rule.
        if (!searchView.onBack()) {
            finish();
        }
    }

    @Override
    public void showViewPage(SearchContract2.View2.PageType pageType) {
        switch (pageType) {
            case PAGE_SEARCH_HOME:
                searchView.showSearchHomeView();
                break;
            case PAGE_RESULT:
                searchView.showSearchResultView();
                break;
            case PAGE_RELEVANCE:
                // The relevance page is never shown in the wear guard app, where its view was not
                // created; the request is only logged.
                if (!AppSignatureChecker.isWearGuardApp()) {
                    searchView.showRelevanceView();
                } else {
                    AppLog2.w(TAG, "showViewPage. WearGuardApp do not support PAGE_RELEVANCE");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fillSearchHistory(List<TextItem> data) {
        searchPendingView.fillSearchHistory(data);
    }

    @Override
    public void fillHotKeys(List<TextItem> data, int itemViewType) {
        searchPendingView.fillHotKeys(data, itemViewType);
    }

    @Override
    public void fillSearchResultKey(String keywords) {
        // Hides the keyboard, puts the keyword into the box and drops focus before running the
        // search in the result view.
        searchView.showSoftInput(false);
        searchView.setText(keywords);
        searchView.clearFocus();
        resultView.search(keywords, null);
    }

    @Override
    public void fillRelevanceBookshelf(List<BookshelfEntity> data, String keywords) {
        if (searchMatchingView != null) {
            searchMatchingView.fillBookshelf(data, keywords);
        }
    }

    @Override
    public void fillRelevanceBookstore(List<BookBriefInfo> data, String keywords) {
        if (searchMatchingView != null) {
            searchMatchingView.fillBookstore(data, keywords);
        }
    }

    @Override
    public void fillRelevanceAuthor(List<String> data, String keywords) {
        if (searchMatchingView != null) {
            searchMatchingView.fillAuthor(data, keywords);
        }
    }

    public String getSearchQueryId() {
        return presenter.getSearchQueryId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setBaseColor(R.color.reader_a1_background_color, R.color.reader_status_bar_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_search_activity);
        overridePendingTransition(0, 0);
        // 略过孔洞屏
        CurvedScreenUtils.offsetViewEdge(true, findViewById(R.id.search_view));
        // Captured once here, so stopReuqest removes the query id that was current when the
        // activity was created.
        searchQueryId = this.presenter.getSearchQueryId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetworkDialogHelper.getInstance().dismissDialog();
        SearchContext.getHelper().clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        setSystemBarColor();
        // searchView gets true only on the first resume of this activity instance.
        searchView.onResume(firstResume);
        firstResume = false;
        if (searchMatchingView != null) {
            searchMatchingView.onResume();
        }
        // The result view gets resume and pause callbacks only while it is visible; onPause
        // mirrors this check.
        if (resultView.getView().getVisibility() == android.view.View.VISIBLE) {
            resultView.onPageResumed();
        }
        searchPendingView.onPageResumed();
        // Refreshes the common page parameter from the current status each time the page returns
        // to the foreground.
        setCommonParam(searchView.getSearchViewStatus());
    }

    @Override
    public void onPause() {
        super.onPause();
        searchView.onPause();
        if (searchMatchingView != null) {
            searchMatchingView.onPause();
        }
        if (resultView.getView().getVisibility() == android.view.View.VISIBLE) {
            resultView.onPagePaused();
        }
        searchPendingView.onPagePaused();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppLog2.i(TAG, "onSaveInstanceState");
        String input = searchView.getText();
        // 被系统杀死时保存输入框的搜索词
        if (!TextUtils.isEmpty(input)) {
            outState.putString(SEARCH_WORD, input);
        }
        // 保存当前页面状态
        outState.putSerializable(SEARCH_STATUS, searchView.getSearchViewStatus());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        SearchView.SearchStatus savedStatus = CastUtils.cast(savedInstanceState.getSerializable(SEARCH_STATUS),
                SearchView.SearchStatus.class);
        // A missing or non-status saved value gives null, and then the status is left as it is.
        if (savedStatus != null) {
            searchView.restoreSearchViewStatus(savedStatus);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean getNeedScrollToTop() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        // A null searchView, or any status other than the result page, reports "5".
        if (searchView != null && searchView.getSearchViewStatus() == SearchView.SearchStatus.SEARCH_RESULT_PAGE) {
            return "30";
        }
        return "5";
    }

    @Override
    public void scrollToTop() {
        resultView.scrollToTop();
    }

    @Override
    public void onBackPressed() {
        if (searchView.onBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setSearchHint(String hintWord) {
        if (searchView != null) {
            searchView.setHintText(hintWord);
        }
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
    public void setFirstSearch(int firstSearch) {
        // Only a SearchResultLayout takes this value; the other result view types ignore it.
        if (resultView instanceof SearchResultLayout) {
            ((SearchResultLayout) resultView).setFirstSearch(firstSearch);
        }
    }

    @Override
    public void reInitSearchResult(String queryPhrase) {
        // Rebuilds the result view and keeps its visibility. Example: if the old view was visible,
        // it is hidden, a new view is built (initResultView hides it), then shown and searched
        // with queryPhrase; if the old view was hidden, the new one stays hidden and no search
        // runs.
        if (resultView != null) {
            boolean isResultViewVisibility = resultView.getView().getVisibility() == android.view.View.VISIBLE;
            if (isResultViewVisibility) {
                resultView.getView().setVisibility(android.view.View.GONE);
            }
            initResultView();
            if (isResultViewVisibility) {
                resultView.getView().setVisibility(android.view.View.VISIBLE);
                resultView.search(queryPhrase, null);
            }
        }
    }
}
