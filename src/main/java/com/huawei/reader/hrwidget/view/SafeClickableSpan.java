/*
 * Clickable span that clears any text selection in its TextView before handing the click to the
 * subclass through onSafeClick.
 */
package com.huawei.reader.hrwidget.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.huawei.hvi.ability.util.CastUtils;

public abstract class SafeClickableSpan extends ClickableSpan {
    public TextView textView;

    public SafeClickableSpan(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View widget) {
        // The selection is removed only when a text view was given and its text casts to
        // Spannable; the subclass callback runs in every case.
        Spannable spanned = null;
        if (textView != null) {
            CharSequence text = textView.getText();
            spanned = CastUtils.cast(text, Spannable.class);
        }

        if (spanned != null) {
            Selection.removeSelection(spanned);
        }

        onSafeClick(widget);
    }

    public abstract void onSafeClick(View widget);
}
