/*
 * A comment-writing box that wraps an AddCommentEditText with a live character counter, template
 * tips and soft-keyboard helpers. One TextWatcher drives the state: each change redraws the
 * counter and swaps colors and background at the configured maximum, and afterTextChanged reports
 * crossing the five-character minimum to a ReachMinNumberListener only when that state flips. Text
 * set by setCommentContent or setCommentContentFromTemplate is wrapped in isSettingText so it is
 * not counted as user editing, and hasReachedMin then stops templates from overwriting anything
 * the user typed.
 */
package com.huawei.reader.content.impl.comment.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.listen.R;

import java.util.Arrays;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;

/**
 * 写评论自定义文本编辑框.
 *
 */
public class CommentEditView extends RelativeLayout {
    private static final String TAG = "Content_CommentEditView";

    public ReachMinNumberListener reachMinNumberListener;

    public AddCommentEditText editText;

    public InputMethodManager inputMethodManager;

    /**
     * Set by any change not made through the programmatic setters and cleared when the text
     * becomes empty; while true, templates are refused.
     */
    public boolean hasReachedMin = false;

    public TextView wordsNumberText;

    /**
     * Tracks whether the max-length style is applied, so colors and background are swapped only
     * when the limit is crossed, not on every keystroke.
     */
    public boolean hasReachedMaxLength = false;

    /**
     * Raised around programmatic setText calls, because onTextChanged runs inside them and must
     * not mark the text as user-edited.
     */
    public boolean isSettingText = false;

    /**
     * Tips are picked 1-based by setCommentContentFromTemplate and also used to recognise
     * placeholder text.
     */
    public String[] writeTips = ResUtils.getStringArray(R.array.content_comment_write_tips);

    public Context context;

    /**
     * Last state sent to the listener; setReachStatus compares against it so callbacks fire only
     * on change.
     */
    public boolean reachMinState = false;

    public CommentEditView(Context context) {
        this(context, null);
    }

