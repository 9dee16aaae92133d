/*
 * Provides a reader overlay window where the user types a keyword, runs an in-book search through
 * an ISearcher, and browses the hits in a list that fetches more results when scrolled to either
 * end. The editor action calls submitKeywords, which sends type 1 to searchListener;
 * scrollListener sends type 2 or 3 with the last or first result to extend downward or upward. The
 * searcher reports back through onSearchStart, onSearchChange, onSearchOK and onSearchEnd. Those
 * callbacks and the scroll listener share the searching flag and the end/first markers in
 * resultData, which keep a second fetch from starting while one runs or after an edge is reached.
 * The view fields are assigned only in build, so the view-touching methods depend on it having
 * run, and the adapter reads its rows straight from the searcher's result data.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Search.ISearcher;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.Search.SearchListView;
import com.torbedor.iReader.read.Search.SearchResultData;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.SearchTextView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import unnamed.SearchCallback;

/**
 * 搜索窗口
 */
public class WindowReadSearch extends AbsWindow {

    /**
     * Shown only while the edit box holds text (see textWatcher); a click empties the box.
     */
    public ImageView clearButton;
    public EditText searchEdit;
    /**
     * Kept invisible after build until a first search or restored results make it visible.
     */
    public SearchListView resultList;
    /**
     * Inflated without a parent in build; attached to the list while more results may arrive and
     * removed once the end is reached.
     */
    public View footerView;
    public TitleBar titleBar;

    /**
     * Created in every constructor; it holds no rows of its own and reads resultData on each call.
     */
    public SearchBaseAdapter mSearchBaseAdapter;
    public ViewGroup container;
    /**
     * Result store taken from the searcher; null with the two AttributeSet constructors, in which
     * case the keyword and end/first helpers do nothing and the adapter reports zero rows.
     */
    public SearchResultData resultData;
    public View noResultLayout;
    public ISearcher searcher;
    public TextView promptText;
    public TextView initPrompt;
    public ImageView noResultImage;
    public ImageView searchIcon;
    /**
     * Set when a request is sent or onSearchStart fires, cleared by onSearchOK or a final
     * onSearchEnd; the scroll listener checks it so a second load is not sent while one is
     * pending.
     */
    public boolean searching;

