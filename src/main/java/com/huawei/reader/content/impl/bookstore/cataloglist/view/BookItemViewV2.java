/*
 * Adds a one-line, end-ellipsized intro line under the title and forces the title to one
 * ellipsized line with its own text size. It uses the one-argument base constructor, so the
 * standard layout is always inflated and no author row shows.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.common.utils.TxtBreakHyphenationUtils;
import com.huawei.reader.listen.R;

import unnamed.SimpleItem;
import unnamed.ResUtils;
import unnamed.DimenUtils;
import unnamed.ContentAdapterParams;

public class BookItemViewV2 extends BookItemViewV {
    public TextView introView;
    
    public BookItemViewV2(Context context) {
        super(context);
    
        int textColor = ResUtils.getColor(R.color.reader_b2_secondary_text_below_cover);
        introView = new TextView(context);
        introView.setSingleLine();
        introView.setEllipsize(TextUtils.TruncateAt.END);
        introView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
        introView.setTextColor(textColor);
        // Inserted right after the title among this view's direct children. If the title sits
        // inside a nested container, indexOfChild returns -1 and the intro goes first.
        addView(introView, indexOfChild(nameView) + 1);
    
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b9_sub_title2));

        TxtBreakHyphenationUtils.setTxtReadingArea(introView);
        TxtBreakHyphenationUtils.setTxtBookName(nameView);
    }
    
    @Override
    public void fillData(@NonNull ContentAdapterParams listData,
        @NonNull SimpleItem bookInfo) {
        super.fillData(listData, bookInfo);
        // Single-line mode is reapplied after the base fill, which has just called setLines on the
        // title.
        nameView.setSingleLine();
        introView.setText(bookInfo.getIntro());
    }
}
