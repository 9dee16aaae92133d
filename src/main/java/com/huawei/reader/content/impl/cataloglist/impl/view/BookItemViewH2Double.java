/*
 * Shows two books stacked in one list item, each half with its own cover, name, intro, score,
 * authors, price, promotion text and try-read button. fillData binds both halves, resets each text
 * column to wrap its content, registers click targets and then re-applies the text colours.
 * onMeasure relies on that reset. It measures once, compares each text column with its cover, then
 * pins or releases the column height and measures again. The identification and the V020 event
 * come from the first book only.
 */
package com.huawei.reader.content.impl.cataloglist.impl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.view.bookdetail.BaseDetailTopView;
import com.huawei.uikit.hwbutton.widget.HwButton;

import unnamed.BookItemData;
import unnamed.BookItemFactory;
import unnamed.ColumnInfo;
import unnamed.CoverUtils;
import unnamed.CastUtils;
import unnamed.ItemClickAdapterListener;
import unnamed.OverlayAttacher;
import unnamed.PriceUtils;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * Each view field ending in 1 belongs to the upper book and each ending in 2 to the lower one; the
 * two halves are handled by the same steps in parallel.
 */
public class BookItemViewH2Double extends LinearLayout implements OverlayAttacher.Identifiable {
    public BookItemFactory dataContext;

    public BookItemData firstBook;

    public BookItemData secondBook;

    public BookCoverLayout coverView1;

    public TextView nameView1;

    public TextView introView1;

    public TextView scoreView1;

    public TextView authorsView1;

    public TextView priceView1;

    public TextView promotionView1;

    public HwButton tryReadButton1;

    /**
     * The button text as inflated, kept so a later bind can restore it after a book of type "2"
     * swapped in the try-listen label.
     */
    private CharSequence defaultTryReadText1;

    public LinearLayout rightLayout1;

    /**
     * Layout params of the first text column, resized in onMeasure; the code checks this for null
     * before every use.
     */
    public LinearLayout.LayoutParams rightLayoutParams1;

    /**
     * Layout params of the first intro; onMeasure gives it weight 1 when the text column is
     * stretched to the cover's height.
     */
    public LinearLayout.LayoutParams introLayoutParams1;

    public BookCoverLayout coverView2;

    public TextView nameView2;

    public TextView introView2;

    public TextView scoreView2;

    public TextView authorsView2;

    public TextView priceView2;

    public TextView promotionView2;

    public HwButton tryReadButton2;

    private CharSequence defaultTryReadText2;

    public LinearLayout rightLayout2;

    public LinearLayout.LayoutParams rightLayoutParams2;

    public LinearLayout.LayoutParams introLayoutParams2;

    /**
     * Divider between the two halves; fillData always makes it visible.
     */
    public View divider;

    public LinearLayout itemLayout1;

    public LinearLayout itemLayout2;

    public BookItemViewH2Double(Context context) {
        super(context);

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.content_catalog_view_book_h2_double, this);
        coverView1 = findViewById(R.id.bookCoverView1);
        coverView2 = findViewById(R.id.bookCoverView2);

        divider = findViewById(R.id.line);

        rightLayout1 = findViewById(R.id.ll_right_layout1);
        nameView1 = findViewById(R.id.tv_name1);
        introView1 = findViewById(R.id.tv_intro1);
        scoreView1 = findViewById(R.id.tv_score1);
        authorsView1 = findViewById(R.id.tv_authors1);
        priceView1 = findViewById(R.id.tv_price1);
        promotionView1 = findViewById(R.id.tv_price_promotion1);
        tryReadButton1 = findViewById(R.id.btn_try_read1);
        // Read right after inflation, before any bind changes it, so it holds the layout's own
        // label.
        defaultTryReadText1 = tryReadButton1.getText();

        // Both covers take the shared grid cover width, so the two halves line up with each other.
        coverView1.getLayoutParams().width = CoverUtils.getGridCoverWidth();

        // Later steps skip the height adjustment for this half when either cast result is null.
        rightLayoutParams1 = CastUtils.cast(rightLayout1.getLayoutParams(), LayoutParams.class);
        introLayoutParams1 = CastUtils.cast(introView1.getLayoutParams(), LayoutParams.class);

