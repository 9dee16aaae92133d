/*
 * Vertical card with a cover on top and a title and source line under it. The constructor inflates
 * the layout and caches the three views together with base text sizes. fillData binds a
 * recommended item, logging and leaving the views unchanged when the item is missing. onMeasure
 * fits the text into half of the measured height, first by dropping to one title line and then by
 * shrinking both text sizes step by step.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;

import unnamed.AppLog2;
import unnamed.ContentBean;
import unnamed.AdLocationConfig;
import unnamed.LightImageUtils;
import unnamed.ResUtils;
import unnamed.StringUtils3;

/**
 * 封面下方带标题和来源文字的布局
 *
 */
public class CoverWithTextLayout extends LinearLayout {
    public final TextView titleView;

    public final TextView leftDownView;

    public final CoverView coverView;

    public final int titleTextSize;

    public final int subTitleTextSize;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public CoverWithTextLayout(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public CoverWithTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b11_body1);
        subTitleTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b13_body3);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.hrcontent_light_cover_with_text_layout, this);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        leftDownView = findViewById(R.id.tv_left_down);
    }

    /**
     * 把数据填充进ui。
     *
     * @param item 对应的信息源头
     */
    public void fillData(@NonNull AdLocationConfig item) {
        ContentBean recommendedItem = item.getRecommendedItem();
        if (recommendedItem == null) {
            AppLog2.w("Content_CoverWithTextLayout", "fillData item is null");
            return;
        }

        coverView.setCornerName(recommendedItem.getCornerName());
        // The banner placeholder is shown first, and LightImageUtils.loadImage then swaps in the
        // item's cover image.
        coverView.setImageResource(R.drawable.hrwidget_default_cover_banner);
        LightImageUtils.loadImage(coverView, recommendedItem);
        // Content type 30 uses the formatted book title from the content and main titles, with
        // nulls as empty strings, and clears the source line; other types show the content title
        // and the media name.
        if (recommendedItem.getContentType() == 30) {
            titleView.setText(ResUtils.getString(getContext(), R.string.overseas_hrcontent_light_read_book_title,
                    StringUtils3.emptyIfNull(recommendedItem.getContentTitle()),
                    StringUtils3.emptyIfNull(recommendedItem.getMainTitle())));
            leftDownView.setText(null);
        } else {
            titleView.setText(recommendedItem.getContentTitle());
            leftDownView.setText(item.getMediaName());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes and line count are reset on each measure, so a shrink from an earlier pass is not
        // carried over.
        titleView.setMaxLines(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        leftDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int textV = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_m) * 2
                + ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_ms);
        // The text budget is half the card height; for example, a 400px card allows 200px for both
        // text views plus textV.
        int h = getMeasuredHeight() / 2;
        if (titleView.getMeasuredHeight() + leftDownView.getMeasuredHeight() + textV > h) {
            titleView.setMaxLines(1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int titleTextSize = this.titleTextSize;
            int subTitleTextSize = this.subTitleTextSize;

            // Each pass cuts both sizes by 1px and remeasures; the subTitleTextSize > 0 guard ends
            // the loop even if the text never fits.
            while (subTitleTextSize > 0 && titleView.getMeasuredHeight() + leftDownView.getMeasuredHeight() + textV > h) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --titleTextSize);
                leftDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --subTitleTextSize);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
