/*
 * Ad-capable card that shows a cover image with a title and source line over its bottom edge. The
 * constructor inflates the layout, gives the bottom strip a top-to-bottom gradient and caches the
 * cover and text views. fillData either clears the card when showAd reports an ad or binds the
 * recommended content, and onRecommendedItemReady reruns it when the item arrives later. onMeasure
 * shrinks the text until both lines and the fixed spacing fit the card's measured height.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.AdLocationConfig;
import unnamed.AppSignatureChecker;
import unnamed.ContentBean;
import unnamed.LightImageUtils;
import unnamed.ResUtils;
import unnamed.StringUtils3;

public class CoverUnderTextLayout extends LightAdWrapperLayout {
    public final TextView titleView;

    public final TextView leftDownView;

    public final CoverView coverView;

    /**
     * Base pixel sizes are read once here; onMeasure restores them on every pass before shrinking,
     * so shrinking never accumulates across passes.
     */
    public final int titleTextSize;

    public final int subTitleTextSize;

    public CoverUnderTextLayout(@NonNull Context context) {
        this(context, null);
    }

    public CoverUnderTextLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b8_sub_title1);
        subTitleTextSize = ResUtils.getDimensionPixelSize(context, R.dimen.reader_text_size_b10_sub_title3);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.hrcontent_light_cover_under_text_layout, this);
        View bottomView = findViewById(R.id.ll_bottom);
        GradientDrawable gradientDrawable =
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0, 0x80000000});
        bottomView.setBackground(gradientDrawable);
        coverView = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        leftDownView = findViewById(R.id.tv_left_down);
    }

    public void fillData(@NonNull AdLocationConfig item) {
        if (showAd(item)) {
            // Clearing the tag and the bitmap drops whatever content an earlier fill bound to this
            // view. With no ad and no recommended item, nothing is changed.
            setTag(null);
            coverView.setImageBitmap(null);
        } else if (item.getRecommendedItem() != null) {
            ContentBean recommendedItem = item.getRecommendedItem();
            setTag(recommendedItem);
            coverView.setCornerName(recommendedItem.getCornerName());

            int id =
                    AppSignatureChecker.isEinkVersion() ? R.drawable.hrwidget_default_cover_square_hmw : R.drawable.hrwidget_default_cover_square;

            // The default square cover is shown with FIT_CENTER as a placeholder until
            // LightImageUtils.loadImage replaces it with the item's image.
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            coverView.setImageResource(id);
            LightImageUtils.loadImage(coverView, recommendedItem);

            // Content type 30 gets a formatted title built from the content and main titles, with
            // nulls turned into empty strings, and no source line; other types show the content
            // title and the item's media name.
            if (recommendedItem.getContentType() == 30) {
                titleView.setText(
                        ResUtils.getString(getContext(), R.string.overseas_hrcontent_light_read_book_title,
                        StringUtils3.emptyIfNull(recommendedItem.getContentTitle()),
                        StringUtils3.emptyIfNull(recommendedItem.getMainTitle())));
                leftDownView.setText(null);
            } else {
                titleView.setText(recommendedItem.getContentTitle());
                leftDownView.setText(item.getMediaName());
            }
        }
    }

    @Override
    public void onRecommendedItemReady(@NonNull AdLocationConfig item) {
        fillData(item);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each pass starts from two title lines at the base sizes, because a previous measure may
        // have left smaller sizes or a single line.
        titleView.setMaxLines(2);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        leftDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // textV is the fixed vertical spacing around the two text views, added to their measured
        // heights for the fit check.
        int textV = ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_padding_ms)
                + ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_m)
                + ResUtils.getDimensionPixelOffset(getContext(), R.dimen.reader_margin_m);
        if (titleView.getMeasuredHeight() + leftDownView.getMeasuredHeight() + textV > getMeasuredHeight()) {
            titleView.setMaxLines(1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int titleTextSize = this.titleTextSize;
            int subTitleTextSize = this.subTitleTextSize;

            // Both sizes drop by 1px per pass, each followed by a remeasure. Example: base sizes
            // 16 and 12 that never fit go down to 4 and 0, where the subTitleTextSize guard stops
            // the loop after at most 12 passes.
            while (subTitleTextSize > 0
                    && titleView.getMeasuredHeight() + leftDownView.getMeasuredHeight() + textV > getMeasuredHeight()) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --titleTextSize);
                leftDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, --subTitleTextSize);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
