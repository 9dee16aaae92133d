/*
 * Drives a book-list search screen. Typing into the input box switches the lower list between the
 * saved search history and keyword suggestions. Submitting a keyword resets paging state and
 * requests result pages from SearchBookManager through loadNext. Its callbacks are posted to the
 * main-thread handler and dropped unless the keyword and the expected page still match, so stale
 * replies never mix into the current list. Results are de-duplicated by book id into
 * mSearchResults, which SearchResultAdapter renders, and scrolling to the list footer requests the
 * next page. Clicking a result records its position so onActivityResult can patch that item's
 * favourite and like counts in place.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.general.RoundRectDrawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import unnamed.BitmapUtil;
import unnamed.BookListItem;
import unnamed.BookListNavigator;
import unnamed.PageResult;
import unnamed.SearchBookManager;
import unnamed.TaskConfig;

/**
 * 搜索书单界面
 */

public class ActivityBookListChannelSearch extends ActivityBase {

    /**
     * Number of items requested per page, passed to every searchBookList call.
     */
    public static final int PAGE_SIZE = 20;
    
    /**
     * UI states passed to switchUiState; STATE_SUGGESTIONS and STATE_HISTORY touch only some
     * views, so the views they skip keep whatever visibility the previous state gave them.
     */
    public static final int STATE_RESULTS = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_RESULTS_TITLED = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_SUGGESTIONS = 4;
    public static final int STATE_HISTORY = 5;

    /**
     * Keyword of the current search; both search callbacks compare their returned keyword against
     * it to drop replies that belong to an older search.
     */
    public String mKeyword = "";
    /**
     * Main-looper handler created in onCreate; network callbacks post through it so that view and
     * list changes run on the UI thread.
     */
    public Handler mHandler = null;

    /**
     * Footer row of the result list, holding the loading animation, the load-more prompt and the
     * reconnection layout.
     */
    public View mLoadingPromptView = null;
    public EditText mInputEditText = null;
    public AnimationDrawable mLoadingAnimation = null;
    public View mClearInputView;
    public View mErrorView;
    public View mEmptyView;
    public View mSearchTitleView;
    public View mRetryView;
    public LinearLayout mReConnectionLayout;
    public ListView mResultListView;
    public View mResultRootView;
    /**
     * Results accumulated across pages for the current keyword; init clears it when a new search
     * starts.
     */
    public ArrayList<BookListItem> mSearchResults = new ArrayList<BookListItem>();
    /**
     * Ids already added to mSearchResults, so a book returned on two pages appears only once.
     */
    public HashSet<String> mSeenBookIds = new HashSet<String>();
    /**
     * Last page loaded successfully; 0 means nothing is loaded yet, and the next request always
     * asks for mCurrentPage + 1.
     */
    public int mCurrentPage = 0;
    /**
     * Together with mLoading this gates the scroll listener, so only one page request is pending
     * at a time and none is sent after the last page.
     */
    public boolean mHasMoreResults = true;
    public boolean mLoading = false;
    /**
     * Replaced with a fresh instance in onCreate before it is attached to the list.
     */
    public BaseAdapter mAdapter = new SearchResultAdapter();
    public int mChannelId = 0;
    public ListView mSuggestListView;
    public TextView mClearHistoryHintView;
    public final SearchHistoryAdapter mSearchHistoryAdapter = new SearchHistoryAdapter();
    public SearchSuggestKeyAdapter mSearchSuggestAdapter;
    /**
     * Reassigned from SearchBookManager after each clear or removal, so the history adapter reads
     * the refreshed list.
     */
    public LinkedList<String> mSearchHistory = new LinkedList<String>();
    /**
     * Set when a result row is clicked and read back in onActivityResult to find the item to
     * update.
     */
    public int mClickedPosition; // 点击的item的位置
    /**
     * Source label sent with the search event; startSearchOnline(String) resets it to this
     * default, and the suggestion-list click handler overrides it before searching.
     */
    public String mSearchSource = "sousuoci";

    /** {@inheritDoc} */
    @Override
    public void assembleToolbar() {
        mToolbar.setTitle(R.string.book_list_channel_search_title);
    }