    public CommentEditView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CommentEditView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        initView();
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isSettingText) {
                hasReachedMin = true;
            }
            int length = s.length();
            // Reaching the limit from the integer resource, not only exceeding it, already counts
            // as max.
            boolean isMax = length >= ResUtils.getInt(R.integer.content_comment_edit_max_length);
            updateWordsCounter(isMax, length);
        }

        @Override
        public void afterTextChanged(Editable e) {
            String text = e.toString();
            // Runs after onTextChanged, so clearing hasReachedMin here overrides the true just
            // set; an emptied box accepts templates again and reports the minimum as not reached.
            if (StringUtils.isEmpty(text)) {
                hasReachedMin = false;
                setReachStatus(false);
                return;
            }

            // Five characters is the minimum: "abcd" gives false and "abcde" true, though the
            // listener only hears about a change.
            setReachStatus(text.length() >= 5);
        }
    };

    private void updateWordsCounter(boolean isMax, int length) {
        TextViewUtils.setText(wordsNumberText,
                StringUtils.formatByUSLocale(
                        ResUtils.getString(R.string.content_comment_edit_words_max_Length), length));

        if (isMax && !hasReachedMaxLength) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResUtils.getColor(R.color.content_comment_edit_max_words_color));
            setBackground(
                    ResUtils.getDrawable(R.drawable.content_comment_edittext_max_words_bg));
            hasReachedMaxLength = true;
        } else if (!isMax && hasReachedMaxLength) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResUtils.getColor(R.color.content_comment_edit_number_text_color));
            setBackground(ResUtils.getDrawable(R.drawable.content_comment_edittext_bg));
            hasReachedMaxLength = false;
        }
    }

    /**
     * whether contain Placeholder text.
     */
    private boolean isPlaceholderText() {
        if (null == editText || null == editText.getText()) {
            return false;
        }
        String content = editText.getText().toString();

        // Empty text, or text exactly equal to one of the tips, counts as placeholder, so one
        // template may replace another.
        return Arrays.asList(writeTips).contains(content) || StringUtils.isEmpty(content);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_comment_edit, this);
        editText = (AddCommentEditText) ViewUtils.findViewById(this, R.id.et_comment);
        wordsNumberText = (TextView) ViewUtils.findViewById(this, R.id.text_words_number);
        // The watcher is attached before setText(null), so that call runs it once: the counter
        // shows 0, hasReachedMin is set and then cleared because the text is empty.
        editText.addTextChangedListener(textWatcher);
        editText.setText(null);
        setBackground(ResUtils.getDrawable(R.drawable.content_comment_edittext_bg));
    }

    public String getCommentContent() {
        if (null == editText || null == editText.getText()) {
            return null;
        }
        return editText.getText().toString();
    }

    /**
     * Hide the soft input method if it is visible.
     *
     */
    public void hideSoftInputMethod() {
        Logger.i(TAG, "hideSoftInputMethod");
        // isInputMethodVisible also creates the InputMethodManager lazily, which the next line
        // relies on.
        if (this.isInputMethodVisible()) {
            inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Check if the input method is displayed
     *
     * @return whether the input method is active for the edit text
     */
    public boolean isInputMethodVisible() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // Being the input method's active target is what this method takes as the keyboard being
        // shown.
        return inputMethodManager != null && null != editText
                && inputMethodManager.isActive(editText);
    }

    /**
     * Set comment content
     *
     * @param input input content
     */
    public void setCommentContent(String input) {
        isSettingText = true;
        editText.setText(input);
        editText.setSelection(editText.getText().length());
        isSettingText = false;
    }

    /**
     * setCommentContentTemplate
     *
     * @param pos Serial number
     */
    public void setCommentContentFromTemplate(int pos) {
        // pos is 1-based, so values up to writeTips.length are accepted and pos 1 picks the first
        // tip.
        if (pos > writeTips.length) {
            Logger.w(TAG, "setCommentTemplateContent, count > 5");
            return;
        }

        // Any user typing since the box was last empty blocks templates.
        if (hasReachedMin) {
            Logger.w(TAG, "setCommentTemplateContent, had edited!");
            return;
        }

        if (!isPlaceholderText()) {
            Logger.w(TAG, "setCommentTemplateContent, is not Template For Comment!");
            return;
        }
        isSettingText = true;
        String tip = writeTips[pos - 1];
        editText.setText(tip);
        editText.setSelection(editText.getText().length());
        isSettingText = false;
    }

    /**
     * setKeyBackListener
     *
     * @param listener listener
     */
    public void setKeyBackListener(AddCommentEditText.KeyBackListener listener) {
        if (null != editText) {
            editText.setKeyBackListener(listener);
        }
    }

    /**
     * setReachMinNumberListener
     *
     * @param reachMinNumberListener reach min number listener
     */
    public void setOnReachMinNumberListener(ReachMinNumberListener reachMinNumberListener) {
        this.reachMinNumberListener = reachMinNumberListener;
    }

    /**
     * Notifies the listener when the minimum length state changes.
     */
    private void setReachStatus(boolean reach) {
        if (null == reachMinNumberListener) {
            return;
        }
        if (reach && !reachMinState) {
            reachMinState = true;
            reachMinNumberListener.onReachMinNumber(true);
        } else if (!reach && reachMinState) {
            reachMinState = false;
            reachMinNumberListener.onReachMinNumber(false);
        }
    }

    /**
     * Display input method
     */
    public void showSoftInputMethod() {
        if (null == inputMethodManager){
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        if (null == inputMethodManager || null == editText) {
            return;
        }
        // Focus is requested first so the keyboard attaches to the edit text; if it is already
        // active nothing is done.
        if (!inputMethodManager.isActive(editText)) {
            Logger.i(TAG, "showSoftInputMethod ");
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * Listener for reaching the minimum comment length
     */
    public interface ReachMinNumberListener {
        /**
         * Called when the minimum length state changes
         *
         * @param isReachMax whether the minimum length is reached
         */
        void onReachMinNumber(boolean isReachMax);
    }
}
