package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;

import unnamed.OverlayAttacher;
import unnamed.CatalogLayoutUtils;
import unnamed.PriceUtils;
import unnamed.NumberUtils;
import unnamed.CastUtils;
import unnamed.BookItemFactory;
import unnamed.BookItemData;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.view.VipSkinHelper;

/**
 * Book list item with the cover on one side and the text on the other
 */
public class BookItemViewH extends LinearLayout implements OverlayAttacher.ExposureTarget {

    /**
     * Set the cover layout
     */
    public BookCoverLayout coverLayout;

    /**
     * Divider
     */
    public View lineView;

    /**
     * Right layout
     */
    public LinearLayout rightLayout;

    /**
     * Title view
     */
    public TextView nameView;

    /**
     * Introduction view
     */
    public TextView introView;

    /**
     * Score view
     */
    public TextView scoreView;

    /**
     * Author view
     */
    public TextView authorsView;

    /**
     * Current price view
     */
    public TextView priceView;

    /**
     * Promotion price view
     */
    public TextView promotionPriceView;

    /**
     * Right layout params
     */
    public LinearLayout.LayoutParams rightLayoutParams;

    /**
     * Divider layout params
     */
    public LinearLayout.LayoutParams lineLayoutParams;

    /**
     * Intro layout params
     */
    public LinearLayout.LayoutParams introLayoutParams;

    /**
     * Current columns
     */
    public BookItemFactory column;

    /**
     * Current item
     */
    public BookItemData bookItem;