    /** {@inheritDoc} */
    @Override
    public void finish() {
        super.finish();
        // Both animation arguments are 0 and the call runs after super.finish.
        Util.overridePendingTransition(this, 0, 0);
    }
    
    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Only request code 4353 is handled; its extras carry updated counts for the clicked book
        // list.
        case 4353:
            if (data != null) {
                // -1 serves as both the default and the "no value" marker, so an absent extra
                // leaves the item's current count unchanged.
                int collectCount = -1;
                int hitCount = -1;
                try {
                    collectCount = data.getIntExtra("collect", -1);
                    hitCount = data.getIntExtra("doLike", -1);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                // Bounds check on the stored position; with 3 results and mClickedPosition 5 the
                // update is skipped.
                if (mSearchResults != null && mSearchResults.size() > mClickedPosition) {
                    BookListItem bookListItem = mSearchResults.get(mClickedPosition);
                    if (bookListItem != null && mAdapter != null) {
                        if (collectCount != -1) {
                            bookListItem.favNum = collectCount;
                        }
                        if (hitCount != -1) {
                            bookListItem.like = hitCount;
                        }
                        // Redraws the rows so the patched counts appear, because getView reads
                        // favNum and like on every bind.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // Back and toolbar navigation both simply finish the activity.
        backToRankChannel();
    }
    
    /** {@inheritDoc} */
    @Override
    public void onNavigationClick(View v) {
        backToRankChannel();
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any search or suggestion callback posts to it.
        mHandler = new Handler(Looper.getMainLooper());
        mAdapter = new SearchResultAdapter();
        mSearchSuggestAdapter = new SearchSuggestKeyAdapter(this);
        setContentView(R.layout.book_list_channel_search_view);
        try {
            // Sets the background of the decor view's first child; any failure is swallowed so it
            // cannot stop initViews.
            ViewGroup viewGroup = ((ViewGroup) getWindow().getDecorView());
            viewGroup.getChildAt(0).setBackgroundResource(R.drawable.drawable_common_window_background);
        } catch (Throwable e) {
            
        }
        // Runs after setContentView because it looks up views by id.
        initViews();
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sets the visibility of the result root, error, title, result list, suggestion and empty
     * views for each state. STATE_RESULTS also hides the keyboard. STATE_SUGGESTIONS only hides
     * the result root and shows suggestions. STATE_HISTORY shows the result root and hides the
     * suggestion list only when results already exist; otherwise it leaves that list as it was.
     */
    private void switchUiState(int state) {
        switch (state) {
        case STATE_RESULTS:
            UiUtil.hideVirtualKeyboard(ActivityBookListChannelSearch.this, mInputEditText);
            // 显示结果列表
            mResultRootView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mSearchTitleView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.VISIBLE);
            mSuggestListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case STATE_RESULTS_TITLED:
            // 显示有标题的结果列表
            mResultRootView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mSearchTitleView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.VISIBLE);
            mSuggestListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case STATE_SUGGESTIONS:
            // 显示搜索联想列表
            mResultRootView.setVisibility(View.GONE);
            mSuggestListView.setVisibility(View.VISIBLE);
            break;
        case STATE_HISTORY:
            mResultRootView.setVisibility(View.VISIBLE);
            if (mSearchResults != null && mSearchResults.size() > 0) {
                // 已有搜索结果时隐藏历史列表
                mSuggestListView.setVisibility(View.GONE);
            }
            break;
        case STATE_ERROR:
            // 显示错误
            mResultRootView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.VISIBLE);
            mSearchTitleView.setVisibility(View.GONE);
            mResultListView.setVisibility(View.GONE);
            mSuggestListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            break;
        case STATE_EMPTY:
            // 显示空
            mResultRootView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            mSearchTitleView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            mResultListView.setVisibility(View.GONE);
            mSuggestListView.setVisibility(View.GONE);
            break;
        }
    }

    private void backToRankChannel() {
        finish();
    }

    /**
     * Requests page mCurrentPage + 1 for mKeyword and mChannelId. Both callbacks move to the main
     * thread and drop the reply if the keyword changed or the page no longer equals mCurrentPage +
     * 1. For example, once page 2 has arrived, a late second reply for page 2 sees an expected
     * page of 3 and is ignored. mLoading is cleared only by a reply that passes both checks.
     */
    private void loadNext() {
        mLoading = true;

        // Computed once, so the request carries the page number as of this call.
        final int page = mCurrentPage + 1;
        SearchBookManager.getInstance().searchBookList(mKeyword, mChannelId, page, PAGE_SIZE, new SearchBookManager.SearchCallback() {
            @Override
            public void onSearchError(String keywordCallback, int pageCallback) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (!mKeyword.equals(keywordCallback)) {
                            // 如果关键字变了，则丢弃这次返回
                            return;
                        }

                        if (pageCallback != mCurrentPage + 1) {
                            // 如果分页错乱了，也要丢弃这次返回
                            return;
                        }

                        mLoading = false;
                        
                        showReconnection();
                        
                        // An error on the first page means nothing is on screen, so the full error
                        // view replaces the list; errors on later pages keep the loaded results
                        // and offer reconnection in the footer.
                        if (mCurrentPage == 0) {
                            // 第一页也加载失败，则全部加载失败
                            switchUiState(STATE_ERROR);
                        }
                    }
                });
            }

