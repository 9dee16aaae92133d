/*
 * Review editor that wraps a text field and a character count line, and fills the field with a
 * preset phrase chosen by star rating until the user types something of their own. One text
 * watcher updates the count, switches the over-limit styling, marks user edits and tells a
 * listener only when the text crosses the five-character minimum in either direction. Programmatic
 * writes set settingContent around setText so the watcher does not count them as user edits.
 */
package com.huawei.reader.hrcontent.comment.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.Arrays;

import com.huawei.hvi.ability.util.ActivityUtils;
import unnamed.DeviceUtils;
import unnamed.DimenUtils;
import unnamed.LocaleUtils;
import unnamed.AppLog;
import unnamed.ResourceUtils;
import unnamed.StringUtils3;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 评论编辑的自定义View
 *
 */
public class NewCommentEditView extends RelativeLayout {

    private static final String TAG = "Content_NewCommentEditView";

    public static final int MIN_COMMENT_LENGTH = 5;

    /**
     * 内容编辑框
     */
    public AppCompatEditText editText;

    /**
     * 字数限制显示
     */
    public TextView wordsNumberText;

    /**
     * 当前上下文
     */
    public final Context context;

    /**
     * 写评预设语
     */
    public String[] writeTips;

    /**
     * 点击模板后，是否又进行过编辑
     */
    public boolean templateEdited = false;

    /**
     * Records whether the over-limit style is applied, so colours and background are swapped only
     * on a change of state.
     */
    public boolean maxWordsShown = false;

    /**
     * True only while setCommentContent or setCommentContentFromTemplate writes text, so the
     * watcher can tell these writes from typing.
     */
    public boolean settingContent = false;

    /**
     * Last state sent to the listener; used to notify only when it changes.
     */
    public boolean reachStatus = false;

    public InputMethodManager inputMethodManager;

    public OnReachMinNumberListener reachMinListener;

    /**
     * One watcher instance, attached to the text field in initViews.
     */
    public final CommentTextWatcher textWatcher = new CommentTextWatcher();

    public NewCommentEditView(Context context) {
        this(context, null);
    }

