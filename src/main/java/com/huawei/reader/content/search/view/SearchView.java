/*
 * A search screen widget that inflates its own layout: a title bar with a back icon, an input
 * field with a clear button, a relevance suggestion list and an empty/loading layout, plus a
 * search page and a result view that the host attaches below the search bar. The show methods
 * switch between four page states by toggling which content view is visible, then report each
 * change to a ViewStatusListener. Edits to the input queue a relevance request through a
 * WeakHandler after 200 ms, and every newer edit cancels the pending one. An editor action
 * confirms the search. The keyboard is shown through a delayed message and hidden when a touch
 * lands outside the input and clear button.
 */
package com.huawei.reader.content.search.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageCallback;
import unnamed.RtlUtils;
import unnamed.SystemServiceUtils;
import unnamed.SafeClickListener;
import unnamed.ThreadUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import unnamed.WeakHandler;

public class SearchView extends RelativeLayout {
    private static final String TAG = "Content_SearchView";

    public EmptyLayoutView emptyLayoutView;

    public DelegateAdapter delegateAdapter;

    public AutoCompleteTextView inputView;

    public View clearView;

    public View inputLayout;

    public View resultView;

    public View searchPageView;

    public View searchLayout;

    public RecyclerView relevanceView;

    public RelativeLayout searchBarLayout;

    /**
     * Starts as the empty page, matching the loading state set in initEmptyLayout. requestFocus,
     * showSoftInput, the input focus listener and dispatchTouchEvent all read this status.
     */
    public ViewStatus viewStatus = ViewStatus.SEARCH_EMPTY_PAGE;

    public ViewStatusListener viewStatusListener;

    public SearchListener searchListener;

    /**
     * One-shot flag: setText clears it so its own text change queues no relevance request, and the
     * text watcher sets it back to true after every change.
     */
    public boolean needRelevanceSearch = true;

    public TitleBarView titleBarView;

    public InputMethodManager inputMethodManager = SystemServiceUtils.getSysService("input_method", InputMethodManager.class);

    /**
     * Holds the clear button and the input. A touch inside either passes through
     * dispatchTouchEvent without clearing focus.
     */
    public List<View> touchableViews = new ArrayList<>(2);

    /**
     * True only while clearFocus runs, so requestFocus refuses any call made during the clear
     * instead of handing focus back to the input.
     */
    public boolean isClearingFocus = false;

    public MessageHandler messageHandler = new MessageHandler();

    /**
     * All delayed work goes through this handler: codes 101 and 102 for relevance requests and
     * 2001 for showing the keyboard. This lets each be removed by code, and lets onPause remove
     * them all at once.
     */
    public WeakHandler handler = new WeakHandler(this.messageHandler);

    public ViewClickListener clickListener = new ViewClickListener();

    public enum ButtonType {
        BUTTON_CLEAR, BUTTON_BACK
    }

    public interface SearchListener {
        void onButtonClicked(ButtonType buttonType);

        void onCancelRelevanceSearch();

        /**
         * Returning true makes the empty layout switch back to loading after a retry tap.
         */
        boolean onRefreshSearchPage();

        /**
         * The int is the message code that triggered the request: 101 for a text edit, 102 for
         * focus regained on the result page.
         */
        void onRelevanceSearch(String str, int i);

        void onSearchConfirmed(String str);
    }

    public enum ViewStatus {
        SEARCH_PAGE, RELEVANCE_PAGE, SEARCH_RESULT_PAGE, SEARCH_EMPTY_PAGE
    }

    public interface ViewStatusListener {
        /**
         * setViewStatus passes the new status first and the previous one second.
         */
        void onViewStatusChanged(ViewStatus viewStatus, ViewStatus viewStatus2);
    }

    public class ViewClickListener extends SafeClickListener {
        public ViewClickListener() {
        }

        @Override
        public void onSafeClick(View view) {
            Logger.i(TAG, "onClick");
            if (view.getId() == R.id.search_iv_clear) {
                SearchView.this.onClearClicked();
            } else {
                Logger.i(TAG, "click other view");
            }
        }
    }

