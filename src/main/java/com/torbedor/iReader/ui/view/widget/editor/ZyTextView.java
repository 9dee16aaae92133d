/*
 * A TextView that swaps its text for a truncated copy ending in a fixed ellipsis suffix when the
 * layout ellipsizes the last line, and puts the full text back after an orientation change.
 * setText records originalText, except when the incoming text matches the truncated copy. It also
 * skips any text equal to originalText unless restoringText is set. onMeasure drives both the
 * truncation and the restore, and records the orientation at the time of truncation.
 */
package com.torbedor.iReader.ui.view.widget.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ZyTextView extends TextView {
    /**
     * The latest full text passed to setText. Setting the truncated copy never overwrites it.
     */
    public CharSequence originalText;
    public SpannableStringBuilder ellipsizedText;
    /**
     * The value of ZyEditorHelper.isLandscape() when the text was last truncated. It is compared
     * on later measures to detect a rotation.
     */
    public boolean ellipsizedLandscape;
    public boolean restoringText; // 正在恢复原文，setText 跳过相同判断

    public ZyTextView(Context context) {
        super(context);
        initBuffer();
    }

    public ZyTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBuffer();
    }

    public ZyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBuffer();
    }

    @TargetApi(21)
    public ZyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBuffer();
    }

    private void initBuffer() {
        ellipsizedText = new SpannableStringBuilder();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int lineCount = getLineCount();
        if (lineCount > 0 && getLayout() != null) {
            final Layout layout = getLayout();
            final int lastLineIndex = lineCount - 1;
            final int ellipsisStart = layout.getEllipsisStart(lastLineIndex);
            
            if (ellipsisStart > 0) {
                // here appears '...', get data from the original text
                final int ellipsizedEnd = getLayout().getLineStart(lastLineIndex) + ellipsisStart;
                // For example, if the last line starts at character 40 and its ellipsis starts at
                // 12, the first 52 characters are kept.
                ellipsizedText.clear();
                ellipsizedText.append(getText().subSequence(0, ellipsizedEnd));
                ellipsizedText.append("...\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF\uFEFF");
                // The new text differs from originalText, so it passes the early-return check;
                // because it equals ellipsizedText, originalText keeps the full text for a later
                // restore.
                setText(ellipsizedText);
                ellipsizedLandscape = ZyEditorHelper.isLandscape();
            } else {
                // here doesn't shows '...'
                if (ellipsizedText != null && ellipsizedText.length() > 0 && ZyEditorHelper.isLandscape() != ellipsizedLandscape) {
                    // orientation changed, so text may be longer to show whole text
                    ellipsizedText.clear();
                    // 设置标志位，使 setText 跳过相同判断，强制恢复原文
                    restoringText = true;
                    setText(originalText);
                    // 延迟重新布局，等布局完成后再触发下一轮 onMeasure
                    post(relayoutRunnable);
                }
            }
        }
    }

    /**
     * Posted after a restore so that a new measure pass can truncate again for the new width.
     */
    public Runnable relayoutRunnable = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text compares as an empty string.
        String newTextStr = text == null ? "" : text.toString();

        if (restoringText) {
            restoringText = false; // 强制恢复原文，不进行相同判断
        } else {
            String originalTextStr = originalText == null ? "" : originalText.toString();
            if (originalTextStr.equals(newTextStr)) {
                return; // 不是恢复原文时，才进行相同判断
            }
        }

        // The null check covers any setText call made before initBuffer has run. The truncated
        // copy is recognised by its content, not by its identity.
        boolean equalsEllipsized = ellipsizedText != null && ellipsizedText.toString().equals(newTextStr);
        if (!equalsEllipsized) {
            originalText = text;
        }
        super.setText(text, type);
        ZyEditorHelper.initEmotDrawableCallback(text, this);
    }
}
