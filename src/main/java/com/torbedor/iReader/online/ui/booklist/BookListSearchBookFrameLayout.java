/*
 * Implements the search pane of a book-list "add book" screen. The user types a keyword, sees
 * suggestions, runs a paged search, and toggles results into or out of the list. onCreate must run
 * first, because it builds the main-thread handler, the adapters and every view that the listeners
 * touch. Typing goes through inputTextWatcher to fetch suggestions, while an IME search action or
 * a suggestion tap calls startSearchWithSource, which resets paging and calls searchNextPage.
 * SearchBookManager replies are posted to the main thread, dropped if the keyword or page no
 * longer match, then appended to books; scrolling to the end loads the next page. Taps on result
 * rows ask the hosting activity to add or delete a key built from the book, and applyViewState
 * chooses which of the result, suggestion, error and empty views is shown.
 */
package com.torbedor.iReader.online.ui.booklist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.general.RoundRectDrawable;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BookInfo3;
import unnamed.DownloadConfig2;
import unnamed.IsbnSearchBookInfo;
import unnamed.TaskConfig;
import unnamed.SearchBookManager;
import unnamed.PageResult;
import unnamed.PluginPlatform;

/**
 * Implements OnThemeChangedListener so that onThemeChanged can reapply the dark-mode tints set in
 * initViews and rebind the list rows.
 */
public class BookListSearchBookFrameLayout extends FrameLayout implements OnThemeChangedListener {
    
    // edit view
    public EditText inputView = null;
    
