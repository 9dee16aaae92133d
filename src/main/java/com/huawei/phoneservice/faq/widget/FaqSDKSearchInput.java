/*
 * Search bar view that inflates a search icon, a text field, a clear icon and a cancel label, and
 * forwards user actions to two listener interfaces. Typing runs onTextChanged and
 * afterTextChanged, which toggle the icons and pass the text length and the field to
 * SearchAssociativeOnClick. Tapping the search icon or pressing the keyboard's search key runs
 * onStartSearch, which hands the text to SearchOnclick. The class of the hosting Context sets the
 * hint, what follows a search and what the cancel label does.
 */
package com.huawei.phoneservice.faq.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.phoneservice.faq.R;
import com.huawei.phoneservice.faq.base.util.FaqStringUtil;
import com.huawei.phoneservice.faq.base.util.FaqTahitiUtils;
import com.huawei.phoneservice.feedback.media.impl.utils.ClickDebounceUtils;
import com.huawei.phoneservice.faq.ui.FaqCategoryActivity;
import com.huawei.phoneservice.faq.ui.FaqSearchActivity;
import com.huawei.phoneservice.faq.ui.FaqSecondaryListActivity;
import com.huawei.phoneservice.faq.ui.FaqTirdListActivity;

public class FaqSDKSearchInput extends LinearLayout implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener,
        TextView.OnEditorActionListener {
    public static final String TAG = "FaqSDKSearchInput";
    public View searchView;
    public SearchOnclick onclick;
    /**
     * Differs from onclick only by case; it receives typing events and may stay null, in which
     * case those events are dropped.
     */
    public SearchAssociativeOnClick onClick;
    public ImageView imageView_search, imageView_cancel;
    public TextView textView_cancel;
    public EditText editText_content;
    public Context ctx;

    public FaqSDKSearchInput(Context context) {
        super(context);
        initView(context);
    }


    public FaqSDKSearchInput(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public FaqSDKSearchInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this; inflating with this as root attaches the layout's children to
     * this LinearLayout. Only the category screen gets the main-key hint.
     */
    private void initView(Context context) {
        this.ctx = context;
        searchView = LayoutInflater.from(context).inflate(R.layout.faq_sdk_search_input, this);
        imageView_search = searchView.findViewById(R.id.faq_sdk_iv_search);
        editText_content = searchView.findViewById(R.id.faq_sdk_sv_search_input);
        imageView_cancel = searchView.findViewById(R.id.faq_sdk_iv_search_del);
        textView_cancel = searchView.findViewById(R.id.faq_sdk_search_cancel);
        if (ctx instanceof FaqCategoryActivity) {
            editText_content.setHint(getResources().getString(R.string.faq_sdk_hint_search_main_key));
        } else {
            editText_content.setHint(getResources().getString(R.string.faq_sdk_hint_search_key));
        }
        imageView_search.setOnClickListener(this);
        imageView_cancel.setOnClickListener(this);
        textView_cancel.setOnClickListener(this);
        editText_content.addTextChangedListener(this);
        editText_content.setOnFocusChangeListener(this);
        editText_content.setOnEditorActionListener(this);
    }

    /**
     * 开始搜索
     */
    private void onStartSearch() {
        // Calls SearchOnclick without a null check, so setOnclick must run before a search can
        // start.
        onclick.Click_Search_Start(editText_content.getText().toString());
        if (ctx instanceof FaqCategoryActivity) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        } else if (ctx instanceof FaqSecondaryListActivity) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        } else if (ctx instanceof FaqTirdListActivity) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 300);
        } else if (ctx instanceof FaqSearchActivity) {
            if (FaqStringUtil.isEmpty(editText_content.getText().toString())) {
                editText_content.requestFocus();
            }
            // Moves the cursor to the trimmed length, so for "abc  " the selection lands at 3,
            // before the trailing spaces.
            editText_content.setSelection(editText_content.getText().toString().trim().length());
        } else {
            // Hosts outside the four listed activities get the field reset 300 ms after the search
            // is reported.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText_content.setText("");
                    editText_content.clearFocus();
                    // Must follow setText(""), because clearing the text fires onTextChanged,
                    // which makes the cancel label visible again.
                    textView_cancel.setVisibility(View.GONE);
                }
            }, 300);
        }

    }

    public void setSearchInput(String text) {
        editText_content.setText(text);
    }

    public void setOnclick(SearchOnclick onclick) {
        this.onclick = onclick;
    }

    public void setOnClick(SearchAssociativeOnClick onClick) {
        this.onClick = onClick;
    }

    public SearchOnclick getOnclick() {
        return onclick;
    }

    public SearchAssociativeOnClick getOnClick() {
        return onClick;
    }

    public EditText getEditTextContent() {
        return editText_content;
    }

    public TextView getTextViewCancel() {

        return textView_cancel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty input disables the search icon and hides the clear icon; two or more characters enable
     * both; a single character leaves the icons as they were. Each case then reports the length to
     * onClick if one is set.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty input switches to the main-key hint only on the category screen.
        if (editText_content.getText().toString().length() == 0) {
            imageView_search.setEnabled(false);
            imageView_cancel.setVisibility(View.GONE);
            textView_cancel.setVisibility(View.VISIBLE);
            if (ctx instanceof FaqCategoryActivity) {
                editText_content.setHint(getResources().getString(R.string.faq_sdk_hint_search_main_key));
            }
            if (onClick == null) {
                return;

            }
        } else if (editText_content.getText().toString().length() >= 2) {
            imageView_search.setEnabled(true);
            imageView_cancel.setVisibility(View.VISIBLE);
            textView_cancel.setVisibility(View.VISIBLE);
            if (onClick == null) {
                return;

            }
        } else {
            if (onClick == null) {
                return;

            }
        }
        onClick.clickSearchChanged(editText_content.getText().toString().length());

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (onClick != null) {
            onClick.clickSearchAfter(editText_content);
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated taps are filtered first, so one quick double tap cannot start two searches.
        if (ClickDebounceUtils.isDoubleClick(view)) {
            return;
        }
        if (view == imageView_search) {
            onStartSearch();
        } else if (view == imageView_cancel) {
            editText_content.setText("");
            editText_content.requestFocus();
        } else if (view == textView_cancel) {
            // On the search screen the label closes the activity; elsewhere it resets the bar and
            // tells SearchOnclick.
            if (ctx instanceof FaqSearchActivity) {
                ((FaqSearchActivity) ctx).finish();
            } else {
                editText_content.setText("");
                editText_content.clearFocus();
                // Hidden after setText("") for the same reason as in onStartSearch: the text
                // change would otherwise leave the label shown.
                textView_cancel.setVisibility(View.GONE);
                onclick.Click_Search_TV_Cancel();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Casts ctx to Activity, so this view must be hosted directly by an Activity context to
        // reapply the start margin after a configuration change.
        FaqTahitiUtils.setDefaultMargin((Activity) ctx, new int[]{R.id.faq_search_input},
                R.dimen.emui_dimens_max_start);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // The cancel label appears on focus only when a SearchOnclick listener is set.
        if (view == editText_content && b) {
            if (onclick != null) {
                onclick.Click_Search_Click();
                textView_cancel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onStartSearch();
        }
        // Returning false leaves the editor action unconsumed, so the input method's own handling
        // still runs.
        return false;
    }

    public interface SearchOnclick {
        void Click_Search_Start(String searchinput);

        void Click_Search_Click();

        void Click_Search_TV_Cancel();
    }

    public interface SearchAssociativeOnClick {
        void clickSearchChanged(int startlength);

        void clickSearchAfter(EditText editText);

        void clickSearchBefore();
    }

}