    public class EditorActionListener implements TextView.OnEditorActionListener {
        public EditorActionListener() {
        }

        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            SearchView.this.confirmSearch();
            return true;
        }
    }

    public class TextChangeWatcher implements TextWatcher {
        public TextChangeWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            SearchView.this.refreshClearButton();
            SearchView.this.cancelRelevanceSearch();
            if (SearchView.this.needRelevanceSearch) {
                SearchView.this.delayRelevanceSearch(101);
            }
            SearchView.this.needRelevanceSearch = true;
        }
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SearchView(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        init(context);
    }

    public String getHint() {
        return StringUtils.trimAndToString(this.inputView.getHint());
    }

    public RecyclerView getRelevanceView() {
        return this.relevanceView;
    }

    public ViewStatus getSearchViewStatus() {
        return this.viewStatus;
    }

    public String getText() {
        return StringUtils.trimAndToString(this.inputView.getText());
    }

    public class MessageHandler implements MessageCallback {
        public MessageHandler() {
        }

        @Override
        public void processMessage(Message message) {
            if (message == null) {
                Logger.e(TAG, "processMessage error, msg is null");
            } else if (101 == message.what || 102 == message.what) {
                SearchView.this.searchListener.onRelevanceSearch(SearchView.this.getText(), message.what);
            } else if (2001 == message.what) {
                // Focuses the input and shows the keyboard; toggleSoftInput uses SHOW_FORCED with
                // HIDE_IMPLICIT.
                if (!(SearchView.this.inputMethodManager == null || SearchView.this.inputView == null)) {
                    SearchView.this.inputView.requestFocus();
                    SearchView.this.inputMethodManager.showSoftInput(SearchView.this.inputView, 0);
                    SearchView.this.inputMethodManager.toggleSoftInput(2, 1);
                }
            } else {
                Logger.e(TAG, "processMessage error, other msg");
            }
        }
    }

    /**
     * Removes both queued relevance codes and tells the listener, even when no message was
     * pending.
     */
    private void cancelRelevanceSearch() {
        this.handler.removeMessages(101);
        this.handler.removeMessages(102);
        SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onCancelRelevanceSearch();
        }
    }

    /**
     * setSelection(length) puts the cursor after the last character; for "book" that is index 4.
     * Empty text is left alone.
     */
    public void moveCursorToEnd() {
        Editable text = this.inputView.getText();
        if (text != null && text.length() > 0) {
            this.inputView.setSelection(text.length());
        }
    }

    /**
     * Removes every pending message, including a queued keyboard show, before hiding the keyboard.
     * setFocusable(false) makes requestFocus return false until onResume.
     */
    public void onPause() {
        this.handler.removeCallbacksAndMessages(null);
        clearFocus();
        showSoftInput(false);
        setFocusable(false);
    }

    /**
     * The keyboard is shown only if the current status allows it; see showSoftInput.
     */
    public void onResume() {
        setFocusable(true);
        showSoftInput(true);
    }

    @Override
    public boolean requestFocus(int i2, Rect rect) {
        if (this.isClearingFocus) {
            return false;
        }
        if (!isFocusable() || ViewStatus.SEARCH_RESULT_PAGE == this.viewStatus) {
            return false;
        }
        return this.inputView.requestFocus(i2, rect);
    }

    public void setHint(String str) {
        // The default search hint string is passed as the fallback for the given text.
        this.inputView.setHint(StringUtils.trimNonBlankStr(str, ResourceUtils.getString(R.string.content_search_hint)));
    }

    public void setRelevanceAdapter(@NonNull DelegateAdapter.Adapter adapter) {
        // Clearing first leaves the relevance list with only the given adapter.
        this.delegateAdapter.clear();
        this.delegateAdapter.addAdapter(adapter);
    }

    public void setResultView(@NonNull View view) {
        // Only the first view is attached and later calls are ignored. It fills the space below
        // search_ll_layout (RelativeLayout.BELOW, MATCH_PARENT).
        if (this.resultView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(3, R.id.search_ll_layout);
            this.resultView = view;
            this.searchBarLayout.addView(view, layoutParams);
        }
    }

    public void setSearchActionListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setSearchPageView(@NonNull View view) {
        // Same rules as setResultView: first call wins, and the view is placed below the search
        // bar.
        if (this.searchPageView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(3, R.id.search_ll_layout);
            this.searchPageView = view;
            this.searchBarLayout.addView(view, layoutParams);
        }
    }

    public void setText(String str) {
        // The watcher still refreshes the clear button and cancels pending relevance, but it
        // neither queues a request nor switches to the search page for blank text.
        this.needRelevanceSearch = false;
        this.inputView.setText(StringUtils.trimNonNullStr(str, ""));
    }

    public void setViewStatusChange(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
    }

    /**
     * The 10001 code selects the network error; any other value shows no data.
     */
    public void showEmptyView(int i2) {
        Logger.i(TAG, "showEmptyView");
        ViewUtils.setVisibility(this.relevanceView, false);
        ViewUtils.setVisibility(this.searchPageView, false);
        ViewUtils.setVisibility(this.resultView, false);
        ViewUtils.setVisibility(this.searchLayout, true);
        // 10001 stands for a network error
        if (10001 == i2) {
            this.emptyLayoutView.showNetworkError();
        } else {
            this.emptyLayoutView.showNoData();
        }
        // This runs while the old status is still set, so coming from the result page the
        // overridden requestFocus refuses. The keyboard call comes after setViewStatus so the
        // empty status allows it.
        requestFocus();
        setViewStatus(ViewStatus.SEARCH_EMPTY_PAGE);
        showSoftInput(true);
    }

    /**
     * Unlike the other show methods, this leaves focus and keyboard as they are.
     */
    public void showRelevanceView() {
        Logger.i(TAG, "showRelevanceView");
        ViewUtils.setVisibility(this.searchPageView, false);
        ViewUtils.setVisibility(this.resultView, false);
        ViewUtils.setVisibility(this.relevanceView, true);
        ViewUtils.setVisibility(this.searchLayout, true);
        refreshClearButton();
        this.emptyLayoutView.hide();
        setViewStatus(ViewStatus.RELEVANCE_PAGE);
    }

    public void showSearchPageView() {
        Logger.i(TAG, "showSearchPageView");
        ViewUtils.setVisibility(this.resultView, false);
        ViewUtils.setVisibility(this.relevanceView, false);
        ViewUtils.setVisibility(this.searchPageView, true);
        ViewUtils.setVisibility(this.searchLayout, true);
        refreshClearButton();
        this.emptyLayoutView.hide();
        // Called before the status changes, so coming from the result page focus is refused;
        // showSoftInput then sees SEARCH_PAGE and schedules the keyboard.
        requestFocus();
        setViewStatus(ViewStatus.SEARCH_PAGE);
        showSoftInput(true);
    }

    public void showSearchResultView() {
        Logger.i(TAG, "showSearchResultView");
        ViewUtils.setVisibility(this.relevanceView, false);
        ViewUtils.setVisibility(this.searchPageView, false);
        ViewUtils.setVisibility(this.resultView, true);
        ViewUtils.setVisibility(this.searchLayout, true);
        // Hides the clear button (INVISIBLE) whatever the text, and makes no keyboard call.
        this.clearView.setVisibility(4);
        moveCursorToEnd();
        this.emptyLayoutView.hide();
        setViewStatus(ViewStatus.SEARCH_RESULT_PAGE);
    }

    /**
     * Showing only schedules message 2001 after 200 ms, and only on the search, relevance or empty
     * page; on the result page it does nothing. Hiding removes a queued 2001 first, so a pending
     * show cannot reopen the keyboard.
     */
    public void showSoftInput(boolean z2) {
        if (z2) {
            Logger.i(TAG, "showSoftInput show");
            ViewStatus viewStatus = ViewStatus.SEARCH_PAGE;
            ViewStatus viewStatus2 = this.viewStatus;
            if (viewStatus == viewStatus2 || ViewStatus.RELEVANCE_PAGE == viewStatus2 || ViewStatus.SEARCH_EMPTY_PAGE == viewStatus2) {
                this.handler.sendEmptyMessageDelayed(2001, 200L);
                return;
            }
            return;
        }
        Logger.i(TAG, "showSoftInput hide");
        this.handler.removeMessages(2001);
        hideKeyboard();
    }

    /**
     * The listener is notified even when the new status equals the old one.
     */
    private void setViewStatus(ViewStatus viewStatus) {
        ViewStatus viewStatus2 = this.viewStatus;
        this.viewStatus = viewStatus;
        ViewStatusListener viewStatusListener = this.viewStatusListener;
        if (viewStatusListener != null) {
            viewStatusListener.onViewStatusChanged(viewStatus, viewStatus2);
        }
    }

    /**
     * Blank text after trimming, such as "  ", shows the search page instead of queuing a request;
     * any other text queues the given code after 200 ms.
     */
    private void delayRelevanceSearch(int i2) {
        if (StringUtils.isBlank(getText())) {
            showSearchPageView();
        } else {
            this.handler.sendEmptyMessageDelayed(i2, 200L);
        }
    }

    private void initViews(Context context) {
        this.searchBarLayout = (RelativeLayout) findViewById(R.id.search_bar_layout);
        this.searchLayout = findViewById(R.id.search_ll_layout);
        this.titleBarView = (TitleBarView) findViewById(R.id.search_iv_back);
        initEmptyLayout();
        this.inputView = (AutoCompleteTextView) findViewById(R.id.search_tv_input);
        // Caps input at 100 characters.
        this.inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        this.inputView.setFocusableInTouchMode(true);
        this.inputView.setOnEditorActionListener(new EditorActionListener());
        this.inputView.addTextChangedListener(new TextChangeWatcher());
        this.clearView = findViewById(R.id.search_iv_clear);
        // INVISIBLE keeps the button's space in the layout while hidden.
        this.clearView.setVisibility(4);
        this.touchableViews.add(this.clearView);
        this.touchableViews.add(this.inputView);
        this.relevanceView = (RecyclerView) findViewById(R.id.relevance_list_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        // The same VirtualLayoutManager backs the adapter and the RecyclerView; false disables
        // consistent item types.
        this.delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        this.relevanceView.setAdapter(this.delegateAdapter);
        this.relevanceView.setLayoutManager(virtualLayoutManager);
        this.inputLayout = findViewById(R.id.search_input_layout);
    }

    private void init(Context context) {
        // Inflates into this view, and must run before initViews looks up the children.
        RelativeLayout.inflate(getContext(), R.layout.content_search_search_view, this);
        setFocusable(true);
        initViews(context);
        bindListeners();
        // Posting runs the entry animation later on the main thread, after construction has
        // returned.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                SearchView.this.getAnimatorSet().start();
            }
        });
    }

    private void bindListeners() {
        this.titleBarView.setLeftIconOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchView.this.onBackClicked();
            }
        });
        ViewUtils.setSafeClickListener(this.clearView, this.clickListener);
        this.inputView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Focusing the input on the result page (e.g. a tap on it) queues relevance code 102,
            // or shows the search page if the text is blank.
            public void onFocusChange(View view, boolean z) {
                if (z && ViewStatus.SEARCH_RESULT_PAGE == SearchView.this.viewStatus) {
                    SearchView.this.delayRelevanceSearch(102);
                }
            }
        });
    }

    private void onBackClicked() {
        SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onButtonClicked(ButtonType.BUTTON_BACK);
        }
    }

    @Override
    public void clearFocus() {
        this.isClearingFocus = true;
        super.clearFocus();
        this.inputView.clearFocus();
        this.isClearingFocus = false;
    }

    private void confirmSearch() {
        cancelRelevanceSearch();
        showSoftInput(false);
        SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onSearchConfirmed(getText());
        }
    }

    private void refreshClearButton() {
        // Uses an empty check, not a blank check, so text "  " shows the clear button even though
        // delayRelevanceSearch treats it as blank.
        if (this.inputView.getText() == null || StringUtils.isEmpty(this.inputView.getText().toString())) {
            this.clearView.setVisibility(4);
        } else {
            this.clearView.setVisibility(0);
        }
    }

    private void initEmptyLayout() {
        // Starts in loading state with retry enabled.
        this.emptyLayoutView = (EmptyLayoutView) findViewById(R.id.empty_layout_view);
        this.emptyLayoutView.setCanRetry(true);
        this.emptyLayoutView.showLoading();
        this.emptyLayoutView.setNetworkRefreshListener(new EmptyLayoutView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Loading is shown again only when the listener reports the refresh started.
                if (SearchView.this.emptyLayoutView != null && SearchView.this.searchListener != null && SearchView.this.searchListener.onRefreshSearchPage()) {
                    SearchView.this.emptyLayoutView.showLoading();
                }
            }
        });
    }

    /**
     * Hit test in screen coordinates, edges included: a view at (100, 50) measuring 200x40 accepts
     * x 100..300 and y 50..90. A null view never matches.
     */
    private boolean isTouchInside(View view, int i2, int i3) {
        if (view == null) {
            return false;
        }
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        int i4 = iArr[0];
        int i5 = iArr[1];
        int measuredWidth = view.getMeasuredWidth() + i4;
        int measuredHeight = view.getMeasuredHeight() + i5;
        return i3 >= i5 && i3 <= measuredHeight && i2 >= i4 && i2 <= measuredWidth;
    }

    private boolean isTouchInFocusable(int i2, int i3) {
        for (int i4 = 0; i4 < this.touchableViews.size(); i4++) {
            if (isTouchInside(this.touchableViews.get(i4), i2, i3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // A touch outside the input and clear button drops focus and hides the keyboard
        if (motionEvent.getAction() == 0) {
            // Raw coordinates are screen coordinates, matching getLocationOnScreen in
            // isTouchInside.
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            if (isTouchInFocusable(rawX, rawY)) {
                return super.dispatchTouchEvent(motionEvent);
            }
            boolean isTouchInside = isTouchInside(this.titleBarView, rawX, rawY);
            ViewStatus viewStatus = this.viewStatus;
            // True only on the relevance and result pages. There, a touch on the title bar keeps
            // focus; on the search and empty pages it also clears focus.
            boolean z2 = (ViewStatus.SEARCH_PAGE == viewStatus || ViewStatus.SEARCH_EMPTY_PAGE == viewStatus) ? false : true;
            // Focus and keyboard are dropped unless the touch is on the title bar while the
            // relevance or result page is showing.
            if (!isTouchInside || !z2) {
                clearFocus();
                showSoftInput(false);
            }
        }
        // The focus handling never consumes the event; it is always dispatched normally.
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Builds a new set on each call. The input layout slides from 40 dp left of place (right in
     * RTL) to 0 while the title bar fades in, both over 200 ms.
     */
    public AnimatorSet getAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.inputLayout, "translationX", RtlUtils.isDirectionRTL() ? (float) ResourceUtils.dp2Px(40.0f) : (float) (-ResourceUtils.dp2Px(40.0f)), 0.0f);
        ofFloat.setDuration(200L);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.titleBarView, "alpha", 0.0f, 1.0f);
        ofFloat2.setDuration(200L);
        animatorSet.setDuration(200L);
        animatorSet.playTogether(ofFloat2, ofFloat);
        return animatorSet;
    }

    private void hideKeyboard() {
        AutoCompleteTextView autoCompleteTextView = this.inputView;
        // Needs a window token, so nothing happens while detached. The input loses focus before
        // the keyboard is hidden.
        if (autoCompleteTextView != null && autoCompleteTextView.getWindowToken() != null) {
            Logger.i(TAG, "hideKeyboard");
            InputMethodManager inputMethodManager = this.inputMethodManager;
            if (inputMethodManager != null) {
                this.inputView.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(this.inputView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Order matters: pending relevance is cancelled and the keyboard scheduled first. Then
     * setText("") fires the watcher, which finds blank text and calls showSearchPageView, and only
     * after that is the listener told BUTTON_CLEAR.
     */
    private void onClearClicked() {
        cancelRelevanceSearch();
        requestFocus();
        showSoftInput(true);
        this.inputView.setText("");
        SearchListener searchListener = this.searchListener;
        if (searchListener != null) {
            searchListener.onButtonClicked(ButtonType.BUTTON_CLEAR);
        }
    }
}
