/*
 * Extends the vertical book item with a single-line intro below the inflated content and makes the
 * name a single ellipsized line as well. fillData runs the parent bind first and then sets the
 * intro text and colour.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.R;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.DimenUtils;
import unnamed.ResourceUtils;

public class BookItemViewV2 extends BookItemViewV {
    public TextView introView;

    public BookItemViewV2(Context context) {
        super(context);

        // Created in code rather than inflated. addView appends it after the inflated children, so
        // it sits at the bottom of the vertical layout.
        introView = new TextView(context);
        introView.setSingleLine();
        introView.setEllipsize(TextUtils.TruncateAt.END);
        introView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_secondary_text_below_cover_size));
        introView.setTextColor(
            ResourceUtils.getColor(R.color.reader_b2_secondary_text_below_cover));
        addView(introView);

        // The name is limited to one line with a trailing ellipsis and uses the primary
        // below-cover text size.
        nameView.setSingleLine();
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_primary_text_below_cover_size));
    }

    private void applyIntroTextColor() {
        introView.setTextColor(ResourceUtils.getColor(R.color.reader_b2_secondary_text_below_cover));
    }

    @Override
    public void fillData(boolean fillFreeLabel, @NonNull BookItemFactory dataContext, @NonNull BookItemData book) {
        super.fillData(fillFreeLabel, dataContext, book);

        // Runs after the parent bind, so the name, cover and price are already filled when the
        // intro is set.
        introView.setText(book.getIntro());

        applyIntroTextColor();
    }
}