    public NewCommentEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // Tips are loaded after initViews, so watcher callbacks during inflation run before
        // writeTips or a listener exists; with empty text they only reset templateEdited, and
        // setReachStatus returns early.
        loadWriteTips();
    }

    private void loadWriteTips() {
        writeTips = ResourceUtils.getStringArray(context, R.array.content_comment_write_tips);
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.content_comment_edit_view, this);

        editText = (AppCompatEditText) ViewUtils.findViewById(this, R.id.content_comment_edit_text);
        wordsNumberText = (TextView) ViewUtils.findViewById(this, R.id.text_words_number);
        // Screen type 0 uses the dedicated least-words size; all other types use the body text
        // size.
        if (ScreenUtils.getScreenType(ActivityUtils.findActivity(context)) == 0){
            wordsNumberText.setTextSize(DimenUtils.getXmlDef(R.dimen.content_comment_edit_least_words_text_size));
        }else {
            wordsNumberText.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b12_body2));
        }
        editText.addTextChangedListener(textWatcher);
        editText.setText(null);

        if (DeviceUtils.isEinkVersion()) {
            setBackground(ResourceUtils.getDrawable(context, R.drawable.content_comment_edit_bg_hmw));
        } else {
            setBackground(ResourceUtils.getDrawable(context, R.drawable.content_comment_edit_bg));
        }
    }

    /**
     * The count shown is the current length, e.g. 12 characters format the string with 12;
     * right-to-left locales use a separate format string.
     */
    private void refreshWordsCount(boolean isReachMax, int length) {
        int remainCount = length;
        String textNum = StringUtils3.formatByUSLocale(ResourceUtils.getString(context, LocaleUtils.isRTL()
                        ? R.string.content_comment_edit_words_max_Length_rtl: R.string.content_comment_edit_words_max_Length),
                remainCount);
        TextViewUtils.setText(wordsNumberText, textNum);

        // On e-ink devices only the count text changes; colour and background never switch.
        if (DeviceUtils.isEinkVersion()) {
            return;
        }

        if (isReachMax && !maxWordsShown) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResourceUtils.getColor(context, R.color.content_comment_edit_max_words_color));
            setBackground(ResourceUtils.getDrawable(context, R.drawable.content_comment_edittext_max_words_bg));
            maxWordsShown = true;
        } else if (!isReachMax && maxWordsShown) {
            TextViewUtils.setTextColor(wordsNumberText,
                    ResourceUtils.getColor(context, R.color.content_comment_edit_number_text_color));
            setBackground(ResourceUtils.getDrawable(context, R.drawable.content_comment_edit_bg));
            maxWordsShown = false;
        }
    }

    /**
     * Empty text, or text equal to one of the preset tips, still counts as template content; a
     * missing field returns false.
     */
    private boolean isTemplateContent() {
        if (editText != null && editText.getText() != null) {
            String comment = editText.getText().toString();
            return Arrays.asList(writeTips).contains(comment) || StringUtils3.isEmpty(comment);
        } else {
            return false;
        }
    }

    private void setReachStatus(boolean isReach) {
        // Without a listener nothing is recorded, so reachStatus stays false until a listener is
        // set and the text changes.
        if (reachMinListener == null) {
            return;
        }
        if (isReach && !reachStatus) {
            reachStatus = true;
            reachMinListener.onReachMinNumber(true);
        } else if (!isReach && reachStatus) {
            reachStatus = false;
            reachMinListener.onReachMinNumber(false);
        }
    }

    public String getCommentContent() {
        if (editText != null && editText.getText() != null) {
            return editText.getText().toString();
        }
        return null;
    }

    @NonNull
    public AppCompatEditText getCommentEdit() {
        return editText;
    }

    /**
     * 设置编辑框内容
     *
     * @param content 评论内容
     */
    public void setCommentContent(String content) {
        // Blank text is ignored, so this method can never clear the field.
        if (StringUtils3.isBlank(content)) {
            AppLog.e(TAG, "setCommentContent: content is blank");
            return;
        }

        settingContent = true;
        editText.setText(content);
        // Moves the cursor to the end of the inserted text.
        editText.setSelection(editText.getText().length());
        settingContent = false;
    }

    /**
     * 按预设模板设置编辑框内容
     *
     * @param ratingWordsIndex 预设词模板位置
     */
    public void setCommentContentFromTemplate(int ratingWordsIndex) {
        // The index is a star count starting at 1; counts above the number of tips are rejected.
        if (ratingWordsIndex > writeTips.length) {
            AppLog.w(TAG, "setCommentTemplateContent, count > 5");
            return;
        }

        // Once the user has typed, star changes no longer overwrite the text; clearing the field
        // resets this in afterTextChanged.
        if (templateEdited) {
            AppLog.w(TAG, "setCommentTemplateContent, had edited!");
            return;
        }

        if (!isTemplateContent()) {
            AppLog.w(TAG, "setCommentTemplateContent, is not Template For Comment!");
            return;
        }

        settingContent = true;

        // Maps stars to a zero-based index: 3 stars pick writeTips[2].
        String content = writeTips[ratingWordsIndex - 1];
        editText.setText(content);
        editText.setSelection(editText.getText().length());
        settingContent = false;
    }

    /**
     * 添加最小字数回调事件
     *
     * @param listener 回调事件
     */
    public void setOnReachMinNumberListener(OnReachMinNumberListener listener) {
        this.reachMinListener = listener;
    }

    public void showSoftInputMethod() {
        // The input method service is fetched lazily and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // The field gets focus and the keyboard is requested only when the input method is not
        // already active for it.
        if (inputMethodManager != null && editText != null
                && !inputMethodManager.isActive(editText)) {
            AppLog.i(TAG, "showSoftInputMethod ");
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    public interface OnReachMinNumberListener {
        void onReachMinNumber(boolean isReach);
    }

    public class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change made outside the flagged setters counts as a user edit.
            if (!settingContent) {
                templateEdited = true;
            }

            int length = s.length();
            // The limit is read from resources on each change; reaching it exactly already counts
            // as the maximum.
            boolean isReachMax = length >= ResourceUtils.getInt(context, R.integer.content_comment_edit_max_length);
            refreshWordsCount(isReachMax, length);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            if (StringUtils3.isEmpty(content)) {
                // Emptying the field lets templates be applied again and reports that the minimum
                // is no longer met.
                templateEdited = false;
                setReachStatus(false);
            } else {
                // "good" (4 characters) reports false and "good!" (5) reports true, but the
                // listener hears only the change of state.
                setReachStatus(content.length() >= MIN_COMMENT_LENGTH);
            }
        }
    }

}
