/*
 * Draws its whole text struck through while showStrikeThrough is on. The setText override adds the
 * span each time text is set, and setShowStrikeThrough re-sets the current text so the new setting
 * applies at once.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.huawei.uikit.hwtextview.widget.HwTextView;

/**
 * 带有删除线的文本
 */
public class StrikeThroughTextView extends HwTextView {
    public boolean showStrikeThrough;

    public StrikeThroughTextView(@NonNull Context context) {
        super(context);
    }

    public StrikeThroughTextView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置显示删除线
     *
     * @param show 设置是否显示删除线
     */
    public void setShowStrikeThrough(boolean show) {
        showStrikeThrough = show;
        CharSequence text = getText();
        // Turning the flag off removes every StrikethroughSpan from a copy of the text, including
        // any that came with the text itself; text without spans needs no stripping.
        if (!show && text instanceof Spanned) {
            SpannableString spannableString = new SpannableString(text);
            for (StrikethroughSpan span : spannableString.getSpans(0, spannableString.length(),
                StrikethroughSpan.class)) {
                spannableString.removeSpan(span);
            }
            text = spannableString;
        }
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed on unchanged; otherwise a copy carries one span over its
        // full length.
        if (showStrikeThrough && text != null && text.length() > 0) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            super.setText(spannableString, type);
        } else {
            super.setText(text, type);
        }
    }
}
