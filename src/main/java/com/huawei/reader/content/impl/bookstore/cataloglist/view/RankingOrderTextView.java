/*
 * Draws a bold, centred rank number in a fixed-size badge whose background sets the top three
 * ranks apart from the rest. The size is worked out from a sample text rather than from the number
 * shown, so badges measured with the same sample match; setRankingMeasure changes the sample and
 * the extra width.
 */
package com.huawei.reader.content.impl.bookstore.cataloglist.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.huawei.reader.listen.R;

import unnamed.ResUtils;

public class RankingOrderTextView extends AppCompatTextView {

    public int extraWidth;

    /**
     * Defaults to a three-character sample, so the badge is wide enough for three-digit ranks.
     */
    public String sampleText;

    public RankingOrderTextView(Context context) {
        this(context, null);
    }

    public RankingOrderTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.sampleText = "111";
        this.extraWidth = ResUtils.getDimensionPixelSize(R.dimen.reader_text_auto_fit_step);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setTypeface(null, Typeface.BOLD);
    }

    // Width fits the sample text plus extra space on both sides; height is width / 0.8.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the sample measures 30 px and extraWidth is 4, the width is 38 and the height is
        // (int)(38 / 0.8) = 47. Both specs are EXACTLY, so the parent's limits are ignored.
        int textWidth = (int) getPaint().measureText(this.sampleText);
        int extra = this.extraWidth;
        int width = textWidth + extra + extra;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (width / 0.8f), View.MeasureSpec.EXACTLY));
    }

    public void setRankingTextTopPadding(int topPadding) {
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Does not request a new layout; the new values take effect at the next measure.
     */
    public void setRankingMeasure(String sampleText, int extraWidth) {
        this.sampleText = sampleText;
        this.extraWidth = extraWidth;
    }

    /**
     * rank is zero-based: 0 shows "1" with the first background, 1 and 2 each get their own
     * background, and every rank from 3 up shares one.
     */
    public void setRankingOrder(int rank) {
        setText(String.valueOf(rank + 1));
        setBackgroundResource(rank == 0 ? R.drawable.content_ranking_order_bg_1 : rank == 1 ? R.drawable.content_ranking_order_bg_2 : rank == 2 ? R.drawable.content_ranking_order_bg_3 : R.drawable.content_ranking_order_bg_other);
    }
}
