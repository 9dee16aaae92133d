package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.StringUtils;
import unnamed.OverlayAttacher;
import unnamed.CatalogLayoutUtils;
import unnamed.ItemClickAdapterListener;
import unnamed.PriceUtils;
import unnamed.TextViewUtils;
import unnamed.CastUtils;
import unnamed.BookItemFactory;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ColumnInfo;
import unnamed.BookItemData;
import unnamed.ResourceUtils;

/**
 * Book list item 2 with a try read button
 */
public class BookItemViewH2 extends LinearLayout implements OverlayAttacher.ExposureTarget {

    /**
     * Set the cover layout
     */
    public BookCoverLayout coverLayout;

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
     * Try read button
     */
    public HwButton tryReadButton;

    /**
     * Right layout params
     */
    public LinearLayout.LayoutParams rightLayoutParams;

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

    private final CharSequence defaultTryReadText;

    public BookItemViewH2(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_book_h2, this);
        coverLayout = findViewById(R.id.bookCoverView);
        rightLayout = findViewById(R.id.ll_right_layout);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_intro);
        scoreView = findViewById(R.id.tv_score);
        authorsView = findViewById(R.id.tv_authors);
        priceView = findViewById(R.id.tv_price);
        promotionPriceView = findViewById(R.id.tv_price_promotion);
        tryReadButton = findViewById(R.id.btn_try_read);
        defaultTryReadText = tryReadButton.getText();
        coverLayout.getLayoutParams().width = CatalogLayoutUtils.getGridCoverWidth();
        // Either may be null. onMeasure and fillData then skip their height handling.
        rightLayoutParams = CastUtils.cast(rightLayout.getLayoutParams(), LinearLayout.LayoutParams.class);
        introLayoutParams = CastUtils.cast(introView.getLayoutParams(), LinearLayout.LayoutParams.class);
        nameView.setMaxLines(1);
        // The intro is always limited to two lines; setCoverAspectRatio keeps it at two for every
        // ratio.
        introView.setMaxLines(2);
    }

    /**
     * Refresh the interface colors
     */
    private void refreshColors() {
        // Fixed palette, with no VIP theme colors, unlike BookItemViewH.
        nameView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        introView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        scoreView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        authorsView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        priceView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        promotionPriceView.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        tryReadButton.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
    }

    /**
     * Fill the data
     *
     * @param needMargin whether to show the authors
     * @param column     column parameter
     * @param bookItem   The item data under the book list
     * @param listener Click Listener Interface
     */
    public void fillData(boolean needMargin, @NonNull BookItemFactory column, @NonNull BookItemData bookItem,
        @NonNull ItemClickAdapterListener<ColumnInfo, BookItemData> listener) {
        this.column = column;
        this.bookItem = bookItem;

        // Since some items are reused, reset the layout heights
        if ((rightLayoutParams != null) && (introLayoutParams != null)) {
            // onMeasure mutates these params, so a reused view must start from wrap-content before
            // measuring new content.
            rightLayoutParams.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams.weight = 0f;
        }

        // With no item, only the colors are refreshed; texts, cover and button keep whatever was
        // bound before.
        if (bookItem == null) {
            refreshColors();
            return;
        }

        nameView.setText(bookItem.getName());
        introView.setText(bookItem.getIntro());

        coverLayout.fillData(false, bookItem);

        // The authors are filled only when needMargin is true; otherwise the view is hidden.
        if (needMargin) {
            TextViewUtils.setText(authorsView, bookItem.getAuthors());
        } else {
            ViewUtils.setVisibility(authorsView, GONE);
        }

        if (bookItem.getBookBriefInfo() != null) {
            scoreView.setText(BaseDetailTopView.formatScoreNotZero(bookItem.getBookBriefInfo().getScore()));
            // Book type "2" switches the button label to the content_try_listen string.
            if (StringUtils.isEqual(bookItem.getBookBriefInfo().getBookType(), "2")) {
                tryReadButton.setText(R.string.content_try_listen);
            } else {
                tryReadButton.setText(defaultTryReadText);
            }

            // The price is only updated when brief info exists; otherwise the price views keep
            // their previous content.
            PriceUtils.dealWithPrice(this.column.getSimpleColumn(), bookItem, priceView, promotionPriceView);
        }

        // Binds the button to this column and item on every fill, so a reused view reports clicks
        // for the current book.
        listener.setTarget(tryReadButton, this.column.getSimpleColumn(), this.bookItem);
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

        // Same two-pass measure as BookItemViewH: text shorter than the cover stretches the intro
        // to match the cover height, and taller text wraps.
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
     * Set the aspect ratio of the cover
     *
     * @param coverAspectRatio Cover aspect ratio
     */
    public void setCoverAspectRatio(float coverAspectRatio) {
        coverLayout.getBookCoverView().setAspectRatio(coverAspectRatio);
        introView.setMaxLines(2);
    }
}
