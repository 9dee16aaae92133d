package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import java.util.Locale;

/**
 * A row text of the reader's in-book search results: the summary around a hit, with every
 * occurrence of the search keywords (ignoring case) in the accent colour. Several keywords may be
 * given separated by blanks.
 */
public class SearchTextView extends AppCompatTextView {

    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchKeyWords(String text, String keywords) {
        if (text == null) {
            setText("");
            return;
        }
        if (TextUtils.isEmpty(keywords)) {
            setText(text);
            return;
        }
        SpannableString ss = new SpannableString(text);
        String lower = text.toLowerCase(Locale.getDefault());
        int color = Util.getColor(R.color.color_common_text_accent);
        for (String keyword : keywords.trim().split("\\s+")) {
            if (keyword.length() == 0) {
                continue;
            }
            String key = keyword.toLowerCase(Locale.getDefault());
            int from = 0;
            int index;
            while ((index = lower.indexOf(key, from)) >= 0) {
                ss.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + key.length();
            }
        }
        setText(ss);
    }
}