            @Override
            public void onSearchSuccess(String keywordCallback, int pageCallback, PageResult<BookListItem[]> results) {
                mHandler.post(new Runnable() {
                    public void run() {
                        if (!mKeyword.equals(keywordCallback)) {
                            // 如果关键字变了，则丢弃这次返回
                            return;
                        }
                        
                        if (pageCallback != mCurrentPage + 1) {
                            // 如果分页错乱了，也要丢弃这次返回
                            return;
                        }

                        mLoading = false;

                        mLoadingAnimation.stop();

                        // A null or empty page on the first request shows the title with a count
                        // of 0 and the empty view; on a later page the footer switches to
                        // reconnection.
                        if (results == null || results.data.length == 0) {
                            if (mCurrentPage == 0) {
                                final TextView resultCountText = (TextView) mSearchTitleView.findViewById(R.id.common_right_content_tv);
                                resultCountText.setText(String.format(getString(R.string.booklist_search_title_count), 0));
                                switchUiState(STATE_EMPTY);
                            } else {
                                showReconnection();
                            }
                            return;
                        }

                        // 正常返回
                        final TextView resultCountText = (TextView) mSearchTitleView.findViewById(R.id.common_right_content_tv);
                        // The title shows the server's total count, not the number of items loaded
                        // so far.
                        resultCountText.setText(String.format(getString(R.string.booklist_search_title_count), results.totalCount));
                        
                        switchUiState(STATE_RESULTS_TITLED);

                        // The page index is taken from the response rather than from the page that
                        // was requested.
                        mCurrentPage = results.pageIndex;
                        // More pages are expected while the returned pageIndex is below the
                        // returned pageSize; pageIndex 2 with pageSize 5 keeps loading, while
                        // pageIndex 5 with pageSize 5 stops.
                        mHasMoreResults = results.pageIndex < results.pageSize; // 根据返回的分页信息，判断是否还有下一页
                        // Skips ids already in mSeenBookIds, so overlapping pages add each book
                        // once, in the order first seen.
                        for (BookListItem r : results.data) {
                            if (!mSeenBookIds.contains(r.id)) {
                                mSeenBookIds.add(r.id);
                                mSearchResults.add(r);
                            }
                        }
                        // After the last page the footer is hidden, and the scroll listener also
                        // stops requesting because mHasMoreResults is false.
                        if (!mHasMoreResults) {
                            mLoadingPromptView.setVisibility(View.GONE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }
    
    // 加载失败时停止加载动画并显示重新连接
    private void showReconnection() {
        // Always posted to the handler, so even when called from a runnable already on the main
        // thread it runs after that runnable ends.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadingAnimation.stop();
                mLoadingPromptView.findViewById(R.id.loadMore).setVisibility(View.GONE);
                mReConnectionLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Reverses showReconnection: restarts the animation, shows the load-more prompt and hides
     * reconnection, which lets the scroll trigger fire again since it requires the reconnection
     * layout to be gone.
     */
    private void showLoading() {
        mLoadingAnimation.start();
        mLoadingPromptView.findViewById(R.id.loadMore).setVisibility(View.VISIBLE);
        mReConnectionLayout.setVisibility(View.GONE);
    }

    /**
     * Resets paging and de-duplication state for a fresh search; mKeyword is left for
     * startSearchOnline to set right after.
     */
    private void init() {
        mSearchResults.clear();
        mSeenBookIds.clear();
        mCurrentPage = 0;
        mHasMoreResults = true;
        mLoading = false;
    }

    /**
     * Used by both the scroll trigger and the reconnection tap, so the footer shows loading before
     * the request goes out.
     */
    private void loadMore() {
        showLoading();
        loadNext();
    }
    
    /**
     * Wires every view, listener and adapter; the footer is inflated with a null parent because
     * addFooterView attaches it later.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        mClearInputView = findViewById(R.id.book_list__search_book_result_view__clear_view);
        mClearInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputEditText.setText("");
            }
        });
        // The loading animation is the background drawable of the footer's image view, so it is
        // started and stopped through mLoadingAnimation.
        mLoadingPromptView = LayoutInflater.from(this).inflate(R.layout.online_loading_prompt_view, null);
        final View loadingImage = mLoadingPromptView.findViewById(R.id.online_loading_prompt_view__image);
        mLoadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        mReConnectionLayout = (LinearLayout) mLoadingPromptView.findViewById(R.id.reConnection);
        mReConnectionLayout.setOnClickListener(mReConnectionClickListener);
        mInputEditText = (EditText) findViewById(R.id.book_list__search_book_result_view__input_view);
        mInputEditText.addTextChangedListener(mInputWatcher);
        // The IME search action and the search button both start a search from the current text,
        // with the default source label and channel 0.
        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearchOnline(mInputEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.book_list__search_book_result_view__search_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchOnline(mInputEditText.getText().toString());
            }
        });
        mSearchTitleView = findViewById(R.id.book_list__search_book_result_view__search_title);
        TextView searchTitleView = (TextView) mSearchTitleView.findViewById(R.id.common_left_title_tv);
        searchTitleView.setText(R.string.book_list__search_book__result_title);
        mResultRootView = findViewById(R.id.book_list__search_book_result_view__result_root);
        mResultListView = (ListView) findViewById(R.id.book_list__search_book_result_view__list);
        // mScrollListener, which drives paging, is handed to APP.setPauseOnScrollListener together
        // with the list rather than set on it directly.
        APP.setPauseOnScrollListener(mResultListView, mScrollListener);
        // The footer is added before setAdapter, an order older Android versions require.
        mResultListView.addFooterView(mLoadingPromptView);
        mResultListView.setAdapter(mAdapter);
        mResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 条目点击由条目自身的监听处理
                if (position >= mResultListView.getAdapter().getCount()) {
                    return;
                }
            }
        });

        // 搜索历史或者建议列表
        mSearchHistory = SearchBookManager.getInstance().getSearchHistory();
        // The suggestion list shows history at first; the text watcher swaps its adapter to
        // suggestions once text is entered.
        mSuggestListView = (ListView) findViewById(R.id.book_list__search_book_result_view__suggest_list);
        mSuggestListView.setAdapter(mSearchHistoryAdapter);
        mSuggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // History rows carry their keyword as the view tag; rows with an empty tag are
                // ignored.
                String keyword = (String) view.getTag();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                int channelId = 0;
                mSearchSource = "lishici";
                // When the suggestion adapter is active and the clicked item is a TaskConfig, its
                // priority becomes the channel id and the source label changes; otherwise channel
                // 0 is used with the history source label.
                if ( mSuggestListView.getAdapter() == mSearchSuggestAdapter) {
                    Object suggest = mSearchSuggestAdapter.getItem(position);
                    if (suggest instanceof TaskConfig) {
                        mSearchSource = "houxuanci";
                        TaskConfig option = (TaskConfig) suggest;
                        channelId = option.priority;
                    }
                }
                mInputEditText.setText(keyword);
                // Moves the caret to the end of the text; any exception from setSelection is
                // ignored.
                try {
                    mInputEditText.setSelection(keyword.length());
                } catch (Exception e) {
                }
                // Calls the two-argument overload so the source label set above is kept; the
                // one-argument overload would reset it.
                startSearchOnline((String) view.getTag(), channelId);
            }
        });
        mClearHistoryHintView = (TextView) findViewById(R.id.searching_view__clear_history_view);
        // Framed round-rect drawables for the normal and pressed states, combined into one state
        // drawable for the clear-history button.
        RoundRectDrawable unPressDrawable = new RoundRectDrawable(0);
        unPressDrawable.setHasFrame(true);
        unPressDrawable.setFrameColor(getResources().getColor(R.color.color_common_text_accent));
        RoundRectDrawable pressedDrawable = new RoundRectDrawable(0);
        pressedDrawable.setHasFrame(true);
        pressedDrawable.setFrameColor(getResources().getColor(R.color.color_common_text_accent_pressed));
        mClearHistoryHintView.setBackgroundDrawable(UiUtil.getPressedStatesDrawable(unPressDrawable, pressedDrawable));
        mClearHistoryHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, the history is re-read and the button is hidden if the list is
                // empty; the clear event is logged only in that branch.
                SearchBookManager.getInstance().clearSearchHistory();
                mSearchHistory =  SearchBookManager.getInstance().getSearchHistory();
                mSearchHistoryAdapter.notifyDataSetChanged();
                if (mSearchHistory.size() > 0) {
                   mClearHistoryHintView.setVisibility(View.VISIBLE);
                } else {
                   mClearHistoryHintView.setVisibility(View.GONE);
                   BEvent.event("bklist_historyClear");
                }
            }
        });
        // The clear-history button starts visible only when saved history exists.
        if (mSearchHistory.size() > 0) {
            mClearHistoryHintView.setVisibility(View.VISIBLE);
        } else {
            mClearHistoryHintView.setVisibility(View.GONE);
        }

        mErrorView = findViewById(R.id.book_list__search_book_result_view__error);
        mRetryView = mErrorView.findViewById(R.id.online_general_error_view__refresh);
        // Retry repeats the last keyword and channel through startSearchOnline, so state is reset
        // and page 1 is requested again.
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearchOnline(mKeyword, mChannelId);
            }
        });
        mEmptyView = findViewById(R.id.book_list__search_book_result_view__empty);
    }

    /**
     * Entry point for typed searches: resets the source label and uses channel 0.
     */
    private void startSearchOnline(String keyword) {
        mSearchSource = "sousuoci";
        startSearchOnline(keyword, 0);
    }

    /**
     * Null or whitespace-only keywords show a toast and abort; for example "  " trims to empty.
     */
    private void startSearchOnline(String keyword, int channelId) {
        if (keyword == null) {
            APP.showToast(getString(R.string.book_list_general__input_null));
            return;
        }

        // 去除前后空格
        keyword = keyword.trim();
        
        if (TextUtils.isEmpty(keyword)) {
            APP.showToast(getString(R.string.book_list_general__input_null));
            return;
        }

        // init must run before mKeyword is set and before loadNext, so the first request asks for
        // page 1 against empty lists.
        init();
        mKeyword = keyword;
        mChannelId = channelId;
        // Shows the footer again in case an earlier search hid it after its last page.
        mLoadingPromptView.setVisibility(View.VISIBLE);
        switchUiState(STATE_RESULTS);
        // Notifies the adapter at once so old rows disappear before the first page arrives.
        mAdapter.notifyDataSetChanged();
        showLoading();
        loadNext();
        // History is saved and the event logged after the request is sent; the event carries the
        // source label and the trimmed keyword.
        SearchBookManager.getInstance().addSearchHistory(keyword);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("src", mSearchSource);
        maps.put("word", keyword);
        BEvent.event("bklist_searchSrc", maps);
    }

    /**
     * Loads the next page when the last row, which is the footer, becomes visible.
     */
    public AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last visible row is the last row, e.g. firstVisibleItem 15 plus
                // visibleItemCount 5 equals totalItemCount 20.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (totalItemCount > 0) {
                        if (mHasMoreResults) {
                            // Skips while a request is pending or while reconnection is shown, so
                            // a failed page waits for a tap instead of retrying on every scroll.
                            if (!mLoading && mReConnectionLayout.getVisibility() == View.GONE) {
                                try {
                                    // Scrolls to the last visible row before loading; any
                                    // exception from setSelection is ignored.
                                    mResultListView.setSelection(mResultListView.getLastVisiblePosition());
                                } catch (Exception e) {
                                }
                                loadMore();
                            }
                        }
                    }
                }
        }
    };

    public View.OnClickListener mReConnectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a tap on the reconnection layout reloads.
            if (v == mReConnectionLayout) {
                loadMore();
            }
        }
    };
    
