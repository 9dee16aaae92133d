package com.torbedor.iReader.ui.view.widget.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.editor.bean.BookInsertInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.ParserResultInfo;

import unnamed.CloseableSpan;
import unnamed.EmotDrawableSpan;
import unnamed.HtmlSpanConverter;
import unnamed.ReaderInsertSpan;
import unnamed.UploadImageSpan;

/**
 * The rich text field of the editor (ZyEditorView) and of the idea dialog.
 * <p>
 * Content: plain text, bold and red runs (StyleSpan / ForegroundColorSpan, applied to what is
 * typed while the style is on, and to the selection), emoticons (EmotDrawableSpan over their
 * save code "name_pack_id_w_h"), inserted books (ReaderInsertSpan) and images (UploadImageSpan)
 * over one placeholder character each.
 * <p>
 * Formatted text: getTextFormated() is the markup of HtmlSpanConverter.toHtml
 * (&lt;span style&gt;, &lt;zyemot&gt;, &lt;zybook&gt;{$书籍n$}, &lt;zyimg&gt;{$图片n$}, &lt;br&gt;),
 * setTextFormated() reads it back through ZyEditorHelper.fromHtml.
 * <p>
 * Length: getLength counts each emoticon, book or image as one character.
 * Drafts: saveCache / loadCache / deleteCache keep the formatted text per entrance in SPHelper
 * under "zyeditor_draft_&lt;entrance&gt;".
 */
public class ZyEditText extends AppCompatEditText {

    public static final String TAG = "ZyEditText";
    public static final String SP_KEY_DRAFT = "zyeditor_draft_";
    /** colour of the "red" style */
    public static final int COLOR_RED = 0xFFE8554D;
    /** how many books / images one text may carry; the insert buttons are disabled at the limit */
    public static final int MAX_BOOK_COUNT = 3;
    public static final int MAX_IMG_COUNT = 9;
    /** placeholder under a book or image span */
    public static final String PLACEHOLDER = "\uFFFC";

    public interface ZyOnLongClickListener {
        boolean onLongClick(View v);
    }

    public interface ZyTextWatcher extends TextWatcher {
    }

    public interface ZyUIUpdateListener {
        void updateInsertBook(boolean enabled);

        void updateInsertImg(boolean enabled);

        void updateStyleBold(boolean tag);

        void updateStyleRed(boolean tag);
    }

    public ZyOnLongClickListener mZyOnLongClickListener;
    public ZyTextWatcher mZyTextWatcher;
    public ZyUIUpdateListener mZyUIUpdateListener;
    public boolean mStyleBold;
    public boolean mStyleRed;
    public boolean mEnterDisabled;
    public int mMaxLength = -1;
    public String mMaxLengthPrompt;
    public boolean mOverMax;
    /** start of the text typed in the current change, for styling it */
    private int mChangeStart = -1;
    private int mChangeCount;

    public ZyEditText(Context context) {
        super(context);
        init();
    }

