/*
 * Hosts the search input bar and switches the area below it between three caller-supplied pages:
 * search home, relevance suggestions and results. Each show method sets which page is visible,
 * updates the clear button, passes the old and new status to the status listener, and only then
 * stores the new status; that status in turn gates focus and keyboard requests. Text edits flow
 * through SearchTextWatcher to the SearchListener as either text changes or searches, and the
 * ignoreTextChange and needSearch flags decide which. Touches outside the input area drop focus
 * and hide the keyboard.
 */
package com.huawei.reader.hrwidget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppLog2;
import unnamed.AppSignatureChecker;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.RtlUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.SystemServices;
import unnamed.ThreadPoolUtil;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 搜索框
 */
public class SearchView extends RelativeLayout {
    private static final String TAG = "Content_Search_SearchView";

    public ImageView backButton;

    public AutoCompleteTextView searchEditText;

    public HwTextView hintTextView;

    public ImageView searchIv;

    public ImageView clearIv;

    public View resultView;

    public View relevanceView;

    public View searchHomeView;

    public View bgView;

    /**
     * Starts on the search home page. requestFocus, showSoftInput, onTouchOutside and the text
     * watcher all read it.
     */
    public SearchStatus status = SearchStatus.SEARCH_PAGE;

    /**
     * May be null if the service lookup fails; hideKeyboard and showSoftInput check for that
     * before use.
     */
    public final InputMethodManager inputMethodManager = SystemServices.getSysService(Context.INPUT_METHOD_SERVICE,
            InputMethodManager.class);

    /**
     * Views whose area does not count as outside: a touch-down on them keeps focus and the
     * keyboard.
     */
    public final List<View> inputViews = new ArrayList<>(2);

    public SearchListener textListener;

    public ResultCallback11<Void> backCallback;

    public AnimatorSet animatorSet;

    public View searchLayout;

    public StatusChangeListener statusChangeListener;

    /**
     * True only while clearFocus runs, so requestFocus refuses any focus that would land back on
     * this view in the meantime.
     */
    public boolean clearingFocus = false;

    /**
     * Set by restoreSearchViewStatus. The next counted text change on the result page consumes it
     * and triggers a search instead of a text-change callback.
     */
    public boolean needSearch;

    /**
     * Set by setText so that the change it causes reaches no listener. It is cleared by that
     * change or by any focus change of the input.
     */
    public boolean ignoreTextChange;

    public final SearchTextWatcher textWatcher = new SearchTextWatcher();

    /**
     * 状态监听
     */
    public interface StatusChangeListener {
        /**
         * 状态变化
         *
         * @param oldStatus 旧状态
         * @param newStatus 新状态
         */
        void onStatusChange(SearchStatus oldStatus, SearchStatus newStatus);
    }

    /**
     * 搜索监听器
     */
    public interface SearchListener {
        /**
         * 文本发生变化
         *
         * @param text 文本
         */
        void onTextChanged(String text);

        /**
         * 执行搜索
         *
         * @param text 文本
         */
        void onSearch(String text);

        /**
         * 停止请求
         */
        void stopReuqest();
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before initViews looks up its children, and those lookups must
     * finish before listeners are bound.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.inflate(getContext(), R.layout.hrwidget_search_search_view, this);
        setFocusable(true);
        initViews();
        bindListeners();
    }