    /**
     * Number of books requested per page in searchBook.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * View states passed to applyViewState. STATE_FOOTER and STATE_LOADING only touch resultRoot
     * and suggestList, leaving the other views as the previous state left them.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_RESULT = 2;
    public static final int STATE_EMPTY = 3;
    public static final int STATE_LOADING = 4;
    public static final int STATE_FOOTER = 5;
    public View titleView;
    /**
     * Retry row inside loadingView. While it is visible, onScroll does not page, so a failed page
     * is retried only by tapping this row through clickListener.
     */
    public LinearLayout footerView;
    // search suggest view
    public SearchSuggestKeyAdapter suggestAdapter;
    public ListView suggestList;
    // search result views
    public ListView resultList;
    public View resultRoot;
    // no result view
    public TextView emptyView;
    public View errorView;
    public View errorRefreshView;
    public ImageView clearView;
    /**
     * Main-looper handler created in onCreate. The search and suggest callbacks post through it,
     * so views and paging fields are changed on the UI thread.
     */
    public Handler handler = null;
    /**
     * Footer row attached to resultList. It holds both the loadMore spinner and footerView, and it
     * is hidden once hasMore turns false.
     */
    public View loadingView = null;
    // search parameters
    public String keyword = "";
    public int sourceType = 0;
    /**
     * Results accumulated over all pages loaded for the current keyword; resetSearch clears it.
     */
    public ArrayList<BookInfo3> books = new ArrayList<BookInfo3>();
    /**
     * Last page index reported by a reply. 0 means no page has loaded yet, and the next request
     * asks for pageIndex + 1.
     */
    public int pageIndex = 0;
    public boolean hasMore = true;
    /**
     * True while a searchBook request is pending, which stops onScroll from sending a second one.
     */
    public boolean loading = false;
    /**
     * Created here and again in onCreate; the instance created in onCreate is the one handed to
     * resultList.
     */
    public BaseAdapter resultAdapter = new SerchResultAdapter();
    public int entryType;
    public ActivityBookListAddBook mAddBookActivity;
    /**
     * Count of books already in the list. It is seeded by setBookListTotalCount and kept in step
     * by the item-tap handler, and adding is refused once it reaches 300.
     */
    public int bookCount = 0;
    
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Pages only when the last row (footer included) is visible, the list is non-empty,
            // more pages are expected, no request is pending and the retry row is hidden. Example:
            // 20 books plus the footer gives totalItemCount 21, and firstVisibleItem 13 with 8
            // visible gives 13 + 8 = 21, which triggers a load.
            if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0 && hasMore && !loading
                    && footerView.getVisibility() == View.GONE) {
                try {
                    // Pins the list at its current end before the footer changes. Any exception
                    // from setSelection is swallowed so that paging still goes ahead.
                    resultList.setSelection(resultList.getLastVisiblePosition());
                } catch (Exception e) {
                }
                loadNextPage();
            }
        }
    };
    
    /**
     * Runs on each edit of inputView: it clears the old suggestions, then either hides the clear
     * button or shows it and requests new suggestions.
     */
    public TextWatcher inputTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        
        public void afterTextChanged(Editable s) {
            // clearView is only set in initViews, so edits made before onCreate are ignored.
            if (clearView == null)
                return;
            if (suggestAdapter != null) {
                suggestAdapter.clearSuggestInfo();
            }
            // An emptied field hides the clear button, and STATE_FOOTER brings the result area
            // back over the suggestion list.
            if (s.length() == 0) {
                clearView.setVisibility(View.INVISIBLE);
                applyViewState(STATE_FOOTER);
            } else {
                // Suggestions are fetched only while the field has focus. STATE_LOADING hides the
                // results and shows the suggestion list meanwhile.
                if (inputView.isFocused()) {
                    applyViewState(STATE_LOADING);
                    // fetch search suggests
                    SearchBookManager.getInstance().fetchSearchSuggestWord(s.toString(),
                            new SearchBookManager.SuggestFetchCallback() {
                                public void onFetchSuggestSuccess(final String keyword, final TaskConfig[] configs) {
                                    handler.post(new Runnable() {
                                        public void run() {
                                             // Ignores suggestions whose keyword no longer matches
                                             // the field (case-insensitive), so a slow reply for
                                             // an older prefix cannot replace newer text's
                                             // suggestions.
                                             if (!keyword.equalsIgnoreCase(BookListSearchBookFrameLayout.this.inputView.getText().toString())) {
                                             	return; 
                                             }
                                            suggestAdapter.setSuggestInfo(keyword, configs);
                                        }
                                    });
                                }

                                // On failure the suggestion list stays empty, because it was
                                // already cleared before the fetch.
                                public void onFetchSuggestError(int errorCode, String message) {
                                }
                            });
                }
                clearView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Must be called after construction and before use. None of the constructors build the
     * handler, adapters or child views, so without this call the listeners would meet null fields.
     */
    public void onCreate(int type, ActivityBookListAddBook activity) {
        this.mAddBookActivity = activity;
        this.entryType = type;
        handler = new Handler(Looper.getMainLooper());
        resultAdapter = new SerchResultAdapter();
        suggestAdapter = new SearchSuggestKeyAdapter(getContext());
        initViews();
    }
    
    public BookListSearchBookFrameLayout(Context context) {
        super(context);
    }

    public BookListSearchBookFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookListSearchBookFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @SuppressLint("InflateParams")
    private void initViews() {
        // Inflates the result layout into this frame first, because every findViewById below
        // searches its children.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.book_list__search_book_result_view, this, false));
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent because it is attached later as a list footer.
        loadingView = inflater.inflate(R.layout.online_loading_prompt_view, null);
        footerView = (LinearLayout) loadingView.findViewById(R.id.reConnection);
        footerView.setOnClickListener(clickListener);

        // edit control views
        clearView = (ImageView) findViewById(R.id.book_list__create_manipulative__clear_view);
        // In dark mode the clear icon is tinted grey; otherwise a null filter removes any tint.
        // mutate keeps the tint from spreading to other users of the same drawable state.
        if (null != clearView.getDrawable()) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_A8A8A8A8), PorterDuff.Mode.SRC_ATOP);
            }
            clearView.getDrawable().mutate().setColorFilter(filter);
        }
        clearView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Setting empty text triggers inputTextWatcher, which hides this button and
                // restores the result area.
                inputView.setText("");

            }
        });
        inputView = (EditText) findViewById(R.id.book_list__create_manipulative__input_view);
        // Index 0 is the left compound drawable, which is tinted white in dark mode and untinted
        // otherwise.
        if (null != inputView.getCompoundDrawables()[0]) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN);
            }
            inputView.getCompoundDrawables()[0].mutate().setColorFilter(filter);
        }
        inputView.addTextChangedListener(inputTextWatcher);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, always with source 0. Other actions
                // return false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch(inputView.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // search title and listviews
        titleView = findViewById(R.id.book_list__search_book_result_view__search_title);
        TextView bookListTitle = ((TextView)titleView.findViewById(R.id.common_left_title_tv));
        bookListTitle.setText(R.string.book_list__search_book__result_title);
        // search result listview
        resultRoot = findViewById(R.id.book_list__search_book_result_view__result_root);
        resultList = (ListView) findViewById(R.id.book_list__search_book_result_view__list);

        // scrollListener is registered through APP.setPauseOnScrollListener rather than set
        // directly; scroll paging depends on it reaching the list.
        APP.setPauseOnScrollListener(resultList, scrollListener);
        // The footer is added before setAdapter, so getAdapter later returns a wrapper whose
        // positions and count include the footer row after the books.
        resultList.addFooterView(loadingView);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against positions beyond the wrapped adapter's count.
                if (position >= resultList.getAdapter().getCount()) {
                    return;
                }
                View ivAdd = view.findViewById(R.id.book_list__book_item_view__add);
                View ivDel = view.findViewById(R.id.book_list__book_item_view__delete);
                BookInfo3 book = (BookInfo3) resultList.getAdapter().getItem(position);
                // A tap on the footer row yields no book, because the footer was added without
                // data, so such taps stop here.
                if(book == null) {
                    return;
                }
                // The list key defaults to the book's type as a string, while ISBN results use
                // "ISBN:" plus the ISBN. Example: isbn 9780000000000 gives key ISBN:9780000000000.
                // bindBookItem builds the same key, so the buttons it shows match what a tap
                // toggles.
                String url = Integer.toString(book.type);
                String author = "";
                if (book instanceof DownloadConfig2) {
                    author = ((DownloadConfig2) book).title3;
                } else if (book instanceof IsbnSearchBookInfo) {
                    url = "ISBN:" + ((IsbnSearchBookInfo) book).isbn;
                    author = ((IsbnSearchBookInfo) book).author;
                }
                
                // If the activity handles the tap itself and returns true, nothing is toggled
                // here.
                if(mAddBookActivity.checkAndDealWithFormDetail(book.title, url, author, book.url)) {
                    return;
                }
                // Adding is refused once bookCount reaches 300, while removing is always allowed.
                if (!mAddBookActivity.hasAdd2BookList(url)) {
                    if (bookCount >= 300) {
                        APP.showToast(APP.getString(R.string.booklist_most_add_book_numbers));
                        return;
                    }
                }
                // Toggles membership. An added book is deleted and its row shows the add button;
                // otherwise it is added and shows the delete button. Each branch logs
                // bookPlus_search with tg 0 for delete or 1 for add, and moves bookCount by one.
                if (mAddBookActivity.hasAdd2BookList(url)) {
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("tg", "0");
                    map.put("page", "1");
                    BEvent.event("bookPlus_search",map);
                    mAddBookActivity.deleteBook(url);
                    bookCount--;
                    ivAdd.setVisibility(VISIBLE);
                    ivDel.setVisibility(GONE);
                } else {
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("tg", "1");
                    map.put("page", "1");
                    BEvent.event("bookPlus_search",map);
                    mAddBookActivity.addBook(url);
                    bookCount++;
                    ivAdd.setVisibility(GONE);
                    ivDel.setVisibility(VISIBLE);
                }
            }
        });

        // suggests list
        suggestList = (ListView) findViewById(R.id.book_list__search_book_result_view__suggest_list);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The keyword comes from the row's tag set by the suggestion adapter; rows without
                // one are ignored.
                String keyword = (String) view.getTag();
                if (TextUtils.isEmpty(keyword))
                    return;
                // Source 0 is used unless the item is a TaskConfig, in which case its priority
                // becomes the source type.
                int sourceType = 0;
                Object item = suggestAdapter.getItem(position);
                if (item instanceof TaskConfig) {
                    sourceType = ((TaskConfig) item).priority;
                }
                // setText runs inputTextWatcher synchronously, which may open the suggestion list
                // again. The STATE_DEFAULT applied by the search below then hides it.
                inputView.setText(keyword);
                int length = inputView.getText().toString().length();
                // 搜索词变更，编辑框光标定位到新串的尾巴
                try {
                    // Moves the cursor to the end of the new text; any setSelection failure is
                    // ignored.
                    inputView.setSelection(length);
                } catch (Exception e) {
                }
                startSearchWithSource((String) view.getTag(), sourceType);
            }
        });

        // fail view
        errorView = findViewById(R.id.book_list__search_book_result_view__error);
        errorRefreshView = errorView.findViewById(R.id.online_general_error_view__refresh);
        if (null != errorRefreshView.getBackground()) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_A8A8A8A8), PorterDuff.Mode.SRC_ATOP);
            }
            errorRefreshView.getBackground().mutate().setColorFilter(filter);
        }
        errorRefreshView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Retry reruns the last keyword and source from page 1, since
                // startSearchWithSource resets paging.
                startSearchWithSource(keyword, sourceType);
            }
        });
        emptyView = (TextView) findViewById(R.id.book_list__search_book_result_view__empty);
        // Index 1 is the top compound drawable of the empty view.
        if (null != emptyView.getCompoundDrawables()[1]) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN);
            }
            emptyView.getCompoundDrawables()[1].mutate().setColorFilter(filter);
        }
    }

    /**
     * Sets the visibilities for one screen state, and values that match no case change nothing.
     * STATE_DEFAULT and STATE_RESULT set identical visibilities, and STATE_EMPTY swaps the list
     * for emptyView.
     */
    private void applyViewState(int state) {
        switch (state) {
        case STATE_DEFAULT:
            resultRoot.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            suggestList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            break;
        case STATE_ERROR:
            resultRoot.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            resultList.setVisibility(View.GONE);
            suggestList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            break;
        case STATE_RESULT:
            resultRoot.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.VISIBLE);
            suggestList.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            break;
        // Only brings the result area back over the suggestions; error, empty and list visibility
        // stay as the last full state set them.
        case STATE_FOOTER:
            resultRoot.setVisibility(View.VISIBLE);
            suggestList.setVisibility(View.GONE);
            break;
        case STATE_EMPTY:
            resultRoot.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
            suggestList.setVisibility(View.GONE);
            break;
        case STATE_LOADING:
            // Suggestion mode hides the whole result area while the suggestions show.
            resultRoot.setVisibility(View.GONE);
            suggestList.setVisibility(View.VISIBLE);
            break;
        }
    }
    
    /** 隐藏加载中，显示底部的重试提示 */
    private void showFooterLater() {
        // Posting defers the swap from spinner to retry row to a later turn of the main thread.
        handler.post(new Runnable() {
            public void run() {
                loadingView.findViewById(R.id.loadMore).setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
            }
        });
    }
    
    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only footerView is wired to this listener. A tap retries the page that failed,
            // because pageIndex was not advanced.
            if (v == footerView) {
                loadNextPage();
            }
        }
    };
    
    /**
     * Every shown property is set on each call, because reused convertView rows would otherwise
     * keep another book's state.
     */
    private void bindBookItem(View item, BookInfo3 book, int position) {
        item.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_item_background));
        View dividerView = item.findViewById(R.id.search_result_book_item_view__splite);
        dividerView.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
        View bookRoot = item.findViewById(R.id.book_list__book_item_view__book_root);
        bookRoot.setVisibility(View.VISIBLE);
        
        ImageView coverImage = (ImageView) item.findViewById(R.id.book_list__book_item_view__book_icon);
		// getCoverDrawable receives the current drawable, the ImageView, and a night or day
		// default cover chosen by Util.isDarkMode.
		PluginPlatform platform = new PluginPlatform();
		Drawable oldDrawable = coverImage.getDrawable();
		Drawable cover = platform.getCoverDrawable(getContext(),
				Util.isDarkMode() ? R.drawable.cover_default_new_night
						: R.drawable.default_cover, book.title, "", book.url,
				oldDrawable, coverImage);
        coverImage.setImageDrawable(cover);
       
        TextView bookName = (TextView) bookRoot.findViewById(R.id.book_list__book_item_view__book_name);
        bookName.setTextColor(Util.getColor(R.color.color_common_text_primary));
        // The title passes through PATH.getBookNameNoQuotation before display.
        bookName.setText(PATH.getBookNameNoQuotation(book.title));
        
        // Author and description come from the concrete book subclass and stay empty strings for
        // other types.
        String url = Integer.toString(book.type);
        String author = "";
        String description = "";
        if (book instanceof DownloadConfig2) {
            author = ((DownloadConfig2) book).title3;
            description = ((DownloadConfig2) book).publisher;
        } else if (book instanceof IsbnSearchBookInfo) {
        	url = "ISBN:" + ((IsbnSearchBookInfo) book).isbn;
            author = ((IsbnSearchBookInfo) book).author;
            description = ((IsbnSearchBookInfo) book).description;
        }
        
        TextView bookAuthor = (TextView) bookRoot.findViewById(R.id.book_list__book_item_view__author);
        bookAuthor.setTextColor(Util.getColor(R.color.color_common_text_primary));
        bookAuthor.setText(author);
        
        TextView addTV = (TextView) bookRoot.findViewById(R.id.book_list__book_item_view__add);
        TextView delTV = (TextView) bookRoot.findViewById(R.id.book_list__book_item_view__delete);
        addTV.setTextColor(Util.getColor(R.color.color_common_text_primary));
        delTV.setTextColor(Util.getColor(R.color.color_common_text_primary));
        
        // When the activity reports isFromDetail, neither the add nor the delete button is shown.
        if(mAddBookActivity.isFromDetail()) {
            addTV.setVisibility(View.GONE);
            delTV.setVisibility(View.GONE);
        }else{
            
            RoundRectDrawable bg = new RoundRectDrawable(0);
            bg.setFrameColor(Color.rgb(232, 85, 77));
            bg.setHasFrame(true);
            
          addTV.setBackgroundDrawable(Util.getDrawable(R.drawable.shape_cloud_button_blue_selector));
          delTV.setBackgroundDrawable(Util.getDrawable(R.drawable.shape_cloud_button_blue_selector));
          // Exactly one of add or delete shows, depending on whether the key is already in the
          // list.
          if(mAddBookActivity.hasAdd2BookList(url)) {
              addTV.setVisibility(View.GONE);
              delTV.setVisibility(View.VISIBLE);
          }else {
              addTV.setVisibility(View.VISIBLE);
              delTV.setVisibility(View.GONE);
          }
        }
        TextView descTV = (TextView) bookRoot.findViewById(R.id.book_list__book_item_view__description);
        descTV.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        // description is rendered as HTML, and for other book types it is the empty string.
        descTV.setText(Html.fromHtml(description));
    }
    
    /**
     * Adapter over books; every item id is 0.
     */
    public class SerchResultAdapter extends BaseAdapter {
        
        public int getCount() {
            return books.size();
        }

        public Object getItem(int id) {
            // Returns null past the end instead of throwing.
            return id < books.size() ? books.get(id) : null;
        }

        public long getItemId(int id) {
            return 0;
        }

        public View getView(int id, View convertView, ViewGroup parent) {
            BookInfo3 book = books.get(id);
            View item = convertView;
            if (null == item) {
                item = LayoutInflater.from(getContext()).inflate(R.layout.book_list__book_item_view, parent, false);
            }
            View divildView = item.findViewById(R.id.search_result_book_item_view__splite);
            // Hides the divider under the last book.
            divildView.setVisibility(id == getCount() - 1?GONE:VISIBLE);
            bindBookItem(item, book, id);
            return item;
        }
    }

    /**
     * Clears results and paging so the next request asks for page 1.
     */
    private void resetSearch() {
        books.clear();
        pageIndex = 0;
        hasMore = true;
        loading = false;
    }

    /**
     * Shows the spinner footer, then requests page pageIndex + 1.
     */
    private void loadNextPage() {
        showLoadingFooter();
        searchNextPage();
    }

    private void startSearch(String wkeyword) {
        startSearchWithSource(wkeyword, 0);
    }

    /**
     * A null or blank keyword shows a toast and does nothing; otherwise the trimmed keyword is
     * stored. Example: "  java " searches for "java".
     */
    private void startSearchWithSource(String wkeyword, int wsourceType) {
        if (wkeyword == null) {
            APP.showToast(getContext().getString(R.string.book_list_general__input_null));
            return;
        }
        wkeyword = wkeyword.trim();
        if (TextUtils.isEmpty(wkeyword)) {
            APP.showToast(getContext().getString(R.string.book_list_general__input_null));
            return;
        }
        // Paging is reset before the new keyword is stored, so replies for the old keyword fail
        // the match in the callbacks.
        resetSearch();
        this.keyword = wkeyword;
        this.sourceType = wsourceType;
        UiUtil.hideVirtualKeyboard(getContext(), inputView);
        // Shows the footer again in case a previous search ran out of pages and hid it.
        loadingView.setVisibility(View.VISIBLE);
        applyViewState(STATE_DEFAULT);
        // Refreshes the list so the cleared results disappear before the first page arrives.
        resultAdapter.notifyDataSetChanged();
        showLoadingFooter();
        searchNextPage();
    }

    /**
     * Requests page pageIndex + 1 of PAGE_SIZE books. A reply is applied only if the keyword still
     * matches and the page is still the one expected.
     */
    private void searchNextPage() {
        loading = true;
        SearchBookManager.getInstance().searchBook(keyword, sourceType, pageIndex + 1, PAGE_SIZE,
                new SearchBookManager.SearchBookCallback() {
                    public void onSearchError(final String keyword, final int page) {
                        handler.post(new Runnable() {
                            public void run() {
                                // A stale error is ignored. Otherwise the retry row shows, and on
                                // the first page the whole error view replaces the list.
                                if (!BookListSearchBookFrameLayout.this.keyword.equals(keyword) || pageIndex + 1 != page) {
                                    return;
                                }
                                loading = false;
                                showFooterLater();
                                if (pageIndex == 0) {
                                    applyViewState(STATE_ERROR);
                                }
                            }
                        });
                    }

                    public void onSearchSuccess(final String wkeyword, final int page, final PageResult<BookInfo3[]> result) {
                        handler.post(new Runnable() {
                            public void run() {
                                if (!keyword.equals(wkeyword)) {
                                    return;
                                }
                                if (pageIndex + 1 != page) {
                                    return;
                                }
                                loading = false;
                                // Null or empty data ends the search. On the first page the title
                                // count reads 0 and the empty view shows; on later pages the retry
                                // row appears and hasMore stays true.
                                if (null == result || result.data.length == 0) {
                                    if (pageIndex == 0) {
                                        TextView listTitle = ((TextView)titleView.findViewById(R.id.common_right_content_tv));
                                        listTitle.setText(String.format(getContext().getString(R.string.book_list__general_title__book_count), 0));
                                        applyViewState(STATE_EMPTY);
                                    } else {
                                        showFooterLater();
                                    }
                                    return;
                                }
                                TextView bookListTitle = ((TextView)titleView.findViewById(R.id.common_right_content_tv));
                                // The title shows the reply's totalCount, not the number of books
                                // loaded.
                                bookListTitle.setText(String.format(getContext().getString(R.string.book_list__general_title__book_count), result.totalCount));
                                applyViewState(STATE_RESULT);
                                // pageIndex is taken from the reply rather than incremented
                                // locally, and hasMore compares the reply's pageIndex with its
                                // pageSize field. Example: pageIndex 2 with pageSize 5 keeps
                                // paging, while pageIndex 5 with pageSize 5 stops and hides the
                                // footer.
                                pageIndex = result.pageIndex;
                                hasMore = result.pageIndex < result.pageSize;
                                for (BookInfo3 book : result.data) {
                                    books.add(book);
                                }
                                if (!hasMore) {
                                    loadingView.setVisibility(GONE);
                                }
                                resultAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }

    /**
     * Swaps the footer back to the spinner, which also re-enables scroll paging, since onScroll
     * requires footerView to be gone.
     */
    private void showLoadingFooter() {
        loadingView.findViewById(R.id.loadMore).setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Rebinds rows and reapplies the same tints as initViews for the current mode. Each view is
     * null-checked in case this arrives before onCreate.
     */
    public void onThemeChanged(boolean isNight) {
        if (null != suggestAdapter) {
            suggestAdapter.notifyDataSetChanged();
        }
        if (null != resultAdapter) {
            resultAdapter.notifyDataSetChanged();
        }
        if (null != inputView && null != inputView.getCompoundDrawables()[0]) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN);
            }
            inputView.getCompoundDrawables()[0].mutate().setColorFilter(filter);
        }
        if (null != clearView && null != clearView.getDrawable()) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_A8A8A8A8), PorterDuff.Mode.SRC_ATOP);
            }
            clearView.getDrawable().mutate().setColorFilter(filter);
        }
        if (null != errorRefreshView && null != errorRefreshView.getBackground()) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_A8A8A8A8), PorterDuff.Mode.SRC_ATOP);
            }
            errorRefreshView.getBackground().mutate().setColorFilter(filter);
        }
        if (null != emptyView && null != emptyView.getCompoundDrawables()[1]) {
            PorterDuffColorFilter filter = null;
            if (Util.isDarkMode()) {
                filter = new PorterDuffColorFilter(getResources().getColor(R.color.color_FF_FFFFFF), PorterDuff.Mode.SRC_IN);
            }
            emptyView.getCompoundDrawables()[1].mutate().setColorFilter(filter);
        }
        if (null != suggestAdapter) {
            suggestAdapter.notifyDataSetChanged();
        }
    }
    
    public EditText getInputView() {
        return inputView;
    }
    
    /**
     * Seeds bookCount with how many books the list already holds, which the 300-book limit checks.
     */
    public void setBookListTotalCount(int count){
    	this.bookCount = count;
    }
}