        // The name gets one line and the intro two; setCoverAspectRatio sets the intro to two
        // lines again.
        nameView1.setMaxLines(1);
        introView1.setMaxLines(2);

        rightLayout2 = findViewById(R.id.ll_right_layout2);
        nameView2 = findViewById(R.id.tv_name2);
        introView2 = findViewById(R.id.tv_intro2);
        scoreView2 = findViewById(R.id.tv_score2);
        authorsView2 = findViewById(R.id.tv_authors2);
        priceView2 = findViewById(R.id.tv_price2);
        promotionView2 = findViewById(R.id.tv_price_promotion2);
        tryReadButton2 = findViewById(R.id.btn_try_read2);
        defaultTryReadText2 = tryReadButton2.getText();

        coverView2.getLayoutParams().width = CoverUtils.getGridCoverWidth();

        rightLayoutParams2 = CastUtils.cast(rightLayout2.getLayoutParams(), LayoutParams.class);
        introLayoutParams2 = CastUtils.cast(introView2.getLayoutParams(), LayoutParams.class);

        nameView2.setMaxLines(1);
        introView2.setMaxLines(2);
        itemLayout1 = findViewById(R.id.h2_double_layout1);
        itemLayout2 = findViewById(R.id.h2_double_layout2);
    }

    /**
     * Reads every colour from resources again on each call; fillData calls it last, after all text
     * is set.
     */
    private void applyTextColors() {

        nameView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        introView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        scoreView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        authorsView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        priceView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        promotionView1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        tryReadButton1.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));

        nameView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a2_primary));
        introView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        scoreView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        authorsView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        priceView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a3_secondary));
        promotionView2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
        tryReadButton2.setTextColor(ResourceUtils.getColor(R.color.reader_color_a1_accent));
    }

    public void fillData(boolean isNeedAuthor, @NonNull BookItemFactory dataContext,
        @NonNull BookItemData firstBook, @NonNull BookItemData secondBook, ItemClickAdapterListener
        <ColumnInfo, BookItemData> tryReadListener) {
        this.dataContext = dataContext;
        this.firstBook = firstBook;

        // Resets the first half to wrap its content, so the next measure pass sees the column's
        // natural height. A height pinned by an earlier onMeasure would otherwise keep the column
        // no taller than the cover, and text that now needs more room would never be detected.
        if ((null != rightLayoutParams1) && (null != introLayoutParams1)) {
            introLayoutParams1.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams1.weight = 0f;
            rightLayoutParams1.height = LayoutParams.WRAP_CONTENT;
        }
        if ((null != rightLayoutParams2) && (null != introLayoutParams2)) {
            introLayoutParams2.height = LayoutParams.WRAP_CONTENT;
            introLayoutParams2.weight = 0f;
            rightLayoutParams2.height = LayoutParams.WRAP_CONTENT;
        }

        divider.setVisibility(VISIBLE);
        // firstBook is stored before this check, so onGetIdentification and onGetV020Event read
        // whatever was passed in.
        if (null != firstBook) {
            coverView1.fillData(false, firstBook);
            nameView1.setText(firstBook.getName());
            if (isNeedAuthor) {
                TextViewUtils.setText(authorsView1, firstBook.getAuthors());
            } else {
                // With isNeedAuthor false the authors row is removed with GONE; the other branch
                // only sets its text.
                ViewUtils.setVisibility(authorsView1, View.GONE);
            }
            introView1.setText(firstBook.getIntro());

            // Score, button label and price change only when brief info is present.
            if (null != firstBook.getBookBriefInfo()) {
                scoreView1.setText(BaseDetailTopView.formatScoreNotZero(
                    firstBook.getBookBriefInfo().getScore()));
                // Book type "2" switches the button to the try-listen label. Other types restore the
                // button's original text.
                if (StringUtils.isEqual(firstBook.getBookBriefInfo().getBookType(), "2")) {
                    tryReadButton1.setText(R.string.content_try_listen);
                } else {
                    tryReadButton1.setText(defaultTryReadText1);
                }

                // PriceUtils fills the price and promotion views from the column and the book.
                PriceUtils.dealWithPrice(this.dataContext.getSimpleColumn(), firstBook, priceView1, promotionView1);
            }
            // The whole upper half is registered with the factory's listener together with the
            // column and first book; the try-read button uses the separately passed
            // tryReadListener.
            this.dataContext.getListener().setTarget(itemLayout1, this.dataContext.getSimpleColumn(), this.firstBook);
            tryReadListener.setTarget(tryReadButton1, dataContext.getSimpleColumn(), this.firstBook);
        }
        // The second book is stored even when it is null; only the view updates below depend on it
        // being present.
        this.secondBook = secondBook;
        if (null != secondBook) {
            coverView2.fillData(false, secondBook);
            nameView2.setText(secondBook.getName());
            if (isNeedAuthor) {
                TextViewUtils.setText(authorsView2, secondBook.getAuthors());
            } else {
                ViewUtils.setVisibility(authorsView2, View.GONE);
            }
            introView2.setText(secondBook.getIntro());

            if (null != secondBook.getBookBriefInfo()) {
                scoreView2.setText(BaseDetailTopView.formatScoreNotZero(
                    secondBook.getBookBriefInfo().getScore()));
                if (StringUtils.isEqual(secondBook.getBookBriefInfo().getBookType(), "2")) {
                    tryReadButton2.setText(R.string.content_try_listen);
                } else {
                    tryReadButton2.setText(defaultTryReadText2);
                }

                PriceUtils.dealWithPrice(this.dataContext.getSimpleColumn(), secondBook, priceView2, promotionView2);
            }
            this.dataContext.getListener().setTarget(itemLayout2, this.dataContext.getSimpleColumn(), this.secondBook);
            tryReadListener.setTarget(tryReadButton2, dataContext.getSimpleColumn(), this.secondBook);
        }

        applyTextColors();
    }

    @Override
    public CharSequence onGetIdentification() {
        return firstBook == null ? null : firstBook.getName();
    }

    @Override
    @Nullable
    public Object onGetV020Event() {
        if (dataContext != null && firstBook != null) {
            return dataContext.buildV020Event(firstBook);
        }

        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass produces the cover and text-column heights that the checks below compare.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text taller than the cover wraps its content; otherwise the intro fills the cover's height.
        if ((null != rightLayoutParams1) && (null != introLayoutParams1)) {
            int measuredHeight1 = coverView1.getMeasuredHeight();
            int measuredHeight2 = rightLayout1.getMeasuredHeight();

            // Example: cover 300 px and text column 260 px gives false. The column is then pinned
            // to 300 px, and the intro, at height 0 with weight 1, takes whatever the other rows
            // leave. A 340 px column gives true and keeps wrap content.
            boolean needSpace1 = measuredHeight2 > measuredHeight1;

            if (needSpace1) {
                introLayoutParams1.height = LayoutParams.WRAP_CONTENT;
                introLayoutParams1.weight = 0f;
                rightLayoutParams1.height = LayoutParams.WRAP_CONTENT;
            } else {
                introLayoutParams1.height = 0;
                introLayoutParams1.weight = 1f;
                rightLayoutParams1.height = measuredHeight1;
            }

            // Measures again so the changed params take effect; when both halves have params the
            // view is measured three times.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        if ((null != rightLayoutParams2) && (null != introLayoutParams2)) {
            // Same comparison for the lower half, made after the upper half's second measure.
            int measuredHeight3 = coverView2.getMeasuredHeight();
            int measuredHeight4 = rightLayout2.getMeasuredHeight();

            boolean needSpace2 = measuredHeight4 > measuredHeight3;

            if (needSpace2) {
                introLayoutParams2.height = LayoutParams.WRAP_CONTENT;
                introLayoutParams2.weight = 0f;
                rightLayoutParams2.height = LayoutParams.WRAP_CONTENT;
            } else {
                introLayoutParams2.height = 0;
                introLayoutParams2.weight = 1f;
                rightLayoutParams2.height = measuredHeight3;
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Applies one ratio to both covers and sets both intros to two lines again.
     */
    public void setCoverAspectRatio(float ratio) {
        coverView1.getBookCoverView().setAspectRatio(ratio);
        introView1.setMaxLines(2);

        coverView2.getBookCoverView().setAspectRatio(ratio);
        introView2.setMaxLines(2);
    }
}