    private void initViews() {
        searchLayout = findViewById(R.id.search_ll_layout);
        backButton = findViewById(R.id.search_iv_back);
        searchEditText = findViewById(R.id.search_tv_input);
        hintTextView = findViewById(R.id.tv_search_hint);
        searchIv = findViewById(R.id.search_ic_search);
        // Caps input at 100 characters, which also bounds the text handed to listeners.
        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(100)};
        searchEditText.setFilters(filters);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener());
        searchEditText.addTextChangedListener(textWatcher);
        clearIv = findViewById(R.id.search_iv_clear);
        // The clear button starts hidden and is listed as an input view, so tapping it does not
        // count as touching outside.
        clearIv.setVisibility(INVISIBLE);
        inputViews.add(clearIv);
        inputViews.add(searchEditText);
        bgView = findViewById(R.id.search_input_layout);
        // When AppSignatureChecker.isEinkVersion() is true, the back button and layout padding,
        // the search icon alpha and both text colours are overridden with fixed values.
        if (AppSignatureChecker.isEinkVersion()) {
            backButton.setPaddingRelative(
                    ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_xl),
                    0,
                    ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_l),
                    0);
            searchIv.setAlpha(1);
            searchLayout.setPaddingRelative(0, 0,
                    ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_padding_xl), 0);
            searchEditText.setTextColor(Color.BLACK);
            hintTextView.setTextColor(ResUtils.getColor(getContext(), R.color.reader_harmony_a16_dialog));
        }
    }

    private void bindListeners() {
        // Back clicks only invoke backCallback; they do not switch pages themselves.
        backButton.setOnClickListener(this::onBackClick);
        clearIv.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clearSearchText();
            }
        });
        searchEditText.setOnFocusChangeListener(this::onInputFocusChange);
    }

    /**
     * Stops any pending request and brings the keyboard up. It then empties the input through the
     * edit text itself rather than setText, so unless ignoreTextChange is already set, the watcher
     * passes the empty text on.
     */
    private void clearSearchText() {
        if (textListener != null) {
            textListener.stopReuqest();
        }
        requestFocus();
        showSoftInput(true);
        searchEditText.setText("");
    }

    private void onInputFocusChange(View view, boolean hasFocus) {
        // Any focus change cancels a pending ignore left by setText. Gaining focus shows the clear
        // button only if the trimmed text is non-empty; losing focus always hides it.
        ignoreTextChange = false;
        if (hasFocus) {
            if (StringUtils4.isNotEmpty(getText())) {
                clearIv.setVisibility(VISIBLE);
            }
        } else {
            clearIv.setVisibility(INVISIBLE);
        }
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus goes straight to the input field, never to this container. It is refused during
        // clearFocus, when the container is not focusable (as after onPause), and on the result
        // page.
        if (clearingFocus) {
            // ignore clear focus request.
            return false;
        }
        if (!isFocusable() || SearchStatus.SEARCH_RESULT_PAGE == status) {
            // no focus request when this view is not focusable or the result page is shown.
            return false;
        }
        return searchEditText.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void clearFocus() {
        // The flag must be set before super.clearFocus, which can start a new focus search, and
        // reset afterwards.
        clearingFocus = true;
        super.clearFocus();
        searchEditText.clearFocus();
        clearingFocus = false;
    }

    /**
     * on paused.
     */
    public void onPause() {
        // Focus is dropped and the keyboard hidden before focusability is turned off; onResume
        // restores focusability.
        clearFocus();
        showSoftInput(false);
        setFocusable(false);
    }

    /**
     * on resumed.
     *
     * @param focusable need input view focus able.
     */
    public void onResume(boolean focusable) {
        // Requires setResultView to have run first. While the result page is visible, neither
        // focusability nor the keyboard is changed.
        if (resultView.getVisibility() != VISIBLE) {
            setFocusable(focusable);
            showSoftInput(focusable);
        }
    }

    /**
     * restore search view status when expand or shrink input view.
     *
     * @param restoredStatus restored status.
     */
    public void restoreSearchViewStatus(SearchStatus restoredStatus) {
        // Only the field and the flag change: no views are shown or hidden and no listener is
        // told.
        status = restoredStatus;
        needSearch = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asks ancestors not to intercept touches that start inside this view, then intercepts as
        // RelativeLayout normally would.
        requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, in screen coordinates and before children see it; the event
        // is still dispatched afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchOutside((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInside(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        // Bounds are inclusive and in screen pixels: a view at (100, 200) measuring 50 by 30
        // matches x from 100 to 150 and y from 200 to 230.
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    private boolean isTouchInsideInputViews(int x, int y) {
        for (int i = 0; i < inputViews.size(); i++) {
            if (isTouchInside(inputViews.get(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    private void onTouchOutside(int x, int y) {
        if (isTouchInsideInputViews(x, y)) {
            return;
        }
        // A tap on the back button away from the home page leaves focus and the keyboard as they
        // are. Anywhere else outside the input clears focus and hides the keyboard.
        boolean isTouchInsideBackView = isTouchInside(backButton, x, y);
        boolean isNotHomePage = status != SearchStatus.SEARCH_PAGE;
        if (isTouchInsideBackView && isNotHomePage) {
            return;
        }
        // clear focus when click outside .
        clearFocus();
        showSoftInput(false);
    }

    private void onBackClick(View view) {
        if (backCallback != null) {
            backCallback.callback(null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running transition so it does not keep animating a detached view.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 设置关联见搜索显示view
     *
     * @param relevanceView 关联搜索显示view
     */
    public void setRelevanceView(@NonNull View relevanceView) {
        // A replacement first removes the previous view. The new one fills the width and the
        // height left below the search bar, as do the result and home pages.
        if (this.relevanceView != null) {
            removeView(this.relevanceView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.search_ll_layout);
        this.relevanceView = relevanceView;
        addView(relevanceView, layoutParams);
    }

    /**
     * 设置搜索结果显示
     *
     * @param resultView 搜索结果显示view
     */
    public void setResultView(@NonNull View resultView) {
        // onResume reads this view's visibility, so it must be set before onResume is called.
        if (this.resultView != null) {
            removeView(this.resultView);
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.search_ll_layout);
        this.resultView = resultView;
        this.addView(resultView, layoutParams);
    }

    /**
     * 设置搜索首页显示
     *
     * @param searchHomeView 搜索首页显示view
     */
    public void setSearchHomeView(@NonNull View searchHomeView) {
        if (this.searchHomeView != null) {
            removeView(this.searchHomeView);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.search_ll_layout);
        this.searchHomeView = searchHomeView;
        this.addView(searchHomeView, layoutParams);
    }

    /**
     * 设置状态变化监听器
     *
     * @param listener 状态变化监听器
     */
    public void setStatusChangeListener(StatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    /**
     * 设置文字监听器
     *
     * @param listener 搜索文本监听器
     */
    public void setTextListener(SearchListener listener) {
        this.textListener = listener;
    }

    /**
     * 显示首页结果
     */
    public void showSearchHomeView() {
        AppLog2.i(TAG, "showSearchHomeView");
        ViewUtils.setVisibility(resultView, false);
        ViewUtils.setVisibility(relevanceView, false);
        ViewUtils.setVisibility(searchHomeView, true);
        ViewUtils.setVisibility(searchLayout, true);
        // requestFocus and showSoftInput run while status still holds the previous page, and both
        // of them check status.
        updateClearIv();
        requestFocus();
        showSoftInput(true);
        if (statusChangeListener != null) {
            // The listener receives the old status while the field still holds it; the field is
            // updated only after the callback returns.
            statusChangeListener.onStatusChange(status, SearchStatus.SEARCH_PAGE);
        }
        status = SearchStatus.SEARCH_PAGE;
    }

    /**
     * 显示关联词结果
     */
    public void showRelevanceView() {
        AppLog2.i(TAG, "showRelevanceView");
        ViewUtils.setVisibility(searchHomeView, false);
        ViewUtils.setVisibility(resultView, false);
        ViewUtils.setVisibility(relevanceView, true);
        ViewUtils.setVisibility(searchLayout, true);
        updateClearIv();
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(status, SearchStatus.RELEVANCE_PAGE);
        }
        status = SearchStatus.RELEVANCE_PAGE;
    }

    /**
     * 显示搜索结果
     */
    public void showSearchResultView() {
        AppLog2.i(TAG, "showSearchResultView");
        ViewUtils.setVisibility(relevanceView, false);
        ViewUtils.setVisibility(searchHomeView, false);
        ViewUtils.setVisibility(resultView, true);
        ViewUtils.setVisibility(searchLayout, true);
        // On the result page the clear button is hidden whatever the text, and the cursor moves to
        // the end of the text.
        clearIv.setVisibility(INVISIBLE);
        selectEndOfText();
        if (statusChangeListener != null) {
            statusChangeListener.onStatusChange(status, SearchStatus.SEARCH_RESULT_PAGE);
        }
        status = SearchStatus.SEARCH_RESULT_PAGE;
    }

    /**
     * 获取搜索框状态
     *
     * @return 搜索框状态
     */
    public SearchStatus getSearchViewStatus() {
        return status;
    }

    /**
     * 非搜索首页时返回搜索首页
     *
     * @return 是否已处理返回
     */
    public boolean onBack() {
        if (getSearchViewStatus() != SearchStatus.SEARCH_PAGE) {
            // setText sets ignoreTextChange, so emptying the box here reaches no text listener;
            // the pending request is stopped explicitly instead. Returns false on the home page so
            // the caller handles back itself.
            setText("");
            if (textListener != null) {
                textListener.stopReuqest();
            }
            showSearchHomeView();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取backbutton
     *
     * @return backbutton
     */
    public ImageView getBackButton() {
        return backButton;
    }

    /**
     * 获取清理搜索框的按钮
     *
     * @return 清理搜索框的按钮
     */
    public ImageView getClearIv() {
        return clearIv;
    }

    /**
     * 获取提示view
     *
     * @return 提示view
     */
    public TextView getHintTextView() {
        return hintTextView;
    }

    /**
     * 获取搜索输入框
     *
     * @return 搜索输入框
     */
    public AutoCompleteTextView getSearchEditText() {
        return searchEditText;
    }

    /**
     * 获取搜索按钮
     *
     * @return 搜索按钮
     */
    public ImageView getSearchIv() {
        return searchIv;
    }

    /**
     * 获取背景view
     *
     * @return 背景view
     */
    public View getBgView() {
        return bgView;
    }

    /**
     * 选中输入框最后字符位置
     */
    public void selectEndOfText() {
        // Empty or null text leaves the cursor alone. Any exception from setSelection is logged
        // and swallowed.
        try {
            Editable editable = searchEditText.getText();
            if (editable != null && editable.length() > 0) {
                searchEditText.setSelection(editable.length());
            }
        } catch (Exception ex) {
            AppLog2.e(TAG, "searchEdit setSelection string length too long");
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Without a window token the field is not attached, so there is nothing to hide from.
        // Focus is cleared before hiding.
        if (searchEditText == null || searchEditText.getWindowToken() == null) {
            return;
        }
        AppLog2.i(TAG, "hideKeyboard");
        if (inputMethodManager != null) {
            searchEditText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * 控制键盘显示与否
     *
     * @param isShow 是否显示
     */
    public void showSoftInput(boolean isShow) {
        if (isShow) {
            AppLog2.i(TAG, "showSoftInput show");
            // The keyboard is raised only on the home and relevance pages; hiding works on every
            // page.
            if (status != SearchStatus.SEARCH_PAGE && status != SearchStatus.RELEVANCE_PAGE) {
                return;
            }
            if (inputMethodManager == null || searchEditText == null) {
                AppLog2.e(TAG, "showSoftInput, missing variable then return");
                return;
            }
            // Calls the field's own requestFocus, bypassing this container's override and its
            // checks. The forced toggle follows the plain show call.
            searchEditText.requestFocus();
            inputMethodManager.showSoftInput(this.searchEditText, 0);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            return;
        }
        AppLog2.i(TAG, "showSoftInput hide");
        hideKeyboard();
    }

    /**
     * 获取输入框的值，首尾空格会被去掉
     *
     * @return 输入框的值
     */
    public String getText() {
        return StringUtils4.trimAndToString(searchEditText.getText());
    }

    /**
     * 设置搜索框的提示内容
     *
     * @param s 提示内容
     */
    public void setHintText(String s) {
        hintTextView.setText(s);
    }

    /**
     * 设置搜索框的内容
     *
     * @param s 搜索框内容
     */
    public void setText(String s) {
        // The flag must be set before setText so that the watcher callback setText triggers sees
        // it.
        ignoreTextChange = true;
        searchEditText.setText(StringUtils4.trimNonNullStr(s, ""));
    }

    /**
     * 设置返回按钮回调
     *
     * @param callback 回调
     */
    public void setOnBackCallback(ResultCallback11<Void> callback) {
        this.backCallback = callback;
    }

    private AnimatorSet getAnimatorSet() {
        AnimatorSet set = new AnimatorSet();
        View target = bgView;
        // bgView starts 40 dp off toward the start side (a positive offset in right-to-left,
        // negative otherwise) and slides to 0 while the back button fades from 0 to 1, both over
        // 200 ms.
        ObjectAnimator ob1 = ObjectAnimator.ofFloat(target, "translationX",
                RtlUtils.isDirectionRTL() ? ResUtils.dp2Px(AppContext2.getContext(), 40.0F) :
                        -ResUtils.dp2Px(AppContext2.getContext(), 40.0F),
                0);
        ob1.setDuration(200);

        ObjectAnimator ob3 = ObjectAnimator.ofFloat(backButton, "alpha", 0, 1);
        ob3.setDuration(200);

        set.setDuration(200);
        set.playTogether(ob3, ob1);

        return set;
    }

    /**
     * start translationX animator..
     */
    public void startAnimation() {
        // Posted to the main thread, so it may be called from any thread; the set is built when
        // the posted task runs.
        ThreadPoolUtil.postToMain(this::startTransitionAnimator);
    }

    private void startTransitionAnimator() {
        animatorSet = getAnimatorSet();
        // animatorSet is cleared on end or cancel, so a non-null value means a transition is in
        // progress, which onDetachedFromWindow checks.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatorSet = null;
            }
        });
        animatorSet.start();
    }

    private void updateClearIv() {
        Editable editable = searchEditText.getText();
        // Null or empty text hides the clear button; any other text shows it.
        if (editable == null || StringUtils4.isEmpty(editable.toString())) {
            clearIv.setVisibility(INVISIBLE);
        } else {
            clearIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Search view status
     */
    public enum SearchStatus {
        /**
         * 搜索首页
         */
        SEARCH_PAGE,

        /**
         * 关联词页
         */
        RELEVANCE_PAGE,

        /**
         * 搜索结果页
         */
        SEARCH_RESULT_PAGE
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are left empty.
     */
    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The hint shows only for empty text. It is updated before the ignore check so it
            // follows every change, programmatic ones included.
            hintTextView.setVisibility(StringUtils4.isEmpty(s.toString()) ? VISIBLE : INVISIBLE);
            if (ignoreTextChange) {
                ignoreTextChange = false;
                return;
            }
            String newText = s.toString();
            // With needSearch set on the result page, a change triggers one search with the
            // trimmed text and clears the flag; otherwise the clear button is updated and the
            // untrimmed text is reported. For example, after
            // restoreSearchViewStatus(SEARCH_RESULT_PAGE) the first edit searches and later edits
            // report changes.
            if (getSearchViewStatus() == SearchStatus.SEARCH_RESULT_PAGE && needSearch) {
                if (textListener != null) {
                    textListener.onSearch(getText());
                }
                needSearch = false;
            } else {
                SearchView.this.updateClearIv();
                if (textListener != null) {
                    textListener.onTextChanged(newText);
                }
            }
        }
    }

    public class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, whatever its actionId or event, searches with the trimmed text
            // and is consumed by returning true.
            if (textListener != null) {
                textListener.onSearch(getText());
            }
            return true;
        }
    }
}
