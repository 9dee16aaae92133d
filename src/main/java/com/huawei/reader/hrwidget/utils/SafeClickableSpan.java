/*
 * A ClickableSpan that clears the text selection in its TextView before handing the click to
 * onSafeClick.
 */
package com.huawei.reader.hrwidget.utils;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.CastUtils;

public abstract class SafeClickableSpan extends ClickableSpan {
    public TextView mTextView;

    public SafeClickableSpan(TextView textView) {
        this.mTextView = textView;
    }

    /**
     * Declared final so every subclass click passes through the selection clearing. When the view
     * is null or its text does not cast to Spannable, only onSafeClick runs.
     */
    @Override
    public final void onClick(@NonNull View widget) {
        Spannable text = mTextView != null ? CastUtils.cast(mTextView.getText(), Spannable.class) : null;
        if (text != null) {
            Selection.removeSelection(text);
        }
        onSafeClick(widget);
    }

    public abstract void onSafeClick(View widget);
}