    /**
     * Parameters:
     *
     * @param context parameter
     */
    public BookItemViewH(Context context) {
        // Children are inflated into this view itself, so the layout's root views become direct
        // children of it.
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_book_h, this);
        coverLayout = findViewById(R.id.bookCoverView);
        lineView = findViewById(R.id.line);
        rightLayout = findViewById(R.id.ll_right_layout);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_intro);
        scoreView = findViewById(R.id.tv_score);
        authorsView = findViewById(R.id.tv_authors);
        priceView = findViewById(R.id.tv_price);
        promotionPriceView = findViewById(R.id.tv_price_promotion);
        coverLayout.getLayoutParams().width = CatalogLayoutUtils.getGridCoverWidth();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ResourceUtils.getColor(R.color.content_label_bg));
        gd.setCornerRadius(ResourceUtils.getDimension(R.dimen.reader_radius_m));
        // Any of these may be null. onMeasure and fillData skip their height handling when the
        // right or intro params are missing.
        rightLayoutParams = CastUtils.cast(rightLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
        lineLayoutParams = CastUtils.cast(lineView.getLayoutParams(), LinearLayout.LayoutParams.class);
        introLayoutParams = CastUtils.cast(introView.getLayoutParams(), LinearLayout.LayoutParams.class);
        if (lineLayoutParams != null) {
            // Define the divider and leave the cover at a distance
            lineLayoutParams.setMarginStart(CatalogLayoutUtils.getListCoverWidth() + ResourceUtils.getDimensionPixelSize(
                    R.dimen.content_side_padding));
        }
        nameView.setMaxLines(1);
        introView.setMaxLines(3);
    }

    /**
     * Refresh the interface colors
     */
    private void refreshColors() {
        // Reads bookItem for the score color, so the score color is skipped until fillData has run.
        rightLayout.setBackgroundColor(ResourceUtils.getColor(R.color.reader_a1_background_color));
        introView.setTextColor(ResourceUtils.getColor(R.color.reader_b4_secondary_text_in_list));
        if (bookItem != null) {
            scoreView.setTextColor(
                    bookItem.isSearchScoreColor()
                            ? ResourceUtils.getColor(
                                    VipSkinHelper.getVipColorRes(R.color.content_high_light_himovie))
                            : ResourceUtils.getColor(R.color.content_high_light));
        }
        priceView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        promotionPriceView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        // VIP theme text colors
        applyVipTextColors();
    }

    private void applyVipTextColors() {
        nameView.setTextColor(
                ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.reader_b3_primary_text_in_list)));
        introView.setTextColor(
                ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.reader_b4_secondary_text_in_list)));
        authorsView.setTextColor(
                ResourceUtils.getColor(VipSkinHelper.getVipColorRes(R.color.reader_b2_secondary_text_below_cover)));
    }

    /**
     * Fill the data
     *
     * @param column   column parameter
     * @param bookItem The item data under the book list
     */
    public void fillData(@NonNull BookItemFactory column, @NonNull BookItemData bookItem) {
        fillData(false, column, bookItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Colors are resolved from resources on every call, so a theme change takes effect here.
        refreshColors();
    }

    /**
     * Get a markup
     *
     * @return Mark
     */
    @Nullable
    @Override
    public CharSequence onGetIdentification() {
        return bookItem == null ? null : bookItem.getName();
    }

    /**
     * Acquisition column param
     *
     * @return the V020 event of the current item
     */
    @Nullable
    @Override
    public Object onGetV020Event() {
        // Each field is read once, so the null check and the event build use the same values.
        BookItemFactory currColumn = this.column;
        BookItemData currBook = this.bookItem;
        return ((currColumn == null) || (currBook == null)) ? null : currColumn.buildV020Event(currBook);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if ((rightLayoutParams == null) || (introLayoutParams == null)) {
            return;
        }

        // Two-pass measure: the first pass finds the natural heights. The params are then changed
        // in place, and the second pass applies them.
        int coverHeight = coverLayout.getMeasuredHeight();
        int rightHeight = rightLayout.getMeasuredHeight();
        if (rightHeight > coverHeight) {
            // The text is taller than the cover: let the intro and the right layout wrap their content
            introLayoutParams.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams.weight = 0f;
            rightLayoutParams.height = LayoutParams.WRAP_CONTENT;
        } else {
            // The text fits: stretch the intro and match the right layout to the cover height
            introLayoutParams.height = 0;
            introLayoutParams.weight = 1f;
            rightLayoutParams.height = coverHeight;
        }
        // Measure again with the updated layout params
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set as a column style that requires a text title header
     * by adjusting the top margin of the text layout
     */
    public void setBookColumnStyle() {
        ViewGroup textLayout = CastUtils.cast(nameView.getParent(), ViewGroup.class);
        if (textLayout != null) {
            LinearLayout.LayoutParams params =
                    CastUtils.cast(textLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
            if (params != null) {
                // Adjust the top distance
                params.topMargin = ResourceUtils.getDimensionPixelSize(R.dimen.content_book_h_intro_margin_top);
                textLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Set the width of the book cover
     *
     * @param coverWidth Cover width
     */
    public void setBookCoverWidth(int coverWidth) {
        coverLayout.getLayoutParams().width = coverWidth;
        if (lineLayoutParams != null) {
            // Define the divider and leave the cover at a distance
            lineLayoutParams.setMarginStart(
                    coverWidth + ResourceUtils.getDimensionPixelSize(R.dimen.content_side_padding));
        }
    }

    /**
     * Set the aspect ratio of the cover
     *
     * @param coverAspectRatio Cover aspect ratio
     */
    public void setCoverAspectRatio(float coverAspectRatio) {
        coverLayout.getBookCoverView().setAspectRatio(coverAspectRatio);
        // A square cover is shorter, so the intro gets one line fewer.
        if (NumberUtils.isEqual(coverAspectRatio, 1f)) {
            // Set Max Lines in Square View
            introView.setMaxLines(2);
        } else {
            introView.setMaxLines(3);
        }
    }

    /**
     * Set divider visible
     *
     * @param isVisible Visible
     */
    public void setLineVisible(boolean isVisible) {
        // INVISIBLE keeps the divider's space, so row heights stay the same; fillData hides the
        // first row's divider with GONE instead.
        lineView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Fill the data
     *
     * @param needMargin flag passed on to the cover layout
     * @param column     column parameter
     * @param bookItem   The item data under the book list
     */
    public void fillData(boolean needMargin, @NonNull BookItemFactory column, @NonNull BookItemData bookItem) {
        this.column = column;
        this.bookItem = bookItem;

        // Since some items are reused, reset the layout heights
        if ((rightLayoutParams != null) && (introLayoutParams != null)) {
            // onMeasure rewrites these params in place. Without this reset, a reused view would
            // start measuring with the previous book's fixed cover height.
            rightLayoutParams.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams.weight = 0f;
        }

        // Set the divider
        int position = bookItem.getPosition();
        // The first item has no divider.
        lineView.setVisibility(position == 0 ? GONE : VISIBLE);

        coverLayout.fillData(needMargin, bookItem);
        nameView.setText(bookItem.getName());
        authorsView.setText(bookItem.getAuthors());
        introView.setText(bookItem.getIntro());

        // Score
        scoreView.setTextColor(
                bookItem.isSearchScoreColor()
                        ? ResourceUtils.getColor(
                                VipSkinHelper.getVipColorRes(R.color.content_high_light_himovie))
                        : ResourceUtils.getColor(R.color.content_high_light));
        if (bookItem.getBookBriefInfo() != null) {
            scoreView.setText(BaseDetailTopView.formatScoreNotZero(bookItem.getBookBriefInfo().getScore()));
        } else {
            // Clears the score so a reused view does not keep the previous book's value.
            scoreView.setText(null);
        }

        // Price
        PriceUtils.dealWithPrice(this.column.getSimpleColumn(), bookItem, priceView, promotionPriceView);

        refreshColors();
    }
}
