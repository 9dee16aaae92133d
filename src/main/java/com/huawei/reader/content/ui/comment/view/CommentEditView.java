/*
 * Comment input box with a live character count, a minimum-length signal and star-based template
 * text. The text watcher does the work: onTextChanged marks user edits unless a programmatic set
 * is in progress and updates the count and over-limit styling. afterTextChanged tells the
 * ReachMinNumberListener only when the five-character state flips. setCommentContentFromTemplate
 * writes a template only while the user has not typed and the box is empty or holds a template.
 * Keyboard show and hide share a lazily fetched InputMethodManager.
 */
package com.huawei.reader.content.ui.comment.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.impl.comment.view.AddCommentEditText;

import java.util.Arrays;
import java.util.List;

import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class CommentEditView extends RelativeLayout {
    private static final String TAG = "Content_CommentEditView";
    public Context context;

    // 输入的内容
    public AddCommentEditText editText;

    public TextView wordsNumberText;

    public InputMethodManager inputMethodManager;

    // 判断输入的文本是否是用户编辑
    public boolean userEdited = false;

    /**
     * Records the current styling so the colour and background are swapped only when crossing the
     * maximum length.
     */
    public boolean overMaxWords = false;

    //控制用户编辑和模板显示
    public boolean isSettingContent = false;

    /**
     * 5颗星对应的模板文本
     */
    public String[] writeTips = ResourceUtils.getStringArray(R.array.content_comment_write_tips);

    /**
     * 满足5个字时监听
     */
    public ReachMinNumberListener reachListener;

    /**
     * Last value sent to the listener; the listener is called only when this flips.
     */
    public boolean reachStatus = false;

    //添加编辑监听
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Programmatic writes wrap setText in isSettingContent, so only typing sets
            // userEdited.
            if (!isSettingContent) {
                userEdited = true;
            }
            int length = s.length();
            // Reaching the configured maximum length switches to the over-limit styling; the count
            // text is refreshed on every change.
            if (length >= ResourceUtils.getInt(R.integer.content_comment_edit_max_length)) {
                refreshWordCount(true, length);
            } else {
                refreshWordCount(false, length);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Clearing all text resets userEdited, so a later star change can insert a template
            // again.
            if (StringUtils.isEmpty(text)) {
                userEdited = false;
                setReachStatus(false);
                return;
            }
            // For example, 4 characters report false and 5 report true.
            setReachStatus(s.length() >= 5);
        }
    };

    public CommentEditView(Context context) {
        this(context, null);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void refreshWordCount(boolean isMax, int length) {
        TextViewUtils.setText(wordsNumberText,
                StringUtils.formatByUSLocale(ResourceUtils.getString(R.string.content_comment_edit_words_max_Length),
                        length));
        if (isMax && !overMaxWords) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResourceUtils.getColor(R.color.content_comment_edit_max_words_color));
            setBackground(ResourceUtils.getDrawable(R.drawable.content_comment_edittext_max_words_bg));
            overMaxWords = true;
        } else if (!isMax && overMaxWords) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResourceUtils.getColor(R.color.content_comment_edit_number_text_color));
            setBackground(ResourceUtils.getDrawable(R.drawable.content_comment_edittext_bg));
            overMaxWords = false;
        }
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.content_view_comment_edit, this);
        editText = (AddCommentEditText) ViewUtils.findViewById(this, R.id.et_comment);
        wordsNumberText = (TextView) ViewUtils.findViewById(this, R.id.text_words_number);
        // The watcher is added before setText(null), so startup passes through it: onTextChanged
        // sets userEdited, and afterTextChanged resets it because the text is empty.
        editText.addTextChangedListener(textWatcher);
        editText.setText(null);
        setBackground(ResourceUtils.getDrawable(R.drawable.content_comment_edittext_bg));
    }

    /**
     * 判断输入框内容是否为空或为模板文本之一
     *
     * @return true if the text is empty or a template, false otherwise
     */
    private boolean isTemplateText() {
        // Without an edit text this returns false, so no template is written.
        if (editText != null && editText.getText() != null) {
            String comment = editText.getText().toString();
            List<String> list = Arrays.asList(writeTips);
            // Empty text counts as a template; for example, the 3-star template is replaced when
            // the rating changes to 4.
            return (list.contains(comment) || StringUtils.isEmpty(comment));
        } else {
            return false;
        }
    }

    /**
     * 输入框文字变化时，通知发布按钮状态切换
     */
    private void setReachStatus(boolean reach) {
        if (reachListener != null) {
            // Nothing happens without a listener, and in that case reachStatus is not updated
            // either.
            if (reach && !reachStatus) {
                reachStatus = true;
                reachListener.onReachMinNumber(true);
            } else if (!reach && reachStatus) {
                reachStatus = false;
                reachListener.onReachMinNumber(false);
            }
        }
    }

    /**
     * 获取评论内容
     *
     * @return comment content
     */
    public String getCommentContent() {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputMethod() {
        Logger.i(TAG, "hideSoftInputMethod");
        if (isInputMethodVisible()) {
            // Hides only when the input method reports itself active for the edit text.
            inputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 输入法(键盘)是否已经弹起
     */
    public boolean isInputMethodVisible() {
        // The manager is fetched on first use and cached for showSoftInputMethod as well.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager != null && editText != null
                && inputMethodManager.isActive(editText);
    }

    /**
     * 设置评论内容
     *
     * @param content of user's existed comment
     */
    public void setCommentContent(String content) {
        // The flag keeps the watcher from counting this as a user edit, and the cursor is moved to
        // the end of the text.
        isSettingContent = true;
        editText.setText(content);
        if (StringUtils.isNotEmpty(content)) {
            editText.setSelection(content.length());
        }
        isSettingContent = false;
    }

    /**
     * 根据星级从模板设置评论内容
     *
     * @param rating count
     */
    public void setCommentContentFromTemplate(int rating) {
        // Ratings above the template count are rejected; the lower bound is left to the caller,
        // and setRatingCount passes only 1 to 5.
        if (rating > writeTips.length) {
            Logger.w(TAG, "setCommentTemplateContent, count > 5");
            return;
        }
        // Once the user has typed, a rating change never overwrites the text.
        if (userEdited) {
            Logger.w(TAG, "setCommentTemplateContent, had edited!");
            return;
        }
        if (isTemplateText()) {
            isSettingContent = true;
            // For example, rating 2 uses writeTips[1].
            String content = writeTips[rating - 1];
            editText.setText(content);
            //将输入框光标随字符长度移动，一直在输入内容尾部
            editText.setSelection(content.length());
            isSettingContent = false;
        } else {
            Logger.w(TAG, "setCommentTemplateContent, is not Template For Comment!");
        }
    }

    /**
     * set KeyBack Listener for editText
     *
     * @param listener the callback to be invoked when key back
     */
    public void setKeyBackListener(AddCommentEditText.KeyBackListener listener) {
        // The listener is attached only if the edit text was found in the layout.
        if (editText != null) {
            editText.setKeyBackListener(listener);
        }
    }

    /**
     * 满足给定字数监听 OnReachMinNumberListener
     */
    public void setOnReachMinNumberListener(ReachMinNumberListener listener) {
        this.reachListener = listener;
    }

    /**
     * 显示键盘
     */
    public void showSoftInputMethod() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Focus is requested and the keyboard shown only when the input method is not already
        // active for the edit text.
        if (inputMethodManager != null && editText != null
                && !inputMethodManager.isActive(editText)) {
            Logger.i(TAG, "showSoftInputMethod ");
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * The callback to the state of the publish button of dialog
     */
    public interface ReachMinNumberListener {
        void onReachMinNumber(boolean reached);
    }
}