    public ZyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mZyTextWatcher != null) {
                    mZyTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mChangeStart = start;
                mChangeCount = count;
                if (mZyTextWatcher != null) {
                    mZyTextWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyTypingStyle(s);
                checkMaxLength();
                if (mZyTextWatcher != null) {
                    mZyTextWatcher.afterTextChanged(s);
                }
                notifyInsertState();
            }
        });
        super.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mZyOnLongClickListener != null && mZyOnLongClickListener.onLongClick(v);
            }
        });
    }

    // ---------------------------------------------------------------- listeners

    public void setZyOnLongClickListener(ZyOnLongClickListener listener) {
        mZyOnLongClickListener = listener;
    }

    public void setZyTextWatcher(ZyTextWatcher watcher) {
        mZyTextWatcher = watcher;
    }

    public void setZyUIUpdateListener(ZyUIUpdateListener listener) {
        mZyUIUpdateListener = listener;
    }

    // ---------------------------------------------------------------- length

    /**
     * Length of text where each ReplacementSpan (emoticon, book, image) counts as one character.
     */
    public static int getLength(Spanned text) {
        if (text == null) {
            return 0;
        }
        int length = text.length();
        ReplacementSpan[] spans = text.getSpans(0, text.length(), ReplacementSpan.class);
        if (spans != null) {
            for (ReplacementSpan span : spans) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                if (start >= 0 && end > start) {
                    length -= (end - start) - 1;
                }
            }
        }
        return length;
    }

    public int getLengthFormated() {
        return getLength(getText());
    }

    /**
     * Remembers the limit; typing past it is allowed (the editor shows the count in red and
     * refuses to submit), but the prompt is shown as a toast when the text first goes over it.
     */
    public void setMaxLength(int maxLength, String prompt) {
        mMaxLength = maxLength;
        mMaxLengthPrompt = prompt;
        mOverMax = maxLength >= 0 && getLengthFormated() > maxLength;
    }

    private void checkMaxLength() {
        if (mMaxLength < 0) {
            return;
        }
        boolean over = getLengthFormated() > mMaxLength;
        if (over && !mOverMax && !TextUtils.isEmpty(mMaxLengthPrompt)) {
            APP.showToast(mMaxLengthPrompt);
        }
        mOverMax = over;
    }

    // ---------------------------------------------------------------- enter key

    /**
     * No line breaks: Enter is swallowed and pasted / typed '\n' are removed.
     */
    public void disableKeyEventEnter() {
        mEnterDisabled = true;
        InputFilter noNewLine = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!mEnterDisabled || source == null) {
                    return null;
                }
                boolean found = false;
                for (int i = start; i < end; i++) {
                    if (source.charAt(i) == '\n') {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return null;
                }
                android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder(source, start, end);
                for (int i = sb.length() - 1; i >= 0; i--) {
                    if (sb.charAt(i) == '\n') {
                        sb.delete(i, i + 1);
                    }
                }
                return sb;
            }
        };
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noNewLine;
        setFilters(filters);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mEnterDisabled && keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------------------------------------------- formatted text

    public String getTextFormated() {
        Editable text = getText();
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            ParserResultInfo info = HtmlSpanConverter.toHtml(text);
            return info.content == null ? "" : info.content;
        } catch (Exception e) {
            LOG.e(e);
            return text.toString();
        }
    }

    /**
     * The inserted books as "B12,B34" ("" when none).
     */
    public String getBookIds() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        return HtmlSpanConverter.toHtml(text).getBooksFormated();
    }

    public void setTextFormated(String formated) {
        if (TextUtils.isEmpty(formated)) {
            setText("");
            return;
        }
        Spanned spanned = ZyEditorHelper.fromHtml(formated);
        setText(spanned);
        ZyEditorHelper.initEmotDrawableCallback(getText(), this);
        setSelection(getText() == null ? 0 : getText().length());
    }

    // ---------------------------------------------------------------- drafts

    public void saveCache(int entrance) {
        String formated = getTextFormated();
        if (TextUtils.isEmpty(formated)) {
            deleteCache(entrance);
        } else {
            SPHelper.getInstance().setString(SP_KEY_DRAFT + entrance, formated);
        }
    }

    /**
     * Puts the draft of this entrance back; false when there is none.
     */
    public boolean loadCache(int entrance) {
        String formated = SPHelper.getInstance().getString(SP_KEY_DRAFT + entrance, "");
        if (TextUtils.isEmpty(formated)) {
            return false;
        }
        setTextFormated(formated);
        return true;
    }

    public void deleteCache(int entrance) {
        SPHelper.getInstance().removeKey(SP_KEY_DRAFT + entrance);
    }

    // ---------------------------------------------------------------- styles

    public boolean isCurCursorBold() {
        return mStyleBold;
    }

    public boolean isCurCursorRed() {
        return mStyleRed;
    }

    public void setStyleBold() {
        mStyleBold = true;
        styleSelection(true, true);
        notifyStyle();
    }

    public void clearStyleBold() {
        mStyleBold = false;
        styleSelection(true, false);
        notifyStyle();
    }

    public void setStyleColorRed() {
        mStyleRed = true;
        styleSelection(false, true);
        notifyStyle();
    }

    public void clearStyleColorRed() {
        mStyleRed = false;
        styleSelection(false, false);
        notifyStyle();
    }

    private void styleSelection(boolean bold, boolean on) {
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (text == null || start < 0 || end <= start) {
            return;
        }
        removeStyle(text, start, end, bold);
        if (on) {
            text.setSpan(bold ? new StyleSpan(Typeface.BOLD) : new ForegroundColorSpan(COLOR_RED),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Removes the bold (or red) style from start..end, keeping it on the parts of each span
     * outside the range.
     */
    private static void removeStyle(Editable text, int start, int end, boolean bold) {
        CharacterStyle[] spans = bold ? text.getSpans(start, end, StyleSpan.class)
                : text.getSpans(start, end, ForegroundColorSpan.class);
        for (CharacterStyle span : spans) {
            if (bold && (((StyleSpan) span).getStyle() & Typeface.BOLD) == 0) {
                continue;
            }
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            text.removeSpan(span);
            if (s < start) {
                text.setSpan(bold ? new StyleSpan(Typeface.BOLD) : new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor()),
                        s, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (e > end) {
                text.setSpan(bold ? new StyleSpan(Typeface.BOLD) : new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor()),
                        end, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Styles the characters of the last change with the styles that are on.
     */
    private void applyTypingStyle(Editable s) {
        int start = mChangeStart;
        int count = mChangeCount;
        mChangeStart = -1;
        mChangeCount = 0;
        if (s == null || start < 0 || count <= 0 || start + count > s.length()) {
            return;
        }
        if (s.getSpans(start, start + count, ReplacementSpan.class).length > 0) {
            return;
        }
        int end = start + count;
        if (mStyleBold && !hasStyle(s, start, end, true)) {
            s.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!mStyleBold && hasStyle(s, start, end, true)) {
            removeStyle(s, start, end, true);
        }
        if (mStyleRed && !hasStyle(s, start, end, false)) {
            s.setSpan(new ForegroundColorSpan(COLOR_RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (!mStyleRed && hasStyle(s, start, end, false)) {
            removeStyle(s, start, end, false);
        }
    }

    private static boolean hasStyle(Spanned s, int start, int end, boolean bold) {
        if (bold) {
            for (StyleSpan span : s.getSpans(start, end, StyleSpan.class)) {
                if ((span.getStyle() & Typeface.BOLD) != 0 && s.getSpanStart(span) <= start && s.getSpanEnd(span) >= end) {
                    return true;
                }
            }
            return false;
        }
        for (ForegroundColorSpan span : s.getSpans(start, end, ForegroundColorSpan.class)) {
            if (s.getSpanStart(span) <= start && s.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes the style state from the character before the cursor (when fromText is true, or
     * when there is a selection) and reports it, with the insert-button states, to the UI listener.
     */
    public void updateCursor(boolean fromText) {
        Editable text = getText();
        int pos = getSelectionStart();
        if (fromText && text != null && pos > 0) {
            mStyleBold = hasStyle(text, pos - 1, pos, true);
            mStyleRed = hasStyle(text, pos - 1, pos, false);
        }
        notifyStyle();
        notifyInsertState();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mZyUIUpdateListener != null && getText() != null && selStart > 0 && selStart == selEnd) {
            updateCursor(true);
        }
    }

    private void notifyStyle() {
        if (mZyUIUpdateListener != null) {
            mZyUIUpdateListener.updateStyleBold(mStyleBold);
            mZyUIUpdateListener.updateStyleRed(mStyleRed);
        }
    }

    private void notifyInsertState() {
        if (mZyUIUpdateListener == null) {
            return;
        }
        Editable text = getText();
        int books = text == null ? 0 : text.getSpans(0, text.length(), ReaderInsertSpan.class).length;
        int imgs = text == null ? 0 : text.getSpans(0, text.length(), UploadImageSpan.class).length;
        mZyUIUpdateListener.updateInsertBook(books < MAX_BOOK_COUNT);
        mZyUIUpdateListener.updateInsertImg(imgs < MAX_IMG_COUNT);
    }

    // ---------------------------------------------------------------- inserts

    /**
     * Inserts an emoticon at the cursor. Character emoticons (type PACK_TYPE_CHAR with a
     * strChar) go in as plain text; image emoticons as their code under an EmotDrawableSpan,
     * which, in the danmu field (inline), is limited to the line height.
     */
    public void inputEmot(ZyEditorHelper.EmotSaveFormat format, boolean inline) {
        if (format == null) {
            return;
        }
        if (format.type == ZyEditorHelper.PACK_TYPE_CHAR && !TextUtils.isEmpty(format.strChar)) {
            insertAtCursor(format.strChar);
            return;
        }
        String code = ZyEditorHelper.getStrSaveFormat(format);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        SpannableString ss = new SpannableString(code);
        EmotDrawableSpan span = new EmotDrawableSpan(code);
        if (inline) {
            span.setMaxSize(getLineHeight());
        }
        span.setEmotImgSpanCallback(new EmotDrawableSpan.InvalidateCallback() {
            @Override
            public void invalidateDrawable(android.graphics.drawable.Drawable who) {
                invalidate();
            }
        });
        ss.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertAtCursor(ss);
    }

    /**
     * Deletes what is before the cursor, a whole emoticon / book / image at once.
     */
    public void delEmot() {
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /**
     * Inserts a local image (uploaded by its span) on its own line.
     *
     * @param circleId the circle the image is posted to (passed on to the upload)
     */
    public void inputImg(String imgPath, String circleId) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        UploadImageSpan span = new UploadImageSpan(imgPath, circleId);
        insertBlockSpan(span);
    }

    public void inputBookItem(BookInsertInfo info) {
        if (info == null) {
            return;
        }
        insertBlockSpan(new ReaderInsertSpan(info));
    }

    private void insertBlockSpan(CloseableSpan span) {
        SpannableString ss = new SpannableString(PLACEHOLDER);
        ss.setSpan(span, 0, PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        insertAtCursor(ss);
        notifyInsertState();
    }

    private void insertAtCursor(CharSequence cs) {
        Editable text = getText();
        if (text == null) {
            return;
        }
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        text.replace(start, end, cs);
        setSelection(Math.min(text.length(), start + cs.length()));
    }

    /**
     * true when every image is uploaded (has its server URLs); images still uploading or failed
     * make the text not ready to submit.
     */
    public boolean checkImgSpanValid() {
        Editable text = getText();
        if (text == null) {
            return true;
        }
        for (UploadImageSpan span : text.getSpans(0, text.length(), UploadImageSpan.class)) {
            if (span.getSource() == null || !span.getSource().isValid()) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- theme

    public void onThemeChanged() {
        Editable text = getText();
        if (text != null) {
            for (CloseableSpan span : text.getSpans(0, text.length(), CloseableSpan.class)) {
                span.onThemeChanged();
            }
        }
        setTextColor(com.torbedor.iReader.tools.Util.getColor(com.huawei.hwireader.R.color.color_common_text_primary));
        setHintTextColor(com.torbedor.iReader.tools.Util.getColor(com.huawei.hwireader.R.color.color_common_text_tertiary_light));
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mZyUIUpdateListener = null;
    }

}