    /**
     * Constructors used from layouts leave searcher and resultData null.
     */
    public WindowReadSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSearchBaseAdapter = new SearchBaseAdapter();
    }

    public WindowReadSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSearchBaseAdapter = new SearchBaseAdapter();
    }

    /**
     * The searcher must be non-null, because its result data is read at once.
     */
    public WindowReadSearch(Context context, ISearcher searcher) {
        super(context);
        this.searcher = searcher;
        mSearchBaseAdapter = new SearchBaseAdapter();
        resultData = this.searcher.getSearchResultData();
    }

    /**
     * Reports every coordinate as inside this window, whatever its bounds.
     */
    @Override
    public boolean contains(float x, float y) {
        return true;
    }

    private String getKeywords() {
        if (resultData == null) {
            return null;
        } else {
            return resultData.getKeywords();
        }
    }

    /**
     * Ignored when there is no result data.
     */
    private void setKeywords(String kws) {
        if (resultData == null) {
            return;
        }
        resultData.setKeyWords(kws);
    }

    /**
     * 设置是都已经搜索到底了
     */
    private void setSearchEnd(boolean b) {
        if (resultData == null) {
            return;
        }
        resultData.setSearchEnd(b);
    }

    /**
     * 设置是都已经搜索到头部
     */
    private void setSearchFirst(boolean b) {
        if (resultData == null) {
            return;
        }
        resultData.setSearchFirst(b);
    }

    /**
     * 是否已经搜索到底了
     */
    private boolean isSearchEnd() {
        // False without result data, so the bottom then counts as still open.
        return resultData != null && resultData.isSearchEnd();
    }

    /**
     * 是否已经搜索到头部
     */
    private boolean isSearchFirst() {
        return resultData != null && resultData.isSearchFirst();
    }

    /**
     * 移除列表尾部结束搜索
     */
    private void removeSearchFooter() {
        // Acts only when onSearchEnd's auto-extend path raised the need-set-end flag and a footer
        // is attached; clearing the flag makes a repeat call do nothing.
        if (resultData.isNeedSetSearchEnd() && resultList.getFooterViewsCount() > 0) {
            resultList.removeFooterView(footerView);
            resultData.setNeedSetSearchEnd(false);
            // Posted to the main looper so the scroll to the last result runs on a later pass,
            // after this footer removal; any failure there is ignored.
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        resultList.setSelection(resultData.getSize() - 1);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    private void initSearchViews() {
        titleBar = (TitleBar) findViewById(R.id.toolbar_layout_id);
        titleBar.setNavigationIcon(R.drawable.titlebar_navi_back_icon);
        // && binds tighter than ||, so the bar is immersive either on a notched screen in portrait
        // with the system bar hidden, or in multi-window mode outside the bottom pane.
        titleBar.setImmersive(DiffShapeScreenUtil.mIsDiffScreen && mIsScreenPortrait && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()
                || (APP.isInMultiWindowMode && !APP.isInMultiWindowBottom));
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addThemeView(titleBar);
        View searchLayout = findViewById(R.id.search_layout);
        int backgroundColor;
        // A solid background is used only when the theme has no gradient window background: the
        // black resource in dark mode, else the F1F3F5 resource.
        if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
            backgroundColor = Util.isDarkMode() ? com.apm.applog.R.color.black : R.color.color_F1F3F5;
            searchLayout.setBackgroundColor(getResources().getColor(backgroundColor));
        } else {
            searchLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit = (EditText) searchLayout.findViewById(R.id.search_edit_id);
        // A failure to set the cursor colour is logged and does not stop the setup.
        try {
            Util.setCursorColor(searchEdit, ThemeManager.getInstance().getColor(R.color.theme_red_font_color));
        } catch (Throwable e) {
            LOG.e(e);
        }
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnEditorActionListener(editorActionListener);
        clearButton = (ImageView) searchLayout.findViewById(R.id.search_clear_btn);
        // mutate keeps the tint from reaching other users of the same drawable; dark mode tints
        // with the A8_FFFFFF colour, and null removes any tint in light mode.
        if (clearButton.getDrawable() != null) {
            clearButton.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        // Starts hidden because the box starts empty.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(clickListener);
        // The keyboard request is posted to the edit box and runs 800 ms later on the UI thread.
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiUtil.requestVirtualKeyboard(getContext(), searchEdit);
            }
        }, 800);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Shows the clear button when any text is present and hides it at length 0; for example,
        // typing "a" shows it and deleting back to empty hides it.
        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            updateClearVisibility(len > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Both the keyboard's search action and a hardware Enter (reported as IME_NULL with a
            // key event) submit; returning true consumes every action, including ones that submit
            // nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitKeywords();
            } else if (actionId == EditorInfo.IME_NULL
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submitKeywords();
            }
            return true;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The edit box shares this listener, but only the clear button has an effect; setting
            // empty text then fires textWatcher, which hides the button.
            if (clearButton == v) {
                searchEdit.setText("");
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public void build(int animationID) {
        // The layout is inflated into this window before initSearchViews, which finds its views
        // inside that layout.
        super.build(animationID);
        enableAnimation();
        container = (ViewGroup) mInflater.inflate(R.layout.pop_read_search_list, this);
        int backgroundColor = Util.isDarkMode() ? com.apm.applog.R.color.black : R.color.color_F1F3F5;
        container.setBackgroundColor(getResources().getColor(backgroundColor));
        initSearchViews();
        resultList = (SearchListView) container.findViewById(R.id.reading__search_text_view__result);
        noResultImage = (ImageView) container.findViewById(R.id.iv_search_no_result);
        if (noResultImage.getDrawable() != null) {
            noResultImage.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        searchIcon = (ImageView) container.findViewById(R.id.iv_search);
        if (searchIcon.getDrawable() != null) {
            searchIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        footerView = mInflater.inflate(R.layout.pop_read_search_list_footer, null);
        // Stays invisible until onStartInit shows it; loadSearchRecord tests for exactly INVISIBLE
        // to decide whether to reveal restored results.
        resultList.setVisibility(View.INVISIBLE);
        resultList.setOnScrollListener(scrollListener);
        resultList.setSearchListViewListener(loadListener);
        initPrompt = (TextView) container.findViewById(R.id.tv_init_prompt);
        noResultLayout = container.findViewById(R.id.llNotResult);
        promptText = (TextView) noResultLayout.findViewById(R.id.tv_prompt);
        // On a notched screen in landscape, entries 0 and 2 of the padding array become the list's
        // left and right padding.
        if (DiffShapeScreenUtil.mIsDiffScreen && !mIsScreenPortrait) {
            resultList.setPadding(DiffShapeScreenUtil.getPaddingArray()[0], 0, DiffShapeScreenUtil.getPaddingArray()[2], 0);
        }
    }

    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any state other than 0 (idle) means the user is scrolling, so the keyboard is
            // hidden.
            if (scrollState != 0) {
                hideInput();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View firstView = resultList.getChildAt(0);
            // Index one past the last visible row; for example, first 10 plus 5 visible gives 15,
            // which equals a total of 15 at the bottom. The list's total counts the footer view
            // too.
            int lastItem = firstVisibleItem + visibleItemCount;
            try {
                // A downward fetch needs the bottom reached, the end not yet marked, neither the
                // searcher nor this window busy, and a non-empty list.
                if (lastItem == totalItemCount && !isSearchEnd() && !searcher.isSearching() && !searching && totalItemCount != 0) {
                    resultList.setSelection(resultList.getLastVisiblePosition());
                    // The adapter's count excludes the footer, so this is the last real result;
                    // its end position seeds the downward search.
                    Object searchItem = mSearchBaseAdapter.getItem(mSearchBaseAdapter.getCount() - 1);
                    // 底部再请求搜索
                    if (searchListener != null && searchItem != null) {
                        searchListener.onStartSearch(2, searchItem);
                    }
                } else if (firstVisibleItem == 0 && (firstView != null && firstView.getTop() == getPaddingTop()) && !isSearchFirst() && !searching) {
                    Object searchItem = mSearchBaseAdapter.getItem(0);
                    resultList.setSelection(searchItem);
                    if (searchListener != null && searchItem != null) {
                        searchListener.onStartSearch(3, searchItem);
                    }
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Registered with the list but empty; loading more is driven from scrollListener instead.
     */
    public SearchListView.SearchListViewListener loadListener = new SearchListView.SearchListViewListener() {
        @Override
        public void onLoadForward() {
        }

        @Override
        public void onLoadBack() {
        }
    };

    /**
     * 控制搜索清空按钮显示状态
     */
    private void updateClearVisibility(int visibility) {
        // VISIBLE takes effect only if the box really holds text and the button is not already
        // shown; values other than VISIBLE and INVISIBLE are ignored.
        switch (visibility) {
            case View.VISIBLE:
                if (clearButton.getVisibility() != View.VISIBLE && !searchEdit.getText().toString().equals("")) {
                    clearButton.setVisibility(View.VISIBLE);
                }
                break;
            case View.INVISIBLE:
                if (clearButton.getVisibility() != View.INVISIBLE) {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void submitKeywords() {
        // 软键盘隐藏
        hideInput();
        String key = searchEdit.getText().toString();
        // Blank input such as "  " becomes "" and is not stored as the keyword; non-blank input is
        // stored as typed, spaces included.
        if (!TextUtils.isEmpty(key.trim())) {
            setKeywords(key);
        } else {
            key = "";
        }
        // 开始查询
        if (searchListener != null) {
            // Type 1 then rejects an empty key with a toast.
            searchListener.onStartSearch(1, key);
        }
    }

    /**
     * Type 1 starts a new search from a keyword string; types 2 and 3 take the last or first
     * SearchItem and extend downward or upward.
     */
    public SearchCallback searchListener = new SearchCallback() {

        @Override
        public void onStartSearch(final int type, Object msg) {
            switch (type) {
                // 首次搜索
                case 1:
                    String s = (String) msg;
                    if (TextUtils.isEmpty(s) || s.trim().equals("")) {
                        APP.showToast(R.string.search_keywords_no_null);
                        return;
                    }
                    // The list is prepared and the searcher reset before the adapter refresh, so
                    // the old hits disappear before the new search is sent, with the same true
                    // flag that downward requests pass.
                    onStartInit();
                    searcher.reset();
                    onSearchChange();
                    BEvent.event("content_search", s);
                    searcher.searchFromCurrentPosition(s, true);
                    searching = true;
                    break;
                // 向上搜索
                case 3:
                    SearchItem searchItem = (SearchItem) msg;
                    if (searchItem != null) {
                        BEvent.event("SR_up_slide");
                        // Upward requests start from the item's start position, downward ones from
                        // its end position.
                        searcher.searchMore(searchItem.mSearchPositionS, false);
                        searching = true;
                    }
                    break;
                // 向下搜索
                case 2:
                    searchItem = (SearchItem) msg;
                    if (searchItem != null) {
                        BEvent.event("SR_down_slide");
                        searcher.searchMore(searchItem.mSearchPositionE, true);
                        searching = true;
                    }
                    break;
            }
        }

    };

    /**
     * 搜索结果返回回调
     */
    public void onSearchOK() {
        // Clearing the flag lets the scroll listener fetch again; the footer goes only if the
        // auto-extend path asked for it.
        searching = false;
        removeSearchFooter();
    }

    /**
     * 搜索开始回调
     */
    public void onSearchStart() {
        searching = true;
    }

    /**
     * 搜索结束回调
     */
    public synchronized void onSearchEnd(final boolean hasMore) {
        // Work is posted to the main looper, so callers on any thread are allowed; synchronized
        // guards only the posting.
        new Handler(getContext().getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                int size = resultData.getSize();
                // With flag 1, fewer than 20 results, a list that does not fill the screen, the
                // start not yet marked and an idle searcher, the results are extended upward
                // instead of ending; for example, 5 hits trigger a search from item 0's start
                // position, and 0 hits restart from the current position with false.
                if (searcher.getSearchFlag() == 1 && !resultData.isSearchFirst() && size < 20
                        && !resultList.isFullScreen() && !searcher.isSearching()) {
                    resultData.setNeedSetSearchEnd(true);
                    if (size > 0 && resultData.getItem(0) != null) {
                        String position = resultData.getItem(0).mSearchPositionS;
                        searcher.searchMore(position, false);
                    } else {
                        searcher.searchFromCurrentPosition(resultData.getKeywords(), false);
                    }
                } else {
                    String kw = getKeywords();
                    // The no-result panel replaces the list only when nothing more was found and a
                    // keyword exists; the keyword is formatted into the message.
                    if (!hasMore && !TextUtils.isEmpty(kw)) {
                        resultList.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);
                        String str = APP.getString(R.string.search_keywords_null);
                        str = String.format(str, kw);
                        promptText.setText(str);
                    }
                    // Flag 1 drops the footer and marks the end reached; flag 2 marks the start
                    // reached and drops the footer only if it was flagged.
                    if (searcher.getSearchFlag() == 1) {
                        if (resultList.getFooterViewsCount() > 0)
                            resultList.removeFooterView(footerView);
                        setSearchEnd(true);
                    } else if (searcher.getSearchFlag() == 2) {
                        setSearchFirst(true);
                        removeSearchFooter();
                    }
                    searching = false;
                    APP.showToast(R.string.search_end);
                }
            }
        });
    }

    /**
     * 初始化搜索结果显示内容
     */
    public void onStartInit() {
        // Prepares for a fresh search by hiding both prompts and making the list visible.
        if (initPrompt.getVisibility() == View.VISIBLE) {
            initPrompt.setVisibility(View.GONE);
        }
        if (noResultLayout.getVisibility() == View.VISIBLE)
            noResultLayout.setVisibility(View.INVISIBLE);
        if (mSearchBaseAdapter == null) {
            mSearchBaseAdapter = new SearchBaseAdapter();
        }
        // The count check keeps the footer from being added twice; adding it before setAdapter
        // suits older Android versions, which require footers to be added before the adapter.
        if (resultList.getFooterViewsCount() == 0) {
            resultList.addFooterView(footerView, null, true);
        }
        resultList.setAdapter(mSearchBaseAdapter);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the rows; with flag 2 it looks up the previously selected item's new index so the
     * view stays on it, and a lookup of zero or below becomes 0.
     */
    public synchronized void onSearchChange() {
        mSearchBaseAdapter.notifyDataSetChanged();

        if (searcher.getSearchFlag() == 2) {
            Object msg = resultList.getSelection();
            int position = mSearchBaseAdapter.positionOf(msg);
            if (position <= 0) {
                position = 0;
            }
            try {
                resultList.setSelection(position);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onEnterAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.options_panel_enter);
        startAnimation(anim);
    }

    @Override
    public void onCloseAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.options_panel_exit);
        // The listener comes from the base window and receives the end of the exit animation.
        anim.setAnimationListener(mAnimationListener);
        startAnimation(anim);
    }

    /**
     * Serves rows straight from resultData with no copy, so any change there shows after
     * notifyDataSetChanged.
     */
    public class SearchBaseAdapter extends BaseAdapter {

        public int positionOf(Object sender) {
            if (resultData == null) {
                return 0;
            }
            return resultData.getPositionByItem(sender);
        }

        @Override
        public int getCount() {
            if (resultData == null) {
                return 0;
            }
            return resultData.getSize();
        }

        @Override
        public synchronized Object getItem(int position) {
            if (resultData == null) {
                return 0;
            }
            // Out-of-range positions give null, and getView then returns convertView unchanged.
            if (position >= getCount() || position < 0) {
                return null;
            }
            return resultData.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SearchItem item = (SearchItem) getItem(position);
            if (item == null) {
                return convertView;
            }
            ViewHolder holder = null;
            if (convertView == null) {
                // Rows are recycled through a ViewHolder stored as the view's tag, so findViewById
                // runs only once per inflated row.
                convertView = mInflater.inflate(R.layout.pop_read_search_list_item, null);
                holder = new ViewHolder();
                holder.textView = (SearchTextView) convertView.findViewById(R.id.search_content_id);
                holder.view = convertView.findViewById(R.id.search_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Background, text colour and divider are reapplied on every bind, so onThemeChanged's
            // adapter refresh restyles recycled rows as well.
            convertView.setBackgroundDrawable(Util.getDrawable(R.drawable.search_click_selector));
            holder.textView.setTextColor(Util.getColor(R.color.color_common_text_secondary));
            holder.view.setBackgroundDrawable(Util.getDrawable(R.drawable.drawable_common_divide_line));
            // The row shows the item's summary along with the current keywords.
            holder.textView.setSearchKeyWords(item.mSearchSummary, getKeywords());

            // No divider under the last row; with 3 rows, only row 2 hides it.
            if (position == getCount() - 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's text view and divider line.
     */
    public static class ViewHolder {
        public SearchTextView textView;
        public View view;
    }


    /**
     * 加载历史数据
     */
    public void loadSearchRecord() {
        // Restores a previous session from resultData; the keyword is shown again only when
        // results exist, and any exception leaves the window as it is.
        try {
            int position = 0;
            String key = "";
            if (resultData != null) {
                position = resultData.getPosition();
                key = resultData.getKeywords() != null ? resultData.getKeywords() : "";
                if (resultData.getSize() == 0) {
                    key = "";
                }
            }
            searchEdit.setText(key);

            // The footer returns only while the end has not been reached, and never twice.
            if (!isSearchEnd() && resultList.getFooterViewsCount() == 0) {
                resultList.addFooterView(footerView, null, true);
            }
            resultList.setAdapter(mSearchBaseAdapter);
            resultList.requestFocus();

            if (!TextUtils.isEmpty(key)) {
                // Puts the cursor after the restored keyword.
                searchEdit.setSelection(key.length());
            }
            // Results are revealed and scrolled to the saved position only while the list is still
            // in its initial INVISIBLE state.
            if (mSearchBaseAdapter.getCount() > 0 && resultList.getVisibility() == View.INVISIBLE) {
                initPrompt.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.INVISIBLE);
                resultList.setVisibility(View.VISIBLE);
                resultList.setSelection(position);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the keyboard, then drops the box's focus if it is showing and focused.
     */
    public void hideInput() {
        UiUtil.hideVirtualKeyboard(getContext(), searchEdit);
        if (searchEdit.getVisibility() == View.VISIBLE && searchEdit.isFocused()) {
            searchEdit.clearFocus();
        }
    }

    /**
     * The list's first visible position, which counts any header rows.
     */
    public int getSelect() {
        return resultList.getFirstVisiblePosition();
    }

    @Override
    public void onThemeChanged(boolean reload) {
        super.onThemeChanged(reload);
        int backgroundColor = Util.isDarkMode() ? com.apm.applog.R.color.black : R.color.color_F1F3F5;
        if (container != null) {
            container.setBackgroundColor(getResources().getColor(backgroundColor));
        }
        if (mSearchBaseAdapter != null) {
            mSearchBaseAdapter.notifyDataSetChanged();
        }
        if (noResultImage != null && noResultImage.getDrawable() != null) {
            noResultImage.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        if (clearButton != null && clearButton.getDrawable() != null) {
            clearButton.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
        View searchLayout = findViewById(R.id.search_layout);
        if (searchLayout != null) {
            if (!ThemeManager.getInstance().getBoolean(R.bool.theme_window_background_gradient)) {
                searchLayout.setBackgroundColor(getResources().getColor(backgroundColor));
            } else {
                searchLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (searchIcon != null && searchIcon.getDrawable() != null) {
            searchIcon.getDrawable().mutate().setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }
    }

    /**
     * Adds to the existing bottom padding, so calls add up: 20 then 30 gives 50 extra.
     */
    public void setContentPadding(int paddingBottom) {
        resultList.setPadding(resultList.getPaddingLeft(), resultList.getPaddingTop(),
                resultList.getPaddingRight(), resultList.getPaddingBottom() + paddingBottom);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        resultList.setOnItemClickListener(listener);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // In the top pane of multi-window mode, the title bar grows by the status bar height and
        // pads its content below it.
        if (APP.isInMultiWindowMode && !APP.isInMultiWindowBottom) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.general_titlebar_height) + Util.getStatusBarHeight();
            titleBar.setPadding(0, Util.getStatusBarHeight(), 0, 0);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.general_titlebar_height);
            titleBar.setPadding(0, 0, 0, 0);
        }
        titleBar.setLayoutParams(layoutParams);
        titleBar.invalidate();
        // In the top pane the list has no bottom padding; otherwise it is padded by the navigation
        // bar height.
        if (isInMultiWindowMode && !APP.isInMultiWindowBottom) {
            resultList.setPadding(resultList.getPaddingLeft(), resultList.getPaddingTop(), resultList.getPaddingRight(), 0);
        } else {
            resultList.setPadding(resultList.getPaddingLeft(), resultList.getPaddingTop(), resultList.getPaddingRight(), DeviceInfor.getNavigationBarHeight(APP.getCurrActivity()));
        }
    }
}
