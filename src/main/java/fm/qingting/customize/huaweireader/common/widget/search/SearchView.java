/*
 * Wraps an inflated search bar in a reusable view that reports queries to a SearchListener through
 * two paths. Typing goes through a TextWatcher that restarts a 400 ms CountDownTimer, so onSearch
 * fires only once edits pause. The keyboard search action, the confirm button and the clear icon
 * go through dispatchSearch(false), which cancels any pending timer and calls onTextChanged at
 * once. The back button calls onBack. The constructor must run initView before setupListeners
 * because the listeners and the timer use the inflated EditText.
 */
package fm.qingting.customize.huaweireader.common.widget.search;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.qingting.customize.huaweireader.R;

import unnamed.KeyboardUtils;

public class SearchView extends FrameLayout implements View.OnClickListener {

    public EditText searchEdit;
    public RelativeLayout searchLayout;
    public ImageView clearIcon;
    public FrameLayout confirmLayout;
    public View rootView;
    public SearchListener listener;
    public CountDownTimer searchTimer;

    public final void setupListeners() {
        // The 400 ms total acts as a debounce delay; the 1000 ms tick interval is longer than the
        // total and onTick does nothing, so only onFinish matters.
        searchTimer = new CountDownTimer(400L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Falls back to an empty string when the editor has no text, so onSearch never
                // receives null from this path.
                String key = searchEdit.getText() != null ? searchEdit.getText().toString().trim() : "";
                if (listener != null) {
                    listener.onSearch(key);
                }
            }
        };
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索功能在Enter键后实现
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    dispatchSearch(false);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs after the search is dispatched.
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //文本将要改变时调用
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //监控文本改变
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic setText calls, cancels and restarts the
                // timer; typing "abc" quickly yields a single onSearch("abc") 400 ms after the
                // last key.
                dispatchSearch(true);
            }
        });
    }

    public String getSearchText(){
        return searchEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.icon_search_clear) {
            // setText("") fires the watcher, which starts the timer; the dispatchSearch(false)
            // call that follows cancels it and reports onTextChanged("") immediately instead.
            searchEdit.setText("");
            dispatchSearch(false);
        } else if (id == R.id.search_back) {
            if (listener != null) {
                listener.onBack();
            }
        } else if (id == R.id.fl_confirm_search) {
            dispatchSearch(false);
        }
    }

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come first because setupListeners attaches listeners to searchEdit, which
        // is null until inflation.
        initView(context);
        setupListeners();
    }

    public final void initView(Context context) {
        // Inflates with attachToRoot false and then adds the view explicitly, so the layout's own
        // root is kept as the single child of this FrameLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_search,this,false);
        addView(rootView);
        searchEdit = rootView.findViewById(R.id.et_search);
        searchLayout = rootView.findViewById(R.id.rl_search);
        clearIcon = rootView.findViewById(R.id.icon_search_clear);
        confirmLayout = rootView.findViewById(R.id.fl_confirm_search);
        rootView.findViewById(R.id.search_back).setOnClickListener(this);
        clearIcon.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        searchEdit.requestFocus();
    }


    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(searchEdit);
    }

    /**
     * 搜索结果分发
     *
     * @param fromTextWatcher 是否来自[TextWatcher],如果是,则加入延时搜索
     */
    public final void dispatchSearch(boolean fromTextWatcher) {
        // Cancelling first means a pending debounced search never fires after an immediate
        // dispatch, and a new edit replaces the previous countdown rather than stacking timers.
        searchTimer.cancel();
        if (fromTextWatcher) {
            searchTimer.start();
        } else {
            if (listener != null) {
                listener.onTextChanged(getSearchText());
            }
        }
    }

    /**
     * Unlike the clear icon, this goes only through the watcher, so the listener gets onSearch("")
     * about 400 ms later rather than an immediate onTextChanged.
     */
    public void clearText() {
        searchEdit.setText("");
    }

    public interface SearchListener {
        void onSearch(String query);
        void onTextChanged(String newText);
        void onBack();
    }

}