    public TextWatcher mInputWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Returns early until initViews has assigned the clear button.
            if (mClearInputView == null) {
                return;
            }
            // Old suggestions are dropped on every text change before the list is refilled.
            if (mSearchSuggestAdapter != null) {
                mSearchSuggestAdapter.clearSuggestInfo();
            }
            // Empty input restores the history adapter and state; the clear-history button is
            // shown only if the suggestion list is actually on screen.
            if (s.length() == 0) {
                mSuggestListView.setAdapter(mSearchHistoryAdapter);
                mSearchHistoryAdapter.notifyDataSetChanged();
                mClearInputView.setVisibility(View.INVISIBLE);
                switchUiState(STATE_HISTORY);
                if (mSuggestListView.isShown()) {
                    mClearHistoryHintView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mClearHistoryHintView.setVisibility(View.GONE);
                }
            } else {
                // Non-empty input shows local history matches at once, then fetches remote
                // suggestions only while the input has focus.
                mClearHistoryHintView.setVisibility(View.GONE);
                mSuggestListView.setAdapter(mSearchSuggestAdapter);
                mSearchSuggestAdapter.setSuggestInfo(mInputEditText.getText().toString(), SearchBookManager.getInstance().searchHistory(s.toString()));
                if (mInputEditText.isFocused()) {
                    switchUiState(STATE_SUGGESTIONS);
                    SearchBookManager.getInstance().fetchSearchSuggestWord(s.toString(), new SearchBookManager.SuggestFetchCallback() {

                        @Override
                        public void onFetchSuggestSuccess(final String keyword, final TaskConfig[] tags) {
                            mHandler.post(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // Replies for text that no longer matches the input, compared
                                    // ignoring case, are dropped.
                                    if (keyword.equalsIgnoreCase(mInputEditText.getText().toString())) {
                                        mSearchSuggestAdapter.setSuggestInfo(keyword, tags);
                                    }
                                }
                            });
                        }

                        // Fetch errors leave the local history matches on screen.
                        @Override
                        public void onFetchSuggestError(int errorCode, String msg) {
                            
                        }
                    });
                }
                mClearInputView.setVisibility(View.VISIBLE);
            }
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Lists mSearchHistory in order, each row with a history icon and a delete icon.
     */
    public class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchHistory.size();
        }

        @Override
        public Object getItem(int position) {
            return mSearchHistory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(ActivityBookListChannelSearch.this, R.layout.searching_view__content_item_view, null);
            }
            TextView title = (TextView) convertView.findViewById(R.id.searching_view__content_item_view__title);
            title.setText(mSearchHistory.get(position));
            title.setCompoundDrawablesWithIntrinsicBounds(
            getResources().getDrawable(R.drawable.searching_view__content_item_view__history_icon), null, null, null);

            // 删除历史记录
            ImageView historyDelete = (ImageView) convertView.findViewById(R.id.searching_view__content_item_view__delete);
            historyDelete.setVisibility(View.VISIBLE);
            // The row index is stored on the delete icon and read back when it is clicked.
            historyDelete.setTag(position);
            historyDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = (Integer)v.getTag();
                    // Removes the entry by index through SearchBookManager, re-reads the list,
                    // toggles the clear button and refreshes the rows.
                    SearchBookManager.getInstance().removeSearchHistory(index);
                    mSearchHistory = SearchBookManager.getInstance().getSearchHistory();
                    if (mSearchHistory.size() > 0) {
                        mClearHistoryHintView.setVisibility(View.VISIBLE);
                        
                    } else {
                        mClearHistoryHintView.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            // The row tag is the keyword that the suggestion-list click handler reads.
            convertView.setTag(mSearchHistory.get(position));

            return convertView;
        }
    }

    /**
     * Renders mSearchResults as book-list cards, reusing rows through BookListItemHolder; the
     * loading footer is added to the ListView, not produced by this adapter.
     */
    public class SearchResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mSearchResults.size();
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end of the results return null instead of throwing.
            if (position >= mSearchResults.size()) {
                return null;
            }

            return mSearchResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BookListItem book = (BookListItem) mSearchResults.get(position);
            final BookListItemHolder holder;
            if (convertView == null) {
                holder = new BookListItemHolder();
                convertView = View.inflate(ActivityBookListChannelSearch.this, R.layout.booklist_channel_item, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.booklist_pic_bg);
                holder.titleLayout = convertView.findViewById(R.id.booklist_title_ll);
                holder.nameText = (TextView) convertView.findViewById(R.id.booklist_title_name);
                holder.moreText = (TextView) convertView.findViewById(R.id.booklist_title_more);
                holder.coverView = (BookListChannelIconView) convertView.findViewById(R.id.booklist_pic);
                holder.itemText = (BookListItemTextView) convertView.findViewById(R.id.booklist_item_textview);
                convertView.setTag(holder);
            } else {
                holder = (BookListItemHolder) convertView.getTag();
            }

            holder.book = book;
            holder.titleLayout.setVisibility(View.GONE);
            // The row icon comes from ActivityBookListChannel and is chosen by row position.
            holder.iconView.setImageResource(ActivityBookListChannel.getBookListItemIcon(position));
            
            // The cover cache key is derived from the cover path and kept on the holder, so a late
            // image reply can tell whether the row now shows another book.
            holder.coverKey = FileDownloadConfig.getDownloadFullIconPathHashCode(book.cover);
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(holder.coverKey, ActivityBookListChannel.COVER_WIDTH, ActivityBookListChannel.COVER_HEIGHT);
            // A cached bitmap that isRecycle rejects leads to a reset and an async load; otherwise
            // the cached bitmap is set directly.
            if (BitmapUtil.isRecycle(bitmap)) {
                holder.coverView.reset();
                VolleyLoader.getInstance().get(book.cover, holder.coverKey, new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer imgContainer, boolean finished) {
                        // Applies the image only if the bitmap is usable and its cache key still
                        // matches the holder's current key, so a row rebound to another book
                        // ignores the old reply.
                        if (!BitmapUtil.isRecycle(imgContainer.mBitmap) && imgContainer.mCacheKey.equals(holder.coverKey)) {
                            holder.coverView.setBitmapAnim(imgContainer.mBitmap);
                            holder.coverView.postInvalidate();
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley e) {
                        // do nothing
                    }
                }, ActivityBookListChannel.COVER_WIDTH, ActivityBookListChannel.COVER_HEIGHT);
            } else {
                holder.coverView.setBitmap(bitmap);
            }
            holder.itemText.setText(book.name, book.userNick, "标签：" + book.tags, book.description, book.count + "本",
                    "LV" + book.userLevel, String.valueOf(book.favNum), String.valueOf(book.like));
            // A new listener is set on each bind and captures this position; the book id is read
            // from the holder tag.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookListItemHolder tag = (BookListItemHolder) v.getTag();
                    try {
                        // The position is saved before the detail screen is launched so
                        // onActivityResult can patch this row; exceptions from the launch or the
                        // logging are swallowed.
                        mClickedPosition = position;
                        BookListNavigator.startActivityBookListDetailForResult(ActivityBookListChannelSearch.this, tag.book.id);
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("pos", String.valueOf(position));
                        maps.put("bklist", tag.book.id);
                        BEvent.event("searchresult_view", maps);
                    } catch (Exception e) {
                    }

                }
            });

            return convertView;
        }
    }
    
    /**
     * View holder stored as the row tag; book and coverKey are overwritten on every bind.
     */
    public static class BookListItemHolder {

        public ImageView iconView;
        public View titleLayout;
        public TextView nameText;
        public TextView moreText;
        public BookListChannelIconView coverView;
        public BookListItemTextView itemText;
        public BookListItem book;

        public String coverKey;
    }
}
